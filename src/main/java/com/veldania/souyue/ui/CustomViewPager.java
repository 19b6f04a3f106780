package com.veldania.souyue.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager whose swiping can be switched off, and which leaves gestures that start in a band at its
 * top (where a tab strip scrolls) to its children.
 */
public class CustomViewPager extends ViewPagerWithTips {

    private boolean touchAble = true;
    private float topEdge;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    /** Height in pixels of the top band whose gestures don't page. */
    public void setTopEdge(float topEdge) {
        this.topEdge = topEdge;
    }

    @Override
    protected boolean swipeAllowed() {
        // With topEdge at its default 0, only touchAble decides for any gesture starting at or
        // below the top.
        return touchAble && downY >= topEdge;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both handlers check this, so a refused gesture is neither stolen from the children nor
        // pages.
        return swipeAllowed() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeAllowed() && super.onTouchEvent(ev);
    }
}
