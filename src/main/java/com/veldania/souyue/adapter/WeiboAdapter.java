/*
 * Builds the weibo search list from SearchResultItems, giving each item one of three row kinds:
 * its blogger, its hot topics or a single weibo. getItemViewType decides the kind, getCurrentView
 * inflates the matching layout and setViewData fills it. loadMoreStart tells the base adapter how
 * many weibos have been loaded.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.HotTopic;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.Weibo;
import com.veldania.souyue.utils.StringUtils;

/**
 * A weibo search: the blogger row (name, picture, newest weibo), the hot-topics row, then one
 * row per weibo (text, date, source, first picture). The row kind follows what the item carries.
 */
public class WeiboAdapter extends SouyueAdapter {

	private static final int TYPE_WEIBO = 0;
	private static final int TYPE_BOZHU = 1;
	private static final int TYPE_HOT_TOPICS = 2;

	public WeiboAdapter(Context context) {
		super(context);
		setMaxCount(3);
	}

	@Override
	public int getItemViewType(int position) {
		// Positions past the data, such as a row the base adapter adds, keep the base type.
		if (position >= datas.size())
			return super.getItemViewType(position);
		SearchResultItem item = datas.get(position);
		// A blogger wins over hot topics, which win over a plain weibo.
		if (item.boZhu() != null)
			return TYPE_BOZHU;
		return item.hotTopics() != null ? TYPE_HOT_TOPICS : TYPE_WEIBO;
	}

	@Override
	View getCurrentView(int position, View convertView, ViewHolder holder) {
		int type = getItemViewType(position);
		View v = inflateRow(type == TYPE_BOZHU ? R.layout.list_item_weibo_summary
				: type == TYPE_HOT_TOPICS ? R.layout.list_item_weibo_hot_topic : R.layout.list_item_weibo_normal, holder);
		holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
		return v;
	}

	@Override
	void setViewData(int position, ViewHolder holder) {
		SearchResultItem item = datas.get(position);
		holder.searchResultItem = item;
		switch (getItemViewType(position)) {
		case TYPE_BOZHU:
			holder.tv_name.setText(item.boZhu().user().name());
			showImage(holder.iv_item, item.boZhu().user().image());
			Weibo newest = item.boZhu().newWeibo();
			holder.desc.setText(newest != null ? newest.content() : "");
			break;
		case TYPE_HOT_TOPICS:
			StringBuilder topics = new StringBuilder();
			for (HotTopic topic : item.hotTopics())
				topics.append(topics.length() > 0 ? "  " : "").append(topic.title());
			holder.desc.setText(topics);
			break;
		default:
			Weibo weibo = item.weibo();
			holder.desc.setText(weibo.content());
			holder.date.setText(StringUtils.convertDate(weibo.date()));
			holder.source.setText(weibo.source());
			// The first picture's small version, or null when the weibo has none.
			showImage(holder.iv_item, weibo.image() != null && weibo.image().size() > 0 ? weibo.image().get(0).small() : null);
		}
	}

	/** Only weibo rows count towards the next page; the blogger and topics rows lead each result. */
	@Override
	long loadMoreStart() {
		// With a blogger row, a topics row and 10 weibos this gives 10, not 12.
		int n = 0;
		for (SearchResultItem item : datas)
			if (item.weibo() != null)
				n++;
		return n;
	}
}
