/*
 * Sets up two routes in onCreate, both ending in ImFriendInfoActivity.startImFriendInfo. The first
 * is a search box: its lookup asks the messaging server, so it runs on ThreadPoolUtil's pool, and
 * the answer is carried back to the UI thread to open the profile or show a toast. The second is a
 * list of stored friend requests, read once from the store when the screen opens. A search opens
 * the profile with the Contact it found, a request row with its NewFriend.
 */
package com.veldania.souyue.im.ac;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.NewFriend;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.im.services.ImserviceHelp;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * New friends: finds a user by their sign-in name or nickname and opens their profile (to ask them
 * to be friends), and lists the friend requests that reached the user, each opening the asker's
 * profile (to accept).
 */
public class ImNewFriendsActivity extends RightSwipeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_newfriendslayout);
        setCanRightSwipe(true);
        ((TextView) findView(R.id.activity_bar_title)).setText(R.string.im_newfriends);
        final EditText name = (EditText) findView(R.id.im_newfriends_name);
        findView(R.id.im_newfriends_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read on the UI thread before the task starts, so the worker gets a
                // fixed string and never touches the view; an empty box is still sent as a search.
                final String wanted = name.getText().toString().trim();
                ThreadPoolUtil.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The server lookup runs on the pool thread, so the screen stays
                        // responsive while the messaging server answers.
                        final Contact found = ImserviceHelp.getInstance().im_findUser(wanted);
                        // Opening a screen and showing a toast belong on the UI thread, so the
                        // answer is posted back to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null answer means no user matched the name.
                                if (found != null) {
                                    ImFriendInfoActivity.startImFriendInfo(ImNewFriendsActivity.this, found);
                                } else {
                                    SouYueToast.makeText(ImNewFriendsActivity.this, R.string.im_newfriends_none, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        });
        List<NewFriend> requests = ImserviceHelp.getInstance().db_getNewFriends();
        final AQuery aq = new AQuery(this);
        ListView list = (ListView) findView(R.id.im_newfriends_list);
        // As with the contacts list, a null answer from the store becomes an empty list, and the
        // layout id 0 is unused because getView inflates each row itself.
        list.setAdapter(new ArrayAdapter<NewFriend>(this, 0,
                requests == null ? new ArrayList<NewFriend>() : requests) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                if (row == null) {
                    row = getLayoutInflater().inflate(R.layout.im_newfriendsitem, parent, false);
                }
                NewFriend f = getItem(position);
                aq.id((ImageView) row.findViewById(R.id.im_contact_head)).image(f.getAvatar(), true, true);
                ((TextView) row.findViewById(R.id.im_contact_name)).setText(f.getNick_name());
                ((TextView) row.findViewById(R.id.im_newfriend_text)).setText(f.getText());
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A request opens the same profile page as a search hit, here with the stored
                // NewFriend record.
                ImFriendInfoActivity.startImFriendInfo(ImNewFriendsActivity.this,
                        (NewFriend) parent.getItemAtPosition(position));
            }
        });
    }
}
