/*
 * Reads and writes two SQLite tables, se_remote_config and se_shunt, and every query, delete and
 * insert is limited to the current process name from SdkContext. Cursor helpers turn query rows
 * into RemoteConfigInfo objects, and toContentValues turns a RemoteConfigInfo back into a row for
 * upsertRemoteConfig. Each database method gets its handle from openReadableDatabase and returns
 * early when SolarEngineUtils.gqpqppqgppppqg(db) is true. It then calls qqqqggqgpg(db) before its
 * SQL, qgqqpppppqpqpppqq(db) only after the SQL succeeds, and gpggqqgggpqqg(db) in finally.
 * Failures are logged and swallowed, so callers see null, an empty result or no change instead of
 * an exception.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.reyun.solar.engine.remoteconfig.info.RemoteConfigInfo;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;

import ad.tracking.SdkContext;

/** SQLite helpers for the remote config and shunt tables. */
public abstract class DatabaseHelper {

    /**
     * Returns true only when the cursor is non-null, has at least one row and moveToFirst
     * succeeds. The cursor is left on its first row, which is the position readRemoteConfigInfos
     * expects.
     */
    public static boolean hasRows(Cursor c) {
        try {
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.error("SQLiteUtils", "checkCursorAvailable", e);
        }
        return false;
    }

    /**
     * Reads only the cursor's current row, so the cursor must already be positioned. If a column
     * is missing, getColumnIndexOrThrow throws and the partly filled object is still returned. For
     * example, with no "source" column, name, type, data_status and value are set and the later
     * fields keep their defaults.
     */
    public static RemoteConfigInfo readRemoteConfigInfo(Cursor c) {
        RemoteConfigInfo info = new RemoteConfigInfo();
        try {
            info.name = c.getString(c.getColumnIndexOrThrow("name"));
            info.type = c.getInt(c.getColumnIndexOrThrow("type"));
            info.data_status = c.getInt(c.getColumnIndexOrThrow("data_status"));
            info.value = c.getString(c.getColumnIndexOrThrow("value"));
            info.source = c.getInt(c.getColumnIndexOrThrow("source"));
            info.subject_name = c.getString(c.getColumnIndexOrThrow("subject_name"));
            info.subject_value = c.getString(c.getColumnIndexOrThrow("subject_value"));
            info.group_id = c.getString(c.getColumnIndexOrThrow("group_id"));
            info.entity_id = c.getString(c.getColumnIndexOrThrow("entity_id"));
            info.status = c.getInt(c.getColumnIndexOrThrow("status"));
        } catch (Exception e) {
            Logger.error("SQLiteUtils", "parseRemoteConfigInfo", e);
        }
        return info;
    }

    /**
     * Reads the current row before calling moveToNext, so an unpositioned cursor fails on the
     * first read. A null cursor ends up as an empty list. If an exception occurs, the rows
     * collected so far are returned and the failing row is dropped.
     */
    public static List<RemoteConfigInfo> readRemoteConfigInfos(Cursor c) {
        List<RemoteConfigInfo> datas = new ArrayList<>();
        try {
            do {
                RemoteConfigInfo info = new RemoteConfigInfo();
                info.name = c.getString(c.getColumnIndexOrThrow("name"));
                info.data_status = c.getInt(c.getColumnIndexOrThrow("data_status"));
                info.type = c.getInt(c.getColumnIndexOrThrow("type"));
                info.value = c.getString(c.getColumnIndexOrThrow("value"));
                info.source = c.getInt(c.getColumnIndexOrThrow("source"));
                info.subject_name = c.getString(c.getColumnIndexOrThrow("subject_name"));
                info.subject_value = c.getString(c.getColumnIndexOrThrow("subject_value"));
                info.group_id = c.getString(c.getColumnIndexOrThrow("group_id"));
                info.entity_id = c.getString(c.getColumnIndexOrThrow("entity_id"));
                info.status = c.getInt(c.getColumnIndexOrThrow("status"));
                datas.add(info);
            } while (c.moveToNext());
        } catch (Exception e) {
            Logger.error("SQLiteUtils", "parseRemoteConfigInfo", e);
        }
        return datas;
    }

    /**
     * A null info gives empty ContentValues, which upsertRemoteConfig does not treat as null.
     */
    public static ContentValues toContentValues(RemoteConfigInfo info) {
        ContentValues vals = new ContentValues();
        if (info == null) {
            return vals;
        }
        try {
            vals.put("name", info.name);
            vals.put("type", info.type);
            // String.valueOf turns a null value into the text "null" rather than storing SQL NULL.
            vals.put("value", String.valueOf(info.value));
            vals.put("source", info.source);
            vals.put("data_status", info.data_status);
            // tms is stamped at conversion time, and queryAllRemoteConfigs orders by it ascending,
            // so rows written earlier come first.
            vals.put("tms", System.currentTimeMillis());
            vals.put("subject_name", info.subject_name);
            vals.put("subject_value", info.subject_value);
            vals.put("group_id", info.group_id);
            vals.put("entity_id", info.entity_id);
            // No "process" key is set here; upsertRemoteConfig adds it just before the insert.
            vals.put("status", info.status);
        } catch (Exception e) {
            Logger.error("SQLiteUtils", "createRemoteConfigContentValues", e);
        }
        return vals;
    }

    /**
     * Returns null when the dbHelper is null or the open fails. The write helpers below also get
     * their handle here.
     */
    public static SQLiteDatabase openReadableDatabase(SeDbHelper dbHelper) {
        if (dbHelper == null) {
            return null;
        }
        try {
            return dbHelper.getReadableDatabase();
        } catch (Exception e) {
            Logger.error("SQLiteUtils", "getTableSize", e);
            return null;
        }
    }

    /**
     * Returns null if the handle is unusable or the query throws. Otherwise the caller owns the
     * returned cursor and must close it, since it is not closed here.
     */
    public static Cursor queryAllRemoteConfigs(SeDbHelper dbHelper) {
        SQLiteDatabase db = openReadableDatabase(dbHelper);
        // A true result means there is nothing to query, so null is returned before any other
        // SolarEngineUtils call.
        if (SolarEngineUtils.gqpqppqgppppqg(db)) {
            return null;
        }
        Cursor cursor = null;
        SolarEngineUtils.qqqqggqgpg(db);
        try {
            cursor = db.rawQuery(
                    "SELECT * FROM se_remote_config WHERE process = ? ORDER BY tms ASC",
                    new String[]{SdkContext.getInstance().getProcessName()}, null);
            // This call is reached only when rawQuery did not throw. The call in finally runs
            // either way.
            SolarEngineUtils.qgqqpppppqpqpppqq(db);
        } catch (Exception e) {
            Logger.error("SQLiteUtils", "findRemoteConfigInfos", e);
        } finally {
            SolarEngineUtils.gpggqqgggpqqg(db);
        }
        return cursor;
    }

    /**
     * The result is a single-row count(*) cursor, not the matching rows. The caller must move to
     * the first row and read column 0, then close the cursor. The four arguments and the process
     * name bind to the placeholders in the order they appear in the WHERE clause.
     */
    public static Cursor queryShuntEvent(SeDbHelper dbHelper, String subjectId, String groupId, String entityId, String appkey) {
        SQLiteDatabase db = openReadableDatabase(dbHelper);
        if (SolarEngineUtils.gqpqppqgppppqg(db)) {
            return null;
        }
        Cursor cursor = null;
        SolarEngineUtils.qqqqggqgpg(db);
        try {
            cursor = db.rawQuery(
                    "SELECT count(*) FROM se_shunt WHERE subjectId = ? AND groupId = ? AND entityId = ? AND appkey = ? AND process = ?",
                    new String[]{subjectId, groupId, entityId, appkey, SdkContext.getInstance().getProcessName()},
                    null);
            SolarEngineUtils.qgqqpppppqpqpppqq(db);
        } catch (Exception e) {
            Logger.error("SQLiteUtils", "isReportShuntEvent", e);
        } finally {
            SolarEngineUtils.gpggqqgggpqqg(db);
        }
        return cursor;
    }

    /**
     * Deletes only rows whose process matches the current process name; rows written by other
     * processes stay.
     */
    public static void removeAllRemoteConfigs(SeDbHelper dbHelper) {
        SQLiteDatabase db = openReadableDatabase(dbHelper);
        if (SolarEngineUtils.gqpqppqgppppqg(db)) {
            return;
        }
        SolarEngineUtils.qqqqggqgpg(db);
        try {
            db.execSQL("delete from se_remote_config where process = ?",
                    new String[]{SdkContext.getInstance().getProcessName()});
            SolarEngineUtils.qgqqpppppqpqpppqq(db);
        } catch (Exception e) {
            Logger.error("SQLiteUtils", "rcRemoveAll", e);
        } finally {
            SolarEngineUtils.gpggqqgggpqqg(db);
        }
    }

    /**
     * Adds the process column to the caller's ContentValues, so vals is changed in place. A null
     * vals throws inside the try and is only logged.
     */
    public static void insertShunt(SeDbHelper dbHelper, ContentValues vals) {
        SQLiteDatabase db = openReadableDatabase(dbHelper);
        if (SolarEngineUtils.gqpqppqgppppqg(db)) {
            return;
        }
        SolarEngineUtils.qqqqggqgpg(db);
        try {
            vals.put("process", SdkContext.getInstance().getProcessName());
            db.insert("se_shunt", null, vals);
            SolarEngineUtils.qgqqpppppqpqpppqq(db);
        } catch (Exception e) {
            Logger.error("SQLiteUtils", "insertShunt", e);
        } finally {
            SolarEngineUtils.gpggqqgggpqqg(db);
        }
    }

    /**
     * Keeps at most one row per name and process by deleting any match and then inserting. A vals
     * without "name" binds a null argument, and the exception is caught and logged.
     */
    public static void upsertRemoteConfig(SeDbHelper dbHelper, ContentValues vals) {
        if (vals == null) {
            return;
        }
        SQLiteDatabase db = openReadableDatabase(dbHelper);
        if (SolarEngineUtils.gqpqppqgppppqg(db)) {
            return;
        }
        SolarEngineUtils.qqqqggqgpg(db);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from se_remote_config where name = ? and process = ?",
                    new String[]{vals.getAsString("name"), SdkContext.getInstance().getProcessName()});
            // When rawQuery returns null, neither the delete nor the insert runs, but
            // qgqqpppppqpqpppqq(db) is still called.
            if (cursor != null) {
                cursor.moveToNext();
                // replace any existing row with the same name for this process
                if (cursor.getCount() > 0) {
                    db.execSQL("delete from se_remote_config where name = ? and process = ?",
                            new String[]{vals.getAsString("name"), SdkContext.getInstance().getProcessName()});
                }
                // process is set after the delete lookup, which reads it from SdkContext
                // separately, so both steps use the same process name.
                vals.put("process", SdkContext.getInstance().getProcessName());
                db.insert("se_remote_config", null, vals);
            }
            SolarEngineUtils.qgqqpppppqpqpppqq(db);
        } catch (Exception e) {
            Logger.error("SQLiteUtils", "rcServerInsert", e);
        } finally {
            SolarEngineUtils.gpggqqgggpqqg(db);
            // The lookup cursor is handled in finally after the handle calls, whether or not the
            // delete and insert succeeded.
            SolarEngineUtils.pgppggggpgqq(cursor);
        }
    }

    /**
     * Returns a cursor over all rows with this name for the current process, which
     * upsertRemoteConfig limits to one. The caller positions the cursor, for example with hasRows,
     * then reads it with readRemoteConfigInfo and closes it.
     */
    public static Cursor findRemoteConfigByName(SeDbHelper dbHelper, String key) {
        SQLiteDatabase db = openReadableDatabase(dbHelper);
        if (SolarEngineUtils.gqpqppqgppppqg(db)) {
            return null;
        }
        Cursor cursor = null;
        SolarEngineUtils.qqqqggqgpg(db);
        try {
            cursor = db.rawQuery(
                    "SELECT * FROM se_remote_config WHERE name = ? and process = ?",
                    new String[]{key, SdkContext.getInstance().getProcessName()}, null);
            SolarEngineUtils.qgqqpppppqpqpppqq(db);
        } catch (Exception e) {
            Logger.error("SQLiteUtils", "findOne", e);
        } finally {
            SolarEngineUtils.gpggqqgggpqqg(db);
        }
        return cursor;
    }
}
