/*
 * Runs an industry-platform login inside a web view and returns the result to the caller. The
 * start page loads on create. shouldOverrideUrlLoading keeps navigation to http or https addresses
 * of one site and records the last accepted URL for refresh. The page's script calls hyzglogin
 * through the "syh" bridge, and type "4" sends the login fields back with result code 24 and
 * closes the screen.
 */
package com.veldania.souyue.trade.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.ui.ProgressBarHelper;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.utils.StringUtils;

/**
 * 
 * <p/>
 * 描述:行业登录
 */
public class HangYeLoginActivity extends BaseActivity implements ProgressBarHelper.ProgressBarClickListener {

    /**
     * Last URL let through by the filter; while empty, refresh reloads the start page instead.
     */
    private CustomWebView mWebView;
    private ProgressBarHelper pbHelp;// 加载中View
    private String urlNow;
    private TextView activity_bar_title;
    private TextView text_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_login);
        activity_bar_title = (TextView) findView(R.id.activity_bar_title);
        activity_bar_title.setText(R.string.hangye_login);
        text_btn = (TextView) findView(R.id.text_btn);
        text_btn.setVisibility(View.INVISIBLE);
        // 初始化webView
        initWebView();
        mWebView.loadUrl("http://www.vendor-three.example/space/indexn.php?op=syh_loginform");
    }

    private void initWebView() {
        pbHelp = new ProgressBarHelper(HangYeLoginActivity.this, this.findViewById(R.id.ll_data_loading));
        mWebView = (CustomWebView) this.findViewById(R.id.hangye_login_webView);
        pbHelp.showLoading();
        pbHelp.setProgressBarClickListener(this);
        /* 在js中调用本地java方法 */
        mWebView.addJavascriptInterface(this, "syh");
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL stops the view from navigating on its own: only
                // URLs passing these checks are loaded here by hand, and all others are dropped
                // silently.
                if (!TextUtils.isEmpty(url) && !url.startsWith("about:blank") && isLoginSiteUrl(url)) {
                    urlNow = url;
                    view.loadUrl(url);
                }
                return true;
            }

            // On a load error the page is stopped and blanked and the retry view shown; its retry
            // lands in clickRefresh.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.stopLoading();
                view.clearView();
                pbHelp.showNetError();
            }
        });
        // 设置Web视图
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // The loading view is hidden past 70 percent only while a network is available.
                if (progress > 70 && Http.isNetworkAvailable()) {
                    pbHelp.goneLoading();
                }
            }
        });

    }

    /**
     * Accepts only http or https URLs whose host is the site's domain or a subdomain of it,
     * compared in lower case. A URL without a host is rejected. The suffix check includes the
     * leading dot, so a host that merely ends in the same letters is refused.
     */
    private static boolean isLoginSiteUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase();
        return host.equals("vendor-three.example") || host.endsWith(".vendor-three.example");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history first and reaches default handling only at the first
        // page.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void clickRefresh() {
        pbHelp.showLoading();
        if (StringUtils.isEmpty(urlNow)) {
            mWebView.loadUrl("http://www.vendor-three.example/space/indexn.php?op=syh_loginform");
        } else {
            mWebView.loadUrl(urlNow);
        }
    }

    /**
     * 行业平台登录数据返回
     * */
    @android.webkit.JavascriptInterface
    public void hyzglogin(String uid, String nick, String logo, String syuid, String type) {
        // Only type "4" is acted on; any other type leaves the screen open, and a null type throws
        // NullPointerException here.
        if (type.equals("4")) {
            Intent intent = new Intent();
            intent.putExtra("uid", uid);
            intent.putExtra("nick", nick);
            intent.putExtra("logo", logo);
            intent.putExtra("syuid", syuid);
            intent.putExtra("type", type);
            // Callers must check result code 24; the extras carry the five strings under their
            // parameter names.
            setResult(24, intent);
            finish();
        }
    }
}
