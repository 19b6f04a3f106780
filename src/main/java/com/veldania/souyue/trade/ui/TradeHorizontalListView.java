/*
 * A plain HorizontalScrollView with only the context-and-attributes constructor, so it can be
 * inflated from layout XML but not built from a Context alone.
 */
package com.veldania.souyue.trade.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A row that scrolls sideways.
 */
public class TradeHorizontalListView extends HorizontalScrollView {

    public TradeHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
