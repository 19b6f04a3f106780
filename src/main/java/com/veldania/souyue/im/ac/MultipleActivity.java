package com.veldania.souyue.im.ac;

import android.os.Bundle;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.im.fragment.IFragment;

/** Hosts a page of the messaging corner; the "fragmentType" extra names it ("iFragment": the user's own page). */
public class MultipleActivity extends RightSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_multiple_layout);
		if (savedInstanceState == null && "iFragment".equals(getIntent().getStringExtra("fragmentType"))) {
			getSupportFragmentManager().beginTransaction().add(R.id.im_multiple_content, new IFragment()).commit();
		}
		setCanRightSwipe(true);
	}
}
