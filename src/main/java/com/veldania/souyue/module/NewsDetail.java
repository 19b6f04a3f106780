package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.List;

/**
 * A news page: {"srpId":"..","title":"..","urlOrig":"original url"} in the body; the tabs come
 * from "nav" in the head.
 */
public class NewsDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String srpId;
    private String title;
    private String urlOrig;
    /**
     * Not in the body, so parsing leaves it null until nav_$eq copies the head's "nav" in.
     */
    private List<NavigationBar> nav;

    public String srpId() { return srpId; }
    public String title() { return title; }
    public String urlOrig() { return urlOrig; }
    public List<NavigationBar> nav() { return nav; }
    public void nav_$eq(List<NavigationBar> v) { nav = v; }
}
