/*
 * Drives two pull-to-refresh widgets, the shared list and the trade grid, with Touch drags on a
 * 480 by 800 layout. Each listener call is logged to calls, and the log is compared as text. JUnit
 * makes a new instance for each test, so calls starts empty in each.
 */
package com.veldania.souyue.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<String>();

    @Test
    public void aListRefreshesOnlyWhenPulledFarEnoughAndNotWhileDisabled() {
        PullToRefreshListView list = new PullToRefreshListView(context, null);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("refresh");
            }
        });
        list.setOnTimeRefreshListener(new PullToRefreshBase.OnTimeRefreshListener() {
            public void onTimeRefresh() {
                calls.add("time");
            }
        });
        // Exact measuring and layout give the list its size before any drag.
        Touch.laidOut(list, 480, 800);

        // A 30 px pull already calls the time listener but is too short to refresh.
        Touch.drag(list, 200, 100, 200, 130);
        assertEquals("[time]", calls.toString());
        // The 600 px pull calls the time listener again and then refreshes, so the time listener
        // fires on every pull.
        Touch.drag(list, 200, 100, 200, 700);
        assertEquals("[time, time, refresh]", calls.toString());
        // While it refreshes, or once disabled, a pull does nothing.
        Touch.drag(list, 200, 100, 200, 700);
        // Completing the refresh first means the next pull is blocked only by the disabled mode.
        list.onRefreshComplete();
        list.setMode(PullToRefreshBase.Mode.DISABLED);
        Touch.drag(list, 200, 100, 200, 700);
        assertEquals("[time, time, refresh]", calls.toString());
    }

    @Test
    public void aTradeGridRefreshesFromTheBottomOnlyInModeBoth() {
        com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshGridView grid =
                new com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshGridView(context, null);
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[] { "a" }));
        grid.setOnRefreshListener(
                new com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<GridView>() {
                    public void onPullDownToRefresh(
                            com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshBase<GridView> v) {
                        calls.add("down");
                    }

                    public void onPullUpToRefresh(
                            com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshBase<GridView> v) {
                        calls.add("up");
                    }
                });
        Touch.laidOut(grid, 480, 800);

        // In the grid's starting mode an upward 600 px drag adds nothing, while the downward drag
        // after it refreshes from the top.
        Touch.drag(grid, 200, 700, 200, 100);
        Touch.drag(grid, 200, 100, 200, 700);
        // Ends the pull-down refresh before the mode switch and the next pull.
        grid.onRefreshComplete();
        grid.setMode(com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        Touch.drag(grid, 200, 700, 200, 100);
        // Only the pull-up made after switching to BOTH yields up.
        assertEquals("[down, up]", calls.toString());
    }
}
