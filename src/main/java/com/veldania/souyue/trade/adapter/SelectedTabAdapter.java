/*
 * Base for tab rows. Subclasses fill items and give each tab's text, while this class inflates
 * tabLayout as a TextView, reuses recycled tabs, and bolds the tab at the last position passed to
 * onTabSelectedItem.
 */
package com.veldania.souyue.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.ui.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titled tabs over a trade screen's pages; the chosen tab is drawn bold.
 */
public abstract class SelectedTabAdapter<T> extends BaseAdapter implements TabPageIndicator.OnTabSelectedItemListener {

	protected final Context context;
	protected final List<T> items = new ArrayList<T>();
	private final int tabLayout;
	/**
	 * Starts at -1, so no tab is bold until one is chosen.
	 */
	private int selected = -1;

	protected SelectedTabAdapter(Context context, int tabLayout) {
		this.context = context;
		this.tabLayout = tabLayout;
	}

	@Override
	public void onTabSelectedItem(int position) {
		selected = position;
		// This rebinds every visible tab, so the old tab loses bold and the new one gains it.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The root of tabLayout must be a TextView, or this cast fails.
		TextView tab = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(tabLayout, parent, false));
		tab.setText(title(items.get(position)));
		// Bold is set on every bind because a reused view may still carry it from another
		// position.
		tab.getPaint().setFakeBoldText(position == selected);
		return tab;
	}

	/** The tab's text for an item. */
	protected abstract String title(T item);
}
