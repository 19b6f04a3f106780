package com.veldania.souyue.ent.util;

import java.math.BigDecimal;

/**
 * Money amounts: the server counts in fen (hundredths of a yuan).
 */
public class AmountUtils {

    /** fen as yuan with two decimals, e.g. 1234 gives "12.34". */
    public static String convert2Yuan(double fen) {
        // Rounds half up at the third decimal: 1234.5 fen gives 12.345, shown as "12.35".
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
