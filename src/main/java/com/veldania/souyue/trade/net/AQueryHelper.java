package com.veldania.souyue.trade.net;

import com.androidquery.AQuery;

import java.io.File;

/**
 * Loads an address into AQuery's file cache and hands the file to the handler: with refresh the
 * address is fetched again, otherwise the copy kept from before (the history) is used when
 * there is one.
 */
public class AQueryHelper {

    public static void loadOrHistoryData(AQuery aq, String url, ILoadData handler, boolean refresh) {
        // The callback name must stay the same as the ILoadData method, because AQuery finds it by
        // name.
        loadOrHistoryData(aq, url, handler, "onloadOrHistoryDataCallback", refresh);
    }

    /** callback: the handler's method (String url, File cacheFile, AjaxStatus status). */
    public static void loadOrHistoryData(AQuery aq, String url, Object handler, String callback,
            boolean refresh) {
        // File.class makes AQuery keep the answer in a file and pass that File on. The callback is
        // looked up by name on handler.
        aq.ajax(url, File.class, handler, callback, refresh);
    }
}
