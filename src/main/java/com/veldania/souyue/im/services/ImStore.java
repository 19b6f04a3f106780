package com.veldania.souyue.im.services;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.tuita.sdk.im.db.module.Config;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.NewFriend;
import com.veldania.souyue.module.ChatMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The messaging service's store on the phone for one account: the user's friends, the friend
 * requests that reached them and the messages of each chat, each kept as its JSON.
 */
class ImStore extends SQLiteOpenHelper {

    private final Gson gson = new Gson();
    /** The account's count of messages that arrived unread. */
    final Config config = new Config();

    ImStore(Context context, String userId) {
        super(context, "im_" + userId + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE contact (chat_id INTEGER PRIMARY KEY, json TEXT)");
        db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, chat_id INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE new_friend (chat_id INTEGER PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    Contact contact(long chatId) {
        List<Contact> found = contacts("chat_id=?", new String[] { String.valueOf(chatId) });
        return found.isEmpty() ? null : found.get(0);
    }

    List<Contact> contacts(String where, String[] args) {
        List<Contact> list = new ArrayList<Contact>();
        Cursor c = getReadableDatabase().query("contact", new String[] { "json" }, where, args,
                null, null, null);
        while (c.moveToNext()) {
            list.add(gson.fromJson(c.getString(0), Contact.class));
        }
        c.close();
        return list;
    }

    void saveContact(Contact contact) {
        ContentValues v = new ContentValues();
        v.put("chat_id", contact.getChat_id());
        v.put("json", gson.toJson(contact));
        getWritableDatabase().replace("contact", null, v);
    }

    List<NewFriend> newFriends() {
        List<NewFriend> list = new ArrayList<NewFriend>();
        Cursor c = getReadableDatabase().query("new_friend", new String[] { "json" }, null, null, null, null, null);
        while (c.moveToNext()) {
            list.add(gson.fromJson(c.getString(0), NewFriend.class));
        }
        c.close();
        return list;
    }

    void saveNewFriend(NewFriend request) {
        ContentValues v = new ContentValues();
        v.put("chat_id", request.getChat_id());
        v.put("json", gson.toJson(request));
        getWritableDatabase().replace("new_friend", null, v);
    }

    void deleteContact(long chatId) {
        getWritableDatabase().delete("contact", "chat_id=?", new String[] { String.valueOf(chatId) });
    }

    List<ChatMsgEntity> messages(long chatId) {
        List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
        Cursor c = getReadableDatabase().query("message", new String[] { "json" }, "chat_id=?",
                new String[] { String.valueOf(chatId) }, null, null, "_id");
        while (c.moveToNext()) {
            list.add(gson.fromJson(c.getString(0), ChatMsgEntity.class));
        }
        c.close();
        return list;
    }

    void addMessage(long chatId, String json) {
        ContentValues v = new ContentValues();
        v.put("chat_id", chatId);
        v.put("json", json);
        getWritableDatabase().insert("message", null, v);
    }
}
