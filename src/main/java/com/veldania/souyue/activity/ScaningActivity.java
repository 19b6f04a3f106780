package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;

import com.veldania.liuchenghua02.R;

/**
 * The QR code scanner the left menu opens. Scanning takes the device's camera, which this host
 * doesn't have: the screen says so and back leaves it.
 */
public class ScaningActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout carries the message. Nothing here opens the camera.
		setContentView(R.layout.scaning);
	}
}
