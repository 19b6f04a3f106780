package com.networkbench.agent.impl.http;

/**
 * A failed request; the message is a key such as "network.serverError".
 */
public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * The message is a lookup key, not text for the user.
     */
    public HttpException(String message) {
        super(message);
    }
}
