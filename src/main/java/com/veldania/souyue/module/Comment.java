/*
 * Holds one comment exactly as Gson reads it from the JSON field names. Its accessors only return
 * the stored values.
 */
package com.veldania.souyue.module;

/**
 * A comment: {"id":57,"title":"news title","keyword":"..","srpId":"..","url":"news url",
 * "date":1380000000000,"nickname":"writer","content":"text"}.
 */
public class Comment {
    /**
     * A missing "id" leaves 0, which is Gson's default for an absent long.
     */
    private long id;
    private String title;
    private String keyword;
    private String srpId;
    private String url;
    /**
     * Kept as the raw number from the JSON, for example 1380000000000, with no conversion.
     */
    private long date;
    private String nickname;
    private String content;

    public long id() { return id; }
    public String title() { return title; }
    public String keyword() { return keyword; }
    public String srpId() { return srpId; }
    public String url() { return url; }
    public long date() { return date; }
    public String nickname() { return nickname; }
    public String content() { return content; }
}
