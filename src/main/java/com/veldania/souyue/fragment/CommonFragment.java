package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * A plain search-result tab: the items at the tab's address.
 */
@SuppressLint("ValidFragment")
public class CommonFragment extends SRPFragment {

	/**
	 * Adds nothing: the list, paging and taps of SRPFragment serve this tab unchanged.
	 */
	public CommonFragment(Context context, NavigationBar nav) {
		super(context, nav);
	}
}
