package com.veldania.souyue.service;

import android.content.Intent;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.upyun.api.Uploader;
import com.upyun.api.utils.UpYunException;
import com.upyun.api.utils.UpYunUtils;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.SelfCreateItem;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.net.JsonTransformer;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.SYUserManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends a user's own post in the background: its pictures still on the phone go to the image store
 * (the same store and names as SelfCreateUploadThread), then the post goes to the back end
 * (selfCreateAdd, or selfCreateUpdate when it has an id); when the back end takes it, the post
 * lists are told to refresh.
 */
public class SelfCreateTask {

    private static final SelfCreateTask INSTANCE = new SelfCreateTask();

    private String uid;

    public static SelfCreateTask getInstance() {
        return INSTANCE;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void sendRequest(final SelfCreateItem sci) {
        new Thread() {
            public void run() {
                send(sci);
            }
        }.start();
    }

    private void send(SelfCreateItem sci) {
        StringBuilder conpic = new StringBuilder();
        for (String pic : sci.conpics()) {
            if (!pic.toLowerCase().startsWith("http")) {
                try {
                    String key = "/selfcreate/" + uid + "/" + System.currentTimeMillis() + ".jpg";
                    String policy = UpYunUtils.makePolicy(key, Uploader.getExpiration(), "souyue-image");
                    pic = "http://souyue-image.b0.upaiyun.com" + Uploader.upload(policy,
                            UpYunUtils.signature(policy), "http://v0.api.upyun.com/souyue-image",
                            new File(pic)) + "!android";
                } catch (UpYunException e) {
                    // The post is not sent without all its pictures.
                    Log.e("SelfCreateTask", e.getMessage());
                    return;
                }
            }
            conpic.append(pic).append(' ');
        }
        List<BasicNameValuePair> p = new ArrayList<BasicNameValuePair>();
        p.add(new BasicNameValuePair("token", SYUserManager.getInstance().getToken()));
        p.add(new BasicNameValuePair("keyword", sci.keyword()));
        p.add(new BasicNameValuePair("srpId", sci.srpId()));
        p.add(new BasicNameValuePair("md5", sci.md5()));
        p.add(new BasicNameValuePair("column_name", sci.column_name()));
        p.add(new BasicNameValuePair("column_type", String.valueOf(sci.column_type())));
        p.add(new BasicNameValuePair("title", sci.title()));
        p.add(new BasicNameValuePair("content", sci.content()));
        p.add(new BasicNameValuePair("conpic", conpic.toString().trim()));
        boolean update = sci.id() != null && sci.id().length() > 0;
        if (update) {
            p.add(new BasicNameValuePair("id", sci.id()));
        }
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("%entity", new UrlEncodedFormEntity(p, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        new AQuery(MainApplication.getInstance()).transformer(JsonTransformer.getInstance()).ajax(
                update ? UrlConfig.selfCreateUpdate : UrlConfig.selfCreateAdd, params,
                HttpJsonResponse.class, this, "sentCallback", true, null);
    }

    public void sentCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        if (json != null && json.isOk()) {
            Intent i = new Intent("action.refresh.selfcreate.listview");
            i.putExtra("ismodify", true);
            MainApplication.getInstance().sendBroadcast(i);
        }
    }
}
