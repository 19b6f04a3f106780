/*
 * Feeds a wheel consecutive integers as centred text views, item i showing minValue + i. Text size
 * and colour are applied on every getItem, so changing them shows the next time an item is built
 * or rebound.
 */
package com.veldania.souyue.slotmachine.widget.wheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The numbers minValue..maxValue, one per item.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final Context context;
    private final int minValue;
    private final int maxValue;
    private int textSize;
    private int textColor;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * For example, with minValue 5, index 3 shows 8.
     */
    public int getItemValue(int index) {
        return minValue + index;
    }

    @Override
    public int getItemsCount() {
        // Both ends are included, so 0 to 9 gives 10 items.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever returns TextViews.
        TextView text = convertView != null ? (TextView) convertView : new TextView(context);
        text.setGravity(Gravity.CENTER);
        // The size is in sp. If the setters are never called, both size and colour stay 0, and
        // colour 0 is fully transparent.
        text.setTextSize(textSize);
        text.setTextColor(textColor);
        text.setText(String.valueOf(getItemValue(index)));
        return text;
    }
}
