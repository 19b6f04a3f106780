package com.veldania.souyue.share;

import android.app.Activity;
import android.content.Context;

import com.veldania.souyue.content.ShareContent;

/**
 * Shares to the Renren app. No sign-in is kept here.
 */
public class ShareByRenren {

	private static final ShareByRenren instance = new ShareByRenren();

	public static ShareByRenren getInstance() {
		return instance;
	}

	/** The Renren session. */
	public static ShareByRenren getRenren(Context context) {
		// context is unused; every caller gets the same shared instance.
		return instance;
	}

	public void share(Activity activity, ShareContent content) {
		// The package name is fixed; without that app installed the user only sees a toast.
		ShareByEmailOrOther.shareToApp(activity, "com.renren.mobile.android", content);
	}

	/** Ends the Renren session; there is none kept. */
	public void logout() {
	}
}
