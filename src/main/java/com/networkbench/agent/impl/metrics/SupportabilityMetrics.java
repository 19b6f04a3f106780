package com.networkbench.agent.impl.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * The agent's own counters about its talks with the collector: per name, a count and a total of
 * the recorded values (milliseconds).
 */
public class SupportabilityMetrics {
    private static final SupportabilityMetrics INSTANCE = new SupportabilityMetrics();

    /**
     * Per name, [0] counts the recorded values and [1] holds their sum.
     */
    private final Map<String, long[]> metrics = new HashMap<String, long[]>();

    public static SupportabilityMetrics getInstance() {
        return INSTANCE;
    }

    public static void onSuccessfulResponse() {
        INSTANCE.incrementCount("Supportability/MobileAgent/Collector/SuccessfulResponses");
    }

    public void incrementCount(String name) {
        // A plain count adds 1 to [0] and 0 to the sum.
        recordValue(name, 0);
    }

    public void record(String name, long value) {
        recordValue(name, value);
    }

    /**
     * Locked because all threads share the map and its arrays. Recording 120 and then 80 gives {2,
     * 200}.
     */
    public synchronized void recordValue(String name, long value) {
        long[] m = metrics.get(name);
        if (m == null) {
            m = new long[2];
            metrics.put(name, m);
        }
        m[0]++;
        m[1] += value;
    }
}
