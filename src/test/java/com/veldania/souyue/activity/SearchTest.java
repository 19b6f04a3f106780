package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.veldania.backend.BackendServer;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.SearchResultItem;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Searching: a word the stand-in holds opens its result page with its news; an empty word searches nothing. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private ActivityController<SearchActivity> controller;
    private ShadowActivity search;

    @Before
    public void start() throws Exception {
        Backend.start();
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        search = shadowOf(controller.get());
    }

    @After
    public void stop() {
        BackendServer.stop();
        controller.pause().stop().destroy();
    }

    private void enter(String word) {
        EditText box = (EditText) controller.get().findViewById(R.id.search_edit);
        box.setText(word);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void aWordTheServerHoldsShowsItsResults() throws Exception {
        enter("手机");
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return search.peekNextStartedActivity() != null;
            }
        });
        Intent srp = search.getNextStartedActivity();
        assertEquals(SRPActivity.class.getName(), srp.getComponent().getClassName());
        assertEquals("手机", srp.getStringExtra("keyword"));

        final SRPActivity page = Robolectric.buildActivity(SRPActivity.class, srp).setup().get();
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) page.findViewById(android.R.id.list);
                return list != null && list.getAdapter().getCount() > 0;
            }
        });
        ListView list = (ListView) page.findViewById(android.R.id.list);
        assertEquals("新款手机续航测试", ((SearchResultItem) list.getAdapter().getItem(0)).title());
    }

    @Test
    public void anEmptyWordDoesNotSearch() throws Exception {
        enter("");
        // The keyword's page is asked for and refused; the refusal is shown.
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertNull(search.getNextStartedActivity());
    }
}
