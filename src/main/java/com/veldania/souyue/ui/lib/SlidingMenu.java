/*
 * Holds two full-size frames, the menu behind and the content above, and derives both positions,
 * the menu's fade and the shadow from one fraction. showMenu, showContent, toggle and drag
 * releases all go through moveTo, which sets the target state, tells a listener when that state
 * changes and animates the fraction there, while drags set the fraction directly. Touches claim a
 * horizontal drag from children in onInterceptTouchEvent and, when no child took the gesture,
 * decide the same way from onTouchEvent.
 */
package com.veldania.souyue.ui.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu behind the content: opening slides the content right until only behindOffset of it
 * stays in view. The content can be dragged open (touch mode above: 0 from its left margin,
 * 1 anywhere, 2 never) and, while open, dragged or tapped shut. Open and close listeners are
 * told as the menu starts to open or close.
 */
public class SlidingMenu extends FrameLayout {

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    /**
     * Pixels of content left in view when open; also the menu's right margin.
     */
    private int behindOffset;
    private float behindScrollScale = 0.33f;
    private boolean fadeEnabled = true;
    private int touchModeAbove;
    private int fadeScrollTop, fadeScrollBottom;
    private boolean first;
    private Drawable shadow;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;

    /** How far open, 0 (content shown) to 1 (menu shown). */
    private float fraction;
    /**
     * The target state; it changes as soon as a move starts, not when its animation ends.
     */
    private boolean open;
    /**
     * The running animation, cancelled before another starts.
     */
    private ValueAnimator animator;
    private final int touchSlop;
    /**
     * Gesture start point and the fraction at that moment, so a drag moves relative to where the
     * menu was.
     */
    private float downX, downY, downFraction;
    /**
     * Whether the current gesture has been claimed as a horizontal drag.
     */
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the menu so the content draws on top of it.
        addView(above, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        // Starts closed with the menu hidden; translations stay 0 until there is a width.
        setFraction(0);
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view);
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view);
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        ((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
        behind.requestLayout();
    }

    /** How far the menu moves along with the content, 0 (stays) to 1. */
    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
        // Reapplied at the current position so the change shows at once.
        setFraction(fraction);
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
        setFraction(fraction);
    }

    public void setShadowDrawable(Drawable drawable) {
        shadow = drawable;
        invalidate();
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    /**
     * Whether the content's first page shows a sideways-scrolling strip in the band between
     * fadeScrollTop and fadeScrollBottom; gestures that start there then don't open the menu.
     */
    public void setFirst(boolean first) {
        this.first = first;
    }

    /** Top of the band, in pixels. */
    public void setFadeScrollTop(int top) {
        fadeScrollTop = top;
    }

    /** Bottom of the band, in pixels. */
    public void setFadeScrollBottom(int bottom) {
        fadeScrollBottom = bottom;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public boolean isMenuShowing() {
        return open;
    }

    public void showMenu() {
        moveTo(true);
    }

    public void showContent() {
        moveTo(false);
    }

    public void toggle() {
        moveTo(!open);
    }

    private int openDistance() {
        // Width 1080 and offset 180 give 900; the result is clamped at 0 before layout or when the
        // offset exceeds the width.
        return Math.max(getWidth() - behindOffset, 0);
    }

    private void setFraction(float f) {
        fraction = f;
        int distance = openDistance();
        // At f = 0.5 with distance 900 and scale 0.33, the content sits at 450 and the menu at
        // about -148 with alpha 0.65; at f = 1 the menu reaches 0.
        above.setTranslationX(f * distance);
        behind.setTranslationX((f - 1) * distance * behindScrollScale);
        behind.setAlpha(fadeEnabled ? 0.3f + 0.7f * f : 1f);
        // Hidden when fully closed, so it is neither drawn nor given touches.
        behind.setVisibility(f > 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    private void moveTo(boolean toOpen) {
        // Listeners fire only when the target changes; a repeated showMenu just restarts the
        // animation.
        if (toOpen != open) {
            open = toOpen;
            if (open && openListener != null) {
                openListener.onOpen();
            } else if (!open && closeListener != null) {
                closeListener.onClose();
            }
        }
        if (animator != null) {
            animator.cancel();
        }
        // Starts at the current fraction, so an interrupted animation or a released drag continues
        // from where it is, always over 250 ms.
        animator = ValueAnimator.ofFloat(fraction, open ? 1 : 0);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setFraction((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The open distance follows the width, so positions are recomputed.
        setFraction(fraction);
    }

    /** Whether a gesture that went down at (x, y) may drag the closed menu open. */
    private boolean mayOpenFrom(float x, float y) {
        // Band bounds are in this view's coordinates; while first is unset the band is ignored.
        if (first && y >= fadeScrollTop && y < fadeScrollBottom) {
            return false;
        }
        // Mode 0 allows only the left tenth, 108 px on a 1080 px view; any mode other than 0 or 1
        // never opens by dragging.
        return touchModeAbove == 1 || (touchModeAbove == 0 && x < getWidth() / 10);
    }

    private boolean onContent(float x) {
        // The content's visible left edge is its translation; when closed that is 0, so every x
        // counts.
        return x >= above.getTranslationX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            downFraction = fraction;
            // Each gesture starts unclaimed.
            dragging = false;
            // While open, the visible strip of content only closes the menu.
            return open && onContent(downX);
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            // A drag is claimed once it passes the touch slop, is more horizontal than vertical
            // and heads the right way: left to close, or right to open from an allowed start.
            // Returning true then takes the rest of the gesture from the child.
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                    && (open ? dx < 0 : dx > 0 && mayOpenFrom(downX, downY))) {
                dragging = true;
            }
            return dragging;
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Reached when no child took the down; returning false here drops the rest of the
            // gesture.
            return open ? onContent(ev.getX()) : mayOpenFrom(ev.getX(), ev.getY());
        case MotionEvent.ACTION_MOVE:
            if (!dragging) {
                // With no child target, onInterceptTouchEvent is not called again, so its test is
                // run here.
                onInterceptTouchEvent(ev);
            }
            if (dragging && openDistance() > 0) {
                // Example: from closed with distance 900, a 450 px drag right gives 0.5; the
                // result is clamped to 0..1.
                float f = downFraction + (ev.getX() - downX) / openDistance();
                setFraction(Math.max(0, Math.min(1, f)));
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (dragging) {
                // A released drag settles at the nearer end; exactly 0.5 closes.
                moveTo(fraction > 0.5f);
            } else if (open) {
                // A tap on the visible content strip closes the menu.
                showContent();
            }
            dragging = false;
            return true;
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                // A cancelled drag returns to the current target state.
                moveTo(open);
            }
            dragging = false;
            return true;
        default:
            return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null && fraction > 0) {
            int left = (int) above.getTranslationX();
            // Drawn after the children against the content's left edge, so it falls over the menu.
            shadow.setBounds(left - shadow.getIntrinsicWidth(), 0, left, getHeight());
            shadow.draw(canvas);
        }
    }
}
