package com.veldania.souyue.module;

import java.util.List;

/** A page of favourites: the body array, with "hasMore" from the head. */
public class FavoriteList {
    /**
     * Filled by the setters after parsing; false and null until then.
     */
    private boolean hasMore;
    private List<Favorite> items;

    public boolean hasMore() { return hasMore; }
    public void hasMore_$eq(boolean v) { hasMore = v; }
    public List<Favorite> items() { return items; }
    public void items_$eq(List<Favorite> v) { items = v; }
}
