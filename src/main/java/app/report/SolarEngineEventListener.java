/*
 * Reacts to install and impression events both when they are tracked and when a batch report
 * starts or ends. Install events pass codes under the "install_state" key to
 * SharedPreferenceManager: 201 on the first track, then 202 or 102 after reporting. They also call
 * the event dispatcher with "install_track" and "install_report" and schedule attribution
 * requests. Impression events are summarized by buildImpressionRecord and reported as log event
 * 20024 when tracked and 20025 when reporting starts. Other event types pass through unchanged,
 * and onReportError turns any reported failure into a log event.
 */
package app.report;

import android.text.TextUtils;

import com.reyun.solar.engine.tracker.EventType;
import com.reyun.solar.engine.utils.SharedPreferenceManager;

import java.util.List;

import org.json.JSONObject;

import app.log.Logger;
import app.log.ValueUtils;

import ad.tracking.LogEventBuilder;
import ad.tracking.SdkContext;
import ad.tracking.SolarEngineEvent;

public class SolarEngineEventListener implements SolarEventListener{


    /**
     * Requests attribution 2000 ms later, polling when the install report has ended.
     */
    public static void scheduleInstallCheck(boolean isPolling) {
        // Each call queues its own task, so the request runs 2000 ms after the call with the
        // captured isPolling. The lambda parameter is unused. Report start passes false and
        // report end passes true.
        SdkContext.getInstance().getTimerManager().
                scheduleOnce(2000L, key -> SdkContext.getInstance().getAttributionManager().requestAttribution(isPolling));
    }

    @Override
    public void onEventReportStart(List pendingEvents) {
        // Null or empty batches are ignored; null elements are skipped, so one gap does not stop
        // the loop.
        if (pendingEvents == null || pendingEvents.isEmpty()) {
            return;
        }
        for (Object obj : pendingEvents) {
            if(obj == null){
                continue;
            }
            if (TextUtils.equals(((SolarEngineEvent) obj).getEventType().getEventName(), EventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL.getEventName())) {
                long eventTimestamp = ((SolarEngineEvent) obj).getTimestamp();
                long currentTime = System.currentTimeMillis();
                // Elapsed time from tracking to report start, e.g. timestamp 10,000 and now 12,500
                // give 2,500 ms; a timestamp ahead of the device clock gives a negative value.
                long sendEventDuration = currentTime - eventTimestamp;
                // A failure to attach the duration is only logged; the "install_send" write, the
                // attribution schedule and the waitForDependency call below still run.
                try {
                    ((SolarEngineEvent) obj).putEventProperty("send_event_duration", sendEventDuration);
                } catch (Exception e) {
                    Logger.error("SolarEngineEventListener", "onEventReportStart error for " + EventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL.getEventName(), e);
                }
                SharedPreferenceManager.gqpqppqgppppqg().qqpqppgppg("install_send", true);
                // Non-polling attribution request 2000 ms from now, followed by waitForDependency
                // with "install_report" and 500.
                scheduleInstallCheck(false);
                SdkContext.getInstance().getEventDispatcher().waitForDependency("install_report", 500L);
            } else if (TextUtils.equals(((SolarEngineEvent) obj).getEventType().getEventName(), EventType.TRACK_EVENT_TYPE_APPLICATION_IMPRESSION.getEventName())) {
                try {
                    // Same record as at tracking time; only the log code differs, 20025 here
                    // against 20024 in onEventTrack.
                    JSONObject jsonObject = buildImpressionRecord((SolarEngineEvent) obj);
                    LogEventBuilder.create(20025).putString("record_msg", jsonObject.toString()).report();
                } catch (Exception e) {
                    Logger.error("SolarEngineEventListener", "onEventReportStart error for " + EventType.TRACK_EVENT_TYPE_APPLICATION_IMPRESSION.getEventName(), e);
                }
            }
        }
        
    }

    @Override
    public void onEventDiscarded(SolarEngineEvent event) {

    }

    @Override
    public void onEventTrack(SolarEngineEvent event) {
        if (event == null) {
            return;
        }

        // Check for Install event
        if (TextUtils.equals(event.getEventType().getEventName(), 
                EventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL.getEventName())) 
        {
            try {
                // The "install_track" value, read with default false, guards the 201 write, so
                // only the first install track sets that state and later tracks skip it.
                boolean isInstall = SharedPreferenceManager.gqpqppqgppppqg().
                        gggppgpggpqgppp("install_track", false);
                if (!isInstall) {
                    SharedPreferenceManager.gqpqppqgppppqg().qqpqppgppg("install_track", true);
                    SharedPreferenceManager.gqpqppqgppppqg().qqgqqpqqpqqqqp("install_state", 201);
                }
                // noticeDependencyReady runs on every install track, first or not.
                SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("install_track");
            } catch (Exception e) {
                Logger.error("SolarEngineEventListener", "onEventTrack error for " + 
                        EventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL.getEventName(), e);
            }
        } 
        // Check for Impression event
        else if (TextUtils.equals(event.getEventType().getEventName(), 
                EventType.TRACK_EVENT_TYPE_APPLICATION_IMPRESSION.getEventName())) 
        {
            try {
                JSONObject jsonObject = buildImpressionRecord(event);
                LogEventBuilder.create(20024).putString("record_msg", jsonObject.toString()).report();
            } catch (Exception e) {
                Logger.error("SolarEngineEventListener", "onEventTrack error for " + 
                        EventType.TRACK_EVENT_TYPE_APPLICATION_IMPRESSION.getEventName(), e);
            }
        }
    }

    /**
     * Build impression record message JSON object
     */
    public static JSONObject buildImpressionRecord(SolarEngineEvent event) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The properties object is fetched outside the lock; the reads and puts happen under
            // the event's SDK lock. When _ad_ecpm is missing, optDouble yields NaN, which
            // JSONObject.put rejects with JSONException; the catch logs it and the record keeps
            // only _event_id and _currency_type.
            JSONObject propertiesObj = event.getOrCreateSdkProperties();
            synchronized (event.getSdkLock()) {
                jsonObject.put("_event_id", event.getEventId());
                jsonObject.put("_currency_type", propertiesObj.optString("_currency_type", ""));
                jsonObject.put("_ad_ecpm", propertiesObj.optDouble("_ad_ecpm"));
            }
        } catch (Exception e) {
            Logger.error("SolarEngineEventListener", "getRecordMessage exception : ", e);
        }
        // Returns a partial or empty object rather than null, so callers can always call toString
        // on it.
        return jsonObject;
    }

    @Override
    public void onEventReportEnd(List pendingEvents, int statusCode, String responseMessage) {
        if (pendingEvents == null || pendingEvents.isEmpty()) {
            return;
        }
        for (Object obj : pendingEvents) {
            if(obj == null){
                continue;
            }
            if (TextUtils.equals(((SolarEngineEvent) obj).getEventType().getEventName(), EventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL.getEventName())) {
                try {
                    // Each install event in the batch queues its own polling attribution request,
                    // so two install events give two requests 2000 ms later.
                    scheduleInstallCheck(true);
                    // A statusCode of 0 passes 202 under "install_state"; any other code passes
                    // 102.
                    SharedPreferenceManager.gqpqppqgppppqg().qqgqqpqqpqqqqp("install_state", statusCode == 0 ? 202 : 102);
                } catch (Exception e) {
                    Logger.error("SolarEngineEventListener", "onEventReportEnd error for " + EventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL.getEventName(), e);
                }
            }
        }
    }

    @Override
    public void onReportError(int eventCode, String className, String functionName, String funciontMsg, Exception e) {
        // eventCode becomes the log event code. With message "timeout" and no exception,
        // record_msg is "errorMsg:timeout"; with an exception, its toString is appended after
        // ",exception:". A null message gives "errorMsg:null".
        LogEventBuilder builder = LogEventBuilder.create(eventCode);
        String message = "errorMsg:" + funciontMsg;
        builder.putString("record_msg", ValueUtils.isNotNull(e) ? message + ",exception:" + e : message);

        builder.putString("class_name", className);
        builder.putString("function_name", functionName);
        builder.report();

    }
}
