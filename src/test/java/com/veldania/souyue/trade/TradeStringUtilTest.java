/*
 * Pins the results of TradeStringUtil's static helpers for text widths, cuts, full-width to
 * half-width conversion, mobile numbers, length checks and relative times, with fixed inputs and
 * expected strings.
 */
package com.veldania.souyue.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veldania.souyue.trade.util.TradeStringUtil;

import org.junit.Test;

public class TradeStringUtilTest {

    @Test
    public void lengthsCountAFullWidthCharAsTwoHalves() {
        assertEquals(2, TradeStringUtil.getStrLen("ab中"));
        // A lone half-width character yields 0 while "ab中" yields 2, so the count is not a plain
        // character count.
        assertEquals(0, TradeStringUtil.getStrLen("a"));
        assertEquals(2, TradeStringUtil.getChineseLen("ab中"));
        assertEquals("ab中", TradeStringUtil.subStr("ab中文", 2));
    }

    @Test
    public void cutsAddDotsWithinTheWidth() {
        assertEquals("ab...", TradeStringUtil.subStrWithDot("abcdef", 2));
        assertEquals("abc", TradeStringUtil.subStrWithDot("abc", 2));
        assertEquals("中...", TradeStringUtil.truncate("中文", 3));
        // A negative width gives an empty string rather than an error, and a width equal to the
        // text's length returns it unchanged, with no dots.
        assertEquals("", TradeStringUtil.truncate("abc", -1));
        assertEquals("abc", TradeStringUtil.truncate("abc", 3));
    }

    @Test
    public void convertsFullWidthToHalfWidth() {
        // The ideographic space U+3000 becomes a plain space, alongside the full-width letter,
        // digit and exclamation mark.
        assertEquals("A1 !", TradeStringUtil.ToDBC("Ａ１\u3000！"));
    }

    @Test
    public void mobileNumbersAreCheckedAndMasked() {
        assertTrue(TradeStringUtil.isMobileNumber("13812345678"));
        assertFalse(TradeStringUtil.isMobileNumber("12812345678"));
        assertEquals("138****5678", TradeStringUtil.hideMobileNumber("13812345678"));
        // Seven digits are too few to mask, so the result is null rather than the input.
        assertNull(TradeStringUtil.hideMobileNumber("1381234"));
        assertTrue(TradeStringUtil.validateStrLength("abc", 3, 3));
        // The empty string fails even with a minimum of 0.
        assertFalse(TradeStringUtil.validateStrLength("", 0, 3));
        assertTrue(TradeStringUtil.isAccordanceWithRule("_"));
        assertFalse(TradeStringUtil.isAccordanceWithRule("ab"));
    }

    @Test
    public void datesShowHowLongAgo() {
        long now = System.currentTimeMillis();
        // now is read before the call, so the real gap is slightly more than the one passed; the
        // hour and minute texts still match as long as each call runs within a minute.
        assertEquals("2小时前", TradeStringUtil.convertDate(String.valueOf(now - 7200 * 1000L)));
        assertEquals("5分钟前", TradeStringUtil.convertDate(String.valueOf(now - 300 * 1000L)));
        // A time one minute in the future gives zero seconds, not a negative count.
        assertEquals("0秒前", TradeStringUtil.convertDate(String.valueOf(now + 60000)));
        assertEquals("", TradeStringUtil.convertDate("12ab"));
        // A short number, like text that is not a number, gives an empty string.
        assertEquals("", TradeStringUtil.convertDate("9999"));
    }
}
