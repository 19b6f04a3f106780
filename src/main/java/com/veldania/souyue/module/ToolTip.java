package com.veldania.souyue.module;

import com.google.gson.Gson;
import com.veldania.souyue.net.HttpJsonResponse;

/**
 * A search suggestion, or the answer about one keyword:
 * {"keyword":"..","srpId":"..","url":"..","category":"srp","m":"12","g":"owner","rssImage":"..",
 * "version":"3.0","xiaoqi":false}. category srp and rss have their own page, hot needs the
 * keyword's version first; version "2.5" or xiaoqi open the vertical search.
 */
public class ToolTip {
    private String keyword;
    private String srpId;
    private String url;
    private String category;
    private String m;
    private String g;
    private String rssImage;
    private String version;
    private boolean xiaoqi;
    /**
     * Never parsed from a response; it is only set through srpCate_$eq.
     */
    private String srpCate;

    /**
     * Gson builds suggestions through this empty constructor.
     */
    public ToolTip() {
    }

    /** The keyword-version answer: the body is one ToolTip. */
    public ToolTip(HttpJsonResponse json) {
        // A missing body makes Gson return null, and the next line throws. Only six fields are
        // copied, so m, g, rssImage and srpCate stay null.
        ToolTip t = new Gson().fromJson(json.getBody(), ToolTip.class);
        keyword = t.keyword;
        srpId = t.srpId;
        url = t.url;
        category = t.category;
        version = t.version;
        xiaoqi = t.xiaoqi;
    }

    public String keyword() { return keyword; }
    public void keyword_$eq(String v) { keyword = v; }
    public String srpId() { return srpId; }
    public void srpId_$eq(String v) { srpId = v; }
    public void srpCate_$eq(String v) { srpCate = v; }
    public String url() { return url; }
    public String category() { return category; }
    public String m() { return m; }
    public String g() { return g; }
    public String rssImage() { return rssImage; }
    public String version() { return version; }
    public boolean xiaoqi() { return xiaoqi; }

    /**
     * Exact, case-sensitive matches. A null category makes all three false.
     */
    public boolean isSrp() { return "srp".equals(category); }
    public boolean isRss() { return "rss".equals(category); }
    public boolean isHot() { return "hot".equals(category); }

    /** A hot word that names its search page goes there directly. */
    public boolean isHotSrp() { return srpId != null && srpId.length() > 0; }
}
