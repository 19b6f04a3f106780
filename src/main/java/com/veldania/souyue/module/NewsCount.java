package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * The user's standing on a news page: {"newsId":9,"hasFavorited":false,"hasUp":false,
 * "upCount":3,"commentsCount":2}. newsId 0 means the server does not know the page yet.
 */
public class NewsCount implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A missing key leaves 0, which reads the same as a page the server does not know.
     */
    private long newsId;
    private boolean hasFavorited;
    private boolean hasUp;
    /**
     * Both counts default to 0 when their keys are missing.
     */
    private int upCount;
    private int commentsCount;

    public long newsId() { return newsId; }
    public void newsId_$eq(long v) { newsId = v; }
    public boolean hasFavorited() { return hasFavorited; }
    public void hasFavorited_$eq(boolean v) { hasFavorited = v; }
    public boolean hasUp() { return hasUp; }
    public void hasUp_$eq(boolean v) { hasUp = v; }
    public int upCount() { return upCount; }
    public void upCount_$eq(int v) { upCount = v; }
    public int commentsCount() { return commentsCount; }
}
