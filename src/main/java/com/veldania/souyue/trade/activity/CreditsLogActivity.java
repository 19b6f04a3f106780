/*
 * Shows the signed-in user's credits record in a web view: onCreate posts the user name as the
 * request body to a remote list page and hides the loading view once progress passes 70 percent.
 * go opens the personal info screen with a slide-in animation.
 */
package com.veldania.souyue.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.MyInfoActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.utils.SYUserManager;

import org.apache.http.util.EncodingUtils;

public class CreditsLogActivity extends WebSrcViewActivity {

	private CustomWebView mWebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_src_view3);
		mWebview = (CustomWebView) findViewById(R.id.webView3);
		// The body is this single field with a leading "&", sent as UTF-8 bytes.
		String username = "&username=" + SYUserManager.getInstance()
				.getUserName();
		mWebview.postUrl("http://unm.vendor-two.example/cmunionad/scorelist",
				EncodingUtils.getBytes(username, "utf-8"));
		mWebview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				// Progress runs 0 to 100; the loading view is made invisible at the first report
				// above 70.
				if (progress > 70) {
					findViewById(R.id.jifen_load).setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	public void go(View v) {
		Intent intent = new Intent(this, MyInfoActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
