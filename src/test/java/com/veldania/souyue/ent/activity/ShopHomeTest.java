/*
 * Opens a shop's MainActivity from the intent UIHelper.showEntHomeFromSouyue starts, against
 * BackendServer, and checks the page URL, the title and the footer menu the server sends. It then
 * calls the "ent" bridge's redirectNews and redirectCommentList by reflection and checks the site
 * URLs of the web screens they open. The server is started inside the test and stopped after it.
 */
package com.veldania.souyue.ent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldania.backend.BackendServer;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.ent.ui.UIHelper;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A shop's screen: its home page and the menu the stand-in gives; its page's bridge opens what it names. */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeTest {

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void aShopShowsItsPageAndMenuAndItsPageOpensTheScreensItNames() throws Exception {
        // The port comes from the souyue.port property, defaulting to 0, read the same way as in
        // TradeScreensTest.
        BackendServer.start(Integer.parseInt(System.getProperty("souyue.port", "0")));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.showEntHomeFromSouyue(home, "美食", 1003, false);
        // The intent the helper started is replayed into a real MainActivity.
        MainActivity shop = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        WebView page = (WebView) shop.findViewById(R.id.wv_ent_info);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://"));
        // The shop's page is loaded with its mall id and name as query parameters.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("&mall_id=1003&mall_name=美食"));
        assertEquals("美食", ((TextView) shop.findViewById(R.id.main_head_title)).getText().toString());

        ViewGroup footer = (ViewGroup) shop.findViewById(R.id.main_linearlayout_footer);
        // The menu comes from another thread: up to 500 rounds of a 10 ms sleep and a main-looper
        // run, about five seconds, until the footer has children.
        for (int i = 0; i < 500 && footer.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("点评", ((TextView) footer.getChildAt(2)).getText().toString());

        // Drains screens opened so far, so the next intent read belongs to the bridge call.
        while (shadowOf(shop).getNextStartedActivity() != null) {
            // screens the subscription check may have opened
        }
        Object bridge = shadowOf(page).getJavascriptInterface("ent");
        Method news = bridge.getClass().getMethod("redirectNews", long.class);
        news.setAccessible(true);
        // redirectNews(7) opens the web screen on the news page with news_id=7 and the shop's
        // mall_id of 1003.
        news.invoke(bridge, 7L);
        Intent opened = shadowOf(shop).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("source_url").endsWith("/ent/news/index?news_id=7&mall_id=1003"));

        // The comment list is the menu's third entry, a page of the shop's site.
        Method comments = bridge.getClass().getMethod("redirectCommentList", int.class);
        comments.setAccessible(true);
        // Comment type 1 becomes type=1 in the URL, followed by the shop's mall_id.
        comments.invoke(bridge, 1);
        assertTrue(shadowOf(shop).getNextStartedActivity().getStringExtra("source_url")
                .endsWith("/ent/comment/index?type=1&mall_id=1003"));
    }
}
