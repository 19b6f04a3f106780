/*
 * Shows the about screen: fills in the app version from VersionUtils and sets the bar title. Taps
 * on the disclaimer and website rows go to separate activities, each opened with the same left
 * slide animation.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.utils.VersionUtils;

public class AboutActivity extends RightSwipeActivity implements View.OnClickListener
{
	private TextView version;
	private TextView disclaimer;
	private TextView website;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_souyue);
		version = (TextView) findView(R.id.about_version);
		disclaimer = (TextView) findView(R.id.about_disclaimer);
		website = (TextView) findView(R.id.about_website);
		disclaimer.setOnClickListener(this);
		website.setOnClickListener(this);
		
		version.setText("  "+VersionUtils.getSouYueVersion(this));
		
		TextView title = (TextView) findViewById(R.id.activity_bar_title);
		title.setText(getString(R.string.settingActivity_about));
		setCanRightSwipe(true);
	}

	@Override
	public void onClick(View v) 
	{
		// A new Intent is built on each click; its target class is set only for the two known ids,
		// so taps on any other view start nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		
		case R.id.about_disclaimer:
			intent.setClass(this, UserAgreementActivity.class);
			startActivity(intent);
			// Called right after startActivity so the slide transition applies to that launch.
			this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;

		case R.id.about_website:
			intent.setClass(this, WebSrcViewActivity.class);
			// The page address is passed to WebSrcViewActivity under the extra key source_url.
			intent.putExtra("source_url", "http://app-site.example");
			startActivity(intent);
			this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		}
	}
}
