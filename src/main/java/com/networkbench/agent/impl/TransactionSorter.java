package com.networkbench.agent.impl;

import com.networkbench.agent.impl.connection.Metric;

import java.util.Comparator;

/**
 * Orders transactions for upload: errors first, then failed calls (status 400 and up), then the
 * rest, so that the cap defers the plain ones.
 */
public class TransactionSorter {
    public static final Comparator<Metric> COMPARATOR = new Comparator<Metric>() {
        @Override
        public int compare(Metric a, Metric b) {
            // Ranks are 0 to 2, so the difference cannot overflow. Equal ranks give 0, and a
            // stable sort keeps their order.
            return rank(a) - rank(b);
        }
    };

    private static int rank(Metric m) {
        if (m.getErrorCode() != 0)
            return 0;
        return m.getStatusCode() >= 400 ? 1 : 2;
    }
}
