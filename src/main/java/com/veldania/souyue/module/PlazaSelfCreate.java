package com.veldania.souyue.module;

import java.util.List;

/**
 * A user's own post on the plaza: {"title":"..","content":"..","userNick":"..",
 * "date":"1380000000000","image":["url"],"upCount":"3","commentCount":"2"}.
 */
public class PlazaSelfCreate extends PlazaBase {
    public String content;
    public String userNick;
    /**
     * Epoch milliseconds kept as text; upCount and commentCount are text as well.
     */
    public String date;
    public List<String> image;
    public String upCount;
    public String commentCount;
}
