package com.veldania.souyue.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.backend.BackendServer;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.db.SelfCreateHelper;
import com.veldania.souyue.module.SelfCreateItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.SYUserManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A post with a picture, sent as the app sends it: kept on the phone while the image store can't be reached, sent when sent again. */
@RunWith(RobolectricTestRunner.class)
public class SelfCreateUploadThreadTest {

    @After
    public void stop() {
        SelfCreateUploadThread.getInstance().stop();
        BackendServer.stop();
    }

    @Test
    public void aFailedUploadWaitsToBeSentAgainThenThePostIsSentWithItsPicture() throws Exception {
        File pic = File.createTempFile("pic", ".jpg");
        FileOutputStream out = new FileOutputStream(pic);
        out.write(new byte[] { 1, 2, 3 });
        out.close();
        SelfCreateItem post = new Gson().fromJson("{\"title\":\"Mine\",\"column_type\":4,\"conpic\":\""
                + pic.getPath() + "\"}", SelfCreateItem.class);
        SelfCreateHelper store = SelfCreateHelper.getInstance();
        SelfCreateTask task = SelfCreateTask.getInstance();
        task.setUid("7");

        // Nothing listens where the image store is.
        int port = new URL(UrlConfig.HOST).getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        task.sendRequest(post);
        awaitRefreshes(1);
        assertEquals(1, DatabaseUtils.queryNumEntries(store.getReadableDatabase(), "self_create"));
        assertNull(store.getSelfCreateItem());

        BackendServer.start(port);
        User user = new User();
        user.token_$eq(get(UrlConfig.HOST + "token?imei=1").getAsJsonObject("body").get("token").getAsString());
        SYUserManager.getInstance().setUser(user);
        post.status_$eq(3);
        task.sendRequest(post);
        awaitRefreshes(2);
        assertEquals(0, DatabaseUtils.queryNumEntries(store.getReadableDatabase(), "self_create"));
        JsonObject sent = get(UrlConfig.HOST + "selfCreateList?token=" + user.token())
                .getAsJsonArray("body").get(0).getAsJsonObject();
        assertEquals("Mine", sent.get("title").getAsString());
        String url = sent.get("conpic").getAsString();
        assertTrue(url, url.startsWith("http://souyue-image.b0.upaiyun.com/selfcreate") && url.endsWith(".jpg!android"));
        assertTrue(Arrays.equals(new byte[] { 1, 2, 3 }, read(url)));
    }

    private static void awaitRefreshes(int n) throws InterruptedException {
        MainApplication app = MainApplication.getInstance();
        for (int i = 0; i < 1000 && shadowOf(app).getBroadcastIntents().size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(n, shadowOf(app).getBroadcastIntents().size());
        assertEquals("action.refresh.selfcreate.listview", shadowOf(app).getBroadcastIntents().get(n - 1).getAction());
    }

    private static JsonObject get(String url) throws IOException {
        return JsonParser.parseString(new String(read(url), "UTF-8")).getAsJsonObject();
    }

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
