/*
 * True for a null string and for one with no characters.
 */
package com.networkbench.agent.impl.http;

public class StringUtils2 {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
