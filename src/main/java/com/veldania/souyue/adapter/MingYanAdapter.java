/*
 * Renders quotation rows from list_item_mingyan through the base inflateRow and bindRow. The
 * layout decides which shared fields appear, because bindRow fills only the views it finds.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.View;

import com.veldania.liuchenghua02.R;

/**
 * Quotations: the saying and who said it.
 */
public class MingYanAdapter extends SouyueAdapter {

	public MingYanAdapter(Context context) {
		super(context);
	}

	@Override
	View getCurrentView(int position, View convertView, ViewHolder holder) {
		return inflateRow(R.layout.list_item_mingyan, holder);
	}

	@Override
	void setViewData(int position, ViewHolder holder) {
		bindRow(position, holder);
	}
}
