/*
 * Measures and empties the application's cache directory by walking it recursively, and clears the
 * WebView cache through a throwaway WebView. getSize formats the summed byte count for display.
 * clear removes everything inside the folder but keeps the folder itself.
 */
package com.veldania.souyue.utils;

import android.text.format.Formatter;
import android.webkit.WebView;

import com.veldania.souyue.MainApplication;

import java.io.File;

/**
 * The app's cache folder (downloaded answers and pictures) and the web view's cache.
 */
public class CacheUtils {

    /** The cache folder's size, e.g. "1.20 MB". */
    public static String getSize() {
        MainApplication app = MainApplication.getInstance();
        return Formatter.formatFileSize(app, size(app.getCacheDir()));
    }

    /** Empties the cache folder. */
    public static void clear() {
        delete(MainApplication.getInstance().getCacheDir(), false);
    }

    public static void clearWebViewCache() {
        // clearCache(true) also deletes the files on disk, and the WebView cache belongs to the
        // whole application, so one new WebView is enough to reach it.
        new WebView(MainApplication.getInstance()).clearCache(true);
    }

    /**
     * A plain file, or a directory that can't be listed, gives null here and counts by its own
     * length. A directory adds up its children instead.
     */
    private static long size(File f) {
        File[] children = f.listFiles();
        if (children == null) {
            return f.length();
        }
        long total = 0;
        for (File c : children) {
            total += size(c);
        }
        return total;
    }

    /**
     * Children are deleted first because File.delete removes a directory only when it is empty.
     * clear passes self=false, so the cache folder itself survives.
     */
    private static void delete(File f, boolean self) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c, true);
            }
        }
        if (self) {
            f.delete();
        }
    }
}
