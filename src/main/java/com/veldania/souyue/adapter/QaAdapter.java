/*
 * Builds question rows from list_item_q_a with inflateView, finding its own views rather than the
 * shared ones. It fills them from the item: description, asker name, date and the answer and
 * same-question counts.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.utils.StringUtils;

/**
 * Questions of a Q&A tab: the question, who asked it and when, and its answer and same-question
 * counts.
 */
public class QaAdapter extends SouyueAdapter {

	public QaAdapter(Context context) {
		super(context);
	}

	@Override
	View getCurrentView(int position, View convertView, ViewHolder holder) {
		// No title view is looked up, so holder.title stays null and updateItemColor greys only
		// the description.
		View v = inflateView(R.layout.list_item_q_a);
		holder.desc = (TextView) v.findViewById(R.id.tv_item_description);
		holder.tv_name = (TextView) v.findViewById(R.id.tv_qa_item_author);
		holder.date = (TextView) v.findViewById(R.id.tv_qa_item_date);
		holder.answercount = (TextView) v.findViewById(R.id.tv_item_answer_count);
		holder.sameaskcount = (TextView) v.findViewById(R.id.tv_item_sameask_count);
		return v;
	}

	@Override
	void setViewData(int position, ViewHolder holder) {
		SearchResultItem item = datas.get(position);
		// This must be stored before updateItemColor, which reads hasRead from
		// holder.searchResultItem.
		holder.searchResultItem = item;
		holder.desc.setText(item.description());
		// A missing user leaves the author empty.
		holder.tv_name.setText(item.user() != null ? item.user().name() : "");
		holder.date.setText(StringUtils.convertDate(item.date()));
		holder.answercount.setText(String.valueOf(item.answerCount()));
		holder.sameaskcount.setText(String.valueOf(item.sameAskCount()));
		updateItemColor(holder);
	}
}
