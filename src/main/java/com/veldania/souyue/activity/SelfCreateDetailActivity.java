/*
 * Reads the post and the optional contact from the extras and fills the views once, with no
 * request. The author is the contact's nick name when one came along, else the signed-in user's
 * name. Each picture address gets its own ImageView, added in order and loaded by AQuery.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.tuita.sdk.im.db.module.Contact;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.SelfCreateItem;
import com.veldania.souyue.utils.SYUserManager;

/**
 * One self-created post (extra "selfCreateItem"): who wrote it (extra "contact", or the user),
 * its title, text and pictures.
 */
public class SelfCreateDetailActivity extends RightSwipeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_create_detail);
        setCanRightSwipe(true);
        SelfCreateItem item = (SelfCreateItem) getIntent().getSerializableExtra("selfCreateItem");
        Contact contact = (Contact) getIntent().getSerializableExtra("contact");
        ((TextView) findView(R.id.activity_bar_title)).setText(R.string.self_create);
        ((TextView) findView(R.id.self_create_detail_author)).setText(contact == null
                ? SYUserManager.getInstance().getName() : contact.getNick_name());
        ((TextView) findView(R.id.self_create_detail_title)).setText(item.title());
        ((TextView) findView(R.id.self_create_detail_content)).setText(item.content());
        ViewGroup pictures = (ViewGroup) findView(R.id.self_create_detail_pics);
        AQuery aq = new AQuery(this);
        // One view per entry of conpics, e.g. a post with three pictures adds three views.
        for (String url : item.conpics()) {
            ImageView picture = new ImageView(this);
            // Lets each picture keep its aspect ratio once loaded.
            picture.setAdjustViewBounds(true);
            pictures.addView(picture);
            aq.id(picture).image(url, true, true);
        }
    }
}
