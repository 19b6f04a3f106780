package com.veldania.souyue.slotmachine.widget.wheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * The items a wheel shows.
 */
public interface WheelViewAdapter {

    /**
     * 0 makes the wheel draw nothing.
     */
    int getItemsCount();

    /** The view of item index; convertView is this item's view from an earlier call, or null. */
    View getItem(int index, View convertView, ViewGroup parent);
}
