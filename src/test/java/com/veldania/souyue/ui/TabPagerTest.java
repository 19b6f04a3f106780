/*
 * Checks CustomViewPager with an InnerTabPageIndicator, and the begin and end listeners it takes
 * from ViewPagerWithTips. Both tests use blank-page adapters from pages and log listener calls to
 * calls. The first test links tab clicks and page changes in both directions. The second drags
 * past each end of a two-page pager and from its top edge.
 */
package com.veldania.souyue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.InnerTabPageIndicator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TabPagerTest {

    private final List<String> calls = new ArrayList<String>();

    /**
     * Each page is a blank View added to the container and used as its own key, so
     * isViewFromObject is an identity test and destroyItem removes that view.
     */
    private static PagerAdapter pages(final int count) {
        return new PagerAdapter() {
            public int getCount() {
                return count;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
    }

    @Test
    public void theInnerTabsAndTheirPagerFollowEachOther() {
        ActivityController<android.app.Activity> activity = Robolectric.buildActivity(android.app.Activity.class).setup();
        Context context = activity.get();
        CustomViewPager pager = new CustomViewPager(context, null);
        InnerTabPageIndicator tabs = new InnerTabPageIndicator(context, null);
        // The indicator is only added as a child of the pager; no other call links the two, yet
        // clicks and page changes are expected to follow each other.
        pager.addView(tabs, new ViewPager.LayoutParams());
        activity.get().setContentView(pager);
        tabs.setViewAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                new String[] { "a", "b", "c" }));
        // A final alias that the anonymous listener can read.
        final InnerTabPageIndicator shown = tabs;
        tabs.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
            public void onTabReselected(int position) {
                // Told before the tab becomes current.
                calls.add(position + " from " + shown.getCurrentItem());
            }
        });
        pager.setAdapter(pages(3));

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((ViewGroup) tabs.getChildAt(0)).getChildAt(2).isSelected());
        // A page change made on the pager moves the indicator but calls no listener, so calls
        // keeps one entry.
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getCurrentItem());
        assertEquals("[2 from 0]", calls.toString());
    }

    @Test
    public void aSwipePastEitherEndIsReportedButNotFromTheTopEdge() {
        android.app.Activity context = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        CustomViewPager pager = new CustomViewPager(context, null);
        FrameLayout root = new FrameLayout(context);
        root.addView(pager);
        context.setContentView(root);
        pager.setAdapter(pages(2));
        // Drags starting above y=120 are expected to be ignored.
        pager.setTopEdge(120);
        pager.setOnEndListener(new ViewPagerWithTips.OnEndListener() {
            public void onEndListener() {
                calls.add("end");
            }
        });
        pager.setOnBeginListener(new ViewPagerWithTips.OnBeginListener() {
            public void onBeginListener() {
                calls.add("begin");
            }
        });
        // Lays the root out at 480 by 800 so the pager has a width to swipe across.
        Touch.laidOut(root, 480, 800);

        // A rightward drag on page 0 reports begin.
        Touch.drag(pager, 50, 400, 400, 400);
        // Jumps to the last page without animation, so the next drags start there at once.
        pager.setCurrentItem(1, false);
        // Starts at y=50, inside the 120 px top edge, so no end is reported.
        Touch.drag(pager, 400, 50, 50, 50);
        // The same leftward drag at y=400 reports end.
        Touch.drag(pager, 400, 400, 50, 400);
        assertEquals("[begin, end]", calls.toString());
    }
}
