package com.veldania.souyue.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A back-end answer: {"head":{"code":200,...},"body":...}. Some addresses answer other shapes;
 * those callers read {@link #json} itself.
 */
public class HttpJsonResponse {

    public JsonObject json;

    public HttpJsonResponse(JsonObject json) {
        this.json = json;
    }

    public JsonObject getHead() {
        // Null when there is no "head". A head that is not an object throws ClassCastException.
        return json.getAsJsonObject("head");
    }

    public JsonElement getBody() {
        return json.get("body");
    }

    public JsonArray getBodyArray() {
        // Throws when the body is missing or not an array.
        return getBody().getAsJsonArray();
    }

    /** The body as text: a string body as it is, any other body as JSON. */
    public String getBodyString() {
        JsonElement body = getBody();
        if (body == null || body.isJsonNull()) {
            return null;
        }
        // A string body comes back without quotes; an object or array comes back as its JSON text.
        // A number, e.g. 5, gives "5".
        return body.isJsonPrimitive() ? body.getAsString() : body.toString();
    }

    public long getBodyLong() {
        // The body must be a number or numeric text.
        return getBody().getAsLong();
    }

    public long getBodyLong(String key) {
        return getBody().getAsJsonObject().get(key).getAsLong();
    }

    public int getCode() {
        // Throws when the head or its code is missing; isOk() returns false instead.
        return getHead().get("code").getAsInt();
    }

    public boolean isOk() {
        return isOK("code");
    }

    /** Whether the head's status field of this name says 200. */
    public boolean isOK(String key) {
        JsonObject head = getHead();
        // getAsInt also parses a quoted "200", so it passes too. A code that is not numeric
        // throws.
        return head != null && head.has(key) && head.get(key).getAsInt() == 200;
    }

    @Override
    public String toString() {
        return String.valueOf(json);
    }
}
