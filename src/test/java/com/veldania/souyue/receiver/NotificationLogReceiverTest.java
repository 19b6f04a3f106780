package com.veldania.souyue.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.backend.BackendServer;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;

import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationLogReceiverTest {

    @Test
    public void aNotificationClickIsLoggedOnlyWithTheLogSwitchOn() throws Exception {
        // Listens on the port from UrlConfig.HOST, where the receiver sends its log.
        BackendServer.start(new URL(UrlConfig.HOST).getPort());
        try {
            // A current user is needed so the log can carry a user name.
            SYUserManager.getInstance().setUser(new Gson().fromJson(
                    "{userId:7,userName:'reader'}", User.class));
            // From the comma-separated " a,b,123 " the third field, trimmed, becomes the pushId
            // "123".
            Intent click = new Intent().putExtra("DATA", " a,b,123 ").putExtra("TITLE", "news");
            new NotificationLogReceiver().onReceive(RuntimeEnvironment.getApplication(), click);
            // The receiver sends in the background, so the test waits 300 ms to let any upload
            // land before asserting that none came.
            Thread.sleep(300);
            assertEquals(0, BackendServer.logs().size());

            SYSharedPreferences.getInstance().putString("ENABLE_UPLOAD_PUSH_LOG", "1");
            new NotificationLogReceiver().onReceive(RuntimeEnvironment.getApplication(), click);
            List<JsonObject> logs = BackendServer.logs();
            // Polls up to 200 times at 10 ms for the background upload to arrive.
            for (int i = 0; i < 200 && logs.isEmpty(); i++) {
                Thread.sleep(10);
                logs = BackendServer.logs();
            }
            assertEquals("123", logs.get(0).get("pushId").getAsString());
            assertEquals("news", logs.get(0).get("title").getAsString());
            assertEquals("reader", logs.get(0).get("userName").getAsString());
        } finally {
            BackendServer.stop();
        }
    }
}
