/*
 * Checks the plaza screen in one long test, against a server started and stopped around each test.
 * It covers the event list's first page and its paging, the share tab's rows and link, and the
 * self-created tab's row and detail screen. A post made up front by a logged-in user is what the
 * self-created tab is expected to show.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.backend.BackendServer;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.adapter.PlazaBaseAdaper;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.UrlConfig;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The plaza, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlazaTest {

    @Before
    public void start() throws Exception {
        Backend.start();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void thePlazaShowsItsListsLoadsMoreAtTheEndUntilAPageIsEmptyAndARowTapOpensIt() throws Exception {
        // Posted before the screen opens, so the self-created tab already has this post at row 0.
        Backend.call("selfCreateAdd?token=" + Backend.login("poster").token() + "&title=Mine&content=Hello");
        PlazaHomeActivity plaza = Robolectric.buildActivity(PlazaHomeActivity.class).setup().get();
        final ListView list = (ListView) plaza.findViewById(R.id.plaza_home_list);
        final PlazaBaseAdaper events = (PlazaBaseAdaper) list.getAdapter();
        // Six items make the first page. The title of item 0 is read only after all six have
        // arrived.
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return events.listData.size() == 6;
            }
        });
        assertEquals("新款手机续航测试", ((SearchResultItem) events.getItem(0)).title());

        // The footer row past the last item asks for the next page, and then for one more.
        events.getView(6, null, list);
        // Position 6 is one past the six items, which is the footer. Building it asks for more,
        // and the wait ends when the list has grown to 8.
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return events.listData.size() == 8;
            }
        });
        // Position 8 is the footer again. Once loading ends, hasMore is false and the count stays
        // 8, so no footer row is counted.
        events.getView(8, null, list);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return !events.isLoading;
            }
        });
        assertFalse(events.hasMore);
        assertEquals(8, events.getCount());

        // Each tab click replaces the list's adapter, so the adapter is read again after every
        // click.
        plaza.findViewById(R.id.plaza_tab_share).performClick();
        PlazaBaseAdaper shares = (PlazaBaseAdaper) list.getAdapter();
        assertEquals(2, shares.getCount());
        View row = shares.getView(1, null, list);
        // Row 1's count field is expected to show "2".
        assertEquals("2", ((TextView) row.findViewById(R.id.plaza_share_item_count)).getText().toString());
        row.findViewById(R.id.plaza_share_item_base_layout).performClick();
        // The started intent carries the shared item's URL, built on UrlConfig.HOST.
        assertEquals(UrlConfig.HOST + "news?id=6", shadowOf(plaza).getNextStartedActivity().getStringExtra("source_url"));

        plaza.findViewById(R.id.plaza_tab_selfcreate).performClick();
        row = ((PlazaBaseAdaper) list.getAdapter()).getView(0, null, list);
        assertEquals("poster", ((TextView) row.findViewById(R.id.plaza_selfcreate_item_title)).getText().toString());
        row.performClick();
        // The detail screen is built from the very intent the row click started, so it receives
        // whatever extras the row put there.
        SelfCreateDetailActivity post = Robolectric.buildActivity(SelfCreateDetailActivity.class,
                shadowOf(plaza).getNextStartedActivity()).setup().get();
        assertEquals("Hello", ((TextView) post.findViewById(R.id.self_create_detail_content)).getText().toString());
    }
}
