/*
 * Shows supply products in a pull-to-refresh list, loaded page by page by category id or in one
 * request by search keyword. The category, keyword and mode come from the host activity's intent,
 * and the fragment arguments supply the category if the intent does not. Each request goes through
 * AQueryHelper.loadOrHistoryData with this fragment as the callback. onloadOrHistoryDataCallback
 * compares the returned url with the stored prodUrl or searchUrl to decide which response it has,
 * then parses JSON from the cache file into the adapter. The fields pageIndex, isIdel and hasMore
 * are shared by the loaders, the callback and the pull handlers so that page requests do not
 * overlap and paging stops at the end.
 */
package com.veldania.souyue.trade.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.activity.SupplyDetailActivity;
import com.veldania.souyue.trade.adapter.SupplyAdapter;
import com.veldania.souyue.trade.model.LeftMenuCate;
import com.veldania.souyue.trade.model.ProductCenter;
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

@SuppressLint("ValidFragment")
public class TradeSupplyFragment1 extends PullToRefreshListFragment implements ILoadData {

    /**
     * The bundle becomes the fragment arguments, and onActivityCreated reads "CID" from it only
     * when the intent carries no usable category.
     */
    public static TradeSupplyFragment1 newInstance(Bundle bundle) {
        TradeSupplyFragment1 f = new TradeSupplyFragment1();
        f.setArguments(bundle);
        return f;
    }

    public static final String TAG = "TradeSupplyFragment";

    public static final int TYPE_INDEX  = 0;
    public static final int TYPE_DEFAULT  = -1;
    public static final int TYPE_SEARCH = 1;// 搜索

    private SupplyAdapter mAdapter;
    private AQuery aquery;
    /**
     * Holds the 1-based page to request next.
     */
    private int    pageIndex;
    private boolean hasMore;
    /**
     * Is true while no paged request is outstanding; loadOrHistoryData(int, boolean) clears it and
     * the callback sets it again for product or search responses.
     */
    private boolean isIdel;
    /**
     * Starts as TYPE_DEFAULT; only TYPE_SEARCH switches the initial load, retry and pull-down to
     * the keyword search.
     */
    private int type = -1;
    /**
     * The last built request URLs are kept so the shared callback can recognise its own responses
     * by string equality.
     */
    private String prodUrl;
    private String searchUrl;
    private int totalnum;
    private String cid = "";
    private String key = "";


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        aquery = new AQuery(getActivity());
        // getStringExtra returns null for an absent extra, and TextUtils.isEmpty treats null like
        // "" in the fallback below.
        cid = getActivity().getIntent().getStringExtra("CID");
        key = getActivity().getIntent().getStringExtra("TITLE");
        type = getActivity().getIntent().getIntExtra("ProductsListActivity", TYPE_DEFAULT);
        // The final "" keeps cid non-null before it goes into the request parameters.
        if (TextUtils.isEmpty(cid)) {
                cid = getArguments() != null ? getArguments().getString("CID"):"";
                if (TextUtils.isEmpty(cid))
                    cid = "";
        }
        // This has to run after aquery, cid, key and type are set, because the first request uses
        // all of them.
        initFromCache();

    }

    /**
     * Resets paging to page 1 and installs a new adapter, then starts either a keyword search or a
     * page-1 category load.
     */
    private void initFromCache() {
        pageIndex = 1;
        hasMore = true;
        isIdel = true;
        if (mAdapter != null)
            mAdapter.clearData();
        mAdapter = new SupplyAdapter(getActivity());
        mPullToRefreshListView.setAdapter(mAdapter);
        if (type == TYPE_SEARCH) {
            loadOrHistoryData(key);
        } else {
            loadOrHistoryData(pageIndex, false);
        }
    }


    private void loadOrHistoryData(String key){
        // The full loading view appears only when the list is empty, so existing rows stay visible
        // during a reload.
        if (mAdapter.getCount() <= 0){
            loadingHelp.onLoading();
        }
        searchUrl = TradeUrlConfig.SEARCH_PRODUCT + key;
        // This search path neither checks nor clears isIdel, unlike the paged loader below.
        AQueryHelper.loadOrHistoryData(aquery, searchUrl, this, false);
    }

    /**
     * Does nothing while a request is in flight; for example, pageIndex 2 with cid "" produces
     * pnum=2 and cid= among the other fixed parameters.
     */
    private void loadOrHistoryData(int pageIndex,boolean isFresh) {
        if (isIdel) {
            if (mAdapter.getCount() <= 0){
                loadingHelp.onLoading();
            }
            isIdel = false;
            Map<String, String> params = new HashMap<String, String>();
            params.put("pnum", pageIndex + "");
            params.put("hy", "1");
            params.put("psize", String.valueOf(TradeUrlConfig.PRODUCT_PAGE_SIZE));
            params.put("ig", TradeUrlConfig.IGID);
            params.put("cid", cid);
            params.put("qw", key);
            prodUrl = TradeUrlConfig.buildUrl(TradeUrlConfig.PRODUCTS_URL, params);
            Log.i("xx", "ss:" + prodUrl);
            // Pull-down and error retry pass isFresh true, while the first load and pull-up pass
            // false.
            AQueryHelper.loadOrHistoryData(aquery, prodUrl, this, isFresh);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // Only a row whose tag is a ViewHolder with a non-null id opens the detail screen, which
        // receives that id under the extra "id".
        ViewHolder holder = (ViewHolder) v.getTag();
        if (holder != null) {
            if (holder.id != null) {
                Intent i = new Intent(getActivity(), SupplyDetailActivity.class);
                i.putExtra("id", holder.id);
                IntentHelper.startActivityWithAnim(getActivity(), i);
            }
        }
    }

    @Override
    public void loadOrHistoryData() {
    }

    @Override
    public void onloadOrHistoryDataCallback(String url, File cacheFile, AjaxStatus ajaxStatus) {
        // A category response fills the inherited menuAdapter from the "cates" array; this branch
        // does not return, so the product check below still runs.
        if (TradeUrlConfig.CATEGORY_PROD_URL.equals(url)) {
            if (ajaxStatus.getCode() != 200) {
                loadingHelp.onError();
            } else {
                loadingHelp.dismiss();
                try {
                    String prod = TradeFileUtils.readDataFromFile(cacheFile);
                    JSONObject jsonObject = new JSONObject(prod);
                    JSONArray jsonArray = jsonObject.getJSONArray("cates");
                    List<LeftMenuCate> prodCate = new ArrayList<LeftMenuCate>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject cateObj = jsonArray.getJSONObject(i);
                        LeftMenuCate category = LeftMenuCate.newInstanceWithStr(cateObj);
                        prodCate.add(category);
                    }
                    menuAdapter.setData(prodCate,null);
                    menuAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Whatever the status, a product or search response ends the refresh animation, allows
        // both pull directions again and marks the fragment idle.
        if(url.equals(prodUrl) || url.equals(searchUrl)){
            mPullToRefreshListView.onRefreshComplete();
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            isIdel = true;
            if (ajaxStatus.getCode() != 200) {
                // On failure, rows already shown are kept, and the error view appears only when
                // the list is empty.
                if (mAdapter.getCount() <= 0)
                    loadingHelp.onError();
            } else {
                loadingHelp.dismiss();
                try {
                    String dataStr = TradeFileUtils.readDataFromFile(cacheFile);
                    JSONObject ros = new JSONObject(dataStr);
                    Log.i("xx" , "ros:" + ros);
                    if (ros.has("totalnum")) {
                        totalnum = Integer.parseInt(ros.getString("totalnum"));
                        // A zero total turns off paging, shows the no-products tip and returns
                        // without touching the adapter.
                        if (totalnum == 0) {
                            hasMore = false;
                            loadingHelp.showOtherTipNoProgress(R.string.no_products);
                            return ;
                        } else {
                            //分页处理
                            JSONArray jsonArray = ros.getJSONArray("products");
                            ArrayList<ProductCenter> datas = new ArrayList<ProductCenter>();
                            int len = jsonArray.length();
                            for (int index = 0; index < len; index++) {
                                JSONObject product = jsonArray.getJSONObject(index);
                                ProductCenter prod = ProductCenter.newInstanceWithStr(product);
                                datas.add(prod);
                            }
                            // hasMore starts false and becomes true again only when the total is
                            // at least PAGE_SIZE and still above the row count. For example, with
                            // a page size of 20 and a total of 45, 40 rows leave hasMore true and
                            // 45 rows leave it false.
                            hasMore = false;
                            if (datas.size()>0){
                                // The old rows are cleared only when page 1 arrives with data, so
                                // a refresh replaces the list only after a successful parse.
                                if(pageIndex==1)
                                    mAdapter.clearData();

                                // An empty page leaves pageIndex unchanged, so the next pull-up
                                // asks for the same page again.
                                pageIndex++;
                            }
                            mAdapter.addToEnd(datas);
                            if(totalnum>=TradeUrlConfig.PAGE_SIZE){
                                if(totalnum>mAdapter.getCount()){
                                    hasMore =  true;
                                }
                            }
                        }
                    } else {
                        // A response without "totalnum" is handled the same way as a zero total.
                        hasMore = false ;
                        loadingHelp.showOtherTipNoProgress(R.string.no_products);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure shows the error view only when no rows are displayed.
                    if (mAdapter.getCount() <= 0)
                        loadingHelp.onError();
                }
            }

        }
    }

    @Override
    public void onLoadFromError(LoadingHelp loadingHelp) {
        // A retry drops all rows and restarts from page 1, with isFresh true for category loads.
        mAdapter.clearData();
        pageIndex = 1;
        if (type == TYPE_SEARCH) {
            loadOrHistoryData(key);
        } else {
            loadOrHistoryData(pageIndex, true);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // While a request is in flight, the pull-down only closes its indicator and starts
        // nothing.
        if (!isIdel){
            mPullToRefreshListView.onRefreshComplete();
        }
        else {
            pageIndex = 1;
            if (type == TYPE_SEARCH) {
                loadOrHistoryData(key);
            } else {
                loadOrHistoryData(pageIndex, true);
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Paging continues only when the fragment is idle and hasMore is true; otherwise the
        // indicator closes at once.
        if (isIdel && hasMore) {
            if (type == TYPE_SEARCH) {
                loadOrHistoryData(pageIndex, false);
            } else {
                loadOrHistoryData(pageIndex, false);
            }
        } else {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

}
