package com.veldania.souyue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.ui.SouYueToast;

/**
 * Binds the account to a third-party site. Binding needs that site's sign-in SDK, which is a
 * stand-in here with no service behind it, so each attempt is refused.
 */
public class AccountBoundActivity extends RightSwipeActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_bound);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.account_bound);
		// All three sites share one click handler, which does not tell them apart.
		findView(R.id.tv_bound_sina).setOnClickListener(this);
		findView(R.id.tv_bound_qq).setOnClickListener(this);
		findView(R.id.tv_bound_renren).setOnClickListener(this);
		setCanRightSwipe(true);
	}

	@Override
	public void onClick(View v) {
		// Every site gets the same refusal. Nothing is sent and the account stays unbound.
		SouYueToast.makeText(this, R.string.bound_fail, Toast.LENGTH_SHORT).show();
	}
}
