package com.veldania.souyue.ent.http.async;

/**
 * Receives the text of an answer from the enterprise server; callers override what they need.
 */
public class AsyncHttpResponseHandler {

    /**
     * Does nothing unless overridden.
     */
    public void onSuccess(String content) {
    }
}
