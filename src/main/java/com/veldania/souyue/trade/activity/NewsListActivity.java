/*
 * Hosts the news list fragment declared in the layout under a top navigation bar. The bar's title
 * comes from the TITLE extra, or falls back to a string resource when that extra is empty. The
 * left button and the back key both close the activity with the right_out exit animation.
 */
package com.veldania.souyue.trade.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.fragment.TradeNewsFragment;
import com.veldania.souyue.trade.ui.helper.NaviBarHelper;

public class NewsListActivity extends FragmentActivity implements NaviBarHelper.OnTopNaviBarClickListener {

	public static final String TAG = "NewsListActivity";

	public static final String TITLE = "TITLE";
	public static final String FLAG = "FLAG";

	private String title;
	@SuppressWarnings("unused")
	private String flag;

	private NaviBarHelper navi;
	private TradeNewsFragment newsFrag;
	public static final String CATE_ID_TAG = "cateIdTag";
	public static final int CATE_ID_DEFAULT = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_news_list);
		title = getIntent().getStringExtra(TITLE);
		// The fragment is declared in the layout, so it exists once setContentView has run and is
		// only looked up here.
		newsFrag = (TradeNewsFragment) getSupportFragmentManager().findFragmentById(R.id.news_frag);
		if (TextUtils.isEmpty(title)) {
			title = getResources().getString(R.string.navi_enterprise_infor);
		}
		navi = new NaviBarHelper(this, title);
		navi.showLeft();
		navi.hideRightBtn();
		navi.setListener(this);
	}

	@Override
	public void onLeftClick(View v) {
		finish();
		// An enter animation of 0 leaves the revealed activity without one; only this screen
		// slides out.
		overridePendingTransition(0, R.anim.right_out);
	}

	@Override
	public void onRightClick(View v) {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed, so the back key closes with the same animation as the
		// left button.
		overridePendingTransition(0, R.anim.right_out);
	}
}
