/*
 * Fetches a JSON document by HTTP GET, choosing the host from TradeUrlConfig.IS_FORMAL_ENV and the
 * KW string resource, and caches the body in the static JSON field. getJiFenJsonObj returns null
 * when no network is available, reuses the cache when it is non-empty and parses the text with
 * Gson into JiFenJson. A parse failure clears the cache so that the next call fetches again. The
 * request blocks the calling thread.
 */
package com.veldania.souyue.trade.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.trade.model.JiFenJson;
import com.veldania.souyue.trade.net.TradeUrlConfig;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CheckIsOpen {
	
	public static String JSON = "";
	
	/**
	 * 获取积分是否开启的JSON返回值
	 * @return
	 */
	public static String isOpenJifen(Context context) {
		
		String uri = "";
		
		if(TradeUrlConfig.IS_FORMAL_ENV) {
			uri = "http://www.service.example//space/interface/ydcp_getPics.php?kw="+context.getString(R.string.KW)+"&type=android&ver=3.6";
		} else {
			uri = "http://203.0.113.10/space/interface/ydcp_getPics.php?kw="+context.getString(R.string.KW)+"&type=android&ver=3.6"; 
		}
		HttpGet httpRequest = new HttpGet(uri);
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Only a 200 response updates the cache; any other status or an exception returns an
			// empty string and leaves the earlier cache as it was.
			if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
				JSON = EntityUtils.toString(httpResponse.getEntity());
				return JSON;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static JiFenJson getJiFenJsonObj(Context context) {
		
		if(!Http.isNetworkAvailable()) {
			return null;
		}
		
		String jsonStr = "";
		
		if(TextUtils.isEmpty(JSON)) {
			jsonStr = CheckIsOpen.isOpenJifen(context);
		} else {
			jsonStr = JSON;
		}
		
		Gson gson = new Gson();
		JiFenJson JFJson = null;
		try {
			// An empty fetch result makes Gson return null without throwing, so the method returns
			// null and the cache stays empty.
			JFJson = gson.fromJson(jsonStr, JiFenJson.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
			JSON = "";
		}
		return JFJson;
	}
	
	
}
