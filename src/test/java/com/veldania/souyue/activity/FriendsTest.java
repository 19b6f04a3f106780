package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.backend.BackendServer;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.AppHost;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.im.ac.MultipleActivity;
import com.veldania.souyue.im.aidl.ImAidlService;
import com.veldania.souyue.im.services.Imservice;
import com.veldania.souyue.im.services.ImserviceHelp;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.module.HomePageItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.SYUserManager;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** Two accounts on this phone become friends and write to each other through the messaging server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Test
    public void twoAccountsBecomeFriendsAndExchangeMessages() throws Exception {
        // Uses the port from the souyue.port property if set, or a free one.
        Backend.start();
        AppHost.prepare(RuntimeEnvironment.getApplication());
        // The service is created directly, and its binder is put into the application's imService
        // field by hand in place of a real binding.
        ServiceController<Imservice> service = Robolectric.buildService(Imservice.class).create();
        try {
            MainApplication.getInstance().imService = (ImAidlService) service.get().onBind(new Intent());
            // The nanoTime suffix keeps the names unique so registrations from earlier runs do not
            // clash. Ann signs in last and is the current user for the request steps.
            User bob = Backend.login("bob" + System.nanoTime());
            User ann = Backend.login("ann" + System.nanoTime());
            // Connects as the user signed in now, Ann.
            ImserviceHelp.getInstance().im_connect(); // as the home screen does once bound

            // Ann finds Bob from the messaging corner's new friends page and asks him, with words.
            Activity newFriends = click(corner(), R.id.im_contacts_newfriends);
            ((EditText) newFriends.findViewById(R.id.im_newfriends_name)).setText(bob.userName());
            // The find button opens Bob's profile, whose button must offer to add him.
            Activity profile = click(newFriends, R.id.im_newfriends_find);
            assertEquals(profile.getString(R.string.im_friend_info_add), text(profile, R.id.im_friend_item_btn));
            profile.findViewById(R.id.im_friend_item_btn).performClick();
            // The add button opens a dialog for the request text; it is taken as the latest dialog
            // shown.
            Dialog ask = ShadowDialog.getLatestDialog();
            ((EditText) ask.findViewById(R.id.im_dialog_edit)).setText("I am Ann");
            ask.findViewById(R.id.im_dialog_ok).performClick();

            // Bob sees the request among his new friends, accepts it and writes to Ann.
            SYUserManager.getInstance().setUser(bob);
            // Chat id 0 selects friend requests: this waits until Bob's store holds exactly one.
            awaitReceived(0, 1);
            newFriends = click(corner(), R.id.im_contacts_newfriends);
            ListView requests = (ListView) newFriends.findViewById(R.id.im_newfriends_list);
            assertEquals("I am Ann", text(requests.getAdapter().getView(0, null, requests), R.id.im_newfriend_text));
            // Clicks the first request with a null view, position 0 and id 0, which opens the
            // requester's profile.
            requests.performItemClick(null, 0, 0);
            profile = next(newFriends);
            // The profile's button now offers to accept. One click accepts, and the next click
            // opens the chat that click waits for.
            assertEquals(profile.getString(R.string.im_friend_info_pass), text(profile, R.id.im_friend_item_btn));
            profile.findViewById(R.id.im_friend_item_btn).performClick();
            write(click(profile, R.id.im_friend_item_btn), "Hi Ann");

            // Ann has Bob among her friends now, reads his message in their chat and answers.
            SYUserManager.getInstance().setUser(ann);
            // Waits until Ann's store holds exactly one message in the chat keyed by Bob's id.
            awaitReceived(bob.userId(), 1);
            Activity friends = corner();
            ((ListView) friends.findViewById(R.id.im_contacts_list)).performItemClick(null, 0, 0);
            // Opening the first friend must lead to a chat titled with Bob's name.
            Activity chat = next(friends);
            assertEquals(bob.name(), text(chat, R.id.activity_bar_title));
            ListView bubbles = (ListView) chat.findViewById(R.id.im_chat_list);
            // Row 0 of the chat list must be Bob's message.
            assertEquals("Hi Ann", text(bubbles.getAdapter().getView(0, null, bubbles), R.id.tv_chatcontent));
            write(chat, "Hello Bob");

            SYUserManager.getInstance().setUser(bob);
            // Bob's chat with Ann must now hold two messages: his own and her answer.
            awaitReceived(ann.userId(), 2);
            // Index 1 is Ann's answer, expected with isComMsg true on Bob's side.
            ChatMsgEntity answer = ImserviceHelp.getInstance().db_getMessages(ann.userId()).get(1);
            assertTrue(answer.isComMsg());
            assertEquals("Hello Bob", answer.getText());
        } finally {
            // Runs even when an assertion fails, so the service is destroyed and the server is
            // free for the next test.
            service.destroy();
            BackendServer.stop();
        }
    }

    /** Two messages that reach the signed-in user show as 2 on the home screen menu's messaging entry. */
    @Test
    public void messagesThatArriveShowOnTheHomeMenusMessagingEntry() throws Exception {
        Backend.start();
        try {
            AppHost.prepare(RuntimeEnvironment.getApplication());
            User bob = Backend.login("bob" + System.nanoTime());
            User ann = Backend.login("ann" + System.nanoTime());
            // skipGuide(0) yields the intent the guide starts for the home screen.
            ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, HomeStartTest.skipGuide(0)).setup();
            final HomeActivity home = screen.get();
            for (int i = 0; i < 2; i++) {
                Backend.call("im_send?token=" + bob.token() + "&chat_id=" + ann.userId() + "&message=%7B%7D");
            }
            // Waits until the menu's messaging row shows 2.
            Backend.await(new Callable<Boolean>() {
                public Boolean call() {
                    return "2".equals(bubble(home));
                }
            });
            assertEquals("2", bubble(home));

            // Signing out on the me page brings the home screen back with no count.
            home.findViewById(R.id.user_info).performClick();
            // The user entry opens the me page. Its logout button asks for confirmation, and the
            // positive button confirms.
            next(home).findViewById(R.id.im_btn_logout).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Pausing and resuming runs the screen's resume work with nobody signed in; the count
            // must then be hidden.
            screen.pause().resume();
            assertNull(bubble(home));
        } finally {
            BackendServer.stop();
        }
    }

    /** The unread count the menu's messaging entry shows, or null when it shows none. */
    private static String bubble(HomeActivity home) {
        // Finds the menu row whose item has category "im" and builds a fresh row view for it to
        // read tv_number. A hidden number gives null, and so does a menu without such an item.
        ListView menu = (ListView) home.findViewById(R.id.actions);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Object item = menu.getAdapter().getItem(i);
            if (item instanceof HomePageItem && "im".equals(((HomePageItem) item).category())) {
                TextView bubble = (TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.tv_number);
                return bubble.getVisibility() == View.VISIBLE ? bubble.getText().toString() : null;
            }
        }
        return null;
    }

    /** The friends list the home screen's messaging entry opens. */
    private static Activity corner() throws Exception {
        // The fragmentType extra selects the chat corner. MultipleActivity then starts the friends
        // list, which next waits for.
        Intent intent = new Intent().putExtra("fragmentType", "chatfragment");
        return next(Robolectric.buildActivity(MultipleActivity.class, intent).setup().get());
    }

    private static Activity click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        return next(activity);
    }

    /** The screen activity started (once it has), set up. */
    private static Activity next(final Activity from) throws Exception {
        // Waits for a started activity, takes its intent off the queue and builds its class with
        // setup(). A class that is not an Activity fails asSubclass.
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Lets the service poll until the signed-in user has n friend requests (chatId 0) or messages with chatId. */
    private static void awaitReceived(final long chatId, final int n) throws Exception {
        // Compares for exactly n, so a store holding more entries than expected keeps waiting
        // until await gives up.
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return (chatId == 0 ? ImserviceHelp.getInstance().db_getNewFriends()
                        : ImserviceHelp.getInstance().db_getMessages(chatId)).size() == n;
            }
        });
    }

    private static void write(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.im_chat_input)).setText(text);
        chat.findViewById(R.id.im_chat_send).performClick();
    }

    /**
     * Searching from the decor view finds the id anywhere in the window.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
