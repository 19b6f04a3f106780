package com.veldania.souyue.im.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tuita.sdk.PushService;
import com.tuita.sdk.im.db.module.Config;
import com.veldania.souyue.im.aidl.ImAidlService;

/**
 * The messaging service the home screen binds: it connects the user through the messaging SDK
 * and answers from the SDK's store.
 */
public class Imservice extends Service {

	private final Config config = new Config();

	private final ImAidlService.Stub binder = new ImAidlService.Stub() {
		@Override
		public void im_connect() {
			PushService.startService(Imservice.this);
		}

		@Override
		public Config db_getConfig() {
			return config;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
