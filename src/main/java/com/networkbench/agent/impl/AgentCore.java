package com.networkbench.agent.impl;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.networkbench.agent.impl.connection.Metric;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Agent-wide state: its version and the transactions held back for the next harvest.
 */
public class AgentCore {
    private static final String AGENT_VERSION = "1.0";
    private static final List<Metric> deferred = new ArrayList<Metric>();

    public static String getAgentVersion() {
        return AGENT_VERSION;
    }

    public static String getCarrierName() {
        Context context = AgentConfig.getInstance().getContext();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getNetworkOperatorName();
    }

    /**
     * Keeps a transaction over the per-upload cap for the next harvest.
     */
    public static void deferTransaction(Metric metric) {
        synchronized (deferred) {
            deferred.add(metric);
        }
    }

    /**
     * The transactions held back, in front of the given ones; they are no longer held.
     */
    public static ArrayList<Metric> withDeferred(Collection<Metric> metrics) {
        synchronized (deferred) {
            ArrayList<Metric> all = new ArrayList<Metric>(deferred);
            deferred.clear();
            all.addAll(metrics);
            return all;
        }
    }

    /**
     * No harvest timer is bundled here: harvests are the caller's upload calls, and the next one
     * connects again, so there is nothing to restart.
     */
    public static void restartHarvest() {
    }
}
