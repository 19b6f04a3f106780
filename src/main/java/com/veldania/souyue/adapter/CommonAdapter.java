package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.View;

import com.veldania.liuchenghua02.R;

/**
 * Rows of a plain result list: title, description, date, source and the first picture.
 */
public class CommonAdapter extends SouyueAdapter {

	public CommonAdapter(Context context) {
		super(context);
	}

	@Override
	View getCurrentView(int position, View convertView, ViewHolder holder) {
		// Only the views this layout has are bound; bindRow skips the holder fields left null.
		return inflateRow(R.layout.list_item_common, holder);
	}

	@Override
	void setViewData(int position, ViewHolder holder) {
		bindRow(position, holder);
	}
}
