package com.veldania.souyue.module;

import com.veldania.souyue.net.HttpJsonResponse;

/** A page of an RSS subscription; no built screen reads more than the address it came from. */
public class Subscribe {
    private String requestUrl;

    /**
     * Reads nothing from the response; only requestUrl is ever set.
     */
    public Subscribe(HttpJsonResponse json) {
    }

    public void requestUrl_$eq(String v) { requestUrl = v; }
}
