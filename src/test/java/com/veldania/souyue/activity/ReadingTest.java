/*
 * Opens the article reader and the comment screen on one fixed news item, against a server started
 * around each test with a user logged in. It checks that the article text loads and that the title
 * bar buttons work. It also checks that a sent comment is listed, still listed when the screen is
 * reopened, and that a favourite can be added and removed. open() builds the intent both screens
 * read. read() returns the reader only once its favourite button is enabled and its web view has
 * been given content.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.veldania.backend.BackendServer;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.Comment;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Reading an article of the stand-in: it shows, a comment sent is listed, a favourite is kept. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    private User user;

    @Before
    public void start() throws Exception {
        Backend.start();
        // Logged in so that comments carry the name "reader" and favourites are kept under this
        // user's token.
        user = Backend.login("reader");
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    /**
     * Every screen gets the same item: news id 1 at UrlConfig.HOST, with a keyword, a srpId and
     * one image URL. The underscore-dollar setters are called as the item type exposes them.
     */
    private Intent open(Class<?> screen) {
        SearchResultItem item = new SearchResultItem();
        item.url_$eq(UrlConfig.HOST + "news?id=1");
        item.title_$eq("新款手机续航测试");
        item.keyword_$eq("手机");
        item.srpId_$eq("1001");
        item.image_$eq(Arrays.asList(UrlConfig.HOST + "image?name=news1"));
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("searchResultItem", item);
    }

    private ReadabilityActivity read() throws Exception {
        final ReadabilityActivity article = Robolectric.buildActivity(ReadabilityActivity.class,
                open(ReadabilityActivity.class)).setup().get();
        // Both conditions must hold. Waiting on only one would let the later checks run before the
        // other state is ready.
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return article.findViewById(R.id.ib_read_collect).isEnabled()
                        && shadowOf(webView(article)).getLastLoadDataWithBaseURL() != null;
            }
        });
        return article;
    }

    private static WebView webView(ReadabilityActivity article) {
        // The web view lives in the current fragment's view, not in the activity's own layout, so
        // it is looked up there.
        return (WebView) article.getCurrentFragment().getView().findViewById(R.id.webView);
    }

    @Test
    public void anArticleFromTheServerShowsAndItsTitleBarSearchesAndGoesBack() throws Exception {
        ReadabilityActivity article = read();
        // The loaded HTML must contain a phrase from the article text.
        assertTrue(shadowOf(webView(article)).getLastLoadDataWithBaseURL().data.contains("测试在同一亮度下进行"));
        article.findViewById(R.id.ib_read_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
        article.findViewById(R.id.goBack).performClick();
        assertTrue(article.isFinishing());
    }

    @Test
    public void aCommentSentShowsInTheList() throws Exception {
        final CommentaryActivity comments = Robolectric.buildActivity(CommentaryActivity.class,
                open(CommentaryActivity.class)).setup().get();
        ((EditText) comments.findViewById(R.id.et_content)).setText("续航不错");
        // Sending also sets the activity result; after one comment, comment_count is 1.
        comments.findViewById(R.id.btn_send).performClick();
        final ListView list = (ListView) comments.findViewById(android.R.id.list);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 0;
            }
        });
        assertEquals("续航不错", ((Comment) list.getItemAtPosition(0)).content());
        assertEquals(1, shadowOf(comments).getResultIntent().getIntExtra("comment_count", 0));

        // A second screen on the same item lists the comment with the logged-in user's nickname,
        // so it was kept by the server and not only shown locally.
        final ListView again = (ListView) Robolectric.buildActivity(CommentaryActivity.class,
                open(CommentaryActivity.class)).setup().get().findViewById(android.R.id.list);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return again.getCount() > 0;
            }
        });
        assertEquals("reader", ((Comment) again.getItemAtPosition(0)).nickname());
    }

    @Test
    public void aFavouriteAddedShowsInTheServersFavourites() throws Exception {
        final ReadabilityActivity article = read();
        article.findViewById(R.id.ib_read_collect).performClick();
        // Adding goes through a confirmation dialog, whose positive button is pressed here.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Backend.call("favoriteList?token=" + user.token()).contains("news?id=1");
            }
        });
        // Repeats the awaited check as a plain assertion, so a failure is reported at this line.
        assertTrue(Backend.call("favoriteList?token=" + user.token()).contains("news?id=1"));

        // Tapped again once added, it removes the favourite.
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return article.findViewById(R.id.ib_read_collect).isEnabled();
            }
        });
        // No dialog is pressed on this second tap. The removal is seen through the favorite_del
        // toast and the server's list.
        article.findViewById(R.id.ib_read_collect).performClick();
        // The toast text is read from the app's own string resource, so the wait compares against
        // the exact shown text.
        final String removed = RuntimeEnvironment.getApplication().getString(R.string.favorite_del);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return removed.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(removed, ShadowToast.getTextOfLatestToast());
        assertFalse(Backend.call("favoriteList?token=" + user.token()).contains("news?id=1"));
    }
}
