/*
 * Defines the trip and timeline tables for planner.db, the file PlannerContentProvider opens
 * whenever it exists after renaming planning.db. A renamed file already holds both tables and
 * version 1, so SQLiteOpenHelper opens it without calling onCreate. The schema matches
 * LegacyDbHelper exactly, which keeps a renamed file readable here. onUpgrade drops both tables,
 * losing their rows, and recreates them.
 */
package info.valtelin.trip.planner.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import info.valtelin.trip.planner.share.DebugLog;

/**
 * planner.db を扱うSQLiteOpenHelper.
 */
public class PlannerDbHelper extends SQLiteOpenHelper {

    /**
     * Constructor.
     */
    public PlannerDbHelper(Context context) {
        // The name must match the file the provider checks for, and raising the version triggers
        // onUpgrade, which deletes all stored rows.
        super(context, "planner.db", null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The provider picks this helper only when planner.db already exists, so this runs only
        // for such a file that still has no schema version.
        StringBuilder sb = null;

        // 旅行先
        sb = new StringBuilder();
        sb.append("CREATE TABLE trip (");
        sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("trip_name VARCHAR(255),");
        sb.append("trip_note VARCHAR(255),");
        sb.append("trip_thumbnail VARCHAR(255),");
        sb.append("term_from VARCHAR(10),");
        sb.append("term_to VARCHAR(10),");
        sb.append("selected_trip_activity INTEGER NOT NULL,");
        // updated_time is filled from local time only on inserts that omit it.
        sb.append("updated_time TIMESTAMP DEFAULT (DATETIME('now', 'localtime')) );");
        DebugLog.verbose(sb.toString());
        database.execSQL(sb.toString());

        sb = new StringBuilder();
        sb.append("CREATE TABLE timeline (");
        sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("trip_id INTEGER NOT NULL,");
        sb.append("trip_date_offset INTEGER NOT NULL,");
        sb.append("item_name VARCHAR(255),");
        sb.append("category_id INTEGER NOT NULL,");
        sb.append("category_name VARCHAR(255),");
        sb.append("timeline_from VARCHAR(5),");
        sb.append("timeline_to VARCHAR(5),");
        sb.append("alarm INTEGER NOT NULL,");
        sb.append("notification INTEGER NOT NULL,");
        // latitude and longitude have no defaults, so every insert must supply both along with the
        // other NOT NULL columns.
        sb.append("latitude REAL NOT NULL, ");
        sb.append("longitude REAL NOT NULL, ");
        sb.append("postcode VARCHAR(10),");
        sb.append("address VARCHAR(255),");
        sb.append("tel VARCHAR(15),");
        sb.append("budget INTEGER NOT NULL,");
        sb.append("url VARCHAR(255),");
        sb.append("memo VARCHAR(255),");
        sb.append("thumbnail VARCHAR(255),");
        sb.append("updated_time TIMESTAMP DEFAULT (DATETIME('now', 'localtime')) );");
        DebugLog.verbose(sb.toString());
        database.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate runs, so every row in either table is lost on
        // upgrade.
        database.execSQL("DROP TABLE IF EXISTS trip");
        database.execSQL("DROP TABLE IF EXISTS timeline");
        onCreate(database);
    }
}
