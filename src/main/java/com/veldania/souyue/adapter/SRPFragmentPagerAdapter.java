/*
 * Serves search-result tab fragments to a ViewPager by position. setFragments keeps the given list
 * itself and redraws.
 */
package com.veldania.souyue.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldania.souyue.fragment.SRPFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of search-result tabs, one fragment each, in the order given.
 */
public class SRPFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<SRPFragment> fragments = new ArrayList<SRPFragment>();

	public SRPFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragments(ArrayList<SRPFragment> fragments) {
		this.fragments = fragments;
		notifyDataSetChanged();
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
