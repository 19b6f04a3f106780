package com.veldania.souyue.module;

/**
 * One pushed message: a system notice {"id":1,"title":"..","content":"..","date":"1700000000000"},
 * or a push another user sent to a keyword the user subscribes to, which also names its sender
 * ("nickname").
 */
public class Notice {
    private String title;
    private String content;
    /**
     * Null for a system notice; only a user's push names a sender.
     */
    private String nickname;
    /**
     * Epoch milliseconds. Gson also reads a quoted number such as "1700000000000" into this long.
     */
    private long date;

    public String title() { return title; }
    public String content() { return content; }
    public String nickname() { return nickname; }
    public long date() { return date; }
}
