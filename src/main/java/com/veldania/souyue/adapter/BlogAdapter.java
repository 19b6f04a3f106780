package com.veldania.souyue.adapter;

import android.content.Context;

/**
 * Blog posts: the plain result row (title, description, date, blog name, first picture).
 */
public class BlogAdapter extends CommonAdapter {

	/**
	 * Adds nothing: rows use CommonAdapter's list_item_common layout and binding.
	 */
	public BlogAdapter(Context context) {
		super(context);
	}
}
