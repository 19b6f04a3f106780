/*
 * Starts an activity, optionally for a result, and right after the start call sets the
 * left_in/left_out transition so that it applies to that launch.
 */
package com.veldania.souyue.trade.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldania.liuchenghua02.R;

/**
 * 帮助我们处理各种跳转动画
 * 
 */
public class IntentHelper {

	/**
	 * 左明->右向的一些列动画
	 * 
	 * @param ctx
	 * @param intent
	 */
	public static void startActivityWithAnim(Activity ctx, Intent intent) {
		ctx.startActivity(intent);
		ctx.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * 左明->右向的一些列动画
	 * 
	 * @param ctx
	 * @param intent
	 */
	public static void startActivityWithAnim(Context ctx, Intent intent) {
		// This overload casts the context to Activity only for the transition, so a non-Activity
		// context throws ClassCastException after the activity has already been started.
		ctx.startActivity(intent);
		((Activity) ctx).overridePendingTransition(R.anim.left_in,
				R.anim.left_out);
	}

	/**
	 * 左明->右向的一些列动画
	 * 
	 * @param ctx
	 * @param intent
	 * @param requestCode
	 */
	public static void startActivityForResultWithAnim(Activity ctx,
			Intent intent, int requestCode) {
		ctx.startActivityForResult(intent, requestCode);
		ctx.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

}
