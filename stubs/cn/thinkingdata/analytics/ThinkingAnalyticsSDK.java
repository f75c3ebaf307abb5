// Stands in for ThinkingData's SDK instance (cn.thinkingdata.analytics.ThinkingAnalyticsSDK): it keeps what it is given (events, user properties, super properties) in memory instead of sending it.
package cn.thinkingdata.analytics;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThinkingAnalyticsSDK {
    static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new ConcurrentHashMap<>();

    public final TDConfig mConfig;
    /** Each record: {"type": "track"|"user_set"|"user_setOnce", "event", "properties"}. */
    public final List<JSONObject> records = new CopyOnWriteArrayList<>();
    public volatile JSONObject superProperties = new JSONObject();
    public volatile String distinctId;

    ThinkingAnalyticsSDK(TDConfig config) {
        this.mConfig = config;
    }

    /** The instance that TDAnalytics.init made for this app id, or null. */
    public static ThinkingAnalyticsSDK sharedInstance(String appId) {
        return appId == null ? null : INSTANCES.get(appId);
    }

    void record(String type, String event, JSONObject properties) {
        JSONObject record = new JSONObject();
        try {
            record.put("type", type).put("event", event).put("properties", properties);
        } catch (Exception ignored) {
        }
        records.add(record);
    }

    public void autoTrack(String eventName, JSONObject properties) {
        record("track", eventName, properties);
    }

    public void trackWithDebugOnly(String eventName, JSONObject properties) {
        record("track", eventName, properties);
    }

    public void user_set(JSONObject properties) {
        record("user_set", null, properties);
    }

    /** Nothing is buffered, so there is nothing to send. */
    public void flush() {
    }
}
