/*
 * Keeps the search history in a table keyed by keyword, storing each ToolTip as JSON with the time
 * it was added. Every static method opens its own helper and closes it when done, so no connection
 * is held between calls.
 */
package com.veldania.souyue.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.ToolTip;

import java.util.ArrayList;
import java.util.List;

/**
 * The words searched, newest first, each word once: the whole suggestion that was chosen (add),
 * or only the word (addKeyword).
 */
public class SearchHistoryHelper extends SQLiteOpenHelper {

    private SearchHistoryHelper() {
        super(MainApplication.getInstance(), "search_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE search_history (keyword TEXT PRIMARY KEY, tip TEXT, date INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void add(ToolTip tip) {
        ContentValues values = new ContentValues();
        values.put("keyword", tip.keyword());
        // The whole tip is kept as JSON so getAll can rebuild it, and a repeated keyword replaces
        // the older row and its date.
        values.put("tip", new Gson().toJson(tip));
        values.put("date", System.currentTimeMillis());
        SearchHistoryHelper helper = new SearchHistoryHelper();
        helper.getWritableDatabase().insertWithOnConflict("search_history", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        helper.close();
    }

    public static void addKeyword(ToolTip tip) {
        // A fresh ToolTip carrying only the keyword, so none of the tip's other fields are stored.
        ToolTip word = new ToolTip();
        word.keyword_$eq(tip.keyword());
        add(word);
    }

    /** The history, newest first; null when there is none. */
    public static List<ToolTip> getAll() {
        SearchHistoryHelper helper = new SearchHistoryHelper();
        // Ordered by date descending so the most recent search comes first.
        Cursor c = helper.getReadableDatabase().query("search_history", new String[] { "tip" },
                null, null, null, null, "date DESC");
        List<ToolTip> tips = new ArrayList<ToolTip>();
        while (c.moveToNext()) {
            tips.add(new Gson().fromJson(c.getString(0), ToolTip.class));
        }
        c.close();
        helper.close();
        // An empty table yields null, not an empty list, so callers must check for null.
        return tips.isEmpty() ? null : tips;
    }

    public static void removeAll() {
        SearchHistoryHelper helper = new SearchHistoryHelper();
        helper.getWritableDatabase().delete("search_history", null, null);
        helper.close();
    }
}
