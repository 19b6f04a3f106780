package com.veldania.souyue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.HomePageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's left menu: the menu entries the server gives, a header (an entry with no
 * category), then the user's own subscriptions. One entry is selected; the messaging entry shows
 * the unread message count.
 */
public class LeftMenuAdapter extends BaseAdapter {

	private final Context context;
	private final List<HomePageItem> items = new ArrayList<HomePageItem>();
	public int selectedPosition;
	/**
	 * "0" means no unread messages, and the bubble stays hidden.
	 */
	private String bubleText = "0";

	public LeftMenuAdapter(Context context) {
		this.context = context;
	}

	/** The menu entries, followed by the header of the user's subscriptions. */
	public void setData(List<HomePageItem> menu) {
		// No notifyDataSetChanged here; the list shows the change at the next addData or
		// setSelectedPosition.
		items.clear();
		items.addAll(menu);
		// The header has no category, which is what getItemViewType uses to tell it apart.
		HomePageItem header = new HomePageItem();
		header.title_$eq(context.getString(R.string.leftmenu_sub_header));
		items.add(header);
	}

	/** The user's subscriptions, after the header. */
	public void addData(List<HomePageItem> subscriptions) {
		items.addAll(subscriptions);
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	/** Selects and returns the first entry the home screen shows in place. */
	public HomePageItem getFirstShowItem() {
		for (int i = 0; i < items.size(); i++) {
			String category = items.get(i).category();
			// Only these categories count as shown in place; menu entries of other kinds are
			// passed over.
			if ("system".equals(category) || "group".equals(category) || "rss".equals(category)
					|| "favorite".equals(category) || "trade".equals(category)) {
				selectedPosition = i;
				return items.get(i);
			}
		}
		// With none of them present, the first entry is taken. After setData the list holds at
		// least the header, so index 0 exists.
		selectedPosition = 0;
		return items.get(0);
	}

	/**
	 * Selects and returns the entry of the same kind and title as item (a reload gives new
	 * entries), or the first shown one when it is gone.
	 */
	public HomePageItem setSelectedItem(HomePageItem item) {
		for (int i = 0; i < items.size(); i++) {
			HomePageItem each = items.get(i);
			// Entries are matched by value, not identity, because a reload makes new objects.
			// TextUtils.equals treats two nulls as equal.
			if (TextUtils.equals(each.category(), item.category())
					&& TextUtils.equals(each.title(), item.title())) {
				selectedPosition = i;
				return each;
			}
		}
		return getFirstShowItem();
	}

	public void setBubleText(String bubleText) {
		// No notify; the new count shows at the next redraw.
		this.bubleText = bubleText;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public HomePageItem getItem(int position) {
		return items.get(position);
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
		return TextUtils.isEmpty(items.get(position).category()) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomePageItem item = items.get(position);
		boolean header = getItemViewType(position) == 1;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					header ? R.layout.action_list_item_two : R.layout.action_list_item, parent, false);
		}
		if (header) {
			((TextView) convertView.findViewById(R.id.tv_group_title)).setText(item.title());
			return convertView;
		}
		((TextView) convertView.findViewById(R.id.tv_item)).setText(item.title());
		TextView bubble = (TextView) convertView.findViewById(R.id.tv_number);
		// Only the "im" entry shows the bubble, and only while the count is not "0".
		boolean showBubble = "im".equals(item.category()) && !"0".equals(bubleText);
		bubble.setVisibility(showBubble ? View.VISIBLE : View.GONE);
		bubble.setText(bubleText);
		// Set on every bind, because a recycled row may have been the selected one.
		convertView.setSelected(position == selectedPosition);
		return convertView;
	}
}
