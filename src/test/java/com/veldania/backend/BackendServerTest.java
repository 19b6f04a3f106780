package com.veldania.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The back-end stand-in answers a read, keeps a write for later reads, and refuses an unknown token. */
public class BackendServerTest {

    /**
     * Root URL ending in a slash, set once in start; every test appends an endpoint path to it.
     */
    private static String base;

    @BeforeClass
    public static void start() throws IOException {
        // Port 0 leaves the choice of a free port to the server, and the port start returns goes
        // into the URL.
        base = "http://127.0.0.1:" + BackendServer.start(0) + "/";
    }

    @AfterClass
    public static void stop() {
        BackendServer.stop();
    }

    @Test
    public void answersHotWordsFromItsData() throws IOException {
        JsonObject json = get(base + "searchTop");
        assertEquals(200, json.getAsJsonObject("head").get("code").getAsInt());
        assertEquals("手机", json.getAsJsonArray("body").get(0).getAsJsonObject().get("keyword").getAsString());
    }

    @Test
    public void keepsACommentAndRefusesAnUnknownToken() throws IOException {
        // A token issued for a device id, not for a user account.
        String token = get(base + "token?imei=1").getAsJsonObject("body").get("token").getAsString();
        // The news URL is itself a query value, so it is encoded so that its own ? and = do not
        // split the outer query.
        String news = URLEncoder.encode(base + "news?id=1", "UTF-8");
        // The device token's comment must be refused with 600.
        assertEquals(600, get(base + "commentAdd?token=" + token + "&url=" + news + "&content=hi")
                .getAsJsonObject("head").get("code").getAsInt());
        get(base + "register?name=ann&nick=ann&password=pw");
        // Registering first makes this login succeed; its token replaces the device token.
        token = get(base + "login?name=ann&password=pw").getAsJsonObject("body").get("token").getAsString();
        get(base + "commentAdd?token=" + token + "&url=" + news + "&content=hi");
        JsonObject list = get(base + "commentList?url=" + news + "&lastId=0");
        assertEquals("hi", list.getAsJsonArray("body").get(0).getAsJsonObject().get("content").getAsString());
        // A token that was never issued gets 601.
        assertEquals(601, get(base + "commentListMy?token=nobody").getAsJsonObject("head").get("code").getAsInt());
    }

    @Test
    public void answersFixedHostsThroughTheProxySettings() throws IOException {
        JsonObject json = get("http://cms.portal.example/app/api/group.ashx");
        assertTrue(json.getAsJsonArray("body").size() > 0);
    }

    /**
     * Opens the URL, reads the whole body with BackendServer.readAll, decodes it as UTF-8 and
     * parses it as one JSON object; getInputStream throws IOException on an HTTP error status, so
     * such a reply fails the test before parsing.
     */
    private static JsonObject get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = c.getInputStream();
        try {
            return JsonParser.parseString(new String(BackendServer.readAll(in), "UTF-8")).getAsJsonObject();
        } finally {
            // Closed in finally so a parse failure does not leave the connection's stream open.
            in.close();
        }
    }
}
