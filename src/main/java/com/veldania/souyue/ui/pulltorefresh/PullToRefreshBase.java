/*
 * Wraps a list created by the subclass and puts a measured header row at its top, hidden with
 * negative top padding. Touches move through RESET, PULLING, RELEASE_TO_REFRESH and REFRESHING. A
 * downward drag that starts with the list at its top is claimed from the list and grows the header
 * by half the drag distance; on release the list either refreshes or resets. While refreshing no
 * new pull starts, and the header stays open until the owner calls onRefreshComplete.
 */
package com.veldania.souyue.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;

/**
 * A list that refreshes when pulled down from its top. The refresh header is the list's first
 * row (so item positions count it), hidden until pulled. Pulled past the header's height and let
 * go, the list shows "refreshing" and calls its OnRefreshListener; onRefreshComplete hides the
 * header again. A pull that starts also asks the OnTimeRefreshListener for the last-update time.
 */
public abstract class PullToRefreshBase<T extends ListView> extends FrameLayout {

    public enum Mode {
        DISABLED, PULL_DOWN_TO_REFRESH
    }

    public interface OnRefreshListener<V extends ListView> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnTimeRefreshListener {
        void onTimeRefresh();
    }

    private static final int RESET = 0, PULLING = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;

    private final T refreshableView;
    private final View header, progress;
    private final TextView label, time;
    /**
     * Natural height, measured once; it is also the pull needed to arm a refresh.
     */
    private final int headerHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
    private int state = RESET;
    /**
     * Whether the current gesture is a pull claimed from the list.
     */
    private boolean pulling;
    private float downY;
    private OnRefreshListener<T> refreshListener;
    private OnTimeRefreshListener timeRefreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Called from this constructor before the subclass's own fields are set, so
        // implementations must not rely on them.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        header = LayoutInflater.from(context).inflate(R.layout.trade_self_pull_to_refresh_header_vertical,
                refreshableView, false);
        progress = header.findViewById(R.id.ptr_progress);
        label = (TextView) header.findViewById(R.id.ptr_text);
        time = (TextView) header.findViewById(R.id.ptr_sub_text);
        // Measured unconstrained because it has no parent layout yet.
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = header.getMeasuredHeight();
        // Not selectable, so it is never clicked as an item, though item positions still count it.
        refreshableView.addHeaderView(header, null, false);
        reset();
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setOnTimeRefreshListener(OnTimeRefreshListener listener) {
        timeRefreshListener = listener;
    }

    /** Shows when the list was last brought up to date. */
    public void onUpdateTime(String text) {
        // The given text fills the format string's argument.
        time.setText(getContext().getString(R.string.refresh_time, text));
        time.setVisibility(VISIBLE);
    }

    public void onRefreshComplete() {
        reset();
    }

    private void reset() {
        state = RESET;
        progress.setVisibility(GONE);
        label.setText(R.string.pull_to_refresh_pull_label);
        showHeader(0);
    }

    /** Shows the given height of the header, 0 hiding it. */
    private void showHeader(int height) {
        // Top padding is height minus headerHeight: with a 120 px header, 0 gives -120 and hides
        // it, 50 shows 50 px, and 120 shows all of it.
        header.setPadding(header.getPaddingLeft(), height - headerHeight, header.getPaddingRight(),
                header.getPaddingBottom());
    }

    private boolean atTop() {
        // True when the first row is shown and its top isn't scrolled above the list's padding; an
        // empty list counts as at the top.
        return refreshableView.getFirstVisiblePosition() == 0 && (refreshableView.getChildCount() == 0
                || refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // Each gesture starts unclaimed.
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling) {
            startPull(ev);
        }
        // Once a pull starts, returning true takes the rest of the gesture from the list.
        return pulling;
    }

    private void startPull(MotionEvent ev) {
        // The finger must move down past the touch slop from the down point; the time listener is
        // asked once per pull.
        if (mode == Mode.PULL_DOWN_TO_REFRESH && state != REFRESHING && ev.getY() - downY > touchSlop
                && atTop()) {
            pulling = true;
            state = PULLING;
            if (timeRefreshListener != null) {
                timeRefreshListener.onTimeRefresh();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Reached when the list didn't take the down; accepting it is what delivers the moves
            // here.
            return mode != Mode.DISABLED;
        case MotionEvent.ACTION_MOVE:
            if (!pulling) {
                startPull(ev);
            }
            if (pulling) {
                // The header grows at half the finger's distance: with a 120 px header, a 300 px
                // drag shows 150 px and arms the refresh, and dragging back up disarms it.
                int pull = (int) Math.max(0, (ev.getY() - downY) / 2);
                showHeader(pull);
                state = pull >= headerHeight ? RELEASE_TO_REFRESH : PULLING;
                label.setText(state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release_label
                        : R.string.pull_to_refresh_pull_label);
            }
            return true;
        case MotionEvent.ACTION_UP:
        // A cancel is handled like a release, so an armed pull still refreshes.
        case MotionEvent.ACTION_CANCEL:
            if (pulling) {
                pulling = false;
                if (state == RELEASE_TO_REFRESH) {
                    refresh();
                } else {
                    // Not pulled far enough, so the header hides again.
                    reset();
                }
            }
            return true;
        default:
            return true;
        }
    }

    private void refresh() {
        state = REFRESHING;
        // The header stays fully shown while refreshing; the listener runs on the thread
        // delivering touches.
        showHeader(headerHeight);
        progress.setVisibility(VISIBLE);
        label.setText(R.string.pull_to_refresh_refreshing_label);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }
}
