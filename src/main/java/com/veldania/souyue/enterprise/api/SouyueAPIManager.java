package com.veldania.souyue.enterprise.api;

import android.app.Activity;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.JsonElement;
import com.veldania.souyue.content.ShareContent;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.utils.SYUserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the enterprise section asks of the app: the user, the subscription to a shop's word, the
 * share menu.
 */
public class SouyueAPIManager {

	public interface OnCheckSubState {
		/** @param bid the subscription's id, 0 when the user has none */
		void onCheckSuccess(Long bid);

		void onCheckError(AjaxStatus as);
	}

	public interface OnSubscribeResult {
		/** @param id the new subscriptions' ids */
		void onSubscribeSuccess(List<String> id, HttpJsonResponse response);

		void onSubscribeError(AjaxStatus as);
	}

	/**
	 * Built when the class loads; every caller shares this one instance.
	 */
	private static final SouyueAPIManager INSTANCE = new SouyueAPIManager();

	public static SouyueAPIManager getInstance() {
		return INSTANCE;
	}

	/** Whether a registered user (not a guest) is logged in. */
	public static boolean isLogin() {
		// Only the exact type "1" counts as logged in. A null or guest type gives false.
		return "1".equals(SYUserManager.getInstance().getUserType());
	}

	public static User getUserInfo() {
		return SYUserManager.getInstance().getUser();
	}

	public static SharePopMenu getShareMenu(Activity activity, ShareContent content) {
		return new SharePopMenu(activity, content);
	}

	public void checkEntWordSubState(String keyword, String mallId, OnCheckSubState callback) {
		// The "business" tag is sent with every check made from here.
		new Http(new CheckAnswer(callback)).subscribeCheck(SYUserManager.getInstance().getToken(),
				keyword, mallId, "business");
	}

	public void subscribeAddEntWord(String keyword, String mallId, OnSubscribeResult callback) {
		// The keyword and mallId travel as one-element lists, paired by index. The 4 is passed as
		// it stands.
		new Http(new SubscribeAnswer(callback)).subscribeAddEntWord(SYUserManager.getInstance()
				.getToken(), Arrays.asList(keyword), Arrays.asList(mallId), 4);
	}

	/** Http's listener for the check; public, as Http finds its methods by reflection. */
	public static class CheckAnswer implements IHttpListener {
		private final OnCheckSubState callback;

		CheckAnswer(OnCheckSubState callback) {
			this.callback = callback;
		}

		/**
		 * Http calls this by its name, so renaming it means the check's answer never arrives.
		 */
		public void subscribeCheckSuccess(Long bid) {
			callback.onCheckSuccess(bid);
		}

		@Override
		public void onHttpError(String methodName, AjaxStatus as) {
			callback.onCheckError(as);
		}
	}

	/** Http's listener for the subscription. */
	public static class SubscribeAnswer implements IHttpListener {
		private final OnSubscribeResult callback;

		SubscribeAnswer(OnSubscribeResult callback) {
			this.callback = callback;
		}

		/**
		 * Named after the request so that Http finds it. Every body element is read as a string.
		 */
		public void subscribeAddEntWordSuccess(HttpJsonResponse json) {
			List<String> ids = new ArrayList<String>();
			// An empty body still reports success, with an empty id list.
			for (JsonElement id : json.getBodyArray()) {
				ids.add(id.getAsString());
			}
			callback.onSubscribeSuccess(ids, json);
		}

		@Override
		public void onHttpError(String methodName, AjaxStatus as) {
			callback.onSubscribeError(as);
		}
	}
}
