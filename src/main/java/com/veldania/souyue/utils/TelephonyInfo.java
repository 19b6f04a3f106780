package com.veldania.souyue.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's own number and mobile-number checks.
 */
public class TelephonyInfo {

    /** The SIM's number, or null when the phone won't tell. */
    public static String getNativePhoneNumber(Context context) {
        try {
            // Without phone permission this throws SecurityException. It can also return null or
            // an empty string.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                    .getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The number without its "+86" country prefix and anything but digits. */
    public static String checkPhoneNum(String number) {
        String digits = number.replaceAll("\\D", "");
        // substring(2) drops the "86" of digits: "+86 138-0013-8000" becomes "13800138000". number
        // must not be null.
        return number.trim().startsWith("+86") ? digits.substring(2) : digits;
    }

    /** Whether this is a mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNum(String number) {
        // matches needs the whole text to fit, so extra characters fail.
        return number != null && number.matches("1\\d{10}");
    }
}
