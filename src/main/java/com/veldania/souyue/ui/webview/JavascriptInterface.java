package com.veldania.souyue.ui.webview;

import com.veldania.souyue.module.JSClick;

/**
 * What the app's pages call through their script bridge, and the listeners a CustomWebView hands
 * those calls to.
 */
public interface JavascriptInterface {

    /** The page's article is gone. */
    void setButtonDisable();

    /** The page's image addresses, separated by spaces. */
    void setImages(String images);

    /**
     * A page asks for the SRP of keyword and srpId.
     */
    void gotoSRP(String keyword, String srpId);

    /** An ad (JSON) to open or download. */
    void openAd2(String json);

    /** JSON with the device id and the user's token. */
    String getSouyueInfo();

    void gotoShare();

    String getNetworkType();

    /** A tap reported as JSON (see JSClick). */
    void onJSClick(String json);

    /** JSON with the app's id and name. */
    String getAppInfo();

    /**
     * Each listener gets its call as the page made it, except OnJSClickListener below.
     */
    interface ButtonListener {
        void setButtonDisable();
    }

    interface ImagesListener {
        void setImages(String images);
    }

    interface GotoSrpListener {
        void gotoSRP(String keyword, String srpId);
    }

    interface OpenAdListener {
        void openAd2(String json);
    }

    /**
     * Gets the tap as a JSClick, not as the JSON string that onJSClick receives.
     */
    interface OnJSClickListener {
        void onJSClick(JSClick click);
    }
}
