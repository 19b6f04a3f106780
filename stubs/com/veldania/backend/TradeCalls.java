// Stands in for the app's back end: the trade section's calls at TradeUrlConfig's addresses.
package com.veldania.backend;

import static com.veldania.backend.AppCalls.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The trade calls: plain JSON objects, most with their own "code" (200, or 404 with a message for
 * what does not exist), as each caller reads them.
 */
public class TradeCalls {

    private final Store s;
    private final JsonObject trade;
    /** the app's user id (syuid) of each bound trade member, by its vsuid */
    private final Map<String, String> members = new HashMap<String, String>();
    /** "vsuid inquiryId" of each inquiry a member has opened */
    private final List<String> read = new ArrayList<String>();

    TradeCalls(Store store) {
        this.s = store;
        this.trade = store.data.getAsJsonObject("trade");
    }

    /** The news categories: one with the product categories as children. */
    public JsonArray CATEGORY_URL(Req r) {
        JsonArray cates = new JsonArray();
        cates.add(obj("id", "0", "name", "行业资讯", "type", 0, "src", "all", "child", productCates()));
        return cates;
    }

    public JsonObject CATEGORY_PROD_URL(Req r) {
        return obj("cates", productCates());
    }

    private JsonArray productCates() {
        JsonArray cates = new JsonArray();
        for (JsonElement e : trade.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("src", c.get("id").getAsString());
            cates.add(c);
        }
        return cates;
    }

    /**
     * Products of a category (cid, with its sub-categories; all when empty), search word qw and,
     * when given, company igid, page pnum of psize.
     */
    public JsonObject PRODUCTS_URL(Req r) {
        return products(r, r.get("cid"), r.get("qw"));
    }

    /** Products whose title has the word kw. */
    public JsonObject SEARCH_PRODUCT(Req r) {
        return products(r, "", r.get("kw"));
    }

    private JsonObject products(Req r, String cid, String word) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : trade.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("cid").getAsString().startsWith(cid) && p.get("title").getAsString().contains(word)
                    && (r.get("igid").length() == 0 || p.get("igid").getAsString().equals(r.get("igid")))) {
                found.add(p);
            }
        }
        JsonArray page = page(r, found);
        for (JsonElement p : page) {
            p.getAsJsonObject().addProperty("image", productImage(r, p.getAsJsonObject()));
        }
        return obj("totalnum", String.valueOf(found.size()), "products", page);
    }

    /** Copies of page pnum (from 1) of psize (10 when absent) of found. */
    private static JsonArray page(Req r, List<JsonObject> found) {
        int size = (int) Math.max(1, r.num("psize", 10));
        int from = (int) (Math.max(1, r.num("pnum", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < found.size() && page.size() < size; i++) {
            page.add(found.get(i).deepCopy());
        }
        return page;
    }

    private static String productImage(Req r, JsonObject p) {
        return AppCalls.base(r) + "image?name=product" + p.get("id").getAsString();
    }

    /** A product (id) with its pictures. */
    public JsonObject PRODUCT_DETAIL(Req r) {
        JsonObject p = s.first(trade.getAsJsonArray("products"), "id", r.get("id"));
        if (p == null) {
            return obj("code", 404, "msg", "产品不存在");
        }
        JsonObject o = p.deepCopy();
        o.addProperty("code", 200);
        o.addProperty("image", productImage(r, p));
        JsonArray imgs = new JsonArray();
        imgs.add(obj("name", p.get("title").getAsString(), "url", productImage(r, p)));
        o.add("infoImgs", imgs);
        return o;
    }

    /**
     * The news of the categories cid (ids, comma-separated, each also taking its sub-categories;
     * all when empty) whose title has the word kw, page pnum of psize.
     */
    public JsonObject NEWS_LIST(Req r) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : trade.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            boolean inCates = r.get("cid").length() == 0;
            for (String cid : r.get("cid").split(",")) {
                inCates |= cid.length() > 0 && n.get("cid").getAsString().startsWith(cid);
            }
            if (inCates && n.get("tit").getAsString().contains(r.get("kw"))) {
                found.add(n);
            }
        }
        return obj("totalnum", found.size(), "news", page(r, found));
    }

    /** The member classes (companies grouped by what they make: the product categories). */
    public JsonObject RECOMMENDATION_MEMBERS(Req r) {
        JsonArray body = new JsonArray();
        for (JsonElement e : trade.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            body.add(obj("ClassID", c.get("id").getAsString(), "ClassName", c.get("name").getAsString(),
                    "ClubName", c.get("name").getAsString(), "Createtime", "2023-01-01"));
        }
        return obj("body", body);
    }

    /** The companies of a member class (classid), ten a page (pi from 1). */
    public JsonObject RECOMMENDATION_MEMBERS_LIST(Req r) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : trade.getAsJsonArray("companies")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement p : trade.getAsJsonArray("products")) {
                if (p.getAsJsonObject().get("igid").getAsString().equals(c.get("igid").getAsString())
                        && p.getAsJsonObject().get("cid").getAsString().startsWith(r.get("classid")) && !found.contains(c)) {
                    found.add(c);
                }
            }
        }
        JsonArray body = new JsonArray();
        int from = (int) (Math.max(1, r.num("pi", 1)) - 1) * 10;
        for (int i = from; i < found.size() && body.size() < 10; i++) {
            body.add(company(found.get(i)));
        }
        return obj("count", found.size(), "body", body);
    }

    /** A company's page data. */
    public JsonObject COMPANY_INFO(Req r) {
        JsonObject c = s.first(trade.getAsJsonArray("companies"), "igid", r.get("igid"));
        return c == null ? obj("code", 404, "msg", "公司不存在") : company(c);
    }

    private JsonObject company(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.addProperty("code", 200);
        return o;
    }

    /** A trade news entry (id). */
    public JsonObject INFO_URL(Req r) {
        JsonObject n = s.first(trade.getAsJsonArray("news"), "id", r.get("id"));
        if (n == null) {
            return obj("status", "404", "msg", "资讯不存在");
        }
        JsonObject o = n.deepCopy();
        o.addProperty("status", "200");
        o.addProperty("iurl", AppCalls.base(r) + "image?name=tradenews" + n.get("id").getAsString());
        return o;
    }

    /** The shared page of a trade news entry. */
    public String SHARE_URL(Req r) {
        JsonObject n = s.first(trade.getAsJsonArray("news"), "id", r.get("id"));
        if (n == null) {
            return AppCalls.page("资讯不存在", "");
        }
        return AppCalls.page(n.get("tit").getAsString(), n.get("text").getAsString());
    }

    /** The trade home page: the news and the products. */
    public String INDEX_HTML_URL(Req r) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : trade.getAsJsonArray("news")) {
            sb.append("<p><a href=\"").append(AppCalls.base(r)).append("trade/SHARE_URL?id=")
                    .append(e.getAsJsonObject().get("id").getAsString()).append("\">")
                    .append(e.getAsJsonObject().get("tit").getAsString()).append("</a></p>");
        }
        return AppCalls.page("首页", sb.toString() + productList());
    }

    /** The shop page. */
    public String kunMallUrl(Req r) {
        return AppCalls.page("商城", productList());
    }

    private String productList() {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : trade.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            sb.append("<p>").append(p.get("title").getAsString()).append(" ￥").append(p.get("price").getAsString()).append("</p>");
        }
        return sb.toString();
    }

    /** The ads of the trade home's bottom strip. */
    public JsonObject INDEX_AD_URL(Req r) {
        JsonArray body = new JsonArray();
        for (JsonElement e : trade.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject().deepCopy();
            ad.addProperty("image", AppCalls.base(r) + "image?name=tradead" + ad.get("id").getAsString());
            ad.addProperty("url", AppCalls.base(r) + "trade/INDEX_HTML_URL?width=480");
            body.add(ad);
        }
        return obj("head", obj("status", 200), "body", body);
    }

    /** Whether a newer package exists: none newer than the version asked about is offered. */
    public JsonObject NEW_PACKAGE_CHECK(Req r) {
        return obj("code", 200, "url", "", "versionCode", r.get("versionCode"));
    }

    /**
     * Binds the app's user (syuid) to a trade member: answers the member's ids, the same ones on
     * each later call.
     */
    public JsonObject SY_JOIN_HYZG(Req r) {
        String syuid = r.get("syuid");
        if (syuid.length() == 0 || r.get("syuname").length() == 0) {
            return obj("code", "400", "msg", "缺少用户");
        }
        for (Map.Entry<String, String> m : members.entrySet()) {
            if (m.getValue().equals(syuid)) {
                return obj("code", "200", "igid", "9" + m.getKey(), "vsuid", m.getKey());
            }
        }
        String vsuid = String.valueOf(s.newId());
        members.put(vsuid, syuid);
        return obj("code", "200", "igid", "9" + vsuid, "vsuid", vsuid);
    }

    /** Binds on subscribing a keyword (srp): the same binding. */
    public JsonObject SY_SUB_JOIN_HYZG(Req r) {
        if (r.get("srp").length() == 0) {
            return obj("code", "400", "msg", "缺少关键词");
        }
        return SY_JOIN_HYZG(r);
    }

    /** The inquiries the stand-in's members sent to a bound member (uid: its vsuid), unread first. */
    public JsonObject INQUIRY_LIST(Req r) {
        String vsuid = r.get("uid");
        if (!members.containsKey(vsuid)) {
            return obj("code", 404, "msg", "会员不存在");
        }
        JsonArray unread = new JsonArray();
        JsonArray seen = new JsonArray();
        for (JsonElement e : trade.getAsJsonArray("inquiries")) {
            JsonObject q = e.getAsJsonObject();
            boolean isRead = read.contains(vsuid + " " + q.get("id").getAsString());
            JsonObject m = obj("formatMsgId", q.get("id").getAsString(), "receiverUid", vsuid,
                    "publishUid", q.get("igid").getAsString(), "title", q.get("title").getAsString(),
                    "content", q.get("content").getAsString(), "date", q.get("date").getAsString(), "isread", isRead ? 1 : 0);
            (isRead ? seen : unread).add(m);
        }
        unread.addAll(seen);
        JsonArray page = new JsonArray();
        int from = (int) (Math.max(1, r.num("page", 1)) - 1) * 10;
        for (int i = from; i < unread.size() && page.size() < 10; i++) {
            page.add(unread.get(i));
        }
        return obj("code", 200, "lmsgtotal", String.valueOf(unread.size()), "lmsglist", page);
    }

    /** How many inquiries a member (vsuid) has not opened. */
    public JsonObject INQUIRY_UNREAD_COUNT(Req r) {
        String vsuid = r.get("vsuid");
        if (!members.containsKey(vsuid)) {
            return obj("code", 404, "msg", "会员不存在");
        }
        int count = 0;
        for (JsonElement e : trade.getAsJsonArray("inquiries")) {
            count += read.contains(vsuid + " " + e.getAsJsonObject().get("id").getAsString()) ? 0 : 1;
        }
        return obj("code", 200, "count", count);
    }

    /** An inquiry opened by a member (uid: its vsuid, id): marked read. */
    public JsonObject INQUIRY_DETAIL(Req r) {
        JsonObject q = s.first(trade.getAsJsonArray("inquiries"), "id", r.get("id"));
        if (q == null || !members.containsKey(r.get("uid"))) {
            return obj("code", 404, "msg", "询盘不存在");
        }
        if (!read.contains(r.get("uid") + " " + r.get("id"))) {
            read.add(r.get("uid") + " " + r.get("id"));
        }
        JsonObject o = q.deepCopy();
        o.addProperty("code", 200);
        return o;
    }
}
