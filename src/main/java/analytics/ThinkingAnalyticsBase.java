/*
 * Wraps the TDAnalytics SDK for one app id. init configures and starts the SDK once, and then each
 * tracking and user-property method forwards to TDAnalyticsAPI with the stored appId. Each
 * forwarding method first checks the initialized flag; before init it only logs a warning and
 * drops the call, so init must run before any event or property is recorded.
 */
package analytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.thinkingdata.analytics.TDAnalytics;
import cn.thinkingdata.analytics.TDAnalyticsAPI;
import cn.thinkingdata.analytics.TDConfig;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.AdLog;

public abstract class ThinkingAnalyticsBase {
    private static final String TAG = "TaFactory";
    /**
     * Set by init and passed to every TDAnalyticsAPI call; it stays null until init runs.
     */
    private String appId;
    private boolean initialized = false;

    protected ThinkingAnalyticsBase() {
    }

    public static TimeZone getUtcTimeZone() {
        return TimeZone.getTimeZone("UTC");
    }

    /**
     * Whole hours from the default zone's raw offset, which ignores daylight saving; integer
     * division truncates, so +05:30 (19,800,000 ms) gives 5 and -03:30 gives -3.
     */
    public static int getTimeZoneOffsetHours() {
        return TimeZone.getDefault().getRawOffset() / 3600000;
    }

    public void userSet(JSONObject properties) {
        if (this.initialized) {
            TDAnalyticsAPI.userSet(properties, this.appId);
        } else {
            AdLog.warn(TAG, "sdk not init, ignore call userSet");
        }
    }

    public void userSetOnce(JSONObject properties) {
        if (this.initialized) {
            TDAnalyticsAPI.userSetOnce(properties, this.appId);
        } else {
            AdLog.warn(TAG, "sdk not init, ignore call userSetOnce");
        }
    }

    public void trackWithProperties(String eventName, JSONObject props) {
        if (this.initialized) {
            AdLog.debug(TAG, "trackEvent: " + eventName + ", params: " + props);
            TDAnalyticsAPI.track(eventName, props, this.appId);
            return;
        }
        AdLog.warn(TAG, "sdk not init, ignore call track: " + eventName);
    }

    public void setSuperProperties(Map properties) {
        if (this.initialized) {
            TDAnalyticsAPI.setSuperProperties(new JSONObject(properties), this.appId);
        } else {
            AdLog.warn(TAG, "sdk not init, ignore call setSuperProperties");
        }
    }

    public void track(String eventId) {
        if (this.initialized) {
            AdLog.debug(TAG, "trackEvent: " + eventId);
            TDAnalyticsAPI.track(eventId, this.appId);
            return;
        }
        AdLog.warn(TAG, "sdk not init, ignore call track: " + eventId);
    }

    /**
     * A null or empty map is sent as null properties rather than an empty JSONObject; any other
     * map is copied into a JSONObject and passes through trackWithProperties, which applies the
     * init check.
     */
    public void trackWithMap(String eventId, Map properties) {
        JSONObject props = null;
        if (properties != null && !properties.isEmpty()) {
            props = new JSONObject(properties);
        }
        trackWithProperties(eventId, props);
    }

    public void init(Context context, String appId, String serverUrl, String distinctId) {
        // A second call does nothing, so the first appId, server URL and distinct id stay in
        // effect.
        if (!this.initialized) {
            this.appId = appId;
            TDConfig config = TDConfig.getInstance(context, appId, serverUrl);
            // Event times are reported in UTC; the device's own offset is sent separately below as
            // offset_hours.
            config.setDefaultTimeZone(getUtcTimeZone());
            TDAnalytics.init(config);
            // A null or empty distinctId skips setDistinctId.
            if (!TextUtils.isEmpty(distinctId)) {
                TDAnalytics.setDistinctId(distinctId);
            }
            TDAnalytics.calibrateTimeWithNtp("time.apple.com");
            TDAnalytics.enableAutoTrack(51);
            // The flag must be set before the calls below, because setSuperProperties and
            // userSetOnce drop their work while it is false.
            this.initialized = true;
            Map<String, Object> propMap = new HashMap<>(5);
            propMap.put("brand", Build.BRAND);
            propMap.put("sdk_int", Build.VERSION.SDK_INT);
            propMap.put("offset_hours", getTimeZoneOffsetHours());
            setSuperProperties(propMap);
            try {
                Calendar calendar = Calendar.getInstance(getUtcTimeZone());
                JSONObject props = new JSONObject();
                // Records the current moment as user_create_time through userSetOnce; a
                // JSONException from put is only logged.
                props.put("user_create_time", calendar.getTime());
                userSetOnce(props);
                AdLog.debug(TAG, "set user_create_time: " + calendar.getTime());
            } catch (JSONException e) {
                AdLog.warn(TAG, "set user_create_time failed: " + e);
            }
        }
    }
}
