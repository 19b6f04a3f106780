package com.veldania.souyue.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.JsonParser;
import com.veldania.backend.BackendServer;
import com.veldania.souyue.activity.HomeActivity;
import com.veldania.souyue.module.Comment;
import com.veldania.souyue.module.CommentList;
import com.veldania.souyue.module.SearchTop;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.SYUserManager;

import java.net.URL;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Calls through Http to the back-end stand-in and back to a handler, and Http's answer rules. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start(new URL(UrlConfig.HOST).getPort());
    }

    @AfterClass
    public static void stopServer() {
        BackendServer.stop();
    }

    /** Records what Http hands back. */
    public static class Handler implements IHttpListener {
        /**
         * Holds the last success value until await hands it over; error keeps the name of the last
         * failed method and is never cleared.
         */
        public Object result;
        public String error;

        public void searchTopSuccess(List<SearchTop> list, AjaxStatus status) {
            result = list;
        }

        public void tokenSuccess(User user) {
            result = user;
        }

        public void registerSuccess(User user) {
            result = user;
        }

        public void commentAddSuccess(Comment comment, AjaxStatus status) {
            result = comment;
        }

        public void commentListSuccess(CommentList list) {
            result = list;
        }

        public void subscribeCheckSuccess(Long id, AjaxStatus status) {
            result = id;
        }

        public void groupAddSuccess(Boolean ok) {
            result = ok;
        }

        public void onHttpError(String methodName, AjaxStatus status) {
            error = methodName;
        }

        /**
         * Polls up to 500 times with 10 ms sleeps, about 5 s, idling the main looper so callbacks
         * posted there run. It returns the result and resets it, so the next await waits for a
         * fresh answer. On an error or a timeout it returns null.
         */
        Object await() throws InterruptedException {
            for (int i = 0; i < 500 && result == null && error == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Object r = result;
            result = null;
            return r;
        }
    }

    @Test
    public void readsHotWords() throws Exception {
        Handler h = new Handler();
        new Http(h).searchTop();
        List<?> words = (List<?>) h.await();
        assertEquals("手机", ((SearchTop) words.get(0)).keyword());
    }

    @Test
    public void aSentCommentShowsInTheList() throws Exception {
        Handler h = new Handler();
        Http http = new Http(h);
        // Registering yields a user whose token authorizes the comment; the comment's own reply is
        // awaited only so the list is asked for after it.
        http.register("ann", "pw", "ann@mail.example", "ann");
        String token = ((User) h.await()).token();
        http.commentAdd(token, "k", "http://news.example/a", "nice", 0, "A title", "1");
        h.await();
        http.commentList("http://news.example/a", 0);
        CommentList list = (CommentList) h.await();
        assertEquals("A title", list.comments().get(0).title());
    }

    @Test
    public void aRefusedCallReachesOnHttpErrorWithItsMessageShown() throws Exception {
        Handler h = new Handler();
        Http http = new Http(h);
        http.token();
        http.favoriteDelete(((User) h.await()).token(), "http://news.example/none");
        h.await();
        assertEquals("favoriteDelete", h.error);
        // The refusal's message from the answer is shown as a toast besides reaching the listener.
        assertEquals("没有收藏这篇文章", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noAnswerReachesOnHttpError() throws Exception {
        // With nothing listening, the call gets no answer; finally restarts the server so later
        // tests, and the stop in the class teardown, still find it.
        BackendServer.stop();
        try {
            Handler h = new Handler();
            new Http(h).token();
            h.await();
            assertEquals("token", h.error);
        } finally {
            startServer();
        }
    }

    private static HttpJsonResponse answer(int code, String body) {
        // Builds a head-and-body envelope with the given business code, as a server answer would
        // look.
        return new HttpJsonResponse(JsonParser.parseString(
                "{\"head\":{\"code\":" + code + "},\"body\":" + body + "}").getAsJsonObject());
    }

    @Test
    public void businessCodesReachTheListenerAndTheirSideEffects() {
        Handler h = new Handler();
        // The activity is built but not set up; Http uses it for toasts and to start screens.
        Activity ac = Robolectric.buildActivity(Activity.class).get();
        Http http = new Http(h, ac);
        AjaxStatus ok = new AjaxStatus(200, "OK");

        // Code 500 reaches onHttpError under the calling method's name, 600 shows the body text as
        // a toast, and 603 reports the name "dumpEditNick" instead.
        http.commentAddCallback("", answer(500, "\"x\""), ok);
        assertEquals("commentAdd", h.error);
        http.commentAddCallback("", answer(600, "\"该邮箱已注册\""), ok);
        assertEquals("该邮箱已注册", ShadowToast.getTextOfLatestToast());
        http.commentAddCallback("", answer(603, "\"昵称已被使用\""), ok);
        assertEquals("dumpEditNick", h.error);

        User user = new User();
        user.userId_$eq(7);
        user.userType_$eq("1");
        // A user is set first so that code 601's clearing of the current user can be seen,
        // together with the jump to HomeActivity.
        SYUserManager.getInstance().setUser(user);
        http.commentAddCallback("", answer(601, "\"\""), ok);
        assertNull(SYUserManager.getInstance().getUser());
        Intent next = shadowOf(ac).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void successMethodsAreFoundByTheBoxedResultType() {
        Handler h = new Handler();
        Http http = new Http(h);
        // The body 42 reaches subscribeCheckSuccess as a Long, so the success method is matched by
        // the boxed type of the result.
        http.subscribeCheckCallback("", answer(200, "42"), new AjaxStatus(200, "OK"));
        assertEquals(42L, h.result);
        http.commonBooleanCallback("", answer(200, "\"\""), new AjaxStatus(200, "OK"), "groupAdd");
        assertEquals(Boolean.TRUE, h.result);
        // The same code 200 body with an HTTP 404 status goes to onHttpError, so the transport
        // status is checked besides the business code.
        http.commonBooleanCallback("", answer(200, "\"\""), new AjaxStatus(404, "Not Found"), "groupAdd");
        assertEquals("groupAdd", h.error);
    }
}
