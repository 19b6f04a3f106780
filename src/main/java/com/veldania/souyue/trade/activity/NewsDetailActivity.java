/*
 * Shows one news article, fetched by the id passed in the launching intent, as styled HTML in a
 * WebView. onCreate builds the request URL and starts loadOrHistoryData, which puts the loading
 * helper into its loading state and hands the fetch to AQueryHelper. The result comes back through
 * onloadOrHistoryDataCallback, which parses the cached response into a News object and calls
 * refreshUI. refreshUI fills the HTML template from rebuildHtml. Links tapped inside the page open
 * through a system chooser, and onLoadFromError retries the whole load.
 */
package com.veldania.souyue.trade.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.model.News;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.IntentHelper;
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.utils.LogDebugUtil;

import java.io.File;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

public class NewsDetailActivity extends AbstractBaseActivity implements ILoadData {

	public static final String EXP = "exp";

	/**
	 * Stays null until a response with status "200" is parsed, so refreshUI draws nothing before
	 * then.
	 */
	private News information;

	private String url;

	private WebView info_webview_text;

	private AQuery aquery;

	private String id;
	public static final String ID = "id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getStringExtra(ID);
		// An empty or missing id ends the activity before any layout or request is set up, and the
		// return keeps the rest of onCreate from running.
		if (TextUtils.isEmpty(id)) {
			finish();
			return;
		}

		setContentView(R.layout.trade_news_web);
		initViews();
		navi.setTitle(R.string.news_detail);
		aquery = new AQuery(this);

		// The id is appended directly, so id "123" requests INFO_URL followed by "123".
		url = TradeUrlConfig.INFO_URL + id;
		loadOrHistoryData();

	}

	@Override
	public void loadOrHistoryData() {
		loadingHelp.onLoading();
		AQueryHelper.loadOrHistoryData(aquery, url, this, false);
	}

	@Override
	public void onloadOrHistoryDataCallback(String url, File cache, AjaxStatus status) {

		// Only an HTTP 200 goes on to read the cache file; any other code switches to the error
		// state, and onLoadFromError can retry from there.
		if (status.getCode() != HttpStatus.SC_OK) {
			loadingHelp.onError();
		} else {
			try {
				String json = TradeFileUtils.readDataFromFile(cache);
				JSONObject jsonObject = new JSONObject(json);
				// getString throws when "status" is absent, which lands in the catch below and
				// shows the same tip as a non-"200" status.
				String statusStr = jsonObject.getString("status");
				// The JSON carries its own status string, separate from the HTTP code; any value
				// other than "200" is shown as the news_delete tip.
				if ("200".equals(statusStr)) {
					loadingHelp.dismiss();
					information = News.newInstance(jsonObject);
					// refreshUI runs inside the try, so an exception while building the page also
					// shows the news_delete tip.
					refreshUI();
				} else {
					loadingHelp.showOtherTipNoProgress(R.string.news_delete);
				}
			} catch (Exception e) {
				LogDebugUtil.v("JSON", e.toString());
				loadingHelp.showOtherTipNoProgress(R.string.news_delete);
			}
		}

	}

	protected void refreshUI() {
		if (information != null) {
			info_webview_text.getSettings().setDefaultTextEncodingName("UTF-8");
			info_webview_text.getSettings().setDefaultFontSize(16);
			// A null base URL with explicit text/html and UTF-8 makes the WebView render the
			// template string itself rather than fetch a page.
			info_webview_text.loadDataWithBaseURL(null, rebuildHtml(information), "text/html", "UTF-8",
					null);
		}

	}

	public void onClick(View v) {
		v.getId();
	}

	private void initViews() {
		info_webview_text = (WebView) findViewById(R.id.news_webview_text);
		info_webview_text.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				Intent mIntent = Intent.createChooser(i, "");
				IntentHelper.startActivityWithAnim(NewsDetailActivity.this, mIntent);
				LogDebugUtil.v("FAN", url);
				return true;
			}
		});
	}

	/**
	 * Fills the fixed template's %title%, %time% and %text% markers with the article's fields;
	 * String.replace swaps every occurrence, and a null field makes replace throw.
	 */
	public String rebuildHtml(News information) {
		String res;
		res = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><meta name=\"viewport\" content=\"width=device-width,inital-scale=1.0,minimum-scale=1.0,maximum-scale=1.0,user-scalable=no;\" /><style>body{background:#fff;width:100%;overflow-x:hidden;font-size:14px;margin: 0;padding: 0;} .layout{left:0;overflow:hidden;position:relative;top:0;width:100%;z-index:10;background:#E0DFD7;}.lay-main{margin:0 auto;padding:0;background:#e0dfd7;}section{display: block;margin: 0;padding: 0;}.pageNews{padding-top: 0px;}.lay-c{ background:#fff;}.Detail{padding:1em 20px;word-break: break-all;word-wrap: break-word;}.Detail p{padding: 0;margin:10px auto;line-height:1em;font-size:14px; line-height:1.5em;color:#636363;}.Detail h2{font-size:22px;text-align:left;margin: 0;padding: 0;}.Detail .time{color:#999;font-size:12px;}.Detailbox{overflow:hidden;zoom:1;}img{max-width: 100%; border: medium none;}</style></head><body><div id=\"warp\" class=\"layout\"><div class=\"lay-main pageNews\"><section><div class=\"lay-c\"><div class=\"Detail\"><h2>%title%</h2><div class=\"time\">%time%</div><div class=\"Detailbox\"><p>%text%</p></div></div></div></section></div></div></body></html>";
		res = res.replace("%title%", information.tit);
		res = res.replace("%time%", information.ctime);
		res = res.replace("%text%", information.text);
		return res;
	}

	@Override
	public void onLoadFromError(LoadingHelp loadingHelp) {
		// Retrying simply repeats the same request for the same url.
		loadOrHistoryData();
	}

}
