package com.veldania.souyue.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * This device's identity.
 */
public class DeviceUtil {

    /** The device's Android id. */
    public static String getDeviceId(Context context) {
        // This is the same on every launch; a factory reset gives a new one.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
