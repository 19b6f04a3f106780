/*
 * Shows a paged list of search results. onCreateView builds the list and a loading panel, then
 * calls clickRefresh for the first page from start 0. When the adapter needs more rows it calls
 * loadDataMore with the next start. Both replies end in searchResultToLoadMoreSuccess, which hands
 * the has-more flag and the items to the adapter. The panel shows while the first page loads,
 * turns into the network error only while the list is still empty, and a tap on it calls
 * clickRefresh again; listUrl is what subclasses change.
 */
package com.veldania.souyue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.LoadingDataListener;
import com.veldania.souyue.activity.ReadabilityActivity;
import com.veldania.souyue.adapter.NewsListAdapter;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.ui.ProgressBarHelper;

/**
 * One tab of a system channel on the home screen: the results at its address ("sysUrl"), page by
 * page as the list reaches its end; an item opens in the reader.
 */
public class SystemRecommendFragment extends Fragment implements IHttpListener, LoadingDataListener,
		ProgressBarHelper.ProgressBarClickListener {

	private Http http = new Http(this);
	private NewsListAdapter adapter;
	private ProgressBarHelper progress;

	/** The address of the results this page shows. */
	protected String listUrl() {
		return getArguments().getString("sysUrl");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.subscription_page_srpword, container, false);
		adapter = new NewsListAdapter(getActivity());
		adapter.setImgAble(getArguments().getBoolean("imgable"));
		adapter.setLoadingDataListener(this);
		ListView list = (ListView) view.findViewById(R.id.subscription_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Only positions below dataSize are news items; a tap on any row after them is
				// ignored, so the cast below never meets a non-item row.
				if (position < adapter.dataSize()) {
					Intent intent = new Intent(getActivity(), ReadabilityActivity.class);
					intent.putExtra("searchResultItem", (SearchResultItem) adapter.getItem(position));
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
			}
		});
		progress = new ProgressBarHelper(getActivity(), view.findViewById(R.id.ll_data_loading));
		// The panel's click comes back to clickRefresh, so tapping the error view retries the
		// first page.
		progress.setProgressBarClickListener(this);
		clickRefresh();
		return view;
	}

	@Override
	public void clickRefresh() {
		progress.showLoading();
		http.searchResult(listUrl(), 0);
	}

	@Override
	public void loadDataMore(long start, String type) {
		http.searchResultToLoadMore(listUrl(), start);
	}

	public void searchResultSuccess(SearchResult result, AjaxStatus status) {
		progress.goneLoading();
		// Marks the items as a fresh first page, then sends them down the same path as a later
		// page, so both kinds of reply set has-more and add items the same way.
		adapter.isRefresh = true;
		searchResultToLoadMoreSuccess(result, status);
	}

	public void searchResultToLoadMoreSuccess(SearchResult result, AjaxStatus status) {
		adapter.setHasMoreItems(result.hasMore());
		adapter.addDatas(result.items());
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		// A failed later page leaves the rows already shown in place; only an empty list swaps to
		// the error panel.
		if (adapter.dataSize() == 0) {
			progress.showNetError();
		}
	}
}
