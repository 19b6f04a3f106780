/*
 * Builds the app's HTTP requests to its backend through AQuery, with one public method per
 * endpoint. Each method gathers its fields into a map and hands it to one of two helpers. The
 * private doGet appends a vc version field and URL-encoded key=value pairs to the query. The
 * private doPost adds vc to the map and sends the pairs as a UTF-8 form body. Both attach
 * JsonTransformer and name a callback, the endpoint's tag plus "Callback", which ajax receives
 * together with the handler h. The paging methods take a ready-made URL and return null without
 * sending when it does not start with "http". The only shared state is the static Random that
 * adList draws from.
 */
package com.veldania.souyue.net;

import android.annotation.SuppressLint;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.google.gson.Gson;
import com.upyun.api.utils.Base64Coder;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.User;
import com.veldania.souyue.module.UserAction;
import com.veldania.souyue.receiver.NotificationMsgReceiverTwo;
import com.veldania.souyue.service.download.Md5Util;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpInternal {
	/**
	 * Shared by every instance; only adList uses it, for the random middle part of the time field.
	 */
	public static Random R = new Random();
	/**
	 * Returns a new object on each call; instances carry no fields, so callers may keep one or
	 * discard it after a single request.
	 */
	public static HttpInternal getInstance() {
		return new HttpInternal();
	}

	/**
	 * Builds the callback name that ajax receives for h: "commentList" becomes
	 * "commentListCallback". Callers that pass another endpoint's name share that callback, as
	 * loginSns does with "login".
	 */
	private String getCallbackMethod(String m) {
		return m + "Callback";
	}

	/**
	 * URL-encodes the string form of a value with UTF-8, so a space becomes "+" and "&" becomes
	 * "%26"; a null value yields an empty string. It is applied to every query value in doGet and
	 * to the password in updatePwd.
	 */
	private String encode(Object object) {
		try {
			return URLEncoder.encode(object != null
					&& object.toString().trim() != "" ? (object.toString()) : "", "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return object.toString();
		}
	}

	/**
	 * Shortest overload: no parameters and false for ignoreCache. Each overload below fills in one
	 * more default until the seven-argument version does the work.
	 */
	private AQuery doGet(Http h, String url, String m) {
		return doGet(h, url, m, false);
	}

	/**
	 * m2 is passed through as ignoreCache, together with a fresh empty parameter map.
	 */
	private AQuery doGet(Http h, String url, String m, boolean m2) {
		return doGet(h, url, m, new HashMap<String, Object>(), m2);
	}

	private AQuery doGet(Http h, String url, String m, Map<String, Object> p) {
		return doGet(h, url, m, p, false);
	}

	private AQuery doGet(Http h, String url, String m,
			Map<String, Object> p, boolean ignoreCache) {
		// backIdentity defaults to null.
		return doGet(h, url, m, p, ignoreCache, null);
	}

	private AQuery doGet(Http h, String url, String m,
			Map<String, Object> p, boolean ignoreCache, String backIdentity) {
		// -1 is passed when the caller gives no timeout; only the three slot requests pass
		// TIME_OUT.
		return doGet(h, url, m, p, ignoreCache, backIdentity, -1);
	}
	/**
	 * Timeout in milliseconds, passed only by getUserCorns, getLotter and checkAuth.
	 */
	public static final int TIME_OUT = 4000;
	/**
	 * Builds the full GET URL and starts the request. The regex character class matches '?', '|'
	 * or '&', and the replacement keeps that character and writes "1" in place of "vc", so
	 * "a?vc=3&x=1" becomes "a?1=3&x=1". Keys are written as given, and only values are encoded.
	 * Because p is a HashMap, the order of the pairs is not fixed. The caller's map is only read
	 * here, never changed.
	 */
	private AQuery doGet(Http h, String url, String m,
			Map<String, Object> p, boolean ignoreCache, String backIdentity, int timeoutMS) {
		// 将地址中已有的 vc 参数改名，避免与下面追加的 vc 重复
		url = url.replaceAll("([\\?|&])vc=", "$11=");
		url = url + (url.indexOf('?') >= 0 ? '&' : '?') + "vc="
				+ DeviceInfo.getAppVersion() + "&";

		// i counts the entries still to write, so the separator is skipped after the last one; a
		// single entry gets no '&' at all.
		int i = p.size();
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : p.entrySet()) {
			sb.append(entry.getKey())
					.append("=")
					.append(encode(StringUtils.isEmpty(entry.getValue()) ? ""
							: entry.getValue().toString().trim()));
			if (i != 1) {
				sb.append("&");
			}
			i--;
		}
		url += sb.toString();
		// Only the part before '?' is logged, which keeps tokens, passwords and other query values
		// out of logcat.
		int queryStart = url.indexOf('?');
		Log.i("url", "url:" + (queryStart >= 0 ? url.substring(0, queryStart) : url));
		AQuery aq = new AQuery(MainApplication.getInstance());
		// Whatever cachePolicy h holds at this moment is copied onto the new AQuery, so a change
		// to it after this call does not affect this request.
		aq.cachePolicy = h.cachePolicy;
		// JsonTransformer turns the body into an HttpJsonResponse. The callback name, ignoreCache
		// flag, backIdentity and timeout all go to the same ajax call.
		return aq.transformer(JsonTransformer.getInstance()).ajax(url, HttpJsonResponse.class, h,
				getCallbackMethod(m), ignoreCache, backIdentity, timeoutMS);
	}

	/**
	 * Posts with an empty tag.
	 */
	private AQuery doPost(Http h, String url, String m, Map<String, Object> p) {
		return doPost(h, url, m, p, "");
	}

	/**
	 * Sends p as a UTF-8 form body. Unlike doGet, it writes vc into the caller's own map, so a map
	 * reused after this call still holds vc.
	 */
	private AQuery doPost(Http h, String url, String m, Map<String, Object> p,
			String tag) {
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		// Overwrites any vc the caller put in, so exactly one version field is sent.
		p.put("vc", DeviceInfo.getAppVersion());
		for (Map.Entry<String, Object> entry : p.entrySet()) {
			// Uses the same empty-value rule as doGet: empty values become "" and others are
			// trimmed. Nothing is URL-encoded here, because UrlEncodedFormEntity encodes the pairs
			// itself.
			String result = StringUtils.isEmpty(entry.getValue()) ? "" : entry
					.getValue().toString().trim();
			BasicNameValuePair b = new BasicNameValuePair(entry.getKey(),result);
			pairs.add(b);
		}

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// AQuery reads the "%entity" key as the raw request body, so the pairs travel as one
			// form entity rather than as separate AQuery params. If encoding throws, the catch
			// leaves params empty.
			params.put("%entity", new UrlEncodedFormEntity(pairs, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Logs the whole URL; for posts the fields sit in the body, not the URL.
		Log.d("httpDo", "post=>true\n" + url);
		AQuery aQuery = new AQuery(MainApplication.getInstance());
		// Every post passes true in this position, whichever endpoint calls it, along with the
		// caller's tag.
		return aQuery.transformer(JsonTransformer.getInstance()).ajax(url, params,
                HttpJsonResponse.class,h,getCallbackMethod(m), true, tag);
	}

	/**
	 * 获取咨询详情页，返回值为咨询页的html encode
	 */
	public AQuery readNewsDetail(Http h, String url, boolean refresh) {
		// Bypasses doGet: the URL is used exactly as given, with no vc or pairs added.
		// StringTransformer delivers the body as a String, and refresh goes straight to ajax.
		return new AQuery(MainApplication.getInstance()).transformer(StringTransformer.getInstance())
				.ajax(url, String.class, h, getCallbackMethod("readNewsDetail"),refresh);
	}

	public AQuery commentAdd(Http h, String token, String keyword, String url,
			String voiceUrl, int len, String content, long replyToId,
			String title, String srpId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("keyword", keyword);
		map.put("url", url);
		map.put("voiceUrl", voiceUrl);
		// A length of zero or less puts null rather than a number, so no voice length is given as
		// a count.
		map.put("voiceLength", len <= 0 ? null : String.valueOf(len));
		map.put("content", content);
		map.put("replyToId", String.valueOf(replyToId));
		map.put("title", title);
		map.put("srpId", srpId);
		return doPost(h, UrlConfig.commentAdd, "commentAdd", map);
	}

	/**
	 * Passes true for ignoreCache, and the reply goes to commentListCallback. The next two methods
	 * hit the same URL with the same fields but different callbacks, so the handler can tell a
	 * refresh from a load-more.
	 */
	public AQuery commentList(Http h, String url, long commentLastId) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("url", url);
		p.put("lastId", String.valueOf(commentLastId));
		return doGet(h, UrlConfig.commentList, "commentList", p, true);
	}

	/**
	 * @Description 下拉刷新评论列表
	 * @param h
	 * @param url
	 * @param commentLastId
	 */
	public AQuery commentListToPullDownRefresh(Http h, String url, long commentLastId) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("url", url);
		p.put("lastId", String.valueOf(commentLastId));
		return doGet(h, UrlConfig.commentList, "commentListToPullDownRefresh", p, true);
	}

	/**
	 * @Description 点击加载更多评论列表
	 * @param h
	 * @param url
	 * @param commentLastId
	 * @return
	 */
	public AQuery commentListToLoadMore(Http h, String url, long commentLastId) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("url", url);
		p.put("lastId", String.valueOf(commentLastId));
		return doGet(h, UrlConfig.commentList, "commentListToLoadMore", p, true);
	}

	/**
	 * commentType is stored as an Integer, and doGet sends its toString, so 2 goes out as "2".
	 */
	public AQuery commentListMy(Http h, String token, long commentLastId,
			Integer commentType) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("lastId", String.valueOf(commentLastId));
		p.put("commentType", commentType);
		return doGet(h, UrlConfig.commentListMy, "commentListMy", p, true);
	}

	public AQuery replyUnreadListMy(Http h, String token) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		// Fixed flag "1" sent with every call.
		p.put("unreadReplies", "1");
		return doGet(h, UrlConfig.replyUnread, "replyUnreadListMy", p, true);
	}

	public AQuery favoriteAdd(Http h, String token, long newsId) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("newsId", String.valueOf(newsId));
		return doGet(h, UrlConfig.favoriteAdd, "favoriteAdd", p, true);
	}

	/**
	 * Posts the whole item instead of an id. It shares the favoriteAdd URL and callback with the
	 * newsId overload above, which sends a GET.
	 */
	public AQuery favoriteAdd(Http h, String token, String url, String title,
			String image, String description, long date, String source,
			String keyword, String srpId) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("url", url);
		p.put("title", title);
		p.put("image", image);
		p.put("description", description);
		p.put("date", String.valueOf(date));
		p.put("source", source);
		p.put("keyword", keyword);
		p.put("srpId", srpId);
		return doPost(h, UrlConfig.favoriteAdd, "favoriteAdd", p);
	}

	public AQuery userPushMsg(Http h, String token, String keyword,
			String srpId, String url, String title, String pushCont,
			String pushReason) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("keyword", keyword);
		p.put("srpId", srpId);
		p.put("url", url);
		p.put("title", title);
		p.put("pushCont", pushCont);
		p.put("pushReason", pushReason);
		return doPost(h, UrlConfig.userPushMsg, "userPushMsg", p);
	}

	public AQuery noticeUserList(Http h, String token, long lastId) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		// A lastId of 0 sends an empty string, which doGet writes as "lastId=" with nothing after
		// it.
		p.put("lastId", lastId == 0 ? "" : String.valueOf(lastId));
		return doGet(h, UrlConfig.noticeUserList, "noticeUserList", p, true);
	}

	public AQuery rssList(Http h, String token, long cateId) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("cateId", String.valueOf(cateId));
		return doGet(h, UrlConfig.rssList, "rssList", p, true);
	}
	public AQuery giveCoinAfterSendSmsToInviteUser(Http h, String token,
			String mobile) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("mobile", mobile);
		return doGet(h, UrlConfig.giveCoinAfterSendSmsToInviteUser,
				"giveCoinAfterSendSmsToInviteUser", p, true);
	}
	/**
	 * 添加自创文字搜云
	 * @param h
	 * @param token
	 * @param keyword
	 * @param srpId
	 * @param md5
	 * @param column_name
	 * @param column_type
	 * @param title
	 * @param content
	 * @param conpic
	 * @return
	 */
	public AQuery addSelfCreate(Http h, String token, String keyword,
			String srpId, String md5, String column_name, String column_type,
			String title, String content, String conpic) {
		// Sent as a GET even though it carries title and content, so the full text rides in the
		// URL query.
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("keyword", keyword);
		p.put("srpId", srpId);
		p.put("md5", md5);
		p.put("column_name", column_name);
		p.put("column_type", column_type);
		p.put("title", title);
		p.put("content", content);
		p.put("conpic", conpic);
		return doGet(h, UrlConfig.selfCreateAdd, "addSelfCreate", p, true);
	}
	/**
	 * 修改自创文字搜云
	 * @param h
	 * @param token
	 * @param keyword
	 * @param srpId
	 * @param md5
	 * @param column_name
	 * @param column_type
	 * @param title
	 * @param content
	 * @param conpic
	 * @return
	 */
	public AQuery updateSelfCreate(Http h, String token, String keyword,
			String srpId, String md5, String column_name, String column_type,
			String title, String content, String conpic,String id) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("keyword", keyword);
		p.put("srpId", srpId);
		p.put("md5", md5);
		p.put("column_name", column_name);
		p.put("column_type", column_type);
		p.put("title", title);
		p.put("content", content);
		p.put("conpic", conpic);
		p.put("id", id);
		// Same fields as addSelfCreate plus id, sent to the update URL.
		return doGet(h, UrlConfig.selfCreateUpdate, "updateSelfCreate", p, true);
	}
	/**
	 * 删除自创文字搜云
	 * @param h
	 * @param token
	 * @return
	 */
	public AQuery delSelfCreate(Http h, String token,String id) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("id", id);
		return doGet(h, UrlConfig.selfCreateDel, "delSelfCreate", p, true);
	}
	/**
	 * 获取云端自创文字搜云列表
	 * @param h
	 * @param token
	 * @param column_type
	 * @param lastId
	 * @return
	 */
	public AQuery selfCreateList(Http h, String token,String column_type,String lastId) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("column_type", column_type);
		p.put("lastId", lastId);
		// Unlike the pull-refresh variant below, this method and selfCreateListToLoadMore pass
		// false for ignoreCache.
		return doGet(h, UrlConfig.selfCreateList, "selfCreateList", p, false);
	}
	/**
	 * 下拉刷新列表
	 * @param h
	 * @param token
	 * @param column_type
	 * @param lastId
	 * @return
	 */
	public AQuery selfCreateListToPullRefresh(Http h, String token,String column_type,String lastId) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("column_type", column_type);
		p.put("lastId", lastId);
		return doGet(h, UrlConfig.selfCreateList, "selfCreateListToPullRefresh", p, true);
	}
	/**
	 * 加载更多列表
	 * @param h
	 * @param token
	 * @param column_type
	 * @param lastId
	 * @return
	 */
	public AQuery selfCreateListToLoadMore(Http h, String token,String column_type,String lastId) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("column_type", column_type);
		p.put("lastId", lastId);
		return doGet(h, UrlConfig.selfCreateList, "selfCreateListToLoadMore", p, false);
	}


	public AQuery favoriteList(Http h, String token, long lastId) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("lastId", String.valueOf(lastId));
		return doGet(h, UrlConfig.favoriteList, "favoriteList", p, true);
	}

	public AQuery favoriteDelete(Http h, String token, String url) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("url", url);
		return doGet(h, UrlConfig.favoriteDelete, "favoriteDelete", p, true);
	}

	public AQuery groupAdd(Http h, String token, String groupName) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("name", groupName);
		return doGet(h, UrlConfig.groupAdd, "groupAdd", p, true);
	}

	public AQuery groupDelete(Http h, String token, List<Object> groupId) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		// mkString turns a list such as [3, 7] into "3,7".
		p.put("id", mkString(groupId));
		return doGet(h, UrlConfig.groupDelete, "groupDelete", p, true);
	}

	public AQuery groupList(Http h, String token, String srpId) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("srpId", srpId);
		return doGet(h, UrlConfig.groupList, "groupList", p, true);
	}

	public AQuery homepage21(Http h) {
		// No fields beyond vc, and false for ignoreCache.
		return doGet(h, UrlConfig.homepage21, "homepage21", false);
	}

	public AQuery groupSettingModify(Http h, String token, String groupId,
			String isPushMsg) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("groupId", groupId);
		p.put("isPushMsg", isPushMsg);
		return doGet(h, UrlConfig.groupSettingModify, "groupSettingModify", p, true);
	}
	
	public AQuery subscribeListMy(Http h, String token) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		// Adds the device id as imei next to the token.
		p.put("imei", DeviceInfo.getDeviceId());
		return doGet(h, UrlConfig.subscribeListMy, "subscribeListMy", p, true);
	}

	public AQuery newsCount(Http h, String token, String url) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("url", url);
		// Logs the article URL in full; doGet afterwards logs only the endpoint path.
		Log.i("url", url);
		return doGet(h, UrlConfig.newsCount, "newsCount", p, true);
	}

	/**
	 * 找回密码
	 * 
	 * @param h
	 * @param email
	 * @return
	 */
	public AQuery forgotPsw(Http h, String email) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("email", email);
		return doGet(h, UrlConfig.forgotPsw, "forgotPsw", p, true);
	}

	/**
	 * Registers the push client id for the signed-in user. It returns null without sending
	 * anything when the receiver has no client id yet or no user is stored, so callers must handle
	 * a null result.
	 */
	public AQuery updateClientId(Http h, String method) {
		String clientId = NotificationMsgReceiverTwo.getClientId();
		User user = SYUserManager.getInstance().getUser();
		AQuery aq = null;
		if (clientId != null && clientId.length() != 0 && user != null) {
			Log.d("updateClientId", "method=" + method + ",clientId="
					+ clientId + ",uid=" + user.userId());
			Map<String, Object> p = new HashMap<String, Object>();
			p.put("clientId", clientId);
			p.put("uid", (user == null ? "" : user.userId()));
			p.put("method", method);
			p.put("type", "tuita");
			// The app name is a fixed prefix followed by TradeUrlConfig.IGID.
			p.put("appName", "push_appid_" + TradeUrlConfig.IGID);
			p.put("v", DeviceInfo.getAppVersion());
			p.put("op", DeviceInfo.getIMSI());
			
			// Latitude, longitude, city and province come from shared preferences, each defaulting
			// to "" when never saved.
			p.put("lat", SYSharedPreferences.getInstance()
					.getString("KEY_LAT", ""));
			p.put("long", SYSharedPreferences.getInstance()
					.getString("KEY_LNG", ""));
			p.put("ct", SYSharedPreferences.getInstance()
					.getString("KEY_CITY", ""));
			p.put("pv", SYSharedPreferences.getInstance()
					.getString("KEY_PROVINCE", ""));
			
			p.put("super_key", TradeUrlConfig.KW);
	
			// Sent as a POST, so doPost adds vc into this map next to the v field already set.
			aq = doPost(h, UrlConfig.updateClientId, "updateClientId", p);
		}
		return aq;
	}

	public AQuery login(Http h, String name, String password, String nick) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("name", name);
		p.put("password", password);
		p.put("nick", nick);
		p.put("imei", DeviceInfo.getDeviceId());
		// Sent as a GET, so name and password are in the query; doGet logs only the path before
		// '?'.
		return doGet(h, UrlConfig.login, "login", p, true);
	}

	public AQuery newsDetail(Http h, String url, String keyword, String srpId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("url", url);
		map.put("keyword", keyword);
		map.put("srpId", srpId);
		return doGet(h, UrlConfig.newsDetail, "newsDetail", map, true);
	}

	/**
	 * @param h
	 * @param keyword
	 * @param srpId
	 * @param pushId
	 * @return
	 */
	public AQuery newsDetail(Http h, String keyword, String srpId, long pushId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("keyword", keyword);
		map.put("srpId", srpId);
		map.put("pushId", String.valueOf(pushId));
		map.put("uid", SYUserManager.getInstance().getUserId());
		// Uses the four-argument doGet, so ignoreCache is false here, while the url-based overload
		// above passes true.
		return doGet(h, UrlConfig.newsDetail, "newsDetail", map);
	}

	public AQuery searchResultByKeyword(Http h, String keyword, String srpId,
			int a_start) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("keyword", keyword);
		map.put("srpId", srpId);
		map.put("start", String.valueOf(a_start));
		// With an explicit start, this passes false for ignoreCache. The two-argument overload
		// below always starts at "0" and passes true. Both deliver to searchResultCallback.
		return doGet(h, UrlConfig.searchResult, "searchResult", map);
	}

	public AQuery searchResultByKeyword(Http h, String keyword, String srpId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("keyword", keyword);
		map.put("srpId", srpId);
		map.put("start", "0");
		return doGet(h, UrlConfig.searchResult, "searchResult", map, true);
	}

	public AQuery searchResult(Http h, String url, int start, Boolean refresh) {
		if (url == null || !url.trim().toLowerCase().startsWith("http"))
			return null;
		// The Boolean refresh is unboxed into ignoreCache.
		return doGet(h, url + "&start=" + start, "searchResult", refresh);
	}

	public AQuery searchResult(Http h, String url, String lastId,
			Boolean refresh) {
		if (url == null || !url.trim().toLowerCase().startsWith("http"))
			return null;
		// Same URL check, but pages by lastId instead of start.
		return doGet(h, url + "&lastId=" + lastId, "searchResult", refresh);
	}

	/***
	 * 自创搜云列表
	 * 
	 * @param h
	 * @param url
	 * @param start
	 * @param refresh
	 * @return
	 */
	public AQuery iWorks(Http h, String url, long start, String token,
			Boolean refresh) {
		if (url == null || !url.trim().toLowerCase().startsWith("http")) {
			return null;
		} else {
			// start and token are appended raw, without URL encoding, since only map values pass
			// through encode.
			url += "&start=" + start + "&token=" + token;
		}
		return doGet(h, url, "iWorks", refresh);
	}

	public AQuery iWorksRefresh(Http h, String url, long start, String token,
			Boolean refresh) {
		if (url == null || !url.trim().toLowerCase().startsWith("http")) {
			return null;
		} else {
			url += "&start=" + start + "&token=" + token;
		}
		// Builds the same URL as iWorks; only the callback name differs.
		return doGet(h, url, "iWorksRefresh", refresh);
	}

	public AQuery iWorksMore(Http h, String url, long start, String token,
			Boolean refresh) {
		if (url == null || !url.trim().toLowerCase().startsWith("http")) {
			return null;
		} else {
			url += "&start=" + start + "&token=" + token;
		}
		// Builds the same URL again, with iWorksMoreCallback as the callback.
		return doGet(h, url, "iWorksMore", refresh);
	}

	/***
	 * 自创订阅加载更多
	 * 
	 * @param h
	 * @param url
	 * @param lastId
	 * @param refresh
	 * @return
	 */
	public AQuery searchResultToLoadMore(Http h, String url, String lastId,
			Boolean refresh) {
		if (url == null || !url.trim().toLowerCase().startsWith("http")) {
			return null;
		} else {
			// lastId is appended unencoded.
			url += "&lastId=" + lastId;
		}
		return doGet(h, url, "searchResultToLoadMore", refresh);
	}

	/***
	 * 自创订阅下啦刷新
	 * 
	 * @param h
	 * @param url
	 * @param lastId
	 * @param refresh
	 * @return
	 */
	public AQuery searchResultToPullDownRefresh(Http h, String url,
			String lastId, Boolean refresh) {
		if (url == null || !url.trim().toLowerCase().startsWith("http")) {
			return null;
		} else {
			// Same URL as the load-more variant; only the callback differs.
			url += "&lastId=" + lastId;
		}
		return doGet(h, url, "searchResultToPullDownRefresh", refresh);
	}

	public AQuery searchResultToLoadMore(Http h, String url, long start,
			String list, Boolean refresh) {
		if (url == null || !url.trim().toLowerCase().startsWith("http")) {
			return null;
		} else {
			// start and list are appended unencoded; this overload shares
			// searchResultToLoadMoreCallback with the lastId version.
			url += "&start=" + start + "&list=" + list;
		}
		return doGet(h, url, "searchResultToLoadMore", refresh);

	}
	
	public AQuery searchResultToPullDownRefresh(Http h, String url, long start, Boolean refresh) {
        if (url == null || !url.trim().toLowerCase().startsWith("http")) {
            return null;
        } else {
            // Pages by start, while the other overload of this name pages by lastId; both share
            // one callback.
            url += "&start=" + start;
        }
        AQuery aQuery = doGet(h, url, "searchResultToPullDownRefresh", refresh);
        return aQuery;
	}

	public AQuery groupKeywords(Http h, String url) {

		// URL used as given, with only vc added; passes true for ignoreCache.
		return doGet(h, url, "groupKeywords", true);
	}

	public AQuery sysRecomentsOfMy(Http h, String url) {

		// Same as groupKeywords, with a different callback.
		return doGet(h, url, "sysRecomentsOfMy", true);
	}

	public AQuery subscribeKeywordList(Http h, String token) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		return doGet(h, UrlConfig.subscribeKeywordList, "subscribeKeywordList",
				p, true);
	}

	/**
	 * 咨询分享到新浪或腾讯微薄
	 * 
	 * @param h
	 * @param newsId
	 * @return
	 */
	public AQuery share(Http h, String token, long newsId) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("newsId", String.valueOf(newsId));
		return doGet(h, UrlConfig.share, "share", p, true);
	}

	/**
	 * 第一次分享到新浪或腾讯微博的时候需要调用的接口
	 * 
	 * @param url
	 * @param title
	 *            微博标题
	 * @param image
	 *            微博图片
	 * @param description
	 *            原文摘要
	 * @param date
	 *            时间
	 * @param source
	 *            来源
	 * @param keyword
	 *            关键字
	 * @param srpId
	 *            订阅id
	 */
	public AQuery share(Http h, String token, String url, String title,
			String image, String description, String date, String source,
			String keyword, String srpId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("url", url);
		map.put("title", title);
		map.put("image", image);
		map.put("description", description);
		// date arrives here as a String and is stored unchanged, while favoriteAdd and up take a
		// long and convert it.
		map.put("date", date);
		map.put("source", source);
		map.put("keyword", keyword);
		map.put("srpId", srpId);
		return doPost(h, UrlConfig.share, "share", map);
	}

	/**
	 * 点赞的接口
	 * 
	 * @param h
	 * @param token
	 * @param newsId
	 * @return
	 */
	public AQuery up(Http h, String token, long newsId) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("newsId", String.valueOf(newsId));
		// The like request carries the device id as well as the token.
		p.put("imei", DeviceInfo.getDeviceId());
		return doGet(h, UrlConfig.up, "up", p, true);
	}

	/**
	 * 
	 * @param h
	 * @param token
	 * @param url
	 * @param title
	 * @param image
	 * @param description
	 * @param r_date
	 * @param source
	 * @param keyword
	 * @param srpId
	 * @return
	 */
	public AQuery up(Http h, String token, String url, String title,
			String image, String description, long r_date, String source,
			String keyword, String srpId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("url", url);
		map.put("title", title);
		map.put("image", image);
		map.put("description", description);
		map.put("date", String.valueOf(r_date));
		map.put("source", source);
		map.put("keyword", keyword);
		map.put("srpId", srpId);
		map.put("imei", DeviceInfo.getDeviceId());
		// Posts the item fields plus the device id, sharing the URL and callback with the GET
		// overload that takes a newsId.
		return doPost(h, UrlConfig.up, "up", map);
	}

	public AQuery noticeClean(Http h, String token, long noticeMaxId) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		// The maximum id goes out under "maxId" here but under "lastId" in noticeList.
		p.put("maxId", String.valueOf(noticeMaxId));
		return doGet(h, UrlConfig.noticeClean, "noticeClean", p, true);
	}

	public AQuery noticeList(Http h, String token, long noticeMaxId) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("lastId", String.valueOf(noticeMaxId));
		return doGet(h, UrlConfig.noticeList, "noticeList", p, true);
	}

	/**
	 * 更新头像
	 * 
	 * @param h
	 * @param url
	 * @return
	 */
	@SuppressLint("NewApi")
	public AQuery updateProfile(Http h, String token, String url, String nick) {
		// Picks fields by what is present. Both nick and image are sent when both are non-empty,
		// image alone when only url is non-empty, and otherwise nick alone, even if it is empty or
		// null. The token is sent in every case.
		Map<String, Object> p = new HashMap<String, Object>();
		if ((nick != null && !StringUtils.isEmpty(nick))
				&& (url != null && !url.isEmpty())) {
			p.put("token", token);
			p.put("image", url);
			p.put("nick", nick);
		} else if ((url != null && !StringUtils.isEmpty(url))) {
			p.put("token", token);
			p.put("image", url);
		} else {
			p.put("token", token);
			p.put("nick", nick);
		}

		return doGet(h, UrlConfig.updateProfile, "updateProfile", p, true);
	}

	/**
	 * SNS账户登录接口
	 * 
	 * @param h
	 * @param uid
	 *            :悟空中心用户唯一标识
	 * @param nick
	 *            :用户昵称
	 * @param image
	 *            :用户头像
	 * @param syuid
	 *            （可为空）:是否为已登过SNS账户用户,如空则需先绑定账号
	 * @param type
	 *            (1为QQ，2为新浪)
	 * @return
	 */
	public AQuery loginSns(Http h, String uid, String nick, String image, String syuid, int type) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("uid", uid);
		p.put("nick", nick);
		p.put("image", image);
		p.put("type", String.valueOf(type));
		p.put("imei", DeviceInfo.getDeviceId());
		// syuid is included only when non-empty, so a user with no bound account sends no syuid
		// field.
		if (!StringUtils.isEmpty(syuid))
			p.put("syuid", syuid);
		// The reply goes to loginCallback, the same callback that login uses.
		return doGet(h, UrlConfig.loginSns, "login", p, true);
	}

	/**
	 * 注册
	 * 
	 * @param h
	 * @param name
	 * @param password
	 * @param email
	 * @param nick
	 * @return
	 */
	public AQuery register(Http h, String name, String password, String email, String nick) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("name", name);
		p.put("password", password);
		p.put("email", email);
		p.put("imei", DeviceInfo.getDeviceId());
		p.put("nick", nick);
		// The channel comes from DeviceInfo.getUmengChannel for the application context.
		p.put("channel", DeviceInfo.getUmengChannel(MainApplication.getInstance()));
		return doGet(h, UrlConfig.register, "register", p, true);
	}

	public AQuery registerValidateNick(Http h, String nick) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("nick", nick);
		return doGet(h, UrlConfig.registerValidate, "registerValidateNick", p,
				true);
	}

	public AQuery registerValidateName(Http h, String name) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("name", name);
		return doGet(h, UrlConfig.registerValidate, "registerValidateName", p,
				true);
	}

	public AQuery registerValidateEmail(Http h, String email, String callback) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("email", email);
		// The caller picks the callback base name, so several email checks can share this URL yet
		// reach different callbacks.
		return doGet(h, UrlConfig.registerValidate, callback, p, true);
	}

	public AQuery report(Http h, long id, int reportType) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", String.valueOf(id));
		map.put("type", String.valueOf(reportType));
		// id and type go out as decimal strings.
		return doGet(h, UrlConfig.report, "report", map, true);
	}

	/**
	 * 热词订阅
	 * 
	 * @param h
	 * @return
	 */
	public AQuery searchTop(Http h) {
		// No fields beyond vc, and false for ignoreCache.
		return doGet(h, UrlConfig.searchTop, "searchTop");
	}

	/**
	 * 我的自创在那些分组可以被查看
	 * 
	 * @param h
	 * @param token
	 * @param groupId
	 * @return
	 */
	public AQuery subscribeList(Http h, String token, long groupId) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("groupId", String.valueOf(groupId));
		return doGet(h, UrlConfig.subscribeList, "subscribeList", p, true);
	}

	/**
	 * url 缩短
	 * @param h
	 * @param url
	 * @return
	 */
	public AQuery shortURL(Http h, String url) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("method", "set");
		map.put("url", url);
		// Fixed method "set" with the URL to shorten, sent as a form post.
		return doPost(h, UrlConfig.shortURL, "shortURL", map);
	}

	/**
	 * Joins a list through its toString: [a, b] prints as "[a, b]" and becomes "a,b" once brackets
	 * and all whitespace are removed. Whitespace inside elements is removed too, so "x y" becomes
	 * "xy", and an empty list gives "". It takes a raw List, so elements of any type are accepted.
	 */
	private String mkString(List ids) {
		return ids.toString().replaceAll("[\\[\\]\\s]", "");
	}

	/**
	 * 搜索订阅
	 * 
	 * @param h
	 * @param token
	 * @param keyword
	 * @param srpId
	 * @param idDelete
	 * @param groupName
	 * @return
	 */
	public AQuery subscribeAddSrp(Http h, String token, List<String> keyword,
			List<String> srpId, List<Object> idDelete, String groupName) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("type", "srp");
		p.put("token", token);
		// The keyword and srpId lists are joined separately, each in its own list order.
		p.put("keyword", mkString(keyword));
		p.put("srpId", mkString(srpId));
		p.put("groupName", groupName);
		p.put("delete", mkString(idDelete));
		return doGet(h, UrlConfig.subscribeAdd, "subscribeAddSrp", p, true);
	}

	/**
	 * RSS的订阅
	 * 
	 * @param h
	 * @param token
	 * @param rssIdAdd
	 * @param idDelete
	 * @return
	 */
	public AQuery subscribeAddRss(Http h, String token,
			List<String> rssIdAdd, List<String> idDelete) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("type", "rss");
		p.put("id", mkString(rssIdAdd));
		p.put("delete", mkString(idDelete));
		return doGet(h, UrlConfig.subscribeAdd, "subscribeAddRss", p, true);
	}

	/**
	 * group
	 * 
	 * @param token
	 * @param groupId
	 * @return
	 */
	public AQuery subscribeAddGroup(Http h, String token, long groupId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", "group");
		map.put("token", token);
		map.put("id", String.valueOf(groupId));
		return doGet(h, UrlConfig.subscribeAdd, "subscribeAddGroup", map, true);
	}

	/**
	 * 批量删除订阅
	 * 
	 * @param h
	 * @param token
	 * @param ids
	 * @return
	 */
	public AQuery subscribeDelete(Http h, String token, List<Object> ids) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("id", mkString(ids));
		return doGet(h, UrlConfig.subscribeDelete, "subscribeDelete", map, true);
	}

	/**
	 * 删除一组订阅
	 * 
	 * @param h
	 * @param token
	 * @param id
	 * @return
	 */
	public AQuery subscribeDelete(Http h, String token, long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("id", String.valueOf(id));
		return doGet(h, UrlConfig.subscribeDelete, "subscribeDelete", map, true);
	}

	public AQuery groupModifyNew(Http h, String token, String ids) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		// ids is sent as the caller's string, not passed through mkString.
		map.put("id", ids);
		return doGet(h, UrlConfig.groupModifyNew, "groupModifyNew", map, true);
	}

	/**
	 * 修改分组名组
	 */
	public AQuery groupModify(Http h, String token, List<Object> ids) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("id", mkString(ids));
		return doGet(h, UrlConfig.groupModify, "groupModify", map, true);
	}

	/**
	 * 分组中订阅修改list，分为重命名和精品订阅修改 参数：id, groupId，id订阅id，groupId订阅分组id
	 */
	public AQuery subscribeModifySub(Http h, String type, String token,
			List<Object> ids, long groupId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", type);
		map.put("token", token);
		map.put("id", mkString(ids));
		map.put("groupId", String.valueOf(groupId));
		// Posts to the groupModify URL but with its own subscribeModifySub callback.
		return doGet(h, UrlConfig.groupModify, "subscribeModifySub", map, true);
	}

	/**
	 * @param h
	 * @param type
	 * @param token
	 * @param movedkeywords
	 * @param groupId
	 * @return
	 */
	public AQuery subscribeModifyWord(Http h, String type, String token,
			String movedkeywords, long groupId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", type);
		map.put("token", token);
		map.put("id", movedkeywords);
		map.put("groupId", String.valueOf(groupId));
		// Uses the subscribeModify URL, with subscribeModifySrpCallback as the callback.
		return doGet(h, UrlConfig.subscribeModify, "subscribeModifySrp", map, true);
	}

	/**
	 * 检测关键词是否订阅过
	 * 
	 * @return
	 */
	public AQuery subscribeCheck(Http h, String token, String keyword,
			String kid, String type) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("keyword", keyword);
		map.put("id", kid);
		map.put("type", type);
		// Uses the subscribeCheck30 URL with the caller's token. subscribeCheck30 below hits the
		// same URL but reads the token from SYUserManager.
		return doGet(h, UrlConfig.subscribeCheck30, "subscribeCheck",
				map, true);
	}

	/**
	 * 将一组订阅从一个分组移动到另一个分组中
	 * 
	 * @return
	 */
	public AQuery subscribeMove(Http h, String token, List<Object> id,
			long groupId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("id", mkString(id));
		map.put("groupId", String.valueOf(groupId));
		return doGet(h, UrlConfig.subscribeMove, "subscribeMove", map, true);
	}

	/**
	 * @param h
	 * @param keyword
	 * @param category
	 * @return
	 */
	public AQuery tooltip(Http h, String keyword, String category) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("category", category);
		map.put("keyword", keyword);
		return doGet(h, UrlConfig.tooltip, "tooltip", map);
	}

	/**
	 * @param h
	 * @param token
	 * @param userName
	 * @param md5
	 * @param questionId
	 *            问题 ID
	 * @param kid
	 *            搜索 ID
	 * @param content
	 *            回答内容
	 * @return
	 */
	public AQuery wendaAnswer(Http h, String token, String userName, String md5,
			String questionId, String kid, String content) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("userName", userName);
		map.put("md5", md5);
		map.put("q", questionId);
		map.put("k", kid);
		map.put("content", content);
		return doPost(h, UrlConfig.wendaAnswer, "wendaAnswer", map);
	}

	/**
	 * 提交问题
	 * 
	 * @param h
	 * @param token
	 * @param userName
	 * @param md5
	 * @param kid
	 *            搜索 ID
	 * @param keyword
	 *            关键字
	 * @param srpId
	 *            SRP ID
	 * @param content
	 *            提交内容
	 * @return
	 */
	public AQuery wendaAsk(Http h, String token, String userName, String md5,
			String kid, String keyword, String srpId, String content) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("userName", userName);
		map.put("md5", md5);
		map.put("k", kid);
		map.put("keyword", keyword);
		map.put("srpId", srpId);
		map.put("content", content);
		return doPost(h, UrlConfig.wendaAsk, "wendaAsk", map);
	}

	/**
	 * @param token
	 * @param md5
	 * @param questionId
	 * @param replyLastId
	 * @return
	 */
	public AQuery wendaDetail(Http h, String token, String md5,
			String questionId, String replyLastId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("md5", md5);
		// String.valueOf on a String returns it unchanged, except that null becomes the text
		// "null".
		map.put("q", String.valueOf(questionId));
		map.put("lastId", String.valueOf(replyLastId));
		return doGet(h, UrlConfig.wendaDetail, "wendaDetail", map, true);
	}

	public AQuery wendaDown(Http h, String token, String md5,
			String questionId, String answerId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("md5", md5);
		map.put("q", questionId);
		map.put("a", String.valueOf(answerId));
		return doGet(h, UrlConfig.wendaDown, "wendaDown", map, true);
	}

	/**
	 * 跟问
	 * 
	 * @param token
	 * @param questionId
	 * @param md5
	 * @return
	 */
	public AQuery wendaSameAsk(Http h, String token, String md5,
			String questionId, String kid) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("md5", md5);
		map.put("q", questionId);
		map.put("k", kid);
		return doGet(h, UrlConfig.wendaSameAsk, "wendaSameAsk", map, true);
	}

	/**
	 * 赞
	 * 
	 * @param token
	 * @param md5
	 * @param questionId
	 *            问题Id
	 * @param answerId
	 *            答案Id
	 * @return
	 */
	public AQuery wendaUp(Http h, String token, String md5, String questionId,
			String answerId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("md5", md5);
		map.put("q", questionId);
		map.put("a", answerId);
		return doGet(h, UrlConfig.wendaUp, "wendaUp", map, true);
	}

	public AQuery cateTree(Http h, String token, int id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		// A negative id sends an empty id and passes false for ignoreCache; 0 or more sends the
		// number and passes true. For example, -1 gives id="" and false, and 5 gives id="5" and
		// true.
		map.put("id", id >= 0 ? String.valueOf(id) : "");
		return doGet(h, UrlConfig.cateTree, "cateTree", map, id >= 0);
	}

	/**
	 * @param keyword
	 * @param srpId
	 * @param page
	 * @return
	 */
	public AQuery adList(Http h, String keyword, String srpId, int page) {
		String key = "YOUR_SIGN_KEY";
		// t is the current time in milliseconds as decimal digits, and both sign and time are
		// derived from it.
		String t = String.valueOf(System.currentTimeMillis());
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appName", DeviceInfo.appName);
		map.put("appVersion", DeviceInfo.getAppVersion());
		map.put("deviceName", DeviceInfo.deviceName);
		map.put("osName", DeviceInfo.osName);
		map.put("osVersion", DeviceInfo.osVersion);
		// getLocation()[0] goes out as longitude and [1] as latitude.
		map.put("longitude", String.valueOf(DeviceInfo.getLocation()[0]));
		map.put("latitude", String.valueOf(DeviceInfo.getLocation()[1]));
		map.put("networkOperator", DeviceInfo.getNetworkOperatorName());
		map.put("networkType", DeviceInfo.getNetworkType());
		map.put("imei", DeviceInfo.getDeviceId());
		// sign is the MD5 hex of t followed by key, so it changes with every millisecond.
		map.put("sign", AQUtility.getMD5Hex(t + key));
		// time rearranges t as its last five digits, then a random int in [0, 99999999), then its
		// first five digits. For t "1234567890123" and random 42, that is "90123" + "42" + "12345"
		// = "901234212345". The random part has no padding, so the total length varies.
		map.put("time", new StringBuffer(t.substring(t.length() - 5, t.length()))
				.append(R.nextInt(99999999)).append(t.substring(0, 5)).toString());
		map.put("kw", keyword);
		map.put("kid", srpId);
		map.put("page", String.valueOf(page));
		// Stored as the Integer 1; doGet sends its toString.
		map.put("app_type", 1);
		map.put("app_name", TradeUrlConfig.APP_NAME);
		map.put("sys_type", "1");
		map.put("location", "0");
		return doGet(h, UrlConfig.adList, "adList", map);
	}

	public AQuery adDetail(Http h, String url) {
		// URL used as given with no fields; false for ignoreCache.
		return doGet(h, url, "adDetail");

	}

	public AQuery rssCateList(Http h) {
		return doGet(h, UrlConfig.rssCateList, "rssCateList");
	}

	public AQuery token(Http h) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("imei", DeviceInfo.getDeviceId());
		map.put("channel", DeviceInfo.getUmengChannel(MainApplication.getInstance()));
		// The token request identifies the device by imei and the install channel.
		return doGet(h, UrlConfig.token, "token", map, true);
	}

	/**
	 * 获取全部分类
	 * @return
	 */
	public AQuery cateTree30(Http h) {
		return doGet(h,UrlConfig.cateTree30,"cateTree30",true);
	}

	/**
	 * 获取单个分类下的精品
	 * @param id 分类ID
	 * @return
	 */
	public AQuery cateTree30S(Http h,String id) {
		// The token is read from SYUserManager and put in as is; unlike srpSubscribe30, a null is
		// not replaced with "".
		String token = SYUserManager.getInstance().getToken();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("id", id);
		return doGet(h,UrlConfig.cateTree30,"cateTree30S",map,true);
	}
	
	/**
	 * @param add 要添加的title：id
	 * @param del 要删除的title：id
	 * @return
	 */
	public AQuery srpSubscribe30(Http h,List add,List del,String tager) {
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SYUserManager.getInstance().getToken();
		if(token == null)
			token = "";
		map.put("token", token);
		Gson gson = new Gson();
		
		try {
			// Gson writes each list as a JSON array string, and a null list sends "". If
			// serialisation throws, the field that failed and any after it stay out of the map,
			// and the post still goes.
			map.put("add", add != null ? gson.toJson(add) : "");
			map.put("del", del != null ? gson.toJson(del):"");
		} catch (Exception e) {
			//添加失败，后续处理
		}
		
		// tager is passed to doPost as the tag.
		return doPost(h,UrlConfig.srpSubscribe30,"srpSubscribe30",map,tager);
	}
	
	/**
	 * 进入企业订阅页面
	 * @return
	 */
	public AQuery entAdd(Http h,String keyword,String id,String tager) {
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SYUserManager.getInstance().getToken();
		if(token == null)
			token = "";
		map.put("token", token);
		// Sends only the token; tager becomes backIdentity in doGet.
		return doGet(h,UrlConfig.entAdd,"entAdd",map,true,tager);
	}

	public AQuery subscribeCheck30(Http h, String keyword, String id, String type) {
		
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SYUserManager.getInstance().getToken();
		if(token == null)
			token = "";
		map.put("token", token);
		map.put("keyword", keyword);
		map.put("id", id);
		map.put("type", type);
		return doGet(h, UrlConfig.subscribeCheck30, "subscribeCheck30",
				map, true);
	}

	/**
	 * 精品搜索
	 * @param h
	 * @param title
	 * @param keyword
	 * @param srpId  clsubid
	 * @return
	 */
	public AQuery homepage30(Http h, String title, String keyword, String srpId,String type) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", title);
		map.put("keyword", keyword);
		map.put("srpId", srpId);
		map.put("type", type);
		return doGet(h, UrlConfig.homepage30, "homepage30", map,true);
	}

	/**
	 * 我的订阅搜索
	 * @param h
	 * @return
	 */
	public AQuery homepage30my(Http h) {

		Map<String, Object> map = new HashMap<String, Object>();
		String token = SYUserManager.getInstance().getToken();
		// A missing or empty token is sent as "". imei is always sent, and channel only when a
		// real token exists.
		boolean existToken = token != null && token.length() != 0;
		if (!existToken) {
			token = "";
		}
		map.put("token", token);
		map.put("imei", DeviceInfo.getDeviceId());
		if (existToken) {
			map.put("channel", DeviceInfo.getUmengChannel(MainApplication.getInstance()));
		}
		return doGet(h, UrlConfig.homepage30My, "homepage30my", map, true);
	}
	
	/**
	 * 搜索页分组接口
	 * @param h
	 * @return
	 */
	public AQuery subscribeGroupHomepage(Http h) {
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SYUserManager.getInstance().getToken();
		if(token == null)
			token = "";
		map.put("token", token);
		return doGet(h, UrlConfig.subscribeGroupHomepage, "subscribeGroupHomepage", map, true);
	}
	
	/**
	 * 订阅分组
	 * @param h
	 * @return
	 */
	public AQuery subscribeGroupList(Http h,String category) {
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SYUserManager.getInstance().getToken();
		if(token == null)
			token = "";
		map.put("token", token);
		map.put("category", category);
		return doGet(h, UrlConfig.subscribeGroupList, "subscribeGroupList", map, true);
	}
	
	/**
	 * 订阅分组
	 * @param h
	 * @return
	 */
	public AQuery subscribeGroupList(Http h,long id, String category) {
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SYUserManager.getInstance().getToken();
		if(token == null)
			token = "";
		map.put("token", token);
		// id is put as a long, and doGet sends its decimal form.
		map.put("id", id);
		map.put("category", category);
		return doGet(h, UrlConfig.subscribeGroupList, "subscribeGroupList", map, true);
	}
	
	/**
	 * 企业订阅
	 * @return
	 */
	public AQuery subscribeAddEntWord(Http h,String token,List<String> keyword,List<String> id,int subType) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("keyword", mkString(keyword));
		map.put("entId", mkString(id));
		// subType is put as an int and sent as its decimal form.
		map.put("subType", subType);
		
		return doGet(h, UrlConfig.subscribeAddEntWord, "subscribeAddEntWord", map,true);
	}
	
	/**
	 * 首页广场
	 * @return
	 */
	public AQuery getPlazaHome(Http h) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Empty map, so only vc is appended to this fixed address.
		return doGet(h, "http://cms.portal.example/app/api/square.ashx", "getPlazaHome", map,true);
	}
	
	/**
	 * 首页广场编辑
	 * @return
	 */
	public AQuery getPlazaData(Http h,String url, Map<String, Object> map) {
		// The caller supplies both the URL and the fields; doGet reads the map without changing
		// it.
		return doGet(h, url, "getPlazaData", map,true);
	}
	
	
	/**
	 * 订阅达人
	 * @return
	 */
	public AQuery getPlazaSubSRP(Http h,String type,String method) {
		Map<String, Object> map = new HashMap<String, Object>();
		// type is fixed at 4, and method names the callback, so different lists can share this
		// request. The token is put as returned, null included.
		map.put("type", 4);
		map.put("dataType", type);
		map.put("token", SYUserManager.getInstance().getToken());
		return doGet(h, "http://cms.portal.example/app/api/list.ashx", method, map,true);
	}

	/**
	 * 推荐分组
	 * @return
	 */
	public AQuery recommentGroup(Http h) {
		// No fields beyond vc, and true for ignoreCache.
		return doGet(h, "http://cms.portal.example/app/api/group.ashx", "recommentGroup",true);
	}
	
	/**
	 * 按页加载搜索结果
	 * @return
	 */
	public AQuery searchResultByPage(Http h,String url,int page ,String tag) {
		if (url != null
				&& url.trim().toLowerCase().startsWith("http")) {
			url += "&page=" + page;
		} else {
			return null;
		}
		// An empty map means only vc follows page; tag goes to doGet as backIdentity.
		return doGet(h, url, "searchResultByPage", new HashMap<String, Object>(), true, tag);
	}

	public AQuery keywordVersion(Http h,String keyword) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("keyword", keyword);
		return doGet(h, UrlConfig.keywordVersion, "keywordVersion", map,true);
	}

	/**
	 * 用户行为量统计
	 * @param h
	 * @param type 上报类型：订阅”、“搜索”、“阅读
	 * @param taget 上报类型为搜索的时候，上报关键词，其他上报ID
	 */
	public AQuery pv(Http h, String type, String taget,String url) {
		Map<String, Object> map = new HashMap<String, Object>();
		String uid = SYUserManager.getInstance().getUserId();
		map.put("type", type);
		// The target goes under the key "taget", and client is fixed to "android".
		map.put("taget", taget);
		map.put("uid", uid);
		map.put("url", url);
		map.put("client", "android");
		// Posted with an empty tag, the same as the four-argument doPost.
		return doPost(h, UrlConfig.pv, "pv", map,"");
	}

	/**
	 * 获取用户积分
	 * @param h
	 * @param username  通行证的帐号
	 * @return
	 */
	public AQuery integral(Http h, String username) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("username", username);
		map.put("appkey", "YOUR_APP_KEY");
		map.put("appid", "YOUR_APP_ID");
		// The target already carries a query. doPost puts every field, including vc, in the body.
		return doPost(h, "http://score.portal.example/index.php?s=userscore/get/", "integral", map);
	}

	/**
	 * 获取开屏广告
	 * @param h
	 * @param size
	 * @return
	 */
	public AQuery splashAd(Http h, String size) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("client", "android");
		map.put("size", size);

		// client is fixed to "android", and size is passed through as given.
		return doGet(h, UrlConfig.splash_ad, "splashAd", map, true);
	}

	/**
	 * 获取验证码
	 * 
	 * @param h
	 * @param phoneNum
	 * @return
	 */
	public AQuery validateCode(Http h, String phoneNum, boolean isRegist) {
		String url;
		if (isRegist) {
			// isRegist picks the register or reset prefix; the phone number is appended without
			// URL encoding.
			url = UrlConfig.code_regist + phoneNum;
		} else {
			url = UrlConfig.code_reset + phoneNum;
		}
		return doGet(h, url, "validateCode", true);
	}

	public AQuery validateCode(Http h, String phoneNum, int eventType) {
		// Always uses the register prefix, with eventType appended after the phone number.
		String url = UrlConfig.code_regist + phoneNum + "&eventType=" + eventType;
		return doGet(h, url, "validateCode", true);
	}

	/**
	 * 修改密码
	 * 
	 * @param h
	 * @param phoneNum
	 * @param pwd
	 * @param validateCode
	 * @return
	 */
	public AQuery updatePwd(Http h, String phoneNum, String pwd,
			String validateCode) {

		// Only pwd passes through encode, so an "&" in the password becomes "%26" and cannot split
		// the query. The phone number and code are appended raw.
		String url = UrlConfig.update_pwd + "mobile=" + phoneNum + "&pwd="
				+ encode(pwd) + "&verifyNum=" + validateCode;
		return doGet(h, url, "updatePwd", true);
	}

	/**
	 * 3.1接口注册
	 * 
	 * @param h
	 * @param account
	 *            账号
	 * @param nick
	 *            昵称
	 * @param password
	 * @param type
	 *            0->mail 1->mobile
	 * @param validateCode
	 *            验证码
	 * @return
	 */
	public AQuery register31(Http h, String account, String nick,
			String password, int type, String validateCode) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("account", account);
		map.put("nick", nick);
		map.put("imei", DeviceInfo.getDeviceId());
		map.put("password", password);
		// type 0 sends "mail", and 1 sends "mobi" plus the validate code. Any other value sends
		// neither type nor code. The reply goes to registerCallback, shared with register.
		if (type == 0) {
			map.put("type", "mail");
		} else if (type == 1) {
			map.put("type", "mobi");
			map.put("validate", validateCode);
		}
		return doGet(h, UrlConfig.register31, "register", map, true);
	}

	/**
	 * 聊吧list
	 * 
	 * @param srpId
	 * @param lastId
	 * @return
	 */
	public AQuery chatRoomList(Http h, String srpId, String lastId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("srpId", srpId);
		map.put("lastId", lastId);
		// Reuses commentListCallback, while the refresh and load-more variants below have their
		// own callbacks.
		return doGet(h, UrlConfig.chatRoomList, "commentList", map, true);
	}

	/**
	 * 下拉刷新聊吧列表
	 * 
	 * @param h
	 * @param srpId
	 * @param lastId
	 * @return
	 */
	public AQuery chatRoomRefreshList(Http h, String srpId, String lastId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("srpId", srpId);
		map.put("lastId", lastId);
		return doGet(h, UrlConfig.chatRoomList, "chatRoomRefreshList", map, true);
	}

	/**
	 * 加载更多聊吧列表
	 * 
	 * @param h
	 * @param srpId
	 * @param lastId
	 * @return
	 */
	public AQuery chatRoomListLoadMore(Http h, String srpId, String lastId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("srpId", srpId);
		map.put("lastId", lastId);
		return doGet(h, UrlConfig.chatRoomList, "chatRoomListLoadMore", map, true);
	}
	
	/**
	 * 添加评论
	 * @param h
	 * @param token
	 * @param keyword
	 * @param url
	 * @param voiceUrl
	 * @param len
	 * @param content
	 * @param replyToId
	 * @param title
	 * @param srpId
	 * @return
	 */
	public AQuery chatRoomAdd(Http h, String token, String keyword, String url, String voiceUrl, int len, String content, long replyToId, String title, String srpId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("keyword", keyword);
		map.put("url", url);
		map.put("voiceUrl", voiceUrl);
		// Same voice-length rule as commentAdd: zero or less puts null.
		map.put("voiceLength", len <= 0 ? null : String.valueOf(len));
		map.put("content", content);
		map.put("replyToId", String.valueOf(replyToId));
		map.put("title", title);
		map.put("srpId", srpId);
		return doPost(h, UrlConfig.chatRoomAdd, "chatRoomAdd", map);
	}
	
	/**
	 * @Description: 查询用户的币数
	 */
	public AQuery getUserCorns(Http h,String uid,String sid, String keyt, String username,String appName,String appVersion,String lat,String lng,String recordid){
		// The fields are packed into one JSON object, which encodeRequest turns into the single
		// info parameter.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid);
			jsonObject.put("sid", sid);
			jsonObject.put("keyt", keyt);
			jsonObject.put("username", username);
			jsonObject.put("appname", appName);
			jsonObject.put("appversion", appVersion);
			jsonObject.put("apptype", "1");
			jsonObject.put("app_owner", TradeUrlConfig.IGID);
			jsonObject.put("lat", lat);
			jsonObject.put("long", lng);
			jsonObject.put("recordid", recordid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", 2);
		map.put("info", encodeRequest(jsonObject));
		// The URL ends with '?', so doGet joins vc with '&' and the query starts "?&vc=". The call
		// passes true for ignoreCache, no backIdentity, and a 4000 ms timeout.
		return doGet(h, "http://slot.portal.example/api/get_user_coins?", "getUserCorns", map,true,null,TIME_OUT);
	}
	
	// Base64 编码后在第10位插入其 MD5 的前10位
	private String encodeRequest(JSONObject jsonObject) {
		String enCodeStr;
		// Example: if t begins "ABCDEFGHIJKL" and m begins "0123456789", the result begins
		// "ABCDEFGHIJ0123456789KL". insert needs t to be at least 10 characters long; the objects
		// built by the three callers each have several keys, so t is much longer.
		String t = Base64Coder.encodeString(jsonObject.toString());
		String m = Md5Util.getMD5Str(t);
		enCodeStr = new StringBuilder(t).insert(10, m.substring(0, 10))
				.toString();
		// Base64 output can contain '+', which is written here as "%2B". doGet's encode then turns
		// '%' into "%25", so after one round of decoding the server sees the text "%2B".
		enCodeStr = enCodeStr.replace("+", "%2B");
		return enCodeStr;
	}
	
	/**
	 * 获取彩金的接口
	 * @param h
	 * @param uid
	 * @param sid
	 * @param bet_num
	 * @param secret_keyt
	 * @param username
	 * @param appName
	 * @param appVersion
	 * @param lat
	 * @param lng
	 * @param sharkFlag
	 * @return
	 */
	public AQuery getLotter(Http h,String uid,String sid, String bet_num, String secret_keyt, String username,
			String appName,String appVersion,String lat,String lng,int sharkFlag){
	
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid);
			jsonObject.put("sid", sid);
			jsonObject.put("bet_num", bet_num);
			jsonObject.put("secret_keyt", secret_keyt);
			jsonObject.put("username", username);
			jsonObject.put("appname", appName);
			jsonObject.put("appversion", appVersion);
			jsonObject.put("apptype", "1");
			jsonObject.put("lat", lat);
			jsonObject.put("long", lng);
			jsonObject.put("app_owner", TradeUrlConfig.IGID);
			// The int sharkFlag is sent under the key "is_shake".
			jsonObject.put("is_shake", sharkFlag);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", 2);
		// Same packing as getUserCorns: type 2 and the encoded info blob.
		map.put("info", encodeRequest(jsonObject));
		return doGet(h, "http://slot.portal.example/api/get_lotter?", "getLotter", map,true,null,TIME_OUT);
	}
	
	/**
	 * 检查是否有彩金的权限的接口
	 * @param h
	 * @param uid
	 * @param sid
	 * @param keyt
	 * @param username
	 * @param record_id
	 * @param appName
	 * @param appVersion
	 * @return
	 */
	public AQuery checkAuth(Http h,String uid,String sid,String keyt,String username,String record_id,String appName,String appVersion) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid);
			jsonObject.put("sid", sid);
			jsonObject.put("keyt", keyt);
			jsonObject.put("username", username);
			jsonObject.put("record_id", record_id);
			jsonObject.put("appname", appName);
			jsonObject.put("appversion", appVersion);
			jsonObject.put("apptype", "1");
			jsonObject.put("app_owner", TradeUrlConfig.IGID);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", 2);
		// Same packing again, sent to the authority-check address with the 4000 ms timeout.
		map.put("info", encodeRequest(jsonObject));
		return doGet(h, "http://slot.portal.example/api/check_authority?", "checkAuth", map,true,null,TIME_OUT);
	}
	


	/**
	 * 朋友圈推荐
	 * @return
	 */
	public AQuery friendCreateList(Http h,String token,String column_type,String lastId,long uid,long count,int status) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("column_type", column_type);
		map.put("lastId", lastId);
		// count is sent only when positive; 0 or below leaves it out.
		if(count>0)
		   map.put("count", count);
		map.put("uid", uid);
		map.put("status", status);
		return doGet(h, UrlConfig.friendCreateList, "friendCreateList", map, true);
	}
	
	/**
	 * 下拉刷新列表
	 * @param h
	 * @param token
	 * @param column_type
	 * @param lastId
	 * @return
	 */
	public AQuery friendCreateListToPullRefresh(Http h, String token,String column_type,String lastId,long uid,int status) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("column_type", column_type);
		p.put("lastId", lastId);
		p.put("uid", uid);
		p.put("status", status);
		// Replies go to the selfCreate list callbacks, so a handler serving both lists receives
		// them in the same callback. The load-more variant below passes false for ignoreCache.
		return doGet(h, UrlConfig.friendCreateList, "selfCreateListToPullRefresh", p, true);
	}
	/**
	 * 加载更多列表
	 * @param h
	 * @param token
	 * @param column_type
	 * @param lastId
	 * @return
	 */
	public AQuery friendCreateListToLoadMore(Http h, String token,String column_type,String lastId,long uid,int status) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("token", token);
		p.put("column_type", column_type);
		p.put("lastId", lastId);
		p.put("uid", uid);
		p.put("status", status);
		return doGet(h, UrlConfig.friendCreateList, "selfCreateListToLoadMore", p, false);
	}

	/**
	 * 积分接口
	 * 
	 * @param h
	 * @return
	 */
	public AQuery userPoint(Http h, String type, String userName) {
		Map<String, Object> map = new HashMap<String, Object>();
		JSONArray json = new JSONArray();//将参数类型设置为数组格式
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("type", type);
			jsonObj.put("systemSign", UserAction.SYSTEMSIGN);
			jsonObj.put("apiKey", UserAction.APIKEY);
			jsonObj.put("userName", userName);
			jsonObj.put("userType", UserAction.USERTYPE);
			jsonObj.put("count", UserAction.COUNT);
		    jsonObj.put("keyword", UserAction.KEYWORD);
		    jsonObj.put("percentage", UserAction.PERCENTAGE);
		    // The server receives an array holding exactly one object.
		    json.put(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The array goes as text in the sData form field, next to the encrypt flag.
		map.put("sData", json.toString());
		map.put("encrypt", UserAction.ENCRYPT);
		return doPost(h, "http://score.portal.example/index.php?s=ScoreApi/addScore", "userPoint", map);
	}
	
	
	public AQuery getNotifitionLog(Http h, Map<String, Object> params){
		// The caller's map goes unchanged to doGet, with false for ignoreCache.
		return doGet(h, UrlConfig.COLLECTLOG, "getNotifitionLog", params);
	}
}
