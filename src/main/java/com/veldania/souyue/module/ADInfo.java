package com.veldania.souyue.module;

/**
 * An ad a page hands over through its script bridge:
 * {"url":"http://..","download":true,"event":".."}. download true means url is a file to fetch.
 */
public class ADInfo {
    private String url;
    /**
     * false when the JSON has no download key.
     */
    private boolean download;
    private String event;

    public String url() { return url; }
    public boolean download() { return download; }
    public String event() { return event; }
}
