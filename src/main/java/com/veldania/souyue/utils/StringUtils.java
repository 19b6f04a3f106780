package com.veldania.souyue.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.veldania.souyue.trade.common.CommonService;
import com.veldania.souyue.trade.util.TradeStringUtil;

/**
 * Text checks and conversions.
 */
public class StringUtils {

    /** Whether o is null or its text is blank. */
    public static boolean isEmpty(Object o) {
        // The check uses any object's toString, so "  " counts as empty.
        return o == null || o.toString().trim().length() == 0;
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    /** s as a URL query value (UTF-8). */
    public static String enCodeRUL(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is never reached.
            throw new IllegalStateException(e);
        }
    }

    /** A keyword as it is shown and kept: without the blanks around it. */
    public static String splitKeyWord(String keyword) {
        return keyword == null ? "" : keyword.trim();
    }

    /** url with each character outside printable ASCII (a keyword in it) percent-encoded. */
    public static String enCodeKeyword(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // A surrogate pair is encoded as one character (four UTF-8 bytes). Its halves encoded
            // apart would not be valid UTF-8.
            int n = Character.isHighSurrogate(c) && i + 1 < url.length() && Character.isLowSurrogate(url.charAt(i + 1)) ? 2 : 1;
            // Printable ASCII stays as it is, '%' and '?' included, so the address keeps its
            // shape. A space, control or non-ASCII character becomes UTF-8 escapes, and
            // URLEncoder's "+" for a space becomes "%20". For example, "q=a b中" becomes
            // "q=a%20b%E4%B8%AD".
            sb.append(c > ' ' && c < 127 ? String.valueOf(c) : enCodeRUL(url.substring(i, i + n)).replace("+", "%20"));
            i += n - 1;
        }
        return sb.toString();
    }

    /** What a share is titled: the title, or the description where the title is empty. */
    public static String shareTitle(String title, String description) {
        return isNotEmpty(title) ? title : description;
    }

    /** Whether a search-result page is the super-share one of the left menu. */
    public static boolean isSuperSrp(String keyword, String srpId) {
        return CommonService.isCollectMenuSuperShare(keyword);
    }

    /** A count as it is shown: with thousands separators. */
    public static String formatNum(int num) {
        // For example, 1234567 becomes "1,234,567".
        return FmtMicrometer.fmtMicrometer(String.valueOf(num));
    }

    /** At most max characters; a longer text is cut there and ends with "...". */
    public static String truncate(String s, int max) {
        // The result can be max + 3 long: truncate("abcdef", 3) is "abc...".
        return s == null || s.length() <= max ? s : s.substring(0, max) + "...";
    }

    /** The whole number s holds, or 0 when it holds none. */
    public static long parseNum(String s) {
        try {
            // null, "12.5" and "9999999999999999999" all give 0.
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** How long ago a time (milliseconds, as text) was, as TradeStringUtil tells it. */
    public static String convertDate(String date) {
        return TradeStringUtil.convertDate(date);
    }

    /** A time (milliseconds) as "yyyy-MM-dd HH:mm:ss". */
    public static String toYMHS(long time) {
        // Uses the default time zone and locale. A new formatter is made on each call, since
        // SimpleDateFormat can't be shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }
}
