package com.veldania.souyue.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Lays views out and drives them with finger gestures. */
public final class Touch {

    /**
     * EXACTLY specs force the given size whatever the layout params; at the origin, event
     * coordinates equal view coordinates.
     */
    static <V extends View> V laidOut(V view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    /** A finger going down at (x0, y0), moving in steps to (x1, y1) and lifting there. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        send(view, t, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            // Ten moves 20 ms apart, each a tenth of the way: x 10 to 400 goes 39 px a step.
            send(view, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        send(view, t + 220, MotionEvent.ACTION_UP, x1, y1);
    }

    private static void send(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, downTime, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
