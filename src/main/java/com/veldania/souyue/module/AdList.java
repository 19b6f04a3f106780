package com.veldania.souyue.module;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.net.HttpJsonResponse;

import java.util.List;

/** The recommended companies of a keyword: the body is [AdListItem,..]. */
public class AdList {
    private List<AdListItem> list;

    public AdList(HttpJsonResponse json) {
        // The list is what Gson makes of the body array, in the server's order.
        list = new Gson().fromJson(json.getBodyArray(), new TypeToken<List<AdListItem>>() {
        }.getType());
    }

    public List<AdListItem> list() { return list; }
}
