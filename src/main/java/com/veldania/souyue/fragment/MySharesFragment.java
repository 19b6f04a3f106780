package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.utils.SYUserManager;

/**
 * A search-result tab of the signed-in user's own shares (the tab's address with the user's token);
 * it loads when it is created, not when first shown.
 */
@SuppressLint("ValidFragment")
public class MySharesFragment extends SRPFragment {

	public MySharesFragment(Context context, NavigationBar nav) {
		super(context, nav);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		// hasDatas keeps a recreated view from loading a second time.
		if (!hasDatas) {
			loadData();
		}
		return root;
	}

	@Override
	protected String url() {
		// Appended with "&", so nav.url() must already carry a query string. The token goes in
		// unencoded.
		return nav.url() + "&token=" + SYUserManager.getInstance().getToken();
	}
}
