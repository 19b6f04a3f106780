package com.veldania.souyue.service;

import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.module.PushInfo;
import com.veldania.souyue.slotmachine.activity.TigerGameActivity;

import java.io.Serializable;

/**
 * Opens what a push message handed to the home screen names.
 */
public class StartActivityServiceTwo {

	/** A "slot" message opens the slot machine at its draw record; anything else opens nothing. */
	public static void onStart(Serializable pushInfo, Context context) {
		// instanceof also rejects null, so a missing extra opens nothing; a null slot simply fails
		// the comparison.
		if (pushInfo instanceof PushInfo && "slot".equals(((PushInfo) pushInfo).getSlot())) {
			// No NEW_TASK flag is added, so context has to be an activity.
			Intent intent = new Intent(context, TigerGameActivity.class);
			intent.putExtra(TigerGameActivity.RECORD_ID_SLOT, ((PushInfo) pushInfo).pushId());
			context.startActivity(intent);
		}
	}
}
