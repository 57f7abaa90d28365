/*
 * Robolectric tests of the planner content provider, used only through the ContentResolver. One
 * test covers insert, query, update and delete of trip and timeline rows, the "distinct" and
 * "limit" query parameters, and the change notice for an inserted trip. Two tests cover a second
 * provider start that moves the legacy planning.db to planner.db. In the second of these, the
 * moved trip is committed only in the legacy write-ahead log.
 */
package info.valtelin.trip.planner.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class PlannerContentProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();

    /**
     * Inserts a trip row and returns the Uri the provider gives back; its last path segment is the
     * new row's _id, as the query and delete by id rely on.
     */
    private Uri trip(String name) {
        ContentValues cv = new ContentValues();
        cv.put("trip_name", name);
        cv.put("selected_trip_activity", 0);
        return cr.insert(TripContract.contentUri, cv);
    }

    /**
     * The numeric columns are all set to 0, so rows differ only by trip_id and item_name, which
     * keeps the distinct count below predictable.
     */
    private void timeline(String tripId, String name) {
        ContentValues cv = new ContentValues();
        for (String c : new String[]{"trip_date_offset", "category_id", "alarm", "notification", "latitude", "longitude", "budget"}) {
            cv.put(c, 0);
        }
        cv.put("trip_id", tripId);
        cv.put("item_name", name);
        cr.insert(TimelineContract.contentUri, cv);
    }

    /**
     * Reads the row count and then closes the cursor, so the many one-line queries in the tests
     * leave no cursor open.
     */
    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void servesTripsAndTimelinesThroughTheResolver() {
        Uri paris = trip("Paris");
        trip("Rome");
        String id = paris.getLastPathSegment();
        timeline(id, "Louvre");
        timeline(id, "Louvre");
        timeline(id, "Eiffel");
        // The insert must notify observers of the very Uri it returned, not only of the table Uri.
        assertTrue(shadowOf(cr).getNotifiedUris().stream().anyMatch(n -> n.uri.equals(paris)));

        Cursor one = cr.query(paris, null, null, null, null);
        assertTrue(one.moveToFirst());
        assertEquals("Paris", one.getString(one.getColumnIndexOrThrow("trip_name")));
        assertEquals(1, count(one));

        Uri items = TimelineContract.contentUri;
        // Three rows were inserted for the trip but only two names (Louvre twice, Eiffel once), so
        // DISTINCT on item_name yields 2.
        assertEquals(2, count(cr.query(items.buildUpon().appendQueryParameter("distinct", "true").build(),
                new String[]{"item_name"}, "trip_id = ?", new String[]{id}, null)));
        // Three timeline rows exist; limit=1 must cap the result at one.
        assertEquals(1, count(cr.query(items.buildUpon().appendQueryParameter("limit", "1").build(),
                null, null, null, null)));

        ContentValues cv = new ContentValues();
        cv.put("trip_name", "Paris 2");
        assertEquals(1, cr.update(paris, cv, null, null));
        assertEquals(1, count(cr.query(TripContract.contentUri, null, "trip_name = ?", new String[]{"Paris 2"}, null)));

        // The first row inserted into an empty SQLite table gets rowid 1, so this removes the
        // first Louvre. Two rows are left for the trip-wide delete, and after Paris is removed
        // only Rome remains.
        assertEquals(1, cr.delete(Uri.withAppendedPath(items, "1"), null, null));
        assertEquals(2, cr.delete(items, "trip_id = ?", new String[]{id}));
        assertEquals(1, cr.delete(TripContract.contentUri, "_id = ?", new String[]{id}));
        assertEquals(1, count(cr.query(TripContract.contentUri, null, null, null, null)));
    }

    @Test
    public void nextStartRenamesLegacyPlanningDb() {
        // a fresh install opens planning.db; the next start moves it to planner.db
        trip("Oslo");
        assertTrue(app.getDatabasePath("planning.db").exists());

        // Creates and registers a new provider under the authority; the asserts show that its
        // start does the move.
        Robolectric.setupContentProvider(PlannerContentProvider.class, "info.valtelin.trip.planner.provider.planner");

        assertFalse(app.getDatabasePath("planning.db").exists());
        assertTrue(app.getDatabasePath("planner.db").exists());
        assertEquals(1, count(cr.query(TripContract.contentUri, null, "trip_name = ?", new String[]{"Oslo"}, null)));
    }

    @Test
    public void nextStartKeepsTripsStillInTheLegacyWriteAheadLog() throws Exception {
        LegacyDbHelper legacy = new LegacyDbHelper(app);
        legacy.setWriteAheadLoggingEnabled(true);
        ContentValues cv = new ContentValues();
        cv.put("trip_name", "Oslo");
        cv.put("selected_trip_activity", 0);
        legacy.getWritableDatabase().insert("trip", null, cv);
        // the files as a process killed before a checkpoint leaves them: the trip is in the -wal file only
        Path db = app.getDatabasePath("planning.db").toPath();
        Path wal = app.getDatabasePath("planning.db-wal").toPath();
        byte[] main = Files.readAllBytes(db);
        byte[] log = Files.readAllBytes(wal);
        legacy.close();
        Files.write(db, main);
        Files.write(wal, log);

        Robolectric.setupContentProvider(PlannerContentProvider.class, "info.valtelin.trip.planner.provider.planner");

        // The trip is found only if the move carries the -wal content over with the main file.
        assertEquals(1, count(cr.query(TripContract.contentUri, null, "trip_name = ?", new String[]{"Oslo"}, null)));
    }
}
