/*
 * Exercises the subscription and group-creation dialogs, the push settings screen and the user's
 * comment list. Each test starts its own server and logs in a fresh user. The first test goes from
 * the subscription dialog to group creation, which refuses an empty name, then returns to a new
 * subscription dialog. It confirms there, then checks both the server and the settings screen.
 * groupsShown() builds a new settings screen on every call, so the last check reads the push flag
 * back from a freshly loaded list.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.backend.BackendServer;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.dialog.CreateGroupDialog;
import com.veldania.souyue.dialog.SubscriptionDialog;
import com.veldania.souyue.module.Group;
import com.veldania.souyue.module.User;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Groups and their push switches, and the user's comments, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushAndCommentScreensTest {

    /**
     * Suffixed with nanoTime, so each test works under its own token and sees none of the other
     * tests' groups or comments.
     */
    private User user;

    @Before
    public void start() throws Exception {
        Backend.start();
        user = Backend.login("u" + System.nanoTime());
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void aGroupMadeWhileSubscribingHoldsTheKeywordAndItsPushSwitchIsSentAndKept() throws Exception {
        // The keyword and srpId extras are what the new group is expected to hold once it is
        // saved.
        SubscriptionDialog ask = Robolectric.buildActivity(SubscriptionDialog.class,
                new Intent().putExtra("keyword", "手机").putExtra("srpId", "1001")).setup().get();
        ask.findViewById(R.id.btn_new_group).performClick();
        CreateGroupDialog dialog = Robolectric.buildActivity(CreateGroupDialog.class,
                shadowOf(ask).getNextStartedActivity()).setup().get();
        // Saving with the name box empty shows this toast and leaves the dialog open.
        dialog.findViewById(R.id.btn_add_save).performClick();
        assertEquals(dialog.getString(R.string.group_name_not_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
        ((EditText) dialog.findViewById(R.id.et_add_group_name)).setText("Work");
        dialog.findViewById(R.id.btn_add_save).performClick();
        // Saving starts a new subscription dialog. It is built from that intent so it carries what
        // the group dialog passed on.
        final SubscriptionDialog again = Robolectric.buildActivity(SubscriptionDialog.class,
                shadowOf(dialog).getNextStartedActivity()).setup().get();
        // button1 is the platform's positive button id. The wait ends when this dialog finishes.
        again.findViewById(android.R.id.button1).performClick();
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return again.isFinishing();
            }
        });

        ListView groups = groupsShown();
        assertEquals("Work", ((Group) groups.getItemAtPosition(0)).name());
        // The server's subscription list for the new group must hold a checked entry, which shows
        // the keyword was subscribed into it.
        assertTrue(Backend.call("subscribeList?token=" + user.token() + "&groupId="
                + ((Group) groups.getItemAtPosition(0)).id()).contains("\"checked\":true"));
        assertEquals("1", ((Group) groups.getItemAtPosition(0)).isPushMsg());
        // The switch flips isPushMsg on the item at once, from "1" to "0". The wait that follows
        // ends once the latest dialog is no longer showing.
        groups.getAdapter().getView(0, null, groups).findViewById(R.id.iv_msgpush_sub_item_switch).performClick();
        assertEquals("0", ((Group) groups.getItemAtPosition(0)).isPushMsg());
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // A new screen reloads the groups, so "0" here is the value that was sent and kept, not
        // the old item's.
        assertEquals("0", ((Group) groupsShown().getItemAtPosition(0)).isPushMsg());
    }

    @Test
    public void myCommentsShowTheCommentsTheServerHoldsForTheUser() throws Exception {
        // The article URL is encoded because it is itself the value of a query parameter.
        Backend.call("commentAdd?token=" + user.token() + "&url="
                + URLEncoder.encode("http://news.example/a", "UTF-8") + "&title=T&content=Mine");
        MyCommentsActivity screen = Robolectric.buildActivity(MyCommentsActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_user_account_reply_list);
        // One comment and the load-more footer.
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        TextView content = (TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_user_reply_item_content);
        assertEquals("Mine", content.getText().toString());
    }

    /** A new group settings screen once its list has loaded. */
    private static ListView groupsShown() throws Exception {
        // The list becoming visible is treated as its groups having loaded.
        MsgPushActivity screen = Robolectric.buildActivity(MsgPushActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_msgpush_list_sub);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getVisibility() == ListView.VISIBLE;
            }
        });
        return list;
    }
}
