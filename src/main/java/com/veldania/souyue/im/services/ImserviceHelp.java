/*
 * Reaches the bound messaging service through MainApplication.imService, one wrapper method per
 * service call. Each method reads that field anew, so a bind or unbind between two calls is seen
 * by the next one. A RemoteException is logged under the tag "Tuita" and swallowed. Reads then
 * return null, so a null result means either no service is bound or the call failed. Void calls
 * give the caller no sign of whether they reached the service.
 */
package com.veldania.souyue.im.services;

import android.os.RemoteException;
import android.util.Log;

import com.tuita.sdk.im.db.module.Config;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.NewFriend;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.im.aidl.ImAidlService;
import com.veldania.souyue.module.ChatMsgEntity;

import java.util.List;

/**
 * Calls the bound messaging service (MainApplication.imService); while it isn't bound, calls do
 * nothing and reads give null.
 */
public class ImserviceHelp {

	/**
	 * Built eagerly when the class loads; the class holds no state of its own beyond this
	 * instance.
	 */
	private static final ImserviceHelp instance = new ImserviceHelp();

	public static ImserviceHelp getInstance() {
		return instance;
	}

	public void im_connect() {
		// Copied into a local so that the null check and the call use the same reference, even if
		// the field changes in between.
		ImAidlService service = MainApplication.getInstance().imService;
		if (service != null) {
			try {
				service.im_connect();
			} catch (RemoteException e) {
				// The exception is not rethrown, and the method ends as if the service were
				// absent.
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
		// Returns null both when no service is bound and when the remote call failed.
		return null;
	}

	public Contact db_getContactById(long chatId) {
		ImAidlService service = MainApplication.getInstance().imService;
		if (service != null) {
			try {
				return service.db_getContactById(chatId);
			} catch (RemoteException e) {
				Log.e("Tuita", "db_getContactById", e);
			}
		}
		// A null here has a third meaning too: the service returns null when no stored contact has
		// this chatId.
		return null;
	}

	public List<Contact> db_getContacts() {
		ImAidlService service = MainApplication.getInstance().imService;
		if (service != null) {
			try {
				return service.db_getContacts();
			} catch (RemoteException e) {
				Log.e("Tuita", "db_getContacts", e);
			}
		}
		// The service gives an empty list when there are no contacts, so null here only means
		// unbound or failed.
		return null;
	}

	public List<NewFriend> db_getNewFriends() {
		ImAidlService service = MainApplication.getInstance().imService;
		if (service != null) {
			try {
				return service.db_getNewFriends();
			} catch (RemoteException e) {
				Log.e("Tuita", "db_getNewFriends", e);
			}
		}
		return null;
	}

	public List<ChatMsgEntity> db_getMessages(long chatId) {
		ImAidlService service = MainApplication.getInstance().imService;
		if (service != null) {
			try {
				return service.db_getMessages(chatId);
			} catch (RemoteException e) {
				Log.e("Tuita", "db_getMessages", e);
			}
		}
		return null;
	}

	/**
	 * While unbound, the message is neither stored nor sent, and the caller is not told.
	 */
	public void im_sendMessage(long chatId, String json) {
		ImAidlService service = MainApplication.getInstance().imService;
		if (service != null) {
			try {
				service.im_sendMessage(chatId, json);
			} catch (RemoteException e) {
				Log.e("Tuita", "im_sendMessage", e);
			}
		}
	}

	/**
	 * The service stores op 2 as a new contact, uses op 3 to set a comment name from text, and
	 * uses op 4 to delete the contact. It passes every op on to the server.
	 */
	public void im_userOp(int op, long chatId, String nick, String avatar, String text) {
		ImAidlService service = MainApplication.getInstance().imService;
		if (service != null) {
			try {
				service.im_userOp(op, chatId, nick, avatar, text);
			} catch (RemoteException e) {
				Log.e("Tuita", "im_userOp", e);
			}
		}
	}

	public Contact im_findUser(String name) {
		ImAidlService service = MainApplication.getInstance().imService;
		if (service != null) {
			try {
				return service.im_findUser(name);
			} catch (RemoteException e) {
				Log.e("Tuita", "im_findUser", e);
			}
		}
		return null;
	}

	/**
	 * On the service side this only stops the push service; stored data and polling are left
	 * untouched.
	 */
	public void im_logout() {
		ImAidlService service = MainApplication.getInstance().imService;
		if (service != null) {
			try {
				service.im_logout();
			} catch (RemoteException e) {
				Log.e("Tuita", "im_logout", e);
			}
		}
	}
}
