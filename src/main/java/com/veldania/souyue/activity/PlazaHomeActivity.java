/*
 * Keeps three adapters, one per tab, and shows one at a time in a single ListView; TABS, TYPES and
 * adapters share the same index. onCreate asks for the home data, and getPlazaHomeSuccess feeds
 * each adapter its own list through addPage. When an adapter reaches its end it calls
 * loadDataMore, which records the tab on show in loading and requests that tab's next page.
 * getPlazaDataSuccess or onHttpError then updates the adapter at that saved index.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.adapter.PlazaBaseAdaper;
import com.veldania.souyue.adapter.PlazaHotEventAdaper;
import com.veldania.souyue.adapter.PlazaHotShareAdaper;
import com.veldania.souyue.adapter.PlazaSelfCreateAdaper;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.PlazaHome;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.net.IHttpListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The plaza: hot events, hot shares and self-created posts, one tab each. The home call brings a
 * page of every list; reaching a list's end asks for its next page until one comes back empty.
 */
public class PlazaHomeActivity extends RightSwipeActivity implements IHttpListener,
		LoadingDataListener, View.OnClickListener {

	private static final String SQUARE = "http://cms.portal.example/app/api/square.ashx";
	/** The lists' names in the response, in tab order. */
	private static final String[] TYPES = { "hotEvent", "hotShare", "selfCreate" };
	/**
	 * Tab buttons, in the same order as TYPES and adapters.
	 */
	private static final int[] TABS = { R.id.plaza_tab_event, R.id.plaza_tab_share,
			R.id.plaza_tab_selfcreate };

	private PlazaBaseAdaper[] adapters;
	private ListView list;
	private Http http;
	/**
	 * Index of the tab whose adapter the list shows now.
	 */
	private int current;
	/** The tab whose next page was asked for. */
	private int loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plaza_home);
		adapters = new PlazaBaseAdaper[] { new PlazaHotEventAdaper(this),
				new PlazaHotShareAdaper(this), new PlazaSelfCreateAdaper(this) };
		for (PlazaBaseAdaper adapter : adapters) {
			adapter.setLoadingDataListener(this);
		}
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
		list = (ListView) findViewById(R.id.plaza_home_list);
		// Must follow finding the list, since showTab sets its adapter; the first tab is selected
		// before any data arrives.
		showTab(0);
		http = new Http(this);
		http.getPlazaHome();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	private void showTab(int tab) {
		current = tab;
		for (int i = 0; i < TABS.length; i++) {
			findViewById(TABS[i]).setSelected(i == tab);
		}
		// Swapping adapters keeps each tab's rows and paging flags in its own adapter, so
		// switching back shows what was already loaded.
		list.setAdapter(adapters[tab]);
	}

	public void getPlazaHomeSuccess(PlazaHome home) {
		for (int i = 0; i < adapters.length; i++) {
			addPage(i, home);
		}
	}

	@Override
	public void loadDataMore(long start, String type) {
		// Saves the tab on show so the reply, which carries no tab, is added to the adapter that
		// asked.
		loading = current;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", TYPES[loading]);
		params.put("start", start);
		http.getPlazaData(SQUARE, params);
	}

	public void getPlazaDataSuccess(HttpJsonResponse json) {
		// The next page is read with the same PlazaHome shape as the home call, so addPage can
		// pick the loading tab's list out of it.
		addPage(loading, new Gson().fromJson(json.json, PlazaHome.class));
	}

	private void addPage(int tab, PlazaHome page) {
		// Picks the list by tab index: 0 hotEvent, 1 hotShare, any other index selfCreate.
		List<?> items = tab == 0 ? page.hotEvent : tab == 1 ? page.hotShare : page.selfCreate;
		PlazaBaseAdaper adapter = adapters[tab];
		// Cleared so the adapter may ask for another page.
		adapter.isLoading = false;
		// A null or empty list ends paging for that tab, e.g. a page with 0 hotShare items sets
		// adapters[1].hasMore to false.
		adapter.hasMore = items != null && !items.isEmpty();
		adapter.addAll(items, false);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus as) {
		// Only a failed next-page request marks its tab with a network error; other failures
		// change nothing here.
		if ("getPlazaData".equals(methodName)) {
			adapters[loading].isLoading = false;
			adapters[loading].isNetError = true;
			adapters[loading].notifyDataSetChanged();
		}
	}
}
