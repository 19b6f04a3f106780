/*
 * Holds one result row. SearchResult builds its row list from a JSON array with Gson, which fills
 * these private fields by name. The weibo, boZhu and hotTopics keys are not in an ordinary row's
 * JSON, so those fields stay null there. The setters let a screen fill rows it builds itself, such
 * as the rows of a weibo page.
 */
package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.List;

/**
 * One search result or news row: {"id":1,"md5":"..","kid":"..","title":"..","description":"..",
 * "url":"..","date":"1380000000000","source":"..","image":["url"],"keyword":"..","srpId":"..",
 * "pushId":0,"isOriginal":1,"newsLayoutType":0,"userNick":"..","commentCount":0,
 * "favoriteCount":0,"sameAskCount":0,"answerCount":0,"user":{User}}. A weibo search row carries
 * one of weibo, boZhu or hotTopics instead. hasRead is kept on the client.
 */
public class SearchResultItem implements Serializable {
    /**
     * Fixed so that serialized rows still match the class after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String md5;
    private String kid;
    private String title;
    private String description;
    private String url;
    /**
     * date stays the server's text, such as "1380000000000"; nothing here parses it into a number.
     */
    private String date;
    private String source;
    /**
     * Picture addresses are plain strings here, unlike Weibo's list of ImageUrlInfo objects.
     */
    private List<String> image;
    private String keyword;
    private String srpId;
    private long pushId;
    /**
     * Kept as the server's int, such as 1, not turned into a boolean.
     */
    private int isOriginal;
    /**
     * The value 0 matches SearchResult.NEWS_TYPE_NORMAL, a news row without a picture.
     */
    private int newsLayoutType;
    private String userNick;
    /**
     * When these count keys are absent they stay 0, so a zero count cannot be told apart from a
     * missing one.
     */
    private int commentCount;
    private int favoriteCount;
    private int sameAskCount;
    private int answerCount;
    private User user;
    private boolean hasRead;
    private Weibo weibo;
    private BoZhu boZhu;
    private List<HotTopic> hotTopics;

    public long id() { return id; }
    public String md5() { return md5; }
    public String kid() { return kid; }
    public String title() { return title; }
    public void title_$eq(String v) { title = v; }
    public String description() { return description; }
    public void description_$eq(String v) { description = v; }
    public String url() { return url; }
    public void url_$eq(String v) { url = v; }
    public String date() { return date; }
    public void date_$eq(String v) { date = v; }
    public String source() { return source; }
    public void source_$eq(String v) { source = v; }
    public List<String> image() { return image; }
    public void image_$eq(List<String> v) { image = v; }
    public String keyword() { return keyword; }
    public void keyword_$eq(String v) { keyword = v; }
    public String srpId() { return srpId; }
    public void srpId_$eq(String v) { srpId = v; }
    public long pushId() { return pushId; }
    public int isOriginal() { return isOriginal; }
    public int newsLayoutType() { return newsLayoutType; }
    public void newsLayoutType_$eq(int v) { newsLayoutType = v; }
    public String userNick() { return userNick; }
    public int commentCount() { return commentCount; }
    public int favoriteCount() { return favoriteCount; }
    public int sameAskCount() { return sameAskCount; }
    public int answerCount() { return answerCount; }
    public User user() { return user; }
    public boolean hasRead() { return hasRead; }
    public void hasRead_$eq(boolean v) { hasRead = v; }
    public Weibo weibo() { return weibo; }
    public void weibo_$eq(Weibo v) { weibo = v; }
    public BoZhu boZhu() { return boZhu; }
    public void boZhu_$eq(BoZhu v) { boZhu = v; }
    public List<HotTopic> hotTopics() { return hotTopics; }
    public void hotTopics_$eq(List<HotTopic> v) { hotTopics = v; }
}
