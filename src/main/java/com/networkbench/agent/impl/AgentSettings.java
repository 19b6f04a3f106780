package com.networkbench.agent.impl;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * What the collector's connect answer sets, and the request count carried between uploads.
 */
public class AgentSettings {
    private static final AgentSettings INSTANCE = new AgentSettings();

    /** Requests counted by plain uploads, reported and reset by the next delta upload. */
    public static int requestCount;

    /**
     * 0 until a connect answer enables the agent.
     */
    private int enabled;
    private String dataToken;

    public static AgentSettings getInstance() {
        return INSTANCE;
    }

    public static String getPreferencesName(String packageName) {
        // For example, "com.example.app" gives "com.example.app.agent".
        return packageName + ".agent";
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setDataToken(String dataToken) {
        this.dataToken = dataToken;
    }

    /**
     * The last fix any app on the device obtained, or null (none yet, or no location permission).
     */
    public Location getLocation() {
        Context context = AgentConfig.getInstance().getContext();
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // The passive provider only hands back fixes that other requests caused. It never
            // starts GPS or network location itself.
            return lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
