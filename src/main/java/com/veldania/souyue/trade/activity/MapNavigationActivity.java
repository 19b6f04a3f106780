package com.veldania.souyue.trade.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.ui.SouYueToast;

/**
 * A place on the map (extras "title", "address", "latitude", "longtitude"): shows the address;
 * the bar's right button hands the place to the phone's map app to find the way there.
 */
public class MapNavigationActivity extends AbstractBaseActivity {

	private String address;
	private String latitude;
	private String longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_map_navigation);
		address = getIntent().getStringExtra("address");
		latitude = getIntent().getStringExtra("latitude");
		// The extra's key is spelled longtitude, and the sender must use that spelling.
		longitude = getIntent().getStringExtra("longtitude");
		navi.setTitle(getIntent().getStringExtra("title"));
		navi.showRight(R.string.trade_navigate);
		((TextView) findViewById(R.id.tv_contact_address)).setText(address);
		// Nothing is loaded on this screen, so the loading panel is dismissed at once.
		loadingHelp.dismiss();
	}

	@Override
	public void onRightClick(View v) {
		// A geo URI: latitude,longitude, with the address as the query. The address is encoded so
		// spaces and & keep the URI whole.
		Uri place = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + Uri.encode(address));
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, place));
		} catch (ActivityNotFoundException e) {
			SouYueToast.makeText(this, R.string.trade_no_map_app, Toast.LENGTH_SHORT).show();
		}
	}
}
