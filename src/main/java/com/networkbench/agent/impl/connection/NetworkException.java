package com.networkbench.agent.impl.connection;

/**
 * A talk with the collector that failed: no connection, an I/O error or an answer that can't be
 * used.
 */
public class NetworkException extends Exception {
    private static final long serialVersionUID = 1L;

    public NetworkException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying error, such as an IOException, as the cause.
     */
    public NetworkException(Throwable cause) {
        super(cause);
    }
}
