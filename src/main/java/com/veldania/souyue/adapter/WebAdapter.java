/*
 * Fills the web subscription's list: rows come from the web navigation layout via inflateRow and
 * are filled by the base adapter's bindRow, the same steps as the videos list.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.View;

import com.veldania.liuchenghua02.R;

/**
 * Pages of a web subscription: title, description, date and site.
 */
public class WebAdapter extends SouyueAdapter {

	public WebAdapter(Context context) {
		super(context);
	}

	@Override
	View getCurrentView(int position, View convertView, ViewHolder holder) {
		return inflateRow(R.layout.list_item_webnav, holder);
	}

	@Override
	void setViewData(int position, ViewHolder holder) {
		bindRow(position, holder);
	}
}
