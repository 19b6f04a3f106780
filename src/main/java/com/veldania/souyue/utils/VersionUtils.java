/*
 * Reads this package's own PackageInfo to give the version code and the version name.
 */
package com.veldania.souyue.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.veldania.souyue.MainApplication;

/**
 * The app's own version.
 */
public class VersionUtils {

    public static int getVersionCode() {
        return info(MainApplication.getInstance()).versionCode;
    }

    /** The version name, e.g. "1.0". */
    public static String getSouYueVersion(Context context) {
        return info(context).versionName;
    }

    /**
     * Flags 0 asks for no extra data. A missing own package becomes an unchecked
     * IllegalStateException, so callers need not handle a checked exception.
     */
    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
