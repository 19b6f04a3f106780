// Stands in for the app's back end: the stand-in's data (backend-data.json) and what clients sent.
package com.veldania.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** The made-up content read from the data file and everything clients wrote, kept in memory. */
class Store {

    final JsonObject data;
    final Random random = new Random();
    private long nextId = 1000;

    final List<Account> accounts = new ArrayList<Account>();
    /** phone number to the code last "sent" to it */
    final Map<String, String> codes = new HashMap<String, String>();
    final List<JsonObject> comments = new ArrayList<JsonObject>();
    final List<JsonObject> favorites = new ArrayList<JsonObject>();
    final List<JsonObject> groups = new ArrayList<JsonObject>();
    final List<JsonObject> subscriptions = new ArrayList<JsonObject>();
    final List<JsonObject> selfCreates = new ArrayList<JsonObject>();
    final List<JsonObject> userNotices = new ArrayList<JsonObject>();
    final List<JsonObject> questions = new ArrayList<JsonObject>();
    /** the users' shares, as result rows with the sharer's userId */
    final List<JsonObject> shares = new ArrayList<JsonObject>();
    /** "userId url" of each up given */
    final List<String> ups = new ArrayList<String>();
    final Map<String, String> shortUrls = new HashMap<String, String>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    final Map<String, Integer> points = new HashMap<String, Integer>();
    final Map<String, Integer> coins = new HashMap<String, Integer>();
    /** uid to its last draw: {record_id, secret_keyt, winCoins, checked} */
    final Map<String, JsonObject> draws = new HashMap<String, JsonObject>();
    final List<JsonObject> logs = new ArrayList<JsonObject>();

    Store(InputStream in) {
        data = JsonParser.parseReader(new InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (JsonElement e : list("questions")) {
            questions.add(e.getAsJsonObject());
        }
    }

    long newId() {
        return ++nextId;
    }

    String newToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    /** The entries of the data list whose field equals value. */
    List<JsonObject> where(JsonArray list, String field, String value) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                found.add(o);
            }
        }
        return found;
    }

    JsonObject first(JsonArray list, String field, String value) {
        List<JsonObject> found = where(list, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    Account account(String token) {
        for (Account a : accounts) {
            if (a.token.equals(token)) {
                return a;
            }
        }
        return null;
    }

    Account account(long userId) {
        for (Account a : accounts) {
            if (a.userId == userId) {
                return a;
            }
        }
        return null;
    }

    /** The registered account with this sign-in name, phone, nick or e-mail. */
    Account named(String field, String value) {
        for (Account a : accounts) {
            String v = "nick".equals(field) ? a.nick : "email".equals(field) ? a.email : a.userName;
            if ("1".equals(a.userType) && value.equalsIgnoreCase(v)) {
                return a;
            }
        }
        return null;
    }

    Account add(String userType, String userName, String nick, String password) {
        Account a = new Account();
        a.userId = newId();
        a.token = newToken();
        a.userType = userType;
        a.userName = userName;
        a.nick = nick;
        a.password = password;
        accounts.add(a);
        return a;
    }

    /** One user: a guest (userType "0") or a registered one ("1"). */
    static class Account {
        long userId;
        String token;
        String userType;
        String userName;
        String nick;
        String password;
        String email = "";
        String image = "";
        String clientId = "";
        /** the id of the last system notice the user cleared */
        long noticesCleared;

        /** The User shape the client reads. */
        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("userId", userId);
            o.addProperty("token", token);
            o.addProperty("userType", userType);
            o.addProperty("name", nick);
            o.addProperty("userName", userName);
            o.addProperty("image", image);
            o.addProperty("email", email);
            o.addProperty("uid", String.valueOf(userId));
            return o;
        }
    }
}
