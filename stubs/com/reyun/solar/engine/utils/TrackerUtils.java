// Stands in for the SolarEngine SDK's event helpers (com.reyun.solar.engine.utils.TrackerUtils), under the readable and obfuscated names the copy calls: the common fields of every event, user properties, dependency values, report-time values.
package com.reyun.solar.engine.utils;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import ad.tracking.BaseDependency;
import ad.tracking.DependencyProxy;
import ad.tracking.SdkContext;
import ad.tracking.SolarEngineEvent;
import app.log.NetworkManager;
import app.log.OsUtil;

public abstract class TrackerUtils {

    /** The fields every event carries: app key, ids, session, time, type, and the device facts. */
    public static void fillContextProperties(Context context, SolarEngineEvent event) {
        SdkContext sdk = SdkContext.getInstance();
        event.updateCustomProperty("_appkey", sdk.getAppId());
        qqqqggqgpg(event);
        event.updateCustomProperty("_uuid", sdk.getUuid());
        event.updateCustomProperty("_session_id", event.getSessionId());
        event.updateCustomProperty("_ts", event.getTimestamp());
        event.updateCustomProperty("_type", event.getLogCount());
        JSONObject device = sdk.getExtraJson();
        if (device != null) {
            for (Iterator<String> keys = device.keys(); keys.hasNext(); ) {
                String key = keys.next();
                event.putSdkProperty(key, device.opt(key));
            }
        }
        event.putSdkProperty("_platform", "Android");
        event.putSdkProperty("_lib_version", "1.3.1.2");
        event.putSdkProperty("_timezone", OsUtil.getTimezone());
    }

    public static void ggqpgqqppppqqq(Context context, SolarEngineEvent event) { fillContextProperties(context, event); }
    public static void pqpqpqpgqp(Context context, SolarEngineEvent event) { fillContextProperties(context, event); }

    /** Adds the user properties kept by the SDK to the event's own properties. */
    public static void fillEventProperties(SolarEngineEvent event) {
        SolarEngineUtils.mergeJSON(SolarEngineUtils.MergeJSONType.CUSTOM_PROPERTY, event, SdkContext.getInstance().getEventProperty().getProperties());
    }

    public static void gpggqqgggpqqg(SolarEngineEvent event) { fillEventProperties(event); }

    /** Writes the value of each ready dependency (device ids, user agent, referrer...) into the event. */
    public static void qgqqpppppqpqpppqq(SolarEngineEvent event) {
        DependencyProxy proxy = event.getEventParams();
        if (proxy == null || proxy.getDependencies() == null) return;
        for (Map.Entry<String, BaseDependency> entry : proxy.getDependencies().entrySet()) {
            if (entry.getValue().isReady()) entry.getValue().applyTo(event);
        }
    }

    /** Puts the current ids, which may change while an event stays open. */
    public static void qqqqggqgpg(SolarEngineEvent event) {
        SdkContext sdk = SdkContext.getInstance();
        event.updateCustomProperty("_distinct_id", sdk.getIdentityCache().getDistinctId());
        event.updateCustomProperty("_distinct_id_type", sdk.getIdentityCache().getDistinctIdType());
        event.updateCustomProperty("_visitor_id", sdk.getVisitorId());
    }

    /** The network the event is reported over. */
    public static void gpppqggpqqqggqppq(SolarEngineEvent event) {
        event.putSdkProperty("_network_type", NetworkManager.getNetworkStatus(SdkContext.getInstance().getAppContext()));
    }

    /** The session the event belongs to. */
    public static String ggggpqqpgg(SolarEngineEvent event) { return event.getSessionId(); }
}
