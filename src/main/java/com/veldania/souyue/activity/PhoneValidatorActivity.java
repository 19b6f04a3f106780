/*
 * First registration screen: it takes a mobile number, prefilled from the "phone" extra or from
 * the device, and requests an SMS code for it. A 200 reply opens PhoneNickerActivity with the
 * number and the forwarded "TigerGameActivity" flag; other replies and request errors re-enable
 * the send button. The button is disabled while a request runs. onResume re-enables it and closes
 * the screen once the current user has type "1".
 */
package com.veldania.souyue.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.TelephonyInfo;

public class PhoneValidatorActivity extends RightSwipeActivity implements
		View.OnClickListener, IHttpListener {

	private EditText et_phone;
	private Button btn_send;
	private Http http;
	private ProgressDialog pd;
	private String phoneNum;
	/**
	 * Copied from the "TigerGameActivity" extra and passed on to PhoneNickerActivity, which uses
	 * it to choose where registration ends.
	 */
	private boolean fromGame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_input);
		fromGame = getIntent().getBooleanExtra(
				"TigerGameActivity", false);
		((TextView) findViewById(R.id.activity_bar_title))
				.setText(R.string.registerActivity_register);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		this.et_phone = (EditText) findViewById(R.id.et_phone);
		// This local value only prefills the field; the phoneNum field is set from the field's
		// text at each click.
		String phoneNum = getIntent().getStringExtra("phone");
		if (TextUtils.isEmpty(phoneNum)) {
			phoneNum = TelephonyInfo.getNativePhoneNumber(this);
		}
		if (!TextUtils.isEmpty(phoneNum)) {
			et_phone.setText(TelephonyInfo.checkPhoneNum(phoneNum));
		}
		http = new Http(this);
	}

	@Override
	public void onClick(View v) {
		// 获取验证码
		phoneNum = et_phone.getText().toString();
		// Any click reads the typed number, but only btn_send has this listener set. The request
		// is sent only when TelephonyInfo.isMobileNum accepts the number.
		if (TelephonyInfo.isMobileNum(phoneNum)) {
			showDialog(getString(R.string.phonecode_sending));
			pd.show();
			http.validateCode(phoneNum, true);
			btn_send.setEnabled(false);
		} else {
			Toast.makeText(PhoneValidatorActivity.this, "请输入正确的手机号",
					1000).show();
		}
	}

	public void validateCodeSuccess(HttpJsonResponse res, AjaxStatus status) {
		int statusCode = res.getCode();
		if (statusCode == 200) {
			dismissDialog();
			Toast.makeText(PhoneValidatorActivity.this, R.string.phonecode_receive,
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this, PhoneNickerActivity.class);
			intent.putExtra("TigerGameActivity", fromGame);
			intent.putExtra("phone", phoneNum);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			// Sending is re-enabled 60 seconds after a successful request.
			btn_send.postDelayed(new Runnable() {
				@Override
				public void run() {
					btn_send.setEnabled(true);
				}
			}, 60 * 1000);
		} else {
			if (statusCode == 600) {
				Toast.makeText(PhoneValidatorActivity.this, res.getBodyString()
						, 1000).show();
			} else {
				Toast.makeText(PhoneValidatorActivity.this, R.string.phonecode_senderror,
						Toast.LENGTH_LONG).show();
			}
			// Reuses onHttpError to close the dialog and re-enable sending. The null method name
			// skips its toast, so only the toast above is shown.
			onHttpError(null, null);
		}
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		dismissDialog();
		if ("validateCode".equals(methodName)) {
			Toast.makeText(PhoneValidatorActivity.this, R.string.phonecode_senderror,
					Toast.LENGTH_LONG).show();
		}
		btn_send.setEnabled(true);
	}

	public void dismissDialog() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	public void showDialog(String msg) {
		if (pd == null) {
			pd = new ProgressDialog(this);
		}
		pd.setMessage(msg);
		if (!pd.isShowing()) {
			pd.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		btn_send.setEnabled(true);
		User user = SYUserManager.getInstance().getUser();
		if (user != null && "1".equals(user.userType())) {
			finish();
		}
	}
	
}
