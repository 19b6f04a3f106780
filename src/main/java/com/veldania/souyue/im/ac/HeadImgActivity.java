/*
 * Shows one image in a PhotoView: onCreate binds the view and an AQuery helper, then getIntentData
 * reads the URL from the extra keyed by TAG and has AQuery load it.
 */
package com.veldania.souyue.im.ac;

import android.content.Intent;
import android.os.Bundle;

import com.androidquery.AQuery;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.ui.gallery.touchview.PhotoView;

public class HeadImgActivity extends RightSwipeActivity {

	/**
	 * Also serves as the intent extra key for the image URL; ImFriendInfoActivity puts the avatar
	 * URL under it.
	 */
	public static final String TAG = "HeadImgActivity";
	private PhotoView pv;
	private AQuery aq;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_headimg);

		pv = (PhotoView) findViewById(R.id.im_headimg_id);
		aq = new AQuery(this);

		getIntentData();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		String url = "";
		if (intent != null) {
			url = intent.getStringExtra("HeadImgActivity");
		}
		if (pv != null) {
			aq.id(pv).image(url, true, true);
		}
	}
}
