/*
 * Collects custom key-value pairs into a JSON object and reports them as a log event. report
 * returns at once when record logging is off. Otherwise a task on the log-report pool builds the
 * event, adds fixed fields and passes the event to its own tracker.
 */
package ad.tracking;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import app.log.Logger;
import app.log.ThreadPools;
import app.settings.SettingManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEventBuilder {
    public final JSONObject data;
    public final int recordType;

    public LogEventBuilder(int recordType) {
        this.recordType = recordType;
        this.data = new JSONObject();
    }

    public static LogEventBuilder create(int recordType) {
        return new LogEventBuilder(recordType);
    }

    /**
     * A failed put is logged and the builder is still returned, so chained calls go on.
     */
    public LogEventBuilder putString(String key, String value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            Logger.error("LogReporter", "Error adding key-value pair to log data", e);
        }
        return this;
    }

    public LogEventBuilder putInt(String key, int value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            Logger.error("LogReporter", "Error adding key-value pair to log data", e);
        }
        return this;
    }

    public LogEventBuilder putLong(String key, long value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            Logger.error("LogReporter", "Error adding key-value pair to log data", e);
        }
        return this;
    }

    public void report() {
        if (!SdkContext.getInstance().isRecordLogEnabled()) {
            Logger.debug("LogReporter", "Log tracking is disabled");
            return;
        }
        
        // The task reads data later on another thread, so puts made after report may or may not be
        // included.
        ThreadPools.executeLogReport(() -> {
            SolarEngineEvent event = EventFactory.createLogEvent(SettingManager.getInstance().getInt("allowLogEventStorage", 0) == 1);
            try {
                // These fixed keys are written after the custom ones and replace a custom value
                // under the same key; for example, putString("event_id", ...) is overwritten by
                // the event's own id. One try covers all seven puts, so a failure skips the rest,
                // but the event is still sent.
                data.put("record_type", this.recordType);
                data.put("user_appkey", SdkContext.getInstance().getAppId());
                data.put("event_id", event.getEventId());
                data.put("event_time", event.getTimestamp());
                data.put("install_insert", SharedPreferenceManager.gqpqppqgppppqg().gggppgpggpqgppp("install_track", false));
                data.put("install_send", SharedPreferenceManager.gqpqppqgppppqg().gggppgpggpqgppp("install_send", false));
                data.put("install_state", SharedPreferenceManager.gqpqppqgppppqg().ppqqqpgqppqqqqgggp("install_state", 0));
            } catch (Exception e) {
                Logger.error("LogReporter", "Error adding app key", e);
            }
            event.setEventProperties(data);
            event.getTracker().process(event);
        });
    }
}
