package com.veldania.souyue.ui.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.souyue.activity.VerticalSearchActivity;

/**
 * Tells the vertical search screen when its page starts, finishes, fails or follows a link;
 * "showimage" links open the screen's image viewer and go no further.
 */
public class VerticalWebViewClient extends WebViewClient {

    private final VerticalSearchActivity activity;

    public VerticalWebViewClient(VerticalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.onPageStarted(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only the fact of a failure is passed on. The code, description and address are dropped.
        activity.onReceivedError();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The screen hears of every link, showimage ones too. The return value only decides
        // whether the WebView loads it.
        activity.shouldOverrideUrlLoading(view, url);
        // The match ignores case, so "ShowImage..." is also kept from the WebView. Every other
        // link loads there.
        return url.toLowerCase().startsWith("showimage");
    }
}
