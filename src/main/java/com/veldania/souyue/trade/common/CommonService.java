/*
 * Builds HomePageItem entries for the collection left menu and recognises those entries again by
 * their title. Each title constant is read from string resources when the class is first loaded,
 * so MainApplication.getInstance() must already return a live instance by then. The gen methods
 * pair a category name with one of these titles, and the is methods compare a title against the
 * same constants.
 */
package com.veldania.souyue.trade.common;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.HomePageItem;

public class CommonService {

	/** 左侧虎啸子菜单名字 **/
	public static final String COLLECT_LEFT_MENU_TIGER = MainApplication.getInstance().getResources().getString(R.string.collection_left_menu_tiger);

	/** 左侧拍卖子菜单名字 */
	public static final String COLLECT_LEFT_MENU_PAIMAI = MainApplication.getInstance().getResources().getString(R.string.collection_home_bottom_srp_kwd2);

	/** 左侧商城子菜单 */
	public static final String COLLECT_LEFT_MENU_MALL = MainApplication.getInstance().getResources().getString(R.string.navi_mall);

	/** 左侧超级分享子菜单 */
	public static final String COLLECT_LEFT_MENU_SUPER_SHARE = MainApplication.getInstance().getResources().getString(R.string.collection_left_menu_super_share);

	// 拍卖
	public static HomePageItem genCollectLeftMenuPaimai() {
		// The auction entry is given the trade category, unlike the tiger entry, which uses
		// slotMachine.
		return genHomePageItem(HomePageItem.CATEGORY.trade.name(), COLLECT_LEFT_MENU_PAIMAI);
	}

	// 虎啸
	public static HomePageItem genTigerMenu() {
		return genHomePageItem(HomePageItem.CATEGORY.slotMachine.name(), COLLECT_LEFT_MENU_TIGER);
	}

	// 超级分享
	public static HomePageItem genSuperShareMenu() {
		return genHomePageItem(HomePageItem.CATEGORY.srp.name(), COLLECT_LEFT_MENU_SUPER_SHARE);
	}

	// 商城
	public static HomePageItem genMallMenu() {
		return genHomePageItem(HomePageItem.CATEGORY.mall.name(), COLLECT_LEFT_MENU_MALL);
	}

	/**
	 * This shared builder sets only the category and the title through the generated setters and
	 * leaves every other field of the new item at its default.
	 */
	private static HomePageItem genHomePageItem(String category, String title) {
		HomePageItem homePageItem = new HomePageItem();
		homePageItem.category_$eq(category);
		homePageItem.title_$eq(title);
		return homePageItem;
	}

	// 拍卖
	public static boolean isCollectMenuPAIMAI(String title) {
		// The constant is on the left of equals, so a null title gives false instead of throwing.
		return COLLECT_LEFT_MENU_PAIMAI.equals(title);
	}

	// 超级分享
	public static boolean isCollectMenuSuperShare(String title) {
		return COLLECT_LEFT_MENU_SUPER_SHARE.equals(title);
	}

	// 虎啸
	public static boolean isCollectMenuTiger(String title) {
		return COLLECT_LEFT_MENU_TIGER.equals(title);
	}



}
