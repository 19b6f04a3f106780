package com.veldania.souyue.slotmachine.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.souyue.slotmachine.widget.wheel.adapters.NumericWheelAdapter;
import com.veldania.souyue.slotmachine.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of items that turns like a slot-machine reel. Items are square (as tall as the wheel is
 * wide); the current one sits in the middle. A spin moves the wheel a number of items over a time,
 * slowing down to a stop; its end and length may be changed while it runs.
 */
public class WheelView extends View {

    /**
     * About 60 frames a second.
     */
    private static final int FRAME_MS = 16;
    /**
     * Length of single-step moves and of the snap after a drag.
     */
    private static final int SHORT_SCROLL_MS = 300;

    private final Handler handler = new Handler();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final SparseArray<View> itemViews = new SparseArray<View>();
    private final Paint linePaint = new Paint();

    private WheelViewAdapter adapter;
    private boolean cyclic;
    private boolean drawBgLine;
    /** Where the wheel stands, in items; fractional while it moves, unbounded on a cyclic wheel. */
    private float position;
    private int currentItem;

    private boolean scrolling;
    private boolean fromClick;
    /**
     * The running spin: position goes from from to to over duration ms, counted from startTime.
     */
    private float from;
    private float to;
    private long startTime;
    private long duration;
    private float lastTouchY;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            // The spin ends exactly on to, even if the last frame came late.
            if (elapsed >= duration) {
                setPosition(to);
                scrolling = false;
                // The listener list is copied, so listeners may add or remove listeners during the
                // call.
                for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                    l.onScrollingFinished(WheelView.this);
                }
            } else {
                // Eases out: t is the fraction of time left, and 1 - t² of the way is covered.
                // Halfway through the time, 75% of the distance is done, and the speed falls to
                // zero at the end.
                float t = 1f - (float) elapsed / duration;
                setPosition(from + (to - from) * (1f - t * t));
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        linePaint.setColor(Color.GRAY);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        itemViews.clear();
        // setPosition clamps to the new adapter's count and updates currentItem.
        setPosition(position);
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** Whether lines are drawn between the items. */
    public void setDrawBgLine(boolean drawBgLine) {
        this.drawBgLine = drawBgLine;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** The number the current item shows, on a wheel of numbers. */
    public int getCurrentItemValue() {
        // Throws ClassCastException unless the adapter is a NumericWheelAdapter.
        return ((NumericWheelAdapter) adapter).getItemValue(currentItem);
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index, animated, false);
    }

    /**
     * Moves to item index (on a cyclic wheel any number, counted round); animated moves turn the
     * wheel the plain difference, so one step below the first item turns one item to the last.
     */
    public void setCurrentItem(int index, boolean animated, boolean isFromClick) {
        if (animated) {
            // Counts from the rounded position, because on a cyclic wheel position may be turns
            // away from currentItem, which is only an index.
            scroll(Math.round(position) + index - currentItem, SHORT_SCROLL_MS, isFromClick);
        } else {
            fromClick = isFromClick;
            setPosition(index);
        }
    }

    /** Starts a spin of itemsToScroll items (negative: towards lower items) lasting time ms. */
    public void startScrollWheel(int itemsToScroll, int time) {
        // Counting from the rounded position makes the spin end on a whole item.
        scroll(Math.round(position) + itemsToScroll, time, false);
    }

    /** Makes the running spin end items further on; isBlank stops it half an item short. */
    public void setDesiredItem(int items, boolean isBlank) {
        // While a spin runs, the new end counts from the old end; otherwise from where the wheel
        // stands. remaining() keeps the end time. It is 0 when idle, so the move then ends on the
        // first frame.
        scroll((scrolling ? to : position) + items - (isBlank ? 0.5f : 0f), remaining(), false);
    }

    /** Makes the running spin last ms longer. */
    public void offsetTime(long ms) {
        if (scrolling) {
            // Same end with more time. The easing curve starts over from the current position.
            scroll(to, remaining() + ms, fromClick);
        }
    }

    public void extendDuration(int ms) {
        offsetTime(ms);
    }

    /** Stops a spin at once on the nearest item. */
    public void stopScrolling() {
        if (scrolling) {
            // With duration 0, the direct run of frame lands on to and tells listeners the spin
            // finished.
            to = Math.round(position);
            duration = 0;
            handler.removeCallbacks(frame);
            frame.run();
        }
    }

    private long remaining() {
        // Never negative, so a late call gives a zero-length spin.
        return scrolling ? Math.max(0, startTime + duration - SystemClock.uptimeMillis()) : 0;
    }

    /** Moves from where the wheel stands now to target in time ms. */
    private void scroll(float target, long time, boolean isFromClick) {
        from = position;
        to = target;
        startTime = SystemClock.uptimeMillis();
        duration = time;
        fromClick = isFromClick;
        // A running spin is replaced, not queued, so frames of the old spin do not run alongside
        // the new one.
        handler.removeCallbacks(frame);
        // Started is sent once per spin. Retargeting a running spin does not send it again.
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
        handler.post(frame);
    }

    private void setPosition(float p) {
        // A non-cyclic wheel is held between the first and last item. With no adapter, count() - 1
        // is -1 and max gives 0.
        position = cyclic ? p : Math.max(0, Math.min(p, count() - 1));
        int item = index(Math.round(position));
        // Listeners hear only a change of index, not each frame's move.
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                l.onChanged(this, old, item, fromClick);
            }
        }
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** The item a place on the wheel shows. */
    private int index(int place) {
        int n = count();
        if (n == 0) {
            return 0;
        }
        // Adding n keeps negative places in range: place -1 on 14 items gives 13.
        return cyclic ? (place % n + n) % n : Math.max(0, Math.min(place, n - 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The width is the item size the drag divides by.
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            handler.removeCallbacks(frame);
            // A touch grabs the wheel: the spin stops where it is, without onScrollingFinished.
            scrolling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            fromClick = false;
            // Dragging down by one item's height (the width) moves one item towards lower indexes.
            setPosition(position - (event.getY() - lastTouchY) / getWidth());
            break;
        default:
            // Up or cancel snaps to the nearest item, and this is reported as a new spin start.
            scroll(Math.round(position), SHORT_SCROLL_MS, false);
            break;
        }
        // Kept so the next move measures from this event.
        lastTouchY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = count();
        int size = getWidth();
        if (n == 0 || size == 0) {
            return;
        }
        float middle = getHeight() / 2f;
        // Covers half the height on each side plus half an item, so partly seen edge items are
        // drawn. On a 300-high, 100-wide wheel at position 5, this gives places 3 to 7.
        int first = (int) Math.floor(position - middle / size - 0.5f);
        int last = (int) Math.ceil(position + middle / size + 0.5f);
        for (int place = first; place <= last; place++) {
            if (!cyclic && (place < 0 || place >= n)) {
                continue;
            }
            int index = index(place);
            // One view is kept per index. When a cyclic wheel shows an index twice, the same view
            // is drawn at both places.
            View item = adapter.getItem(index, itemViews.get(index), null);
            itemViews.put(index, item);
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            }
            item.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
            item.layout(0, 0, size, size);
            // When place equals position, the item is centred: top = middle - size/2.
            float top = middle + (place - position - 0.5f) * size;
            canvas.save();
            canvas.translate(0, top);
            item.draw(canvas);
            canvas.restore();
            if (drawBgLine) {
                // The line sits on each item's top edge.
                canvas.drawLine(0, top, size, top, linePaint);
            }
        }
    }
}
