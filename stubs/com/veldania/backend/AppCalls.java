// Stands in for the app's back end: the calls at UrlConfig's addresses, one method per address.
package com.veldania.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.veldania.backend.BackendServer.Refusal;
import com.veldania.backend.BackendServer.Req;
import com.veldania.backend.Store.Account;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's calls. Each answers {"head":{"code":200,...},"body":...}; lists page by "lastId"
 * (items after that id) or "start" (an offset), PAGE items at a time, with "hasMore" in the head.
 */
public class AppCalls {

    static final int PAGE = 10;
    private final Store s;

    AppCalls(Store store) {
        this.s = store;
    }

    // ---- accounts ----

    /** A guest account for this device. */
    public JsonObject token(Req r) {
        return ok(s.add("0", "", "", "").json());
    }

    public JsonObject login(Req r) {
        Account a = s.named("userName", r.need("name", "请输入用户名"));
        if (a == null) {
            a = s.named("nick", r.get("name"));
        }
        if (a == null || !a.password.equals(r.get("password"))) {
            throw new Refusal(600, "用户名或密码错误");
        }
        return ok(a.json());
    }

    /** Sign-in through another site: the account kept for that site's uid, made on first use. */
    public JsonObject loginSns(Req r) {
        String name = "<<uid:" + r.need("uid", "缺少用户标识") + "@" + r.get("type") + ">>";
        Account a = s.named("userName", name);
        if (a == null) {
            a = s.add("1", name, r.get("nick"), s.newToken());
            a.image = r.get("image");
        }
        return ok(a.json());
    }

    public JsonObject register(Req r) {
        String name = r.need("name", "请输入用户名");
        free("userName", name, "用户名已被注册");
        free("nick", r.need("nick", "请输入昵称"), "昵称已被使用");
        Account a = s.add("1", name, r.get("nick"), r.need("password", "请输入密码"));
        a.email = r.get("email");
        return ok(a.json());
    }

    /** Registers a phone number (type "mobi", with the code sent to it) or an e-mail address. */
    public JsonObject register31(Req r) {
        String account = r.need("account", "请输入手机号");
        if ("mobi".equals(r.get("type"))) {
            String code = s.codes.get(account);
            if (code == null || !code.equals(r.get("validate"))) {
                throw new Refusal(600, "验证码错误");
            }
        }
        free("userName", account, "该帐号已注册");
        free("nick", r.need("nick", "请输入昵称"), "昵称已被使用");
        Account a = s.add("1", account, r.get("nick"), r.need("password", "请输入密码"));
        if (!"mobi".equals(r.get("type"))) {
            a.email = account;
        }
        s.codes.remove(account);
        return ok(a.json());
    }

    /** Whether a nick, name or e-mail address is still free (600 when taken). */
    public JsonObject registerValidate(Req r) {
        for (String field : new String[] { "nick", "name", "email" }) {
            if (r.p.containsKey(field)) {
                free("name".equals(field) ? "userName" : field, r.get(field), "已被注册");
            }
        }
        return ok(new JsonPrimitive("ok"));
    }

    /** "Sends" a code to a phone to register it (eventType other than 1: the number must be new). */
    public JsonObject code_regist(Req r) {
        String phone = r.need("mobile", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal(600, "手机号格式不正确");
        }
        if (r.num("eventType", 0) != 1 && s.named("userName", phone) != null) {
            throw new Refusal(600, "该手机号已注册");
        }
        return sendCode(phone);
    }

    /** "Sends" a code to a registered phone to reset its password. */
    public JsonObject code_reset(Req r) {
        String phone = r.need("mobile", "请输入手机号");
        if (s.named("userName", phone) == null) {
            throw new Refusal(600, "该手机号未注册");
        }
        return sendCode(phone);
    }

    public JsonObject update_pwd(Req r) {
        String phone = r.need("mobile", "请输入手机号");
        Account a = s.named("userName", phone);
        String code = s.codes.get(phone);
        if (a == null || code == null || !code.equals(r.get("verifyNum"))) {
            throw new Refusal(600, "验证码错误");
        }
        a.password = r.need("pwd", "请输入密码");
        s.codes.remove(phone);
        return ok(new JsonPrimitive("密码已修改"));
    }

    public JsonObject forgotPsw(Req r) {
        if (s.named("email", r.need("email", "请输入邮箱")) == null) {
            throw new Refusal(600, "该邮箱未注册");
        }
        return ok(new JsonPrimitive("重置密码的邮件已发送"));
    }

    /** A new head image and/or nick; a nick another user has is refused with 603. */
    public JsonObject updateProfile(Req r) {
        Account a = user(r);
        if (r.get("nick").length() > 0) {
            Account other = s.named("nick", r.get("nick"));
            if (other != null && other != a) {
                throw new Refusal(603, "昵称已被使用");
            }
            a.nick = r.get("nick");
        }
        if (r.get("image").length() > 0) {
            a.image = r.get("image");
        }
        return ok(a.json());
    }

    /** Keeps the push client id of the user. */
    public JsonObject updateClientId(Req r) {
        for (Account a : s.accounts) {
            if (String.valueOf(a.userId).equals(r.get("uid"))) {
                a.clientId = "delete".equals(r.get("method")) ? "" : r.get("clientId");
            }
        }
        return ok(new JsonPrimitive("ok"));
    }

    // ---- search and hot words ----

    public JsonObject searchTop(Req r) {
        JsonArray body = new JsonArray();
        for (JsonElement w : s.list("hotWords")) {
            JsonObject k = s.first(s.list("keywords"), "keyword", w.getAsString());
            body.add(obj("keyword", w.getAsString(), "srpId", k == null ? "" : k.get("srpId").getAsString()));
        }
        return ok(body);
    }

    /** Suggestions: the keywords and RSS sources that contain what was typed. */
    public JsonObject tooltip(Req r) {
        String typed = r.get("keyword");
        JsonArray body = new JsonArray();
        if (typed.length() > 0) {
            for (JsonElement e : s.list("keywords")) {
                JsonObject k = e.getAsJsonObject();
                if (k.get("keyword").getAsString().contains(typed)) {
                    body.add(keywordTip(r, k));
                }
            }
            for (JsonElement e : s.list("rss")) {
                JsonObject rss = e.getAsJsonObject();
                if (rss.get("title").getAsString().contains(typed)) {
                    body.add(obj("keyword", rss.get("title").getAsString(), "srpId", rss.get("srpId").getAsString(),
                            "category", "rss", "rssImage", base(r) + "image?name=rss" + rss.get("id").getAsString(),
                            "version", "3.0"));
                }
            }
        }
        return ok(body);
    }

    /** The page version of a keyword: where its result page is. */
    public JsonObject keywordVersion(Req r) {
        String word = r.need("keyword", "请输入关键词");
        JsonObject k = s.first(s.list("keywords"), "keyword", word);
        return ok(keywordTip(r, k != null ? k : obj("keyword", word, "srpId", "", "category", "srp", "g", "")));
    }

    private JsonObject keywordTip(Req r, JsonObject k) {
        String word = k.get("keyword").getAsString();
        int hits = newsOf(word, "").size();
        return obj("keyword", word, "srpId", k.get("srpId").getAsString(), "category", k.get("category").getAsString(),
                "g", k.get("g").getAsString(), "m", hits > 0 ? String.valueOf(hits) : "", "version", "3.0",
                "xiaoqi", false, "url", searchUrl(r, word, k.get("srpId").getAsString(), ""));
    }

    /**
     * A keyword's results: its news of one type (the nav tab; the first tab when none), paged by
     * start or lastId; the Q&A tab also lists the questions asked about it. The head names the
     * keyword, its tabs (nav) and whether more follow.
     */
    public JsonObject searchResult(Req r) {
        String word = r.need("keyword", "请输入关键词");
        JsonObject k = s.first(s.list("keywords"), "keyword", word);
        String srpId = k != null ? k.get("srpId").getAsString() : r.get("srpId");
        JsonArray navs = s.list("navs");
        String type = r.get("type").length() > 0 ? r.get("type") : navs.get(0).getAsJsonObject().get("type").getAsString();
        JsonObject tab = s.first(navs, "type", type);
        if (tab == null) {
            throw new Refusal(600, "没有这个分类");
        }
        JsonArray nav = new JsonArray();
        for (JsonElement e : navs) {
            JsonObject n = e.getAsJsonObject();
            if (n.has("keyword") && !n.get("keyword").getAsString().equals(word)) {
                continue; // a tab of another keyword alone
            }
            nav.add(obj("title", n.get("title").getAsString(), "category", n.get("category").getAsString(),
                    "url", searchUrl(r, word, srpId, n.get("type").getAsString())));
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject n : newsOf(word, type)) {
            found.add(newsItem(r, n));
        }
        Account me = s.account(r.get("token"));
        if ("share".equals(type) && me != null) {
            // The signed-in user's shares; an address without a token (a folder's tab) lists none.
            for (JsonObject shared : s.shares) {
                if (shared.get("userId").getAsLong() == me.userId) {
                    found.add(shared);
                }
            }
        }
        if ("qa".equals(type)) {
            for (JsonObject q : s.questions) {
                if (q.get("srpId").getAsString().equals(srpId)) {
                    // The Q&A row shows the question as its description and who asked it as its user.
                    found.add(obj("id", q.get("id").getAsLong(), "title", q.get("content").getAsString(),
                            "description", q.get("content").getAsString(), "user", obj("name", q.get("nickname").getAsString()),
                            "kid", srpId, "md5", OtherCalls.md5(word), "keyword", word, "srpId", srpId,
                            "userNick", q.get("nickname").getAsString(), "date", q.get("date").getAsString(),
                            "answerCount", q.getAsJsonArray("answers").size(), "sameAskCount", q.get("sameAsk").getAsInt()));
                }
            }
        }
        JsonArray items = new JsonArray();
        int start = (int) r.num("start", 0);
        long lastId = r.num("lastId", 0);
        int after = 0;
        for (JsonObject item : found) {
            if (start-- <= 0 && item.get("id").getAsLong() > lastId) {
                if (items.size() < PAGE) {
                    items.add(item);
                } else {
                    after++;
                }
            }
        }
        JsonObject json = list(items, after > 0);
        JsonObject head = json.getAsJsonObject("head");
        head.addProperty("version", 3);
        head.addProperty("keyword", word);
        head.addProperty("srpId", srpId);
        head.addProperty("kid", srpId);
        head.addProperty("md5", OtherCalls.md5(word));
        head.addProperty("title", tab.get("title").getAsString());
        head.addProperty("category", tab.get("category").getAsString());
        head.add("nav", nav);
        return json;
    }

    private String searchUrl(Req r, String word, String srpId, String type) {
        return base(r) + "searchResult?keyword=" + enc(word) + "&srpId=" + srpId + (type.length() > 0 ? "&type=" + type : "");
    }

    /** The news of a keyword ("" for all), of one type ("" for all). */
    private List<JsonObject> newsOf(String word, String type) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("news")) {
            JsonObject n = e.getAsJsonObject();
            boolean about = word.length() == 0 || n.get("keyword").getAsString().equals(word)
                    || n.get("title").getAsString().contains(word);
            if (about && (type.length() == 0 || n.get("type").getAsString().equals(type))) {
                found.add(n);
            }
        }
        return found;
    }

    /** A news entry as a result item. */
    private JsonObject newsItem(Req r, JsonObject n) {
        JsonArray image = new JsonArray();
        image.add(base(r) + "image?name=news" + n.get("id").getAsString());
        JsonObject item = obj("id", n.get("id").getAsLong(), "title", n.get("title").getAsString(),
                "description", n.get("description").getAsString(), "source", n.get("source").getAsString(),
                "date", n.get("date").getAsString(), "keyword", n.get("keyword").getAsString(),
                "srpId", n.get("srpId").getAsString(), "url", newsUrl(r, n), "category", n.get("type").getAsString());
        item.add("image", image);
        return item;
    }

    private String newsUrl(Req r, JsonObject n) {
        return base(r) + "news?id=" + n.get("id").getAsString();
    }

    /** The news entry that an address (or push id) names, or null. */
    private JsonObject newsAt(String url) {
        int at = url.indexOf("news?id=");
        return at < 0 ? null : s.first(s.list("news"), "id", url.substring(at + 8).replaceAll("\\D.*", ""));
    }

    // ---- the home screen's menu and subscriptions ----

    /** The left menu: the data file's entries, the group ones pointing at their keyword lists. */
    public JsonObject homepage30(Req r) {
        JsonArray body = new JsonArray();
        for (JsonElement e : s.list("homepage")) {
            body.add(menuItem(r, e.getAsJsonObject()));
        }
        return ok(body);
    }

    public JsonObject homepage21(Req r) {
        return homepage30My(r);
    }

    public JsonObject subscribeListMy(Req r) {
        return homepage30My(r);
    }

    /**
     * The user's own subscriptions as menu items (groups, then keywords and RSS sources outside a
     * group); without a token a guest account is made and named in the body.
     */
    public JsonObject homepage30My(Req r) {
        JsonObject body = new JsonObject();
        Account a = r.get("token").length() == 0 ? null : user(r);
        if (a == null) {
            a = s.add("0", "", "", "");
            body.addProperty("guestToken", a.token);
            body.addProperty("guestId", a.userId);
        }
        JsonArray items = new JsonArray();
        for (JsonObject g : mine(s.groups, a)) {
            items.add(obj("id", g.get("id").getAsLong(), "category", "group", "title", g.get("name").getAsString(),
                    "url", base(r) + "groupKeywords?id=" + g.get("id").getAsLong() + "&token=" + a.token));
        }
        for (JsonObject sub : mine(s.subscriptions, a)) {
            if (sub.get("groupId").getAsLong() == 0) {
                JsonObject item = sub.deepCopy();
                item.addProperty("title", sub.get("keyword").getAsString());
                item.addProperty("category", sub.get("type").getAsString());
                item.addProperty("url", "rss".equals(sub.get("type").getAsString())
                        ? base(r) + "rssFeed?id=" + sub.get("rssId").getAsString()
                        : searchUrl(r, sub.get("keyword").getAsString(), sub.get("srpId").getAsString(), ""));
                items.add(item);
            }
        }
        body.add("item", items);
        return ok(body);
    }

    /** A menu entry with the data file's fields; a group or system entry points at its keyword list, a relative url here. */
    private JsonObject menuItem(Req r, JsonObject e) {
        JsonObject item = e.deepCopy();
        item.remove("keywords");
        String url = e.has("url") ? e.get("url").getAsString() : "";
        if ("group".equals(e.get("category").getAsString())) {
            url = base(r) + "groupKeywords?menu=" + e.get("id").getAsLong();
        } else if ("system".equals(e.get("category").getAsString())) {
            url = base(r) + "sysRecomentsOfMy?menu=" + e.get("id").getAsLong();
        } else if (url.length() > 0 && !url.startsWith("http")) {
            url = base(r) + url;
        }
        item.addProperty("url", url);
        return item;
    }

    /**
     * The keywords of a menu group of the data file (menu=id) or of a user's own group (id=...):
     * one tab each.
     */
    public JsonObject groupKeywords(Req r) {
        JsonArray body = new JsonArray();
        if (r.p.containsKey("menu")) {
            JsonObject menu = s.first(s.list("homepage"), "id", r.get("menu"));
            if (menu == null || !menu.has("keywords")) {
                throw new Refusal(600, "没有这个分组");
            }
            for (JsonElement id : menu.getAsJsonArray("keywords")) {
                JsonObject k = s.first(s.list("keywords"), "srpId", id.getAsString());
                body.add(keywordItem(r, k.get("keyword").getAsString(), k.get("srpId").getAsString()));
            }
        } else {
            Account a = user(r);
            group(a, r.num("id", 0));
            for (JsonObject sub : mine(s.subscriptions, a)) {
                if (sub.get("groupId").getAsLong() == r.num("id", 0)) {
                    body.add(keywordItem(r, sub.get("keyword").getAsString(), sub.get("srpId").getAsString()));
                }
            }
        }
        return ok(body);
    }

    /** What the stand-in recommends: every keyword of the data file, as one tab each. */
    public JsonObject sysRecomentsOfMy(Req r) {
        JsonArray body = new JsonArray();
        for (JsonElement e : s.list("keywords")) {
            JsonObject k = e.getAsJsonObject();
            body.add(keywordItem(r, k.get("keyword").getAsString(), k.get("srpId").getAsString()));
        }
        return ok(body);
    }

    private JsonObject keywordItem(Req r, String word, String srpId) {
        return obj("keyword", word, "srpId", srpId, "title", word, "url", searchUrl(r, word, srpId, ""));
    }

    /**
     * Subscribes keywords (type srp, into the user's group named groupName when given, made when
     * there is none), RSS sources or a group.
     */
    public JsonObject subscribeAdd(Req r) {
        Account a = user(r);
        unsubscribe(a, r.get("delete"));
        String type = r.get("type");
        JsonArray added = new JsonArray();
        if ("srp".equals(type)) {
            long groupId = 0;
            if (r.get("groupName").length() > 0) {
                for (JsonObject g : mine(s.groups, a)) {
                    if (g.get("name").getAsString().equals(r.get("groupName"))) {
                        groupId = g.get("id").getAsLong();
                    }
                }
                if (groupId == 0) {
                    groupId = addGroup(a, r.get("groupName")).get("id").getAsLong();
                }
            }
            List<String> srpIds = split(r.get("srpId"));
            List<String> words = split(r.get("keyword"));
            for (int i = 0; i < words.size(); i++) {
                added.add(subscribe(a, "srp", words.get(i), i < srpIds.size() ? srpIds.get(i) : "", groupId).get("id"));
            }
        } else if ("rss".equals(type)) {
            for (String id : split(r.get("id"))) {
                JsonObject rss = s.first(s.list("rss"), "id", id);
                if (rss == null) {
                    throw new Refusal(600, "没有这个订阅源");
                }
                JsonObject sub = subscribe(a, "rss", rss.get("title").getAsString(), rss.get("srpId").getAsString(), 0);
                sub.addProperty("rssId", id);
                added.add(sub.get("id"));
            }
        } else if ("group".equals(type)) {
            JsonObject plaza = s.first(s.data.getAsJsonObject("plaza").getAsJsonArray("groups"), "id", r.get("id"));
            if (plaza == null) {
                throw new Refusal(600, "没有这个分组");
            }
            long groupId = addGroup(a, plaza.get("title").getAsString()).get("id").getAsLong();
            for (JsonElement id : plaza.getAsJsonArray("keywords")) {
                JsonObject k = s.first(s.list("keywords"), "srpId", id.getAsString());
                subscribe(a, "srp", k.get("keyword").getAsString(), id.getAsString(), groupId);
            }
            return ok(new JsonPrimitive(groupId));
        } else {
            throw new Refusal(600, "订阅类型不正确");
        }
        return ok(obj("id", added));
    }

    /** The subscription's id when the keyword (or id) is subscribed, else 0. */
    public JsonObject subscribeCheck30(Req r) {
        Account a = user(r);
        for (JsonObject sub : mine(s.subscriptions, a)) {
            if (sub.get("keyword").getAsString().equals(r.get("keyword"))
                    || (r.get("id").length() > 0 && sub.get("srpId").getAsString().equals(r.get("id")))) {
                return ok(new JsonPrimitive(sub.get("id").getAsLong()));
            }
        }
        return ok(new JsonPrimitive(0));
    }

    public JsonObject subscribeDelete(Req r) {
        Account a = user(r);
        return ok(new JsonPrimitive(unsubscribe(a, r.get("id"))));
    }

    /** The keywords subscribed last, newest first. */
    public JsonObject subscribeKeywordList(Req r) {
        Account a = user(r);
        JsonArray items = new JsonArray();
        List<JsonObject> subs = mine(s.subscriptions, a);
        Collections.reverse(subs);
        for (JsonObject sub : subs) {
            items.add(sub);
        }
        return ok(obj("list", items));
    }

    /** The user's subscriptions and whether each is in the group asked about. */
    public JsonObject subscribeList(Req r) {
        Account a = user(r);
        JsonArray body = new JsonArray();
        for (JsonObject sub : mine(s.subscriptions, a)) {
            JsonObject item = sub.deepCopy();
            item.addProperty("checked", sub.get("groupId").getAsLong() == r.num("groupId", -1));
            body.add(item);
        }
        return ok(body);
    }

    /** Moves subscriptions into a group (0: out of any group). */
    public JsonObject subscribeMove(Req r) {
        Account a = user(r);
        long groupId = r.num("groupId", 0);
        if (groupId != 0) {
            group(a, groupId);
        }
        for (JsonObject sub : subscriptions(a, r.get("id"))) {
            sub.addProperty("groupId", groupId);
        }
        return ok(new JsonPrimitive("ok"));
    }

    /** The keywords (ids) that make up a group from now on. */
    public JsonObject subscribeModify(Req r) {
        Account a = user(r);
        long groupId = r.num("groupId", 0);
        group(a, groupId);
        List<JsonObject> chosen = subscriptions(a, r.get("id"));
        for (JsonObject sub : mine(s.subscriptions, a)) {
            if (chosen.contains(sub)) {
                sub.addProperty("groupId", groupId);
            } else if (sub.get("groupId").getAsLong() == groupId) {
                sub.addProperty("groupId", 0);
            }
        }
        return ok(new JsonPrimitive("ok"));
    }

    /** Subscribes ("add") and drops ("del") keywords given as JSON lists of {keyword, srpId}. */
    public JsonObject srpSubscribe30(Req r) {
        Account a = user(r);
        JsonArray body = new JsonArray();
        for (JsonElement e : jsonList(r.get("del"))) {
            for (JsonObject sub : mine(s.subscriptions, a)) {
                if (sub.get("srpId").getAsString().equals(field(e, "srpId"))) {
                    s.subscriptions.remove(sub);
                }
            }
        }
        for (JsonElement e : jsonList(r.get("add"))) {
            JsonObject sub = subscribe(a, "srp", field(e, "keyword"), field(e, "srpId"), 0);
            body.add(obj("id", sub.get("id").getAsLong(), "keyword", field(e, "keyword"), "srpId", field(e, "srpId")));
        }
        return ok(body);
    }

    /** Subscribes an enterprise's keywords. */
    public JsonObject subscribeAddEntWord(Req r) {
        Account a = user(r);
        List<String> ids = split(r.get("entId"));
        JsonArray body = new JsonArray();
        List<String> words = split(r.get("keyword"));
        for (int i = 0; i < words.size(); i++) {
            JsonObject sub = subscribe(a, "business", words.get(i), i < ids.size() ? ids.get(i) : "", 0);
            sub.addProperty("subscribeType", r.num("subType", 4));
            sub.addProperty("entId", i < ids.size() ? ids.get(i) : "");
            body.add(sub.get("id"));
        }
        return ok(body);
    }

    /** The enterprise subscriptions of the user. */
    public JsonObject entAdd(Req r) {
        Account a = user(r);
        JsonArray body = new JsonArray();
        for (JsonObject sub : mine(s.subscriptions, a)) {
            if ("business".equals(sub.get("type").getAsString())) {
                body.add(sub);
            }
        }
        return ok(new JsonPrimitive(body.toString()));
    }

    /** The plaza's groups, each with its keywords, for the subscription screen. */
    public JsonObject subscribeGroupHomepage(Req r) {
        JsonArray body = new JsonArray();
        for (JsonElement e : s.data.getAsJsonObject("plaza").getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            body.add(obj("id", g.get("id").getAsLong(), "title", g.get("title").getAsString(), "category", "group"));
        }
        return ok(body);
    }

    public JsonObject subscribeGroupList(Req r) {
        JsonArray body = new JsonArray();
        Account a = r.get("token").length() == 0 ? null : user(r);
        for (JsonElement e : s.list("keywords")) {
            JsonObject k = e.getAsJsonObject();
            boolean subscribed = false;
            if (a != null) {
                for (JsonObject sub : mine(s.subscriptions, a)) {
                    subscribed |= sub.get("srpId").getAsString().equals(k.get("srpId").getAsString());
                }
            }
            body.add(obj("id", k.get("srpId").getAsLong(), "title", k.get("keyword").getAsString(),
                    "keyword", k.get("keyword").getAsString(), "srpId", k.get("srpId").getAsString(),
                    "category", "srp", "hasSubscribed", subscribed));
        }
        return ok(body);
    }

    // ---- categories and RSS ----

    /** The category tree: one branch per keyword group of the data file; id picks one branch's keywords. */
    public JsonObject cateTree(Req r) {
        Account a = r.get("token").length() == 0 ? null : user(r);
        JsonArray body = new JsonArray();
        if (r.get("id").length() == 0) {
            for (String g : keywordGroups()) {
                body.add(obj("id", 0, "title", g, "sid", "", "category", "group"));
            }
            return ok(body);
        }
        for (JsonObject k : s.where(s.list("keywords"), "g", r.get("id"))) {
            String sid = "";
            if (a != null) {
                for (JsonObject sub : mine(s.subscriptions, a)) {
                    if (sub.get("srpId").getAsString().equals(k.get("srpId").getAsString())) {
                        sid = sub.get("id").getAsString();
                    }
                }
            }
            body.add(obj("id", sid.length() > 0 ? Long.parseLong(sid) : 0, "title", k.get("keyword").getAsString(),
                    "keyword", k.get("keyword").getAsString(), "srpId", k.get("srpId").getAsString(), "sid", sid,
                    "category", "srp"));
        }
        return ok(body);
    }

    public JsonObject cateTree30(Req r) {
        return cateTree(r);
    }

    private List<String> keywordGroups() {
        List<String> names = new ArrayList<String>();
        for (JsonElement e : s.list("keywords")) {
            String g = e.getAsJsonObject().get("g").getAsString();
            if (!names.contains(g)) {
                names.add(g);
            }
        }
        return names;
    }

    public JsonObject rssCateList(Req r) {
        return ok(s.list("rssCates"));
    }

    /** The RSS sources of a category, each marked when the user has it. */
    public JsonObject rssList(Req r) {
        Account a = r.get("token").length() == 0 ? null : user(r);
        JsonArray body = new JsonArray();
        for (JsonObject rss : s.where(s.list("rss"), "cateId", r.get("cateId"))) {
            JsonObject item = rss.deepCopy();
            item.addProperty("image", base(r) + "image?name=rss" + rss.get("id").getAsString());
            long subId = 0;
            if (a != null) {
                for (JsonObject sub : mine(s.subscriptions, a)) {
                    if (rss.get("id").getAsString().equals(sub.has("rssId") ? sub.get("rssId").getAsString() : "")) {
                        subId = sub.get("id").getAsLong();
                    }
                }
            }
            item.addProperty("subscribeId", subId);
            body.add(item);
        }
        return list(body, false);
    }

    /** An RSS source's items: the news of its keyword. */
    public JsonObject rssFeed(Req r) {
        JsonObject rss = s.first(s.list("rss"), "id", r.get("id"));
        if (rss == null) {
            throw new Refusal(600, "没有这个订阅源");
        }
        JsonObject k = s.first(s.list("keywords"), "srpId", rss.get("srpId").getAsString());
        JsonArray items = new JsonArray();
        for (JsonObject n : newsOf(k.get("keyword").getAsString(), "")) {
            items.add(newsItem(r, n));
        }
        return list(items, false);
    }

    // ---- groups ----

    public JsonObject groupAdd(Req r) {
        Account a = user(r);
        return ok(addGroup(a, r.need("name", "请输入分组名称")).get("id"));
    }

    /** Deletes groups; their subscriptions go out of any group. Answers the ids deleted. */
    public JsonObject groupDelete(Req r) {
        Account a = user(r);
        JsonArray body = new JsonArray();
        for (String id : split(r.get("id"))) {
            JsonObject g = group(a, Long.parseLong(id));
            s.groups.remove(g);
            for (JsonObject sub : mine(s.subscriptions, a)) {
                if (sub.get("groupId").getAsString().equals(id)) {
                    sub.addProperty("groupId", 0);
                }
            }
            body.add(g.get("id"));
        }
        return ok(body);
    }

    public JsonObject groupList(Req r) {
        JsonArray body = new JsonArray();
        if (r.get("token").length() > 0) {
            for (JsonObject g : mine(s.groups, user(r))) {
                body.add(g);
            }
        }
        return ok(body);
    }

    /** Renames groups: id is "groupId:name,groupId:name". */
    public JsonObject groupModify(Req r) {
        Account a = user(r);
        for (String pair : split(r.get("id"))) {
            int colon = pair.indexOf(':');
            if (colon < 0 || pair.substring(colon + 1).trim().length() == 0) {
                throw new Refusal(600, "分组名称不能为空");
            }
            group(a, Long.parseLong(pair.substring(0, colon))).addProperty("name", pair.substring(colon + 1));
        }
        return ok(new JsonPrimitive("ok"));
    }

    /** The order of the groups from now on: id lists the group ids. */
    public JsonObject groupModifyNew(Req r) {
        Account a = user(r);
        List<JsonObject> ordered = new ArrayList<JsonObject>();
        for (String id : split(r.get("id"))) {
            ordered.add(group(a, Long.parseLong(id)));
        }
        s.groups.removeAll(ordered);
        s.groups.addAll(ordered);
        return ok(new JsonPrimitive("ok"));
    }

    /** Turns push messages on ("1") or off ("0") for a group. */
    public JsonObject groupSettingModify(Req r) {
        JsonObject g = group(user(r), r.num("groupId", 0));
        String push = r.get("isPushMsg");
        if (!"0".equals(push) && !"1".equals(push)) {
            throw new Refusal(600, "设置不正确");
        }
        g.addProperty("isPushMsg", push);
        return ok(new JsonPrimitive("ok"));
    }

    private JsonObject addGroup(Account a, String name) {
        for (JsonObject g : mine(s.groups, a)) {
            if (g.get("name").getAsString().equals(name)) {
                throw new Refusal(600, "分组名称已存在");
            }
        }
        JsonObject g = obj("id", s.newId(), "userId", a.userId, "name", name, "isPushMsg", "1");
        s.groups.add(g);
        return g;
    }

    private JsonObject group(Account a, long id) {
        for (JsonObject g : mine(s.groups, a)) {
            if (g.get("id").getAsLong() == id) {
                return g;
            }
        }
        throw new Refusal(600, "没有这个分组");
    }

    private JsonObject subscribe(Account a, String type, String word, String srpId, long groupId) {
        for (JsonObject sub : mine(s.subscriptions, a)) {
            if (sub.get("keyword").getAsString().equals(word) && sub.get("type").getAsString().equals(type)) {
                return sub;
            }
        }
        JsonObject sub = obj("id", s.newId(), "userId", a.userId, "type", type, "keyword", word, "srpId", srpId,
                "groupId", groupId);
        s.subscriptions.add(sub);
        return sub;
    }

    /** Drops the user's subscriptions with these ids; answers how many went. */
    private long unsubscribe(Account a, String ids) {
        List<JsonObject> gone = subscriptions(a, ids);
        s.subscriptions.removeAll(gone);
        return gone.size();
    }

    private List<JsonObject> subscriptions(Account a, String ids) {
        List<String> wanted = split(ids);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject sub : mine(s.subscriptions, a)) {
            if (wanted.contains(sub.get("id").getAsString())) {
                found.add(sub);
            }
        }
        return found;
    }

    // ---- news ----

    /** A news entry's details: found by its address or push id; its keyword's tabs in the head. */
    public JsonObject newsDetail(Req r) {
        JsonObject n = newsAt(r.get("url"));
        if (n == null && r.num("pushId", 0) > 0) {
            n = s.first(s.list("news"), "id", r.get("pushId"));
        }
        if (n == null) {
            throw new Refusal(600, "文章不存在");
        }
        JsonObject json = ok(obj("id", n.get("id").getAsLong(), "title", n.get("title").getAsString(),
                "urlOrig", newsUrl(r, n), "srpId", n.get("srpId").getAsString(), "keyword", n.get("keyword").getAsString(),
                "source", n.get("source").getAsString(), "date", n.get("date").getAsString()));
        json.getAsJsonObject("head").add("nav", searchResult(withKeyword(r, n)).getAsJsonObject("head").get("nav"));
        return json;
    }

    private Req withKeyword(Req r, JsonObject n) {
        r.p.put("keyword", n.get("keyword").getAsString());
        r.p.remove("type");
        return r;
    }

    /** A news page (the address a result item carries). */
    public String news(Req r) {
        JsonObject n = s.first(s.list("news"), "id", r.get("id"));
        if (n == null) {
            throw new Refusal(600, "文章不存在");
        }
        return page(n.get("title").getAsString(), "<p>" + n.get("source").getAsString() + "</p>" + n.get("body").getAsString()
                + comments(newsUrl(r, n)));
    }

    /** The reading page of a news address (url=...), as the article screen shows it. */
    public String urlContent(Req r) {
        JsonObject n = newsAt(r.get("url"));
        if (n == null) {
            throw new Refusal(600, "文章不存在");
        }
        return news(withId(r, n));
    }

    private Req withId(Req r, JsonObject n) {
        r.p.put("id", n.get("id").getAsString());
        return r;
    }

    private String comments(String url) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject c : s.comments) {
            if (c.get("url").getAsString().equals(url)) {
                sb.append("<p>").append(c.get("nickname").getAsString()).append(": ")
                        .append(c.get("content").getAsString()).append("</p>");
            }
        }
        return sb.toString();
    }

    /** Counts of a news address: ups, comments, and whether this user gave an up or keeps it. */
    public JsonObject newsCount(Req r) {
        String url = r.need("url", "缺少文章地址");
        Account a = r.get("token").length() == 0 ? null : user(r);
        int ups = 0;
        for (String up : s.ups) {
            ups += up.endsWith(" " + url) ? 1 : 0;
        }
        int count = 0;
        for (JsonObject c : s.comments) {
            count += c.get("url").getAsString().equals(url) ? 1 : 0;
        }
        JsonObject n = newsAt(url);
        return ok(obj("newsId", n == null ? 0 : n.get("id").getAsLong(), "upCount", ups, "commentsCount", count,
                "hasUp", a != null && s.ups.contains(a.userId + " " + url),
                "hasFavorited", a != null && favorite(a, url) != null));
    }

    /** An up for a news address (once per user). */
    public JsonObject up(Req r) {
        Account a = user(r);
        String url = newsUrlOf(r);
        if (s.ups.contains(a.userId + " " + url)) {
            throw new Refusal(600, "已经赞过了");
        }
        s.ups.add(a.userId + " " + url);
        return ok(obj("newsId", newsIdOf(url)));
    }

    /** A share of a news address, kept as a row of the user's shares (the "share" tab); answers its id. */
    public JsonObject share(Req r) {
        Account a = user(r);
        String url = newsUrlOf(r);
        JsonObject n = newsAt(url);
        JsonObject row = n != null ? newsItem(r, n) : obj("title", r.get("title"), "description", r.get("description"),
                "source", r.get("source"), "date", r.get("date"), "keyword", r.get("keyword"), "srpId", r.get("srpId"), "url", url);
        row.addProperty("id", s.newId());
        row.addProperty("userId", a.userId);
        s.shares.add(row);
        return ok(obj("newsId", newsIdOf(url)));
    }

    /** The address of the call's news: url=..., or newsId=... for one of the data file. */
    private String newsUrlOf(Req r) {
        if (r.get("url").length() > 0) {
            return r.get("url");
        }
        JsonObject n = s.first(s.list("news"), "id", r.need("newsId", "缺少文章"));
        if (n == null) {
            throw new Refusal(600, "文章不存在");
        }
        return newsUrl(r, n);
    }

    private long newsIdOf(String url) {
        JsonObject n = newsAt(url);
        return n == null ? Math.abs((long) url.hashCode()) : n.get("id").getAsLong();
    }

    /** A short address that leads to a long one. */
    public JsonObject shortURL(Req r) {
        String url = r.need("url", "缺少地址");
        String key = Integer.toString(Math.abs(url.hashCode()), 36);
        s.shortUrls.put(key, url);
        return ok(new JsonPrimitive(base(r) + "s?k=" + key));
    }

    /** Follows a short address. */
    public String s(Req r) {
        String url = s.shortUrls.get(r.get("k"));
        if (url == null) {
            throw new Refusal(600, "地址不存在");
        }
        return page("", "<a href=\"" + url + "\">" + url + "</a>");
    }

    public JsonObject report(Req r) {
        s.logs.add(obj("report", r.need("id", "缺少举报对象"), "type", r.get("type")));
        return ok(new JsonPrimitive("举报成功"));
    }

    public JsonObject pv(Req r) {
        s.logs.add(obj("pv", r.get("type"), "taget", r.get("taget"), "url", r.get("url")));
        return ok(new JsonPrimitive("ok"));
    }

    public JsonObject COLLECTLOG(Req r) {
        JsonObject log = new JsonObject();
        for (String key : r.p.keySet()) {
            log.addProperty(key, r.get(key));
        }
        s.logs.add(log);
        return ok(new JsonPrimitive("ok"));
    }

    /** The opening picture for a screen size. */
    public JsonObject splash_ad(Req r) {
        JsonObject ad = s.list("ads").get(0).getAsJsonObject();
        JsonObject body = obj("image", base(r) + "image?name=splash" + r.get("size"), "url", ad.get("url").getAsString(),
                "title", ad.get("title").getAsString());
        JsonObject json = ok(body);
        json.add("image", body.get("image"));
        json.add("url", body.get("url"));
        return json;
    }

    // ---- comments ----

    /** A comment (or a voice comment) on a news address; replyToId names the comment answered. */
    public JsonObject commentAdd(Req r) {
        Account a = user(r);
        if ("0".equals(a.userType)) {
            throw new Refusal(600, "请先登录");
        }
        if (r.get("content").length() == 0 && r.get("voiceUrl").length() == 0) {
            throw new Refusal(600, "评论内容不能为空");
        }
        JsonObject c = obj("id", s.newId(), "userId", a.userId, "nickname", a.nick, "image", a.image,
                "content", r.get("content"), "voiceUrl", r.get("voiceUrl"), "voiceLength", r.num("voiceLength", 0),
                "url", r.need("url", "缺少文章地址"), "title", r.get("title"), "keyword", r.get("keyword"),
                "srpId", r.get("srpId"), "replyToId", r.num("replyToId", 0), "date", System.currentTimeMillis(),
                "read", false);
        s.comments.add(c);
        return ok(c);
    }

    public JsonObject chatRoomAdd(Req r) {
        return commentAdd(r);
    }

    /** The comments on a news address (url=...) or in a chat room (srpId=...), newest first, after lastId. */
    public JsonObject commentList(Req r) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : s.comments) {
            if (r.p.containsKey("url") ? c.get("url").getAsString().equals(r.get("url"))
                    : c.get("srpId").getAsString().equals(r.get("srpId"))) {
                found.add(c);
            }
        }
        return page(found, r.num("lastId", 0));
    }

    public JsonObject chatRoomList(Req r) {
        return commentList(r);
    }

    /** The user's comments (commentType 1), or the replies others made to them (marked read as shown). */
    public JsonObject commentListMy(Req r) {
        Account a = user(r);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : s.comments) {
            if (r.num("commentType", 1) == 1 ? c.get("userId").getAsLong() == a.userId : isReplyTo(c, a)) {
                found.add(c);
                if (isReplyTo(c, a)) {
                    c.addProperty("read", true);
                }
            }
        }
        return page(found, r.num("lastId", 0));
    }

    /** How many replies to the user's comments are unread. */
    public JsonObject replyUnread(Req r) {
        Account a = user(r);
        int unread = 0;
        for (JsonObject c : s.comments) {
            unread += isReplyTo(c, a) && !c.get("read").getAsBoolean() ? 1 : 0;
        }
        return ok(obj("unreadReplies", unread));
    }

    private boolean isReplyTo(JsonObject c, Account a) {
        long to = c.get("replyToId").getAsLong();
        for (JsonObject mine : s.comments) {
            if (mine.get("id").getAsLong() == to && mine.get("userId").getAsLong() == a.userId) {
                return true;
            }
        }
        return false;
    }

    /** Newest first, the PAGE entries older than lastId (0: the newest), with hasMore. */
    private JsonObject page(List<JsonObject> all, long lastId) {
        List<JsonObject> newest = new ArrayList<JsonObject>(all);
        Collections.reverse(newest);
        JsonArray items = new JsonArray();
        boolean more = false;
        for (JsonObject o : newest) {
            if (lastId == 0 || o.get("id").getAsLong() < lastId) {
                if (items.size() == PAGE) {
                    more = true;
                    break;
                }
                items.add(o);
            }
        }
        return list(items, more);
    }

    // ---- favourites ----

    /** Keeps a news address (url=..., or newsId=... of the data file) among the user's favourites. */
    public JsonObject favoriteAdd(Req r) {
        Account a = user(r);
        String url = newsUrlOf(r);
        JsonObject n = newsAt(url);
        if (favorite(a, url) != null) {
            throw new Refusal(600, "已经收藏过了");
        }
        JsonObject f = obj("id", s.newId(), "userId", a.userId, "newsId", newsIdOf(url), "url", url,
                "title", n != null ? n.get("title").getAsString() : r.get("title"),
                "image", r.get("image"), "description", n != null ? n.get("description").getAsString() : r.get("description"),
                "date", n != null ? n.get("date").getAsString() : r.get("date"),
                "source", n != null ? n.get("source").getAsString() : r.get("source"),
                "keyword", n != null ? n.get("keyword").getAsString() : r.get("keyword"),
                "srpId", n != null ? n.get("srpId").getAsString() : r.get("srpId"));
        s.favorites.add(f);
        return ok(obj("newsId", f.get("newsId").getAsLong()));
    }

    public JsonObject favoriteList(Req r) {
        return page(mine(s.favorites, user(r)), r.num("lastId", 0));
    }

    public JsonObject favoriteDelete(Req r) {
        Account a = user(r);
        // The app encodes the address itself and once more as a query value: decoded once more here.
        JsonObject f = favorite(a, URLDecoder.decode(r.need("url", "缺少文章地址"), StandardCharsets.UTF_8));
        if (f == null) {
            throw new Refusal(600, "没有收藏这篇文章");
        }
        s.favorites.remove(f);
        return ok(new JsonPrimitive("ok"));
    }

    private JsonObject favorite(Account a, String url) {
        for (JsonObject f : mine(s.favorites, a)) {
            if (f.get("url").getAsString().equals(url)) {
                return f;
            }
        }
        return null;
    }

    // ---- notices and pushes ----

    /** The system notices newer than lastId, newest first. */
    public JsonObject noticeList(Req r) {
        Account a = user(r);
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("notices")) {
            if (e.getAsJsonObject().get("id").getAsLong() > a.noticesCleared) {
                all.add(e.getAsJsonObject());
            }
        }
        return page(all, r.num("lastId", 0));
    }

    /** Clears the notices up to maxId for the user. */
    public JsonObject noticeClean(Req r) {
        user(r).noticesCleared = r.num("maxId", 0);
        return ok(new JsonPrimitive("ok"));
    }

    /** The pushes other users sent to this user's subscriptions. */
    public JsonObject noticeUserList(Req r) {
        Account a = user(r);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject push : s.userNotices) {
            for (JsonObject sub : mine(s.subscriptions, a)) {
                if (sub.get("srpId").getAsString().equals(push.get("srpId").getAsString()) && !found.contains(push)) {
                    found.add(push);
                }
            }
        }
        return page(found, r.num("lastId", 0));
    }

    /** A user pushes a news address to the subscribers of its keyword. */
    public JsonObject userPushMsg(Req r) {
        Account a = user(r);
        s.userNotices.add(obj("id", s.newId(), "userId", a.userId, "nickname", a.nick, "keyword", r.get("keyword"),
                "srpId", r.need("srpId", "缺少关键词"), "url", r.need("url", "缺少文章地址"), "title", r.get("title"),
                "content", r.get("pushCont"), "reason", r.get("pushReason"), "date", String.valueOf(System.currentTimeMillis())));
        return ok(new JsonPrimitive("推送成功"));
    }

    // ---- self-created posts ----

    public JsonObject selfCreateAdd(Req r) {
        Account a = user(r);
        JsonObject post = obj("id", String.valueOf(s.newId()), "userId", a.userId, "nickname", a.nick,
                "pubtime", String.valueOf(System.currentTimeMillis()));
        s.selfCreates.add(fillPost(post, r));
        return ok(obj("id", post.get("id").getAsString()));
    }

    public JsonObject selfCreateUpdate(Req r) {
        fillPost(post(user(r), r.need("id", "缺少原创")), r);
        return ok(new JsonPrimitive("ok"));
    }

    public JsonObject selfCreateDel(Req r) {
        s.selfCreates.remove(post(user(r), r.need("id", "缺少原创")));
        return ok(new JsonPrimitive("ok"));
    }

    /** The user's own posts of a column type (all types when empty or 0). */
    public JsonObject selfCreateList(Req r) {
        Account a = user(r);
        return posts(r, a.userId);
    }

    /** A friend's posts (uid=...). */
    public JsonObject friendCreateList(Req r) {
        user(r);
        return posts(r, r.num("uid", 0));
    }

    private JsonObject posts(Req r, long userId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject post : s.selfCreates) {
            if (post.get("userId").getAsLong() == userId
                    && (r.get("column_type").matches("0?") || r.get("column_type").equals(post.get("column_type").getAsString()))) {
                found.add(post);
            }
        }
        return page(found, r.num("lastId", 0));
    }

    private JsonObject fillPost(JsonObject post, Req r) {
        if (r.get("title").length() == 0 && r.get("content").length() == 0) {
            throw new Refusal(600, "内容不能为空");
        }
        for (String key : new String[] { "keyword", "srpId", "md5", "column_name", "title", "content", "conpic" }) {
            post.addProperty(key, r.get(key));
        }
        post.addProperty("column_type", r.num("column_type", 0));
        JsonArray pics = new JsonArray();
        for (String pic : r.get("conpic").split("\\s+")) {
            if (pic.length() > 0) {
                pics.add(pic);
            }
        }
        post.add("conpics", pics);
        return post;
    }

    private JsonObject post(Account a, String id) {
        for (JsonObject post : mine(s.selfCreates, a)) {
            if (post.get("id").getAsString().equals(id)) {
                return post;
            }
        }
        throw new Refusal(600, "原创不存在");
    }

    // ---- questions and answers ----

    public JsonObject wendaAsk(Req r) {
        Account a = user(r);
        s.questions.add(obj("id", s.newId(), "userId", a.userId, "nickname", a.nick, "keyword", r.get("keyword"),
                "srpId", r.get("srpId"), "content", r.need("content", "问题不能为空"), "sameAsk", 0,
                "date", String.valueOf(System.currentTimeMillis()), "answers", new JsonArray()));
        return ok(new JsonPrimitive("ok"));
    }

    public JsonObject wendaAnswer(Req r) {
        Account a = user(r);
        question(r).getAsJsonArray("answers").add(obj("id", s.newId(), "userId", a.userId, "nickname", a.nick,
                "content", r.need("content", "回答不能为空"), "up", 0, "down", 0, "date", String.valueOf(System.currentTimeMillis())));
        return ok(new JsonPrimitive("ok"));
    }

    /** A question with its answers after lastId. */
    public JsonObject wendaDetail(Req r) {
        JsonObject q = question(r);
        JsonArray answers = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("answers")) {
            if (e.getAsJsonObject().get("id").getAsLong() > r.num("lastId", 0)) {
                answers.add(e);
            }
        }
        JsonObject question = q.deepCopy();
        question.remove("answers");
        JsonObject json = ok(obj("question", question, "answers", answers));
        json.getAsJsonObject("head").addProperty("hasMore", false);
        return json;
    }

    public JsonObject wendaUp(Req r) {
        return vote(r, "up");
    }

    public JsonObject wendaDown(Req r) {
        return vote(r, "down");
    }

    public JsonObject wendaSameAsk(Req r) {
        user(r);
        JsonObject q = question(r);
        q.addProperty("sameAsk", q.get("sameAsk").getAsInt() + 1);
        return ok(obj("count", q.get("sameAsk").getAsInt()));
    }

    private JsonObject vote(Req r, String field) {
        user(r);
        for (JsonElement e : question(r).getAsJsonArray("answers")) {
            JsonObject answer = e.getAsJsonObject();
            if (answer.get("id").getAsString().equals(r.get("a"))) {
                answer.addProperty(field, answer.get(field).getAsInt() + 1);
                return ok(obj("up", answer.get("up").getAsInt(), "down", answer.get("down").getAsInt()));
            }
        }
        throw new Refusal(600, "回答不存在");
    }

    private JsonObject question(Req r) {
        for (JsonObject q : s.questions) {
            if (q.get("id").getAsString().equals(r.get("q"))) {
                return q;
            }
        }
        throw new Refusal(600, "问题不存在");
    }

    // ---- ads ----

    /** The ads, three a page (page from 1). */
    public JsonObject adList(Req r) {
        JsonArray ads = s.list("ads");
        int page = (int) Math.max(1, r.num("page", 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * 3; i < ads.size() && items.size() < 3; i++) {
            JsonObject ad = ads.get(i).getAsJsonObject().deepCopy();
            ad.addProperty("category", 1);
            ad.addProperty("image", base(r) + "image?name=ad" + ad.get("id").getAsString());
            items.add(ad);
        }
        return list(items, page * 3 < ads.size());
    }

    /** An ad's page data (for the address an ad carries). */
    public JsonObject adDetail(Req r) {
        JsonObject ad = s.first(s.list("ads"), "id", r.get("id"));
        if (ad == null) {
            throw new Refusal(600, "广告不存在");
        }
        return ok(ad);
    }

    // ---- points ----

    /** Gives the inviting user points for an invitation sent by SMS (once per phone number). */
    public JsonObject giveCoinAfterSendSmsToInviteUser(Req r) {
        Account a = user(r);
        String key = "invite " + r.need("mobile", "缺少手机号");
        if (s.points.containsKey(key)) {
            throw new Refusal(600, "已经邀请过了");
        }
        s.points.put(key, 1);
        int bonus = s.data.getAsJsonObject("points").get("invite").getAsInt();
        s.coins.put(String.valueOf(a.userId), coins(String.valueOf(a.userId)) + bonus);
        return ok(obj("coins", bonus));
    }

    int coins(String uid) {
        Integer c = s.coins.get(uid);
        return c != null ? c : s.data.getAsJsonObject("slot").get("startCoins").getAsInt();
    }

    // ---- pages ----

    /** The app list page. */
    public String bible(Req r) {
        // The app list page is a fixed placeholder here: r is ignored, and no applications are
        // listed.
        return page("应用", "<p>推荐应用</p>");
    }

    public String searchNews(Req r) {
        return searchPage(r, "news");
    }

    public String searchVideo(Req r) {
        return searchPage(r, "video");
    }

    public String searchWeibo(Req r) {
        return searchPage(r, "weibo");
    }

    public String searchBBS(Req r) {
        return searchPage(r, "bbs");
    }

    public String search2x(Req r) {
        return searchPage(r, "");
    }

    public String searchxq(Req r) {
        return searchPage(r, "");
    }

    /** A web page of search results: the keyword's news as links. */
    private String searchPage(Req r, String type) {
        String word = r.get("keyword");
        StringBuilder sb = new StringBuilder();
        for (JsonObject n : newsOf(word, type)) {
            sb.append("<p><a href=\"").append(newsUrl(r, n)).append("\">").append(n.get("title").getAsString()).append("</a></p>");
        }
        return page(word, sb.length() > 0 ? sb.toString() : "<p>没有找到相关结果</p>");
    }

    // ---- helpers ----

    static String page(String title, String content) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + content + "</body></html>";
    }

    /** The user of the call's token; an unknown token is refused as expired (601). */
    Account user(Req r) {
        Account a = s.account(r.get("token"));
        if (a == null) {
            throw new Refusal(601, "登录已过期");
        }
        return a;
    }

    private void free(String field, String value, String message) {
        if (s.named(field, value) != null) {
            throw new Refusal(600, message);
        }
    }

    private JsonObject sendCode(String phone) {
        String code = String.valueOf(100000 + s.random.nextInt(900000));
        s.codes.put(phone, code);
        System.out.println("Back-end stand-in: code " + code + " sent to " + phone);
        return ok(new JsonPrimitive("验证码已发送"));
    }

    /** The entries of a list that belong to the user. */
    private List<JsonObject> mine(List<JsonObject> all, Account a) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject o : all) {
            if (o.get("userId").getAsLong() == a.userId) {
                found.add(o);
            }
        }
        return found;
    }

    private static List<String> split(String list) {
        List<String> items = new ArrayList<String>();
        for (String item : list.split(",")) {
            if (item.trim().length() > 0) {
                items.add(item.trim());
            }
        }
        return items;
    }

    private static JsonArray jsonList(String json) {
        return json.startsWith("[") ? com.google.gson.JsonParser.parseString(json).getAsJsonArray() : new JsonArray();
    }

    private static String field(JsonElement e, String key) {
        return e.isJsonObject() && e.getAsJsonObject().has(key) ? e.getAsJsonObject().get(key).getAsString() : "";
    }

    /** The address of this server. */
    static String base(Req r) {
        return "http://127.0.0.1:" + BackendServer.port() + "/";
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject ok(JsonElement body) {
        return BackendServer.envelope(200, body);
    }

    static JsonObject list(JsonArray items, boolean hasMore) {
        JsonObject json = ok(items);
        json.getAsJsonObject("head").addProperty("hasMore", hasMore);
        return json;
    }

    /** An object from key, value pairs (values: strings, numbers, booleans or JSON). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else {
                o.addProperty((String) kv[i], String.valueOf(v));
            }
        }
        return o;
    }
}
