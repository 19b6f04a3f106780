package com.veldania.souyue.share;

import android.app.Activity;
import android.content.Context;

import com.veldania.souyue.content.ShareContent;

/**
 * Shares to the Tencent weibo app. No sign-in is kept here.
 */
public class ShareByTencentWeiboSSO {

	private static final ShareByTencentWeiboSSO instance = new ShareByTencentWeiboSSO();

	public static ShareByTencentWeiboSSO getInstance() {
		return instance;
	}

	public void share(Activity activity, ShareContent content) {
		// Goes only to the app with this package; when it is missing, shareToApp shows a toast
		// instead.
		ShareByEmailOrOther.shareToApp(activity, "com.tencent.WBlog", content);
	}

	/** Forgets the sign-in; there is none kept. */
	public void clearOAuth2(Context context) {
	}
}
