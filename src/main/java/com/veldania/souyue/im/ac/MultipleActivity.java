package com.veldania.souyue.im.ac;

import android.content.Intent;
import android.os.Bundle;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.im.fragment.IFragment;

/**
 * A page of the messaging corner, named by the "fragmentType" extra: "iFragment" shows the user's
 * own page here; "chatfragment" goes on to the friends one chats with.
 */
public class MultipleActivity extends RightSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This checks the extra before any layout, so for "chatfragment" this screen is never
		// shown. It goes on to the friends list and closes.
		if ("chatfragment".equals(getIntent().getStringExtra("fragmentType"))) {
			startActivity(new Intent(this, ContactsListActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.im_multiple_layout);
		// Added only on first creation. After recreation the fragment manager brings IFragment
		// back itself, so adding it again would make two.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.im_multiple_content, new IFragment()).commit();
		}
		setCanRightSwipe(true);
	}
}
