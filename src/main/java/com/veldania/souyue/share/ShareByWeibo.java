package com.veldania.souyue.share;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.veldania.souyue.content.ShareContent;

/**
 * Shares to the weibo app. No weibo sign-in is kept here (the sign-in SDK is a stand-in).
 */
public class ShareByWeibo {

	private static final ShareByWeibo instance = new ShareByWeibo();

	public static ShareByWeibo getInstance() {
		return instance;
	}

	/** @return the sign-in handler that the caller hands its activity results to */
	public SsoHandler share(Activity activity, ShareContent content) {
		// The text goes straight to the weibo app; a missing app gives a toast.
		ShareByEmailOrOther.shareToApp(activity, "com.sina.weibo", content);
		// A new handler on every call; this class keeps no reference to it.
		return new SsoHandler();
	}

	/** Forgets the weibo sign-in; there is none kept. */
	public void unAuth2(Context context) {
	}
}
