/*
 * Opens ReadabilityActivity and VerticalSearchActivity under Robolectric and drives their
 * WebViews' script bridges the way a page's script would. run invokes a bridge method by
 * reflection, lets the main thread run, and returns the intent of the screen that call opened. The
 * checks cover which screen each action opens, that every method a script can call carries
 * android.webkit.JavascriptInterface, and that the search bridge hands the token only to pages
 * under UrlConfig.searchNews. A Backend server with a logged-in user is started before each test
 * and stopped after it.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.veldania.backend.BackendServer;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.trade.activity.HangYeLoginActivity;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.utils.SYUserManager;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An article page's script bridge opens the screen each action names; pages reach every call offered. */
@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest {

    @Before
    public void start() throws Exception {
        Backend.start();
        Backend.login("bridge");
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void eachBridgeActionOpensTheScreenItNames() throws Exception {
        SearchResultItem item = new SearchResultItem();
        // The item's url is a news page on UrlConfig.HOST, and its keyword and srp id go with it
        // in the intent.
        item.url_$eq(UrlConfig.HOST + "news?id=1");
        item.keyword_$eq("手机");
        item.srpId_$eq("1001");
        final ReadabilityActivity article = Robolectric.buildActivity(ReadabilityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReadabilityActivity.class)
                        .putExtra("searchResultItem", item)).setup().get();
        // The fragment's view is created after setup, so the test waits for it before looking up
        // the WebView.
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return article.getCurrentFragment().getView() != null;
            }
        });
        WebView page = (WebView) article.getCurrentFragment().getView().findViewById(R.id.webView);
        // The object registered on the WebView under the name "JavascriptInterface".
        Object bridge = shadowOf(page).getJavascriptInterface("JavascriptInterface");

        assertEquals(CommentaryActivity.class.getName(), run(article, bridge, "onJSClick",
                "{\"category\":\"comment\"}").getComponent().getClassName());
        Intent gifts = run(article, bridge, "onJSClick", "{\"category\":\"exchange\"}");
        assertEquals(WebSrcViewActivity.class.getName(), gifts.getComponent().getClassName());
        assertTrue(gifts.getStringExtra("source_url").startsWith("https://"));
        // The store URL carries the user's token as a query parameter.
        assertTrue(gifts.getStringExtra("source_url").contains("/gift/store.aspx?token="));
        // With download false, openAd2 opens the ad's URL itself as the web screen's source_url.
        Intent ad = run(article, bridge, "openAd2", "{\"url\":\"http://ads.example/show/2\",\"download\":false}");
        assertEquals("http://ads.example/show/2", ad.getStringExtra("source_url"));
        assertEquals(SelfCreateActivity.class.getName(), run(article, bridge, "gotoShare", null).getComponent().getClassName());

        // A page reaches only methods marked for scripts: every call of the bridge's interface, on
        // each object registered under its name, and the trade sign-in's answer.
        for (Method call : JavascriptInterface.class.getDeclaredMethods()) {
            for (Class<?> offered : new Class<?>[] { bridge.getClass(), VerticalSearchActivity.class }) {
                assertTrue(call.getName(), offered.getMethod(call.getName(), call.getParameterTypes())
                        .isAnnotationPresent(android.webkit.JavascriptInterface.class));
            }
        }
        // The trade sign-in page's hyzglogin, which takes five strings, must be callable from its
        // page too.
        assertTrue(HangYeLoginActivity.class.getMethod("hyzglogin", String.class, String.class, String.class,
                String.class, String.class).isAnnotationPresent(android.webkit.JavascriptInterface.class));
    }

    /** The search screen's bridge tells the user's details to the app's own pages, not to pages its links lead to. */
    @Test
    public void theSearchBridgeGivesTheTokenToTheAppsOwnPagesOnly() throws Exception {
        VerticalSearchActivity search = Robolectric.buildActivity(VerticalSearchActivity.class, new Intent()
                .putExtra("search_keyword", "手机").putExtra("search_type", String.valueOf(R.id.s_type_news))).setup().get();
        WebView page = (WebView) search.findViewById(R.id.verticalwebView);
        JavascriptInterface bridge = (JavascriptInterface) shadowOf(page).getJavascriptInterface("JavascriptInterface");
        // onPageStarted is called by hand with an app search URL, so the bridge's info includes
        // the signed-in user's token.
        shadowOf(page).getWebViewClient().onPageStarted(page, UrlConfig.searchNews + "手机", null);
        assertTrue(bridge.getSouyueInfo().contains("\"token\":\"" + SYUserManager.getInstance().getToken() + "\""));
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://news.example/story", null);
        // Once a page outside the app's search URL starts, both imei and token come back empty.
        assertEquals("{\"imei\":\"\",\"token\":\"\"}", bridge.getSouyueInfo());
    }

    /** Calls the bridge as the page's script does and gives the screen it opened. */
    private static Intent run(ReadabilityActivity article, Object bridge, String action, String json)
            throws Exception {
        // Drains intents started earlier so the one returned belongs to this call.
        while (shadowOf(article).getNextStartedActivity() != null) {
            // screens opened before
        }
        // A null json means the action takes no argument; otherwise it takes one String.
        Method m = bridge.getClass().getMethod(action, json == null ? new Class<?>[0] : new Class<?>[] { String.class });
        // setAccessible lets reflection call the method even when the bridge's class isn't public.
        m.setAccessible(true);
        m.invoke(bridge, json == null ? new Object[0] : new Object[] { json });
        // Runs what the call posted to the main thread, which is where the screen is started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(article).getNextStartedActivity();
    }
}
