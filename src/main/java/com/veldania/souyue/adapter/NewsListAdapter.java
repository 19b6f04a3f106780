/*
 * Picks per row between a picture layout and a text layout, both inflated through the base
 * inflateRow, and then finds the extra poster, favourite and comment views. Subclasses pass their
 * own pair of layouts through the package constructor. Binding runs the base bindRow first and
 * then fills whichever extra views the chosen layout has.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.SearchResultItem;

/**
 * News rows: a row with a picture when the item has one and pictures are on, a text row
 * otherwise. Rows that have them also show the poster and the favourite and comment counts.
 */
public class NewsListAdapter extends SouyueAdapter {

	private static final int TYPE_NOPIC = 0;
	private static final int TYPE_PIC = 1;
	private final int layoutNoPic, layoutPic;

	public NewsListAdapter(Context context) {
		this(context, R.layout.fragment_rss_list_item, R.layout.fragment_rss_pic_item);
	}

	NewsListAdapter(Context context, int layoutNoPic, int layoutPic) {
		super(context);
		this.layoutNoPic = layoutNoPic;
		this.layoutPic = layoutPic;
		// With two item types, the view types are 0 and 1 for items and 2 for the footer, three in
		// all.
		setMaxCount(2);
	}

	@Override
	public int getItemViewType(int position) {
		// Positions past the data are the footer, whose type the base returns.
		if (position >= datas.size())
			return super.getItemViewType(position);
		SearchResultItem item = datas.get(position);
		// A picture row needs pictures switched on and at least one image url. For example,
		// imgAble false gives a text row even for an item with three images.
		return imgAble && item.image() != null && item.image().size() > 0 ? TYPE_PIC : TYPE_NOPIC;
	}

	@Override
	View getCurrentView(int position, View convertView, ViewHolder holder) {
		View v = inflateRow(getItemViewType(position) == TYPE_PIC ? layoutPic : layoutNoPic, holder);
		holder.iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
		holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
		holder.answercount = (TextView) v.findViewById(R.id.tv_fav_count);
		holder.sameaskcount = (TextView) v.findViewById(R.id.tv_comment_count);
		return v;
	}

	@Override
	void setViewData(int position, ViewHolder holder) {
		bindRow(position, holder);
		SearchResultItem item = datas.get(position);
		if (holder.iv_pic != null)
			showImage(holder.iv_pic, item.image().get(0));
		if (holder.tv_name != null)
			holder.tv_name.setText(item.userNick());
		if (holder.answercount != null)
			holder.answercount.setText(String.valueOf(item.favoriteCount()));
		if (holder.sameaskcount != null)
			holder.sameaskcount.setText(String.valueOf(item.commentCount()));
	}
}
