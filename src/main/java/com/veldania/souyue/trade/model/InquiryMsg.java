package com.veldania.souyue.trade.model;

import com.veldania.souyue.trade.util.JSONUtil;

import org.json.JSONObject;

/**
 * An inquiry sent to the user: {"formatMsgId":"..","receiverUid":"..","publishUid":"..",
 * "title":"..","content":"..","date":"..","isread":0}; isread 1 once the user opened it.
 */
public class InquiryMsg {
    public String formatMsgId;
    public String receiverUid;
    public String publishUid;
    public String title;
    public String content;
    public String date;
    /**
     * An int, unlike the other fields: 0 unread, 1 opened.
     */
    public int isread;

    public static InquiryMsg newInstanceWithStr(JSONObject jsonObject) {
        InquiryMsg msg = new InquiryMsg();
        JSONUtil.newInstaceFromJson(jsonObject, msg);
        return msg;
    }
}
