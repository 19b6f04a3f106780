package com.veldania.souyue.trade.net;

import com.androidquery.callback.AjaxStatus;

import java.io.File;

/**
 * A screen that loads its data through AQueryHelper: loadOrHistoryData() asks again, and the answer
 * (the file that holds it) comes back to onloadOrHistoryDataCallback.
 */
public interface ILoadData {

    void loadOrHistoryData();

    /**
     * Read cacheFile only after checking that the status code is 200.
     */
    void onloadOrHistoryDataCallback(String url, File cacheFile, AjaxStatus status);
}
