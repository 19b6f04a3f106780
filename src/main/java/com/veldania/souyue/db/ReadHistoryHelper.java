/*
 * Stores each read address once with the time it was last read, in a table keyed by the address.
 */
package com.veldania.souyue.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldania.souyue.MainApplication;

/**
 * The addresses the user has read, each once.
 */
public class ReadHistoryHelper extends SQLiteOpenHelper {

    private ReadHistoryHelper() {
        super(MainApplication.getInstance(), "read_history.db", null, 1);
    }

    public static ReadHistoryHelper getInstance() {
        // Each call builds a new helper rather than sharing one.
        return new ReadHistoryHelper();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE read_history (url TEXT PRIMARY KEY, date INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Records url as read now. */
    public void insert(String url) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("date", System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        // With url as primary key, reading an address again replaces its row, so only its date
        // changes. The database is closed right after.
        db.insertWithOnConflict("read_history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        close();
    }
}
