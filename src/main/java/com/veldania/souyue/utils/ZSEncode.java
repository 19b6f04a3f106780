package com.veldania.souyue.utils;

import java.io.UnsupportedEncodingException;

/**
 * Addresses made safe to load, the way JavaScript's encodeURI does it: every character outside
 * letters, digits and  ;,/?:@&=+$-_.!~*'()#  is sent as %XX of its UTF-8 bytes.
 */
public class ZSEncode {

    /**
     * '%' isn't kept, so "%20" becomes "%2520". Encode a raw address only once.
     */
    private static final String KEPT = ";,/?:@&=+$-_.!~*'()#";

    public static String encodeURI(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // c < 128 is checked first because isLetterOrDigit is also true for letters like 中,
            // which must still be escaped.
            if (c < 128 && (Character.isLetterOrDigit(c) || KEPT.indexOf(c) >= 0)) {
                out.append(c);
                continue;
            }
            // A surrogate pair goes through getBytes together, giving one four-byte sequence.
            int end = Character.isHighSurrogate(c) && i + 1 < s.length() ? i + 2 : i + 1;
            try {
                for (byte b : s.substring(i, end).getBytes("UTF-8")) {
                    // & 0xff puts the byte in 0 to 255 (-28 becomes E4). "a b中" gives
                    // "a%20b%E4%B8%AD".
                    out.append('%').append(String.format("%02X", b & 0xff));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            i = end - 1;
        }
        return out.toString();
    }
}
