package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * A search-result tab for the keyword's ads page; the trade home hands it the keyword and srpId.
 */
@SuppressLint("ValidFragment")
public class LongTengFragment extends SRPFragment {

	public String keyword;
	public String srpId;

	public LongTengFragment(Context context, NavigationBar nav) {
		super(context, nav);
	}
}
