package com.veldania.souyue.net;

import com.androidquery.callback.Transformer;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;

/**
 * Turns a back-end answer into an HttpJsonResponse; null when it is not a JSON object.
 */
public class JsonTransformer implements Transformer {

    /**
     * Keeps no state, so one instance serves every call.
     */
    private static final JsonTransformer INSTANCE = new JsonTransformer();

    public static JsonTransformer getInstance() {
        return INSTANCE;
    }

    public <T> T transform(Class<T> type, byte[] data) {
        // Malformed JSON, a top-level array or primitive, or a type other than HttpJsonResponse
        // all end in null instead of an exception.
        try {
            return type.cast(new HttpJsonResponse(JsonParser.parseString(
                    new String(data, Charset.forName("UTF-8"))).getAsJsonObject()));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
