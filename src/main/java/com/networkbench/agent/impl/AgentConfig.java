package com.networkbench.agent.impl;

import android.content.Context;

/**
 * The agent's process-wide settings: the app context, the licence key sent with every collector
 * request and the key crash reports are sent under.
 */
public class AgentConfig {
    /**
     * Created eagerly. Every field is null until its setter runs, so getContext callers must come
     * after setContext.
     */
    private static final AgentConfig INSTANCE = new AgentConfig();

    private Context context;
    private String licenseKey;
    private String diagnosticsKey;

    public static AgentConfig getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public String getDiagnosticsKey() {
        return diagnosticsKey;
    }

    public void setDiagnosticsKey(String diagnosticsKey) {
        this.diagnosticsKey = diagnosticsKey;
    }

    /**
     * Nonzero once the collector's connect answer has enabled the agent; uploads wait for it.
     */
    public int getUploadState() {
        // Read from AgentSettings on each call, so it follows the latest connect answer.
        return AgentSettings.getInstance().getEnabled();
    }
}
