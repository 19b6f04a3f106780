package com.networkbench.agent.impl.metrics;

/**
 * Measures milliseconds from start().
 */
public class Stopwatch {
    private long startTime;

    public void start() {
        // Uses the wall clock, so changing the device time during a measurement shifts the result.
        startTime = System.currentTimeMillis();
    }

    public long elapsed() {
        return System.currentTimeMillis() - startTime;
    }

    /** Returns the milliseconds since start(). */
    public long stop() {
        // Nothing is stopped: a later call returns a larger value.
        return elapsed();
    }
}
