package com.veldania.souyue.trade.ui.helper;

/**
 * Tag of a trade list row: the id of the entry it shows.
 */
public class ViewHolder {
    /**
     * Starts as null; compare ids with equals, not with ==.
     */
    public String id;
}
