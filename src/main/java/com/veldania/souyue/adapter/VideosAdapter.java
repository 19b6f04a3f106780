/*
 * Fills the videos list: each row is inflated from the videos row layout through the base
 * adapter's inflateRow, and its data is set by the base adapter's bindRow.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.View;

import com.veldania.liuchenghua02.R;

/**
 * Videos: title, date, site and the thumbnail.
 */
public class VideosAdapter extends SouyueAdapter {

	public VideosAdapter(Context context) {
		super(context);
	}

	@Override
	View getCurrentView(int position, View convertView, ViewHolder holder) {
		return inflateRow(R.layout.list_item_videos, holder);
	}

	@Override
	void setViewData(int position, ViewHolder holder) {
		bindRow(position, holder);
	}
}
