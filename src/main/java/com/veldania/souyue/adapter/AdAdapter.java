/*
 * Feeds a list of ad items into two row layouts chosen by category. Category 1 gets the picture
 * layout, with its image loaded by AQuery, and any other category gets the text layout with a
 * description. setDatas swaps in the caller's list and redraws.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.AdListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended-companies tab: picture rows (category 1: picture and title) and text rows
 * (title and description).
 */
public class AdAdapter extends BaseAdapter {

	private static final int CATEGORY_PIC = 1;
	private Context context;
	private AQuery aq;
	private List<AdListItem> datas = new ArrayList<AdListItem>();

	public AdAdapter(Context context) {
		this.context = context;
		aq = new AQuery(context);
	}

	public void setDatas(List<AdListItem> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public AdListItem getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The two view types make the list hand getView only recycled rows of the same layout, so
		// a convertView always has the views the branch below looks up.
		return datas.get(position).category() == CATEGORY_PIC ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdListItem item = datas.get(position);
		boolean pic = getItemViewType(position) == 1;
		// Rows are inflated without a parent and keep no holder, so their views are found again on
		// every bind.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(pic ? R.layout.list_item_ad_pic : R.layout.list_item_ad_nopic, null);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title());
		if (pic)
			aq.id((ImageView) convertView.findViewById(R.id.iv_image)).image(item.image(), true, true, 0, 0, null, -1);
		else
			((TextView) convertView.findViewById(R.id.tv_description)).setText(item.description());
		return convertView;
	}
}
