package com.veldania.souyue.module;

/**
 * A category in the subscription tree: {"id":12,"sid":".."}. The client marks it subscribed
 * itself (from id or sid, depending on the call).
 */
public class CateTree {
    private long id;
    private String sid;
    /**
     * false after parsing unless the JSON carries hassubscribed; the client sets it.
     */
    private boolean hassubscribed;

    public long id() { return id; }
    public String sid() { return sid; }
    public void hassubscribed_$eq(boolean v) { hassubscribed = v; }
}
