package com.networkbench.agent.impl.connection;

import java.util.List;

/**
 * One measured transaction (a network call) as the instrumentation hands it over.
 */
public interface Metric {
    /** Nonzero when the call failed without an HTTP answer. */
    int getErrorCode();

    /**
     * The HTTP status. 400 and above ranks as a failed call when sorting.
     */
    int getStatusCode();

    /** The values sent to the collector, in its order. */
    List<Object> toList();
}
