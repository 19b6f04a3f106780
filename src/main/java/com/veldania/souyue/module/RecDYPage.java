package com.veldania.souyue.module;

/** A recommended subscription group: {"id":1,"title":"..","keywords":[..]}. */
public class RecDYPage {
    /**
     * Gson fills only id and title; it skips the "keywords" array.
     */
    private long id;
    private String title;

    public long id() { return id; }
    public String title() { return title; }
}
