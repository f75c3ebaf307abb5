// Stands in for the SolarEngine SDK's event type enum (com.reyun.solar.engine.tracker.EventType): the types the copy creates, with their wire names.
package com.reyun.solar.engine.tracker;

public enum EventType {
    TRACK_EVENT_TYPE_APPLICATION_INSTALL("_appInstall"),
    TRACK_EVENT_TYPE_APPLICATION_START("_appStart"),
    TRACK_EVENT_TYPE_APPLICATION_QUIT("_appEnd"),
    TRACK_EVENT_TYPE_APPLICATION_IMPRESSION("_appImp"),
    TRACK_EVENT_TYPE_APPLICATION_CLICK("_appClick"),
    TRACK_EVENT_TYPE_APPLICATION_APP_VIEW_SCREEN("_appViewScreen"),
    TRACK_EVENT_TYPE_APP_CRASH("_appCrash"),
    TRACK_EVENT_TYPE_ABTESTING_SHUNT("_abtesting_shunt"),
    TRACK_EVENT_TYPE_DELETE("_appDelete"),
    TRACK_EVENT_TYPE_SDK_RECORD("_sdkRecord"),
    TRACK_EVENT_TYPE_USER_SET("_userSet");

    private final String eventName;

    EventType(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    /** The type with this wire name, or null for a name the SDK does not know. */
    public static EventType getEventType(String eventName) {
        for (EventType type : values()) {
            if (type.eventName.equals(eventName)) return type;
        }
        return null;
    }
}
