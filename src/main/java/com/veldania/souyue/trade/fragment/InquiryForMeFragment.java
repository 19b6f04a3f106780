/*
 * Shows the logged-in user's inquiry messages as a paged pull-to-refresh list. onActivityCreated
 * looks up the user's trade id and adds a hidden load-more footer. Each onResume resets paging and
 * the adapter and requests page 1. Requests go through AQueryHelper with this fragment as the
 * callback. The callback parses the cached response file, appends the rows and decides whether
 * pull-up may fetch another page. isIdel allows one request at a time: it is cleared before a
 * request and set again when the callback runs.
 */
package com.veldania.souyue.trade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.activity.InquiryDetailActivity;
import com.veldania.souyue.trade.adapter.InquiryAdapter;
import com.veldania.souyue.trade.model.InquiryMsg;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.IntentHelper;
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshBase;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.trade.util.TradeSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InquiryForMeFragment extends OrgPullToRefreshListFragment
		implements ILoadData {
	/**
	 * Built once, on the first request, from the uid. The page number is appended straight onto
	 * it, so page 2 yields this string followed by "2".
	 */
	String inquiryUrl = null;
	private String uid;

	// 当前页面
	private int pageIndex;

	/**
	 * True when no request is outstanding. Every load and pull handler checks it before starting
	 * work.
	 */
	private boolean isIdel;

	private InquiryAdapter mAdapter;

	private View footer_parent;

	/**
	 * Total reported by the server in "lmsgtotal". It is compared with the adapter's row count to
	 * decide whether more pages remain.
	 */
	private int totalnum;

	private boolean hasMore;

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!TradeUrlConfig.isLogin()) {
			getActivity().finish();
		}
		String souyueid = String
				.valueOf(SYUserManager.getInstance().getUser().userId());
		// The trade-side id stored for this Souyue user id. It is substituted into the inquiry
		// list URL.
		uid = TradeSharedPreferences.getInstance().getVsuid(souyueid);
		aquery = new AQuery(getActivity());

		// Inflated against the inner ListView but not attached, so addFooterView below adds it
		// exactly once.
		View footer = LayoutInflater.from(mContext).inflate(R.layout.load_more,
				mPullToRefreshListView.getRefreshableView(), false);
		footer_parent = footer.findViewById(R.id.load_more_parent);
		footer_parent.setVisibility(View.GONE);
		mPullToRefreshListView.getRefreshableView().addFooterView(footer);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts from page 1 on every resume, so returning from a detail screen reloads the
		// list.
		initFromCache();
	}

	private AQuery aquery;

	/**
	 * Resets paging and swaps in a fresh adapter. isIdel is forced to true so the page-1 load
	 * below goes out even if an earlier request has not yet called back.
	 */
	private void initFromCache() {
		pageIndex = 1;
		hasMore = true;
		isIdel = true;
		if (mAdapter != null) {
			mAdapter.clearData();
		}

		mAdapter = new InquiryAdapter(getActivity());

		mPullToRefreshListView.setAdapter(mAdapter);
		loadOrHistoryData(pageIndex, false);
	}

	@Override
	public void loadOrHistoryData() {

	}

	/**
	 * Does nothing while a request is outstanding. The full loading view appears only when the
	 * list is empty, so existing rows stay visible while later pages load.
	 */
	private void loadOrHistoryData(int page, boolean pullToRefresh) {
		if (isIdel) {
			if (mAdapter.getCount() <= 0) {
				loadingHelp.onLoading();
			}
			isIdel = false;

			if (inquiryUrl == null) {
				inquiryUrl = String
						.format(TradeUrlConfig.INQUIRY_LIST, uid);
			}
			String url = inquiryUrl + page;
			Log.i("xx", "inquiryUrl:" + url);
			AQueryHelper.loadOrHistoryData(aquery, url, this, pullToRefresh);

		}
	}

	@Override
	public void onloadOrHistoryDataCallback(String url, File cacheFile,
			AjaxStatus status) {
		// Runs for every response, success or failure, so the pull indicator always closes and
		// both pull directions are re-enabled.
		mPullToRefreshListView.onRefreshComplete();
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		isIdel = true;

		// An HTTP failure shows the error view only when there is nothing to display; otherwise
		// the rows already loaded stay on screen.
		if (status.getCode() != 200) {
			if (mAdapter.getCount() <= 0) {
				loadingHelp.onError();
			}
		} else {
			loadingHelp.dismiss();
			try {

				String dataStr = TradeFileUtils.readDataFromFile(cacheFile);

				JSONObject root = new JSONObject(dataStr);
				Log.i("xx", "root:" + root);
				// A body code other than 200 is routed into the same catch block as malformed
				// JSON.
				if (root.getInt("code") != 200)
					throw new JSONException("code 不是200");
				JSONArray jsonArray = root.getJSONArray("lmsglist");
				if (root.has("lmsgtotal")) {
					try {
						// If parsing fails, totalnum keeps its previous value, which starts at 0.
						totalnum = Integer.parseInt(root.getString("lmsgtotal"));
					} catch (Exception e) {

					}
					// A total of 0 shows the "no inquiry" tip and stops paging without touching
					// the list.
					if (totalnum == 0) {
						hasMore = false;
						loadingHelp.showOtherTipNoProgress(R.string.no_inquiry);
						footer_parent.setVisibility(View.GONE);
						return;
					}
					ArrayList<InquiryMsg> datas = new ArrayList<InquiryMsg>();
					int len = jsonArray.length();
					for (int index = 0; index < len; index++) {
						JSONObject info_json = jsonArray.getJSONObject(index);
						InquiryMsg img = InquiryMsg
								.newInstanceWithStr(info_json);
						datas.add(img);
					}
					// hasMore starts false and is set true below only when more rows are expected.
					hasMore = false;
					if (datas.size() > 0) {

						// On page 1 the old rows are cleared first, so a pull-down refresh
						// replaces them instead of appending.
						if (pageIndex == 1) {
							mAdapter.clearData();
						}
						// The page advances only when this page returned items, so an empty page
						// is requested again on the next pull-up.
						pageIndex++;
					}
					mAdapter.addToEnd(datas);
					// Example: a total of 25 with 10 rows loaded keeps hasMore true, provided
					// PAGE_SIZE is 25 or less. A total below PAGE_SIZE never allows another page.
					if (totalnum >= TradeUrlConfig.PAGE_SIZE
							&& totalnum > mAdapter.getCount()) {
						hasMore = true;
						footer_parent.setVisibility(View.GONE);
					}
				} else {
					// A response without "lmsgtotal" is treated as an empty inbox.
					hasMore = false;
					loadingHelp.showOtherTipNoProgress(R.string.no_inquiry);
					footer_parent.setVisibility(View.GONE);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				if (mAdapter.getCount() <= 0) {
					loadingHelp.onError();
				}
			}
		}

	}

	@Override
	public void onLoadFromError(LoadingHelp loadingHelp) {
		// Retrying from the error view always starts again at page 1.
		pageIndex = 1;
		loadOrHistoryData(pageIndex, true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// If a request is still running, the pull is simply closed rather than queued.
		if (!isIdel) {
			mPullToRefreshListView.onRefreshComplete();
		} else {
			pageIndex = 1;
			loadOrHistoryData(pageIndex, true);
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isIdel && hasMore) {
			loadOrHistoryData(pageIndex, false);
		} else {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ids are read from the row's ViewHolder tag. Nothing happens when the view has no holder
		// or no message id.
		InquiryAdapter.ViewHolder holder = (InquiryAdapter.ViewHolder) view.getTag();
		if (holder != null && holder.formatMsgId != null) {
			Intent intent = new Intent(getActivity(),
					InquiryDetailActivity.class);
			intent.putExtra("START_TYPE", 2);
			intent.putExtra("id", holder.formatMsgId);
			intent.putExtra("SELECTED_ID", holder.receiverUid);
			intent.putExtra("IGID", holder.publishUid);
			IntentHelper.startActivityWithAnim(getActivity(), intent);
		}
	}
}
