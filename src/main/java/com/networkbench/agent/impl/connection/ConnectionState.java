package com.networkbench.agent.impl.connection;

import java.util.ArrayList;

/**
 * What a successful connect answered. The limits and rules the uploads here don't read are
 * taken but not kept.
 */
public class ConnectionState {
    /** Before any connect: no token, and a cap of -1 defers every transaction. */
    public static final ConnectionState NOT_CONNECTED = new ConnectionState(null, null, -1L, -1L, -1L, -1L, -1, -1, false, -1, 0, null, null);

    private final String dataToken;
    private final long interval;
    private final long maxTransactions;

    public ConnectionState(String dataToken, String deviceId, long interval, long intervalOnIdle, long maxActionAge,
                           long maxActions, int maxStackTrace, int maxErrorRspSize, boolean enableErrorTraces,
                           int maxErrors, int urlFilterMode, ArrayList<UrlRule> urlRules, ArrayList<ErrorRule> ignoredErrRules) {
        this.dataToken = dataToken;
        this.interval = interval;
        // maxActions becomes the per-upload transaction cap. Every argument after interval except
        // this one is dropped.
        this.maxTransactions = maxActions;
    }

    public String getDataToken() {
        return dataToken;
    }

    public long getInterval() {
        return interval;
    }

    public long getMaxTransactions() {
        return maxTransactions;
    }

    /**
     * These rule holders are filled field by field. ConnectionState stores no instance of them.
     */
    public static class UrlRule {
        public int matchMode;
        public String rule;
    }

    public static class ErrorRule {
        public int matchMode;
        public String rule;
        public String errors;
    }
}
