package com.veldania.souyue.module;

/** A subscription: {"id":1,"keyword":"..",..}. */
public class SubscribeItem {
    private long id;
    private String keyword;

    public long id() { return id; }
    public String keyword() { return keyword; }
}
