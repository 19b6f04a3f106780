/*
 * Holds one left-menu entry and sorts it into a kind by comparing its category string with the
 * names of the CATEGORY constants. Each is* check calls equals on the constant's name(), so a null
 * or unknown category answers false instead of throwing. Only category, title and url have
 * setters; keyword, srpId, subscribeType and entId can only be read once the entry exists.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * An entry of the left menu: {"category":"group","title":"..","keyword":"..","srpId":"..",
 * "url":"..","subscribeType":4,"entId":".."}. category is one of {@link CATEGORY}'s names.
 */
public class HomePageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The kinds of menu entry; the server's category strings are these names. */
    public enum CATEGORY {
        system, group, rss, srp, im, selfCreate, business, square, discount, mall, app, url,
        slotMachine, cma, trade, contact_us, favorite
    }

    private String category;
    private String title;
    private String keyword;
    private String srpId;
    private String url;
    private int subscribeType;
    private String entId;

    public String category() { return category; }
    public void category_$eq(String v) { category = v; }
    public String title() { return title; }
    public void title_$eq(String v) { title = v; }
    public String url() { return url; }
    public void url_$eq(String v) { url = v; }
    public String keyword() { return keyword; }
    public String srpId() { return srpId; }
    public int subscribeType() { return subscribeType; }
    public String entId() { return entId; }

    /**
     * Matching is exact and case-sensitive, so a category of "System" or "GROUP" counts as none of
     * these kinds.
     */
    public boolean isSystem() { return CATEGORY.system.name().equals(category); }
    public boolean isGroup() { return CATEGORY.group.name().equals(category); }
    public boolean isRss() { return CATEGORY.rss.name().equals(category); }
    public boolean isBusiness() { return CATEGORY.business.name().equals(category); }
}
