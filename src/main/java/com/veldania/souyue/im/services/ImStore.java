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
        // One database file per account, e.g. user id 42 gives "im_42.db".
        super(context, "im_" + userId + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // contact and new_friend are keyed by chat_id, so a chat keeps one row there, while
        // message rows get their own _id and pile up per chat.
        db.execSQL("CREATE TABLE contact (chat_id INTEGER PRIMARY KEY, json TEXT)");
        db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, chat_id INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE new_friend (chat_id INTEGER PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    Contact contact(long chatId) {
        List<Contact> found = contacts("chat_id=?", new String[] { String.valueOf(chatId) });
        // null when no contact has this chat id.
        return found.isEmpty() ? null : found.get(0);
    }

    List<Contact> contacts(String where, String[] args) {
        return read("contact", where, args, null, Contact.class);
    }

    void saveContact(Contact contact) {
        save("contact", contact.getChat_id(), contact);
    }

    List<NewFriend> newFriends() {
        return read("new_friend", null, null, null, NewFriend.class);
    }

    void saveNewFriend(NewFriend request) {
        save("new_friend", request.getChat_id(), request);
    }

    void deleteContact(long chatId) {
        getWritableDatabase().delete("contact", "chat_id=?", new String[] { String.valueOf(chatId) });
    }

    List<ChatMsgEntity> messages(long chatId) {
        // Ordered by _id, the order the messages were added.
        return read("message", "chat_id=?", new String[] { String.valueOf(chatId) }, "_id", ChatMsgEntity.class);
    }

    void addMessage(long chatId, String json) {
        ContentValues v = new ContentValues();
        v.put("chat_id", chatId);
        v.put("json", json);
        // The JSON is stored as given; it is parsed only when read back.
        getWritableDatabase().insert("message", null, v);
    }

    /** The rows of table that match, each read from its JSON. */
    private <T> List<T> read(String table, String where, String[] args, String orderBy, Class<T> type) {
        List<T> list = new ArrayList<T>();
        // Only the json column is read, so each record's chat id comes from its own JSON.
        Cursor c = getReadableDatabase().query(table, new String[] { "json" }, where, args, null, null, orderBy);
        while (c.moveToNext()) {
            list.add(gson.fromJson(c.getString(0), type));
        }
        c.close();
        return list;
    }

    /** Keeps the record as the row of its chat_id in table, in place of any before. */
    private void save(String table, long chatId, Object record) {
        ContentValues v = new ContentValues();
        v.put("chat_id", chatId);
        v.put("json", gson.toJson(record));
        // replace acts as INSERT OR REPLACE, so a row with the same chat_id is dropped for the new
        // one.
        getWritableDatabase().replace(table, null, v);
    }
}
