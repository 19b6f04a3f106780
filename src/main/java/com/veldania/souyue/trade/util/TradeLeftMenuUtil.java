/*
 * Builds a static map of enabled left-menu entries, category to title, from the lefttree array in
 * the index_imgs JSON kept in default shared preferences. It then answers whether a given page
 * item, or the guide image, is enabled. The map is built lazily on the first query and rebuilt
 * only when getLeftMenuShowMap is called again, and SHOW_DISCOUNT is set as a side effect of each
 * build.
 */
package com.veldania.souyue.trade.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.veldania.souyue.module.HomePageItem;
import com.veldania.souyue.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 交易联盟 左侧菜单 显示 隐藏
 * 
 * 
 */
public class TradeLeftMenuUtil {
	public static final String RECOMMEND_CORP = "corp";
	public static final String RECOMMEND_PERSON = "person";
	/**
	 * Null until the first build; afterwards never null, since the new map is assigned even when
	 * parsing fails.
	 */
	public static Map<String, String> leftMenuShowMap;

	/** 折扣商 **/
	public static boolean SHOW_DISCOUNT = false;

	/**
	 * 设置左侧的栏目显示 0 不显示 1 显示
	 * 
	 * @param context
	 */
	public static void getLeftMenuShowMap(Context context) {

		Map<String, String> tempMap = new HashMap<String, String>();
		String channels = "";
		try {
			channels = PreferenceManager.getDefaultSharedPreferences(context)
					.getString("index_imgs", null);
			if (!TextUtils.isEmpty(channels)) {
				JSONObject jsonObj = new JSONObject(channels);
				JSONArray array = jsonObj.getJSONArray("lefttree");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						String category = jsonObject.getString("category");
						String title = jsonObject.getString("title");
						String state = jsonObject.getString("state");

						if (StringUtils.isNotEmpty(category)
								&& StringUtils.isNotEmpty(title)) {
							// Enabled discount entries set the flag and are stored, enabled person
							// and corp entries are skipped, and disabled entries are never stored.
							if ("1".equals(state)) {
								if(category.equals("discount")){
									SHOW_DISCOUNT = true;
								}else{
									if (category.equals("person")
											|| category.equals("corp")) {
										continue;
									}
								}
								tempMap.put(category, title);
							}else{
								// The flag changes only when a discount entry is present, so
								// without one it keeps the value from an earlier build.
								if(category.equals("discount")){
									SHOW_DISCOUNT = false;
								}
							}
							
						}
					}
				}
			}
		} catch (Exception e) {
			// An exception part-way through the loop keeps the entries read so far, because the
			// partly filled map is still assigned below.
			e.printStackTrace();
			Log.e("TradeLeftMenuUtil,index_imgs=", channels);
			Log.e("TradeLeftMenuUtil", e.getMessage());
		}

		leftMenuShowMap = tempMap;
	}

	/**
	 * 展示指定的左侧二级栏目
	 * 
	 * @param context
	 * @param pageItem
	 * @return
	 */
	public static boolean showItem(Context context, HomePageItem pageItem) {

		boolean show = true;
		if (null == leftMenuShowMap) {
			getLeftMenuShowMap(context);
		}

		// srp items are keyed by category plus keyword, e.g. category srp with keyword news looks
		// up srp_news.
		if (pageItem.category().equals("srp")) {
			show = leftMenuShowMap.get(pageItem.category() + "_"
					+ pageItem.keyword()) != null;
		} else {
			show = leftMenuShowMap.get(pageItem.category()) != null;
		}
		return show;
	}

	/**
	 * 判断指定的引导页面是否展示
	 * 
	 * @param context
	 * @return
	 */
	public static boolean showGuideImage(Context context) {
		if (null == leftMenuShowMap) {
			getLeftMenuShowMap(context);
		}
		return leftMenuShowMap.get("guide") != null;
	}

}
