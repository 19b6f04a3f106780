package com.veldania.souyue.share;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A pop-up grid of share targets. Its adapter's items are the targets' ids: 0 digest, 1 weibo,
 * 2 WeChat friend, 3 WeChat moments, 4 e-mail, 5 SMS, 6 Renren, 7 Tencent weibo, 8 friends in
 * the app.
 */
public class ShareMenu {

	/** The window; isPullUp shows it rising above the anchor instead of below it. */
	public final Popup popupWindow;
	/**
	 * Kept so the listener and adapter come from the very grid the popup shows.
	 */
	private final GridView grid;

	public static class Popup extends PopupWindow {
		public boolean isPullUp;

		Popup(View content) {
			// The last argument makes the popup focusable, so touches outside it and the back key
			// dismiss it. A background drawable is required for outside touches to dismiss it on
			// older Android.
			super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			setBackgroundDrawable(new ColorDrawable(0xffeeeeee));
			setOutsideTouchable(true);
		}
	}

	/**
	 * @param withRenren whether Renren is among the targets
	 * @param withCode   kept as callers pass it
	 * @param keyword    what is shared about
	 */
	public ShareMenu(Activity activity, boolean withRenren, boolean withCode, String keyword) {
		grid = new GridView(activity);
		grid.setNumColumns(4);
		grid.setAdapter(targets(activity, withRenren));
		popupWindow = new Popup(grid);
	}

	/** The targets, each shown by its name, the adapter's item being its id. */
	static ArrayAdapter<Integer> targets(Context context, boolean withRenren) {
		Resources res = context.getResources();
		// names and links are paired arrays and must be the same length: position i shows names[i]
		// and carries id links[i].
		final String[] names = res.getStringArray(withRenren ? R.array.share_names2 : R.array.share_names);
		int[] links = res.getIntArray(withRenren ? R.array.share_links2 : R.array.share_links);
		List<Integer> ids = new ArrayList<Integer>();
		for (int id : links) {
			ids.add(id);
		}
		return new ArrayAdapter<Integer>(context, R.layout.sharemenu_item, ids) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The item layout's root must be a TextView, because ArrayAdapter is given no text
				// view id.
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setText(names[position]);
				return tv;
			}
		};
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		grid.setOnItemClickListener(listener);
	}

	public ListAdapter getAdapter() {
		return grid.getAdapter();
	}

	/** @param animate kept as callers pass it */
	public void showAsDropDown(View anchor, boolean animate) {
		if (popupWindow.isPullUp) {
			// Bottom gravity with a y offset of the anchor's height. For example, a 120 px anchor
			// puts the popup's bottom edge 120 px above the bottom of the screen.
			popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, anchor.getHeight());
		} else {
			popupWindow.showAsDropDown(anchor);
		}
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
