/*
 * Shows one company's products in a tab and opens a product's detail screen when its row is
 * tapped. The list and its SupplyAdapter are built with the view, and the products load once both
 * the igid and the view exist: from loadData if the view is already up, otherwise from
 * onActivityCreated. The request goes through AQueryHelper without refresh, so a copy kept from
 * before may answer. The callback parses the "products" array and replaces the adapter's rows, and
 * each row's ViewHolder tag carries the product id used when it is tapped.
 */
package com.veldania.souyue.trade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.activity.SupplyDetailActivity;
import com.veldania.souyue.trade.adapter.SupplyAdapter;
import com.veldania.souyue.trade.model.ProductCenter;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.IntentHelper;
import com.veldania.souyue.trade.ui.helper.ViewHolder;
import com.veldania.souyue.trade.util.TradeFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The supply tab of a company's page: the company's products; a row opens the product.
 */
public class CompanySupplyFragment extends Fragment implements ILoadData, AdapterView.OnItemClickListener {

	/**
	 * Null until loadData is called; while it is null, loadOrHistoryData asks for nothing.
	 */
	private String igid;
	/**
	 * Null until onCreateView; loadData takes a non-null adapter as the sign that the list exists.
	 */
	private SupplyAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = (ListView) inflater.inflate(R.layout.trade_common_list, container, false);
		adapter = new SupplyAdapter(getActivity());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		return list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Handles an igid given before the view was made, which loadData could not load yet.
		loadOrHistoryData();
	}

	/** Shows the products of the company igid (at once, or when the tab is up). */
	public void loadData(String igid) {
		this.igid = igid;
		if (adapter != null) {
			loadOrHistoryData();
		}
	}

	@Override
	public void loadOrHistoryData() {
		if (igid != null) {
			Map<String, String> params = new HashMap<String, String>();
			// buildUrl encodes the value, so PRODUCTS_URL, which has no '?', becomes PRODUCTS_URL
			// + "?igid=" + the encoded igid.
			params.put("igid", igid);
			AQueryHelper.loadOrHistoryData(new AQuery(getActivity()),
					TradeUrlConfig.buildUrl(TradeUrlConfig.PRODUCTS_URL, params), this, false);
		}
	}

	@Override
	public void onloadOrHistoryDataCallback(String url, File cacheFile, AjaxStatus status) {
		// On a failed answer the rows already shown stay as they are.
		if (status.getCode() != 200) {
			return;
		}
		try {
			JSONArray rows = new JSONObject(TradeFileUtils.readDataFromFile(cacheFile)).getJSONArray("products");
			List<ProductCenter> products = new ArrayList<ProductCenter>();
			for (int i = 0; i < rows.length(); i++) {
				products.add(ProductCenter.newInstanceWithStr(rows.getJSONObject(i)));
			}
			// The whole array is parsed before the adapter is touched, so a JSONException leaves
			// the old rows; clear then add replaces the rows instead of appending to an earlier
			// load.
			adapter.clearData();
			adapter.addToEnd(products);
		} catch (JSONException e) {
			// nothing to show
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(getActivity(), SupplyDetailActivity.class);
		// The tag was set by SupplyAdapter.bind when the row was shown.
		i.putExtra("id", ((ViewHolder) view.getTag()).id);
		IntentHelper.startActivityWithAnim(getActivity(), i);
	}
}
