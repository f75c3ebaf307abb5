// Stands in for ThinkingData's TDAnalyticsAPI (cn.thinkingdata.analytics): calls aimed at the instance of one app id; calls for an app id that was never initialised are dropped.
package cn.thinkingdata.analytics;

import org.json.JSONObject;

import java.util.Iterator;

public class TDAnalyticsAPI {

    public static void track(String eventName, String appId) {
        track(eventName, null, appId);
    }

    public static void track(String eventName, JSONObject properties, String appId) {
        ThinkingAnalyticsSDK instance = ThinkingAnalyticsSDK.sharedInstance(appId);
        // The event only joins the instance's in-memory records as type "track"; the ThinkingData
        // SDK would queue it for sending to its receiver.
        if (instance != null) instance.record("track", eventName, properties);
    }

    public static void userSet(JSONObject properties, String appId) {
        ThinkingAnalyticsSDK instance = ThinkingAnalyticsSDK.sharedInstance(appId);
        if (instance != null) instance.user_set(properties);
    }

    public static void userSetOnce(JSONObject properties, String appId) {
        ThinkingAnalyticsSDK instance = ThinkingAnalyticsSDK.sharedInstance(appId);
        if (instance != null) instance.record("user_setOnce", null, properties);
    }

    public static void setSuperProperties(JSONObject properties, String appId) {
        ThinkingAnalyticsSDK instance = ThinkingAnalyticsSDK.sharedInstance(appId);
        if (instance == null) return;
        JSONObject merged = new JSONObject();
        try {
            for (JSONObject source : new JSONObject[]{instance.superProperties, properties}) {
                for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    merged.put(key, source.get(key));
                }
            }
        } catch (Exception ignored) {
        }
        instance.superProperties = merged;
    }
}
