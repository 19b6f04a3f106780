package com.veldania.souyue.im.services;

import android.os.RemoteException;
import android.util.Log;

import com.tuita.sdk.im.db.module.Config;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.im.aidl.ImAidlService;

/**
 * Calls the bound messaging service (MainApplication.imService); while it isn't bound, calls do
 * nothing and reads give null.
 */
public class ImserviceHelp {

	private static final ImserviceHelp instance = new ImserviceHelp();

	public static ImserviceHelp getInstance() {
		return instance;
	}

	public void im_connect() {
		ImAidlService service = MainApplication.getInstance().imService;
		if (service != null) {
			try {
				service.im_connect();
			} catch (RemoteException e) {
				Log.e("Tuita", "im_connect", e);
			}
		}
	}

	public Config db_getConfig() {
		ImAidlService service = MainApplication.getInstance().imService;
		if (service != null) {
			try {
				return service.db_getConfig();
			} catch (RemoteException e) {
				Log.e("Tuita", "db_getConfig", e);
			}
		}
		return null;
	}
}
