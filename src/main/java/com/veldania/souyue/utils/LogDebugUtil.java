/*
 * Wraps the verbose and error calls of android.util.Log so that they write only when
 * BuildConfig.DEBUG is true; in release builds they do nothing.
 */
package com.veldania.souyue.utils;

import android.util.Log;

import com.veldania.liuchenghua02.BuildConfig;

/**
 * Debug logging that speaks only in debug builds.
 */
public class LogDebugUtil {

    public static void v(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, msg);
        }
    }
}
