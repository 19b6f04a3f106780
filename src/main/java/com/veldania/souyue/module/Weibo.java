package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.List;

/**
 * A weibo: {"content":"..","url":"..","zsUrl":"..","date":"1380000000000","source":"..",
 * "image":[{"small":"url"}],"category":1}. category 1 opens zsUrl in the reader, 0 opens nothing,
 * any other value the source page.
 */
public class Weibo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private String url;
    private String zsUrl;
    private String date;
    private String source;
    /**
     * A list of picture objects, not plain urls as in SearchResultItem.
     */
    private List<ImageUrlInfo> image;
    /**
     * A missing key gives 0, which opens nothing.
     */
    private int category;

    public String content() { return content; }
    public String url() { return url; }
    public String zsUrl() { return zsUrl; }
    public String date() { return date; }
    public String source() { return source; }
    public List<ImageUrlInfo> image() { return image; }
    public int category() { return category; }
}
