/*
 * Shows the inquiry list screen with a titled navigation bar whose left button and back both close
 * it with the same right-out exit animation, while the right button is hidden and does nothing.
 */
package com.veldania.souyue.trade.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.ui.helper.NaviBarHelper;

public class InquiryActivity extends FragmentActivity implements NaviBarHelper.OnTopNaviBarClickListener {

	/**Navi */
	private NaviBarHelper navi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_inquiry_for_me);
		navi = new NaviBarHelper(this, R.string.inquiry_list);
		navi.showLeft();
		navi.hideRightBtn();
		navi.setListener(this);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.right_out);
	}

	@Override
	public void onLeftClick(View v) {
		finish();
		overridePendingTransition(0, R.anim.right_out);
	}

	@Override
	public void onRightClick(View v) {
		
	}
}
