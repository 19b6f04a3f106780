/*
 * Lets a screen close itself on a right fling. When swiping is enabled, each touch is fed to a
 * gesture detector before normal dispatch, and a qualifying fling finishes the activity with a
 * slide animation.
 */
package com.veldania.souyue.bases;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.veldania.liuchenghua02.R;

/**
 * Screen that, once setCanRightSwipe(true) is called, closes on a quick swipe to the right.
 */
public class RightSwipeActivity extends BaseActivity {

    private boolean canRightSwipe;
    private GestureDetector detector;

    public void setCanRightSwipe(boolean can) {
        canRightSwipe = can;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (canRightSwipe) {
            // Made once, on the first touch after swiping is enabled.
            if (detector == null) {
                detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        float dx = e2.getX() - e1.getX();
                        // Needs a rightward move of more than a quarter of the window width and
                        // vertical drift of less than half that move. At 1080 px wide, dx must
                        // pass 270, and a dx of 300 allows under 150.
                        if (dx > getWindow().getDecorView().getWidth() / 4
                                && Math.abs(e2.getY() - e1.getY()) < dx / 2) {
                            finish();
                            overridePendingTransition(R.anim.right_in, R.anim.right_out);
                            return true;
                        }
                        return false;
                    }
                });
            }
            detector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
