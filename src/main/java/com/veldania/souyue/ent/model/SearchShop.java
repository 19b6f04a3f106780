package com.veldania.souyue.ent.model;

/** A shop to open: its name and shop id. */
public class SearchShop {
    private String name;
    private long sid;

    /**
     * showCommonShopFromSouyue uses this name as the screen's title and keyword.
     */
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setSid(long sid) { this.sid = sid; }
}
