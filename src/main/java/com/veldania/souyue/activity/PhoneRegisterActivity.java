/*
 * Intermediate registration screen that shows a resend-code countdown for the number in the
 * "phone" extra and forwards that number to PhoneNickerActivity. The Handler drives the countdown,
 * validateCodeSuccess restarts it and onHttpError cancels it.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;

@Deprecated
public class PhoneRegisterActivity extends RightSwipeActivity implements
		View.OnClickListener, IHttpListener {

	/**
	 * msg.what is the count left. Above 1 the handler blocks clicks, puts the count in the resend
	 * label and posts what-1 after 100 ms; at 1 it restores the plain label and clears queued
	 * messages.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int time = msg.what;
			if (time == 1) {
				btn_resend.setClickable(true);
				btn_resend.setText("重新发送");
				removeCallbacksAndMessages(null);
			} else {
				btn_resend.setClickable(false);
				btn_resend.setText("重新发送（" + time + "）");
				sendEmptyMessageDelayed(time - 1, 100);
			}
		}
	};
	private Button btn_resend;
	private Http http;
	private String phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		phoneNum = getIntent().getStringExtra("phone");
		http = new Http(this);
		setContentView(R.layout.phone_register);
		((TextView) findViewById(R.id.activity_bar_title))
				.setText(R.string.registerActivity_register);
		btn_resend = (Button) findViewById(R.id.btn_resend);
		btn_resend.setOnClickListener(this);
		Button btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		// Starts the countdown at 60 as soon as the screen is created.
		handler.sendEmptyMessageDelayed(60, 100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_resend:
			// Clicks come back through validateCodeSuccess, which restarts the countdown, or
			// onHttpError, which restores them immediately.
			http.validateCode(phoneNum, true);
			btn_resend.setClickable(false);
			btn_resend.setText("重新发送");
			break;
		case R.id.btn_next:
			Intent regIntent = new Intent(PhoneRegisterActivity.this,
					PhoneNickerActivity.class);
			regIntent.putExtra("phone", phoneNum);
			startActivity(regIntent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			// Finishing keeps this screen off the back stack, so Back from the next screen skips
			// it.
			finish();
			break;
		case R.id.btn_changePhone:
			Intent intent = new Intent(PhoneRegisterActivity.this,
					PhoneValidatorActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			finish();
			break;
		default:
			break;
		}
	}

	public void validateCodeSuccess(AjaxStatus status) {
		handler.sendEmptyMessageDelayed(60, 100);
		btn_resend.setClickable(false);
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		Toast.makeText(PhoneRegisterActivity.this, "发送失败，请稍后重试！",
				Toast.LENGTH_LONG).show();
		// Any failure cancels the countdown so the button can be used again right away.
		handler.removeCallbacksAndMessages(null);
		btn_resend.setClickable(true);
		btn_resend.setText("重新发送");
	}
}
