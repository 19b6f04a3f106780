/*
 * Event passed to ConnectionListener callbacks. A connect event carries the new ConnectionState,
 * while a disconnect event uses the one-argument constructor and carries null.
 */
package com.networkbench.agent.impl.connection;

import java.util.EventObject;

public final class ConnectionEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final ConnectionState state;

    public ConnectionEvent(Object source) {
        this((Object)source, (ConnectionState)null);
    }

    public ConnectionEvent(Object source, ConnectionState state) {
        super(source);
        this.state = state;
    }

    public ConnectionState getState() {
        return this.state;
    }
}
