package com.veldania.souyue.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A few background threads shared by the app's short jobs.
 */
public class ThreadPoolUtil {

    private static final ThreadPoolUtil INSTANCE = new ThreadPoolUtil();

    /**
     * Three jobs run at once and the rest wait in an unbounded queue. The threads live as long as
     * the process.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(3);

    public static ThreadPoolUtil getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable job) {
        pool.execute(job);
    }
}
