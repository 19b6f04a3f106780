package com.veldania.souyue.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.ui.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade home's top tabs, one title per NavigationBar. In the template layouts the chosen tab
 * is drawn bold.
 */
public class HomeTopNavAdapter extends BaseAdapter implements TabPageIndicator.OnTabSelectedItemListener {

	private final Context context;
	private final List<NavigationBar> navs = new ArrayList<NavigationBar>();
	private int selected = -1;

	public HomeTopNavAdapter(Context context) {
		this.context = context;
	}

	public void addNavs(List<NavigationBar> list) {
		navs.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public void onTabSelectedItem(int position) {
		selected = position;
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
		TextView tab = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(R.layout.trade_home_top_bar_item, parent, false));
		tab.setText(navs.get(position).title());
		tab.getPaint().setFakeBoldText(position == selected);
		return tab;
	}
}
