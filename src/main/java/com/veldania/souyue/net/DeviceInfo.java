package com.veldania.souyue.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.utils.DeviceUtil;
import com.veldania.souyue.utils.SYSharedPreferences;

/**
 * Facts about this device and this app that calls send along.
 */
public class DeviceInfo {

    /**
     * These are read once, when the class loads.
     */
    public static final String osName = "android";
    public static final String osVersion = Build.VERSION.RELEASE;
    public static final String deviceName = Build.MODEL;
    /**
     * Needs MainApplication's instance to exist before DeviceInfo is first touched; otherwise
     * loading the class fails.
     */
    public static final String appName = MainApplication.getInstance().getString(R.string.app_name);

    /** The app's version name, e.g. "1.0". */
    public static String getAppVersion() {
        Context c = MainApplication.getInstance();
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name when the package cannot be found.
            return "";
        }
    }

    /** The version name's major.minor as a number, e.g. 1.0. */
    public static float getFloatVersion() {
        // "1.2.3" gives 1.2 and "2" gives 2.0. "1.10" also gives 1.1, the same as "1.1". A part
        // that is not numeric, such as "0-beta", throws NumberFormatException.
        String[] parts = getAppVersion().split("\\.");
        return Float.parseFloat(parts[0] + "." + (parts.length > 1 ? parts[1] : "0"));
    }

    /** This device's id (its Android id). */
    public static String getDeviceId() {
        return DeviceUtil.getDeviceId(MainApplication.getInstance());
    }

    /** The SIM's operator code (the IMSI's MCC+MNC). */
    public static String getIMSI() {
        // Empty when no SIM is ready.
        return telephony().getSimOperator();
    }

    public static String getNetworkOperatorName() {
        return telephony().getNetworkOperatorName();
    }

    /** The active network's type name, e.g. "WIFI" or "MOBILE"; "NONE" without one. */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) MainApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network. A network that is still connecting also counts as
        // "NONE".
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }

    /** {longitude, latitude} as last stored from the location service; 0 when none. */
    public static double[] getLocation() {
        SYSharedPreferences sp = SYSharedPreferences.getInstance();
        // Longitude comes first. Each value is stored as text and parsed on every call.
        return new double[] { parse(sp.getString("KEY_LNG", "")), parse(sp.getString("KEY_LAT", "")) };
    }

    private static double parse(String s) {
        // An empty text gives 0, so a missing location and one at exactly 0 look the same. A
        // stored value that is not numeric throws.
        return s.length() == 0 ? 0 : Double.parseDouble(s);
    }

    /** The distribution channel named in the manifest's UMENG_CHANNEL meta-data, or null. */
    public static String getUmengChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has none. getString also returns null when the
            // value was stored as a number rather than text.
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) MainApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
    }
}
