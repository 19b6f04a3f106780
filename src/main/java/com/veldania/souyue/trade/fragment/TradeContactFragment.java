/*
 * Paged list of recommended members, filtered by a class id taken from the fragment arguments.
 * Page 1 is loaded when the activity is created, and loaded again whenever setOrUpdateSrc changes
 * the class id. Requests go through AQueryHelper with this fragment as the callback, and the
 * callback dispatches on the URL. A category-list response fills the inherited menuAdapter. The
 * member-list response appends rows and decides whether pull-up stays enabled. isIdel allows one
 * member request at a time.
 */
package com.veldania.souyue.trade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.activity.ContactDetailActivity;
import com.veldania.souyue.trade.adapter.ContactListAdapter;
import com.veldania.souyue.trade.model.ContactList;
import com.veldania.souyue.trade.model.LeftMenuCate;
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

public class TradeContactFragment extends PullToRefreshListFragment implements ILoadData{

	/**
	 * Hides the base class's mContext field with a FragmentActivity-typed one. Both end up holding
	 * the host activity.
	 */
	private FragmentActivity mContext;
	public static final String TAG = "TradeContactFragment";
	/**
	 * The bundle must be non-null, because its "src" entry is read for logging before the fragment
	 * is returned.
	 */
	public static TradeContactFragment newInstance(Bundle bundle){
		TradeContactFragment f = new TradeContactFragment();
		f.setArguments(bundle);
		Log.e("veldania", "set src==="+bundle.getString("src"));
		return f;
	}
	private ContactListAdapter mAdapter;
	
	public static final String CLASSID = "CLASSID";
	// 分页
	private int pageIndex ;
	// 总数
	private int totalnum;
	/**
	 * Replaced in onActivityCreated by the CLASSID argument, or by "" when there are no arguments.
	 */
	private String classId = "0";
	private AQuery aquery;
	/**
	 * Rebuilt for each request. The callback compares it with the response URL to recognise the
	 * latest member-list request.
	 */
	private String infoUrl;

	private View footer_parent;

	private boolean isIdel=false;

	private boolean hasMore=true;
	
	private List<LeftMenuCate> cates = new ArrayList<LeftMenuCate>();
	
	/**
	 * Reused for every page: it is cleared before each parse and then handed to the adapter.
	 */
	private ArrayList<ContactList> datas = new ArrayList<ContactList>();
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		aquery = new AQuery(getActivity());
		mContext = getActivity();
		classId = getArguments()!= null? getArguments().getString(CLASSID):"";
		View footer = LayoutInflater.from(mContext)
				.inflate(R.layout.load_more,
						mPullToRefreshListView.getRefreshableView(), false);
		footer_parent = footer.findViewById(R.id.load_more_parent);
		footer_parent.setVisibility(View.GONE);
		mPullToRefreshListView.getRefreshableView().addFooterView(footer);
		initFromCache();
	}
	
	/**
	 * Resets paging and replaces the adapter. isIdel is forced to true so the page-1 request goes
	 * out even if another request is still running.
	 */
	private void initFromCache() {
		pageIndex=1;
		hasMore=true;
		isIdel=true;
			if(mAdapter!=null){
				mAdapter.clearData();
			}

		// The tmp2 template uses its own divider drawable, applied before the new adapter is set.
		if (TradeUrlConfig.isTmp2()) {
			ListView lv = mPullToRefreshListView.getRefreshableView();
			if(lv!=null){
				lv.setDivider(getResources().getDrawable(R.drawable.trade_divider_rectangle_tmp2));
			}
		}
		mAdapter = new ContactListAdapter(getActivity());
		mPullToRefreshListView.setAdapter(mAdapter);
		loadOrHistoryData(pageIndex,false);
	}

	@Override
	public void loadOrHistoryData() {

	}
	
	/**
	 * Skipped while a request is outstanding. The URL carries "classid" and the page number "pi",
	 * so each page and class gets a distinct infoUrl.
	 */
	private void loadOrHistoryData(int page, boolean pullToRefresh) {
		if (isIdel) {
			if (mAdapter.getCount() <= 0) {
				loadingHelp.onLoading();
			}
			isIdel = false;
			Map<String, String> params = new HashMap<String, String>();
			params.put("classid", classId);
			params.put("pi", "" + page);
			infoUrl = TradeUrlConfig.buildUrl(TradeUrlConfig.RECOMMENDATION_MEMBERS_LIST, params);
			AQueryHelper.loadOrHistoryData(aquery, infoUrl, this, pullToRefresh);
		}
	}

	@Override
	public void onloadOrHistoryDataCallback(String url, File cacheFile,
			AjaxStatus status) {
		// A category-list response rebuilds cates from its "body" array and pushes it into
		// menuAdapter. cates is cleared first so a repeated response does not duplicate entries.
		if (url.equals(TradeUrlConfig.RECOMMENDATION_MEMBERS)) {
			if (status.getCode() != 200) {
				loadingHelp.onError();
			} else {
				loadingHelp.dismiss();
				try {
					
					cates.clear();
					String cate = TradeFileUtils.readDataFromFile(cacheFile);
					JSONObject cateJson = new JSONObject(cate);
					JSONArray data = cateJson.getJSONArray("body");
					for (int i = 0; i < data.length(); i++) {
						JSONObject cateObj = data.getJSONObject(i);
						LeftMenuCate category = LeftMenuCate
								.newInstanceWithContactStr(cateObj);
						cates.add(category);
					}
					menuAdapter.setData(cates,TAG);
					menuAdapter.notifyDataSetChanged();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Only the response whose URL equals the most recently built infoUrl is handled. A reply
		// to an older page or class URL falls through with no effect.
		if (url.equals(infoUrl)) {
		mPullToRefreshListView.onRefreshComplete();
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			isIdel = true;

			if (status.getCode() != 200) {
				if (mAdapter.getCount() <= 0) {
					loadingHelp.onError();
				}
			} else {
				loadingHelp.dismiss();
				try {
					String dataStr = TradeFileUtils.readDataFromFile(cacheFile);
					
					JSONObject root = new JSONObject(dataStr);
					// A missing "count" field throws JSONException, which shows the error view
					// when the list is empty.
					totalnum = root.getInt("count");
					if (totalnum == 0) {
						hasMore = false;
						loadingHelp.showOtherTipNoProgress(R.string.no_contact);
					} else {
						JSONArray data = root.getJSONArray("body");
						datas.clear();
						for (int i = 0; i < data.length(); i++) {
							JSONObject cateObj = data.getJSONObject(i);
							ContactList category = ContactList
									.newInstanceWithContactStr(cateObj);
							datas.add(category);
						}

						hasMore = false;
						if (datas.size() > 0) {
							// Page 1 clears the old rows, so a refresh or a class change replaces
							// the list instead of appending to it.
							if (pageIndex == 1) {
								Log.e("veldania", "pageINdex==1");
								mAdapter.clearData();
								mAdapter.notifyDataSetChanged();
							}
							pageIndex++;
						}
						mAdapter.addToEnd(datas);
					// Example: a count of 25 with 10 rows shown keeps pull-up enabled, provided
					// PAGE_SIZE is 25 or less. Otherwise the mode drops to pull-down only, so the
					// list cannot ask for a page past the end.
					if (totalnum >= TradeUrlConfig.PAGE_SIZE
							&& totalnum > mAdapter.getCount()) {
						hasMore = true;
					} else {
						mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
					}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					if (mAdapter.getCount() <= 0) {
						loadingHelp.onError();
					}
				}
			}
		}
	}

	@Override
	public void onLoadFromError(LoadingHelp loadingHelp) {
		// Retrying clears the rows and restarts from page 1.
		mAdapter.clearData();
		pageIndex = 1;
		loadOrHistoryData(pageIndex,true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// If a request is running, the pull indicator is closed rather than starting a second
		// request.
		if (!isIdel) {
			mPullToRefreshListView.onRefreshComplete();
		} else {
			pageIndex = 1;
			loadOrHistoryData(pageIndex,true);
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isIdel && hasMore) {
			loadOrHistoryData(pageIndex,false);
		}else{
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only rows carrying a ViewHolder with a non-null id open the contact detail screen.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder != null && holder.id != null) {
			Intent intent = new Intent(getActivity(),ContactDetailActivity.class);
			intent.putExtra("igid",holder.id);
			IntentHelper.startActivityWithAnim(getActivity(), intent);
		}
	}
	
	
	/**
	 * A null or empty argument becomes the class id "". Paging then restarts at page 1 with the
	 * loading view shown.
	 */
	public void setOrUpdateSrc(String newSrc) {
		this.classId = TextUtils.isEmpty(newSrc) ? "" : newSrc;
		this.loadingHelp.onLoading();
		initFromCache();
	}
}
