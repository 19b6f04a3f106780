package com.veldania.souyue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.LoadingDataListener;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the subscription list adapters. It holds the result rows, adds a footer row that asks
 * its LoadingDataListener for the next page while more exist, and reuses rows through their
 * ViewHolder tag. Subclasses build a row in getCurrentView and fill it in setViewData; item rows
 * take view types below maxCount, the footer takes maxCount.
 */
public abstract class SouyueAdapter extends BaseAdapter {

	protected Context context;
	protected AQuery aq;
	protected List<SearchResultItem> datas = new ArrayList<SearchResultItem>();
	/** Set before a pull-down refresh: the next addDatas replaces the rows. */
	public boolean isRefresh;
	protected boolean imgAble;
	/**
	 * While false there is no footer and no further page requests.
	 */
	private boolean hasMore;
	/**
	 * True from a footer request until the next addMore, so redrawing the footer does not ask
	 * again.
	 */
	private boolean isLoading;
	/**
	 * Default 1: items take type 0 and the footer type 1. Subclasses with more item kinds raise
	 * it.
	 */
	private int maxCount = 1;
	private String channelTime;
	private LoadingDataListener loadingDataListener;

	public SouyueAdapter(Context context) {
		this.context = context;
		aq = new AQuery(context);
	}

	public static class ViewHolder {
		public SearchResultItem searchResultItem;
		public TextView title, desc, date, source, marked, answercount, sameaskcount, tv_name;
		public ImageView iv_item, iv_pic, iv_marked;
		public String descTxt;
	}

	abstract View getCurrentView(int position, View convertView, ViewHolder holder);

	abstract void setViewData(int position, ViewHolder holder);

	@Override
	public int getCount() {
		// For example, 20 rows with more to come gives 21, and position 20 is the footer.
		return datas.size() + (hasMore ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// Valid only below dataSize(); the footer position has no item.
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Types run from 0 to maxCount, so the count is one more.
		return maxCount + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// Subclasses with several item kinds override this for item positions, and must keep their
		// values below maxCount.
		return position < datas.size() ? 0 : maxCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= datas.size()) {
			// The footer shows while the next page loads; it asks only once per page.
			if (!isLoading && loadingDataListener != null) {
				isLoading = true;
				// The request starts at the rows loaded so far: 20 rows ask from 20.
				loadingDataListener.loadDataMore(loadMoreStart(), "");
			}
			// A recycled view here is always a footer, since the footer has its own view type.
			return convertView != null ? convertView : inflateView(R.layout.refresh_footer);
		}
		ViewHolder holder;
		// Rows built by getCurrentView carry their ViewHolder as the tag; any other view is
		// rebuilt.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			holder = new ViewHolder();
			convertView = getCurrentView(position, convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setViewData(position, holder);
		return convertView;
	}

	/** Where the next page starts: the rows loaded so far. */
	long loadMoreStart() {
		return datas.size();
	}

	View inflateView(int layout) {
		// Inflated without a parent, so the layout_ attributes on the root are not applied.
		return LayoutInflater.from(context).inflate(layout, null);
	}

	/** Inflates a row and finds the views rows share: title, description, date, source, picture. */
	View inflateRow(int layout, ViewHolder holder) {
		View v = inflateView(layout);
		holder.title = (TextView) v.findViewById(R.id.tv_item_title);
		holder.desc = (TextView) v.findViewById(R.id.tv_item_description);
		holder.date = (TextView) v.findViewById(R.id.item_date);
		holder.source = (TextView) v.findViewById(R.id.item_source);
		holder.iv_item = (ImageView) v.findViewById(R.id.iv_item_img);
		return v;
	}

	/** Fills the shared views the row has from the item at position. */
	void bindRow(int position, ViewHolder holder) {
		SearchResultItem item = datas.get(position);
		holder.searchResultItem = item;
		if (holder.title != null)
			holder.title.setText(item.title());
		if (holder.desc != null)
			holder.desc.setText(StringUtils.truncate(replaceAllNR(item.description()), 60));
		if (holder.date != null)
			holder.date.setText(StringUtils.convertDate(item.date()));
		if (holder.source != null)
			holder.source.setText(item.source());
		if (holder.iv_item != null)
			showImage(holder.iv_item, item.image() != null && item.image().size() > 0 ? item.image().get(0) : null);
		// Runs last, on whichever of title and description the row has.
		updateItemColor(holder);
	}

	/** Shows the picture at url when pictures are on and there is one; hides the view otherwise. */
	void showImage(ImageView iv, String url) {
		boolean show = imgAble && !TextUtils.isEmpty(url);
		iv.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show)
			aq.id(iv).image(url, true, true, 0, 0, null, -1);
	}

	/** Grey text for rows already read. */
	void updateItemColor(ViewHolder holder) {
		boolean read = holder.searchResultItem.hasRead();
		if (holder.title != null)
			holder.title.setTextColor(read ? 0xff8d8e8d : 0xff303030);
		if (holder.desc != null)
			holder.desc.setTextColor(read ? 0xff8d8e8d : 0xff5c5c5c);
	}

	String replaceAllNR(String s) {
		// Each CR and LF is dropped without a space, so "a\nb" gives "ab".
		return s == null ? "" : s.replaceAll("[\\r\\n]", "");
	}

	void setMaxCount(int maxCount) {
		// ListView reads getViewTypeCount when the adapter is set, so call this before then.
		this.maxCount = maxCount;
	}

	public void setImgAble(boolean imgAble) {
		this.imgAble = imgAble;
	}

	public void setLoadingDataListener(LoadingDataListener loadingDataListener) {
		this.loadingDataListener = loadingDataListener;
	}

	public boolean getHasMoreItems() {
		return hasMore;
	}

	public void setHasMoreItems(boolean hasMore) {
		// No notify; the footer appears or goes at the next redraw.
		this.hasMore = hasMore;
	}

	public String getChannelTime() {
		return channelTime;
	}

	public void setChannelTime(String channelTime) {
		this.channelTime = channelTime;
	}

	public List<SearchResultItem> getDatas() {
		// The live list, not a copy.
		return datas;
	}

	public int dataSize() {
		return datas.size();
	}

	public void clearDatas() {
		// No notify; the caller redraws.
		datas.clear();
	}

	public void addDatas(List<SearchResultItem> items) {
		// A refresh drops the old rows once; after that this acts as addMore.
		if (isRefresh) {
			datas.clear();
			isRefresh = false;
		}
		addMore(items);
	}

	public void addMore(List<SearchResultItem> items) {
		if (items != null)
			datas.addAll(items);
		// Footer requests reopen whether or not any items came; a null list adds nothing.
		isLoading = false;
		notifyDataSetChanged();
	}
}
