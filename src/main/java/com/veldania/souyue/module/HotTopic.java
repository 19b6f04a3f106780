package com.veldania.souyue.module;

import java.io.Serializable;

/** A hot topic of a weibo search: {"title":".."}. */
public class HotTopic implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Filled by Gson from the "title" key; null when the key is missing.
     */
    private String title;

    public String title() { return title; }
}
