/*
 * Wraps a ShareMenu pop-up and turns the value of the picked row into one share call for the held
 * content. The menu is shown through showPullUp or showAsDropDown, and a pick dismisses it before
 * sharing. The weibo sharer's SsoHandler is kept so that the activity's onActivityResult,
 * forwarded here, can finish that sign-in.
 */
package com.veldania.souyue.enterprise.api;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.veldania.souyue.content.ShareContent;
import com.veldania.souyue.share.ShareByEmailOrOther;
import com.veldania.souyue.share.ShareByTencentWeiboSSO;
import com.veldania.souyue.share.ShareByWeibo;
import com.veldania.souyue.share.ShareByWeixin;
import com.veldania.souyue.share.ShareMenu;

/**
 * The share targets as a pop-up; the one picked shares the content (weibo, WeChat friend or
 * moments, e-mail, SMS, Tencent weibo).
 */
public class SharePopMenu implements AdapterView.OnItemClickListener {

	private final Activity activity;
	private final ShareContent content;
	private final ShareMenu menu;
	/**
	 * Set only when weibo is picked, so onActivityResult does nothing before that.
	 */
	private SsoHandler ssoHandler;

	public SharePopMenu(Activity activity, ShareContent content) {
		this.activity = activity;
		this.content = content;
		menu = new ShareMenu(activity, false, false, content.getTitle());
		menu.setOnItemClickListener(this);
	}

	/** Shows the menu rising above parent. */
	public void showPullUp(View parent) {
		// Set before showing so that the menu opens upward from parent.
		menu.popupWindow.isPullUp = true;
		menu.showAsDropDown(parent, true);
	}

	public void showAsDropDown(View anchor, int xoff, int yoff, boolean animate) {
		menu.popupWindow.showAsDropDown(anchor, xoff, yoff);
	}

	/** Passes the weibo sign-in's answer on. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismissed first, so the menu closes even for a value that has no case below.
		menu.dismiss();
		// Switches on the row's Integer value, not on its position; values with no case, such as
		// 6, share nothing.
		switch ((Integer) parent.getItemAtPosition(position)) {
		case 1:
			ssoHandler = ShareByWeibo.getInstance().share(activity, content);
			break;
		case 2:
			ShareByWeixin.getInstance().share(content, false);
			break;
		case 3:
			ShareByWeixin.getInstance().share(content, true);
			break;
		case 4:
			ShareByEmailOrOther.shareByEmail(activity, content);
			break;
		case 5:
			ShareByEmailOrOther.shareBySMS(activity, content);
			break;
		case 7:
			ShareByTencentWeiboSSO.getInstance().share(activity, content);
			break;
		}
	}
}
