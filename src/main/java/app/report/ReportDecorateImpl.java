/*
 * Builds the JSON body and parameters for uploading stored events. For each event table,
 * configReportEventData writes into the live event: an optional session id under _si in its SDK
 * properties, then copies of the SDK and event properties in its custom properties.
 * decorateRequestBody then copies each event's custom properties into one JSONArray entry. Common
 * parameters come from SolarEngineUtils, and extra parameters are always empty.
 */
package app.report;

import android.os.SystemClock;

import com.reyun.solar.engine.report.SolarEngineEventTable;
import com.reyun.solar.engine.tracker.EventType;
import com.reyun.solar.engine.utils.SolarEngineUtils;
import com.reyun.solar.engine.utils.TrackerUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.JsonUtils;
import app.log.Logger;

import ad.tracking.BackupManager;
import ad.tracking.SolarEngineEvent;

public class ReportDecorateImpl implements ReportDecorator {

    /**
     * When true, every event except user-set events gets a session id in its SDK properties before
     * the body is built.
     */
    public final boolean addSessionId;

    public ReportDecorateImpl(boolean addSessionId) {
        this.addSessionId = addSessionId;
    }

    /**
     * Rebuilds the event's custom properties from shallow copies of its SDK and event properties.
     * Each copy is made under its own lock, so the payload shares only nested JSON values with the
     * live event. Exceptions are logged and can leave the event partly decorated.
     */
    private void configReportEventData(SolarEngineEventTable eventTable) {
        try {
            TrackerUtils.gpppqggpqqqggqppq(eventTable.getEvent());
            // User-set events never get _si, even when addSessionId is true.
            if (addSessionId && eventTable.getEvent().getEventType() != EventType.TRACK_EVENT_TYPE_USER_SET) {
                String sessionId = TrackerUtils.ggggpqqpgg(eventTable.getEvent());
                eventTable.getEvent().putSdkProperty("_si", sessionId);
            }

            JSONObject sdkPropertiesCopy = null;
            JSONObject eventPropertiesCopy = null;

            SolarEngineEvent event = eventTable.getEvent();
            // The SDK and event locks are taken one after the other and are never nested.
            synchronized (event.getSdkLock()) {
                JSONObject sdkProperties = event.getOrCreateSdkProperties();
                // An empty property set leaves its copy null, so no key is written for it below.
                if (sdkProperties != null && sdkProperties.length() > 0) {
                    sdkPropertiesCopy = JsonUtils.shallowCopy(sdkProperties);
                }
            }

            synchronized (event.getEventLock()) {
                JSONObject eventProperties = event.getOrCreateEventProperties();
                if (eventProperties != null && eventProperties.length() > 0) {
                    eventPropertiesCopy = JsonUtils.shallowCopy(eventProperties);
                    // Report count and install type go only into the copy, so the stored event
                    // properties never gain them. For example, event properties {"a":1} at report
                    // count 2 become custom_properties {"a":1,"solarEngine_report_count":2} plus
                    // install_type.
                    eventPropertiesCopy.put("solarEngine_report_count", eventTable.getReportCount());
                    eventPropertiesCopy.put("install_type", BackupManager.getInstallType());
                }
            }
            // 如果 SDK 属性不为空，则放入自定义属性中
            if (sdkPropertiesCopy != null) {
                event.putCustomProperty("properties", sdkPropertiesCopy);
            }

            // 如果事件属性不为空，则放入自定义属性中
            if (eventPropertiesCopy != null) {
                event.putCustomProperty("custom_properties", eventPropertiesCopy);
            }

        } catch (Exception e) {
            Logger.error("ReportDecorate", "configReportEventData exception : ", e);
        }
    }

    @Override
    public ReportDecorator copy() {
        // The copy keeps only the session flag, which is the only state the class holds.
        return new ReportDecorateImpl(addSessionId);
    }

    @Override
    public Map buildCommonParams(List events) {
        // The events argument is ignored.
        return SolarEngineUtils.pqpqpppggqgggpg();
    }

    /**
     * Each event's custom properties are shallow-copied under the properties lock, so later changes
     * to the event do not alter the body. An event that throws is logged and left out, and the
     * rest are still added.
     */
    @Override
    public JSONArray decorateRequestBody(List events) {
        JSONArray jsonArray = new JSONArray();
        for (Object object : events) {
            // The cast is outside the try, so an element that is not a table throws out of the
            // method instead of being skipped.
            SolarEngineEventTable eventTable = (SolarEngineEventTable) object;
            try {
                long startTime = SystemClock.elapsedRealtime();
                // This mutates the event in place before its custom properties are copied.
                configReportEventData(eventTable);

                JSONObject properties = null;
                SolarEngineEvent event = eventTable.getEvent();

                synchronized (event.getPropertiesLock()) {
                    JSONObject customProperties = event.getOrCreateCustomProperties();
                    properties = JsonUtils.shallowCopy(customProperties);
                }

                jsonArray.put(properties);

                // elapsedRealtime is monotonic, so the logged duration is unaffected by wall-clock
                // changes.
                long duration = SystemClock.elapsedRealtime() - startTime;
                Logger.debug("ReportDecorate", "decorateRequestBody: " +
                        "report count = " + eventTable.getReportCount() + " event = " +
                        eventTable.getEvent() + " duration = " + duration + "ms");
            } catch (Exception e) {
                Logger.error("ReportDecorate", "decorateRequestBody Error creating JSON object", e);
            }
        }
        Logger.debug("ReportDecorate", "decorateRequestBody: total events = " +
                jsonArray.length() + " events = " + jsonArray.toString());

        return jsonArray;
    }

    @Override
    public Map buildExtraParams(List events) {
        // Collections.emptyMap is immutable, so callers cannot add entries to the result.
        return Collections.emptyMap();
    }
}
