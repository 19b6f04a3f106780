/*
 * Second step of phone registration: it collects an SMS code, a nickname and a password typed
 * twice for the number passed in the "phone" extra, then submits them with http.register31. A
 * Handler counts the resend button down from 60, one message per second. The Http callbacks
 * validateCodeSuccess and onHttpError restart or cancel that countdown. The validators read cached
 * values that getWidgetInfo must refresh first, on focus loss and on submit. After a successful
 * registration the user and credentials are stored and the screen closes; onResume also closes it
 * whenever the current user already has type "1".
 */
package com.veldania.souyue.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.veldania.souyue.slotmachine.activity.TigerGameActivity;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.SYInputMethodManager;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.Utility;

public class PhoneNickerActivity extends RightSwipeActivity implements
		View.OnClickListener, IHttpListener, View.OnFocusChangeListener {

	/**
	 * Countdown driver, where msg.what is the number of seconds left. Above 1 it disables the
	 * button, shows the count and posts what-1 one second later; at 1 it re-enables the button and
	 * clears queued messages. Starting from 60, the button stays disabled for 59 ticks, about a
	 * minute.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int time = msg.what;
			if (time == 1) {
				btn_resend.setEnabled(true);
				btn_resend.setText(R.string.phonecode_resend);
				removeCallbacksAndMessages(null);
			} else {
				btn_resend.setEnabled(false);
				btn_resend.setText(getString(R.string.phonecode_resend_time,
						time));
				sendEmptyMessageDelayed(time - 1, 1000);
			}
		}
	};
	private Button sure;
	private CheckBox checkbox;
	private TextView user_ment;
	private EditText nickname;
	private EditText pwd1;
	private EditText pwd2;
	private EditText et_vCode;
	private Http http;
	private String phoneNum;
	private ProgressDialog pd;
	private String codeStr;
	private Button btn_resend;
	private Boolean pwdEmpty;
	private Boolean pwdLength;
	/**
	 * Trimmed lengths cached by getWidgetInfo and read by the validators, so they are only as
	 * current as the last getWidgetInfo call.
	 */
	private int nickname_length;
	private int pwd1_length;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		phoneNum = getIntent().getStringExtra("phone");
		setContentView(R.layout.phone_nick);
		if (sysp == null) {
			sysp = SYSharedPreferences.getInstance();
		}
		http = new Http(this);
		pd = new ProgressDialog(this);
		btn_resend = (Button) findViewById(R.id.btn_resend);
		btn_resend.setOnClickListener(this);
		// Starts the first countdown one second after creation, since PhoneValidatorActivity opens
		// this screen only after a code was sent.
		handler.sendEmptyMessageDelayed(60, 1000);
		user_ment = (TextView) findView(R.id.tv_reg_agreement);
		et_vCode = (EditText) findView(R.id.et_vCode);
		nickname = (EditText) findView(R.id.et_reg_nickname);
		pwd1 = (EditText) findView(R.id.et_reg_pwd1);
		pwd2 = (EditText) findView(R.id.et_reg_pwd2);
		checkbox = (CheckBox) findView(R.id.cb_reg_checkbox);
		sure = (Button) findView(R.id.btn_reg_sure);

		user_ment.setOnClickListener(this);
		sure.setOnClickListener(this);
		et_vCode.setOnFocusChangeListener(this);
		nickname.setOnFocusChangeListener(this);
		pwd1.setOnFocusChangeListener(this);
		pwd2.setOnFocusChangeListener(this);
		checkbox.setOnFocusChangeListener(this);
		// The agreement box starts checked; submitting with it cleared is refused in onClick.
		checkbox.setChecked(true);
		((TextView) findViewById(R.id.activity_bar_title))
				.setText(getResString(R.string.registerActivity_register));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_resend:
			showDialog(getString(R.string.phonecode_sending));
			// The button stays disabled until validateCodeSuccess restarts the countdown or
			// onHttpError re-enables it.
			http.validateCode(phoneNum, true);
			btn_resend.setEnabled(false);
			btn_resend.setText(R.string.phonecode_resend);
			break;
		case R.id.tv_reg_agreement:
			Intent intent = new Intent(getApplicationContext(),
					UserAgreementActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.btn_reg_sure:
			// validateAllEdit only requires the code and both passwords to be non-empty; the
			// nickname is checked later. getWidgetInfo must run before the validators because they
			// read the cached fields.
			if (validateAllEdit()) {
				getWidgetInfo();
				if (!checkbox.isChecked()) {
					showToast(R.string.user_agreement_empty);
					return;
				}
				// validateVCode returns true for an invalid code, hence no negation. Because ||
				// short-circuits, only the first failing check shows its toast and stops the
				// submit.
				if (validateVCode() || !validateNickName()
						|| !validatePwd1()) {
					return;
				}
				if (!pwd1.getText().toString().trim()
						.equals(pwd2.getText().toString().trim())) {
					showToast(R.string.twice_pwd_error);
					return;
				}
				String nick = nickname.getText().toString().trim();
				String password = pwd1.getText().toString().trim();
				pd.setMessage(getResString(R.string.user_registering));
				// The dialog can't be closed by tapping outside while the request runs;
				// registerSuccess dismisses it.
				pd.setCanceledOnTouchOutside(false);
				pd.show();
				http.register31(phoneNum, nick, password, 1, codeStr);
			} else {
				showToast(R.string.data_no_full);
			}
			break;
		default:
			break;
		}
	}

	public void validateCodeSuccess(HttpJsonResponse res, AjaxStatus status) {
		int statusCode = res.getCode();
		dismissDialog();
		if (statusCode == 200) {
			// A 200 reply restarts the 60-second countdown after 100 ms; any other code posts 1
			// after 500 ms so the handler re-enables resend, and shows the server's body text.
			handler.sendEmptyMessageDelayed(60, 100);
			btn_resend.setEnabled(false);
			Toast.makeText(PhoneNickerActivity.this, R.string.phonecode_receive,
					Toast.LENGTH_LONG).show();
		} else {
			handler.sendEmptyMessageDelayed(1, 500);
			Toast.makeText(PhoneNickerActivity.this, res.getBodyString(),
					Toast.LENGTH_LONG).show();
		}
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
		pd.setCanceledOnTouchOutside(true);
		pd.setMessage(msg);
		if (!pd.isShowing()) {
			pd.show();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Refreshes the cache before any check, as the validators read cached values rather than
		// the live text.
		getWidgetInfo();
		switch (v.getId()) {
		case R.id.et_vCode:
			if (!hasFocus) {
				validateVCode();
			}
			break;
		case R.id.et_reg_nickname:
			if (!hasFocus) {
				if (validateNickName()) {
					// A nickname that passes the local checks is also sent to the server; the
					// reply arrives in registerValidateNickSuccess.
					http.registerValidateNick(nickname.getText().toString()
							.trim());
				}
			}

			break;
		case R.id.et_reg_pwd1:
			if (!hasFocus) {
				validatePwd1();
			}

			break;
		default:
			break;
		}
	}

	private void getWidgetInfo() {
		nickname_length = nickname.getText().toString().trim().length();
		pwd1_length = pwd1.getText().toString().trim().length();
		codeStr = et_vCode.getText().toString().trim();
	}

	/**
	 * A null user only closes the dialog and leaves the screen open. The "1" user type set below
	 * is the value onResume tests, so this screen and PhoneValidatorActivity close themselves once
	 * it is stored.
	 */
	public void registerSuccess(User user) {
		pd.dismiss();
		if (user != null) {
			user.userType_$eq("1");
			SYUserManager.getInstance().setUser(user);
			sysp.putString("name", phoneNum);
			sysp.putString("password", pwd1.getText().toString().trim());
			sysp.putLong("uid", user.userId());
			sysp.putInt("0", 0);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			new SYInputMethodManager(this).hideSoftInput();
			sysp.putBoolean("registerSuccess", true);
			Intent broadcastIntent = new Intent("com.tuita.sdk.action.souyue");
			broadcastIntent.putExtra("TYPE", 40);
			sendBroadcast(broadcastIntent);

			// This extra, forwarded by PhoneValidatorActivity, picks the exit. False opens
			// TigerGameActivity; true broadcasts "subscribeState" and returns result -1
			// (RESULT_OK) to the caller.
			boolean fromGame = getIntent().getBooleanExtra(
					"TigerGameActivity", false);
			if (!fromGame) {
				Intent userInfoIntent = new Intent(this,
						TigerGameActivity.class);
				startActivity(userInfoIntent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			} else {
				Intent mIntent = new Intent("subscribeState");
				sendBroadcast(mIntent);
				setResult(-1);
			}

			finish();
		}

	}

	public void registerValidateNickSuccess(Boolean result) {
	}

	public void registerValidateNameSuccess(Boolean result) {
	}

	public void registerValidateEmailSuccess(Boolean result) {
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		dismissDialog();
		// Only a failed code request touches the countdown: it is cancelled and the resend button
		// restored. Other failures just close the dialog.
		if ("validateCode".equals(methodName)) {
			Toast.makeText(PhoneNickerActivity.this, R.string.phonecode_senderror,
					Toast.LENGTH_LONG).show();
			handler.removeCallbacksAndMessages(null);
			btn_resend.setEnabled(true);
			btn_resend.setText(R.string.phonecode_resend);
		}
	}

	@Override
	public void onBackPressed() {
		if (pd != null) {
			pd.dismiss();
		}
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
		super.onBackPressed();
	}

	private boolean validateAllEdit() {
		String code = et_vCode.getText().toString().trim();
		String pwd1Text = pwd1.getText().toString().trim();
		String pwd2Text = pwd2.getText().toString().trim();
		return !TextUtils.isEmpty(code) && !TextUtils.isEmpty(pwd1Text)
				&& !TextUtils.isEmpty(pwd2Text);
	}

	private boolean validateNickName() {
		boolean isValidate = false;
		if (this.nickname_length != 0) {
			// The nickname must measure 4 to 20 by Utility.getStrLength and pass
			// Utility.isChAndEnAndNum. A measure of 3 or 21 gives the length toast, and any
			// failure returns false after one toast.
			if (Utility.getStrLength(this.nickname.getText().toString().trim()) < 4
					|| Utility
							.getStrLength(this.nickname.getText().toString()
									.trim()) > 20) {
				showToast(R.string.nickname_length_error);

			} else {
				if (Utility.isChAndEnAndNum(nickname.getText().toString()
						.trim())) {
					isValidate = true;
				} else {
					showToast(R.string.nickname_format_error);
				}
			}
		} else {
			showToast(R.string.nickname_no_empty);
		}
		return isValidate;
	}

	private boolean validatePwd1() {
		if (this.pwd1_length != 0) {
			this.pwdEmpty = false;
			// Accepts trimmed passwords of 6 to 14 characters; a length of 5 or 15 shows the
			// length toast and returns false.
			if (this.pwd1_length < 6 || this.pwd1_length > 14) {
				this.pwdLength = false;
				showToast(R.string.pwd_length_error);

			} else {
				this.pwdLength = true;
			}
			return this.pwdLength;
		} else {
			this.pwdEmpty = true;
			showToast(R.string.pwd_no_empty);
			return this.pwdEmpty;
		}
	}

	private boolean validateVCode() {
		boolean codeEmpty = true;
		// The code is valid only when it is exactly six digits, e.g. "123456"; "12345" or "12a456"
		// show the tip and return true.
		if (!TextUtils.isEmpty(codeStr) && codeStr.matches("\\d{6}")) {
			codeEmpty = false;
		} else {
			showToast(R.string.vcode_tip);
		}
		return codeEmpty;
	}

	public void showToast(int resId) {
		SouYueToast.makeText(this, getResources().getString(resId),
				Toast.LENGTH_SHORT).show();
	}

	public String getResString(int id) {
		return getResources().getString(id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		User user = SYUserManager.getInstance().getUser();
		// Closes the screen once a user of type "1" is current, e.g. when coming back here after
		// registration completed.
		if (user != null && "1".equals(user.userType())) {
			finish();
		}
	}
}
