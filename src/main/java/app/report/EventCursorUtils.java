/*
 * Turns rows of the event table, read through an Android Cursor, into SolarEngineEvent objects or
 * into SolarEngineEventTable wrappers that also carry the process name and report count.
 * parseCursor walks every row and hands each one to parseEngineEventTable, which reads two table
 * columns and leaves the event columns to parseEngineEvent. Each parse method catches and logs its
 * own exceptions, returning null or the list built so far instead of throwing. extractEvents
 * unwraps a list of tables back into bare events, and the small null helpers are shared by the
 * other report classes.
 */
package app.report;

import android.database.Cursor;

import com.reyun.solar.engine.report.SolarEngineEventTable;
import com.reyun.solar.engine.tracker.EventType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.log.Logger;

import ad.tracking.EventPipeline;
import ad.tracking.SdkContext;
import ad.tracking.SolarEngineEvent;
import ad.tracking.SolarEngineTrackFilter;
import ad.tracking.SolarEngineTracker;
import ad.tracking.UserSetTracker;

public abstract class EventCursorUtils {

    public static boolean isEmpty(List cache) {
        // A null list counts as empty, so callers need no separate null check.
        return cache == null || cache.isEmpty();
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    /**
     * Always returns a new list, and a null or empty cache gives an empty one. Every element must
     * be a SolarEngineEventTable; any other type makes the cast throw ClassCastException, which is
     * not caught here.
     */
    public static List extractEvents(List cache) {
        List aggregate = new ArrayList<>();
        if (!isEmpty(cache)) {
            for (Object object : cache) {
                SolarEngineEventTable eventTable = (SolarEngineEventTable) object;
                aggregate.add(eventTable.getEvent());
            }
        }
        return aggregate;
    }

    public static List parseCursor(Cursor cursor) {
        List result = new ArrayList<>();
        try {
            // A null, empty or closed cursor, or one that cannot move to its first row, gives an
            // empty list rather than an error.
            if (isNull(cursor) || cursor.getCount() <= 0 || cursor.isClosed() || !cursor.moveToFirst()) return result;
            do {
                SolarEngineEventTable eventTable = parseEngineEventTable(cursor, true);
                if (eventTable != null) {
                    result.add(eventTable);
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            // An exception part way through keeps the rows already added, because result is
            // returned after the catch.
            Logger.error("", "parseCursor exception : ", e);
        }
        return result;
    }

    public static List parseEngineEvents(Cursor cursor) {
        List result = new ArrayList<>();
        try {
            if (isNull(cursor) || cursor.getCount() <= 0 || cursor.isClosed() || !cursor.moveToFirst()) return result;
            do {
                result.add(parseEngineEvent(cursor));
            } while (cursor.moveToNext());
        } catch (Exception e) {
            Logger.error("", "parseEngineEvents exception : ", e);
        }
        return result;
    }

    public static SolarEngineEvent parseEngineEvent(Cursor cursor) {
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing. That
            // lands in the catch below and makes the whole row return null.
            String eventId = cursor.getString(cursor.getColumnIndexOrThrow("event_id"));
            String event_name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            long time_stamp = cursor.getLong(cursor.getColumnIndexOrThrow("time_stamp"));
            int is_ready = cursor.getInt(cursor.getColumnIndexOrThrow("is_ready"));
            int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            int priority = cursor.getInt(cursor.getColumnIndexOrThrow("priority"));
            int log_count = cursor.getInt(cursor.getColumnIndexOrThrow("log_count"));
            String property = cursor.getString(cursor.getColumnIndexOrThrow("property"));
            String event_property = cursor.getString(cursor.getColumnIndexOrThrow("event_property"));
            String custom_property = cursor.getString(cursor.getColumnIndexOrThrow("custom_property"));
            String sessionId = cursor.getString(cursor.getColumnIndexOrThrow("session_id"));
            String processName = cursor.getString(cursor.getColumnIndexOrThrow("process_name"));
            int _tracker = cursor.getInt(cursor.getColumnIndexOrThrow("tracker"));
            int report_type = cursor.getInt(cursor.getColumnIndexOrThrow("report_type"));
            EventType eventType = EventType.getEventType(event_name);

            EventPipeline eventTracker;
            // Tracker code 1 selects SolarEngineTrackFilter and 2 selects SolarEngineTracker. Any
            // other value, including 0, falls back to UserSetTracker.
            if (_tracker == 1) {
                eventTracker = new SolarEngineTrackFilter();
            } else if (_tracker == 2) {
                eventTracker = new SolarEngineTracker();
            } else {
                eventTracker = new UserSetTracker();
            }

            SolarEngineEvent event = new SolarEngineEvent(eventType, eventTracker);
            // Each JSON column must hold a valid JSON object string. A malformed value throws
            // JSONException, and the row yields null.
            event.setCustomProperties(new JSONObject(property));
            event.setEventId(eventId);
            event.setEventProperties(new JSONObject(custom_property));
            event.setSdkProperties(new JSONObject(event_property));
            event.setSessionId(sessionId);
            event.setReportStatus(log_count);
            event.setStatus(status);
            event.setPriority(priority);
            event.setEventName(event_name);
            // Only the stored value 1 means ready; 0 or any other number gives false.
            event.setReady(is_ready == 1);
            // The event parameters come from the dispatcher's dependency map, keyed by the event
            // type's name rather than by the stored name column.
            event.setEventParams(SdkContext.getInstance().getEventDispatcher().getDependencyMap(eventType.getEventName()));
            event.setTimestamp(time_stamp);

            return event;
        } catch (Exception e) {
            Logger.error("Utils", "parseEngineEvent exception : ", e);
        }
        return null;
    }

    /**
     * When atCurrentRow is true, the cursor is read at its current row, as parseCursor does while
     * iterating. When it is false, the cursor is checked and moved to the first row, and null is
     * returned if there is none. Parse errors give null.
     */
    public static SolarEngineEventTable parseEngineEventTable(Cursor cursor, boolean atCurrentRow) {
        try {
            if (!atCurrentRow) {
                if (isNull(cursor) || cursor.getCount() <= 0 || cursor.isClosed() || !cursor.moveToFirst())
                    return null;
            }

            // These two columns belong to the table row only. parseEngineEvent reads the event
            // columns from the same current row.
            String process_name = cursor.getString(cursor.getColumnIndexOrThrow("process_name"));
            int report_count = cursor.getInt(cursor.getColumnIndexOrThrow("report_count"));

            SolarEngineEvent event = parseEngineEvent(cursor);
            return new SolarEngineEventTable(event, process_name, report_count);
        } catch (Exception e) {
            Logger.error("Utils", "parseEngineEventTable exception : ", e);
            return null;
        }
    }


}
