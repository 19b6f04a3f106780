/*
 * Two callbacks, one on connect and one on disconnect, each given a ConnectionEvent.
 */
package com.networkbench.agent.impl.connection;

public interface ConnectionListener {
    void onConnected(ConnectionEvent event);

    void onDisconnected(ConnectionEvent event);
}
