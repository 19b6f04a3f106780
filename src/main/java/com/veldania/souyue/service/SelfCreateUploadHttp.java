/*
 * Sends a user's own post to the back end as a UTF-8 form POST and reports the outcome as a
 * boolean. addSelfCreate and updateSelfCreate build the same nine fields through params, with
 * update adding the post's id, and both go through post. post blocks the calling thread until the
 * answer arrives.
 */
package com.veldania.souyue.service;

import android.util.Log;

import com.google.gson.JsonParser;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.net.UrlConfig;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a user's own post to the back end and waits for the answer (SelfCreateUploadThread's
 * worker calls it); true when the back end took it.
 */
public class SelfCreateUploadHttp {

    public static boolean addSelfCreate(String token, String keyword, String srpId, String md5,
            String columnName, String columnType, String title, String content, String conpic) {
        return post(UrlConfig.selfCreateAdd, params(token, keyword, srpId, md5, columnName, columnType, title,
                content, conpic));
    }

    public static boolean updateSelfCreate(String token, String keyword, String srpId, String md5,
            String columnName, String columnType, String title, String content, String conpic, String id) {
        List<BasicNameValuePair> p = params(token, keyword, srpId, md5, columnName, columnType, title, content,
                conpic);
        // The id names which post the back end replaces, and it goes after the nine shared fields.
        p.add(new BasicNameValuePair("id", id));
        return post(UrlConfig.selfCreateUpdate, p);
    }

    private static List<BasicNameValuePair> params(String token, String keyword, String srpId, String md5,
            String columnName, String columnType, String title, String content, String conpic) {
        // A fresh list is built on each call, so updateSelfCreate can append to it without
        // affecting other calls.
        List<BasicNameValuePair> p = new ArrayList<BasicNameValuePair>();
        p.add(new BasicNameValuePair("token", token));
        p.add(new BasicNameValuePair("keyword", keyword));
        p.add(new BasicNameValuePair("srpId", srpId));
        p.add(new BasicNameValuePair("md5", md5));
        p.add(new BasicNameValuePair("column_name", columnName));
        p.add(new BasicNameValuePair("column_type", columnType));
        p.add(new BasicNameValuePair("title", title));
        p.add(new BasicNameValuePair("content", content));
        p.add(new BasicNameValuePair("conpic", conpic));
        return p;
    }

    private static boolean post(String url, List<BasicNameValuePair> params) {
        try {
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = new DefaultHttpClient().execute(post);
            // Success needs both status 200 and a body that parses as a JSON object for which
            // HttpJsonResponse.isOk() returns true; a non-200 status short-circuits, so the body
            // is never read.
            return response.getStatusLine().getStatusCode() == 200 && new HttpJsonResponse(JsonParser
                    .parseString(EntityUtils.toString(response.getEntity(), "UTF-8")).getAsJsonObject()).isOk();
        } catch (Exception e) {
            // Any exception, whether from the network, the encoding or a body that is not a JSON
            // object, is logged and turned into false, so callers cannot tell it apart from a
            // refusal by the back end.
            Log.e("SelfCreateUploadHttp", String.valueOf(e));
            return false;
        }
    }
}
