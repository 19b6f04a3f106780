/*
 * Starts the push service when a broadcast arrives, setting push test value 2 first, unless
 * preferences are unavailable or pushSwitch is false.
 */
package com.veldania.souyue.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tuita.sdk.PushService;
import com.veldania.souyue.utils.SYSharedPreferences;

/**
 * 开机启动
 */
public class BootCompletedReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	// 设置--开启/关闭推送
    	SYSharedPreferences sysp = SYSharedPreferences.getInstance();
		// An unset pushSwitch defaults to true, so push runs until the user turns it off.
		if(sysp != null && sysp.getBoolean("pushSwitch", true)){
	        PushService.setTest(context, 2);
	        PushService.startService(context);
		}

    }
}
