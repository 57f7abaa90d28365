/*
 * Defines the trip and timeline tables in planning.db at schema version 1. PlannerContentProvider
 * falls back to this helper only when no planner.db exists after its rename step, so it creates or
 * opens the older file name. onCreate builds each CREATE TABLE statement, logs it and executes it.
 * onUpgrade discards both tables with their rows and rebuilds them through onCreate. The table
 * layout matches PlannerDbHelper column for column, which lets a renamed planning.db be opened by
 * that helper unchanged.
 */
package info.valtelin.trip.planner.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import info.valtelin.trip.planner.share.DebugLog;

public class LegacyDbHelper extends SQLiteOpenHelper {

    public LegacyDbHelper(Context context) {
        // Version 1 is stored in the file; raising it makes SQLiteOpenHelper call onUpgrade on
        // existing files, which here wipes all data.
        super(context, "planning.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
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
        // The default fills updated_time with local time text only when an insert omits the
        // column; updates leave it as it was.
        sb.append("updated_time TIMESTAMP DEFAULT (DATETIME('now', 'localtime')) );");
        DebugLog.verbose(sb.toString());
        database.execSQL(sb.toString());

        sb = new StringBuilder();
        sb.append("CREATE TABLE timeline (");
        sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        // trip_id holds a trip _id, but no foreign key is declared, so deleting a trip leaves its
        // timeline rows in place.
        sb.append("trip_id INTEGER NOT NULL,");
        sb.append("trip_date_offset INTEGER NOT NULL,");
        sb.append("item_name VARCHAR(255),");
        sb.append("category_id INTEGER NOT NULL,");
        sb.append("category_name VARCHAR(255),");
        sb.append("timeline_from VARCHAR(5),");
        sb.append("timeline_to VARCHAR(5),");
        // NOT NULL columns without defaults (trip_date_offset, category_id, alarm, notification,
        // latitude, longitude, budget) must be present in every insert, otherwise the provider's
        // insertOrThrow throws.
        sb.append("alarm INTEGER NOT NULL,");
        sb.append("notification INTEGER NOT NULL,");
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
        // IF EXISTS lets the drop succeed even when only one table was ever created, so onCreate
        // always starts from an empty schema.
        database.execSQL("DROP TABLE IF EXISTS trip");
        database.execSQL("DROP TABLE IF EXISTS timeline");
        onCreate(database);
    }
}
