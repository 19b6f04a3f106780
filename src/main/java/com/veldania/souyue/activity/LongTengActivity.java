package com.veldania.souyue.activity;

import android.os.Bundle;

import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.fragment.LongTengFragment;

/** The keyword's ads list ("keyword", "srpId") on its own: the result page's ads tab. */
public class LongTengActivity extends RightSwipeActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LongTengFragment ads = new LongTengFragment(this, null);
		ads.keyword = getIntent().getStringExtra("keyword");
		ads.srpId = getIntent().getStringExtra("srpId");
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, ads).commit();
		ads.loadData();
	}
}
