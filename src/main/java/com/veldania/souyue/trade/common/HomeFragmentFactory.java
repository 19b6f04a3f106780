/*
 * Decides which home variant the app runs as and supplies the home fragment. HOMEID is parsed from
 * a string resource at class load, and isJadeHome and isTeaHome compare it with the HOME_MENU
 * codes. onLeftMenuClick passes a click on to the registered listener only when one of those two
 * variants is active.
 */
package com.veldania.souyue.trade.common;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.trade.fragment.TradeIndexFragment;

/**
 * 主页上fragment工厂
 */
public class HomeFragmentFactory {

	public static final String logTag = "homefragment";

	/**
	 * Integer.valueOf throws NumberFormatException if the resource text is not a whole number, and
	 * that makes class initialisation fail.
	 */
	public static final int HOMEID = Integer.valueOf(MainApplication
			.getInstance().getResources().getString(R.string.HOME_ID));

	public static Fragment newInstance(String leftMenuTitle) {
		Fragment fg = null;
		try {
			// The title argument is ignored, so every call returns a new TradeIndexFragment; the
			// result is null only if the constructor throws.
			fg = new TradeIndexFragment();
		} catch (Exception e) {
			Log.e(logTag, e.getMessage());
		}
		return fg;
	}

	/**
	 * 当前主页是否为玉石主页
	 * 
	 * @return
	 */
	public static boolean isJadeHome() {
		boolean isJadeHome = (HOMEID == HOME_MENU.jade.getValue());
		return isJadeHome;
	}
	
	public static boolean isTeaHome() {
		boolean isTeaHome= (HOMEID == HOME_MENU.tea.getValue());
		return isTeaHome;
	}

	/** Menu的类型 **/
	public static enum HOME_MENU {
		jade(101), tea(102);

		private int homeid;

		HOME_MENU(int homeid) {
			this.homeid = homeid;
		}

		public int getValue() {
			return homeid;
		}

	};

	public interface LeftMenuChangeListener {
		public void onLeftMenuClick(String leftMenuTitle);
	}

	public LeftMenuChangeListener leftMenuChangeListener;

	public void setLeftMenuChangeListener(LeftMenuChangeListener l) {
		this.leftMenuChangeListener = l;

	}

	/**
	 * HOMEID can equal at most one of the codes 101 and 102, so the listener fires at most once
	 * per click. It must be set before this runs on a jade or tea home.
	 */
	public void onLeftMenuClick(String leftMenumTitle) {
		if (isJadeHome()) {
			leftMenuChangeListener.onLeftMenuClick(leftMenumTitle);
		}
		if (isTeaHome()) {
			leftMenuChangeListener.onLeftMenuClick(leftMenumTitle);
		}
	}

}
