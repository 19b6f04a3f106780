package com.veldania.souyue.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veldania.souyue.MainApplication;

/**
 * The reading settings: whether pictures load off Wi-Fi, and the text size (1 small, 2 middle,
 * 3 big).
 */
public class SettingsManager {

    private static final SettingsManager INSTANCE = new SettingsManager();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    /** The user's choice: pictures load on any network (default on). */
    public boolean getLoadImgAble() {
        // These key names are what is stored, so renaming one loses the saved choice.
        return SYSharedPreferences.getInstance().getBoolean("loadImgAble", true);
    }

    public void setLoadImgAble(boolean able) {
        SYSharedPreferences.getInstance().putBoolean("loadImgAble", able);
    }

    /** Whether pictures load now: always on Wi-Fi, elsewhere as the user chose. */
    public boolean isLoadImage() {
        ConnectivityManager cm = (ConnectivityManager) MainApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network this is null. That counts as off Wi-Fi, and the user's choice decides.
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean wifi = info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
        return wifi || getLoadImgAble();
    }

    public int getFontSize() {
        // When nothing has been saved yet, the size is 2, middle.
        return SYSharedPreferences.getInstance().getInt("fontSize", 2);
    }

    public void setFontSize(int size) {
        SYSharedPreferences.getInstance().putInt("fontSize", size);
    }
}
