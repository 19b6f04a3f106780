/*
 * Password login calls Http.login, and success reaches loginSuccess. loginSuccess stores the user,
 * saves the name, password and uid, sends a broadcast with TYPE 40, starts HyzgBindService with
 * way "login" and the user's token, and closes with RESULT_OK. The trade sign-in opens
 * HangYeLoginActivity for a result and passes its uid, nick, logo and syuid to loginHangYe. The
 * progress dialog shows while a request runs and is dismissed on success or on error.
 */
package com.veldania.souyue.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.trade.activity.HangYeLoginActivity;
import com.veldania.souyue.trade.service.HyzgBindService;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;

/**
 * Log in with name and password or through the trade site's sign-in (its result 24), or go on to
 * register. A sign-in starts the trade binding. Closes itself once a registered user is stored,
 * also when the registration it opened has finished.
 */
public class LoginActivity extends RightSwipeActivity implements View.OnClickListener, IHttpListener {

	private EditText name;
	private EditText pwd;
	private Http http;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.loginActivity_login);
		name = (EditText) findView(R.id.et_login_name);
		pwd = (EditText) findView(R.id.et_login_pwd);
		findView(R.id.btn_login).setOnClickListener(this);
		findView(R.id.btn_login_register).setOnClickListener(this);
		findView(R.id.btn_login_hangye).setOnClickListener(this);
		http = new Http(this);
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loginActivity_pd_message));
		setCanRightSwipe(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		User user = SYUserManager.getInstance().getUser();
		// This check runs on every return to the screen, including the return from registration.
		// Whenever the stored user has userType "1", the screen closes with RESULT_OK.
		if (user != null && "1".equals(user.userType())) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login_register) {
			Intent intent = new Intent(this, PhoneValidatorActivity.class);
			// The caller's TigerGameActivity flag is passed on to registration, or false when it
			// is absent.
			intent.putExtra("TigerGameActivity", getIntent().getBooleanExtra("TigerGameActivity", false));
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			return;
		}
		if (v.getId() == R.id.btn_login_hangye) {
			startActivityForResult(new Intent(this, HangYeLoginActivity.class), 0);
			return;
		}
		String n = name.getText().toString().trim();
		String p = pwd.getText().toString().trim();
		// Both fields are trimmed first, so input made only of spaces counts as empty.
		if (TextUtils.isEmpty(n) || TextUtils.isEmpty(p)) {
			SouYueToast.makeText(this, R.string.loginActivity_input_name_pwd, Toast.LENGTH_SHORT).show();
			return;
		}
		pd.show();
		http.login(n, p);
	}

	public void loginSuccess(User user) {
		pd.dismiss();
		SYUserManager.getInstance().setUser(user);
		SYSharedPreferences sysp = SYSharedPreferences.getInstance();
		// The name and password are read again from the input boxes and trimmed, not taken from
		// the server's answer.
		sysp.putString("name", name.getText().toString().trim());
		sysp.putString("password", pwd.getText().toString().trim());
		sysp.putLong("uid", user.userId());
		sysp.putBoolean("update", true);
		Intent broadcastIntent = new Intent("com.tuita.sdk.action.souyue");
		broadcastIntent.putExtra("TYPE", 40);
		sendBroadcast(broadcastIntent);
		startService(new Intent(this, HyzgBindService.class).putExtra("way", "login").putExtra("token", user.token()));
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 24 starts the trade login. Any other code, including a cancel, leaves
		// the screen as it is. The request code isn't checked.
		if (resultCode == 24) {
			pd.show();
			http.loginHangYe(data.getStringExtra("uid"), data.getStringExtra("nick"), data.getStringExtra("logo"),
					data.getStringExtra("syuid"));
		}
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		// Any failed request only hides the dialog, and the screen stays open so the user can try
		// again.
		pd.dismiss();
	}
}
