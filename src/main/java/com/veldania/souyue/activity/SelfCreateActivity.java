/*
 * Whether the extra "contact" is present decides the whole screen: without it the list, empty text
 * and write button are the user's, with it the friend's posts are fetched by chat id and writing
 * is hidden. load asks the server for the list, and either success callback hands the SelfCreate
 * to show, which replaces the adapter. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, calls load again whenever the refresh action is sent.
 */
package com.veldania.souyue.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tuita.sdk.im.db.module.Contact;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.SelfCreate;
import com.veldania.souyue.module.SelfCreateItem;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;

/**
 * Self-created posts: the user's own, or a friend's (extra "contact"). A post opens its detail;
 * on the user's own page a new blog post can be written, and the page asks again once a post is sent.
 */
public class SelfCreateActivity extends RightSwipeActivity {

    private ListView list;
    /**
     * Null on the user's own page; also passed to the detail screen, which takes the author's name
     * from it.
     */
    private Contact contact;
    /** A post of the user's has been sent. */
    private final BroadcastReceiver sent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from the server rather than adding the post, so the list matches what was
            // stored.
            load();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_create_layout);
        setCanRightSwipe(true);
        contact = (Contact) getIntent().getSerializableExtra("contact");
        ((TextView) findView(R.id.activity_bar_title)).setText(R.string.self_create);
        list = (ListView) findView(R.id.self_create_list);
        TextView empty = (TextView) findView(R.id.self_create_empty);
        empty.setText(contact == null ? R.string.self_list_nocontent : R.string.self_friend_nocontent);
        // The empty view shows whenever the list has no rows, including before the first answer
        // arrives.
        list.setEmptyView(empty);
        View write = findView(R.id.self_create_write);
        write.setVisibility(contact == null ? View.VISIBLE : View.GONE);
        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelfCreateItem post = new SelfCreateItem();
                // The new post starts with column type 4 and the blog column name;
                // SendBlogActivity shows that name as its title and fills this same item in.
                post.column_type_$eq(4L);
                post.column_name_$eq(getString(R.string.create_org_blog));
                startActivity(new Intent(SelfCreateActivity.this, SendBlogActivity.class).putExtra("selfCreateItem", post));
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent detail = new Intent(SelfCreateActivity.this, SelfCreateDetailActivity.class);
                // The row's own item is passed, so the detail shows what the list had without
                // another request.
                detail.putExtra("selfCreateItem", (SelfCreateItem) parent.getItemAtPosition(position));
                detail.putExtra("contact", contact);
                startActivity(detail);
            }
        });
        // Registered before the first load so a post sent while this screen lives triggers a
        // reload; onDestroy must unregister the same receiver.
        registerReceiver(sent, new IntentFilter("action.refresh.selfcreate.listview"));
        load();
    }

    /** Asks the server afresh for the posts: the page shows what is there now. */
    private void load() {
        String token = SYUserManager.getInstance().getToken();
        // The user's list and a friend's list use different requests; the friend's is keyed by the
        // contact's chat id.
        if (contact == null) {
            new Http(this).selfCreateListToPullRefresh(token, "0", "");
        } else {
            new Http(this).friendCreateList(token, "0", "", contact.getChat_id(), 0, 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; a receiver left registered would keep a
        // destroyed activity referenced.
        unregisterReceiver(sent);
        super.onDestroy();
    }

    public void selfCreateListToPullRefreshSuccess(SelfCreate sc) {
        show(sc);
    }

    public void friendCreateListSuccess(SelfCreate sc) {
        show(sc);
    }

    private void show(SelfCreate sc) {
        // A new adapter each time, so a reload replaces the rows rather than adding to them;
        // resource 0 is never inflated because getView inflates its own row.
        list.setAdapter(new ArrayAdapter<SelfCreateItem>(this, 0, sc.items()) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // Recycled rows are reused; only a missing one is inflated.
                if (row == null) {
                    row = getLayoutInflater().inflate(R.layout.self_create_list_item, parent, false);
                }
                // A post whose title is empty shows its column name as title instead.
                SelfCreateItem item = getItem(position);
                ((TextView) row.findViewById(R.id.self_create_item_title)).setText(
                        StringUtils.isNotEmpty(item.title()) ? item.title() : item.column_name());
                ((TextView) row.findViewById(R.id.self_create_item_content)).setText(item.content());
                return row;
            }
        });
    }
}
