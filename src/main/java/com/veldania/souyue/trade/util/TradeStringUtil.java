/*
 * Static helpers for measuring and truncating mixed Chinese and Latin text, converting full-width
 * to half-width characters, masking and checking phone numbers, and turning a millisecond
 * timestamp string into a relative or calendar label. Width counting treats any char above 255 as
 * two units and every other char as one, and most lengths are given in full-width units, where two
 * Latin letters equal one Chinese character.
 */
package com.veldania.souyue.trade.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理等有关方法
 * 
 * 
 */
public class TradeStringUtil {

	public static int getChineseLen(String chineseStr) {
		int leng = 0;
		if (!TextUtils.isEmpty(chineseStr)) {
			try {
				// GBK encodes Chinese as two bytes and ASCII as one, so halving gives the width,
				// rounded down, e.g. "ab中" is 4 bytes and gives 2.
				leng = chineseStr.getBytes("gbk").length / 2;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return leng;
	}

	/**
	 * 计算字符串长度，汉字算一个长度，两个半角字符算一个长度
	 * 
	 * @return 字符串长度
	 */
	public static int getStrLen(String str) {
		int length = 0;
		if (!TextUtils.isEmpty(str)) {
			char[] firstCharArray = str.toCharArray();
			for (int i = 0; i < firstCharArray.length; i++) {
				length += firstCharArray[i] > 255 ? 2 : 1;
			}
			// Integer division rounds down, e.g. "中a" counts 3 units and returns 1.
			length /= 2;
		}
		return length;
	}

	public static String subStr(String str, int len) {
		String temp;
		if (TextUtils.isEmpty(str))
			temp = "";
		else if (str.length() > len) {
			char[] chars = str.toCharArray();
			int rightLength = 0;
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < chars.length; i++) {
				rightLength += chars[i] > 255 ? 2 : 1;
				if (rightLength > len * 2) {
					break;
				}
				sb.append(chars[i]);
			}
			temp = sb.toString();
		} else
			temp = str;
		return temp;
	}

	/**
	 * 全角转半角
	 * 
	 * @param input
	 * @return
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the full-width space and becomes an ASCII space; chars from 65281 to 65374
			// are full-width ASCII forms and shift down by 65248 to their half-width forms.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);

		}
		return new String(c);
	}

	/**
	 * 只是个参考.1个汉字（全角）的长度是两个半角的值。
	 * 
	 * @param str
	 * @param len
	 * @return
	 */
	public static String subStrWithDot(String str, int len) {
		String temp;
		// Doubling converts len from full-width units into the half-width units the loop counts.
		len = len * 2;
		if (TextUtils.isEmpty(str))
			temp = "";
		else if (str.length() > len) {

			char[] chars = str.toCharArray();
			int rightLength = 0;
			int length = chars.length;
			int i = 0;
			StringBuffer sb = new StringBuffer();
			for (; i < length; i++) {
				sb.append(chars[i]);
				int count = chars[i] > 255 ? 2 : 1;
				rightLength += count;
				// i < length after the loop means the loop stopped early; e.g. len 2 on "abcdefg"
				// keeps "abcd", drops two chars and returns "ab...".
				if (rightLength >= len) {
					break;
				}
			}
			if (i < length) {
				// 去掉末尾两个字符，为省略号腾出位置
				sb.setLength(Math.max(0, sb.length() - 2));
				sb.append("...");
			}
			temp = sb.toString();
		} else
			temp = str;
		return temp;
	}

	/**
	 * 裁剪指定的字节数，长度超出则加... 一个汉字2中字节，直接乘以2
	 * 
	 * @param str
	 * @param byteLength
	 * @return
	 */
	public static String truncate(String str, int byteLength) {
		// A negative limit yields an empty string, while null is returned as null and an empty
		// string is returned unchanged.
		if (byteLength < 0) {
			str = "";
		} else if (str == null) {
			str = null;
		} else if (str.length() != 0) {
			if (byteLength < 0) {
				throw new IllegalArgumentException(
						"Parameter byteLength must be great than 0");
			}
			char[] chars = str.toCharArray();
			int leng = 0;
			try {
				leng = str.getBytes("gbk").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (leng > byteLength) {
				int rightLength = 0;
				int i = 0;
				// The loop walks chars while the unit count stays under the limit, leaving i as
				// the number of chars taken.
				for (; rightLength < byteLength && i < leng; i++) {
					int count = chars[i] > 255 ? 2 : 1;
					rightLength += count;
				}
				// Backs off one char when a two-unit char overshot the limit, e.g. "中文abc" with
				// limit 3 counts 4 after two chars, keeps only "中" and returns "中...".
				if (rightLength > byteLength) {
					i--;
				}
				str = new String(chars, 0, i) + "...";
			}
		}
		return str;
	}

	/**
	 * 号码隐藏掉中间四位
	 */
	public static String hideMobileNumber(String phoneNumber) {
		String protectedPhoneNumber = null;
		// Only 11-character input is masked, keeping the first 3 and last 4 characters; any other
		// length returns null, and null input throws.
		if (phoneNumber.length() == 11) {
			StringBuffer protectPhoneNumberBuffer = new StringBuffer();
			protectPhoneNumberBuffer.append(phoneNumber.substring(0, 3));
			protectPhoneNumberBuffer.append("****");
			protectPhoneNumberBuffer.append(phoneNumber.substring(7));
			protectedPhoneNumber = protectPhoneNumberBuffer.toString();
		}
		return protectedPhoneNumber;
	}

	/** 验证是否为真正的手机号码 */
	public static boolean isMobileNumber(String mobiles) {
		// Accepts exactly 11 digits whose first is 1 and whose second is 3, 5 or 8.
		Pattern p = Pattern.compile("^1[358][0-9]{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 检测是否符合规则
	 */
	public static boolean isAccordanceWithRule(String str) {
		// The pattern has no quantifier, so it matches exactly one letter, digit or underscore.
		Pattern p = Pattern.compile("^[0-9a-zA-Z_]$");
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * 检测字符串长度，检测通过返回true，否则返回false
	 * 
	 * @param src
	 *            源字符串
	 * 
	 * @param minLength
	 *            字符串允许的最小长度
	 * 
	 * @param maxLength
	 *            字符串允许的最大长度
	 * 
	 * @return boolean
	 */
	public static boolean validateStrLength(String src, int minLength,
			int maxLength) {
		if (TextUtils.isEmpty(src)) {
			return false;
		}
		// Both bounds are inclusive and counted in chars, not width units.
		if (src.length() >= minLength && src.length() <= maxLength) {
			return true;
		}
		return false;
	}

	/**
	 * 格式化时间
	 * 
	 * @param date
	 * @return
	 */
	public static String convertDate(String date) {
		String str = "";
		try {
			if (date == null || "".equals(date)) {
				return "";
			}
			// Only plain digits pass, so a sign or decimal point returns empty; a value too large
			// for long throws in parseLong and the catch below also returns empty.
			if (isNumeric(date) == false) {
				return "";
			}
			Long time = Long.parseLong(date);
			str = computingTime(time);
		} catch (Exception e) {
			str = "";
		}
		return str;
	}

	// 判断str是否为数字
	private static boolean isNumeric(String str) {

		if (str == null || "".equals(str)) {
			return false;
		}
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (isNum.matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * @param milsecond
	 *            毫秒数
	 * @return 几分钟前、几小时前、几月几日 几时几分
	 */
	private static String computingTime(Long milsecond) {
		// Values under 10000 ms return an empty string.
		if (milsecond < 10000) {
			return "";
		}
		// The difference is in whole seconds, and future times are clamped to 0 seconds below.
		Long temp = System.currentTimeMillis() / 1000 - milsecond / 1000;
		String result = "";

		if (temp < 59) { // N秒前
			if (temp < 0) {
				temp = (long) 0;
			}
			result = temp + "秒前";
		} else if (temp / 60 <= 59) { // N分钟前
			result = temp / 60 % 60 + "分钟前";
		} else if (temp / 3600 < 24) {
			result = temp / 3600 % 24 + "小时前";
		} else {
			result = toYear(milsecond);
		}
		return result;
	}

	private static String toYear(Long milseconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milseconds);
		Calendar current = Calendar.getInstance();

		SimpleDateFormat dateFormat = null;
		String res = null;
		// A timestamp in the current calendar year shows month, day and time; any other year shows
		// the full date without time.
		if (calendar.get(Calendar.YEAR) == current.get(Calendar.YEAR)) {
			dateFormat = new SimpleDateFormat("M月d日 HH:mm");
		} else {
			dateFormat = new SimpleDateFormat("yyyy年M月d日");
		}
		try {
			// The Long is passed to format as a Number, which DateFormat treats as milliseconds
			// since the epoch.
			res = dateFormat.format(milseconds);
		} catch (Exception e) {

		}
		return res;
	}

	/**
	 * 将毫秒时间转成 今天 HH:mm 格式
	 */
	@SuppressWarnings("unused")
	private static String toTodayTime(long data) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("今天 HH:mm");
		String s = "";
		try {
			s = dateFormat.format(data);
		} catch (Exception e) {

		}
		return s;
	}

	@SuppressWarnings("unused")
	private static String toMonthDayTime(long data) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日 HH:mm");
		String s = "";
		try {
			s = dateFormat.format(data);
		} catch (Exception e) {

		}
		return s;
	}

	@SuppressWarnings("unused")
	private static String toYearMonthDay(long data) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日");
		String s = "";
		try {
			s = dateFormat.format(data);
		} catch (Exception e) {

		}
		return s;
	}

	/**
	 * 字符转义
	 * 
	 * @param value
	 * @return
	 */
	public static String replaceMark(String value) {
		// &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
		String str = value;
		if (!TextUtils.isEmpty(str)) {
			// replaceAll takes regex patterns, but these entities hold no regex metacharacters, so
			// they match literally.
			str = str.replaceAll("&quot;", "\"");
			str = str.replaceAll("&#039;", "'");
			str = str.replaceAll("&lt;", "<");
			str = str.replaceAll("&gt;", ">");
			str = str.replaceAll("&amp;", "&");
		}
		return str;
	}

}
