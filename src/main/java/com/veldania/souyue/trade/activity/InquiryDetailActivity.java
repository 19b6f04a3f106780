/*
 * Loads one inquiry and shows it. onCreate builds the detail URL from the two extras and starts a
 * load with the loading panel up. The callback checks the HTTP status, then the answer's "code",
 * and fills the title, date and text views from the cached answer file. An HTTP or parse failure
 * shows the error panel, whose tap reloads through onLoadFromError, while a code other than 200
 * shows a no-inquiry tip.
 */
package com.veldania.souyue.trade.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.util.TradeFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An inquiry sent to the user (extras "id", and "SELECTED_ID": the user's trade id): its title,
 * date and text. Opening it marks it read.
 */
public class InquiryDetailActivity extends AbstractBaseActivity implements ILoadData {

	private AQuery aquery;
	/**
	 * Built once in onCreate and reused by every reload.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must precede any use of navi or loadingHelp, since the base class creates both
		// inside setContentView.
		setContentView(R.layout.trade_inquiry_content);
		navi.setTitle(R.string.inquiry_list);
		aquery = new AQuery(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", getIntent().getStringExtra("SELECTED_ID"));
		params.put("id", getIntent().getStringExtra("id"));
		url = TradeUrlConfig.buildUrl(TradeUrlConfig.INQUIRY_DETAIL, params);
		loadOrHistoryData();
	}

	@Override
	public void loadOrHistoryData() {
		loadingHelp.onLoading();
		// always asked again: the server marks it read
		AQueryHelper.loadOrHistoryData(aquery, url, this, true);
	}

	@Override
	public void onloadOrHistoryDataCallback(String url, File cacheFile, AjaxStatus status) {
		// Without a 200 status there is no usable file, so the error panel offers a retry.
		if (status.getCode() != 200) {
			loadingHelp.onError();
			return;
		}
		try {
			// This also catches a missing "code", "title", "date" or "content" key, since getInt
			// and getString throw JSONException for one.
			JSONObject root = new JSONObject(TradeFileUtils.readDataFromFile(cacheFile));
			if (root.getInt("code") != 200) {
				loadingHelp.showOtherTipNoProgress(R.string.no_inquiry);
				return;
			}
			((TextView) findViewById(R.id.tv_item_title)).setText(root.getString("title"));
			((TextView) findViewById(R.id.tv_item_date)).setText(root.getString("date"));
			((TextView) findViewById(R.id.tv_inquiry_content)).setText(root.getString("content"));
			// The panel is dismissed only after all three views are filled.
			loadingHelp.dismiss();
		} catch (JSONException e) {
			loadingHelp.onError();
		}
	}

	@Override
	public void onLoadFromError(LoadingHelp loadingHelp) {
		// A retry asks for the same URL again.
		loadOrHistoryData();
	}
}
