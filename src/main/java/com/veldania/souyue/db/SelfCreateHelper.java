package com.veldania.souyue.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.SelfCreateItem;

/**
 * The user's own posts kept on the phone until they are sent: each row holds the post (as JSON,
 * with the pictures sent so far) and its status; a failed one (status 3) waits until it is sent
 * again.
 */
public class SelfCreateHelper extends SQLiteOpenHelper {

    /**
     * One shared helper, so every caller works on the same open database.
     */
    private static SelfCreateHelper instance;

    private SelfCreateHelper() {
        super(MainApplication.getInstance(), "self_create.db", null, 1);
    }

    /**
     * synchronized, so two threads can never create two helpers.
     */
    public static synchronized SelfCreateHelper getInstance() {
        if (instance == null) {
            instance = new SelfCreateHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE self_create (_id INTEGER PRIMARY KEY AUTOINCREMENT, status INTEGER, item TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps a new post; it gets the row's id as its localId. */
    public void addSelfCreateItem(SelfCreateItem sci) {
        // insert returns the new _id, or -1 when the row could not be written. The JSON written
        // here was made before the id was known.
        sci.localId_$eq(getWritableDatabase().insert("self_create", null, values(sci)));
    }

    public void updateSelfCreateItem(SelfCreateItem sci) {
        // Rows are matched by localId, so the item must come from addSelfCreateItem or
        // getSelfCreateItem.
        getWritableDatabase().update("self_create", values(sci), "_id = ?",
                new String[] { String.valueOf(sci.localId()) });
    }

    public void delSelfCreateItem(SelfCreateItem sci) {
        getWritableDatabase().delete("self_create", "_id = ?", new String[] { String.valueOf(sci.localId()) });
    }

    /** The oldest post waiting to be sent (failed ones left out), or null. */
    public SelfCreateItem getSelfCreateItem() {
        // Status 3 (failed) is skipped. Ordering by _id with a limit of "1" returns the oldest
        // remaining row.
        Cursor c = getReadableDatabase().query("self_create", new String[] { "_id", "item" }, "status != ?",
                new String[] { "3" }, null, null, "_id", "1");
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            SelfCreateItem sci = new Gson().fromJson(c.getString(1), SelfCreateItem.class);
            // localId is taken from the row's _id, not from the JSON, which was written before the
            // id existed.
            sci.localId_$eq(c.getLong(0));
            return sci;
        } finally {
            c.close();
        }
    }

    private static ContentValues values(SelfCreateItem sci) {
        ContentValues values = new ContentValues();
        // status is kept in its own column as well as in the JSON, so the query can filter on it.
        values.put("status", sci.status());
        values.put("item", new Gson().toJson(sci));
        return values;
    }
}
