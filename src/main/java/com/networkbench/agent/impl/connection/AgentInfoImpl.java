/*
 * Holds a fixed description of the agent and device and writes it out as one JSON array. The seven
 * strings come first, in constructor order, and the meta map comes last as a nested object.
 * withInstrumentation builds a copy that changes only the agent name and version.
 */
package com.networkbench.agent.impl.connection;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgentInfoImpl implements AgentInfo {
    private final String platform;
    private final String channel;
    private final String osVersion;
    private final String carrier;
    private final String agentName;
    private final String agentVersion;
    private final String deviceModel;
    private final Map<String, String> meta;

    public AgentInfoImpl(String platform, String channel, String osVersion, String carrier, String agentName,
                         String agentVersion, String deviceModel, Map<String, String> meta) {
        this.platform = platform;
        this.channel = channel;
        this.osVersion = osVersion;
        this.carrier = carrier;
        this.agentName = agentName;
        this.agentVersion = agentVersion;
        this.deviceModel = deviceModel;
        this.meta = meta;
    }

    /**
     * The same info, naming the instrumentation in place of the agent.
     */
    public AgentInfoImpl withInstrumentation(String name, String version) {
        // Returns a new object and leaves this one unchanged. The meta map is the same reference,
        // not a copy.
        return new AgentInfoImpl(platform, channel, osVersion, carrier, name, version, deviceModel, meta);
    }

    public JSONArray toJsonArray() {
        // Array position follows this list, so platform is index 0 and deviceModel index 6.
        JSONArray a = new JSONArray(Arrays.asList(platform, channel, osVersion, carrier, agentName, agentVersion, deviceModel));
        // The meta map is added last as one nested object, making eight elements in all.
        a.put(new JSONObject(meta));
        return a;
    }
}
