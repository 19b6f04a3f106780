/*
 * Abstract base for list screens that inflates a different layout from the other list base. It
 * adjusts the list's divider and padding by template flag and creates a menu adapter for
 * subclasses to fill. Like the other bases, it registers the fragment as refresh, item-click and
 * loading-retry listener.
 */
package com.veldania.souyue.trade.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.adapter.SlideMenuBarAdapter;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshBase;
import com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshListView;

public abstract class PullToRefreshListFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, LoadingHelp.LoadingClickListener,
		AdapterView.OnItemClickListener {

	protected PullToRefreshListView mPullToRefreshListView;

	protected LoadingHelp loadingHelp;
	protected SlideMenuBarAdapter menuAdapter;
	
	protected Context mContext;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View layout = inflater.inflate(R.layout.trade_list_news, container,
				false);

		mContext = getActivity();

		View lhroot = layout.findViewById(R.id.load_root);
		loadingHelp = new LoadingHelp(lhroot, this);

		mPullToRefreshListView = (PullToRefreshListView) layout
				.findViewById(R.id.pull_refresh_list);

		ListView lv = mPullToRefreshListView.getRefreshableView();
		// The flags are checked in order, so isTmp3 wins if both are set. isTmp3 removes the
		// divider and adds 10 px of top and bottom padding; isTmp2 adds only the padding.
		if (TradeUrlConfig.isTmp3()) {
			lv.setDivider(null);
			lv.setPadding(0, 10, 0, 10);
		} else if (TradeUrlConfig.isTmp2()) {
			lv.setPadding(0, 10, 0, 10);
		}

		// Created here so subclasses can fill it from their responses without building it
		// themselves.
		menuAdapter = new SlideMenuBarAdapter(getActivity(),1);

		// Both pull directions start enabled; a subclass can narrow this to pull-down only once
		// the last page is reached.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);

		return layout;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Subclasses that call super first get the loading view before they start a request.
		loadingHelp.onLoading();
	}

	public final PullToRefreshListView getPullToRefreshListView() {
		return mPullToRefreshListView;
	}

	@Override
	public abstract void onLoadFromError(LoadingHelp loadingHelp);

	@Override
	public abstract void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView);

	@Override
	public abstract void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView);

}
