package com.veldania.souyue.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.module.SubscribeBack;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.SYUserManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Asks whether to subscribe to a keyword ("keyword", "srpId") and does so. Either way the
 * "changeText" broadcast tells the screen that opened it ("fragmentPos", its page) to show the
 * state again: 1 after a subscription, -1 otherwise. "New group" hands the question on to
 * CreateGroupDialog, which asks it again with the new group's name ("group_name"), the group the
 * keyword then goes into.
 */
public class SubscriptionDialog extends BaseActivity implements View.OnClickListener, IHttpListener {

	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_subscription_dialog);
		keyword = getIntent().getStringExtra("keyword");
		((TextView) findView(android.R.id.message)).setText(getString(R.string.subscribe_dialog, keyword));
		findView(android.R.id.button1).setOnClickListener(this);
		findView(android.R.id.button2).setOnClickListener(this);
		findView(R.id.btn_new_group).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == android.R.id.button1) {
			// Disabled so one tap sends one request. Either answer then closes the dialog through
			// done.
			v.setEnabled(false);
			// A list of one keyword and one srpId. getStringExtra gives null for group_name when
			// the extra is absent.
			new Http(this).subscribeAddSrp(SYUserManager.getInstance().getToken(),
					Arrays.asList(keyword), Arrays.asList(getIntent().getStringExtra("srpId")),
					new ArrayList<Object>(), getIntent().getStringExtra("group_name"));
		} else if (v.getId() == R.id.btn_new_group) {
			// keyword and srpId are passed on. No broadcast is sent here, since CreateGroupDialog
			// asks again.
			startActivity(new Intent(this, CreateGroupDialog.class).putExtra("from", "popmenu")
					.putExtra("keyword", keyword).putExtra("srpId", getIntent().getStringExtra("srpId")));
			finish();
		} else {
			// Cancel reports -1, the same as a failure.
			done(-1);
		}
	}

	public void subscribeAddSrpSuccess(SubscribeBack back, AjaxStatus status) {
		SouYueToast.makeText(this, R.string.subscribe__success, Toast.LENGTH_SHORT).show();
		done(1);
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		SouYueToast.makeText(this, R.string.subscribe_fail, Toast.LENGTH_SHORT).show();
		done(-1);
	}

	private void done(int state) {
		Intent changed = new Intent("changeText");
		changed.putExtra("changeText", state);
		// The opener's page is passed back so it knows which one to update. It defaults to 0 when
		// absent.
		changed.putExtra("fragmentPos", getIntent().getIntExtra("fragmentPos", 0));
		sendBroadcast(changed);
		finish();
	}
}
