/*
 * Replays pending rows from a local SQLite table back into the tracking pipeline, at most once per
 * install. restore sets a persisted flag and an in-memory flag, then hands restoreEvents to a
 * common thread pool. That method opens the existing database through the nested helper and
 * selects rows whose state is 0 or 3. It turns each row's JSON payload into an event through
 * EventFactory and passes it to SdkContext.trackEvent. Exceptions are logged rather than thrown,
 * both for each row and for the whole pass.
 */
package app.log;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import java.io.File;

import org.json.JSONObject;

import ad.tracking.SdkContext;
import ad.tracking.EventFactory;
import ad.tracking.SolarEngineEvent;

/**
 * @remark 数据库恢复
 */
public class DatabaseRestorer {
    public final Context context;
    /**
     * Guards against a second call on the same instance. It is a plain field, so it only orders
     * calls made from one thread.
     */
    public boolean started = false;

    public DatabaseRestorer(Context context) {
        this.context = context;
    }

    public void restore() {
        if (context == null) {
            return;
        }
        // The flag is written before any work starts, so a restore that fails or is cut short is
        // never retried on a later launch.
        boolean isRestored = SharedPreferenceManager.getInstance().getBoolean("isRestoredDatabase", false);
        if (isRestored) {
            return;
        }
        if (started) {
            return;
        }
        started = true;
        SharedPreferenceManager.getInstance().putBoolean("isRestoredDatabase", true);
        Logger.debug("DatabaseRestore", "Restoring database");
        // The database is read on a pool thread, not on the caller's thread.
        ThreadPools.executeCommon(this::restoreEvents);
    }

    private void restoreEvents() {
        File databasePath = context.getDatabasePath("se_track_event");
        // Returning here when no file exists keeps the helper from creating an empty database just
        // to find nothing in it.
        if (databasePath == null || !databasePath.exists()) {
            return;
        }

        Cursor cursor = null;
        try (DatabaseHelper dbHelper = new DatabaseHelper(context)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A read-only or closed handle ends the pass. The table is only read, but the helper
            // is asked for a writable handle.
            if (db == null || !db.isOpen() || db.isReadOnly()) {
                Logger.debug("DatabaseRestore", "Database is not writable or not open");
                return;
            }

            // Only rows in states 0 and 3 are selected. Rows in any other state are left
            // untouched.
            cursor = db.rawQuery("SELECT * FROM se_track_event WHERE state in (?,?)", new String[]{
                    "0", "3"
            });
            // moveToFirst also places the cursor on the first row, which the do-while loop below
            // relies on.
            if (cursor == null || cursor.getCount() <= 0 || cursor.isClosed() || !cursor.moveToFirst()) {
                Logger.debug("DatabaseRestore", "No data to restore");
                return;
            }

            do {
                // getColumnIndexOrThrow throws when a column is missing. The outer catch then ends
                // the whole pass, not just this row.
                String eventData = cursor.getString(cursor.getColumnIndexOrThrow("eventData"));
                String eventId = cursor.getString(cursor.getColumnIndexOrThrow("eventId"));
                int state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                long triggerTime = cursor.getLong(cursor.getColumnIndexOrThrow("tms"));
                long ts = cursor.getLong(cursor.getColumnIndexOrThrow("ts"));
                String trackEventName = cursor.getString(cursor.getColumnIndexOrThrow("trackEventName"));
                int importanceLevel = cursor.getInt(cursor.getColumnIndexOrThrow("importanceLevel"));
                // continue inside a do-while still runs moveToNext, so a row with empty data is
                // skipped and the loop goes on.
                if (TextUtils.isEmpty(eventData)) {
                    continue;
                }
                // A per-row try means one malformed JSON payload is logged and the remaining rows
                // are still replayed.
                try {
                    JSONObject eventObject = new JSONObject(eventData);
                    SolarEngineEvent restoreEvent = EventFactory.createDatabaseRestoreEvent(trackEventName, eventId, eventObject);
                    SdkContext.getInstance().trackEvent(restoreEvent);
                } catch (Exception e) {
                    Logger.error("DatabaseRestore", "Restore failed", e);
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            Logger.error("DatabaseRestore", "Restore failed", e);
        } finally {
            // The cursor is closed only after the helper has been closed
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.error("DatabaseRestore", "Restore failed", e);
                }
            }
        }
    }

    /**
     * Opens the same file at version 4 with empty create and upgrade callbacks, so it only
     * attaches to a table that already exists. A file at a higher version makes the default
     * downgrade path throw, and restoreEvents catches that.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, "se_track_event", null, 4);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
