/*
 * Reports a received notification when the stored flag ENABLE_UPLOAD_PUSH_LOG equals "1". Device,
 * network and app version details, the push ID and title from the intent extras, and the current
 * user's name and ID go into one map passed to Http.getNotifitionLog.
 */
package com.veldania.souyue.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldania.souyue.net.DeviceInfo;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;

import java.util.HashMap;
import java.util.Map;

public class NotificationLogReceiver extends BroadcastReceiver {

	public static final String LOGDEFAULT = "1";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		// The flag defaults to "0", so nothing is sent until the preference holds exactly
		// LOGDEFAULT.
		if (!SYSharedPreferences.getInstance()
				.getString("ENABLE_UPLOAD_PUSH_LOG", "0")
				.equals(LOGDEFAULT)) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		//手机型号 
		params.put("model", DeviceInfo.deviceName);
		
		//系统版本号
		params.put("iosVersion",DeviceInfo.osVersion);
		
		//网络类型
        String networkType = DeviceInfo.getNetworkType();
		params.put("netType", networkType);
		
		//网络运营商
		params.put("operators",DeviceInfo.getNetworkOperatorName());
		
		//搜悦版本号
		params.put("syVersion",DeviceInfo.getAppVersion());
		
		Bundle bundle = intent.getExtras();
		String pushMsg = bundle.getString("DATA");
		String[] data = null;
		if(pushMsg != null){
			pushMsg = pushMsg.trim();
			// DATA is split on commas; for example " x,y,42 " is trimmed and split into x, y and
			// 42, and the third field, 42, becomes pushId.
			data = pushMsg.split(",");
		}
		String pushId = "";
		// A missing DATA extra or fewer than three fields sends an empty pushId instead.
		if(data != null && data.length >= 3){
			 pushId = data[2];
		}
	    // 推送ID
		params.put("pushId", pushId);

		String title = bundle.getString("TITLE");
		params.put("title", title);
		
		// 用户昵称
		String userName = SYUserManager.getInstance().getUser().userName();
		params.put("userName",userName);

		// 用户ID
		String userId = SYUserManager.getInstance().getUser().userId() + "";
		params.put("userId",userId);

		new Http(context).getNotifitionLog(params);
	}
	
}
