package com.veldania.souyue.slotmachine;

/**
 * Told when a draw's outcome is known: whether it won, and whether the wheels still turn.
 */
public interface ILotteryWin {

    /**
     * Both flags arrive together; a win may be reported before the wheels stop.
     */
    void winLottery(boolean isWinLottery, boolean isScrolling);
}
