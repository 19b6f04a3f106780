package com.veldania.souyue.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.model.LeftMenuCate;
import com.veldania.souyue.ui.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tabs over a trade list's pages. The news and supply pages begin with a page of all
 * categories, so their tabs begin with "all"; the member classes (tag "TradeContactFragment") have
 * one tab each, named by ClassName. In the template layouts the chosen tab is drawn bold.
 */
public class SlideMenuBarAdapter extends BaseAdapter implements TabPageIndicator.OnTabSelectedItemListener {

	private static final String CONTACT_TAG = "TradeContactFragment";

	private final Context context;
	private final List<String> names = new ArrayList<String>();
	private int selected = -1;

	/** style: the tab style the callers ask for; they all ask for 1, the plain text tabs. */
	public SlideMenuBarAdapter(Context context, int style) {
		this.context = context;
	}

	public void setData(List<LeftMenuCate> cates, String tag) {
		names.clear();
		boolean contacts = CONTACT_TAG.equals(tag);
		if (!contacts) {
			names.add(context.getString(R.string.trade_all));
		}
		for (LeftMenuCate cate : cates) {
			names.add(contacts ? cate.ClassName : cate.name);
		}
	}

	/** Only the "all" tab, when the categories could not be read. */
	public void setAll() {
		names.clear();
		names.add(context.getString(R.string.trade_all));
	}

	@Override
	public void onTabSelectedItem(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public String getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tab = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(R.layout.navigation_item_sub, parent, false));
		tab.setText(names.get(position));
		tab.getPaint().setFakeBoldText(position == selected);
		return tab;
	}
}
