/*
 * Gives PullToRefreshBase a GridView, and setGridColumnNum sets the number of columns on that
 * inner grid.
 */
package com.veldania.souyue.trade.ui.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Pull-to-refresh grid of the trade screens.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // Built from the wrapper's own attributes, so grid settings in the layout XML reach the
        // inner grid; it also gets id android.R.id.list.
        GridView grid = new GridView(context, attrs);
        grid.setId(android.R.id.list);
        return grid;
    }

    public void setGridColumnNum(int columns) {
        getRefreshableView().setNumColumns(columns);
    }
}
