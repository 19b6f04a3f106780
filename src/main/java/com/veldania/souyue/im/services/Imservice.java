package com.veldania.souyue.im.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tuita.sdk.BroadcastUtil;
import com.tuita.sdk.ImServer;
import com.tuita.sdk.PushService;
import com.tuita.sdk.im.db.module.Config;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.NewFriend;
import com.veldania.souyue.im.aidl.ImAidlService;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.SYUserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The messaging service the home screen binds: it connects the user through the messaging SDK
 * and answers from the signed-in account's store on the phone (ImStore). What the user sends goes
 * to the messaging server too; once connected, the server is polled for what reached whoever is
 * signed in (friend requests, new friends, messages), which goes into their store and is told by
 * broadcast; each message that arrives adds one to that account's unread count (Config) until a chat is read.
 */
public class Imservice extends Service {

	/** How often the messaging server is asked for what reached the user: there is no push. */
	private static final long POLL_MILLIS = 1000;

	/**
	 * One store per user id, opened on first use and kept while the service lives.
	 */
	private final Map<String, ImStore> stores = new HashMap<String, ImStore>();
	private final ImServer server = new ImServer(UrlConfig.HOST);
	/** The one thread that talks to the messaging server: the calls in order, and the polls. */
	private final ScheduledExecutorService link = Executors.newSingleThreadScheduledExecutor();
	/**
	 * Whether the poll has been scheduled, so im_connect starts it once.
	 */
	private boolean polling;

	private final ImAidlService.Stub binder = new ImAidlService.Stub() {
		@Override
		public void im_connect() {
			PushService.startService(Imservice.this);
			if (!polling) {
				polling = true;
				// Fixed delay: each poll starts a second after the last one ends, the first at
				// once, so polls never overlap.
				link.scheduleWithFixedDelay(new Runnable() {
					@Override
					public void run() {
						// A run that throws would cancel every later run of
						// scheduleWithFixedDelay.
						try {
							receive();
						} catch (RuntimeException e) {
							// keep polling: the next poll tries again
						}
					}
				}, 0, POLL_MILLIS, TimeUnit.MILLISECONDS);
			}
		}

		@Override
		public Config db_getConfig() {
			// The unread count lives only in memory, not in the database file.
			return store().config;
		}

		@Override
		public Contact db_getContactById(long chatId) {
			return store().contact(chatId);
		}

		@Override
		public List<Contact> db_getContacts() {
			return store().contacts(null, null);
		}

		@Override
		public List<NewFriend> db_getNewFriends() {
			return store().newFriends();
		}

		@Override
		public List<ChatMsgEntity> db_getMessages(long chatId) {
			return store().messages(chatId);
		}

		@Override
		public void im_sendMessage(final long chatId, final String json) {
			// Saved locally before the send is queued, and kept whatever the send does.
			store().addMessage(chatId, json);
			// The token is read now, so the send uses the account signed in when it was asked for.
			final String token = SYUserManager.getInstance().getToken();
			link.execute(new Runnable() {
				@Override
				public void run() {
					server.send(token, chatId, json);
				}
			});
		}

		@Override
		public void im_userOp(final int op, final long chatId, String nick, String avatar, final String text) {
			ImStore store = store();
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
			final String token = SYUserManager.getInstance().getToken();
			link.execute(new Runnable() {
				@Override
				public void run() {
					server.userOp(token, op, chatId, text);
				}
			});
		}

		@Override
		public Contact im_findUser(String name) {
			// This lookup runs on the calling thread, not on link, alongside polls and sends.
			return server.find(SYUserManager.getInstance().getToken(), name);
		}

		@Override
		public void im_logout() {
			PushService.stopService(Imservice.this);
		}
	};

	/** The signed-in account's store. */
	private ImStore store() {
		return store(SYUserManager.getInstance().getUserId());
	}

	/**
	 * Synchronized because binder threads and the link thread both open stores; without it one
	 * user could get two ImStores.
	 */
	private synchronized ImStore store(String userId) {
		if (!stores.containsKey(userId)) {
			stores.put(userId, new ImStore(this, userId));
		}
		return stores.get(userId);
	}

	/** Polls the messaging server for the signed-in user and keeps what reached them. */
	private void receive() {
		User me = SYUserManager.getInstance().getUser();
		// Nobody signed in: this poll is skipped, and polling goes on.
		if (me == null) {
			return;
		}
		// The id must be written as getUserId() gives it, so polls and binder calls share one
		// store; it is taken once, so the whole poll goes to whoever was signed in at its start.
		final ImStore store = store(String.valueOf(me.userId()));
		server.poll(me.token(), new ImServer.Receiver() {
			@Override
			public void newFriend(NewFriend request) {
				store.saveNewFriend(request);
				sendBroadcast(new Intent(BroadcastUtil.ACTION_CONTACT_AND_MSG));
			}

			@Override
			public void contact(Contact friend) {
				store.saveContact(friend);
				sendBroadcast(new Intent(BroadcastUtil.ACTION_CONTACT_AND_MSG));
			}

			@Override
			public void message(long chatId, String json) {
				store.addMessage(chatId, json);
				// Each arriving message adds one to this account's unread count.
				store.config.setTotal_message_bubble(store.config.getTotal_message_bubble() + 1);
				// The chat id tells receivers which chat got the message.
				sendBroadcast(new Intent(BroadcastUtil.ACTION_MSG_ADD).putExtra("chat_id", chatId));
			}
		});
	}

	@Override
	public void onDestroy() {
		// shutdownNow stops the polls and drops sends still queued.
		link.shutdownNow();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
