/*
 * Opens the event database through SQLiteOpenHelper and creates one event table, whose
 * per-instance name is substituted into the shared SQL templates. Any version change, up or down,
 * drops and recreates that table and discards the stored events.
 */
package app.report;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.reyun.solar.engine.report.SolarEngineEventTable;

import app.log.Logger;

public class EventDatabaseHelper extends SQLiteOpenHelper {
    public final String tableName;

    /**
     * Raising this value makes onUpgrade run on existing databases, which drops all stored events.
     */
    static final int DB_VERSION = 2;

    public EventDatabaseHelper(Context context, String dbName, String tableName) {
        super(context, dbName, null, DB_VERSION);
        this.tableName = tableName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (EventCursorUtils.isNull(db)) return;
        try {
            // Errors are only logged, so SQLiteOpenHelper still records the new version even if
            // the table was not created.
            db.execSQL(String.format(SolarEngineEventTable.SQL_CREATE_TABLE, tableName));
        } catch (Exception e) {
            Logger.error("TrackManager", "create table error", e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (EventCursorUtils.isNull(db)) return;
        try {
            db.execSQL(String.format(SolarEngineEventTable.SQL_DROP_TABLE, tableName));
            db.execSQL(String.format(SolarEngineEventTable.SQL_CREATE_TABLE, tableName));
        } catch (Exception e) {
            Logger.error("TrackManager", "downgrade table error", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (EventCursorUtils.isNull(db)) return;
        try {
            db.execSQL(String.format(SolarEngineEventTable.SQL_DROP_TABLE, tableName));
            db.execSQL(String.format(SolarEngineEventTable.SQL_CREATE_TABLE, tableName));
        } catch (Exception e) {
            Logger.error("TrackManager", "upgrade table error", e);
        }
    }

}
