package com.networkbench.agent.impl.connection;

/**
 * What the agent tells the collector about itself and the device.
 */
public interface AgentInfo {
}
