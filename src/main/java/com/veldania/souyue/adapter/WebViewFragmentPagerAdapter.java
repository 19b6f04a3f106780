/*
 * Backs the article pager with a ready-made list of WebViewFragment pages, so position n gives the
 * list's nth fragment.
 */
package com.veldania.souyue.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldania.souyue.fragment.WebViewFragment;

import java.util.List;

/**
 * The article screen's pages, one WebViewFragment per article.
 */
public class WebViewFragmentPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Kept by reference, so the page count is the list's size whenever the pager asks, and
	 * positions must stay below it.
	 */
	private final List<WebViewFragment> fragments;

	public WebViewFragmentPagerAdapter(FragmentManager fm, List<WebViewFragment> fragments) {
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
