/*
 * Lists notices fetched once when the fragment's activity is created: onActivityCreated sets the
 * empty text and calls load, which asks Http for the list from start 0 with this fragment as the
 * listener. A reply lands in noticeListSuccess, which builds a fresh adapter over the returned
 * items; a failure lands in onHttpError. A subclass changes only the empty-text resource, through
 * the package constructor, and the request, by overriding load.
 */
package com.veldania.souyue.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.Notice;
import com.veldania.souyue.module.NoticeList;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;

/**
 * The system's pushed notices, newest first (the first tab of FragmentMsgPushHistoryActivity);
 * UserPushHistoryFragment lists the pushes of other users the same way.
 */
public class SysPushHistoryFragment extends ListFragment implements IHttpListener {

	private final int emptyText;

	public SysPushHistoryFragment() {
		// The no-argument constructor is the one the system calls when it rebuilds the fragment,
		// so it fixes the system-notice empty text.
		this(R.string.msgPushHistoryActivity_msgpush_empty);
	}

	SysPushHistoryFragment(int emptyText) {
		this.emptyText = emptyText;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText(getString(emptyText));
		load(new Http(this), SYUserManager.getInstance().getToken());
	}

	void load(Http http, String token) {
		http.noticeList(token, 0L);
	}

	public void noticeListSuccess(NoticeList list) {
		// Each reply replaces the adapter whole, so a repeated load shows only the newest answer
		// and never appends to the old rows.
		setListAdapter(new ArrayAdapter<Notice>(getActivity(), R.layout.msgpush_history_item, list.items()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getActivity().getLayoutInflater().inflate(R.layout.msgpush_history_item, parent,
							false);
				}
				Notice notice = getItem(position);
				((TextView) convertView.findViewById(R.id.tv_msgpush_history_item_title)).setText(notice.title());
				((TextView) convertView.findViewById(R.id.tv_msgpush_history_item_content)).setText(notice.content());
				((TextView) convertView.findViewById(R.id.tv_msgpush_history_item_nick)).setText(notice.nickname());
				((TextView) convertView.findViewById(R.id.tv_msgpush_history_item_time)).setText(StringUtils
						.toYMHS(notice.date()));
				return convertView;
			}
		});
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus as) {
		// The empty text becomes the network error, and setListShown(true) swaps the list's
		// progress spinner for that text, so a failed load shows the message instead of spinning
		// on.
		setEmptyText(getString(R.string.netError_tips));
		setListShown(true);
	}
}
