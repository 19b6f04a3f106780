/*
 * Mutable holder for the app and device settings that ConnectionManager reads. Its constructor
 * copies the name, token, id and size class once, and doConnect reads the rest, including version,
 * each time it connects. The setters do no checking, and every field starts as null or false
 * except version.
 */
package com.networkbench.agent.impl.connection;

public final class AgentConfig {
    private String appName;
    private String appToken;
    private String appId;
    private String deviceId;
    private String deviceModel;
    private String osVersion;
    private String carrier;
    private String channel;
    /**
     * Sent as the last entry of the app array at connect. There is no setter, so it stays "1.0".
     */
    private String version = "1.0" ;
    /**
     * ConnectionManager's constructor sends the lowercase enum name of this value, while doConnect
     * sends its ordinal.
     */
    private SizeClass sizeClass;
    /**
     * ConnectionManager never reads this flag. The server's enabled value goes to AgentSettings
     * instead.
     */
    private boolean enabled;

    public String getAppName() {
        return this.appName;
    }

    public String getVersion() {
        return this.version;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppToken() {
        return this.appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * May be null; it is then left out of what is sent.
     */
    public SizeClass getSizeClass() {
        return this.sizeClass;
    }

    public void setSizeClass(SizeClass sizeClass) {
        this.sizeClass = sizeClass;
    }

    public String getCarrier() {
        return this.carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns true for any field values, including all nulls.
     */
    public boolean isValid() {
        return true;
    }

}
