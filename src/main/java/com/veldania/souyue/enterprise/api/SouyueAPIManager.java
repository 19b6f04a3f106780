package com.veldania.souyue.enterprise.api;

import android.app.Activity;
import android.content.Context;

import com.veldania.souyue.content.ShareContent;

/**
 * What the enterprise and trade pages ask of the app.
 */
public class SouyueAPIManager {

	/** The share pop-up for content; context is the screen that shows it. */
	public static SharePopMenu getShareMenu(Context context, ShareContent content) {
		return new SharePopMenu((Activity) context, content);
	}
}
