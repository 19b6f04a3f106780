package com.veldania.souyue.im.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tuita.sdk.PushService;
import com.tuita.sdk.im.db.module.Config;
import com.tuita.sdk.im.db.module.Contact;
import com.veldania.souyue.im.aidl.ImAidlService;
import com.veldania.souyue.module.ChatMsgEntity;

import java.util.List;

/**
 * The messaging service the home screen binds: it connects the user through the messaging SDK
 * and answers from the SDK's store; friends and messages are kept on the phone (ImStore), as
 * there is no messaging server to hold them.
 */
public class Imservice extends Service {

	private final Config config = new Config();
	private ImStore store;

	private final ImAidlService.Stub binder = new ImAidlService.Stub() {
		@Override
		public void im_connect() {
			PushService.startService(Imservice.this);
		}

		@Override
		public Config db_getConfig() {
			return config;
		}

		@Override
		public Contact db_getContactById(long chatId) {
			return store.contact(chatId);
		}

		@Override
		public List<Contact> db_getContacts() {
			return store.contacts(null, null);
		}

		@Override
		public List<ChatMsgEntity> db_getMessages(long chatId) {
			return store.messages(chatId);
		}

		@Override
		public void im_sendMessage(long chatId, String json) {
			store.addMessage(chatId, json);
		}

		@Override
		public void im_userOp(int op, long chatId, String nick, String avatar, String text) {
			if (op == 2) {
				Contact friend = new Contact();
				friend.setChat_id(chatId);
				friend.setNick_name(nick);
				friend.setAvatar(avatar);
				store.saveContact(friend);
			} else if (op == 3) {
				Contact friend = store.contact(chatId);
				if (friend != null) {
					friend.setComment_name(text);
					store.saveContact(friend);
				}
			} else if (op == 4) {
				store.deleteContact(chatId);
			}
			// 1 (asking to be friends) goes to the messaging server only.
		}

		@Override
		public void im_logout() {
			PushService.stopService(Imservice.this);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		store = new ImStore(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
