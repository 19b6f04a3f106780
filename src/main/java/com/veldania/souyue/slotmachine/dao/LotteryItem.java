package com.veldania.souyue.slotmachine.dao;

/**
 * Where one wheel stops in a draw, from the server's number for it: "n" stops on symbol n,
 * "n_m" between two symbols, next to n.
 */
public class LotteryItem {

    public final int currentItem;
    public final boolean isBlank;

    public LotteryItem(String num) {
        isBlank = num.contains("_");
        // For example, "3_4" gives currentItem 3 and isBlank true. Text that is not a number
        // throws NumberFormatException.
        currentItem = Integer.parseInt(num.split("_")[0].trim());
    }
}
