package com.veldania.souyue.module;

import java.util.List;

/**
 * A most-shared page on the plaza: {"title":"..","url":"..","source":"..","image":["url"],
 * "shareCount":12}.
 */
public class PlazaShareBean extends PlazaBase {
    public String url;
    public String source;
    public List<String> image;
    /**
     * A number here, unlike the text counts of PlazaSelfCreate; 0 when missing.
     */
    public int shareCount;
}
