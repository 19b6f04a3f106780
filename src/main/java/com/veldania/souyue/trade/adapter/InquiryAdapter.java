package com.veldania.souyue.trade.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.model.InquiryMsg;

/**
 * Rows of the inquiries sent to the user: title (bold while unread), date and text; each row's
 * tag is a ViewHolder with the ids that open the inquiry.
 */
public class InquiryAdapter extends TradeRowsAdapter<InquiryMsg> {

	public static class ViewHolder {
		public String formatMsgId;
		public String receiverUid;
		public String publishUid;
	}

	public InquiryAdapter(Context context) {
		super(context, R.layout.trade_inquiry_for_me_item);
	}

	@Override
	protected void bind(View row, InquiryMsg msg) {
		// A fresh holder on every bind, so a reused row never keeps another inquiry's ids.
		ViewHolder holder = new ViewHolder();
		holder.formatMsgId = msg.formatMsgId;
		holder.receiverUid = msg.receiverUid;
		holder.publishUid = msg.publishUid;
		row.setTag(holder);
		TextView title = (TextView) row.findViewById(R.id.tv_item_title);
		title.setText(msg.title);
		// isread 0 means unread. It is set on every bind so a reused row loses its bold once the
		// inquiry is read.
		title.getPaint().setFakeBoldText(msg.isread == 0);
		((TextView) row.findViewById(R.id.tv_item_date)).setText(msg.date);
		((TextView) row.findViewById(R.id.tv_inquiry_content)).setText(msg.content);
	}
}
