// Stands in for the app's back end: the hosts the code names itself (plaza, points, slot machine,
// image store, the points wall, the menu switches) and the pages the app opens.
package com.veldania.backend;

import static com.veldania.backend.AppCalls.obj;
import static com.veldania.backend.AppCalls.ok;
import static com.veldania.backend.AppCalls.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.backend.BackendServer.Refusal;
import com.veldania.backend.BackendServer.Req;
import com.veldania.backend.Store.Account;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

/** Calls at fixed hosts, named after their path's last part. */
public class OtherCalls {

    private final Store s;
    private final AppCalls app;

    OtherCalls(Store store) {
        this.s = store;
        this.app = new AppCalls(store);
    }

    // ---- the plaza (cms.portal.example/app/api/...) ----

    /**
     * The plaza's home: hot events, most shared news and the latest self-created posts, a page of
     * each; with type (one of those names) and start, the next page of that list alone.
     */
    public JsonObject square(Req r) {
        JsonObject plaza = s.data.getAsJsonObject("plaza");
        String type = r.get("type");
        int start = (int) r.num("start", 0);
        JsonObject json = ok(new JsonArray());
        if (type.length() == 0 || type.equals("hotEvent")) {
            json.add("hotEvent", plazaPage(newsItems(r, plaza.getAsJsonArray("events")), start));
        }
        if (type.length() == 0 || type.equals("hotShare")) {
            JsonArray shares = new JsonArray();
            for (JsonElement e : newsItems(r, plaza.getAsJsonArray("shares"))) {
                JsonObject item = e.getAsJsonObject();
                item.addProperty("shareCount", shares.size() + 1);
                shares.add(item);
            }
            json.add("hotShare", plazaPage(shares, start));
        }
        if (type.length() == 0 || type.equals("selfCreate")) {
            JsonArray posts = new JsonArray();
            for (JsonObject post : s.selfCreates) {
                JsonObject p = post.deepCopy();
                p.add("image", p.get("conpics"));
                p.add("userNick", p.get("nickname"));
                p.add("date", p.get("pubtime"));
                // No call ups or comments a post here.
                p.addProperty("upCount", "0");
                p.addProperty("commentCount", "0");
                posts.add(p);
            }
            json.add("selfCreate", plazaPage(posts, start));
        }
        return json;
    }

    /** A plaza page: up to PLAZA_PAGE items from start. */
    private static JsonArray plazaPage(JsonArray items, int start) {
        JsonArray page = new JsonArray();
        for (int i = start; i < items.size() && i < start + PLAZA_PAGE; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private static final int PLAZA_PAGE = 6;

    private JsonArray newsItems(Req r, JsonArray ids) {
        JsonArray items = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject n = s.first(s.list("news"), "id", id.getAsString());
            JsonObject item = obj("id", n.get("id").getAsLong(), "title", n.get("title").getAsString(),
                    "url", AppCalls.base(r) + "news?id=" + id.getAsString(), "source", n.get("source").getAsString(),
                    "date", n.get("date").getAsString(), "keyword", n.get("keyword").getAsString(),
                    "srpId", n.get("srpId").getAsString(), "commentCount", comments(r, id.getAsString()), "hasRead", false);
            JsonArray image = new JsonArray();
            image.add(AppCalls.base(r) + "image?name=news" + id.getAsString());
            item.add("image", image);
            items.add(item);
        }
        return items;
    }

    private int comments(Req r, String newsId) {
        int count = 0;
        for (JsonObject c : s.comments) {
            count += c.get("url").getAsString().equals(AppCalls.base(r) + "news?id=" + newsId) ? 1 : 0;
        }
        return count;
    }

    /** The most subscribed keywords (dataType srp) or RSS sources (rss), with their subscriber counts. */
    public JsonObject list(Req r) {
        boolean rss = "rss".equals(r.get("dataType"));
        JsonArray body = new JsonArray();
        for (JsonElement e : s.list(rss ? "rss" : "keywords")) {
            JsonObject o = e.getAsJsonObject();
            String word = rss ? o.get("title").getAsString() : o.get("keyword").getAsString();
            int subscribers = 0;
            for (JsonObject sub : s.subscriptions) {
                subscribers += sub.get("keyword").getAsString().equals(word) ? 1 : 0;
            }
            JsonObject item = o.deepCopy();
            item.addProperty("keyword", word);
            item.addProperty("count", subscribers);
            body.add(item);
        }
        return ok(body);
    }

    /** The recommended groups of keywords. */
    public JsonObject group(Req r) {
        JsonArray body = new JsonArray();
        for (JsonElement e : s.data.getAsJsonObject("plaza").getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            JsonArray words = new JsonArray();
            for (JsonElement id : g.getAsJsonArray("keywords")) {
                JsonObject k = s.first(s.list("keywords"), "srpId", id.getAsString());
                words.add(obj("keyword", k.get("keyword").getAsString(), "srpId", id.getAsString()));
            }
            body.add(obj("id", g.get("id").getAsLong(), "title", g.get("title").getAsString(), "keywords", words));
        }
        return ok(body);
    }

    // ---- the enterprise section (www.ent-portal.example/ent/api/...) ----

    /** A shop's menu entries (the same for every shop). */
    public JsonObject getMenus(Req r) {
        return ok(s.list("entMenus"));
    }

    /** The user's member card of the shop (mall_id); new the first time it is asked for. */
    public JsonObject getCard(Req r) {
        boolean isNew = cards.add(r.need("user_id", "缺少用户") + " " + r.need("mall_id", "缺少商家"));
        return ok(obj("is_new", isNew, "card_set", 1));
    }

    private final Set<String> cards = new HashSet<String>();

    /** The wallet balance (in fen) of the user (user_id): what the data file gives each account. */
    public JsonObject getUserBalance(Req r) {
        if (s.account(r.num("user_id", 0)) == null) {
            throw new Refusal(600, "没有这个用户");
        }
        return ok(obj("balance", s.data.getAsJsonObject("balance").get("start").getAsLong()));
    }

    // ---- points (score.portal.example/index.php?s=...) and the enterprise home page ----

    /** s=userscore/get/: a user's points; s=ScoreApi/addScore: points for what a user did. Without s: the enterprise home page. */
    public Object index(Req r) {
        String call = r.get("s");
        if (call.startsWith("userscore/get")) {
            String user = r.need("username", "缺少用户");
            JsonArray score = new JsonArray();
            score.add(obj("type", "jf", "name", "积分", "num", String.valueOf(points(user))));
            score.add(obj("type", "zsb", "name", "游戏币", "num", String.valueOf(app.coins(uidOf(user)))));
            return ok(obj("score", score));
        }
        if (call.startsWith("ScoreApi/addScore")) {
            for (JsonElement e : JsonParser.parseString(r.need("sData", "缺少数据")).getAsJsonArray()) {
                String user = e.getAsJsonObject().get("userName").getAsString();
                s.points.put(user, points(user) + 1);
            }
            return ok(obj("stat", 200));
        }
        if (r.path.endsWith("/square/index")) {
            return discountSquare();
        }
        return page(r.get("mall_name"), "<p>" + r.get("mall_name") + "</p>");
    }

    /** The discount shops' square: the menu's shops, each linked to its home page. */
    private String discountSquare() {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : s.list("homepage")) {
            JsonObject shop = e.getAsJsonObject();
            if ("business".equals(shop.get("category").getAsString())) {
                String name = shop.get("title").getAsString();
                sb.append("<p><a href=\"../homepage/index?mall_id=").append(shop.get("entId").getAsString().replaceAll("_.*", ""))
                        .append("&mall_name=").append(AppCalls.enc(name)).append("\">").append(name).append("</a></p>");
            }
        }
        return page("折扣广场", sb.toString());
    }

    private int points(String user) {
        Integer p = s.points.get(user);
        return p != null ? p : s.data.getAsJsonObject("points").get("start").getAsInt();
    }

    private String uidOf(String userName) {
        Account a = s.named("userName", userName);
        return a == null ? userName : String.valueOf(a.userId);
    }

    /** An offered app installed (package_name): points to the user the first time ("1"), "4" after. */
    public String active(Req r) {
        String user = r.get("username").length() > 0 ? r.get("username") : r.need("deviceid", "缺少用户");
        String key = "install " + user + " " + r.need("package_name", "缺少应用");
        if (s.points.containsKey(key)) {
            return "4";
        }
        s.points.put(key, 1);
        s.points.put(user, points(user) + s.data.getAsJsonObject("points").get("install").getAsInt());
        return "1";
    }

    /**
     * The points wall: the apps it offers, each with its download link, "PACKAGE?plat_app_name=PACKAGE"
     * (the app downloads what follows plat_app_name=, named by its last part). PACKAGE is a small
     * file made from the app's entry, kept where a GET of its path finds it.
     */
    public String adlist(Req r) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : s.list("ads")) {
            JsonObject ad = e.getAsJsonObject();
            String file = "apps/" + AppCalls.enc(ad.get("title").getAsString()) + ".apk";
            s.files.put("/" + file, ad.toString().getBytes(StandardCharsets.UTF_8));
            String link = AppCalls.base(r) + file;
            sb.append("<p><a href=\"").append(link).append("?plat_app_name=").append(link).append("\">")
                    .append(ad.get("title").getAsString()).append("</a> +")
                    .append(s.data.getAsJsonObject("points").get("install").getAsInt()).append("</p>");
        }
        return page("积分墙", sb.toString());
    }

    /** The credits log of a user. */
    public String scorelist(Req r) {
        String user = r.get("username");
        return page("积分记录", "<p>" + user + ": " + points(user) + "</p>");
    }

    /**
     * Which menu entries and guide pictures the app shows: every entry of the data file's menu, the
     * guide and the points wall (ad_jfq_a).
     */
    public JsonObject ydcp_getPics(Req r) {
        JsonArray tree = new JsonArray();
        for (JsonElement e : s.list("homepage")) {
            JsonObject item = e.getAsJsonObject();
            String category = item.get("category").getAsString();
            tree.add(obj("category", "srp".equals(category) ? "srp_" + item.get("keyword").getAsString() : category,
                    "title", item.get("title").getAsString(), "state", "1", "url", ""));
        }
        tree.add(obj("category", "guide", "title", "引导图", "state", "1", "url", ""));
        tree.add(obj("category", "ad_jfq_a", "title", "积分墙", "state", "1", "url", ""));
        JsonArray img = new JsonArray();
        for (int pos = 1; pos <= 3; pos++) {
            img.add(obj("pos", String.valueOf(pos), "ver", "1", "url", AppCalls.base(r) + "image?name=guide" + pos));
        }
        return obj("lefttree", tree, "pics", obj("img", img));
    }

    // ---- the slot machine (slot.portal.example/api/...) ----

    /** The user's coins and a fresh key for the next draw. */
    public JsonObject get_user_coins(Req r) {
        JsonObject in = slotRequest(r);
        String uid = in.get("uid").getAsString();
        JsonObject slot = s.data.getAsJsonObject("slot");
        return slotReply(1, obj("uid", uid, "score", String.valueOf(app.coins(uid)), "m_bets", slot.get("maxBet").getAsString(),
                "secret_keyt", newKey(uid), "isSent", "0", "lucky_award_type", 0, "info", "三个相同图案赢" + slot.get("triple").getAsInt() + "倍"));
    }

    /**
     * A draw: bet_num coins with the key of the last call. Three symbols; three alike win
     * bet×triple, two alike bet×pair, a 1 or 2 among them bet×lucky.
     */
    public JsonObject get_lotter(Req r) {
        JsonObject in = slotRequest(r);
        String uid = in.get("uid").getAsString();
        JsonObject draw = s.draws.get(uid);
        int bet = field(in, "bet_num").matches("\\d{1,9}") ? Integer.parseInt(field(in, "bet_num")) : 0;
        JsonObject slot = s.data.getAsJsonObject("slot");
        if (draw == null || !draw.get("secret_keyt").getAsString().equals(field(in, "secret_keyt"))
                || bet <= 0 || bet > slot.get("maxBet").getAsInt() || bet > app.coins(uid)) {
            return slotReply(0, obj("uid", uid, "score", String.valueOf(app.coins(uid))));
        }
        int[] n = new int[3];
        for (int i = 0; i < 3; i++) {
            n[i] = 1 + s.random.nextInt(slot.get("symbols").getAsInt());
        }
        int times = n[0] == n[1] && n[1] == n[2] ? slot.get("triple").getAsInt()
                : n[0] == n[1] || n[1] == n[2] || n[0] == n[2] ? slot.get("pair").getAsInt()
                : n[0] <= 2 || n[1] <= 2 || n[2] <= 2 ? slot.get("lucky").getAsInt() : 0;
        int coins = app.coins(uid) - bet + bet * times;
        s.coins.put(uid, coins);
        String record = String.valueOf(s.newId());
        String key = newKey(uid);
        s.draws.get(uid).addProperty("record_id", record);
        s.draws.get(uid).addProperty("winCoins", bet * times);
        return slotReply(1, obj("uid", uid, "score", String.valueOf(coins), "lotteryInfo", n[0] + "," + n[1] + "," + n[2],
                "winCoins", String.valueOf(bet * times), "multiple", String.valueOf(times), "d_bets", String.valueOf(bet),
                "secret_keyt", key, "record_id", record, "lucky_award_type", 0));
    }

    /** Confirms the user's last draw (record_id) once: state 1; any other record: state 0 with the coins. */
    public JsonObject check_authority(Req r) {
        JsonObject in = slotRequest(r);
        String uid = in.get("uid").getAsString();
        JsonObject draw = s.draws.get(uid);
        JsonObject info = obj("uid", uid, "score", String.valueOf(app.coins(uid)), "lucky_award_type", 0);
        if (draw == null || !draw.has("record_id") || !draw.get("record_id").getAsString().equals(field(in, "record_id"))) {
            return slotReply(0, info);
        }
        draw.remove("record_id");
        info.addProperty("winCoins", draw.get("winCoins").getAsString());
        return slotReply(1, info);
    }

    /** The rules page. */
    public String get_rule(Req r) {
        JsonObject slot = s.data.getAsJsonObject("slot");
        return page("规则", "<p>三个相同：" + slot.get("triple").getAsInt() + " 倍；两个相同：" + slot.get("pair").getAsInt()
                + " 倍；出现 1 或 2：" + slot.get("lucky").getAsInt() + " 倍。</p>");
    }

    /** The page a shared slot-machine result leads to. */
    public String slot(Req r) {
        return page("老虎机", "<p>" + r.get("content") + "</p>");
    }

    private String newKey(String uid) {
        JsonObject draw = s.draws.get(uid);
        if (draw == null) {
            draw = new JsonObject();
            s.draws.put(uid, draw);
        }
        String key = s.newToken();
        draw.addProperty("secret_keyt", key);
        return key;
    }

    /** The request's "info": Base64 of JSON with ten characters put in at index 10. */
    private JsonObject slotRequest(Req r) {
        String info = r.need("info", "缺少参数").replace("%2B", "+");
        if (info.length() < 20) {
            throw new Refusal(600, "参数不正确");
        }
        String json = new String(Base64.getMimeDecoder().decode(new StringBuilder(info).delete(10, 20).toString()),
                StandardCharsets.UTF_8);
        JsonObject in = JsonParser.parseString(json).getAsJsonObject();
        if (field(in, "uid").length() == 0) {
            throw new Refusal(600, "缺少用户");
        }
        return in;
    }

    /** {"info": Base64 of {"state":..,"info":{..}} with ten characters (of its MD5) put in at index 10} */
    private static JsonObject slotReply(int state, JsonObject info) {
        String b64 = Base64.getEncoder().encodeToString(obj("state", state, "info", info).toString()
                .getBytes(StandardCharsets.UTF_8));
        return obj("info", new StringBuilder(b64).insert(10, md5(b64).substring(0, 10)).toString());
    }

    private static String field(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    // ---- the image store (v0.api.upyun.com/<bucket>) and pictures ----

    /**
     * A form upload to the image store (http://v0.api.upyun.com/BUCKET; fields policy: Base64 of
     * {"save-key":..,..}, signature, file): keeps the file under its save-key, where a later GET of
     * that path (on any host, "!suffix" ignored) finds it; answers {"code":200,"url":save-key}.
     */
    public JsonObject upload(Req r) throws UnsupportedEncodingException {
        String boundary = r.contentType.replaceAll(".*boundary=", "");
        String policy = null;
        byte[] file = null;
        String text = new String(r.body, "ISO-8859-1");
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String content = part.substring(split + 4, part.length() - 2);
            if (part.contains("name=\"policy\"")) {
                policy = content;
            } else if (part.contains("name=\"file\"")) {
                file = content.getBytes("ISO-8859-1");
            }
        }
        if (policy == null || file == null) {
            return obj("code", 400, "message", "缺少 policy 或 file");
        }
        // The signature field is never read and nothing in the policy but save-key is used, so
        // this stub keeps any file it is sent; the image store instead checks the signature
        // against the policy and refuses an expired policy.
        JsonObject p = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(policy.trim()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        // A save-key with placeholders such as {year} or {.suffix} is stored under its literal
        // text here, whereas the image store replaces them before saving, so a later GET must ask
        // for the unexpanded path.
        String key = p.get("save-key").getAsString();
        s.files.put(key, file);
        return obj("code", 200, "message", "ok", "url", key, "time", System.currentTimeMillis() / 1000);
    }

    /** A picture for a name: a small PNG of a colour of its own. */
    public byte[] image(Req r) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(Math.abs(r.get("name").hashCode()) & 0xffffff).brighter();
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- pages ----

    /** The navigation page: the keywords. */
    public String main(Req r) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : s.list("keywords")) {
            sb.append("<p>").append(e.getAsJsonObject().get("keyword").getAsString()).append("</p>");
        }
        return page("导航", sb.toString());
    }

    /** The gift store of a user (token). */
    public String store(Req r) {
        Account a = s.account(r.get("token"));
        return page("礼品商城", "<p>" + (a == null ? "请先登录" : a.nick + " 的游戏币：" + app.coins(String.valueOf(a.userId))) + "</p>");
    }

    public String exchange_zsb_point(Req r) {
        return store(r);
    }

    /** The trade site's sign-in form. */
    public String indexn(Req r) {
        return page("登录", "<form method=\"post\"><input name=\"username\"><input name=\"password\" type=\"password\"></form>");
    }

    /** The join page of a shared search. */
    public String search(Req r) {
        return page("加入", "<p>" + r.get("keyword") + "</p>");
    }

    /** A user's space page. */
    public String space(Req r) {
        return page("空间", "<p>" + r.get("uid") + "</p>");
    }

    /** The site's home page. */
    public String home(Req r) {
        return page("关于", "<p>" + s.list("keywords").size() + " 个关键词，" + s.list("news").size() + " 篇文章</p>");
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
