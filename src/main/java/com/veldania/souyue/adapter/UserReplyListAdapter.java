/*
 * Binds comments from a caller-owned list to user_reply_item rows. Each row is tagged with a
 * ViewHolder that caches its four text views and the comment last bound to it. addItem and
 * clearNotices change that list without notifying, so callers call notifyDataSetChanged
 * afterwards.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.Comment;
import com.veldania.souyue.utils.StringUtils;

import java.util.List;

/**
 * The user's comments, or the replies to them: each row shows the article, who wrote, when and
 * what; its tag (a ViewHolder) names the comment.
 */
public class UserReplyListAdapter extends BaseAdapter {

	public static class ViewHolder {
		/**
		 * This is refreshed on every bind, so whoever reads a recycled row's tag gets the comment
		 * it shows now, not the one it first held.
		 */
		public Comment comment;
		TextView title, nickname, time, content;
	}

	private final Context context;
	private final List<Comment> comments;

	public UserReplyListAdapter(Context context, List<Comment> comments) {
		this.context = context;
		this.comments = comments;
	}

	public void addItem(Comment comment) {
		comments.add(comment);
	}

	public void clearNotices() {
		comments.clear();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only freshly inflated rows get a holder. A recycled row is expected to carry the holder
		// set here, which holds because this adapter inflates only this one layout.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.user_reply_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_user_reply_item_first);
			holder.nickname = (TextView) convertView.findViewById(R.id.tv_user_reply_item_second);
			holder.time = (TextView) convertView.findViewById(R.id.tv_user_reply_comment_times);
			holder.content = (TextView) convertView.findViewById(R.id.tv_user_reply_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.comment = comments.get(position);
		holder.title.setText(holder.comment.title());
		holder.nickname.setText(holder.comment.nickname());
		holder.time.setText(StringUtils.toYMHS(holder.comment.date()));
		holder.content.setText(holder.comment.content());
		return convertView;
	}
}
