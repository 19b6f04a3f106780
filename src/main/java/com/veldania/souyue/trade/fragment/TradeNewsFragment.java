/*
 * Shows trade news in a pull-to-refresh list, a page at a time. onActivityCreated reads the
 * categories and the search word, attaches the adapter and asks for page 1. Each request builds a
 * NEWS_LIST address from cid, kw, pnum and psize. isIdel allows only one request in flight,
 * listUrl lets the callback drop answers for other addresses, and pageIndex moves on only after a
 * page that had rows. The callback fills the shared news list, which NewsAdapter reads directly,
 * and moves loadingHelp between loading, error, empty and dismissed.
 */
package com.veldania.souyue.trade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.activity.NewsDetailActivity;
import com.veldania.souyue.trade.model.News;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.IntentHelper;
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.ui.helper.ViewHolder;
import com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshBase;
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
 * The trade news of some categories (the "FLAG" argument or extra: their ids, comma-separated;
 * empty for all), or, when the screen was opened as a search (extra "NewsListActivity" 1), the
 * news with the word of its "TITLE" extra; a page at a time, a row opening the article.
 */
public class TradeNewsFragment extends PullToRefreshListFragment implements ILoadData {

	/**
	 * The bundle's "FLAG" is read before the activity's extras; without arguments the intent's
	 * extra is used.
	 */
	public static TradeNewsFragment newInstance(Bundle bundle) {
		TradeNewsFragment f = new TradeNewsFragment();
		f.setArguments(bundle);
		return f;
	}

	/**
	 * The value of the intent's "NewsListActivity" extra that marks a search.
	 */
	private static final int TYPE_SEARCH = 1;

	/**
	 * Rows of every page loaded so far, in order; NewsAdapter reads this same list.
	 */
	private final List<News> news = new ArrayList<News>();
	private final NewsAdapter mAdapter = new NewsAdapter();
	private AQuery aquery;
	private String cates;
	private String key = "";
	/**
	 * Address of the latest request; the callback only accepts an answer for it.
	 */
	private String listUrl;
	/**
	 * The next page to ask for, counting from 1.
	 */
	private int pageIndex = 1;
	/**
	 * False from the moment a request is sent until its answer comes back.
	 */
	private boolean isIdel = true;
	/**
	 * True while totalnum exceeds the rows held; pull-up loads only then.
	 */
	private boolean hasMore;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		aquery = new AQuery(getActivity());
		Intent intent = getActivity().getIntent();
		// A missing FLAG leaves cates null, which buildUrl sends as an empty cid.
		cates = getArguments() != null ? getArguments().getString("FLAG") : intent.getStringExtra("FLAG");
		if (intent.getIntExtra("NewsListActivity", 0) == TYPE_SEARCH) {
			key = intent.getStringExtra("TITLE");
		}
		mPullToRefreshListView.setAdapter(mAdapter);
		// The first load may be answered from the kept copy, since isFresh is false.
		loadOrHistoryData(false);
	}

	@Override
	public void loadOrHistoryData() {
	}

	/** Asks for page pageIndex, unless a page is on its way. */
	private void loadOrHistoryData(boolean isFresh) {
		if (!isIdel) {
			return;
		}
		// The loading tip shows only when there are no rows; otherwise the old rows stay visible.
		if (news.isEmpty()) {
			loadingHelp.onLoading();
		}
		// Cleared before the request goes out, so a second pull during the wait is turned away.
		isIdel = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("cid", cates);
		params.put("kw", key);
		params.put("pnum", String.valueOf(pageIndex));
		params.put("psize", String.valueOf(TradeUrlConfig.PAGE_SIZE));
		// For example, with pageIndex 2 the query carries pnum=2 and psize=10.
		listUrl = TradeUrlConfig.buildUrl(TradeUrlConfig.NEWS_LIST, params);
		AQueryHelper.loadOrHistoryData(aquery, listUrl, this, isFresh);
	}

	@Override
	public void onloadOrHistoryDataCallback(String url, File cacheFile, AjaxStatus status) {
		if (!url.equals(listUrl)) {
			return;
		}
		// The pull indicator closes and the next request is allowed whatever the outcome below.
		mPullToRefreshListView.onRefreshComplete();
		isIdel = true;
		if (status.getCode() != 200) {
			if (news.isEmpty()) {
				loadingHelp.onError();
			}
			return;
		}
		try {
			JSONObject root = new JSONObject(TradeFileUtils.readDataFromFile(cacheFile));
			int total = root.getInt("totalnum");
			JSONArray rows = root.getJSONArray("news");
			// Page 1 replaces the rows; later pages are appended after them.
			if (pageIndex == 1) {
				news.clear();
			}
			for (int i = 0; i < rows.length(); i++) {
				news.add(News.newInstance(rows.getJSONObject(i)));
			}
			// After an empty page pageIndex stays the same, so the next pull-up asks for that page
			// again.
			if (rows.length() > 0) {
				pageIndex++;
			}
			// With totalnum 25, pages 1 and 2 leave 20 rows and hasMore true; page 3 brings 25
			// rows and hasMore false.
			hasMore = total > news.size();
			mAdapter.notifyDataSetChanged();
			if (news.isEmpty()) {
				loadingHelp.showOtherTipNoProgress(R.string.no_news);
			} else {
				loadingHelp.dismiss();
			}
		} catch (JSONException e) {
			if (news.isEmpty()) {
				loadingHelp.onError();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ViewHolder holder = (ViewHolder) view.getTag();
		// A row with no ViewHolder tag opens nothing.
		if (holder != null) {
			Intent i = new Intent(getActivity(), NewsDetailActivity.class);
			i.putExtra(NewsDetailActivity.ID, holder.id);
			IntentHelper.startActivityWithAnim(getActivity(), i);
		}
	}

	@Override
	public void onLoadFromError(LoadingHelp loadingHelp) {
		// A retry from the error tip starts again at page 1 and fetches the address again rather
		// than using the kept copy.
		pageIndex = 1;
		loadOrHistoryData(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// While a request is in flight the pull only closes its indicator.
		if (isIdel) {
			pageIndex = 1;
			loadOrHistoryData(true);
		} else {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageIndex already points past the last page that had rows.
		if (isIdel && hasMore) {
			loadOrHistoryData(false);
		} else {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	/** A row per article: title, summary and date; its tag holds the article's id. */
	private class NewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return news.size();
		}

		@Override
		public News getItem(int position) {
			return news.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A reused row gets a new holder each time, so its tag always holds the id of the
			// article it now shows.
			View row = convertView != null ? convertView
					: LayoutInflater.from(mContext).inflate(R.layout.trade_news_list_item, parent, false);
			News item = news.get(position);
			ViewHolder holder = new ViewHolder();
			holder.id = item.id;
			row.setTag(holder);
			((TextView) row.findViewById(R.id.tv_news_title)).setText(item.tit);
			((TextView) row.findViewById(R.id.tv_news_desc)).setText(item.desc);
			((TextView) row.findViewById(R.id.tv_item_date)).setText(item.ctime);
			return row;
		}
	}
}
