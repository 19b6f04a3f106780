package com.veldania.souyue.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.backend.BackendServer;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.activity.SendBlogActivity;
import com.veldania.souyue.db.SelfCreateHelper;
import com.veldania.souyue.module.SelfCreateItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.SYUserManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A post written from the own-posts page with a gallery picture: kept on the phone while the image store can't be reached, sent when sent again, then shown on the page. */
@RunWith(RobolectricTestRunner.class)
public class SelfCreateUploadThreadTest {

    @After
    public void stop() {
        // The upload thread is a singleton, so it must be stopped or it keeps running into the
        // next test.
        SelfCreateUploadThread.getInstance().stop();
        BackendServer.stop();
    }

    @Test
    public void aPostWrittenWithAGalleryPictureWaitsToBeSentAgainThenIsSentWithIt() throws Exception {
        // Nothing listens where the image store is (the port UrlConfig reads, else any free one).
        BackendServer.start(Integer.parseInt(System.getProperty("souyue.port", "0")));
        // Starting and stopping the server only reserves a port number that, once stopped, nothing
        // listens on.
        int port = BackendServer.port();
        BackendServer.stop();
        // These system properties route plain HTTP connections through that port, so both the API
        // and the image store are unreachable until the server comes back on it.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));

        // The own-posts page's entry, a picture from the gallery, send.
        SelfCreateActivity mine = Robolectric.setupActivity(SelfCreateActivity.class);
        // The write entry starts SendBlogActivity; its intent is kept so the post sent can be read
        // from it later.
        mine.findViewById(R.id.self_create_write).performClick();
        Intent write = shadowOf(mine).getNextStartedActivity();
        SendBlogActivity blog = Robolectric.buildActivity(SendBlogActivity.class, write).setup().get();
        ((EditText) blog.findViewById(R.id.et_title)).setText("Mine");
        ((EditText) blog.findViewById(R.id.et_content)).setText("Hello");
        // Adding a picture starts a picker; the test answers it below with a content URI whose
        // stream is a 1×1 PNG.
        blog.findViewById(R.id.tv_add_pic).performClick();
        Uri picture = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(blog.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(blog).receiveResult(shadowOf(blog).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picture));
        blog.findViewById(R.id.tv_send).performClick();
        SelfCreateHelper store = SelfCreateHelper.getInstance();
        // The failed send still broadcasts one refresh; the post is kept as a row of the
        // self_create table.
        awaitRefreshes(1);
        assertEquals(1, DatabaseUtils.queryNumEntries(store.getReadableDatabase(), "self_create"));
        assertNull(store.getSelfCreateItem());

        BackendServer.start(port);
        User user = new User();
        user.token_$eq(get(UrlConfig.HOST + "token?imei=1").getAsJsonObject("body").get("token").getAsString());
        SYUserManager.getInstance().setUser(user);
        // The own-posts page opened again asks the server: nothing sent yet.
        ListView posts = (ListView) Robolectric.setupActivity(SelfCreateActivity.class).findViewById(R.id.self_create_list);
        // The page fetches the server's list, which has nothing yet because the first send failed.
        awaitPosts(posts, 0);
        // The post the screen sent (Robolectric hands the extra over as it is), failed: sent again.
        SelfCreateItem post = (SelfCreateItem) write.getSerializableExtra("selfCreateItem");
        post.status_$eq(3);
        SelfCreateTask.getInstance().sendRequest(post);
        // The resend brings the second refresh broadcast and removes the stored row.
        awaitRefreshes(2);
        assertEquals(0, DatabaseUtils.queryNumEntries(store.getReadableDatabase(), "self_create"));
        JsonObject sent = get(UrlConfig.HOST + "selfCreateList?token=" + user.token())
                .getAsJsonArray("body").get(0).getAsJsonObject();
        assertEquals("Mine", sent.get("title").getAsString());
        String url = sent.get("conpic").getAsString();
        assertTrue(url, url.startsWith("http://souyue-image.b0.upaiyun.com/selfcreate") && url.endsWith(".jpg!android"));
        // The image fetched back through the proxy must match the PNG picked from the gallery byte
        // for byte.
        assertTrue(Arrays.equals(png.toByteArray(), read(url)));
        // The open page asks again once the post is sent, and shows it.
        awaitPosts(posts, 1);
        assertEquals("Mine", ((SelfCreateItem) posts.getItemAtPosition(0)).title());
    }

    /**
     * Polls up to 1000 times at 10 ms, idling the main looper. It counts every broadcast the
     * application has sent since the test began, so n is cumulative, and checks that the nth is
     * the refresh action.
     */
    private static void awaitRefreshes(int n) throws InterruptedException {
        MainApplication app = MainApplication.getInstance();
        for (int i = 0; i < 1000 && shadowOf(app).getBroadcastIntents().size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(n, shadowOf(app).getBroadcastIntents().size());
        assertEquals("action.refresh.selfcreate.listview", shadowOf(app).getBroadcastIntents().get(n - 1).getAction());
    }

    private static void awaitPosts(ListView posts, int n) throws InterruptedException {
        // The adapter may not exist until the page's first answer arrives, so a missing adapter
        // also counts as not ready.
        for (int i = 0; i < 500 && (posts.getAdapter() == null || posts.getAdapter().getCount() != n); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(n, posts.getAdapter().getCount());
    }

    private static JsonObject get(String url) throws IOException {
        return JsonParser.parseString(new String(read(url), "UTF-8")).getAsJsonObject();
    }

    /**
     * Reads the whole response body one byte at a time until read returns -1.
     */
    private static byte[] read(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0;) {
            out.write(b);
        }
        in.close();
        return out.toByteArray();
    }
}
