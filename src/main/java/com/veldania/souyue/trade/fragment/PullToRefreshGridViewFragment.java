/*
 * Abstract base for grid screens, following the same pattern as the list bases. It inflates a
 * layout with a pull-to-refresh grid, enables both pull directions and registers the fragment as
 * refresh, item-click and loading-retry listener. It also holds a menuAdapter field that
 * subclasses set and use.
 */
package com.veldania.souyue.trade.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.adapter.SlideMenuBarAdapter;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshBase;
import com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshGridView;

public abstract class PullToRefreshGridViewFragment extends Fragment
		implements PullToRefreshBase.OnRefreshListener2<GridView>, LoadingHelp.LoadingClickListener,
		AdapterView.OnItemClickListener {

	protected PullToRefreshGridView mPullToRefreshGridView;

	protected LoadingHelp loadingHelp;
	protected SlideMenuBarAdapter menuAdapter;
	
	protected Context mContext;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View layout = inflater.inflate(R.layout.trade_list_supply, container,
				false);

		mContext = getActivity();

		// The grid is wired before the loading helper is created; both come from the same inflated
		// layout.
		initGridView(layout);

		View lhroot = layout.findViewById(R.id.load_root);
		loadingHelp = new LoadingHelp(lhroot, this);

		return layout;

	}

	/**
	 * 初始化gridview和相关参数
	 * 
	 * @param layout
	 */
	private void initGridView(View layout) {
		mPullToRefreshGridView = (PullToRefreshGridView) layout
				.findViewById(R.id.pull_refresh_gridview);
		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshGridView.setOnRefreshListener(this);
		mPullToRefreshGridView.setOnItemClickListener(this);
	}

	/**
	 * Switches to two columns only when the isTmp2 flag is set; otherwise the layout's own column
	 * count stays. It uses mPullToRefreshGridView, so it must be called after onCreateView.
	 */
	protected void setGridColumnNum2() {
		if (TradeUrlConfig.isTmp2()) {
			mPullToRefreshGridView.setGridColumnNum(2);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The loading view is shown as soon as the activity exists. Subclass requests dismiss it
		// or replace it with an error.
		loadingHelp.onLoading();
	}

	public final PullToRefreshGridView getPullToRefreshGridView() {
		return mPullToRefreshGridView;
	}

	@Override
	public abstract void onLoadFromError(LoadingHelp loadingHelp);

	@Override
	public abstract void onPullDownToRefresh(
			PullToRefreshBase<GridView> refreshView);

	@Override
	public abstract void onPullUpToRefresh(
			PullToRefreshBase<GridView> refreshView);

}
