/*
 * Sets the bar title and a send button; a click builds a plain-text share intent holding the
 * recommendation text and shows the system chooser titled with the same string.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;

/** Recommends the app to friends: the recommendation goes out through any app that sends text. */
public class RecommendFriendActivity extends RightSwipeActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_friend);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.settingActivity_recommend_friend);
		findView(R.id.btn_recommend_send).setOnClickListener(this);
		setCanRightSwipe(true);
	}

	@Override
	public void onClick(View v) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, getString(R.string.recommend_friend_content));
		// Going through a chooser lets the user pick the sending app each time instead of a
		// remembered default.
		startActivity(Intent.createChooser(send, getString(R.string.settingActivity_recommend_friend)));
	}
}
