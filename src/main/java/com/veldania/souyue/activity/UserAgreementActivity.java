/*
 * Shows the agreement layout, sets the bar title to the user-agreement string, and turns on the
 * right-swipe flag of the RightSwipeActivity base.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;

/** Shows the user agreement. */
public class UserAgreementActivity extends RightSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.userAgreementActivity_user_agreement);
		setCanRightSwipe(true);
	}
}
