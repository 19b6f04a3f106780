/*
 * Turns a growing list of NavigationBar tabs into rows whose whole view is one TextView showing
 * the tab title. addNavs appends and clearNavs empties, and each redraws the list.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of a search result (news, weibo, forum...): one title per NavigationBar.
 */
public class NavigationAdapter extends BaseAdapter {

	private Context context;
	private List<NavigationBar> navs = new ArrayList<NavigationBar>();

	public NavigationAdapter(Context context) {
		this.context = context;
	}

	public void addNavs(List<NavigationBar> nav) {
		// A null list adds nothing but still triggers a redraw.
		if (nav != null)
			navs.addAll(nav);
		notifyDataSetChanged();
	}

	public void clearNavs() {
		navs.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return navs.size();
	}

	@Override
	public NavigationBar getItem(int position) {
		return navs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast below requires the root of navigation_item_sub to be a TextView; a recycled row
		// is simply retitled.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.navigation_item_sub, null);
		((TextView) convertView).setText(navs.get(position).title());
		return convertView;
	}
}
