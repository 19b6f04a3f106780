/*
 * Loads one page into a WebView with JavaScript on, whose WebViewClient keeps link navigation
 * inside it. The chrome client drives the progress bar and replaces the bar title with each page
 * title as it arrives. onBackPressed walks the WebView history before closing the screen.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.SearchResultItem;

/**
 * Shows one web page: the "source_url" extra, or else the url of the "searchResultItem" extra.
 * Links open in the same screen; back goes back in the page history before leaving.
 */
public class WebSrcViewActivity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_src_view);
		final TextView title = (TextView) findViewById(R.id.title);
		final ProgressBar progress = (ProgressBar) findViewById(R.id.web_src_loadProgress);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progress.setProgress(newProgress);
				// The bar hides once loading reaches 100 and shows again for any later load below
				// that.
				progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				title.setText(pageTitle);
			}
		});
		String url = getIntent().getStringExtra("source_url");
		SearchResultItem item = (SearchResultItem) getIntent().getSerializableExtra("searchResultItem");
		// An explicit "source_url" wins, and the item's url and title are used only when that
		// extra is absent. The item title is temporary, since onReceivedTitle overwrites it once
		// the page reports its own.
		if (url == null && item != null) {
			url = item.url();
			title.setText(item.title());
		}
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
