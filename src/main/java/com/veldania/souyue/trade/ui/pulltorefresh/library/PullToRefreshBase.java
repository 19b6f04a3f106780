/*
 * Wraps an AbsListView that the subclass supplies between two copies of one loading layout, which
 * negative padding hides. onInterceptTouchEvent and onTouchEvent share downY, pull and state. Once
 * a vertical move past the touch slop begins at the list's top (or at its bottom in BOTH mode),
 * the gesture comes here and the layout scrolls by half the finger's travel. Releasing past
 * loadingHeight makes refresh pin the header or footer and call the listener. The view then stays
 * in REFRESHING, taking no pulls, until onRefreshComplete.
 */
package com.veldania.souyue.trade.ui.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;

/**
 * A list or grid between a refresh header and footer, both hidden. Pulled down at its top (or,
 * in mode BOTH, up at its bottom) past the header's height and let go, it shows "refreshing" and
 * calls onPullDownToRefresh (onPullUpToRefresh); onRefreshComplete hides the header again.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    public enum Mode {
        PULL_DOWN_TO_REFRESH, BOTH
    }

    public interface OnRefreshListener2<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * RESET is idle, PULLING is a pull short of loadingHeight, RELEASE_TO_REFRESH is one that has
     * reached it, and REFRESHING lasts from release until onRefreshComplete.
     */
    private static final int RESET = 0, PULLING = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;

    private final T refreshableView;
    private final View header, footer;
    private final int loadingHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
    private int state = RESET;
    /** Direction of the pull under way: 1 down, -1 up, 0 none. */
    private int pull;
    private float downY;
    private OnRefreshListener2<T> listener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        header = LayoutInflater.from(context).inflate(R.layout.trade_self_pull_to_refresh_header_vertical, this,
                false);
        footer = LayoutInflater.from(context).inflate(R.layout.trade_self_pull_to_refresh_header_vertical, this,
                false);
        // Measured without limits, the header's natural height sizes both loading views and the
        // hiding padding; the footer uses the same layout, so the height fits it too.
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        loadingHeight = header.getMeasuredHeight();
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        // Padding of minus loadingHeight at top and bottom places header and footer outside the
        // visible area; scrolling to -loadingHeight or +loadingHeight brings one of them back.
        setPadding(0, -loadingHeight, 0, -loadingHeight);
        reset();
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        reset();
    }

    private void reset() {
        state = RESET;
        pull = 0;
        scrollTo(0, 0);
        showState(header, R.string.trade_pull_to_refresh_pull_label, false);
        showState(footer, R.string.pull_to_refresh_from_bottom_pull_label, false);
    }

    private static void showState(View loading, int text, boolean busy) {
        ((TextView) loading.findViewById(R.id.ptr_text)).setText(text);
        loading.findViewById(R.id.ptr_progress).setVisibility(busy ? VISIBLE : GONE);
    }

    /**
     * An empty adapter or no laid-out children allows a pull either way; down needs the first item
     * at or below the top padding, up needs the last item's bottom within the bottom padding.
     */
    private boolean readyForPull(int direction) {
        int count = refreshableView.getCount();
        int children = refreshableView.getChildCount();
        if (count == 0 || children == 0) {
            return true;
        }
        if (direction > 0) {
            return refreshableView.getFirstVisiblePosition() == 0
                    && refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop();
        }
        return refreshableView.getLastVisiblePosition() == count - 1 && refreshableView.getChildAt(children - 1)
                .getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
    }

    /** Starts a pull if the gesture so far makes one. */
    private void startPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        // Moves within touchSlop are ignored, so taps and small jitters still reach the list.
        if (state == REFRESHING || Math.abs(dy) <= touchSlop) {
            return;
        }
        int direction = dy > 0 ? 1 : -1;
        // A pull up counts only in mode BOTH; when no pull starts, pull stays 0 and the check runs
        // again on the next move.
        if ((direction > 0 || mode == Mode.BOTH) && readyForPull(direction)) {
            pull = direction;
            state = PULLING;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each gesture records its start and clears the direction, except while refreshing, when
        // the pinned direction stays until reset.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            if (state != REFRESHING) {
                pull = 0;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == 0) {
            startPull(ev);
        }
        return pull != 0 && state != REFRESHING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            if (pull == 0) {
                startPull(ev);
            }
            if (pull != 0 && state != REFRESHING) {
                // Half the finger travel in the pull's direction, never negative: with
                // loadingHeight 60, a 150-pixel drag down gives 75, a scroll of -75 and
                // RELEASE_TO_REFRESH; dragging back to 100 gives 50 and PULLING again.
                int distance = (int) Math.max(0, pull * (ev.getY() - downY) / 2);
                // The visible offset stops at twice loadingHeight, however far the finger goes.
                scrollTo(0, -pull * Math.min(distance, 2 * loadingHeight));
                state = distance >= loadingHeight ? RELEASE_TO_REFRESH : PULLING;
                showState(pull > 0 ? header : footer, pull > 0
                        ? (state == RELEASE_TO_REFRESH ? R.string.trade_pull_to_refresh_release_label
                                : R.string.trade_pull_to_refresh_pull_label)
                        : (state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_from_bottom_release_label
                                : R.string.pull_to_refresh_from_bottom_pull_label), false);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Release past the threshold refreshes and release short of it resets; in RESET or
            // REFRESHING nothing changes.
            if (state == RELEASE_TO_REFRESH) {
                refresh();
            } else if (state == PULLING) {
                reset();
            }
            return true;
        default:
            return true;
        }
    }

    private void refresh() {
        state = REFRESHING;
        // Holds a scroll of exactly one loadingHeight, so the header (pull down) or footer (pull
        // up) stays fully in view while refreshing.
        scrollTo(0, -pull * loadingHeight);
        if (pull > 0) {
            showState(header, R.string.trade_pull_to_refresh_refreshing_label, true);
        } else {
            showState(footer, R.string.pull_to_refresh_from_bottom_refreshing_label, true);
        }
        // Without a listener the view still shows "refreshing" until onRefreshComplete.
        if (listener != null) {
            if (pull > 0) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }
}
