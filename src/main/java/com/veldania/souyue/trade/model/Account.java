/*
 * Holds account and login data that JSONUtil.newInstaceFromJson fills from a JSON object. The
 * avatar field holds JSON array text whose first element becomes avatarSmall and whose second
 * becomes avatarTiny. When either one is missing or empty, it falls back to a fixed placeholder
 * image URL. The getters parse avatar again on every call and write the result back into the
 * public fields.
 */
package com.veldania.souyue.trade.model;

import android.text.TextUtils;

import com.veldania.souyue.trade.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Account {
	public String nick;
	public String uid;
	public int code;

	public int errnum;
	public boolean isAutorized;

	public String access_token;
	public String expires_in;
	/**
	 * This is expected to be JSON array text; getAvatar parses it.
	 */
	public String avatar;
	public String avatarSmall;
	public String avatarTiny;

	public int login_status;
	public static Account newInstanceWithStr(JSONObject jsonObject) {
		Account info = new Account();
		JSONUtil.newInstaceFromJson(jsonObject, info);

		// A failed getString leaves the field as JSONUtil set it, and the placeholder check below
		// covers an empty result.
		JSONArray array = info.getAvatar();
		if (array != null) {
			try {
				if (array.length() > 0) {
					info.avatarSmall = array.getString(0);
				}
				if (array.length() > 1) {
					info.avatarTiny = array.getString(1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (TextUtils.isEmpty(info.avatarSmall)) {
			info.avatarSmall = "http://img.example/ydcp/syh_nopic.png";
		}

		if (TextUtils.isEmpty(info.avatarTiny)) {
			info.avatarTiny = "http://img.example/ydcp/syh_nopic.png";
		}
		return info;
	}

	public String errmsg;
	/**
	 * A first element replaces the stored value; otherwise an earlier non-empty avatarSmall is
	 * kept before the placeholder applies.
	 */
	public String getAvatarSmall() {
		JSONArray array = getAvatar();
		if (array != null) {
			if (array.length() > 0) {
				try {
					avatarSmall = array.getString(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if (TextUtils.isEmpty(avatarSmall)) {
			avatarSmall = "http://img.example/ydcp/syh_nopic.png";
		}

		return avatarSmall;
	}

	public String getAvatarTiny() {
		JSONArray array = getAvatar();
		if (array != null) {
			if (array.length() > 1) {
				try {
					avatarTiny = array.getString(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if (TextUtils.isEmpty(avatarTiny)) {
			avatarTiny = "http://img.example/ydcp/syh_nopic.png";
		}
		return avatarTiny;
	}

	/**
	 * Returns null when avatar is null or is not valid array text, so callers fall back to the
	 * stored value or the placeholder.
	 */
	private JSONArray getAvatar() {
		JSONArray array = null;
		if (this.avatar != null) {
			try {
				array = new JSONArray(avatar);
			} catch (JSONException e) {
				array = null;
			}
		}
		return array;
	}
}
