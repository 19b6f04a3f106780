/*
 * Shows the page named by the launching intent's url extra inside the app. An exit button closes
 * it with a slide animation.
 */
package com.veldania.souyue.slotmachine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.liuchenghua02.R;

/**
 * The game's web pages (the prize rules): shows the intent's "url" with a button back to the game.
 */
public class GameWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tg_web_layout);
        WebView web = (WebView) findViewById(R.id.tg_webview);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getIntent().getStringExtra("url"));
        findViewById(R.id.tg_btn_wv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // This is called right after finish so that closing the screen uses these
                // animations.
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
    }
}
