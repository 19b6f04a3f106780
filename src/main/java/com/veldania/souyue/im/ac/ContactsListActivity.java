/*
 * Builds the friend list once in onCreate from the messaging service's store and turns a tap on a
 * row into a chat with that friend. The opening intent drives both ends. Its "start_type" decides
 * whether the new-friends row works or is hidden, and all its extras are copied onto the chat's
 * intent before the picked Contact is added under "KEY_CONTACT". startSuoyaoAct opens the screen
 * as a picker with the ask-for-coins action. The screen finishes once a chat opens, so going back
 * from the chat skips it.
 */
package com.veldania.souyue.im.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.tuita.sdk.im.db.module.Contact;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.im.services.ImserviceHelp;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's friends, to pick the one a chat goes to. The picked friend's chat opens with this
 * screen's extras (KEY_ACTION: what to send, "contact": a card to send, "TigerGame",
 * "share_count"). Opened as the messaging corner (not "start_type" false, as pickers are), it
 * leads to the new friends page too.
 */
public class ContactsListActivity extends RightSwipeActivity {

    /** Picks a friend to ask for coins. */
    public static void startSuoyaoAct(Activity activity) {
        Intent intent = new Intent(activity, ContactsListActivity.class);
        // false hides the new-friends row; the action makes the chat send its coin request as soon
        // as it opens.
        intent.putExtra("start_type", false);
        intent.putExtra("KEY_ACTION", IMChatActivity.ACTION_ASK_COIN);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_swipe_contacts_list_view_activity);
        setCanRightSwipe(true);
        ((TextView) findView(R.id.activity_bar_title)).setText(R.string.contacts_list);
        View newFriends = findView(R.id.im_contacts_newfriends);
        // The extra defaults to true, so an intent without it gets the full messaging-corner view
        // with a working new-friends row.
        if (getIntent().getBooleanExtra("start_type", true)) {
            newFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ContactsListActivity.this, ImNewFriendsActivity.class));
                }
            });
        } else {
            newFriends.setVisibility(View.GONE);
        }
        List<Contact> contacts = ImserviceHelp.getInstance().db_getContacts();
        final AQuery aq = new AQuery(this);
        ListView list = (ListView) findView(R.id.im_contacts_list);
        list.setEmptyView(findView(R.id.im_contacts_empty));
        // getView always inflates its own row, so the layout id 0 handed to ArrayAdapter is never
        // used; a null answer from the store becomes an empty list, and the empty view shows.
        list.setAdapter(new ArrayAdapter<Contact>(this, 0,
                contacts == null ? new ArrayList<Contact>() : contacts) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                if (row == null) {
                    row = getLayoutInflater().inflate(R.layout.im_swipe_contacts_list_view_row, parent, false);
                }
                // A note name the user set takes the place of the friend's own nickname; an empty
                // or missing note falls back to the nickname.
                Contact c = getItem(position);
                // AQuery loads the avatar into the row's image; the two true flags turn on its
                // memory and file caches.
                aq.id((ImageView) row.findViewById(R.id.im_contact_head)).image(c.getAvatar(), true, true);
                ((TextView) row.findViewById(R.id.im_contact_name)).setText(
                        StringUtils.isNotEmpty(c.getComment_name()) ? c.getComment_name() : c.getNick_name());
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent chat = new Intent(ContactsListActivity.this, IMChatActivity.class);
                // Every extra of this screen's intent is copied, so KEY_ACTION, "contact",
                // "TigerGame" and "share_count" reach the chat unchanged, with the picked friend
                // added after them.
                chat.putExtras(getIntent());
                chat.putExtra("KEY_CONTACT", (Contact) parent.getItemAtPosition(position));
                startActivity(chat);
                // The picker closes, so back from the chat returns to the screen that opened the
                // picker.
                finish();
            }
        });
    }
}
