package com.networkbench.agent.impl.logging;

import android.util.Log;

/**
 * The agent's log, written to the Android log under one tag.
 */
public class Logger {
    private static final String TAG = "Agent";

    /**
     * log and info both write at info level.
     */
    public void log(String message) {
        Log.i(TAG, message);
    }

    public void debug(String message) {
        Log.d(TAG, message);
    }

    public void info(String message) {
        Log.i(TAG, message);
    }

    public void warning(String message) {
        Log.w(TAG, message);
    }

    public void error(String message) {
        Log.e(TAG, message);
    }
}
