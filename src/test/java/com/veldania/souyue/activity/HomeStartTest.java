package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.backend.BackendServer;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.AppHost;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.im.ac.ContactsListActivity;
import com.veldania.souyue.im.ac.MultipleActivity;
import com.veldania.souyue.module.HomePageItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.trade.activity.SplashIndexImgsActivity;
import com.veldania.souyue.trade.activity.SplashVideoActivity;
import com.veldania.souyue.trade.util.CheckIsOpen;
import com.veldania.souyue.trade.util.TradeLeftMenuUtil;

import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: the guide screen, then the home screen with what the back-end stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    /**
     * The one application instance the activities run in; the tests read started screens from its
     * shadow.
     */
    private final MainApplication app = MainApplication.getInstance();

    @BeforeClass
    public static void startServer() throws Exception {
        // The server listens on the port the app's host URL names, so the app's requests reach it.
        // It runs once for the whole class.
        BackendServer.start(new URL(UrlConfig.HOST).getPort());
    }

    @AfterClass
    public static void stopServer() {
        BackendServer.stop();
    }

    @Before
    public void host() throws Exception {
        // Runs before every test, so each test starts from the host state AppHost.prepare sets.
        AppHost.prepare(app);
    }

    /** Skipping the guide opens the screen its "type" names: 0 the home screen, else the video. */
    @Test
    public void theGuideGoesOnToTheScreenItsTypeNames() {
        // Type 0 leads to the home screen; type 1 leads to the video.
        assertEquals(HomeActivity.class.getName(), skipGuide(0).getComponent().getClassName());
        assertEquals(SplashVideoActivity.class.getName(), skipGuide(1).getComponent().getClassName());
    }

    /**
     * The launcher's guide leads to the home screen: the server's menu, its first channel's
     * keywords as tabs; tapping a tab shows that keyword's results.
     */
    @Test
    public void theStartShowsTheServersTabsAndATabLoadsItsList() throws Exception {
        Intent next = skipGuide(0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Gives the home screen's fetches 1500 ms to land before any view is read.
        AppHost.settle(app, 1500);
        assertEquals("推荐", ((TextView) home.findViewById(R.id.tv_title_fragment_bar)).getText().toString());
        View tabs = home.findViewById(R.id.innerTabPageIndicator);
        // texts() puts a space after every tab, hence the trailing space.
        assertEquals("手机 旅游 美食 汽车 电影 ", texts(tabs));
        ListAdapter menu = ((ListView) home.findViewById(R.id.actions)).getAdapter();
        StringBuilder titles = new StringBuilder();
        // The loop ends at the first null item, so the menu adapter must answer null past its last
        // entry.
        for (int i = 0; menu.getItem(i) != null; i++) {
            titles.append(((HomePageItem) menu.getItem(i)).title()).append(' ');
        }
        assertEquals("推荐 数码 生活 老虎机 广场 交易 科技日报 汽车 消息 我的收藏 示例商城 示例小店 折扣 商城 应用 导航 活动 联系我们 收藏 我的订阅 ",
                titles.toString());
        ViewPager pages = (ViewPager) home.findViewById(R.id.contentView_page);
        // Checked before the tap, so the later check proves the tap loaded the results.
        assertFalse(texts(pages).contains("本周新片一览"));
        // Each tab carries its keyword as its tag.
        tabs.findViewWithTag("电影").performClick();
        AppHost.settle(app, 1000);
        // 电影 is the fifth tab, so the pager turns to index 4.
        assertEquals(4, pages.getCurrentItem());
        assertTrue(texts(pages).contains("本周新片一览"));
    }

    /**
     * A first start offline (the guide gets no menu switches), then a retry on the home screen
     * once online: the home screen keeps the switches it fetches and shows the server's menu.
     */
    @Test
    public void aFirstStartOfflineThenRetriedShowsTheServersMenu() throws Exception {
        // Both cached menu switches are cleared, so only a fetch from the home screen can supply
        // them. Values left by an earlier test would otherwise pass this test.
        TradeLeftMenuUtil.leftMenuShowMap = null;
        CheckIsOpen.JSON = "";
        // The port is read before the stop, so the restart reuses the port the app calls.
        int port = new URL(UrlConfig.HOST).getPort();
        BackendServer.stop();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, skipGuide(0)).setup().get();
        AppHost.settle(app, 1000);
        BackendServer.start(port);
        // Tapping the loading view is the retry. The server is already back by then.
        home.findViewById(R.id.ll_data_loading).performClick();
        AppHost.settle(app, 1500);
        assertEquals("推荐", ((TextView) home.findViewById(R.id.tv_title_fragment_bar)).getText().toString());
        // Item 1, the menu's second entry, holds the first title after 推荐.
        assertEquals("数码", ((HomePageItem) ((ListView) home.findViewById(R.id.actions)).getAdapter().getItem(1)).title());
    }

    /** A signed-in user's 消息 entry opens the messaging corner, which goes on to the contacts list. */
    @Test
    public void theMessagesEntryOpensTheContactsList() throws Exception {
        // A name unique to this run, so the user does not clash with one the server already holds.
        Backend.login("im" + System.nanoTime());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, skipGuide(0)).setup().get();
        AppHost.settle(app, 1500);
        Intent corner = tap(home, "消息");
        Activity multiple = Robolectric.buildActivity(MultipleActivity.class, corner).setup().get();
        // The messaging corner passes straight on to the contacts list once it is set up.
        assertEquals(ContactsListActivity.class.getName(), shadowOf(multiple).getNextStartedActivity().getComponent().getClassName());
    }

    /** 添加订阅 lists the keywords the user subscribes to, and only those once the screen turns. */
    @Test
    public void theAddSubscriptionEntryListsTheUsersKeywordsAlsoAfterTheScreenTurns() throws Exception {
        User user = Backend.login("sub" + System.nanoTime());
        // The keyword is Chinese, so it is encoded for the query string.
        Backend.call("subscribeAdd?token=" + user.token() + "&type=srp&srpId=1001&keyword=" + URLEncoder.encode("手机", "UTF-8"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, skipGuide(0)).setup().get();
        AppHost.settle(app, 1500);
        home.findViewById(R.id.bt_home_add_subscribe).performClick();
        final ActivityController<SubscribeListActivity> screen = Robolectric.buildActivity(SubscribeListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        Callable<Boolean> listed = new Callable<Boolean>() {
            public Boolean call() {
                return texts(screen.get().findViewById(R.id.myframe)).contains("手机");
            }
        };
        // The list loads asynchronously, so this waits for it before asserting.
        Backend.await(listed);
        assertEquals("手机 ", texts(screen.get().findViewById(R.id.myframe)));
        // Turning the screen builds a new activity that loads again. The list must still hold 手机
        // exactly once.
        screen.recreate();
        Backend.await(listed);
        assertEquals("手机 ", texts(screen.get().findViewById(R.id.myframe)));
    }

    /** 联系我们 shows the app's own company's postcode and address in place of the channels. */
    @Test
    public void theContactUsEntryShowsTheCompanysAddress() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, skipGuide(0)).setup().get();
        AppHost.settle(app, 1500);
        tap(home, "联系我们");
        final View content = home.findViewById(R.id.contentView_favorite);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return texts(content).length() > 0;
            }
        });
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("100008 示例市软件园8号 ", texts(content));
    }

    /** Opens the menu, taps the entry with this title and gives the screen it opens, if any. */
    private Intent tap(HomeActivity home, String title) {
        ((ViewGroup) home.findViewById(R.id.tv_title_fragment_bar).getParent()).getChildAt(0).performClick();
        // Lets the menu open before its list is read.
        AppHost.settle(app, 500);
        ListView menu = (ListView) home.findViewById(R.id.actions);
        // There is no break, so every entry with this title is clicked. The position also serves
        // as the row id.
        for (int i = 0; menu.getAdapter().getItem(i) != null; i++) {
            if (title.equals(((HomePageItem) menu.getAdapter().getItem(i)).title())) {
                menu.performItemClick(null, i, i);
            }
        }
        AppHost.settle(app, 500);
        // Answers null if the entry started no screen. Reading the intent also consumes it.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the guide with this type, lets it fetch, skips it, and gives the screen it opens. */
    static Intent skipGuide(int type) {
        MainApplication app = MainApplication.getInstance();
        // The guide reads "type" to choose the screen that comes after it.
        Intent intent = new Intent(app, SplashIndexImgsActivity.class).putExtra("type", type);
        Activity guide = Robolectric.buildActivity(SplashIndexImgsActivity.class, intent).setup().get();
        // Lets the guide's fetch land before the skip.
        AppHost.settle(app, 500);
        guide.findViewById(R.id.iv_skip).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The texts of the shown views under view, each followed by a space. */
    private static String texts(View view) {
        // A hidden view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Each text ends with one space, so an empty shown TextView still adds " ".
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
