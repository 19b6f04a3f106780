package com.veldania.souyue.ent.http;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.ent.http.async.AsyncHttpResponseHandler;
import com.veldania.souyue.ent.http.async.ObjectHttpListener;
import com.veldania.souyue.ent.model.Card;
import com.veldania.souyue.ent.model.Menu;
import com.veldania.souyue.net.StringTransformer;
import com.veldania.souyue.utils.SYUserManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The enterprise section's calls to its server; each answers {"head":{"code":200},"body":..}.
 */
public class HttpHelper {

	/**
	 * Every call here is this base plus a method name and its query.
	 */
	static final String API = "http://www.ent-portal.example/ent/api/";

	/** The user's member card of the shop; the first call after subscribing issues it (is_new). */
	public static void getCard(long userId, long mallId, ObjectHttpListener<Card> listener) {
		get(API + "getCard?user_id=" + userId + "&mall_id=" + mallId, Card.class, listener);
	}

	/** The shop's menu entries, in the order of its footer. */
	public static void getMenus(long mallId, ObjectHttpListener<Menu> listener) {
		get(API + "getMenus?mall_id=" + mallId, Menu.class, listener);
	}

	/** The user's account balance (fen); the answer's text goes to handler. */
	public static void getUserBalance(AsyncHttpResponseHandler handler) {
		// AQuery finds the callback by its name "answer" on the Text object, so the method must
		// stay public and keep that name.
		new AQuery(MainApplication.getInstance()).transformer(StringTransformer.getInstance()).ajax(
				API + "getUserBalance?user_id=" + SYUserManager.getInstance().getUserId(), String.class,
				new Text(handler), "answer", true);
	}

	/** Hands an answer's text to an AsyncHttpResponseHandler. */
	public static class Text {
		private final AsyncHttpResponseHandler handler;

		Text(AsyncHttpResponseHandler handler) {
			this.handler = handler;
		}

		public void answer(String url, String text, AjaxStatus status) {
			// Only a transport code of 200 reaches handler. Any other answer calls nothing, and
			// the body's head code is not checked.
			if (status.getCode() == 200) {
				handler.onSuccess(text);
			}
		}
	}

	private static <T> void get(String url, Class<T> type, ObjectHttpListener<T> listener) {
		// The callback is looked up by the name "answer" on Answer, as with Text.
		new AQuery(MainApplication.getInstance()).transformer(StringTransformer.getInstance())
				.ajax(url, String.class, new Answer<T>(type, listener), "answer", true);
	}

	/** Hands an answer's body to the listener: an array as a list, anything else as one object. */
	public static class Answer<T> {
		private final Class<T> type;
		private final ObjectHttpListener<T> listener;

		Answer(Class<T> type, ObjectHttpListener<T> listener) {
			this.type = type;
			this.listener = listener;
		}

		public void answer(String url, String text, AjaxStatus status) {
			if (status.getCode() != 200) {
				// On a transport failure, the status message becomes the error and the status
				// error text becomes content.
				listener.onFailure(new IOException(status.getMessage()), status.getError());
				return;
			}
			// Text that is not a JSON object with head.code throws here rather than reaching
			// onFailure.
			JsonObject json = JsonParser.parseString(text).getAsJsonObject();
			int code = json.getAsJsonObject("head").get("code").getAsInt();
			// A 200 transport code with any other head code still fails, with the whole text as
			// content.
			if (code != 200) {
				listener.onFailure(new IOException("head code " + code), text);
				return;
			}
			JsonElement body = json.get("body");
			Gson gson = new Gson();
			// For example, {"body":[{..},{..}]} gives onSuccess(list) with two items, and
			// {"body":{..}} gives onSuccess(object).
			if (body.isJsonArray()) {
				List<T> list = new ArrayList<T>();
				for (JsonElement e : body.getAsJsonArray()) {
					// Each element is parsed on its own as type, because only Class<T> is at hand,
					// not the type of a list of T.
					list.add(gson.fromJson(e, type));
				}
				listener.onSuccess(list);
			} else {
				listener.onSuccess(gson.fromJson(body, type));
			}
		}
	}
}
