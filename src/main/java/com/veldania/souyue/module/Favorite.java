/*
 * Holds one favourite as Gson fills it from the JSON names. All five accessors only read.
 */
package com.veldania.souyue.module;

/** One favourite in the favourite list body: {"id":..,"title":"..","url":"..","keyword":"..","srpId":".."}. */
public class Favorite {
    /**
     * An absent id stays 0.
     */
    private long id;
    private String title;
    private String url;
    private String keyword;
    private String srpId;

    public long id() { return id; }
    public String title() { return title; }
    public String url() { return url; }
    public String keyword() { return keyword; }
    public String srpId() { return srpId; }
}
