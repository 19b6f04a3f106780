package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.backend.BackendServer;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.adapter.NewsListAdapter;
import com.veldania.souyue.adapter.QaAdapter;
import com.veldania.souyue.fragment.SubFolderFragment;
import com.veldania.souyue.module.HomePageItem;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.ui.Touch;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A subscription's list in SubFolderFragment, hosted as a screen hosts it, fed by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubFolderTest {

    private SubFolderFragment folder;

    /**
     * Each test gets its own server, stopped after it even on failure.
     */
    @Before
    public void start() throws Exception {
        Backend.start();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    /** Waits until the list holds this many rows. */
    private void rows(final int count) throws Exception {
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return folder.adapter != null && folder.adapter.dataSize() == count;
            }
        });
        // Fails here if the wait ended with some other count.
        assertEquals(count, folder.adapter.dataSize());
    }

    /**
     * The "数码" menu entry: its keyword's news, ten a page; a pull down replaces the rows, the
     * list's end loads the next page, a row opens the reader; the Q&A tab lists its questions.
     */
    @Test
    public void aSubscriptionListsRefreshesPagesAndOpensItsItems() throws Exception {
        Backend.login("asker");
        // Element 1 of the homepage answer is the subscription used, so that answer's order
        // matters.
        HomePageItem digital = new Gson().fromJson(Backend.call("homepage30"), HomePageItem[].class)[1];
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Added to android.R.id.content of a plain FragmentActivity, as a screen hosts it.
        folder = new SubFolderFragment(digital, false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, folder).commit();
        rows(10);
        assertTrue(folder.adapter instanceof NewsListAdapter);
        ListView list = (ListView) folder.sublist.getChildAt(0);
        assertEquals("新款手机续航测试", ((TextView) list.getChildAt(1).findViewById(R.id.tv_item_title)).getText());

        // A pull down asks for the first page again; it takes the rows' place.
        Touch.drag(folder.sublist, 100, 50, 100, 450);
        // The drag sets isRefresh at once; it clears when the new first page arrives.
        assertTrue(folder.adapter.isRefresh);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return !folder.adapter.isRefresh;
            }
        });
        // Still 10, not 20: the refreshed page replaced the rows.
        assertEquals(10, folder.adapter.dataSize());

        // Reaching the list's end asks for the next page; that page holds one item, giving 11.
        list.setSelection(list.getCount() - 1);
        rows(11);
        assertEquals("手机游戏发热", ((SearchResultItem) folder.adapter.getItem(10)).title());

        list.performItemClick(null, 2, 2);
        Intent read = shadowOf(host).getNextStartedActivity();
        assertEquals(ReadabilityActivity.class.getName(), read.getComponent().getClassName());
        // The reader takes the whole list handed over and starts at the row clicked.
        ViewPager pages = (ViewPager) Robolectric.buildActivity(ReadabilityActivity.class, read).setup().get()
                .findViewById(R.id.viewpages);
        assertEquals(11, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());

        // The Q&A tab lists through its adapter; a question asked there lists and opens.
        ViewGroup tabs = (ViewGroup) folder.getView().findViewById(R.id.horizontal_scrollview);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        // The tab swaps the adapter after the server answers, so the swap is awaited.
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return folder.adapter instanceof QaAdapter;
            }
        });
        View qa = folder.getView().findViewById(R.id.ll_qa);
        ((EditText) qa.findViewById(R.id.et_myask)).setText("哪款手机续航最好？");
        qa.findViewById(R.id.btn_send_ask).performClick();
        // The one row is the question just asked; position 1 is item 0.
        rows(1);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent question = shadowOf(host).getNextStartedActivity();
        assertEquals(QADetailsActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("asker", question.getStringExtra("name"));
        assertEquals("哪款手机续航最好？", question.getStringExtra("description"));
    }
}
