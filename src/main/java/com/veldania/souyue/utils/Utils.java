package com.veldania.souyue.utils;

import android.app.Activity;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.androidquery.util.AQUtility;

/**
 * Small helpers of the screens.
 */
public class Utils {

    /** The MD5 of s, as 32 lower-case hex digits. */
    public static String get2MD5(String s) {
        return AQUtility.getMD5Hex(s);
    }

    /** {width, height} of the screen in pixels. */
    public static int[] getDeviceWH(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // This is the size of the area apps draw in, which can leave out the system bars.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[] { dm.widthPixels, dm.heightPixels };
    }

    /** Keeps pinch zoom but hides the zoom buttons. */
    public static void hideBuiltInZoomControls(WebView view) {
        // This turns on pinch zoom; the next line hides the on-screen buttons it brings.
        view.getSettings().setBuiltInZoomControls(true);
        view.getSettings().setDisplayZoomControls(false);
    }

    public static boolean isSDCardExist() {
        // Only a card mounted read-write counts; a read-only card gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
