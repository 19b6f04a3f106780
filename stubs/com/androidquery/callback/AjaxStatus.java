// Stands in for android-query's com.androidquery.callback.AjaxStatus: the outcome of one request.
package com.androidquery.callback;

import java.util.Date;

public class AjaxStatus {

    /** The address asked for. */
    public String requestUrl;
    /** Set when the answer came from the file cache rather than the network. */
    public boolean hasExpired;
    /** When the answer was fetched: now, or for a cached answer when it was cached. */
    public Date time = new Date();

    private final int code;
    private final String message;
    private final String error;

    public AjaxStatus(int code, String message) {
        this(code, message, null);
    }

    /** error: "timeout" or "neterror" when the request did not get an answer. */
    public AjaxStatus(int code, String message, String error) {
        this.code = code;
        this.message = message;
        this.error = error;
    }

    /** The HTTP status, or a negative code when no answer came. */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Date getTime() {
        return time;
    }

    public String getError() {
        return error;
    }
}
