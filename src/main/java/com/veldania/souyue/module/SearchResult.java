/*
 * Turns one HttpJsonResponse into a search page. Head fields are read one by one. The body is
 * parsed with Gson either as a list of rows or as a weibo page, chosen by the body's JSON shape.
 * An array body replaces items with the parsed list. An object body leaves items as the empty list
 * and fills the four weibo fields instead. A missing or other body leaves both as initialised.
 * Afterwards the screen may change hasExpired and items.
 */
package com.veldania.souyue.module;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.net.HttpJsonResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of search results. The head describes it: {"code":200,"version":3,"keyword":"..",
 * "srpId":"..","title":"tab title","category":"新闻搜索","md5":"..","kid":"..","hasMore":true,
 * "nav":[NavigationBar,..]}. The body is the rows, [SearchResultItem,..], except for a weibo
 * search, whose body is {"boZhu":{BoZhu},"newWeibo":{Weibo},"hotTopics":[HotTopic,..],
 * "weibo":[Weibo,..]} and which has no rows until the screen builds them.
 */
public class SearchResult {
    /** newsLayoutType of a plain news row, without picture. */
    public static final int NEWS_TYPE_NORMAL = 0;

    private int version;
    private String keyword;
    private String srpId;
    private String title;
    private String category;
    private String md5;
    private String kid;
    private boolean hasMore;
    private boolean hasExpired;
    private List<NavigationBar> nav;
    /**
     * Starts empty so that a weibo page or a missing body still gives a list to iterate rather
     * than null.
     */
    private List<SearchResultItem> items = new ArrayList<SearchResultItem>();
    private BoZhu boZhu;
    private Weibo newWeibo;
    private List<HotTopic> hotTopics;
    private List<Weibo> weibo;

    public SearchResult(HttpJsonResponse json) {
        Gson gson = new Gson();
        JsonObject head = json.getHead();
        // A missing version counts as 0; a present value that is not numeric makes getAsInt throw.
        version = head.has("version") ? head.get("version").getAsInt() : 0;
        keyword = text(head, "keyword");
        srpId = text(head, "srpId");
        title = text(head, "title");
        category = text(head, "category");
        md5 = text(head, "md5");
        kid = text(head, "kid");
        // An absent hasMore means there is no next page.
        hasMore = head.has("hasMore") && head.get("hasMore").getAsBoolean();
        // With no nav key, Gson receives null and returns null, so nav stays null.
        nav = gson.fromJson(head.get("nav"), new TypeToken<List<NavigationBar>>() {
        }.getType());

        JsonElement body = json.getBody();
        if (body != null && body.isJsonArray()) {
            items = gson.fromJson(body, new TypeToken<List<SearchResultItem>>() {
            }.getType());
        } else if (body != null && body.isJsonObject()) {
            // Each key missing from the weibo object leaves its field null.
            JsonObject weiboPage = body.getAsJsonObject();
            boZhu = gson.fromJson(weiboPage.get("boZhu"), BoZhu.class);
            newWeibo = gson.fromJson(weiboPage.get("newWeibo"), Weibo.class);
            hotTopics = gson.fromJson(weiboPage.get("hotTopics"), new TypeToken<List<HotTopic>>() {
            }.getType());
            weibo = gson.fromJson(weiboPage.get("weibo"), new TypeToken<List<Weibo>>() {
            }.getType());
        }
    }

    /**
     * Returns null both for an absent key and for an explicit JSON null; a number primitive such
     * as 5 comes back as "5".
     */
    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public int version() { return version; }
    public String keyword() { return keyword; }
    public String srpId() { return srpId; }
    public String title() { return title; }
    public String category() { return category; }
    public String md5() { return md5; }
    public String kid() { return kid; }
    public boolean hasMore() { return hasMore; }
    public void hasExpired_$eq(boolean v) { hasExpired = v; }
    public List<NavigationBar> nav() { return nav; }
    public List<SearchResultItem> items() { return items; }
    public void items_$eq(List<SearchResultItem> v) { items = v; }
    public BoZhu boZhu() { return boZhu; }
    public Weibo newWeiBo() { return newWeibo; }
    public List<HotTopic> hotTopics() { return hotTopics; }
    public List<Weibo> weibo() { return weibo; }
}
