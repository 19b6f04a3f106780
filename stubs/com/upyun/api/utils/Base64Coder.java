// Stands in for the image store SDK's com.upyun.api.utils.Base64Coder: standard Base64.
package com.upyun.api.utils;

import java.nio.charset.Charset;
import java.util.Base64;

public class Base64Coder {

    /** s's UTF-8 bytes in Base64. */
    public static String encodeString(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(Charset.forName("UTF-8")));
    }

    public static byte[] decode(String s) {
        return Base64.getDecoder().decode(s);
    }
}
