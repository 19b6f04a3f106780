/*
 * Renders history rows: list_item_history is inflated by the base inflateRow and filled by
 * bindRow. bindRow skips any shared view the layout lacks, so the layout alone decides what shows.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.View;

import com.veldania.liuchenghua02.R;

/**
 * Historical events: the date and what happened.
 */
public class HistoryAdapter extends SouyueAdapter {

	public HistoryAdapter(Context context) {
		super(context);
	}

	@Override
	View getCurrentView(int position, View convertView, ViewHolder holder) {
		return inflateRow(R.layout.list_item_history, holder);
	}

	@Override
	void setViewData(int position, ViewHolder holder) {
		bindRow(position, holder);
	}
}
