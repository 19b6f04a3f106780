package com.veldania.souyue.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.model.InquiryMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the inquiries sent to the user: title (bold while unread), date and text; each row's
 * tag is a ViewHolder with the ids that open the inquiry.
 */
public class InquiryAdapter extends BaseAdapter {

	public static class ViewHolder {
		public String formatMsgId;
		public String receiverUid;
		public String publishUid;
	}

	private final Context context;
	private final List<InquiryMsg> inquiries = new ArrayList<InquiryMsg>();

	public InquiryAdapter(Context context) {
		this.context = context;
	}

	public void clearData() {
		inquiries.clear();
		notifyDataSetChanged();
	}

	public void addToEnd(List<InquiryMsg> more) {
		inquiries.addAll(more);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return inquiries.size();
	}

	@Override
	public InquiryMsg getItem(int position) {
		return inquiries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.trade_inquiry_for_me_item, parent, false);
		InquiryMsg msg = inquiries.get(position);
		ViewHolder holder = new ViewHolder();
		holder.formatMsgId = msg.formatMsgId;
		holder.receiverUid = msg.receiverUid;
		holder.publishUid = msg.publishUid;
		row.setTag(holder);
		TextView title = (TextView) row.findViewById(R.id.tv_item_title);
		title.setText(msg.title);
		title.getPaint().setFakeBoldText(msg.isread == 0);
		((TextView) row.findViewById(R.id.tv_item_date)).setText(msg.date);
		((TextView) row.findViewById(R.id.tv_inquiry_content)).setText(msg.content);
		return row;
	}
}
