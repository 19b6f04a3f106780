package com.networkbench.agent.impl.crash;

/**
 * Receives each crash together with the thread it happened on.
 */
public interface CrashListener {
    /** Called with the crash time in milliseconds. */
    void onCrash(Thread thread, Throwable throwable, long time);
}
