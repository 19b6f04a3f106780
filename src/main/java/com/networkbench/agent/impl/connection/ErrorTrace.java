package com.networkbench.agent.impl.connection;

import java.util.List;

/**
 * One recorded error as the instrumentation hands it over.
 */
public interface ErrorTrace {
    /** The values sent to the collector, in its order. */
    List<Object> toList();
}
