package com.veldania.souyue.module;

import java.util.List;

/** A page of favourites: the body array, with "hasMore" from the head. */
public class FavoriteList {
    private boolean hasMore;
    private List<Favorite> items;

    public void hasMore_$eq(boolean v) { hasMore = v; }
    public void items_$eq(List<Favorite> v) { items = v; }
}
