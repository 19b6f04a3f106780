package com.veldania.souyue.im.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tuita.sdk.im.db.module.Config;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.NewFriend;
import com.veldania.souyue.module.ChatMsgEntity;

import java.util.List;

/**
 * The messaging service's interface (Imservice's binder). The service runs in the app's own
 * process, so a bound binder is always the service's own object and calls go to it directly.
 */
public interface ImAidlService extends IInterface {

	/** Connects the signed-in user to the messaging server. */
	void im_connect() throws RemoteException;

	/** The messaging store's settings record (the message bubble count). */
	Config db_getConfig() throws RemoteException;

	/** The friend with this chat id, or null when they are not a friend. */
	Contact db_getContactById(long chatId) throws RemoteException;

	List<Contact> db_getContacts() throws RemoteException;

	/** The friend requests that reached the user. */
	List<NewFriend> db_getNewFriends() throws RemoteException;

	/** A chat's messages, oldest first. */
	List<ChatMsgEntity> db_getMessages(long chatId) throws RemoteException;

	/** Sends a message (a ChatMsgEntity's JSON) to the chat. */
	void im_sendMessage(long chatId, String json) throws RemoteException;

	/**
	 * A step with another user: 1 asks to be friends (text: the request's words), 2 accepts them,
	 * 3 sets their note name (text), 4 deletes the friend.
	 */
	void im_userOp(int op, long chatId, String nick, String avatar, String text) throws RemoteException;

	/** Asks the messaging server for the user with this sign-in name or nickname; null when none. */
	Contact im_findUser(String name) throws RemoteException;

	/** Signs the user out of the messaging server. */
	void im_logout() throws RemoteException;

	abstract class Stub extends Binder implements ImAidlService {

		/**
		 * Both attachInterface and queryLocalInterface look the object up by this name.
		 */
		private static final String DESCRIPTOR = "com.veldania.souyue.im.aidl.ImAidlService";

		public Stub() {
			// Registers this object under DESCRIPTOR, so that queryLocalInterface returns it
			// within the process.
			attachInterface(this, DESCRIPTOR);
		}

		public static ImAidlService asInterface(IBinder obj) {
			// Stub has no transaction handling, so this works only in-process. A binder from
			// another process answers queryLocalInterface with null, and so does this.
			return obj == null ? null : (ImAidlService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
