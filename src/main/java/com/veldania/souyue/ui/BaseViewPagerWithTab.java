/*
 * Stacks a row of equal-width titles over a ViewPager that fills the rest of the height. Call
 * setAllText and setPageViews before initViewPager, which installs an adapter over the page list
 * and a listener that recolours the titles as pages change. Title i turns to page i, and
 * highlighting matches titles to pages by the same index.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tab titles above a pager of plain views: a tap on a title turns to its page, and the
 * current page's title is highlighted.
 */
public class BaseViewPagerWithTab extends LinearLayout {

    public ViewPager mViewPager;
    private final LinearLayout tabs;
    private List<View> pages;

    public BaseViewPagerWithTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mViewPager = new ViewPager(context);
        // Views save their state only when they have an id, so the pager gets a generated one.
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setAllText(String... titles) {
        // Replaces any earlier titles; the 10 dp padding is converted to pixels by the screen
        // density.
        tabs.removeAllViews();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(page);
                }
            });
            // Zero width with weight 1 splits the row evenly among the titles.
            tabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setPageViews(List<View> views) {
        // The list is kept, not copied, and the adapter from initViewPager reads it, so it must be
        // set before that adapter first asks for a count.
        pages = views;
    }

    public void initViewPager() {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is the stored view itself, added to the container when it is needed
                // and removed again in destroyItem.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }
        });
        // Colours the starting page at once, since onPageSelected fires only on later changes.
        highlight(mViewPager.getCurrentItem());
    }

    /**
     * Title i turns red when it is the given page and dark grey otherwise; the cast relies on
     * every child being a TextView from setAllText.
     */
    private void highlight(int page) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == page ? Color.rgb(0xd0, 0x30, 0x30) : Color.DKGRAY);
        }
    }
}
