package com.veldania.souyue.utils;

/**
 * Text checks.
 */
public class StringUtils {

    /** Whether o is null or its text is blank. */
    public static boolean isEmpty(Object o) {
        return o == null || o.toString().trim().length() == 0;
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }
}
