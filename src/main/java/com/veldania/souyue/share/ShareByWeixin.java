package com.veldania.souyue.share;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.content.ShareContent;

/**
 * Shares to the WeChat app, to a friend or to the moments.
 */
public class ShareByWeixin {

	private static final ShareByWeixin instance = new ShareByWeixin();

	public static ShareByWeixin getInstance() {
		return instance;
	}

	/** @param toMoments true for the moments, false for a friend (the app asks which) */
	public void share(ShareContent content, boolean toMoments) {
		// The application is the context here, so shareToApp's NEW_TASK flag is what allows
		// starting the activity.
		ShareByEmailOrOther.shareToApp(MainApplication.getInstance(), "com.tencent.mm", content);
	}
}
