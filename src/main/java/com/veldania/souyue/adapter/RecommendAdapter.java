package com.veldania.souyue.adapter;

import android.content.Context;

import com.veldania.liuchenghua02.R;

/**
 * Picked posts: news rows that also show the poster and the favourite and comment counts.
 */
public class RecommendAdapter extends NewsListAdapter {

	public RecommendAdapter(Context context) {
		// Same binding and view types as news rows, with its own two layouts.
		super(context, R.layout.list_item_recommend_nopic, R.layout.list_item_recommend_pic);
	}
}
