/*
 * Drives the friend profile screen and the chat screen under Robolectric, against a server started
 * once for the whole class. Before each test it prepares the app host and creates the messaging
 * service, then hands the service's binder to the application. It then has two fresh users
 * befriend each other at the server, connects, and waits until the local contact store holds the
 * friend. The service is destroyed after each test. One test checks the profile fields and what
 * the chat button starts; the other sends one message of each kind and checks how each list row
 * renders it.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tuita.sdk.im.db.module.Contact;
import com.veldania.backend.BackendServer;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.AppHost;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.im.aidl.ImAidlService;
import com.veldania.souyue.im.ac.IMChatActivity;
import com.veldania.souyue.im.ac.ImFriendInfoActivity;
import com.veldania.souyue.im.services.Imservice;
import com.veldania.souyue.im.services.ImserviceHelp;
import com.veldania.souyue.module.User;
import com.veldania.souyue.slotmachine.activity.TigerGameActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** A friend's profile, and the chat's message bubbles, with the messaging store bound. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    /**
     * The friend as both screens receive it: Bob's chat id and real name, built here in the test
     * rather than read back from the store.
     */
    private Contact friend;
    /**
     * Kept so that disconnect() destroys the same service instance that befriend() created.
     */
    private ServiceController<Imservice> service;

    /**
     * Started once per class, so every test's users are made on the same running server. The
     * nanoTime suffixes in befriend() keep their names apart.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        BackendServer.stop();
    }

    /** Bob asks Ann to be friends and Ann accepts, at the messaging server; Ann's phone polls it. */
    @Before
    public void befriend() throws Exception {
        AppHost.prepare(RuntimeEnvironment.getApplication());
        service = Robolectric.buildService(Imservice.class).create();
        // The binder from onBind is cast and stored on the application before im_connect() below,
        // so the connection is made with a service already bound.
        MainApplication.getInstance().imService = (ImAidlService) service.get().onBind(new Intent());
        User bob = Backend.login("bob" + System.nanoTime());
        // Bob's post supplies the title and content that the profile test later expects to see.
        Backend.call("selfCreateAdd?token=" + bob.token() + "&column_type=4&title=Spring&content=Blossoms");
        User ann = Backend.login("ann" + System.nanoTime());
        // The two ops run in this order, Bob's first and then Ann's answering one, each sent with
        // the caller's token and the other user's id.
        Backend.call("im_op?op=1&token=" + bob.token() + "&chat_id=" + ann.userId());
        Backend.call("im_op?op=2&token=" + ann.token() + "&chat_id=" + bob.userId());
        ImserviceHelp.getInstance().im_connect();
        friend = new Contact();
        friend.setChat_id(bob.userId());
        friend.setNick_name(bob.name());
        // The remark below is set only once the store holds Bob's contact, so the op has a contact
        // to act on.
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ImserviceHelp.getInstance().db_getContactById(friend.getChat_id()) != null;
            }
        });
        // Op 3 with "Bobby" is the value the profile test expects in the name field. The nickname
        // line still shows Bob's generated name.
        ImserviceHelp.getInstance().im_userOp(3, bob.userId(), null, null, "Bobby");
    }

    @After
    public void disconnect() {
        service.destroy();
    }

    @Test
    public void aFriendsProfileShowsTheirData() throws Exception {
        // The profile is opened under the activity's own key constant. The chat screen it starts
        // is then checked under the literal "KEY_CONTACT".
        Intent intent = new Intent().putExtra(ImFriendInfoActivity.KEY_CONTACT, friend);
        final Activity profile = Robolectric.buildActivity(ImFriendInfoActivity.class, intent).setup().get();
        // The content field being non-empty is taken as the sign that Bob's post has arrived, so
        // the other fields are read only after it.
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return text(profile, R.id.im_friend_item_content).length() > 0;
            }
        });
        assertEquals("Bobby", text(profile, R.id.im_friend_item_name));
        assertEquals("昵称：" + friend.getNick_name(), text(profile, R.id.im_friend_item_nickname));
        assertEquals("[博客]Spring", text(profile, R.id.im_friend_item_title));
        assertEquals("Blossoms", text(profile, R.id.im_friend_item_content));
        Button chat = (Button) profile.findViewById(R.id.im_friend_item_btn);
        assertEquals(profile.getString(R.string.im_friend_info_lt), chat.getText().toString());
        // Under Robolectric the click starts no real screen. The intent is recorded on the shadow
        // and read back below.
        chat.performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(IMChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(friend.getChat_id(), ((Contact) next.getSerializableExtra("KEY_CONTACT")).getChat_id());
    }

    @Test
    public void theChatShowsEachKindOfMessage() throws Exception {
        // Single quotes keep the JSON readable here and are turned into double quotes before
        // sending. The seven entries map by index to rows 0 to 6 checked below.
        String[] messages = { "{'type':0,'text':'hello','status':2}", "{'type':1,'url':'file:///pic.png'}",
                "{'type':2,'comMsg':true,'voiceUrl':'v','voiceLength':5}",
                "{'type':3,'card':{'nick_name':'Carl'}}", "{'type':4,'comMsg':true,'coinString':'10'}",
                "{'type':5,'coinString':'30'}", "{'type':0,'comMsg':true,'notYourFriend':true}" };
        for (String m : messages) {
            ImserviceHelp.getInstance().im_sendMessage(friend.getChat_id(), m.replace('\'', '"'));
        }
        Intent intent = new Intent().putExtra("KEY_CONTACT", friend);
        Activity chat = Robolectric.buildActivity(IMChatActivity.class, intent).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.im_chat_list);
        // Each row is built straight from the adapter with no recycled view, so it need not be on
        // screen or laid out.
        View[] rows = new View[messages.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getAdapter().getView(i, null, list);
        }
        assertEquals("hello", text(rows[0], R.id.tv_chatcontent));
        assertTrue(shown(rows[0], R.id.tv_send_faild));
        assertTrue(shown(rows[1], R.id.iv_chatcontent_layout));
        // Row 2 carries voiceLength 5, which the row shows as "5", a space and a double quote.
        assertEquals("5 \"", text(rows[2], R.id.im_chat_voice_length));
        assertEquals("Carl", text(rows[3], R.id.im_card_name));
        assertEquals(chat.getString(R.string.ask_for_coin, "10"), text(rows[4], R.id.im_ask_for_cion_text).trim());
        assertTrue(shown(rows[4], R.id.im_ask_coin_btnlayout));
        assertEquals(chat.getString(R.string.share_win_coin, "30"), text(rows[5], R.id.im_ask_for_share_text));
        // The last message is flagged notYourFriend, so its system line is the im_sysnofriend
        // string filled with the friend's nickname.
        assertEquals(chat.getString(R.string.im_sysnofriend, friend.getNick_name()), text(rows[6], R.id.tv_sysmsg));

        // Row 5 is the share message with coinString 30; its slot button is expected to start the
        // game screen.
        rows[5].findViewById(R.id.im_ask_share_go_slot).performClick();
        assertEquals(TigerGameActivity.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Searches from the decor view, so an id anywhere in the activity's window is found.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
