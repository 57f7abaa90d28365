/*
 * Serves the trip and timeline tables to content resolvers under one authority, for four URI
 * shapes: each table as a whole and a single row by id. onCreate opens one SQLiteDatabase through
 * openDatabase, and every CRUD method reuses that shared field. Each call first checks the caller
 * through isCallerAuthorized, takes the table name from the first path segment, and for item URIs
 * prefixes the selection with "_id = ?" and the id as its first argument. Writes report changes
 * through notifyChange, and queries register their cursor on the requested URI so observers see
 * those changes.
 */
package info.valtelin.trip.planner.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Binder;

import info.valtelin.trip.planner.share.DebugLog;

import java.io.File;
import java.util.List;

public class PlannerContentProvider extends ContentProvider {
    /**
     * Match codes 5 to 8 are only meaningful inside this class: getType maps each to a MIME type,
     * while getTableName only checks that some code matched.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private SQLiteOpenHelper dbHelper;
    /**
     * Set once in onCreate and shared by every CRUD call.
     */
    private SQLiteDatabase database;

    static {
        uriMatcher.addURI("info.valtelin.trip.planner.provider.planner", "trip", 5);
        uriMatcher.addURI("info.valtelin.trip.planner.provider.planner", "trip/#", 6);
        uriMatcher.addURI("info.valtelin.trip.planner.provider.planner", "timeline", 7);
        uriMatcher.addURI("info.valtelin.trip.planner.provider.planner", "timeline/#", 8);
    }

    /*------------------------
     * ライフサイクル
     ------------------------*/
    @Override
    public boolean onCreate() {
        return openDatabase();
    }

    /**
     * Renames planning.db and its journal or write-ahead log to planner.db before a helper is
     * chosen. If planner.db then exists, PlannerDbHelper opens it. Otherwise LegacyDbHelper opens
     * or creates planning.db, and the next start renames that file.
     */
    private boolean openDatabase() {
        File legacy = getContext().getDatabasePath("planning.db");
        File legacyJournal = getContext().getDatabasePath("planning.db-journal");
        File legacyWal = getContext().getDatabasePath("planning.db-wal");

        // 旧DBファイルが存在する場合はリネーム
        if( legacy.exists() && legacy.renameTo(getContext().getDatabasePath("planner.db")) ) {
            DebugLog.error("DATABASE FILEをRENAMEしました: "+legacy.getPath());
        }
        if( legacyJournal.exists() && legacyJournal.renameTo(getContext().getDatabasePath("planner.db-journal")) ) {
            DebugLog.error("DATABASE JOURNAL FILEをRENAMEしました: "+legacyJournal.getPath());
        }
        // In write-ahead-log mode, committed transactions not yet checkpointed are only in the
        // -wal file, which SQLite likewise looks for under the database name.
        if( legacyWal.exists() && legacyWal.renameTo(getContext().getDatabasePath("planner.db-wal")) ) {
            DebugLog.error("DATABASE WAL FILEをRENAMEしました: "+legacyWal.getPath());
        }

        // Open the database
        if(getContext().getDatabasePath("planner.db").exists()) {
            DebugLog.error("DATABASE: planner.db");
            dbHelper = new PlannerDbHelper(getContext());
            database = dbHelper.getWritableDatabase();
        }
        else {
            DebugLog.error("DATABASE: planning.db");
            dbHelper = new LegacyDbHelper(getContext());
            database = dbHelper.getWritableDatabase();
        }

        return database != null;
    }

    /*------------------------
     * CRUD
     ------------------------*/
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if( !isCallerAuthorized() ) {
            throw new SecurityException();
        }
        // Both options ride on the URI, for example .../trip?limit=10&distinct=true; limit becomes
        // the LIMIT clause, and distinct counts as on only for "true" in any letter case.
        String limit = uri.getQueryParameter("limit");
        String distinct = uri.getQueryParameter("distinct");
        boolean distinctValue = distinct != null && "true".equalsIgnoreCase(distinct);

        // getTableName throws IllegalArgumentException for an unmatched URI before any SQL runs.
        Cursor cursor = database.query(
                distinctValue,
                getTableName(uri),
                projection,
                buildSelection(uri, selection),
                buildSelectionArgs(uri, selectionArgs),
                null, null, // groupBy, having
                sortOrder,
                limit
        );
        // Registering on the requested URI lets the notifyChange calls in update, insert and
        // delete reach this cursor's observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if( !isCallerAuthorized() ) {
            throw new SecurityException();
        }
        int result = database.update(
                getTableName(uri),
                values,
                buildSelection(uri, selection),
                buildSelectionArgs(uri, selectionArgs));
        // Observers are notified even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if( !isCallerAuthorized() ) {
            throw new SecurityException();
        }
        // A constraint failure, such as a missing NOT NULL column, throws rather than returning
        // -1; the new row id is appended, so an insert on .../timeline producing id 12 returns
        // .../timeline/12.
        long id = database.insertOrThrow(getTableName(uri), null, values);
        Uri newUri = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(newUri, null);
        return newUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if( !isCallerAuthorized() ) {
            throw new SecurityException();
        }
        int result = database.delete(
                getTableName(uri),
                buildSelection(uri, selection),
                buildSelectionArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 5:
                return "vnd.android.cursor.dir/vnd.tiworktrip";
            case 6:
                return "vnd.android.cursor.item/vnd.tiworktrip";
            case 7:
                return "vnd.android.cursor.dir/vnd.tiworktimeline";
            case 8:
                return "vnd.android.cursor.item/vnd.tiworktimeline";
            default:
                throw new IllegalArgumentException("unknown uri: " + uri);
        }
    }

    /**
     * The matcher accepts only "trip" and "timeline" as first segments, so the segment returned is
     * always one of those two table names.
     */
    private String getTableName(Uri uri) {
        if( uriMatcher.match(uri) == UriMatcher.NO_MATCH ) {
            throw new IllegalArgumentException("unknown uri: " + uri);
        }
        return uri.getPathSegments().get(0);
    }

    private String buildSelection(Uri uri, String selection) {
        // One segment means a table URI. For .../timeline/3 with selection "alarm = ?" the result
        // is "_id = ?  AND (alarm = ?)".
        if( uri.getPathSegments().size() == 1 ) {
            return selection;
        }
        else {
            return "_id = ? " + (selection == null ? "" : " AND ("+selection+")");
        }
    }

    /**
     * The id must come first to line up with the "_id = ?" placed first by buildSelection;
     * .../timeline/3 with args ["1"] gives ["3", "1"].
     */
    private String[] buildSelectionArgs(Uri uri, String[] selectionArgs) {
        List<String> pathSegments = uri.getPathSegments();
        if( pathSegments.size() == 1 ) {
            return selectionArgs;
        }
        else if( selectionArgs == null || selectionArgs.length == 0 ) {
            return new String[] { pathSegments.get(1) };
        }
        else {
            String[] modifiedArgs = new String[selectionArgs.length+1];
            modifiedArgs[0] = pathSegments.get(1);
            System.arraycopy(selectionArgs, 0, modifiedArgs, 1, selectionArgs.length);
            return modifiedArgs;
        }
    }

    private boolean isCallerAuthorized() {
        // Calls made from within this process show the provider's own pid, so they pass without a
        // signature check.
        if( android.os.Process.myPid() == Binder.getCallingPid() ) {
            return true;
        }

        if( getContext() == null ) {
            return false;
        }

        DebugLog.info("署名情報が一致しているか確認します");
        PackageManager pm = getContext().getPackageManager();
        // Other apps pass only when the package manager reports that their uid and this app's uid
        // carry matching signing certificates.
        if( pm.checkSignatures(android.os.Process.myUid(), Binder.getCallingUid()) != PackageManager.SIGNATURE_MATCH ) {
            return false;
        }
        return true;
    }
}
