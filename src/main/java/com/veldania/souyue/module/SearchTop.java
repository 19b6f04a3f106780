package com.veldania.souyue.module;

/** A hot search word: {"keyword":"..","srpId":".."}. */
public class SearchTop {
    private String keyword;
    /**
     * Gson fills both fields from the keys of the same name; a missing key leaves null.
     */
    private String srpId;

    public String keyword() { return keyword; }
    public String srpId() { return srpId; }
}
