/*
 * Opens the se_remote_config database at schema version 5 and defines two tables:
 * se_remote_config, which holds remote config entries keyed by an autoincrement _id, and se_shunt,
 * whose primary key spans all five of its columns, so each subjectId, groupId, entityId, appkey
 * and process combination can be stored only once. Any version change drops and rebuilds both
 * tables, so their stored rows are discarded.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import app.log.Logger;
import app.log.ValueUtils;

public final class SeDbHelper extends SQLiteOpenHelper {

    public SeDbHelper(Context context) {
        // The string after context is the database file name, which matches the config table's
        // name; raising the 5 makes existing installs run onUpgrade.
        super(context, "se_remote_config", null, 5);
    }

    @Override

    public void onCreate(SQLiteDatabase db) {
        // If db is null, no table is created and only an error is logged.
        if (!ValueUtils.isNull(db)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS se_remote_config(_id integer primary key autoincrement , " +
                    "name text ," +
                    "type integer ," +
                    "data_status integer ," +
                    "source integer ," +
                    "value text ," +
                    "tms integer," +
                    "status integer," +
                    "subject_name text," +
                    "subject_value text," +
                    "group_id text," +
                    "process text," +
                    "entity_id text " +
                    ")");

            db.execSQL("CREATE TABLE IF NOT EXISTS se_shunt(" +
                    "subjectId text , " +
                    "groupId text ," +
                    "appkey text ," +
                    "process text," +
                    "entityId text ," +
                    "PRIMARY KEY(subjectId, groupId, entityId, appkey, process)" +
                    ")");
        } else {
            Logger.errorLog("SeDbHelper", "event table create failed");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!ValueUtils.isNull(db)) {
            // oldVersion and newVersion are ignored, so any older schema, such as version 3 moving
            // to 5, is replaced outright; the create statements below must therefore stay
            // identical to those in onCreate.
            db.execSQL("drop table if exists se_remote_config");

            db.execSQL("CREATE TABLE IF NOT EXISTS se_remote_config(_id integer primary key autoincrement , " +
                    "name text ," +
                    "type integer ," +
                    "data_status integer ," +
                    "source integer ," +
                    "value text ," +
                    "tms integer," +
                    "status integer," +
                    "subject_name text," +
                    "subject_value text," +
                    "group_id text," +
                    "process text," +
                    "entity_id text " +
                    ")");

            db.execSQL("drop table if exists se_shunt");

            db.execSQL("CREATE TABLE IF NOT EXISTS se_shunt(" +
                    "subjectId text , " +
                    "groupId text ," +
                    "appkey text ," +
                    "process text," +
                    "entityId text ," +
                    "PRIMARY KEY(subjectId, groupId, entityId, appkey, process)" +
                    ")");

            // Runs only when db is non-null and after both tables have been rebuilt, passing the
            // combination_id key with an empty string to the preference manager.
            SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("combination_id", "");
        }
    }
}
