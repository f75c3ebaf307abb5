// Stands in for the SolarEngine SDK's public remote-config option (com.reyun.solar.engine.config.RemoteConfig): off unless enabled, with its merge type and custom-id properties.
package com.reyun.solar.engine.config;

import org.json.JSONObject;

/**
 * Holds the remote-config options as public fields; each short-named getter returns one field,
 * pgpqgpqpqqg the same flag as isEnabled.
 */
public class RemoteConfig {
    public enum MergeType { WITH_CACHE, WITH_USER }

    public boolean enable;
    public MergeType mergeType;
    public JSONObject customIDProperties;
    public JSONObject customIDEventProperties;
    public JSONObject customIDUserProperties;

    public RemoteConfig() {
    }

    public RemoteConfig(boolean enable, MergeType mergeType, JSONObject customIDProperties,
                        JSONObject customIDEventProperties, JSONObject customIDUserProperties) {
        this.enable = enable;
        this.mergeType = mergeType;
        this.customIDProperties = customIDProperties;
        this.customIDEventProperties = customIDEventProperties;
        this.customIDUserProperties = customIDUserProperties;
    }

    public boolean isEnabled() { return enable; }
    public boolean pgpqgpqpqqg() { return enable; }
    public MergeType pgppggggpgqq() { return mergeType; }
    public JSONObject ppqggppqqg() { return customIDProperties; }
    public JSONObject qqqqggqgpg() { return customIDEventProperties; }
    public JSONObject qggpqqgpqpggpgqgp() { return customIDUserProperties; }
}
