/*
 * A singleton in front of one private preferences file named sy_settings. The typed getters return
 * the stored value or the caller's default. Each setter and remove writes with commit, so the
 * change is on disk when the call returns.
 */
package com.veldania.souyue.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.souyue.MainApplication;

/**
 * The app's stored settings, one preferences file; each put is saved at once.
 */
public class SYSharedPreferences {

    /**
     * Created eagerly; it holds no state of its own, because every call reaches the file through
     * sp().
     */
    private static final SYSharedPreferences INSTANCE = new SYSharedPreferences();

    public static SYSharedPreferences getInstance() {
        return INSTANCE;
    }

    /** Looked up on each use, so it follows the running application. */
    private SharedPreferences sp() {
        // getSharedPreferences returns the same cached object for a given name, so looking it up
        // on every call costs little. MODE_PRIVATE limits the file to this app.
        return MainApplication.getInstance().getSharedPreferences("sy_settings", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public void putString(String key, String value) {
        // commit blocks the calling thread until the write finishes; edits from separate calls are
        // never batched together.
        sp().edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).commit();
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).commit();
    }

    public void remove(String key) {
        sp().edit().remove(key).commit();
    }
}
