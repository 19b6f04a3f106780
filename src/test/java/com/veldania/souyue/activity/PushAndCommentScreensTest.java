package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veldania.backend.BackendServer;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.dialog.CreateGroupDialog;
import com.veldania.souyue.module.Group;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.SYUserManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Groups and their push switches, and the user's comments, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushAndCommentScreensTest {

    private User user;

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start(new URL(UrlConfig.HOST).getPort());
    }

    @AfterClass
    public static void stopServer() {
        BackendServer.stop();
    }

    @Before
    public void signIn() throws IOException {
        String name = "u" + System.nanoTime();
        user = new Gson().fromJson(JsonParser.parseString(get("register?name=" + name + "&nick=" + name
                + "&password=pw")).getAsJsonObject().get("body"), User.class);
        SYUserManager.getInstance().setUser(user);
    }

    @Test
    public void aGroupCreatedShowsInTheGroupListAndItsPushSwitchIsSentAndKept() throws Exception {
        CreateGroupDialog dialog = Robolectric.buildActivity(CreateGroupDialog.class).setup().get();
        dialog.findViewById(R.id.btn_add_save).performClick();
        assertEquals(dialog.getString(R.string.group_name_not_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
        ((EditText) dialog.findViewById(R.id.et_add_group_name)).setText("Work");
        dialog.findViewById(R.id.btn_add_save).performClick();
        for (int i = 0; i < 500 && !dialog.isFinishing(); i++) {
            settle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());

        ListView groups = groupsShown();
        assertEquals("Work", ((Group) groups.getItemAtPosition(0)).name());
        assertEquals("1", ((Group) groups.getItemAtPosition(0)).isPushMsg());
        groups.getAdapter().getView(0, null, groups).findViewById(R.id.iv_msgpush_sub_item_switch).performClick();
        assertEquals("0", ((Group) groups.getItemAtPosition(0)).isPushMsg());
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            settle();
        }
        assertEquals("0", ((Group) groupsShown().getItemAtPosition(0)).isPushMsg());
    }

    @Test
    public void myCommentsShowTheCommentsTheServerHoldsForTheUser() throws Exception {
        get("commentAdd?token=" + user.token() + "&url=" + URLEncoder.encode("http://news.example/a", "UTF-8")
                + "&title=T&content=Mine");
        MyCommentsActivity screen = Robolectric.buildActivity(MyCommentsActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_user_account_reply_list);
        // One comment and the load-more footer.
        for (int i = 0; i < 500 && list.getAdapter().getCount() < 2; i++) {
            settle();
        }
        assertEquals(2, list.getAdapter().getCount());
        TextView content = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_user_reply_item_content);
        assertEquals("Mine", content.getText().toString());
    }

    /** A new group settings screen once its list has loaded. */
    private static ListView groupsShown() throws InterruptedException {
        MsgPushActivity screen = Robolectric.buildActivity(MsgPushActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_msgpush_list_sub);
        for (int i = 0; i < 500 && list.getVisibility() != ListView.VISIBLE; i++) {
            settle();
        }
        assertTrue(list.getAdapter().getCount() > 0);
        return list;
    }

    private static void settle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String get(String call) throws IOException {
        InputStream in = new URL(UrlConfig.HOST + call).openStream();
        try {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }
}
