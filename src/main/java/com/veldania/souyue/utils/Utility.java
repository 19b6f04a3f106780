package com.veldania.souyue.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Nickname checks and list sizing.
 */
public class Utility {

    /** The text's width in half-width units: each Chinese character counts 2, others 1. */
    public static int getStrLength(String s) {
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            length += isChinese(s.charAt(i)) ? 2 : 1;
        }
        return length;
    }

    /** Whether s holds only Chinese characters, letters and digits. */
    public static boolean isChAndEnAndNum(String s) {
        // The empty string does not match.
        return s.matches("[\\u4e00-\\u9fa5A-Za-z0-9]+");
    }

    private static boolean isChinese(char c) {
        // U+4E00 to U+9FA5 are the common CJK characters. Everything else counts 1, so "ab中" is 4.
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    /** Makes a list inside a scrolling page as tall as all its rows, so none is cut off. */
    public static void setListViewHeightBasedOnChildren(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // Width spec 0 is unspecified. A fixed row height is measured exactly, any other
            // height as unspecified.
            row.measure(0, ViewGroup.getChildMeasureSpec(0, 0, row.getLayoutParams().height));
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = list.getLayoutParams();
        // n rows have n - 1 dividers: three 40 px rows with 1 px dividers give 122.
        params.height = height + list.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        list.setLayoutParams(params);
    }
}
