package com.veldania.souyue.slotmachine.widget;

/**
 * Common contract for the slot machine dialogs, exposing the text each one shows.
 */
public interface ISlotDialog {
    /**
     * get dialog text
     */
    public String getContentText();
}
