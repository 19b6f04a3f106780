/*
 * Describes one tab of a page; SearchResult fills its nav list with these from the response head.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

/** A tab of a search result or news page: {"title":"..","category":"..","url":"..","md5":".."}. */
public class NavigationBar implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String category;
    private String url;
    private String md5;

    public NavigationBar() {
    }

    /**
     * Builds a tab by hand, which leaves category and md5 null; md5 also has no setter to fill it
     * later.
     */
    public NavigationBar(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String title() { return title; }
    public void title_$eq(String v) { title = v; }
    public String category() { return category; }
    public void category_$eq(String v) { category = v; }
    public String url() { return url; }
    public void url_$eq(String v) { url = v; }
    public String md5() { return md5; }
}
