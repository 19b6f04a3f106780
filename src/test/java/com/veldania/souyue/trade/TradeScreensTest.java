/*
 * Drives the trade screens under Robolectric against BackendServer, started once for the class:
 * product and news lists, the trade sign-in with its binding service, inquiries, a company's
 * tabbed page, the install-reward receiver, the mall entry, and an offered app's download. Server
 * answers come from other threads, so waitFor sleeps and runs the main looper until a condition
 * holds or ten seconds pass. Screens are chained by taking each started intent from the shadow and
 * building the next activity from it. List rows are built straight from the adapter, without
 * headers, so tests don't depend on layout.
 */
package com.veldania.souyue.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.backend.BackendServer;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.im.ac.MultipleActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.trade.activity.ContactDetailActivity;
import com.veldania.souyue.trade.activity.HangYeLoginActivity;
import com.veldania.souyue.trade.activity.InquiryActivity;
import com.veldania.souyue.trade.activity.InquiryDetailActivity;
import com.veldania.souyue.trade.activity.IntegralWallActivity;
import com.veldania.souyue.trade.activity.NewsDetailActivity;
import com.veldania.souyue.trade.activity.NewsListActivity;
import com.veldania.souyue.trade.activity.ProductsImagesActivity;
import com.veldania.souyue.trade.activity.ProductsListActivity;
import com.veldania.souyue.trade.activity.SupplyDetailActivity;
import com.veldania.souyue.trade.fragment.CompanyAddressFragment;
import com.veldania.souyue.trade.fragment.CompanyContactFragment;
import com.veldania.souyue.trade.fragment.CompanyProfileFragment;
import com.veldania.souyue.trade.fragment.CompanySupplyFragment;
import com.veldania.souyue.trade.fragment.OrgPullToRefreshListFragment;
import com.veldania.souyue.trade.fragment.PullToRefreshListFragment;
import com.veldania.souyue.trade.fragment.TradeSupplyFragment;
import com.veldania.souyue.trade.service.HyzgBindService;
import com.veldania.souyue.trade.ui.touchview.GalleryViewPager;
import com.veldania.souyue.trade.util.TradeSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The trade screens against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TradeScreensTest {

    @BeforeClass
    public static void startServer() throws IOException {
        // the same port each time: the addresses are fixed once their class is loaded
        BackendServer.start(Integer.parseInt(System.getProperty("souyue.port", "0")));
    }

    /**
     * Stopped once, after the last test of the class.
     */
    @AfterClass
    public static void stopServer() {
        BackendServer.stop();
    }

    @Test
    public void productListShowsTheProductsPagesOnAndOpensAProductAndItsPictures() throws Exception {
        ProductsListActivity screen = Robolectric.buildActivity(ProductsListActivity.class).setup().get();
        TradeSupplyFragment products = (TradeSupplyFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.products_frag);
        // The pull-to-refresh view wraps the ListView the rows live in.
        ListView list = products.getPullToRefreshListView().getRefreshableView();
        // The first page holds 10 products; pulling up loads more, for 12 in all.
        waitForRows(list, 10);
        products.onPullUpToRefresh(products.getPullToRefreshListView());
        waitForRows(list, 12);

        View row = row(list, 0);
        assertEquals("手机保护壳", text(row, R.id.tv_supply_title));
        list.performItemClick(row, 0, 0);
        final SupplyDetailActivity detail = Robolectric.buildActivity(SupplyDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The detail arrives from the server, so the test waits until the company name is
                // filled.
                return "甲电子厂".equals(text(detail.getWindow().getDecorView(), R.id.tv_company_name));
            }
        });
        detail.findViewById(R.id.iv_pic).performClick();
        ProductsImagesActivity images = Robolectric.buildActivity(ProductsImagesActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The product's picture gallery holds one image.
        assertEquals(1, ((GalleryViewPager) images.findViewById(R.id.pager_imgs)).getAdapter().getCount());
    }

    @Test
    public void aNewsItemOpensItsArticle() throws Exception {
        NewsListActivity screen = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        ListView list = ((PullToRefreshListFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.news_frag)).getPullToRefreshListView().getRefreshableView();
        waitForRows(list, 2);
        list.performItemClick(row(list, 0), 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        // The clicked news item passes its id under NewsDetailActivity.ID.
        assertEquals("7001", open.getStringExtra(NewsDetailActivity.ID));

        final WebView page = (WebView) Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get()
                .findViewById(R.id.news_webview_text);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The article is shown with loadDataWithBaseURL once it arrives.
                return shadowOf(page).getLastLoadDataWithBaseURL() != null;
            }
        });
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("配件出口订单增长"));
    }

    @Test
    public void theTradeSignInBindsTheUserWhoseInquiryRowOpensTheirInquiries() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The trade login button starts HangYeLoginActivity for a result.
        login.findViewById(R.id.btn_login_hangye).performClick();
        Intent site = shadowOf(login).getNextStartedActivityForResult().intent;
        HangYeLoginActivity page = Robolectric.buildActivity(HangYeLoginActivity.class, site).setup().get();
        // Calls the sign-in as the page's script would; its result is then handed back to the
        // login screen, which finishes once it has taken it.
        page.hyzglogin("u1", "ann", "", "", "4");
        shadowOf(login).receiveResult(site, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        final String uid = SYUserManager.getInstance().getUserId();
        // The user's page, open while the binding runs, shows the count once the binding tells it.
        final MultipleActivity mine = Robolectric.buildActivity(MultipleActivity.class).setup().get();
        // The binding service the sign-in started is run on this thread with its intent.
        Robolectric.buildIntentService(HyzgBindService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().handleIntent();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return TradeSharedPreferences.getInstance().getIgid(uid) != null;
            }
        });
        String vsuid = TradeSharedPreferences.getInstance().getVsuid(uid);
        // The binding stores the igid as "9" followed by the vsuid: a vsuid of "123" gives "9123".
        assertEquals("9" + vsuid, TradeSharedPreferences.getInstance().getIgid(uid));

        // The user's screen was created before the binding ran, yet must come to show the inquiry
        // count of 2.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(text(mine.getWindow().getDecorView(), R.id.trade_inquiryCount));
            }
        });
        mine.findViewById(R.id.im_user_info_inquiry).performClick();
        InquiryActivity screen = opened(mine, InquiryActivity.class);
        ListView list = ((OrgPullToRefreshListFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("inquiry_frag")).getPullToRefreshListView().getRefreshableView();
        waitForRows(list, 2);
        View first = row(list, 0);
        // The first of the two inquiries, built from the wrapped adapter.
        assertEquals("询价：手机保护壳 1000 个", text(first, R.id.tv_item_title));
        list.performItemClick(first, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        // The row passes the bound vsuid to the detail screen as SELECTED_ID.
        assertEquals(vsuid, open.getStringExtra("SELECTED_ID"));
        final InquiryDetailActivity detail = Robolectric.buildActivity(InquiryDetailActivity.class, open).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "请报含运费价格。".equals(text(detail.getWindow().getDecorView(), R.id.tv_inquiry_content));
            }
        });
    }

    @Test
    public void aCompanyPageFillsItsTabs() throws Exception {
        final ContactDetailActivity screen = Robolectric.buildActivity(ContactDetailActivity.class,
                new Intent().putExtra("igid", "c1")).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both the profile tab and the header's company name must be filled, and they may
                // arrive in either order.
                return "生产手机配件十年。".equals(text(tab(screen, CompanyProfileFragment.class), R.id.tv_company_profile))
                        && "甲电子厂".equals(text(screen.findViewById(R.id.iv_img).getRootView(), R.id.tv_company_name));
            }
        });
        assertEquals("甲电子厂", text(screen.findViewById(R.id.iv_img).getRootView(), R.id.tv_company_name));
        ViewPager pages = (ViewPager) screen.findViewById(R.id.vp_contact_pages);
        pages.setCurrentItem(1);
        // Tab 1 lists the company's four supplies; the other tabs are filled after idle runs their
        // work.
        waitForRows((ListView) tab(screen, CompanySupplyFragment.class), 4);
        pages.setCurrentItem(2);
        idle();
        assertEquals("示例市工业路1号", text(tab(screen, CompanyContactFragment.class), R.id.tv_contact_address));
        pages.setCurrentItem(3);
        idle();
        assertEquals("100001", text(tab(screen, CompanyAddressFragment.class), R.id.tv_contact_postcode));
    }

    @Test
    public void anOfferedAppsInstallIsReportedOnceForItsPoints() throws Exception {
        signIn();
        Context app = RuntimeEnvironment.getApplication();
        // The install broadcast for an offered package; its receiver is the first that the package
        // manager lists for it.
        Intent installed = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.offered"));
        // the receiver the manifest names for the broadcast, as the system starts it
        String receiver = app.getPackageManager().queryBroadcastReceivers(installed, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(receiver).newInstance()).onReceive(app, installed);
        // the report goes off the main thread, which a device keeps from the network; its toast comes back to it
        assertEquals(0, ShadowToast.shownToastCount());
        // The toast appears only once the report's answer comes back, so waitFor runs the main
        // looper until it is shown.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() == 1;
            }
        });
        assertEquals("激活成功,发积分了", text(ShadowToast.getLatestToast().getView(), R.id.tv_toast));
        ((BroadcastReceiver) Class.forName(receiver).newInstance()).onReceive(app, installed);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() == 2;
            }
        });
        assertTrue(text(ShadowToast.getLatestToast().getView(), R.id.tv_toast).startsWith("已经激活过"));
    }

    @Test
    public void theUsersMallEntryOpensTheStoreOverHttps() {
        signIn();
        MultipleActivity mine = Robolectric.buildActivity(MultipleActivity.class).setup().get();
        mine.findViewById(R.id.im_user_info_zsbmall).performClick();
        // The mall entry's web screen must get an https source_url.
        assertTrue(shadowOf(mine).getNextStartedActivity().getStringExtra("source_url").startsWith("https://"));
    }

    @Test
    public void anAppTheWallOffersDownloadsUnderItsNameWithItsNotification() throws Exception {
        signIn();
        // External storage is reported as mounted so the download can be written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MultipleActivity mine = Robolectric.buildActivity(MultipleActivity.class).setup().get();
        mine.findViewById(R.id.im_user_info_zsbearn).performClick();
        IntegralWallActivity screen = opened(mine, IntegralWallActivity.class);
        // the page the screen posts to; a WebView here loads no page, so the test reads its first link
        Scanner page = new Scanner(new URL("http://unm.veldania.com/cmunionad/adlist").openStream(), "UTF-8");
        // The "\\A" delimiter makes next() return the whole page; the first href on it is the
        // offered app's link.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page.useDelimiter("\\A").next());
        page.close();
        link.find();
        // Hands the link to the WebView's download listener as a page would, typed as an Android
        // package with length 0.
        shadowOf((WebView) screen.findViewById(R.id.webView2)).getDownloadListener()
                .onDownloadStart(link.group(1), "", "", "application/vnd.android.package-archive", 0);
        final NotificationManager notes = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is taken as soon as the download starts, before it ends, and is kept
        // for its final view.
        final Notification note = shadowOf(notes).getAllNotifications().get(0);
        final File apk = new File(Environment.getExternalStorageDirectory(), "秋季新品展.apk");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The notification is cleared once the download ends.
                return shadowOf(notes).getAllNotifications().isEmpty();
            }
        });
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("本周末会展中心。"));
        Intent install = shadowOf(screen).getNextStartedActivity();
        // the installer can't open the app's files: it reads the package through the app's provider
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Scanner installed = new Scanner(screen.getContentResolver().openInputStream(install.getData()), "UTF-8");
        assertTrue(installed.useDelimiter("\\A").next().contains("本周末会展中心。"));
        installed.close();
        // Applies the notification's content view to read the title and the 100% it shows at the
        // end.
        View shown = note.contentView.apply(screen, null);
        assertEquals("秋季新品展.apk", text(shown, R.id.tv_notifycation_download_title));
        assertEquals("100%", text(shown, R.id.tv_notifycation_download_info));
    }

    private static void signIn() {
        // A signed-in user with id 7 and token "t", set directly without a sign-in screen.
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":7,\"userType\":\"1\",\"name\":\"ann\",\"userName\":\"13800000007\",\"token\":\"t\"}",
                User.class));
    }

    /** The screen that from opened last, which must be of the given type. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails at once if the last screen started is of another type.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static View tab(FragmentActivity screen, Class<? extends Fragment> type) {
        // The first fragment of the type is used; with none the result is null, and text then
        // returns null.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The pull-to-refresh list wraps its adapter with header rows; unwrapping makes position 0
        // the first data row.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row for that position.
        return rows(list).getView(position, null, list);
    }

    private static String text(View root, int id) {
        // A null root gives null, so a condition comparing it just stays false until the view
        // exists.
        return root == null ? null : String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    private static void waitForRows(final ListView list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the exact count, so a page that loads too many rows is caught.
                return rows(list) != null && rows(list).getCount() == count;
            }
        });
    }

    /** Lets the main thread run until done holds (the answers come from other threads). */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Each round checks the ten-second deadline, sleeps 20 ms for other threads, then runs the
        // main looper's pending tasks.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    private static void idle() {
        // Runs every task due now on the paused main looper, without moving the clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
