package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.View;

import com.veldania.liuchenghua02.R;

/**
 * Forum threads: title, description, date, forum name and the first picture.
 */
public class ForumAdapter extends SouyueAdapter {

	public ForumAdapter(Context context) {
		super(context);
	}

	@Override
	View getCurrentView(int position, View convertView, ViewHolder holder) {
		// Uses the shared view ids; any the layout lacks stay null and bindRow leaves them out.
		return inflateRow(R.layout.list_item_bbs, holder);
	}

	@Override
	void setViewData(int position, ViewHolder holder) {
		bindRow(position, holder);
	}
}
