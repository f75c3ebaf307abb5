// Stands in for the SolarEngine SDK's named property set (com.reyun.solar.engine.core.EventProperty): a name and the JSON properties kept under it.
package com.reyun.solar.engine.core;

import org.json.JSONObject;

public class EventProperty {
    public final String name;
    private final JSONObject properties = new JSONObject();

    public EventProperty(String name) {
        this.name = name;
    }

    public JSONObject getProperties() {
        return properties;
    }
}
