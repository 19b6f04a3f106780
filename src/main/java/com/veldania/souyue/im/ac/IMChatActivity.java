package com.veldania.souyue.im.ac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tuita.sdk.BroadcastUtil;
import com.tuita.sdk.im.db.module.Config;
import com.tuita.sdk.im.db.module.Contact;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.im.adapter.IMChatMsgViewAdapter;
import com.veldania.souyue.im.services.ImserviceHelp;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat with one friend (extra "KEY_CONTACT"): the messages kept by the messaging service, also
 * those that arrive while it is open, and a box to write more. Opened with KEY_ACTION
 * ACTION_ASK_COIN it asks the friend for coins, ACTION_ASK_SHARE shares a game win ("share_count"
 * coins), and with a "contact" it sends that contact's card; "TigerGame" marks a message sent from
 * the game.
 */
public class IMChatActivity extends RightSwipeActivity {

    public static final String ACTION_ASK_COIN = "ACTION_ASK_COIN";
    public static final String ACTION_ASK_SHARE = "ACTION_ASK_SHARE";
    /** How many coins an ask-for-coins card asks for. */
    private static final String ASK_COINS = "10";

    /**
     * The values written to each message's "type" field.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_CARD = 3;
    private static final int TYPE_ASK_COIN = 4;
    private static final int TYPE_SHARE_TIGER = 5;

    private Contact friend;
    private boolean fromTiger;
    private IMChatMsgViewAdapter adapter;
    private final Gson gson = new Gson();
    private final List<ChatMsgEntity> messages = new ArrayList<ChatMsgEntity>();
    /** A message that reaches this chat while it is open. */
    private final BroadcastReceiver arrived = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with no chat id reads as 0 and is ignored unless this chat's id is 0. A
            // match rereads the whole chat from the store.
            if (intent.getLongExtra("chat_id", 0) == friend.getChat_id()) {
                read();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_fragment_layout);
        setCanRightSwipe(true);
        // Required: friend is used without a null check from here on.
        friend = (Contact) getIntent().getSerializableExtra("KEY_CONTACT");
        fromTiger = getIntent().getBooleanExtra("TigerGame", false);
        MessageManager manager = new MessageManager();
        ((TextView) findView(R.id.activity_bar_title)).setText(manager.getFriendName());
        // The bubbles' picture loader (a second set-up is ignored).
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        // The bubbles get the manager so they can send and answer through this chat.
        adapter = new IMChatMsgViewAdapter(this, messages, manager);
        ((ListView) findView(R.id.im_chat_list)).setAdapter(adapter);
        // Read before the receiver is registered, so the list is filled even if no message
        // arrives.
        read();
        // Registered for the life of the screen and removed in onDestroy, so a message arriving
        // while the screen is in the background still refreshes it.
        registerReceiver(arrived, new IntentFilter(BroadcastUtil.ACTION_MSG_ADD));

        final EditText input = (EditText) findView(R.id.im_chat_input);
        findView(R.id.im_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Text is trimmed first. Empty or whitespace-only input sends nothing and keeps
                // the box as it is.
                if (text.length() > 0) {
                    send(message(TYPE_TEXT, "text", text));
                    input.setText("");
                }
            }
        });

        // At most one opening message is sent. The coin ask wins over the share, and the share
        // wins over a card.
        String action = getIntent().getStringExtra("KEY_ACTION");
        Contact card = (Contact) getIntent().getSerializableExtra("contact");
        if (ACTION_ASK_COIN.equals(action)) {
            send(message(TYPE_ASK_COIN, "coinString", ASK_COINS));
        } else if (ACTION_ASK_SHARE.equals(action)) {
            send(message(TYPE_SHARE_TIGER, "coinString",
                    String.valueOf(getIntent().getIntExtra("share_count", 0))));
        } else if (card != null) {
            sendCard(card);
        }
    }

    /** Shows the chat's messages kept by the messaging service: they are read, the unread count clears. */
    private void read() {
        // A null answer leaves the messages already shown.
        List<ChatMsgEntity> kept = ImserviceHelp.getInstance().db_getMessages(friend.getChat_id());
        if (kept != null) {
            messages.clear();
            messages.addAll(kept);
            adapter.notifyDataSetChanged();
        }
        Config config = ImserviceHelp.getInstance().db_getConfig();
        if (config != null) {
            // This is skipped when the store has no settings record. The broadcast below is still
            // sent.
            config.setTotal_message_bubble(0);
        }
        sendBroadcast(new Intent(BroadcastUtil.ACTION_CLRAR_MESSAGE_BUBBLE));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(arrived);
        super.onDestroy();
    }

    /** A message the user sends now, in ChatMsgEntity's shape, with one field of its own. */
    private JsonObject message(int type, String field, String value) {
        // The extra field is added after the common ones, so it can overwrite one of them when the
        // names match.
        JsonObject m = message(type);
        m.addProperty(field, value);
        return m;
    }

    private JsonObject message(int type) {
        User me = SYUserManager.getInstance().getUser();
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("comMsg", false);
        // The time of sending, in milliseconds since the epoch, taken on this device.
        m.addProperty("date", System.currentTimeMillis());
        m.addProperty("showTime", true);
        // Null when no user is signed in.
        m.addProperty("iconUrl", me == null ? null : me.image());
        m.addProperty("fromTiger", fromTiger);
        return m;
    }

    private void sendCard(Contact card) {
        JsonObject m = message(TYPE_CARD);
        m.add("card", gson.toJsonTree(card));
        send(m);
    }

    private void send(JsonObject message) {
        // The same JSON is sent and parsed back for the bubble, so the bubble shows what was sent.
        String json = message.toString();
        ImserviceHelp.getInstance().im_sendMessage(friend.getChat_id(), json);
        // Shown at once, without waiting for the store. The next read() replaces the list with
        // what the store keeps.
        adapter.add(gson.fromJson(json, ChatMsgEntity.class));
        adapter.notifyDataSetChanged();
    }

    /** What the message bubbles ask the chat to do. */
    public class MessageManager {

        /**
         * The note name wins when it is not empty, as in the friends list.
         */
        public String getFriendName() {
            return StringUtils.isNotEmpty(friend.getComment_name()) ? friend.getComment_name()
                    : friend.getNick_name();
        }

        public long getFriendId() {
            return friend.getChat_id();
        }

        /**
         * The bubble's text goes out again as a new message with the current time. The old one
         * stays.
         */
        public void sendText(ChatMsgEntity e) {
            send(message(TYPE_TEXT, "text", e.getText()));
        }

        public void sendCard(ChatMsgEntity e) {
            IMChatActivity.this.sendCard(e.getCard());
        }

        public void sendAskForCoin(ChatMsgEntity e) {
            send(message(TYPE_ASK_COIN, "coinString", e.getCoinString()));
        }

        /** Asks the friend to be friends, with the words typed. */
        public void sendAddFriend(String text) {
            // Op 1 asks to be friends.
            ImserviceHelp.getInstance().im_userOp(1, friend.getChat_id(), friend.getNick_name(),
                    friend.getAvatar(), text);
        }

        /** Answers the friend's ask for coins: yes. */
        public void sendCoin() {
            // This only sends a text message. Nothing else is done here for the coins.
            send(message(TYPE_TEXT, "text", getString(R.string.im_coin_given)));
        }

        /** Answers the friend's ask for coins: no. */
        public void rejestSendCoin() {
            send(message(TYPE_TEXT, "text", getString(R.string.im_coin_refused)));
        }
    }
}
