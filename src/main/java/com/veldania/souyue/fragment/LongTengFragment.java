/*
 * Fetches the keyword's ads, appends them to list and redraws AdAdapter, which reads list
 * directly. Each item's category picks its row: 1 has a picture loaded through AQuery, and 2 has a
 * title and a description. A tap on a row whose url is not empty opens that url in
 * WebSrcViewActivity.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.AdList;
import com.veldania.souyue.module.AdListItem;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyword's ads list (keyword, srpId), a tab of its search-result page; LongTengActivity shows
 * it on its own.
 */
@SuppressLint("ValidFragment")
public class LongTengFragment extends SRPFragment {

	private AQuery aq;
	private final AdAdapter adAdapter = new AdAdapter();

	private final List<AdListItem> list = new ArrayList<AdListItem>();

	public LongTengFragment(Context context, NavigationBar nav) {
		super(context, nav);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.longteng, container, false);
		PullToRefreshListView lv_ad = (PullToRefreshListView) root.findViewById(R.id.lv_ad);
		lv_ad.setAdapter(adAdapter);
		// aq must exist before rows bind, because getView loads pictures through it.
		aq = new AQuery(getActivity());

		((TextView) root.findViewById(R.id.activity_bar_title)).setText("\u9f99\u97ec\u63a8\u5e7f");
		return root;
	}

	@Override
	public void loadData() {
		hasDatas = true;
		// Asks by keyword and srpId for start 0, the only start this class requests.
		new Http(this).adList(keyword, srpId, 0);
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus as) {
	}

	@Override
	public void adListSuccess(AdList list) {
		// Items are appended, not replaced, and an empty answer changes nothing.
		if (list.list().size() > 0)
			this.list.addAll(list.list());
		Activity activity = getActivity();
		// With no activity the items still stay in list, where the adapter finds them when it next
		// draws.
		if (activity == null)
			return;
		// notifyDataSetChanged must run on the UI thread; runOnUiThread posts it there, or runs it
		// at once when already on it.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				adAdapter.notifyDataSetChanged();
			}
		});
	}

	private class AdAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Gives back the position, not the ad; getView reads list itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// A position past the end falls back to type 1: with 3 ads, position 5 gives 1.
			return list.size() > 0 && list.size() - 1 >= position ? list.get(
					position).category() : 1;
		}

		@Override
		public int getViewTypeCount() {
			// ListView needs every value from getItemViewType to lie below this count.
			return 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final AdListItem adListItem = list.get(position);
			// A recycled view comes from the same type, so a new one is inflated only when none is
			// given.
			if (convertView == null) {
				if (getItemViewType(position) == 1)
					convertView = View.inflate(getActivity(),
							R.layout.list_item_ad_pic, null);
				else if (getItemViewType(position) == 2)
					convertView = View.inflate(getActivity(),
							R.layout.list_item_ad_nopic, null);
			}
			if (getItemViewType(position) == 1) {
				ImageView image = (ImageView) convertView
						.findViewById(R.id.iv_image);
				TextView title = (TextView) convertView
						.findViewById(R.id.tv_title);
				// The two true flags let AQuery keep the picture in its memory and file caches.
				aq.id(image).image(adListItem.image(), true, true);
				title.setText(adListItem.title());
			} else if (getItemViewType(position) == 2) {
				TextView title = (TextView) convertView
						.findViewById(R.id.tv_title);
				TextView description = (TextView) convertView
						.findViewById(R.id.tv_description);
				title.setText(adListItem.title());
				description.setText(adListItem.description());
			}
			// Set on every bind so that a recycled row opens its current ad, not the one it showed
			// before.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(adListItem.url())) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								WebSrcViewActivity.class);
						intent.putExtra("source_url", adListItem.url());
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(R.anim.left_in,
								R.anim.left_out);
					}
				}
			});
			return convertView;
		}
	}
}
