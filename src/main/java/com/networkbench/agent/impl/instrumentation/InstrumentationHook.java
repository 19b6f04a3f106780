package com.networkbench.agent.impl.instrumentation;

/**
 * The instrumentation that wraps the app's calls; its name and version go with the connect.
 */
public interface InstrumentationHook {
    /**
     * Together with getVersion, this identifies the instrumentation to the collector.
     */
    String getName();

    String getVersion();
}
