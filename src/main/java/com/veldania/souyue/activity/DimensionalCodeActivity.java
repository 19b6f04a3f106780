package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.veldania.liuchenghua02.R;

/**
 * The code picture of a keyword ("k"; "id" its srpId): the keyword, and the picture at "url" when one is given.
 */
public class DimensionalCodeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dimen_code);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("k"));
		String url = getIntent().getStringExtra("url");
		// Without a url, the picture view keeps what the layout gives it.
		if (!TextUtils.isEmpty(url))
			new AQuery(this).id((ImageView) findViewById(R.id.iv_logo)).image(url, true, true, 0, 0, null, -1);
	}
}
