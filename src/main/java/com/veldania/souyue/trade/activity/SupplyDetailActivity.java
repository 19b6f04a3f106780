/*
 * Loads a product and shows it, then lets a tap on its picture open the picture screen. The
 * callback checks the HTTP status, then the answer's "code". It keeps the raw answer in
 * productJson, builds a ProductCenter from the parsed object, fills the title, price and company,
 * and loads the picture. Until a good answer arrives, productJson stays null and taps on the
 * picture do nothing. An HTTP or parse failure shows the error panel, whose tap reloads.
 */
package com.veldania.souyue.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.model.ProductCenter;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.IntentHelper;
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.util.TradeFileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product (the "id" extra): its picture, title, price and company; a tap on the picture opens
 * the product's pictures in ProductsImagesActivity.
 */
public class SupplyDetailActivity extends AbstractBaseActivity implements ILoadData,
		View.OnClickListener {

	private AQuery aquery;
	private String url;
	/** The product's answer, handed to the picture screen. */
	private String productJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_supply_detail);
		navi.setTitle(R.string.navi_supply);
		findViewById(R.id.iv_pic).setOnClickListener(this);
		aquery = new AQuery(this);
		// The id is appended as is to the base, not encoded as a query parameter.
		url = TradeUrlConfig.PRODUCT_DETAIL + getIntent().getStringExtra("id");
		loadOrHistoryData();
	}

	@Override
	public void loadOrHistoryData() {
		loadingHelp.onLoading();
		AQueryHelper.loadOrHistoryData(aquery, url, this, false);
	}

	@Override
	public void onloadOrHistoryDataCallback(String url, File cacheFile, AjaxStatus status) {
		if (status.getCode() != 200) {
			loadingHelp.onError();
			return;
		}
		try {
			// The text is kept as read so the very same string can go to the picture screen.
			String json = TradeFileUtils.readDataFromFile(cacheFile);
			JSONObject root = new JSONObject(json);
			// With another code, productJson keeps its earlier value.
			if (root.getInt("code") != 200) {
				loadingHelp.showOtherTipNoProgress(R.string.no_products);
				return;
			}
			// Stored only after the code check, so the picture screen is never handed an answer
			// whose code is not 200.
			productJson = json;
			ProductCenter product = ProductCenter.newInstanceWithStr(root);
			((TextView) findViewById(R.id.tv_supply_title)).setText(product.title);
			((TextView) findViewById(R.id.tv_product_value)).setText(product.price);
			((TextView) findViewById(R.id.tv_company_name)).setText(product.company);
			// AQuery loads the picture with both memory and file caching on.
			aquery.id((ImageView) findViewById(R.id.iv_pic)).image(product.image, true, true);
			loadingHelp.dismiss();
		} catch (JSONException e) {
			loadingHelp.onError();
		}
	}

	@Override
	public void onLoadFromError(LoadingHelp loadingHelp) {
		loadOrHistoryData();
	}

	@Override
	public void onClick(View v) {
		// This guard covers taps that come before the first good answer.
		if (productJson != null) {
			Intent i = new Intent(this, ProductsImagesActivity.class);
			// The whole answer is passed under IMG_URLS, not a list of addresses.
			i.putExtra(ProductsImagesActivity.IMG_URLS, productJson);
			IntentHelper.startActivityWithAnim(this, i);
		}
	}
}
