package com.veldania.souyue.utils;

import java.text.DecimalFormat;

/**
 * Numbers with thousands separators.
 */
public class FmtMicrometer {

    /** "1234567.5" becomes "1,234,567.5"; text that is not a number stays as it is. */
    public static String fmtMicrometer(String number) {
        try {
            // Keeps at most two decimals ("3.14159" becomes "3.14"). The separators follow the
            // default locale.
            return new DecimalFormat("#,##0.##").format(Double.parseDouble(number));
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
