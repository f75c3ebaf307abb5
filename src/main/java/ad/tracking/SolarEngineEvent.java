/*
 * Holds the mutable state of one tracked event as it passes through an EventPipeline: identity and
 * bookkeeping fields, plus three JSON property maps for SDK, event and custom values. Each map has
 * its own lock object and is created lazily by its getOrCreate method, so those getters never
 * return null. The put, has and remove helpers take that map's lock and ignore empty keys. The put
 * helpers also ignore null values and log errors rather than throw. The setters replace a whole
 * map under the same lock.
 */
package ad.tracking;

import android.text.TextUtils;

import app.log.Logger;

import com.reyun.solar.engine.tracker.EventType;

import org.json.JSONObject;

public class SolarEngineEvent {
    public String checkId;
    public long timestamp;
    public int logCount;

    /**
     * Starts at -1 and keeps that value until setReportStatus assigns one.
     */
    public int reportStatus = -1;
    /**
     * Volatile, so a status written on one thread is visible to readers on another thread without
     * taking a lock.
     */
    public volatile int status;
    public boolean ready;
    public final EventType eventType;
    /**
     * Default priority is 2, the same value SolarEngineTracker returns from priority(), while
     * UserSetTracker returns 3.
     */
    public int priority = 2;

    public String sessionId;
    public String eventId;
    public int reportType = 2;

    /**
     * The pipeline that owns this event; toString dereferences it, so it must be non-null when the
     * event is printed.
     */
    public EventPipeline tracker;
    public String eventName;
    public DependencyProxy eventParams;

    /**
     * There is one lock per property map, so writers to different maps do not block each other,
     * and each lock guards only its own map field.
     */
    public final Object propertiesLock = new Object();
    public final Object sdkLock = new Object();
    public final Object eventLock = new Object();

    /**
     * Volatile, so a map installed under its lock is also visible to threads that read the field
     * directly.
     */
    public volatile JSONObject sdkProperties;

    public volatile JSONObject eventProperties;

    public volatile JSONObject customProperties;

    public boolean storage = true;
    public volatile boolean sent = false;

    public SolarEngineEvent(EventType eventType, EventPipeline tracker) {
        this.eventType = eventType;
        this.tracker = tracker;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Object getPropertiesLock() {
        return propertiesLock;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setEventParams(DependencyProxy eventParams) {
        this.eventParams = eventParams;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLogCount(int logCount) {
        this.logCount = logCount;
    }

    public int getPriority() {
        return priority;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public JSONObject getOrCreateCustomProperties() {
        // Creating and returning the map under the lock means two threads racing on first access
        // share one JSONObject instead of each keeping its own.
        synchronized (getPropertiesLock()) {
            if (customProperties == null) {
                customProperties = new JSONObject();
            }
            return customProperties;
        }
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public void putSdkProperty(String key, Object value) {
        // Null values and null or empty keys are silently dropped. JSONObject.put can throw for
        // non-finite numbers, and that case is logged instead of thrown.
        if (value == null || TextUtils.isEmpty(key)) return;
        try {
            // Java monitors are reentrant, so taking this lock here and again inside
            // getOrCreateSdkProperties does not deadlock.
            synchronized (getSdkLock()) {
                getOrCreateSdkProperties().put(key, value);
            }
        } catch (Exception e) {
            Logger.error("SolarEngineEvent", "putPropertyEvent error", e);
        }
    }


    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setStorage(boolean storage) {
        this.storage = storage;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public int getStatus() {
        return status;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public int getLogCount() {
        return logCount;
    }

    public String getEventName() {
        // When no name was set, this falls back to the eventType's name and caches it. For
        // example, with eventName empty, the first call copies the type's name into eventName and
        // later calls return it directly.
        if (!TextUtils.isEmpty(this.eventName)) {
            return this.eventName;
        } else {
            String name = this.eventType.getEventName();
            this.eventName = name;
            return name;
        }
    }

    public void setEventProperties(JSONObject eventProperties) {
        synchronized (getEventLock()) {
            this.eventProperties = eventProperties;
        }
    }

    public int getReportType() {
        return reportType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public JSONObject getOrCreateEventProperties() {
        synchronized (getEventLock()) {
            if (eventProperties == null) {
                eventProperties = new JSONObject();
            }
            return eventProperties;
        }
    }

    public void setTracker(EventPipeline tracker) {
        this.tracker = tracker;
    }

    /**
     * Behaves the same as putCustomProperty, with a different logged message.
     */
    public void updateCustomProperty(String key, Object value) {
        if (value == null || TextUtils.isEmpty(key)) return;
        try {
            synchronized (getPropertiesLock()) {
                getOrCreateCustomProperties().put(key, value);
            }
        } catch (Exception e) {
            Logger.error("SolarEngineEvent", "updateProperty error", e);
        }
    }

    public DependencyProxy getEventParams() {
        return eventParams;
    }


    public void removeCustomProperty(String propertyName) {
        if (TextUtils.isEmpty(propertyName)) return;
        synchronized (getPropertiesLock()) {
            // Checking has first makes removing an absent key a no-op. getOrCreate still runs, so
            // removing from an event with no custom map creates an empty map.
            if (getOrCreateCustomProperties().has(propertyName)) {
                getOrCreateCustomProperties().remove(propertyName);
            }
        }
    }

    public EventType getEventType() {
        return eventType;
    }

    public EventPipeline getTracker() {
        return tracker;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * An empty key returns false without touching the map. Otherwise the custom map is created if
     * it is absent.
     */
    public boolean hasCustomProperty(String key) {
        if (TextUtils.isEmpty(key)) return false;
        synchronized (getPropertiesLock()) {
            return getOrCreateCustomProperties().has(key);
        }
    }

    public JSONObject getOrCreateSdkProperties() {
        synchronized (getSdkLock()) {
            if (sdkProperties == null) {
                sdkProperties = new JSONObject();
            }
            return sdkProperties;
        }
    }

    public Object getEventLock() {
        return eventLock;
    }

    public boolean isStorage() {
        return storage;
    }

    public String getEventId() {
        return eventId;
    }

    public void putEventProperty(String key, Object value) {
        if (value == null || TextUtils.isEmpty(key)) return;
        try {
            synchronized (getEventLock()) {
                getOrCreateEventProperties().put(key, value);
            }
        } catch (Exception e) {
            Logger.error("SolarEngineEvent", "putPropertyCustom error", e);
        }
    }

    /**
     * Like hasCustomProperty, this creates an empty event map on first use when the key is
     * non-empty.
     */
    public boolean hasEventProperty(String key) {
        if (TextUtils.isEmpty(key)) return false;
        synchronized (getEventLock()) {
            return getOrCreateEventProperties().has(key);
        }
    }

    public boolean isSent() {
        return sent;
    }

    public void removeEventProperty(String propertyName) {
        if (TextUtils.isEmpty(propertyName)) return;
        synchronized (getEventLock()) {
            if (getOrCreateEventProperties().has(propertyName)) {
                getOrCreateEventProperties().remove(propertyName);
            }
        }
    }

    /**
     * Replaces the whole map. A null argument makes the next getOrCreate call start a fresh empty
     * map.
     */
    public void setCustomProperties(JSONObject customProperties) {
        synchronized (getPropertiesLock()) {
            this.customProperties = customProperties;
        }
    }

    public void putCustomProperty(String key, Object value) {
        if (value == null || TextUtils.isEmpty(key)) return;
        try {
            synchronized (getPropertiesLock()) {
                getOrCreateCustomProperties().put(key, value);
            }
        } catch (Exception e) {
            Logger.error("SolarEngineEvent", "putProperty error", e);
        }
    }

    public Object getSdkLock() {
        return sdkLock;
    }

    /**
     * Same replace-under-lock rule as the other setters, which keeps writes ordered with
     * putSdkProperty on the same lock.
     */
    public void setSdkProperties(JSONObject sdkProperties) {
        synchronized (getSdkLock()) {
            this.sdkProperties = sdkProperties;
        }
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCheckId() {
        return checkId;
    }

    @Override
    public String toString() {
        // Calls getEventName, so printing may cache the type's name into eventName. A null tracker
        // or eventType makes this throw NullPointerException.
        return "\nSolarEngineEvent name = " + getEventName() +
                ", type = " + getEventType().getEventName() +
                ", eventID = " + getEventId() +
                ", sessionID = " + getSessionId() +
                ", timestamp = " + getTimestamp() +
                ", checkID = " + getCheckId() +
                ", logCount = " + getLogCount() +
                ", priority = " + getPriority() +
                ", status = " + getStatus() +
                ", isReady = " + isReady() +
                ", eventReportType = " + getReportType() +
                " ,tracker = " + getTracker().getClass().getSimpleName() +
                ", isStorage = " + isStorage();
    }

}
