package com.veldania.souyue.trade.model;

import com.veldania.souyue.trade.util.JSONUtil;

import org.json.JSONObject;

/** An ad of the trade home strip: {"image":"..","url":"..","event":".."}; an event makes url a download. */
public class TradeAdListItem {
    public String image;
    public String url;
    /**
     * Decides how url is opened: with an event it is a download.
     */
    public String event;

    public static TradeAdListItem newInstanceWithStr(JSONObject jsonObject) {
        TradeAdListItem item = new TradeAdListItem();
        JSONUtil.newInstaceFromJson(jsonObject, item);
        return item;
    }
}
