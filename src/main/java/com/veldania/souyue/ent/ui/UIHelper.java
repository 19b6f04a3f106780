package com.veldania.souyue.ent.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.ent.activity.MainActivity;
import com.veldania.souyue.ent.model.Card;
import com.veldania.souyue.ent.model.SearchShop;

/**
 * The enterprise section's shared helpers: the shop being shown (its name and id), the screens it
 * opens, toasts and dialogs. The shop's pages other than its home screen (news, goods, member
 * card, coupons, paying) are pages of its site, opened in WebSrcViewActivity.
 */
public class UIHelper {

	private static final String SITE = "http://www.ent-portal.example/ent/";

	/**
	 * The shop being shown. It is static, so there is one shop at a time, held only in memory and
	 * set only by showEntHomeFromSouyue.
	 */
	private static String keyword;
	private static long mallId;

	/** Opens a shop's home screen; fromQr subscribes to it on arrival (a scanned code). */
	public static void showEntHomeFromSouyue(Context context, String name, long id, boolean fromQr) {
		// Set before the screen starts, since MainActivity reads them in onCreate.
		keyword = name;
		mallId = id;
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("fromQr", fromQr);
		context.startActivity(intent);
	}

	/** Opens a shop the left menu names by its mall id: that shop's home screen, under the shop's name. */
	public static void showCommonShopFromSouyue(Context context, String mallId, SearchShop shop) {
		// mallId must be a decimal number; otherwise parseLong throws NumberFormatException.
		showEntHomeFromSouyue(context, shop.getName(), Long.parseLong(mallId), false);
	}

	/** Opens the square of the discount shops, a page of the enterprise site. */
	public static void showEntSquare(Context context) {
		// The path ends in "?" so page() can append "&mall_id=". For mall 7 the address ends
		// "square/index?&mall_id=7".
		showPage(context, "square/index?");
	}

	/** The shop's name, which is also its subscription keyword. */
	public static String getKeyword() {
		return keyword;
	}

	public static long getMall_id() {
		return mallId;
	}

	/** What a share of the shop says: its name. */
	public static String getShareCont() {
		return keyword;
	}

	public static String getHomePageShareUrl(Activity activity) {
		// For mall 7 this is SITE + "homepage/index?mall_id=7".
		return SITE + "homepage/index?mall_id=" + mallId;
	}

	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static ProgressDialog showProgress(Context context, String title, String message,
			boolean indeterminate, boolean cancelable) {
		return ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}

	public static void ToastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void openTelephone(Context context, String number) {
		// ACTION_DIAL only fills in the dialer and places no call by itself.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/** Shows the place on a map app. */
	public static void goToMapLocation(Context context, String title, String snippet,
			double longitude, double latitude, String address) {
		// A geo URI takes latitude first. The address is encoded for the query part.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + ","
				+ longitude + "?q=" + Uri.encode(address))));
	}

	public static void showEntNews(Context context, long cateId, String cateName) {
		showPage(context, "news/index?cate_id=" + cateId);
	}

	public static void showNews(Context context, long newsId) {
		showPage(context, "news/index?news_id=" + newsId);
	}

	public static void showProductListRedirect(Context context, long cateId, String cateName) {
		showPage(context, "goods/index?cate_id=" + cateId);
	}

	public static void showProductRedirect(Context context, long goodsId, String name) {
		showPage(context, "goods/index?gd_id=" + goodsId);
	}

	public static void showCard(Context context, Card.CardColor color, String title) {
		showPage(context, "card/index?color=" + color);
	}

	public static void showCashCouponOrderActivity(Context context, String address, String logo) {
		// address is URI-encoded, since it may hold spaces and symbols.
		showPage(context, "coupon/index?address=" + Uri.encode(address));
	}

	/** The shop's page for a menu entry (its action); type picks the comments a comment page shows. */
	public static void showMenuPage(Context context, String action, int type) {
		// For action "clubCard", type 2 and mall 7, the path is "clubCard/index?type=2&mall_id=7".
		showPage(context, action + "/index?type=" + type);
	}

	/** The paying page; what it answers comes back as requestCode's result. */
	public static void gotoPay(Activity activity, int requestCode) {
		// Unlike showPage, this is started for a result.
		activity.startActivityForResult(page(activity, "pay/index?"), requestCode);
	}

	/** The paying page at the address a page names; what it answers comes back as requestCode's result. */
	public static void gotoPay(Activity activity, String url, int requestCode) {
		// url is used as given, with no mall_id added.
		activity.startActivityForResult(new Intent(activity, WebSrcViewActivity.class).putExtra("source_url", url), requestCode);
	}

	/** The user's member cards. */
	public static void showCardList(Context context) {
		showPage(context, "mycard/index?");
	}

	/** The user's cash coupons. */
	public static void showCashCouponList(Context context) {
		showPage(context, "cashcoupon/index?");
	}

	/** The user's comments on shops. */
	public static void showUserCommentList(Context context) {
		showPage(context, "comment/index?");
	}

	/** The user's spending at shops. */
	public static void gotoMyConsumeRecord(Activity activity) {
		showPage(activity, "consume/index?");
	}

	/** The paying account's password and security. */
	public static void gotoSettingSecurity(Activity activity) {
		showPage(activity, "security/index?");
	}

	private static void showPage(Context context, String path) {
		context.startActivity(page(context, path));
	}

	private static Intent page(Context context, String path) {
		Intent intent = new Intent(context, WebSrcViewActivity.class);
		// Every path already holds "?", so mall_id is always added as a further parameter. It is
		// the shop opened last.
		intent.putExtra("source_url", SITE + path + "&mall_id=" + mallId);
		return intent;
	}
}
