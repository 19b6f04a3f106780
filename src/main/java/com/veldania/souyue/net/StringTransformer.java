/*
 * Decodes a response body's bytes as UTF-8 text and casts the result to the requested type,
 * through one shared stateless instance.
 */
package com.veldania.souyue.net;

import com.androidquery.callback.Transformer;

import java.nio.charset.Charset;

/**
 * Turns an answer into its UTF-8 text.
 */
public class StringTransformer implements Transformer {

    private static final StringTransformer INSTANCE = new StringTransformer();

    public static StringTransformer getInstance() {
        return INSTANCE;
    }

    public <T> T transform(Class<T> type, byte[] data) {
        // type.cast throws ClassCastException unless the requested type accepts a String.
        return type.cast(new String(data, Charset.forName("UTF-8")));
    }
}
