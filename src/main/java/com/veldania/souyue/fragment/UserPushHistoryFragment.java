package com.veldania.souyue.fragment;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.NoticeList;
import com.veldania.souyue.net.Http;

/**
 * The news other users pushed to the keywords the user subscribes to, newest first, each with its
 * sender.
 */
public class UserPushHistoryFragment extends SysPushHistoryFragment {

	public UserPushHistoryFragment() {
		super(R.string.msgpush_user_empty);
	}

	@Override
	void load(Http http, String token) {
		// This asks another endpoint. Its answer arrives in noticeUserListSuccess, not
		// noticeListSuccess.
		http.noticeUserList(token, 0L);
	}

	/**
	 * The answer is shown exactly as the system notices are.
	 */
	public void noticeUserListSuccess(NoticeList list) {
		noticeListSuccess(list);
	}
}
