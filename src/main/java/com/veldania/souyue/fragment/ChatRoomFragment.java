package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * A search-result tab for the keyword's chat-room page; the trade home hands it the keyword and srpId.
 */
@SuppressLint("ValidFragment")
public class ChatRoomFragment extends SRPFragment {

	public String keyword;
	public String srpId;

	public ChatRoomFragment(Context context, NavigationBar nav) {
		super(context, nav);
	}
}
