/*
 * Plain ListView with only the inflation constructor, passing its layout attributes unchanged to
 * ListView.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The left menu's list.
 */
public class TouchInterceptorListView extends ListView {

    public TouchInterceptorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
