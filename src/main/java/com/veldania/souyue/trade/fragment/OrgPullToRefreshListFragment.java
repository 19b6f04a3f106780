/*
 * Abstract base for list screens. It inflates a layout holding a pull-to-refresh list and a
 * loading view, and registers the fragment as the list's refresh listener, item-click listener and
 * the loading view's retry listener. Subclasses supply the data loading through the abstract pull
 * and retry callbacks.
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
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshBase;
import com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshListView;

public abstract class OrgPullToRefreshListFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, LoadingHelp.LoadingClickListener,
		AdapterView.OnItemClickListener {

	protected PullToRefreshListView mPullToRefreshListView;

	protected LoadingHelp loadingHelp;
	protected View emptyTv;
	protected Context mContext;


	/**
	 * Declared final so every subclass gets the same layout. All the fields are set here, before
	 * any onActivityCreated runs.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View layout = inflater.inflate(R.layout.trade_list_ptr, container,
				false);

		mContext = getActivity();

		View lhroot = layout.findViewById(R.id.load_root);
		loadingHelp = new LoadingHelp(lhroot, this);

		emptyTv = layout.findViewById(android.R.id.empty);

		mPullToRefreshListView = (PullToRefreshListView) layout
				.findViewById(R.id.pull_refresh_list);

		// Both pull directions start enabled; subclasses may narrow this later.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);

		// The list's empty view is hidden from the start.
		emptyTv.setVisibility(View.GONE);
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
