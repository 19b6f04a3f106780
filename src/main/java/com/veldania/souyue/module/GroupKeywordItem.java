/*
 * Holds one keyword entry read from JSON. It is Serializable with a fixed serialVersionUID, so it
 * can be written as a Java serialized object.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

/** A keyword of a group or system channel: {"keyword":"..","srpId":"..","title":"..","url":".."}. */
public class GroupKeywordItem implements Serializable {
    /**
     * The value is fixed, so serialized copies stay readable while the fields keep compatible
     * types.
     */
    private static final long serialVersionUID = 1L;

    private String keyword;
    private String srpId;
    private String title;
    private String url;

    public String keyword() { return keyword; }
    public String srpId() { return srpId; }
    public String title() { return title; }
    public String url() { return url; }
}
