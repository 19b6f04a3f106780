package com.veldania.souyue.module;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.net.HttpJsonResponse;

import java.util.List;

/** A page of a user's own posts: the body is [SelfCreateItem,..]; requestUrl is the page asked. */
public class SelfCreate {
    private List<SelfCreateItem> items;
    /**
     * Not in the response; it is set after parsing to record the page asked for.
     */
    private String requestUrl;

    public SelfCreate(HttpJsonResponse json) {
        // getBodyArray() throws when the body is missing or not an array, so the body must be a
        // list, even an empty one.
        items = new Gson().fromJson(json.getBodyArray(), new TypeToken<List<SelfCreateItem>>() {
        }.getType());
    }

    public List<SelfCreateItem> items() { return items; }
    public void requestUrl_$eq(String v) { requestUrl = v; }
}
