package com.veldania.souyue.module;

/** A subscription: {"id":1,"keyword":"..","type":"srp"}; type "srp" is a keyword, "rss" an RSS source. */
public class SubscribeItem {
    /**
     * 0 when missing. type is compared as exact text.
     */
    private long id;
    private String keyword;
    private String type;

    public long id() { return id; }
    public String keyword() { return keyword; }
    public String type() { return type; }
}
