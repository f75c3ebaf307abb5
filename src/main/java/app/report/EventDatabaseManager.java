/*
 * Keeps report events in one SQLite table and moves each row through the status codes listed
 * below, with every query, update and delete limited to the process name and app id read from
 * SdkContext. Each public instance method follows one pattern: take lock, get a writable database
 * from dbHelper, return early with a log when the helper or database is unusable, run the work
 * between two SolarEngineUtils calls, and on an exception log it and pass a code to errorReporter
 * before the call in finally. initReportManager is the start-up pass: it purges finished and
 * invalid rows, turns rows left at reporting into failed, and trims the oldest rows beyond 10000.
 * After that, getAvailableEvents hands out ready rows, the updateReportState methods record each
 * send outcome, and insertEvent and updateEvent write whole rows.
 */
package app.report;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import com.reyun.solar.engine.report.SolarEngineEventTable;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.log.JsonUtils;
import app.log.Logger;
import app.log.LogStubs;

import ad.tracking.SdkContext;
import ad.tracking.EventFactory;
import ad.tracking.SolarEngineEvent;

/**
 * Reads and writes report events in the event table.
 * Event status values: 1 waiting, 2 reporting, 3 reported, 4 report failed, -1 invalid.
 */
public class EventDatabaseManager {

    /**
     * Monitor held for the whole body of every public instance method, so reads, writes and the
     * start-up pass on this table run one at a time; it is public, so outside code can also hold
     * it to group several calls.
     */
    public final Object lock = new Object();

    /**
     * Source of the writable database; every public instance method returns early with an error
     * log when EventCursorUtils.isNull flags it.
     */
    public final EventDatabaseHelper dbHelper;
    /**
     * Concatenated into the SQL text rather than bound, since SQLite placeholders can stand only
     * for values, not for table names.
     */
    public final String tableName;

    /**
     * Receives a code, class name, method name, message and the exception when the main work of a
     * public method throws; insertEvent passes 20004 and the others 20002, while failures of
     * getWritableDatabase and of the private helpers are only logged.
     */
    public final SolarEventListener errorReporter;


    /**
     * Only stores the three collaborators; no database is opened here, so the first open happens
     * on the first public call.
     */
    public EventDatabaseManager(EventDatabaseHelper dbHelper, String tableName, SolarEventListener errorReporter) {
        this.dbHelper = dbHelper;
        this.tableName = tableName;
        this.errorReporter = errorReporter;

    }

    /**
     * Turns every reporting (2) row of this process and app into failed (4), so those rows become
     * eligible again for the count and for getAvailableEvents, which both select statuses 1 and 4.
     * It runs only inside initReportManager's lock, and a failure is logged and swallowed so the
     * start-up pass goes on.
     */
    private void markReportingEventsFailed(SQLiteDatabase database) {

        try {
            long start = SystemClock.elapsedRealtime();
            ContentValues updateValues = new ContentValues();
            updateValues.put("status", 4);
            int result = database.update(tableName,
                    updateValues,
                    "status=? AND " +
                            "process_name=? AND " +
                            "app_key=?",
                    new String[]{String.valueOf(2),
                            SdkContext.getInstance().getProcessName(), SdkContext.getInstance().getAppId()});
            Logger.debug("DatabaseManager", "updateReportingEventsToFailed result = " + result + " duration = " + (SystemClock.elapsedRealtime() - start) + "ms");
        } catch (Exception e) {
            Logger.error("DatabaseManager", "updateReportingEventsToFailed", e);
        }
    }

    /**
     * Returns a cursor whose single row holds column count, the number of waiting (1) or failed
     * (4) rows for this process and app. The caller owns the cursor and must close it; null comes
     * back on failure, which initReportManager treats as a count of 0.
     */
    private Cursor queryAvailableEventCount(SQLiteDatabase database) {
        try {
            long start = SystemClock.elapsedRealtime();
            String sql = "SELECT COUNT(*) AS count FROM " + tableName +
                    " WHERE (status=? OR status=?) AND " +
                    "process_name=? AND app_key=?";
            String[] args = new String[]{String.valueOf(1), String.valueOf(4), SdkContext.getInstance().getProcessName(), SdkContext.getInstance().getAppId()};
            Logger.debug("DatabaseManager", "getAvailableEventCount duration = " + (SystemClock.elapsedRealtime() - start) + "ms");
            return database.rawQuery(sql, args);
        } catch (Exception e) {
            Logger.error("DatabaseManager", "getAvailableEventCount", e);
            return null;
        }

    }

    /**
     * Deletes the oldest waiting or failed rows and returns how many went, or -1 on failure; the
     * caller's deleteCount > 0 check treats -1 the same as no deletion.
     */
    private int deleteOldestEvents(int availableCount, SQLiteDatabase database) {
        try {
            String where = buildEventIdSelection();
            // The argument order must match the placeholders built by buildEventIdSelection: two
            // statuses, process name, app key, then the LIMIT. The limit is availableCount minus
            // 10000, so a count of 10250 deletes the 250 oldest rows.
            String[] args = new String[]{String.valueOf(1), String.valueOf(4), SdkContext.getInstance().getProcessName(), SdkContext.getInstance().getAppId(), String.valueOf(availableCount - 10000)};
            return database.delete(tableName, where, args);
        } catch (Exception e) {
            Logger.error("DatabaseManager", "getDeleteResult", e);
            return -1;
        }
    }

    /**
     * This is sent through trackEvent after initReportManager has dropped at least one of
     * the oldest events.
     */
    public static void notifyEventsDeleted() {
        // Called from initReportManager while lock is still held and before that pass has finished
        // its own database work.
        SdkContext.getInstance().trackEvent(EventFactory.createDeleteEvent());
    }

    /**
     * First step of the start-up pass; it matches the same reported (3) and invalid (-1) rows as
     * deleteInvalidEvents but logs the count and duration and reports nothing to errorReporter.
     */
    private void deleteUnavailableEvents(SQLiteDatabase database) {
        try {
            long start = SystemClock.elapsedRealtime();
            int result = database.delete(tableName, "(status=? OR status=?) AND process_name=? AND app_key=?",
                    new String[]{String.valueOf(3), String.valueOf(-1), SdkContext.getInstance().getProcessName(), SdkContext.getInstance().getAppId()});
            Logger.debug("DatabaseManager", "deleteUnAvailableEvents result = " + result + " duration = " + (SystemClock.elapsedRealtime() - start) + "ms");
        } catch (Exception e) {
            Logger.error("DatabaseManager", "deleteUnAvailableEvents", e);
        }
    }

    /**
     * Ascending time_stamp with LIMIT picks the oldest rows: for LIMIT 3 over rows stamped 5, 9, 2
     * and 7, the ids of the rows stamped 2, 5 and 7 are selected and then deleted by the outer
     * event_id IN match.
     */
    private String buildEventIdSelection() {
        String subQuery = "SELECT event_id " +
                "FROM " + tableName + " " +
                "WHERE status IN " + "(?,?) AND " +
                "process_name=? AND app_key=? " +
                "ORDER BY time_stamp ASC " +
                "LIMIT ?";
        return "event_id IN " + "(" + subQuery + ")";
    }

    /**
     * Marks each listed row as reported (3) after a successful send, skipping events whose
     * isStorage() is false. Elements must be SolarEngineEventTable or the cast throws, which is
     * logged and reported as 20002; an exception part-way through stops the loop, leaving later
     * entries as they were.
     */
    public void updateReportStateSuccess(List eventTables) {

        synchronized (lock) {
            // A null helper or an empty list is a no-op with an error log; nothing is sent to
            // errorReporter in that case.
            if (EventCursorUtils.isNull(dbHelper) || EventCursorUtils.isEmpty(eventTables)) {
                Logger.errorLog("DatabaseManager", "updateReportStateSuccess database is null or eventTables is empty");
                return;
            }

            // getWritableDatabase can throw; the exception is only logged and database stays null
            // for the availability check that follows.
            SQLiteDatabase database = null;
            try {
                database = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                Logger.error("DatabaseManager", "updateReportStateSuccess", e);
            }

            if (SolarEngineUtils.gqpqppqgppppqg(database)) {
                Logger.errorLog("DatabaseManager", "updateReportStateSuccess database is unavailable");
                return;
            }

            try {
                long start = SystemClock.elapsedRealtime();
                SolarEngineUtils.qqqqggqgpg(database);
                for (Object eventTable : eventTables) {
                    final SolarEngineEventTable table = (SolarEngineEventTable) eventTable;
                    // Entries whose event has isStorage() false keep whatever status the table
                    // already holds.
                    if (!table.getEvent().isStorage()) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put("status", 3);
                    // Keyed by event_id together with process and app, so a row with the same id
                    // written under another process name or app key is left alone.
                    database.update(tableName, values, "event_id=? AND process_name=? AND app_key=?",
                            new String[]{String.valueOf(table.getEventID()), SdkContext.getInstance().getProcessName(), SdkContext.getInstance().getAppId()});
                }
                SolarEngineUtils.qgqqpppppqpqpppqq(database);
                Logger.debug("DatabaseManager", "updateReportStateSuccess size = " + eventTables.size() + " duration = " + (SystemClock.elapsedRealtime() - start) + "ms");
            } catch (Exception e) {
                Logger.error("DatabaseManager", "updateReportStateSuccess", e);
                errorReporter.onReportError(20002, "DatabaseManager", "updateReportStateSuccess", "updateReportStateSuccess error", e);
            } finally {
                // Runs on both the normal and the exception path, including when the exception
                // came before the matching call at the end of the try.
                SolarEngineUtils.gpggqqgggpqqg(database);
            }
        }
    }

    /**
     * Marks each listed row as reporting (2) and stores its report_count before a send; unlike the
     * success path, every element is written whatever isStorage() returns. Rows still at 2 when
     * initReportManager next runs become failed (4).
     */
    public void updateReportStateReporting(List eventTables) {

        synchronized (lock) {
            if (EventCursorUtils.isNull(dbHelper) || EventCursorUtils.isEmpty(eventTables)) {
                Logger.errorLog("DatabaseManager", "updateReportStateReporting database is null or eventTables is empty");
                return;
            }

            SQLiteDatabase database = null;
            try {
                database = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                Logger.error("DatabaseManager", "updateReportStateReporting", e);
            }

            if (SolarEngineUtils.gqpqppqgppppqg(database)) {
                Logger.errorLog("DatabaseManager", "updateReportStateReporting database is unavailable");
                return;
            }

            try {
                long start = SystemClock.elapsedRealtime();
                SolarEngineUtils.qqqqggqgpg(database);
                for (Object eventTable : eventTables) {
                    final SolarEngineEventTable table = (SolarEngineEventTable) eventTable;
                    ContentValues values = new ContentValues();
                    values.put("status", 2);
                    // The count is copied as the entry holds it; this method does not increment
                    // it.
                    values.put("report_count", table.getReportCount());
                    database.update(tableName, values, "event_id=? AND process_name=? AND app_key=?",
                            new String[]{String.valueOf(table.getEventID()), SdkContext.getInstance().getProcessName(), SdkContext.getInstance().getAppId()});
                }

                SolarEngineUtils.qgqqpppppqpqpppqq(database);
                Logger.debug("DatabaseManager", "updateReportStateReporting size = " + eventTables.size() + " duration = " + (SystemClock.elapsedRealtime() - start) + "ms");
            } catch (Exception e) {
                Logger.error("DatabaseManager", "updateReportStateReporting", e);
                errorReporter.onReportError(20002, "DatabaseManager", "updateReportStateReporting", "updateReportStateReporting error", e);
            } finally {
                SolarEngineUtils.gpggqqgggpqqg(database);
            }
        }
    }

    /**
     * Returns waiting (status 1) rows of this process and app whose is_ready is 0, parsed by
     * EventCursorUtils.parseCursor. Returns null when the helper or database is unusable, and also
     * when the query or parsing throws, because list is assigned only after parseCursor returns.
     */
    public List getNotReadyEvents() {
        List list = null;
        synchronized (lock) {
            if (EventCursorUtils.isNull(dbHelper)) {
                Logger.errorLog("DatabaseManager", "getNotReady database is null");
                return list;
            }
            SQLiteDatabase database = null;
            try {
                database = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                Logger.error("DatabaseManager", "getNotReady", e);
            }

            if (SolarEngineUtils.gqpqppqgppppqg(database)) {
                Logger.errorLog("DatabaseManager", "getNotReady database is unavailable");
                return list;
            }

            Cursor cursor = null;
            try {
                long start = SystemClock.elapsedRealtime();
                SolarEngineUtils.qqqqggqgpg(database);
                cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE status = '1' AND process_name=? AND app_key=?" + " AND is_ready=?",
                        new String[]{SdkContext.getInstance().getProcessName(), SdkContext.getInstance().getAppId(), String.valueOf(0)});
                list = EventCursorUtils.parseCursor(cursor);
                SolarEngineUtils.qgqqpppppqpqpppqq(database);
                Logger.debug("DatabaseManager", "getNotReady size = " + list.size() + " duration = " + (SystemClock.elapsedRealtime() - start) + "ms");
            } catch (Exception e) {
                Logger.error("DatabaseManager", "getNotReady", e);
                errorReporter.onReportError(20002, "DatabaseManager", "getNotReady", "getNotReady error", e);
            } finally {
                SolarEngineUtils.gpggqqgggpqqg(database);
                SolarEngineUtils.pgppggggpgqq(cursor);
            }

        }
        return list;
    }

    /**
     * Initialize the report manager
     */
    public int initReportManager() {
        // The start-up steps run as one locked sequence. The result is the number of waiting plus
        // failed rows left, or 0 when the helper or database is unusable; if an exception hits
        // mid-way, whatever availableCount held at that point is returned.
        synchronized (lock) {
            if (EventCursorUtils.isNull(dbHelper)) {
                Logger.errorLog("DatabaseManager", "initReportManager database is null");
                return 0;
            }

            SQLiteDatabase database = null;
            try {
                database = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                Logger.error("DatabaseManager", "initReportManager ", e);
            }

            if (SolarEngineUtils.gqpqppqgppppqg(database)) {
                Logger.errorLog("DatabaseManager", "initReportManager database is unavailable");
                return 0;
            }

            Cursor cursor = null;
            int availableCount = 0;

            try {
                long start = SystemClock.elapsedRealtime();
                SolarEngineUtils.qqqqggqgpg(database);
                // Demotion must come before the count, since the count reads statuses 1 and 4
                // only; counting first would leave rows at 2 outside the 10000 cap.
                deleteUnavailableEvents(database);

                // Modify the status of events in the reporting status to report_fail
                markReportingEventsFailed(database);

                cursor = queryAvailableEventCount(database);
                // A null cursor or an empty result leaves availableCount at 0, so nothing is
                // trimmed; getColumnIndexOrThrow throws into the catch below if the count alias is
                // missing.
                if (cursor != null && cursor.moveToFirst()) {
                    availableCount = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                }
                // With 12000 rows the offset is 2000; with 9800 it is max(-200, 0) = 0 and the
                // trim is skipped.
                int offset = Math.max(availableCount - 10000, 0);

                //If the maximum value is exceeded, delete the oldest event
                if (offset > 0) {
                    Logger.debug("DatabaseManager", "initReportManager current count = " + availableCount + " offset = " + offset);
                    // deleteOldestEvents derives the same excess from availableCount itself; a
                    // result of 0 or -1 leaves the count unchanged and sends no delete event.
                    int deleteCount = deleteOldestEvents(availableCount, database);
                    if (deleteCount > 0) {
                        notifyEventsDeleted();
                        // For 12000 rows with 2000 deleted, 10000 is returned.
                        availableCount -= deleteCount;
                    }
                    Logger.debug("DatabaseManager", "initReportManager current count = " + availableCount + " offset = " + offset + " delete count = " + deleteCount);
                }
                SolarEngineUtils.qgqqpppppqpqpppqq(database);
                long duration = SystemClock.elapsedRealtime() - start;
                Logger.debug("DatabaseManager", "initReportManager duration = " + duration + "ms");
            } catch (Exception e) {
                Logger.error("DatabaseManager", "initReportManager ", e);
                errorReporter.onReportError(20002, "DatabaseManager", "initReportManager", "initReportManager error", e);
            } finally {
                // The count cursor is closed before the database call, on both paths.
                SolarEngineUtils.pgppggggpgqq(cursor);
                SolarEngineUtils.gpggqqgggpqqg(database);
            }
            return availableCount;
        }

    }

    /**
     * Returns every row with the given name whose status is one of the given strings, for this
     * process and app, parsed by parseEngineEvents. Returns null when the helper or database is
     * unusable but an empty list when the query throws; a null status array throws inside the try,
     * so it also yields the empty list plus a 20002 report.
     */
    public List getEventByEventName(String eventName, String[] status) {
        synchronized (lock) {
            if (EventCursorUtils.isNull(dbHelper)) {
                Logger.errorLog("DatabaseManager", "database is null, cannot get event by event name");
                return null;
            }
            SQLiteDatabase database = null;
            try {
                database = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                Logger.error("DatabaseManager", "getEventByEventName", e);
            }

            if (SolarEngineUtils.gqpqppqgppppqg(database)) {
                Logger.errorLog("DatabaseManager", "database is unavailable, cannot get event by event name");
                return null;
            }
            List list = new ArrayList();

            Cursor cursor = null;
            try {
                long start = SystemClock.elapsedRealtime();
                SolarEngineUtils.qqqqggqgpg(database);
                // status values are bound as arguments, one placeholder each
                List<String> args = new ArrayList<>();
                // Arguments are added in placeholder order: name first, then each status, then
                // process name and app id.
                args.add(eventName);
                Collections.addAll(args, status);
                args.add(SdkContext.getInstance().getProcessName());
                args.add(SdkContext.getInstance().getAppId());
                // For status {"1", "4"} the clause becomes status IN (?,?) and the arguments are
                // the name, "1", "4", the process name and the app id.
                cursor = database.rawQuery(
                        "SELECT * FROM " + tableName + " WHERE name=? AND " +
                                "status IN (" + TextUtils.join(",", Collections.nCopies(status.length, "?")) + ")" +
                                " AND process_name=? AND app_key =?",
                        args.toArray(new String[0]));
                list = EventCursorUtils.parseEngineEvents(cursor);
                SolarEngineUtils.qgqqpppppqpqpppqq(database);
                Logger.debug("DatabaseManager", "getEventByEventName eventName = " + eventName + " status = " + TextUtils.join(",", status) + " size = " + list.size() + " duration = " + (SystemClock.elapsedRealtime() - start) + "ms");
            } catch (Exception e) {
                Logger.error("DatabaseManager", "getEventByEventName", e);
                errorReporter.onReportError(20002, "DatabaseManager", "getEventByEventName", "getEventByEventName error", e);
            } finally {
                SolarEngineUtils.gpggqqgggpqqg(database);
                SolarEngineUtils.pgppggggpgqq(cursor);
            }
            return list;
        }


    }

    /**
     * Fetches up to limitNum waiting or failed rows that are ready (is_ready 1) for this process
     * and app, highest priority first. Returns null when the helper or database is unusable, or
     * when the query or parsing throws before list is assigned.
     */
    public List getAvailableEvents(SolarEngineEvent event, int limitNum) {
        List list = null;

        synchronized (lock) {
            if (EventCursorUtils.isNull(dbHelper)) {
                Logger.errorLog("DatabaseManager", "getAvailable database is null");
                return list;
            }
            SQLiteDatabase database = null;
            try {
                database = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                Logger.error("DatabaseManager", "getAvailable", e);
            }

            if (SolarEngineUtils.gqpqppqgppppqg(database)) {
                Logger.errorLog("DatabaseManager", "getAvailable database is unavailable");
                return list;
            }
            Cursor cursor = null;
            try {
                long start = SystemClock.elapsedRealtime();
                SolarEngineUtils.qqqqggqgpg(database);
                String sql;
                String[] args;
                // Both branches select the same statuses and readiness; the branch with an event
                // binds the statuses and adds a sort key that puts that event's row first.
                if (event == null) {
                    sql = "SELECT * FROM " + tableName +
                            " WHERE (status = '4' OR status = '1') AND process_name=? AND app_key=? AND is_ready=?" +
                                " ORDER BY priority DESC LIMIT ?";
                    args = new String[]{SdkContext.getInstance().getProcessName(), SdkContext.getInstance().getAppId(), String.valueOf(1), String.valueOf(limitNum)};
                } else {
                    // CASE gives the matching event_id key 0 and every other row 1, so with the
                    // target at priority 5 and another row at 9, the target still comes first and
                    // the 9 follows; with limitNum 1 the target is returned whenever it qualifies.
                    sql = "SELECT * FROM " + tableName + " " +
                            "WHERE (status IN (?, ?) ) AND process_name=? AND " +
                            "app_key=? AND is_ready=?" +
                            " ORDER BY CASE WHEN event_id=? THEN 0 ELSE 1 END, " +
                            "priority DESC LIMIT ?";
                    args = new String[]{String.valueOf(4), String.valueOf(1),
                            SdkContext.getInstance().getProcessName(), SdkContext.getInstance().getAppId(), String.valueOf(1),
                            event.getEventId(), String.valueOf(limitNum)};
                }
                cursor = database.rawQuery(sql, args);
                list = EventCursorUtils.parseCursor(cursor);
                // Empty results write nothing to the debug log.
                if (list.size() > 0) {
                    long duration = SystemClock.elapsedRealtime() - start;
                    Logger.debug("DatabaseManager", "getAvailable size = " + list.size() + " duration = " + duration + "ms");
                }

                SolarEngineUtils.qgqqpppppqpqpppqq(database);
            } catch (Exception e) {
                Logger.error("DatabaseManager", "getAvailable", e);
                errorReporter.onReportError(20002, "DatabaseManager", "getAvailable", "getAvailable error", e);
            } finally {
                SolarEngineUtils.gpggqqgggpqqg(database);
                SolarEngineUtils.pgppggggpgqq(cursor);
            }
        }

        return list;
    }

    /**
     * Writes one new row from eventTable and its event: report_count always starts at 0 and status
     * comes from the table entry. SQLiteDatabase.insert returns -1 instead of throwing when a row
     * is rejected, so that outcome shows only as result in the debug log and is not sent to
     * errorReporter.
     */
    public void insertEvent(SolarEngineEventTable eventTable) {
        synchronized (lock) {
            if (EventCursorUtils.isNull(dbHelper)) {
                Logger.errorLog("DatabaseManager", "database is null, cannot insert event");
                return;
            }

            SQLiteDatabase database = null;
            try {
                database = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                Logger.error("DatabaseManager", "insert", e);
            }

            if (SolarEngineUtils.gqpqppqgppppqg(database)) {
                Logger.errorLog("DatabaseManager", "database is unavailable, cannot insert event");
                return;
            }

            try {
                long start = SystemClock.elapsedRealtime();
                SolarEngineUtils.qqqqggqgpg(database);
                ContentValues values = new ContentValues();
                SolarEngineEvent event = eventTable.getEvent();
                LogStubs.ignoreFlaggedMessage(SdkContext.getInstance().getAppId() != null, "getAppKey is null");
                LogStubs.ignoreFlaggedMessage(eventTable.getSessionID() != null, "sessionID is null");
                LogStubs.ignoreFlaggedMessage(eventTable.getEventID() != null, "eventID is null");
                LogStubs.ignoreFlaggedMessage(event.getEventName() != null, "eventName is null");

                values.put("event_id", eventTable.getEventID());
                values.put("name", event.getEventName());
                values.put("session_id", eventTable.getSessionID());
                values.put("log_count", eventTable.getLogCount());
                values.put("app_key", SdkContext.getInstance().getAppId());
                values.put("time_stamp", event.getTimestamp());
                String properties, sdkProperties, eventProperties;
                // Each map is serialized while holding that map's own lock on the event, so
                // another thread holding the same lock cannot change it during serialization.
                synchronized (event.getPropertiesLock()) {
                    properties = JsonUtils.toJsonString(event.getOrCreateCustomProperties());
                }
                synchronized (event.getSdkLock()) {
                    sdkProperties = JsonUtils.toJsonString(event.getOrCreateSdkProperties());
                }
                synchronized (event.getEventLock()) {
                    eventProperties = JsonUtils.toJsonString(event.getOrCreateEventProperties());
                }
                // property receives the custom map, event_property the SDK map and custom_property
                // the event map; updateEvent uses the same mapping, so rows read back alike
                // whichever method wrote them.
                values.put("property", properties);
                values.put("event_property", sdkProperties);
                values.put("custom_property", eventProperties);
                values.put("priority", eventTable.getPriority());
                // A null or empty process name is stored as an empty string rather than NULL.
                // Later queries find the row only when SdkContext's process name equals the stored
                // value.
                values.put("process_name", TextUtils.isEmpty(eventTable.getProcessName()) ? "" : eventTable.getProcessName());
                // Stored as 1 or 0; getAvailableEvents selects only 1 and getNotReadyEvents only
                // 0.
                values.put("is_ready", eventTable.isReady() ? 1 : 0);
                values.put("report_count", 0);
                values.put("status", eventTable.getStatus());
                // The tracker column holds the value of the tracker's priority(), not the tracker
                // itself.
                values.put("tracker", event.getTracker().priority());
                values.put("report_type", event.getReportType());
                long result = database.insert(tableName, null, values);
                Logger.debug("DatabaseManager", "insert event to " + tableName + " name = " + eventTable.getEvent().getEventName() + " eventID = " + eventTable.getEvent().getEventId() + " result = " + result + " duration = " + (SystemClock.elapsedRealtime() - start) + "ms");
                SolarEngineUtils.qgqqpppppqpqpppqq(database);
            } catch (Exception e) {
                Logger.error("DatabaseManager", "insert error ", e);
                errorReporter.onReportError(20004, "DatabaseManager", "insert", "insert error", e);
            } finally {
                SolarEngineUtils.gpggqqgggpqqg(database);
            }
        }

    }

    /**
     * Removes reported (3) and invalid (-1) rows of this process and app, matching the start-up
     * purge but as its own locked step whose failures go to errorReporter as 20002.
     */
    public void deleteInvalidEvents() {
        synchronized (lock) {
            if (EventCursorUtils.isNull(dbHelper)) {
                Logger.errorLog("DatabaseManager", "deleteInvalidEvents database is null");
                return;
            }

            SQLiteDatabase database = null;
            try {
                database = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                Logger.error("DatabaseManager", "deleteInvalidEvents", e);
            }

            if (SolarEngineUtils.gqpqppqgppppqg(database)) {
                Logger.errorLog("DatabaseManager", "deleteInvalidEvents database is unavailable");
                return;
            }

            try {
                SystemClock.elapsedRealtime();
                SolarEngineUtils.qqqqggqgpg(database);
                String sql = "(status=? OR status=?) AND process_name=? AND app_key=?";
                String[] args = new String[]{String.valueOf(3), String.valueOf(-1), SdkContext.getInstance().getProcessName(), SdkContext.getInstance().getAppId()};
                database.delete(tableName, sql, args);
                SolarEngineUtils.qgqqpppppqpqpppqq(database);

            } catch (Exception e) {
                Logger.error("DatabaseManager", "deleteInvalidEvents", e);
                errorReporter.onReportError(20002, "DatabaseManager", "deleteInvalidEvents", "deleteInvalidEvents error", e);
            } finally {
                SolarEngineUtils.gpggqqgggpqqg(database);
            }
        }

    }

    /**
     * Rewrites the stored row for event.getEventId() from the event's current fields, matched also
     * on process and app. process_name, app_key and report_count are not in the values, so they
     * keep their stored values; when no row matches, nothing changes and no error is raised.
     */
    public void updateEvent(SolarEngineEvent event) {

        synchronized (lock) {

            if (EventCursorUtils.isNull(dbHelper)) {
                Logger.errorLog("DatabaseManager", "database is null, cannot update event");
                return;
            }

            SQLiteDatabase database = null;
            try {
                database = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                Logger.error("DatabaseManager", "updateEvent", e);
            }

            if (SolarEngineUtils.gqpqppqgppppqg(database)) {
                Logger.errorLog("DatabaseManager", "database is unavailable, cannot update event");
                return;
            }

            try {
                LogStubs.ignoreFlaggedMessage(event.getSessionId() != null, "sessionID is null");
                LogStubs.ignoreFlaggedMessage(event.getEventId() != null, "eventID is null");
                LogStubs.ignoreFlaggedMessage(event.getEventName() != null, "eventName is null");

                long start = SystemClock.elapsedRealtime();
                SolarEngineUtils.qqqqggqgpg(database);
                ContentValues values = new ContentValues();
                values.put("event_id", event.getEventId());
                values.put("name", event.getEventName());
                values.put("session_id", event.getSessionId());
                // log_count takes the event's getReportStatus() value here, while insertEvent
                // takes it from the table entry's getLogCount().
                values.put("log_count", event.getReportStatus());
                values.put("time_stamp", event.getTimestamp());
                String properties, sdkProperties, eventProperties;
                synchronized (event.getPropertiesLock()) {
                    properties = JsonUtils.toJsonString(event.getOrCreateCustomProperties());
                }
                synchronized (event.getSdkLock()) {
                    sdkProperties = JsonUtils.toJsonString(event.getOrCreateSdkProperties());
                }
                synchronized (event.getEventLock()) {
                    eventProperties = JsonUtils.toJsonString(event.getOrCreateEventProperties());
                }
                values.put("property", properties);
                values.put("event_property", sdkProperties);
                values.put("custom_property", eventProperties);
                values.put("priority", event.getPriority());
                values.put("is_ready", event.isReady() ? 1 : 0);
                values.put("status", event.getStatus());
                values.put("tracker", event.getTracker().priority());
                values.put("report_type", event.getReportType());

                database.update(tableName, values, "event_id=? AND process_name=? AND app_key=?", new String[]{event.getEventId(), SdkContext.getInstance().getProcessName(), SdkContext.getInstance().getAppId()});
                SolarEngineUtils.qgqqpppppqpqpppqq(database);
                // Updates of _appEnd events write no debug log line.
                if (!TextUtils.equals(event.getEventName(), "_appEnd")) {
                    Logger.debug("DatabaseManager", "updateEvent eventID = " + event.getEventId() + " name = " + event.getEventName() + " duration = " + (SystemClock.elapsedRealtime() - start) + "ms");
                }
            } catch (Exception e) {
                Logger.error("TrackManager", "updateEvent", e);
                errorReporter.onReportError(20002, "DatabaseManager", "updateEvent", "updateEvent error", e);
            } finally {
                SolarEngineUtils.gpggqqgggpqqg(database);
            }
        }
    }

    /**
     * Writes back each entry's own status and report_count, so whatever status the caller set is
     * stored: 4 keeps the row selectable by getAvailableEvents, and -1 lets the next purge delete
     * it. Unlike the success path, isStorage() is not checked.
     */
    public void updateReportStateFailed(List eventTables) {
        synchronized (lock) {
            if (EventCursorUtils.isNull(dbHelper) || EventCursorUtils.isEmpty(eventTables)) {
                Logger.errorLog("DatabaseManager", "updateReportStateFailed database is null or eventTables is empty");
                return;
            }

            SQLiteDatabase database = null;
            try {
                database = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                Logger.error("DatabaseManager", "updateReportStateFailed", e);
            }

            if (SolarEngineUtils.gqpqppqgppppqg(database)) {
                Logger.errorLog("DatabaseManager", "updateReportStateFailed database is unavailable");
                return;
            }

            try {
                long start = SystemClock.elapsedRealtime();
                SolarEngineUtils.qqqqggqgpg(database);
                for (Object eventTable : eventTables) {
                    SolarEngineEventTable table = (SolarEngineEventTable) eventTable;
                    ContentValues values = new ContentValues();
                    values.put("status", table.getStatus());
                    values.put("report_count", table.getReportCount());
                    database.update(tableName, values, "event_id=? AND process_name=? AND app_key=?",
                            new String[]{String.valueOf(table.getEventID()), SdkContext.getInstance().getProcessName(), SdkContext.getInstance().getAppId()});
                }

                SolarEngineUtils.qgqqpppppqpqpppqq(database);
                Logger.debug("DatabaseManager", "updateReportStateFailed size = " + eventTables.size() + " duration = " + (SystemClock.elapsedRealtime() - start) + "ms");
            } catch (Exception e) {
                Logger.error("DatabaseManager", "updateReportStateFailed", e);
                errorReporter.onReportError(20002, "DatabaseManager", "updateReportStateFailed", "updateReportStateFailed error", e);
            } finally {
                SolarEngineUtils.gpggqqgggpqqg(database);
            }
        }
    }
}
