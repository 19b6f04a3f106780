package com.veldania.souyue.utils;

import android.os.SystemClock;

/**
 * Tells a repeated tap from a new one.
 */
public class FastDoubleCliceUtils {

    private static long lastClick;

    /** Whether this tap came within half a second of the last one. */
    public static synchronized boolean isFastDoubleClick() {
        // uptimeMillis ignores changes to the wall clock.
        long now = SystemClock.uptimeMillis();
        // lastClick starts at 0, so the first tap counts as new.
        boolean fast = now - lastClick < 500;
        // Every tap moves the mark, fast or not, so taps 400 ms apart all count as repeated.
        lastClick = now;
        return fast;
    }
}
