package com.networkbench.agent.impl.connection;

/**
 * The screen size class; the ordinals match Android's SCREENLAYOUT_SIZE values.
 */
public enum SizeClass {
    /**
     * Keep this order: NORMAL's ordinal 2 equals SCREENLAYOUT_SIZE_NORMAL.
     */
    UNDEFINED, SMALL, NORMAL, LARGE, XLARGE
}
