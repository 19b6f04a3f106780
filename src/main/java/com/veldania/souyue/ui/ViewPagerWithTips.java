package com.veldania.souyue.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that reports a swipe past its last page (OnEndListener) or before its first page
 * (OnBeginListener), so a screen can move on to the next or previous content.
 */
public class ViewPagerWithTips extends ViewPager {

    public interface OnEndListener {
        void onEndListener();
    }

    public interface OnBeginListener {
        void onBeginListener();
    }

    private OnEndListener endListener;
    private OnBeginListener beginListener;
    private float downX;
    /** Where the current gesture went down. */
    protected float downY;

    public ViewPagerWithTips(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEndListener(OnEndListener listener) {
        endListener = listener;
    }

    public void setOnBeginListener(OnBeginListener listener) {
        beginListener = listener;
    }

    /** Whether the current gesture may page; subclasses narrow it. */
    protected boolean swipeAllowed() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Checked before the pager settles, so the current item is the one the swipe began on.
            float dx = ev.getX() - downX;
            PagerAdapter adapter = getAdapter();
            // A swipe counts only if it crosses over a quarter of the width and is more than twice
            // as sideways as vertical. For example, on a 480-pixel pager it must move 121 pixels
            // across and at most 60 up or down.
            if (adapter != null && adapter.getCount() > 0 && swipeAllowed()
                    && Math.abs(dx) > getWidth() / 4 && Math.abs(dx) > 2 * Math.abs(ev.getY() - downY)) {
                // A negative dx means the finger moved left, toward later pages, so only a left
                // swipe on the last page reports the end.
                if (dx < 0 && getCurrentItem() == adapter.getCount() - 1 && endListener != null) {
                    endListener.onEndListener();
                } else if (dx > 0 && getCurrentItem() == 0 && beginListener != null) {
                    beginListener.onBeginListener();
                }
            }
        }
        // The event is always passed on, so paging works as usual whether or not a listener was
        // told.
        return super.dispatchTouchEvent(ev);
    }
}
