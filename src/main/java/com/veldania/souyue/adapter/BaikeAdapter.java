/*
 * Builds the encyclopedia row from list_item_baike through the base inflateRow and fills it with
 * bindRow. bindRow sets only the shared views the layout contains.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.View;

import com.veldania.liuchenghua02.R;

/**
 * Encyclopedia entries: title, description and the first picture.
 */
public class BaikeAdapter extends SouyueAdapter {

	public BaikeAdapter(Context context) {
		super(context);
	}

	@Override
	View getCurrentView(int position, View convertView, ViewHolder holder) {
		return inflateRow(R.layout.list_item_baike, holder);
	}

	@Override
	void setViewData(int position, ViewHolder holder) {
		bindRow(position, holder);
	}
}
