package com.veldania.souyue.trade.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.souyue.MainApplication;

/**
 * The trade section's ids of each user: the company id (igid) and the trade user id (vsuid) the
 * trade back end gave, kept per user id.
 */
public class TradeSharedPreferences {

	private static TradeSharedPreferences instance;

	private final SharedPreferences prefs;

	private TradeSharedPreferences() {
		prefs = MainApplication.getInstance().getSharedPreferences("trade",
				Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so concurrent first calls still share one instance.
	 */
	public static synchronized TradeSharedPreferences getInstance() {
		if (instance == null) {
			instance = new TradeSharedPreferences();
		}
		return instance;
	}

	/** The user's igid, or null when none was saved. */
	public String getIgid(String userId) {
		// A null userId makes the key "igid_null", one entry shared by every such call.
		return prefs.getString("igid_" + userId, null);
	}

	public void saveIgid(String userId, String igid) {
		// commit writes to disk synchronously on the calling thread.
		prefs.edit().putString("igid_" + userId, igid).commit();
	}

	/** The user's vsuid, or null when none was saved. */
	public String getVsuid(String userId) {
		return prefs.getString("vsuid_" + userId, null);
	}

	public void saveVsuid(String userId, String vsuid) {
		prefs.edit().putString("vsuid_" + userId, vsuid).commit();
	}
}
