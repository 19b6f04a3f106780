/*
 * Every caller gets the same single Logger, created when the class loads.
 */
package com.networkbench.agent.impl.logging;

public class LoggerFactory {
    private static final Logger LOGGER = new Logger();

    public static Logger getLogger() {
        return LOGGER;
    }
}
