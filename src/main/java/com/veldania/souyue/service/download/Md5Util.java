package com.veldania.souyue.service.download;

import com.androidquery.util.AQUtility;

/**
 * MD5 digests as text.
 */
public class Md5Util {

    /** The MD5 of s's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String getMD5Str(String s) {
        // The same string always gives the same digest; DownloadService's file names depend on
        // this.
        return AQUtility.getMD5Hex(s);
    }
}
