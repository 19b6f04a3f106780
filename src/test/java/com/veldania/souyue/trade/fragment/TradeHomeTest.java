/*
 * Runs the app's start path under Robolectric against a local BackendServer. The splash screen is
 * skipped, HomeActivity is built from the intent the splash starts, and the home tab is opened.
 * The trade fragment's tab titles, web page address, first tab page's list and ad strip are then
 * checked against what the server answers. The server is started once for the whole class, on the
 * port of UrlConfig.HOST so the app's requests reach it, and is stopped after the last test.
 */
package com.veldania.souyue.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.veldania.backend.BackendServer;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.AppHost;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.HomeActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.trade.activity.SplashIndexImgsActivity;

import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The trade home in the home screen: the keyword's tabs, the home page and the ad strip the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class TradeHomeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start(new URL(UrlConfig.HOST).getPort());
    }

    @AfterClass
    public static void stopServer() {
        BackendServer.stop();
    }

    @Test
    public void theTradeHomeShowsTheServersTabsPageAndAds() throws Exception {
        MainApplication app = MainApplication.getInstance();
        AppHost.prepare(app);
        // What a device has and Robolectric leaves unset: its id and its network's name, which the
        // ad list sends.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // NetworkInfo keeps its type name in the private field mTypeName, so it is set by
        // reflection.
        ReflectionHelpers.setField(network, "mTypeName", "WIFI");
        Intent guide = new Intent(app, SplashIndexImgsActivity.class).putExtra("type", 0);
        // setup() takes the splash through create, start and resume so its skip view exists; the
        // click makes the splash start the next screen.
        Robolectric.buildActivity(SplashIndexImgsActivity.class, guide).setup().get().findViewById(R.id.iv_skip)
                .performClick();
        // HomeActivity is built from the very intent the splash started, so it gets whatever
        // extras that intent carries.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        // Each settle follows an action that asks the server for data, and comes before anything
        // read from that data.
        AppHost.settle(app, 1500);
        home.findViewById(R.id.rl_nav_home).performClick();
        AppHost.settle(app, 1500);
        // The trade screen is the fragment kept under the tag HomeActivity.TRADE, and its view is
        // read only after the home tab click.
        View trade = home.getSupportFragmentManager().findFragmentByTag(HomeActivity.TRADE).getView();
        ViewGroup tabs = (ViewGroup) trade.findViewById(R.id.innerTabPageIndicator);
        // texts puts a space after every TextView, which is why there is a space after the last
        // title.
        assertEquals("首页 新闻 博客 问答 ", texts(tabs));
        WebView page = (WebView) trade.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/trade/INDEX_HTML_URL?width="));

        // A tab's page loads the keyword's results for it when first shown.
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        AppHost.settle(app, 1000);
        assertTrue(texts(trade.findViewById(R.id.contentView_page)).contains("手机拍照的五个技巧"));

        ViewFlipper ads = (ViewFlipper) trade.findViewById(R.id.longteng_flipper);
        assertEquals(View.VISIBLE, trade.findViewById(R.id.rl_longteng_ad).getVisibility());
        // Drains every intent started so far, so the intent read after the ad click is the one
        // that click started.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens the start opened
        }
        ads.getChildAt(0).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), opened.getComponent().getClassName());
        // The ad opens the same page path as the trade web view, with the width fixed at 480.
        assertTrue(opened.getStringExtra("source_url").endsWith("/trade/INDEX_HTML_URL?width=480"));
    }

    /** The texts of the views under view, each followed by a space. */
    private static String texts(View view) {
        // TextView subclasses such as buttons count as text; a view that is neither text nor a
        // group adds nothing, and the walk goes depth-first in child order.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
