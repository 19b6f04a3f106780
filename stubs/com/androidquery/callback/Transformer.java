// Stands in for android-query's com.androidquery.callback.Transformer: turns an answer's bytes
// into the type a request asked for.
package com.androidquery.callback;

public interface Transformer {

    /** null when the bytes don't make a T. */
    <T> T transform(Class<T> type, byte[] data);
}
