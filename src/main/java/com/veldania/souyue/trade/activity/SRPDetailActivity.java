/*
 * Shows a detail page in a WebView. The page URL is read from the intent extra keyed by FLAG. The
 * WebView gets JavaScript, file access, plugins and form saving before the page loads. The
 * inherited navigation bar gets the news-detail title. The inherited loadingHelp is dismissed in
 * onCreate, again when the page finishes, and whenever loadingFinished is called.
 */
package com.veldania.souyue.trade.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.liuchenghua02.R;

/************************************
 * 功能说明：SRP详情页
 * Activity Type: SRPDetailActivity
 ***********************************/
public class SRPDetailActivity extends AbstractBaseActivity{

    public static final String FLAG = SRPDetailActivity.class.getSimpleName();
    
    private WebView photo_webview;
    private static String url;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_srp_detail_html);
        loadingHelp.dismiss();
        navi.setTitle(R.string.news_detail);
        inits();
    }

    public void inits() {
        photo_webview = (WebView) findViewById(R.id.webview);
        // The URL is stored in a static field, so all instances share it and it holds the value
        // from the latest inits call.
        url = getIntent().getStringExtra(FLAG);
        // The settings are applied before loadUrl so that the first page is loaded with them.
        initWebView();
        if (photo_webview != null) {
        photo_webview.loadUrl(url);
        }
    }
    

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    public void initWebView() {
        WebSettings settings = photo_webview.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setPluginsEnabled(true);
        settings.setSaveFormData(true);
        settings.setLoadsImagesAutomatically(true);
        
        // Setting a WebViewClient makes link navigation load inside this WebView instead of
        // handing it to another app.
        photo_webview.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                loadingHelp.dismiss();
            }
        });
    }
    
    /**
     * Lets outside callers dismiss the loading indicator without waiting for onPageFinished.
     */
    public void loadingFinished() {
        loadingHelp.dismiss();
    }
}
