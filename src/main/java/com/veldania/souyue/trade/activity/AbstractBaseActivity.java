package com.veldania.souyue.trade.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.ui.helper.NaviBarHelper;

/**
 * Base of the trade detail screens. Once the screen's layout is set (it holds the top bar and the
 * loading panel load_root), navi drives the bar, whose left button closes the screen, and
 * loadingHelp the panel, a tap on which asks onLoadFromError to load again.
 */
public abstract class AbstractBaseActivity extends FragmentActivity implements
		NaviBarHelper.OnTopNaviBarClickListener, LoadingHelp.LoadingClickListener {

	protected NaviBarHelper navi;
	protected LoadingHelp loadingHelp;

	@Override
	public void setContentView(int layoutResID) {
		// The helpers look up the bar and load_root in this layout, so they are built only after
		// it is set. Subclasses may use navi and loadingHelp only after calling setContentView.
		super.setContentView(layoutResID);
		navi = new NaviBarHelper(this, "");
		navi.showLeft();
		navi.setListener(this);
		loadingHelp = new LoadingHelp(findViewById(R.id.load_root), this);
	}

	@Override
	public void onLeftClick(View v) {
		finish();
		// 0 for the entering screen: only the leaving one animates, sliding out to the right.
		overridePendingTransition(0, R.anim.right_out);
	}

	@Override
	public void onRightClick(View v) {
	}

	@Override
	public void onLoadFromError(LoadingHelp loadingHelp) {
	}
}
