/*
 * Serves a pager a list of fragments, page i being element i; the page count follows the list's
 * size.
 */
package com.veldania.souyue.trade.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a trade navigation screen, one fragment each.
 */
public class CommonNaviFragmentAdapter extends FragmentPagerAdapter {

	/**
	 * Held as given, not copied.
	 */
	private final List<Fragment> fragments;

	public CommonNaviFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
