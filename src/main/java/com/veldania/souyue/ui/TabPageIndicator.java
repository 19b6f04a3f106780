/*
 * Builds one tab view per adapter item through getView, in a LinearLayout inside the scroll view,
 * and rebuilds them whenever the adapter reports a change to the registered observer. selected is
 * the state that clicks, setCurrentItem and rebuilds share, and showSelected marks that tab and
 * centres it. The selected-item listener runs only when the index changes, while the reselected
 * listener runs on every tap.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A scrolling row of tabs, one per item of its adapter. A tap on a tab tells the
 * OnTabReselectedListener (before the tab becomes current) and then selects it; the current tab is
 * marked selected and scrolled into view.
 */
public class TabPageIndicator extends HorizontalScrollView {

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /** Told when another tab becomes current, e.g. for an adapter that styles it. */
    public interface OnTabSelectedItemListener {
        void onTabSelectedItem(int position);
    }

    protected final LinearLayout tabLayout;
    private BaseAdapter adapter;
    private int selected;
    private OnTabReselectedListener reselectedListener;
    private OnTabSelectedItemListener selectedItemListener;
    /**
     * Registered only with the current adapter, so that adapter's changes rebuild the tabs and a
     * replaced adapter's changes no longer do.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewAdapter(BaseAdapter adapter) {
        // Detaches from the previous adapter so it stops triggering rebuilds; the selection then
        // returns to the first tab.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        selected = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        notifyDataSetChanged();
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        reselectedListener = listener;
    }

    public void setOnTabSelectedItemListener(OnTabSelectedItemListener listener) {
        selectedItemListener = listener;
    }

    /** Rebuilds the tabs from the adapter. */
    public void notifyDataSetChanged() {
        // Rebuilds from scratch with no recycled views, and a null adapter leaves the row empty.
        // The selection is kept, so it may point past the new tabs and then marks none.
        tabLayout.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            View tab = adapter.getView(i, null, tabLayout);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index);
                }
            });
            tabLayout.addView(tab, tabLayoutParams());
        }
        showSelected();
    }

    protected LinearLayout.LayoutParams tabLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The reselect callback gets the index on every tap, whether or not the tab was already
     * current, and before the selection moves.
     */
    protected void onTabClick(int index) {
        if (reselectedListener != null) {
            reselectedListener.onTabReselected(index);
        }
        setCurrentItem(index);
    }

    /** -1 marks no tab. */
    public void setCurrentItem(int item) {
        // Compared before assigning, so with selected 2, setCurrentItem(2) only redraws, while
        // setCurrentItem(3) also calls onTabSelectedItem(3).
        boolean changed = item != selected;
        selected = item;
        showSelected();
        if (changed && selectedItemListener != null) {
            selectedItemListener.onTabSelectedItem(item);
        }
    }

    public int getCurrentItem() {
        return selected;
    }

    private void showSelected() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == selected);
        }
        // Out-of-range indexes such as -1 clear every mark and skip scrolling.
        if (selected >= 0 && selected < tabLayout.getChildCount()) {
            final View tab = tabLayout.getChildAt(selected);
            // Posted so the tab's position and width are read after layout, which freshly rebuilt
            // tabs have not had yet.
            post(new Runnable() {
                @Override
                public void run() {
                    // Brings the tab's centre to the view's centre: tab left 500, width 100 and
                    // view width 400 give a scroll of 350. HorizontalScrollView clamps targets
                    // that fall outside its range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
