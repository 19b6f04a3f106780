package com.veldania.souyue.im.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tuita.sdk.im.db.module.Config;

/**
 * The messaging service's interface (Imservice's binder). The service runs in the app's own
 * process, so a bound binder is always the service's own object and calls go to it directly.
 */
public interface ImAidlService extends IInterface {

	/** Connects the signed-in user to the messaging server. */
	void im_connect() throws RemoteException;

	/** The messaging store's settings record (the message bubble count). */
	Config db_getConfig() throws RemoteException;

	abstract class Stub extends Binder implements ImAidlService {

		private static final String DESCRIPTOR = "com.veldania.souyue.im.aidl.ImAidlService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ImAidlService asInterface(IBinder obj) {
			return obj == null ? null : (ImAidlService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
