package com.veldania.souyue.trade.ui.touchview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Pager of full-size images; its adapter keeps mCurrentView pointing at the image in view.
 */
public class GalleryViewPager extends ViewPager {

    /**
     * Null until the adapter first sets it; read and write it on the UI thread.
     */
    public ImageView mCurrentView;

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
