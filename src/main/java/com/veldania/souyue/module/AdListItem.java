package com.veldania.souyue.module;

/**
 * One ad row: {"category":1,"title":"..","description":"..","image":"url","url":".."}.
 * category 1 is a picture row, 2 a text row.
 */
public class AdListItem {
    /**
     * 0 when the JSON has no category, which is neither a picture nor a text row.
     */
    private int category;
    private String title;
    private String description;
    private String image;
    private String url;

    public int category() { return category; }
    public String title() { return title; }
    public String description() { return description; }
    public String image() { return image; }
    public String url() { return url; }
}
