/*
 * Enables JavaScript and registers one bridge object under a fixed name. Bridge calls arrive off
 * the main thread. The five that report to a listener post to the main thread and read the
 * listener field there, so a listener set or cleared later still applies and an unset one drops
 * the call; onJSClick parses its JSON before posting. The rest answer from user, device and app
 * settings on the calling thread, and gotoShare starts an activity. Each setter keeps one listener
 * per call type and replaces any earlier one.
 */
package com.veldania.souyue.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.net.DeviceInfo;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.utils.SYUserManager;

/**
 * WebView with scripts on, whose pages reach the app through a bridge named
 * "JavascriptInterface"; a call with a listener is handed to it on the main thread, the others
 * the bridge answers itself.
 */
public class CustomWebView extends WebView {

    /**
     * Each is null until set, and calls of that kind are ignored while it is.
     */
    private JavascriptInterface.ButtonListener buttonListener;
    private JavascriptInterface.ImagesListener imagesListener;
    private JavascriptInterface.GotoSrpListener gotoSrpListener;
    private JavascriptInterface.OpenAdListener openAdListener;
    private JavascriptInterface.OnJSClickListener onJSClickListener;

    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "JavascriptInterface");
    }

    public void setButtonListener(JavascriptInterface.ButtonListener listener) {
        buttonListener = listener;
    }

    public void setImagesListener(JavascriptInterface.ImagesListener listener) {
        imagesListener = listener;
    }

    public void setGotoSrpListener(JavascriptInterface.GotoSrpListener listener) {
        gotoSrpListener = listener;
    }

    public void setOpenAdListener(JavascriptInterface.OpenAdListener listener) {
        openAdListener = listener;
    }

    public void setOnJSClickListener(JavascriptInterface.OnJSClickListener listener) {
        onJSClickListener = listener;
    }

    /** The object the pages call; scripts call it off the main thread. */
    private class Bridge {
        @android.webkit.JavascriptInterface
        public void setButtonDisable() {
            // Posted so the listener runs on the main thread, where views may be touched.
            post(new Runnable() {
                public void run() {
                    if (buttonListener != null) {
                        buttonListener.setButtonDisable();
                    }
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void setImages(final String images) {
            post(new Runnable() {
                public void run() {
                    if (imagesListener != null) {
                        imagesListener.setImages(images);
                    }
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void gotoSRP(final String keyword, final String srpId) {
            post(new Runnable() {
                public void run() {
                    if (gotoSrpListener != null) {
                        gotoSrpListener.gotoSRP(keyword, srpId);
                    }
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void openAd2(final String json) {
            post(new Runnable() {
                public void run() {
                    if (openAdListener != null) {
                        openAdListener.openAd2(json);
                    }
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void onJSClick(String json) {
            final JSClick click;
            try {
                // Parsed on the bridge thread; malformed JSON drops the call, and null or empty
                // input gives a null click that the posted check drops.
                click = new Gson().fromJson(json, JSClick.class);
            } catch (JsonParseException e) {
                return;
            }
            post(new Runnable() {
                public void run() {
                    if (click != null && onJSClickListener != null) {
                        // init runs on the main thread just before the listener sees the click.
                        click.init();
                        onJSClickListener.onJSClick(click);
                    }
                }
            });
        }

        /** A signed-in user's token; a guest's stays empty. */
        @android.webkit.JavascriptInterface
        public String getSouyueInfo() {
            SYUserManager users = SYUserManager.getInstance();
            // Returns a JSON object with the keys imei and token; the same user-type test as
            // gotoShare decides whether the token is filled.
            return "{\"imei\":\"" + DeviceInfo.getDeviceId() + "\",\"token\":\""
                    + ("1".equals(users.getUserType()) ? users.getToken() : "") + "\"}";
        }

        /** The user's own posts, or signing in first. */
        @android.webkit.JavascriptInterface
        public void gotoShare() {
            // The same user-type test as getSouyueInfo picks the screen; the activity is started
            // straight from the bridge call.
            getContext().startActivity(new Intent(getContext(), "1".equals(SYUserManager.getInstance()
                    .getUserType()) ? SelfCreateActivity.class : LoginActivity.class));
        }

        @android.webkit.JavascriptInterface
        public String getNetworkType() {
            // Lower-cased before it reaches the page.
            return DeviceInfo.getNetworkType().toLowerCase();
        }

        @android.webkit.JavascriptInterface
        public String getAppInfo() {
            // Built with Gson, so values are quoted and escaped as JSON.
            JsonObject info = new JsonObject();
            info.addProperty("appId", TradeUrlConfig.APP_ID);
            info.addProperty("appName", TradeUrlConfig.APP_NAME);
            return info.toString();
        }
    }
}
