package com.veldania.souyue.trade.model;

import com.veldania.souyue.trade.util.JSONUtil;

import org.json.JSONObject;

/**
 * A trade news article, the whole answer: {"status":"200","tit":"..","ctime":"..","text":"html",
 * "desc":"..","iurl":"cover image url"}.
 */
public class News {
    public String tit;
    public String ctime;
    public String text;
    public String desc;
    public String iurl;

    public static News newInstance(JSONObject jsonObject) {
        News news = new News();
        JSONUtil.newInstaceFromJson(jsonObject, news);
        return news;
    }
}
