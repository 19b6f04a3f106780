package com.veldania.souyue.trade.model;

import com.veldania.souyue.trade.util.JSONUtil;

import org.json.JSONObject;

/**
 * A trade news article, the whole answer: {"status":"200","id":"..","tit":"..","ctime":"..",
 * "text":"html","desc":"..","iurl":"cover image url"}; a row of the news list has the same keys.
 */
public class News {
    public String id;
    public String tit;
    public String ctime;
    /**
     * HTML text. The list rows show only tit, desc and ctime.
     */
    public String text;
    public String desc;
    public String iurl;

    public static News newInstance(JSONObject jsonObject) {
        News news = new News();
        JSONUtil.newInstaceFromJson(jsonObject, news);
        return news;
    }
}
