package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.AdList;
import com.veldania.souyue.module.AdListItem;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class LongTengActivity extends RightSwipeActivity implements
		IHttpListener {

	private AQuery aq;
	private Http http;
	private AdAdapter adapter;

	private List<AdListItem> list;
	private PullToRefreshListView lv_ad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.longteng);
		list = new ArrayList<AdListItem>();
		// The pull-to-refresh list gets the adapter before any data arrives, so getCount is 0
		// until adListSuccess fills the list.
		lv_ad = (PullToRefreshListView) findViewById(R.id.lv_ad);
		adapter = new AdAdapter();
		lv_ad.setAdapter(adapter);

		String keyword = getIntent().getStringExtra("keyword");
		String srpId = getIntent().getStringExtra("srpId");

		aq = new AQuery(this);
		http = new Http(this);
		// The last argument is passed as 0; only this one request is made, and no paging follows
		// it.
		http.adList(keyword, srpId, 0);

		((TextView) findViewById(R.id.activity_bar_title)).setText("\u9f99\u97ec\u63a8\u5e7f");
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus as) {
	}

	/**
	 * New items are appended and never cleared, so each call adds to what is already shown. An
	 * empty result leaves the list unchanged.
	 */
	public void adListSuccess(AdList list) {
		if (list.list().size() > 0)
			this.list.addAll(list.list());
		// The adapter refresh is posted to the UI thread, so this callback may run on any thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				adapter.notifyDataSetChanged();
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
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * An out-of-range position falls back to type 1 (picture row) instead of calling list.get
		 * and throwing.
		 */
		@Override
		public int getItemViewType(int position) {
			return list.size() > 0 && list.size() - 1 >= position ? list.get(
					position).category() : 1;
		}

		/**
		 * This must stay greater than every value getItemViewType can return. Categories 1 and 2
		 * are the ones handled in getView.
		 */
		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final AdListItem adListItem = list.get(position);
			// Layouts are inflated only for new rows. Recycled rows keep the layout the ListView
			// picked for the same view type.
			if (convertView == null) {
				if (getItemViewType(position) == 1)
					convertView = View.inflate(LongTengActivity.this,
							R.layout.list_item_ad_pic, null);
				else if (getItemViewType(position) == 2)
					convertView = View.inflate(LongTengActivity.this,
							R.layout.list_item_ad_nopic, null);
			}
			if (getItemViewType(position) == 1) {
				ImageView image = (ImageView) convertView
						.findViewById(R.id.iv_image);
				TextView title = (TextView) convertView
						.findViewById(R.id.tv_title);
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
			// The listener is set again on every bind because a recycled row would otherwise open
			// the previous item's url.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Rows without a url ignore taps.
					if (!TextUtils.isEmpty(adListItem.url())) {
						Intent intent = new Intent();
						intent.setClass(LongTengActivity.this,
								WebSrcViewActivity.class);
						intent.putExtra("source_url", adListItem.url());
						startActivity(intent);
						overridePendingTransition(R.anim.left_in,
								R.anim.left_out);
					}
				}
			});
			return convertView;
		}
	}
}
