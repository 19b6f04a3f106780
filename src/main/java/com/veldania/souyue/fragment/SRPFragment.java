package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.utils.IntentCacheHelper;

import java.util.List;

/**
 * One tab of a keyword's search-result page: the items the server gives at the tab's address,
 * the next page once the end of the list shows. A tap opens the article screen on that item,
 * with the list to page through. A page handed a result (searchResult) shows it; the others load
 * when their tab is first shown (loadData).
 */
@SuppressLint("ValidFragment")
public class SRPFragment extends Fragment implements IHttpListener, LoadingDataListener,
		AdapterView.OnItemClickListener {

	/** The tab's result, fetched before the page shows or by loadData. */
	public SearchResult searchResult;
	/** Whether the page has its first result or asked for it. */
	public boolean hasDatas;
	protected NavigationBar nav;
	private NewsListAdapter adapter;
	private View empty;

	public SRPFragment(Context context, NavigationBar nav) {
		this.nav = nav;
		adapter = new NewsListAdapter(context);
		adapter.setLoadingDataListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.srp_fragment, container, false);
		ListView list = (ListView) root.findViewById(android.R.id.list);
		empty = root.findViewById(android.R.id.empty);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		if (searchResult != null && !hasDatas) {
			show(searchResult);
		}
		return root;
	}

	public void loadData() {
		hasDatas = true;
		new Http(this).searchResult(nav.url(), 0);
	}

	public void searchResultSuccess(SearchResult result, AjaxStatus status) {
		searchResult = result;
		show(result);
	}

	private void show(SearchResult result) {
		hasDatas = true;
		adapter.setHasMoreItems(result.hasMore());
		adapter.addDatas(result.items());
		if (empty != null) {
			empty.setVisibility(adapter.dataSize() == 0 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void loadDataMore(long start, String type) {
		new Http(this).searchResultToLoadMore(nav.url(), start);
	}

	public void searchResultToLoadMoreSuccess(SearchResult result) {
		adapter.setHasMoreItems(result.hasMore());
		adapter.addMore(result.items());
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		// No further pages after a failure; a page left with nothing says so.
		adapter.setHasMoreItems(false);
		adapter.addMore(null);
		if (empty != null) {
			empty.setVisibility(adapter.dataSize() == 0 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= adapter.dataSize()) {
			return;
		}
		IntentCacheHelper.getInstance(List.class).setObject(adapter.getDatas());
		IntentCacheHelper.getInstance(List.class).setListFlag(true);
		Intent intent = new Intent(getActivity(), ReadabilityActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("from", "srp");
		intent.putExtra("currentWidget", nav.title());
		// The article screen answers 6 with "toPos" when a tab is chosen there.
		getActivity().startActivityForResult(intent, 0);
		getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
