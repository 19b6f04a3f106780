package com.veldania.souyue.enterprise.api;

/**
 * Something shared to friends inside the app: picture, title, text, address, keyword and its
 * search id.
 */
public class InternalShareContent {

    private final String image;
    private final String title;
    private final String content;
    private final String url;
    private final String keyword;
    private final String srpId;

    /**
     * All six values are kept exactly as given and none is checked, so a null is stored as null.
     */
    public InternalShareContent(String image, String title, String content, String url,
            String keyword, String srpId) {
        this.image = image;
        this.title = title;
        this.content = content;
        this.url = url;
        this.keyword = keyword;
        this.srpId = srpId;
    }
}
