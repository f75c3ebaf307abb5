/*
 * Provides one shared entry point to the remote-config SQLite store. initialize must first run
 * with a non-null Context to build the SeDbHelper; until then, reads return an empty, false or
 * null result and writes are skipped. Queries and writes go through DatabaseHelper while holding
 * remoteConfigLock for se_remote_config or shuntLock for se_shunt. Exceptions are logged rather
 * than thrown, so callers get the same fallback value for a failure as for no data, and in the
 * query methods each cursor is passed to SolarEngineUtils in a finally block.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.reyun.solar.engine.remoteconfig.info.RemoteConfigInfo;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;
import app.log.ValueUtils;

public final class SeDbManager {

    /**
     * remoteConfigLock guards every se_remote_config access and shuntLock every se_shunt access,
     * so work on one table does not block the other.
     */
    public static final Object remoteConfigLock = new Object();
    public static final Object shuntLock = new Object();
    /**
     * Null until initialize succeeds; every public method checks it together with context before
     * using the database.
     */
    public SeDbHelper dbHelper;
    public Context context;

    public SeDbManager() {
    }

    public static SeDbManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 在线配置入库
     */
    public void insertRemoteConfig(final RemoteConfigInfo rc) {

        // A null rc, or a call before initialization, is dropped without logging anything.
        if ((rc == null) || (context == null) || (dbHelper == null)) {
            return;
        }

        try {
            synchronized (remoteConfigLock) {
                // The conversion also runs inside the lock, so building and upserting the row
                // happen as one step relative to other readers and writers of the config table.
                final ContentValues cv = DatabaseHelper.toContentValues(rc);
                DatabaseHelper.upsertRemoteConfig(dbHelper, cv);
            }
        } catch (Exception e) {
            Logger.error("SeDbManager", "rcServerInsert", e);
        }
    }

    /**
     * 清空在线配置表
     */
    public void clearRemoteConfig() {

        if ((context == null) || (dbHelper == null)) {
            return;
        }

        try {
            synchronized (remoteConfigLock) {
                DatabaseHelper.removeAllRemoteConfigs(dbHelper);
            }
        } catch (Exception e) {
            Logger.error("SeDbManager", "rcRemoveAll", e);
        }
    }

    /**
     * Synchronized on the instance, as isReportShuntEvent is, so initialization cannot interleave
     * with a shunt check.
     */
    public synchronized void initialize(final Context context) {
        // The context is stored before the null check, so a null argument leaves context null and
        // disables every later call, even if an earlier initialize had already built dbHelper.
        this.context = context;
        if (ValueUtils.isNull(this.context)) {
            Logger.errorLog("SeDbManager", "database init failed,context is null");
            return;
        }

        this.dbHelper = new SeDbHelper(context);
    }

    /**
     * set shunt
     */
    public void insertShunt(final String subjectId, final String groupId, final String entityId, final String appkey) {
        if ((this.context == null) || (this.dbHelper == null)) {
            return;
        }
        try {
            synchronized (shuntLock) {
                final ContentValues values = new ContentValues();
                values.put("subjectId", subjectId);
                values.put("groupId", groupId);
                values.put("entityId", entityId);
                values.put("appkey", appkey);
                DatabaseHelper.insertShunt(dbHelper, values);
            }
        } catch (Exception e) {
            Logger.error("SeDbManager", "insertShunt", e);
        }
    }

    public List findRemoteConfigInfos() {
        List remoteConfigInfos = new ArrayList<>();
        Cursor cursor = null;
        // Each call gets a new list, so an uninitialized store, an empty table and a failed query
        // all return an empty ArrayList.
        if ((context == null) || (dbHelper == null)) {
            return remoteConfigInfos;
        }

        try {
            synchronized (remoteConfigLock) {
                cursor = DatabaseHelper.queryAllRemoteConfigs(dbHelper);
                if (DatabaseHelper.hasRows(cursor)) {
                    return DatabaseHelper.readRemoteConfigInfos(cursor);
                } else {
                    return remoteConfigInfos;
                }
            }
        } catch (Exception e) {
            Logger.error("SeDbManager", "findRemoteConfigInfos", e);

        } finally {

            // Runs after either return inside the lock and after an exception; cursor is still
            // null if the query itself threw.
            SolarEngineUtils.pgppggggpgqq(cursor);
        }

        return remoteConfigInfos;
    }

    /**
     * 判断是否上报shunt事件
     */
    public synchronized boolean isReportShuntEvent(final String subjectId, final String groupId, final String entityId, final String appkey) {
        if (context == null || dbHelper == null) {
            return false;
        }
        Cursor cursor = null;

        try {
            // Locks are taken in the order instance monitor, then shuntLock; insertShunt takes
            // only shuntLock, so no path acquires them in the reverse order.
            synchronized (shuntLock) {
                cursor = DatabaseHelper.queryShuntEvent(dbHelper, subjectId, groupId, entityId, appkey);
                if (!DatabaseHelper.hasRows(cursor)) {
                    return false;
                }
                // The first column of the current row decides the result: a value of 2 gives true,
                // while 0, no row or an exception gives false.
                return (cursor != null ? cursor.getInt(0) : 0) > 0;
            }
        } catch (Exception e) {
            Logger.error("SeDbManager", "isReportShuntEvent", e);

        } finally {

            SolarEngineUtils.pgppggggpgqq(cursor);
        }

        return false;
    }

    /**
     * 根据name查询
     */
    public RemoteConfigInfo findOne(final String name) {
        Cursor cursor = null;
        // A null or empty name returns null without querying; this is the same value returned for
        // no match and for an error.
        if ((context == null) || (dbHelper == null) || TextUtils.isEmpty(name)) {
            return null;
        }

        try {
            synchronized (remoteConfigLock) {
                cursor = DatabaseHelper.findRemoteConfigByName(dbHelper, name);
                if (!DatabaseHelper.hasRows(cursor)) {
                    return null;
                }
                return (cursor != null)
                        ? DatabaseHelper.readRemoteConfigInfo(cursor)
                        : null;
            }
        } catch (Exception e) {
            Logger.error("SeDbManager", "findOne", e);

        } finally {

            SolarEngineUtils.pgppggggpgqq(cursor);
        }

        return null;
    }

    public abstract static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance
         * call, so the instance exists before initialize gives it a context.
         */
        public static final SeDbManager INSTANCE = new SeDbManager();

        public static SeDbManager getInstance() {
            return INSTANCE;
        }
    }
}
