package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.LoadingDataListener;
import com.veldania.souyue.activity.ReadabilityActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.utils.IntentCacheHelper;

import java.util.List;

/**
 * One tab of a keyword's search-result page: the items the server gives at the tab's address,
 * the next page once the end of the list shows. The list and a tap on it go by the tab's
 * category as in a subscription folder's tab (SubFolderFragment.setAdapter and
 * dispatchOnItemClick); a tap that opens the reader hands it the list to page through. A page
 * handed a result (searchResult) shows it; the others load when their tab is first shown
 * (loadData).
 */
@SuppressLint("ValidFragment")
public class SRPFragment extends SubFolderFragment implements IHttpListener, LoadingDataListener,
		AdapterView.OnItemClickListener {

	/** The tab's result, fetched before the page shows or by loadData. */
	public SearchResult searchResult;
	/** Whether the page has its first result or asked for it. */
	public boolean hasDatas;
	/** The page's keyword and srpId, for the tabs that ask by them (ads, chat room). */
	public String keyword;
	public String srpId;
	protected NavigationBar nav;
	private View empty;

	public SRPFragment(Context context, NavigationBar nav) {
		this.nav = nav;
		// curNav is set so that the folder code inherited here works on this tab's bar.
		curNav = nav;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.srp_fragment, container, false);
		ListView list = (ListView) root.findViewById(android.R.id.list);
		empty = root.findViewById(android.R.id.empty);
		// The adapter outlives view re-creation. It is built once, so items already shown stay.
		if (adapter == null) {
			setAdapter(nav);
			adapter.setLoadingDataListener(this);
			// A result fetched before the view existed is shown now.
			if (searchResult != null) {
				show(searchResult);
			}
		}
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// A tab has no group keywords to ask for, as the folder does here.
	}

	/** The address of the tab's items. */
	protected String url() {
		return nav.url();
	}

	public void loadData() {
		hasDatas = true;
		// 0 asks for the first page.
		new Http(this).searchResult(url(), 0);
	}

	public void searchResultSuccess(SearchResult result, AjaxStatus status) {
		searchResult = result;
		// A result that comes before the page's view shows with it.
		if (adapter != null) {
			show(result);
		}
	}

	private void show(SearchResult result) {
		hasDatas = true;
		// The act fields take the server's keyword, srpId and nav, not the ones this tab was made
		// with.
		actKeyword = result.keyword();
		actSrpId = result.srpId();
		actNavs = result.nav();
		asWeiboRows(result);
		// The more-flag is set before the items are added, so the adapter sees it when it takes
		// them.
		adapter.setHasMoreItems(result.hasMore());
		adapter.addDatas(result.items());
		if (empty != null) {
			empty.setVisibility(adapter.dataSize() == 0 ? View.VISIBLE : View.GONE);
		}
	}

	/** A weibo search's items become the rows its adapter shows. */
	private static void asWeiboRows(SearchResult result) {
		if ("微博搜索".equals(result.category())) {
			result.items_$eq(SRPActivity.createSearchResultItems(result));
		}
	}

	@Override
	public void loadDataMore(long start, String type) {
		// start comes from the adapter's paging, not from this class.
		new Http(this).searchResultToLoadMore(url(), start);
	}

	public void searchResultToLoadMoreSuccess(SearchResult result) {
		asWeiboRows(result);
		adapter.setHasMoreItems(result.hasMore());
		adapter.addMore(result.items());
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		// No further pages after a failure; a page left with nothing says so.
		if (adapter == null) {
			return;
		}
		// Ends paging so that scrolling does not retry the failed page.
		adapter.setHasMoreItems(false);
		adapter.addMore(null);
		if (empty != null) {
			empty.setVisibility(adapter.dataSize() == 0 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows past the data, such as a loading row, do nothing when tapped.
		if (position >= adapter.dataSize()) {
			return;
		}
		// Only categories 4 and 5 open the reader from here. Every other category goes through the
		// folder's dispatch.
		if (fragmentType != 4 && fragmentType != 5) {
			// The folder's positions count its list's pull-to-refresh header; this list has none.
			dispatchOnItemClick(view, position + 1);
			return;
		}
		// The list goes through the shared cache instead of the intent. The flag tells the reader
		// it holds a list.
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
