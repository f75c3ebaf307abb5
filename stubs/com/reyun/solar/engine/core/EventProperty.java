// Stands in for the SolarEngine SDK's named property set (com.reyun.solar.engine.core.EventProperty): the JSON properties kept under a name.
package com.reyun.solar.engine.core;

import org.json.JSONObject;

public class EventProperty {
    private final JSONObject properties = new JSONObject();

    public EventProperty(String name) {
    }

    public JSONObject getProperties() {
        return properties;
    }
}
