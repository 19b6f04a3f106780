package com.veldania.souyue.module;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.net.HttpJsonResponse;

import java.util.List;

/**
 * The user's own menu: the body is {"item":[HomePageItem,..],"guestToken":"..","guestId":7}.
 * Only a caller without a token is given guestToken and guestId, to use as a guest.
 */
public class HomePage {
    private List<HomePageItem> item;
    private String guestToken;
    private long guestId;

    public HomePage(HttpJsonResponse json) {
        JsonObject body = json.getBody().getAsJsonObject();
        // item is null when the body has no "item".
        item = new Gson().fromJson(body.get("item"), new TypeToken<List<HomePageItem>>() {
        }.getType());
        JsonElement token = body.get("guestToken");
        // A missing or JSON-null guestToken means a caller with a token: guestToken stays null and
        // guestId 0.
        if (token != null && !token.isJsonNull()) {
            guestToken = token.getAsString();
            // guestId is read only alongside a token, and must then be present.
            guestId = body.get("guestId").getAsLong();
        }
    }

    public List<HomePageItem> item() { return item; }
    public String guestToken() { return guestToken; }
    public long guestId() { return guestId; }
}
