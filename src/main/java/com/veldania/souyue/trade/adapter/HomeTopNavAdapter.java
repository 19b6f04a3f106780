/*
 * Fills the shared tab row with navigation bars, titled by each bar's title().
 */
package com.veldania.souyue.trade.adapter;

import android.content.Context;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.NavigationBar;

import java.util.List;

/**
 * The trade home's top tabs, one title per NavigationBar.
 */
public class HomeTopNavAdapter extends SelectedTabAdapter<NavigationBar> {

	public HomeTopNavAdapter(Context context) {
		super(context, R.layout.trade_home_top_bar_item);
	}

	public void addNavs(List<NavigationBar> list) {
		// This appends rather than replaces, so calling it twice with the same list doubles the
		// tabs.
		items.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	protected String title(NavigationBar nav) {
		return nav.title();
	}
}
