/*
 * Covers the search screen and the search result page. Each test starts the server and a search
 * activity. enter() types a word and sends Enter, and the next started intent is read from the
 * activity's shadow. tab() goes on from there: it builds the result page from that intent, waits
 * for the pager adapter, and moves to the tab whose title matches. It then waits until that tab's
 * fragment has a view. After each test the server is stopped and the search activity is taken
 * through pause, stop and destroy.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.backend.BackendServer;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.Comment;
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

/**
 * Searching: a word the stand-in holds opens its result page with its news, each tab as its
 * category has it (Q&A, ads, chat room); an empty word searches nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Kept so that stop() can take the same search activity through its remaining lifecycle steps.
     */
    private ActivityController<SearchActivity> controller;
    /**
     * Shadow of the search activity, through which the started intents are read.
     */
    private ShadowActivity search;
    /** The result page tab() opened. */
    private SRPActivity page;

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
        // The search is triggered by a key-down Enter event on the box, not by tapping a button.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void aWordTheServerHoldsShowsItsResults() throws Exception {
        enter("手机");
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent in place, so the getNextStartedActivity call below still
                // returns it.
                return search.peekNextStartedActivity() != null;
            }
        });
        Intent srp = search.getNextStartedActivity();
        assertEquals(SRPActivity.class.getName(), srp.getComponent().getClassName());
        assertEquals("手机", srp.getStringExtra("keyword"));

        final SRPActivity page = Robolectric.buildActivity(SRPActivity.class, srp).setup().get();
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                // The list may not exist until the page has inflated it, so null is checked before
                // the count.
                ListView list = (ListView) page.findViewById(android.R.id.list);
                return list != null && list.getAdapter().getCount() > 0;
            }
        });
        ListView list = (ListView) page.findViewById(android.R.id.list);
        assertEquals("新款手机续航测试", ((SearchResultItem) list.getAdapter().getItem(0)).title());
    }

    /** Searches the word and turns its result page to the tab of that title; answers the tab's view. */
    private View tab(String word, String title) throws Exception {
        enter(word);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return search.peekNextStartedActivity() != null;
            }
        });
        page = Robolectric.buildActivity(SRPActivity.class, search.getNextStartedActivity()).setup().get();
        final ViewPager pager = (ViewPager) page.findViewById(R.id.vp_srp_pages);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        // Every page title is compared. If none matches, the pager stays where it was; if several
        // match, the last one wins.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.equals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i);
            }
        }
        final FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends once the fragment the adapter returns for the current position has
                // a view.
                return tabs.getItem(pager.getCurrentItem()).getView() != null;
            }
        });
        return tabs.getItem(pager.getCurrentItem()).getView();
    }

    @Test
    public void aQuestionOfTheQaTabOpensTheQuestion() throws Exception {
        // The question row is expected to pass its description and name as extras to the details
        // screen.
        final ListView list = (ListView) tab("旅游", "问答").findViewById(android.R.id.list);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // Clicks position 0 with id 0, using a freshly built row view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent question = shadowOf(page).getNextStartedActivity();
        assertEquals(QADetailsActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("第一次出国要准备什么？", question.getStringExtra("description"));
        assertEquals("背包客", question.getStringExtra("name"));
    }

    @Test
    public void theAdsTabListsTheAdsAndATapOpensTheAdsPage() throws Exception {
        // The ad list is the first child of the lv_ad layout, and its adapter is wrapped in a
        // HeaderViewListAdapter. Rows are therefore counted on the wrapped adapter, where 3 ads
        // are expected.
        ListView list = (ListView) ((ViewGroup) tab("旅游", "推荐企业").findViewById(R.id.lv_ad)).getChildAt(0);
        final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getCount() == 3;
            }
        });
        View row = rows.getView(0, null, list);
        assertEquals("秋季新品展", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        row.performClick();
        Intent ad = shadowOf(page).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://ads.example/show/1", ad.getStringExtra("source_url"));
    }

    @Test
    public void aChatRoomPostReachesTheRoomsList() throws Exception {
        // Logging in first makes the chat room post carry this user's nickname.
        Backend.login("traveller");
        View room = tab("旅游", "聊天室");
        ((EditText) room.findViewById(R.id.et_content)).setText("有人一起去云南吗？");
        room.findViewById(R.id.btn_send).performClick();
        final ListView list = (ListView) room.findViewById(android.R.id.list);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                // Exactly one entry, the new post, is expected in the room's list.
                return list.getAdapter().getCount() == 1;
            }
        });
        Comment post = (Comment) list.getAdapter().getItem(0);
        assertEquals("有人一起去云南吗？", post.content());
        assertEquals("traveller", post.nickname());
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
        // No result page was started for the empty word.
        assertNull(search.getNextStartedActivity());
    }
}
