package com.veldania.souyue.module;

import java.util.List;

/** A page of notices: the body array, with "hasMore" from the head. */
public class NoticeList {
    /**
     * Comes from the head, not the body; false until set.
     */
    private boolean hasMore;
    private List<Notice> items;

    public void hasMore_$eq(boolean v) { hasMore = v; }
    public List<Notice> items() { return items; }
    public void items_$eq(List<Notice> v) { items = v; }
}
