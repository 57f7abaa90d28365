/*
 * Tests the trip timeline screen against the real content provider. setUp saves a three-day trip,
 * helpers insert timeline rows directly and start the screen with the trip as an extra, and the
 * assertions read the selected day's RecyclerView or count rows by query. The tests cover one tab
 * per day with items sorted by start time, the add button passing the selected day to the detail
 * screen, the request codes used by each card action, the category dialog, the map intent, and
 * delete with undo.
 */
package info.valtelin.trip.planner.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.TimelineBean;
import info.valtelin.trip.planner.contents.TripContentValues;
import info.valtelin.trip.planner.data.TimelineContract;
import info.valtelin.trip.planner.data.TripContract;
import info.valtelin.trip.planner.share.Formats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimelineActivityTest {

    private ContentResolver resolver;
    private SaveTripBean trip;

    /** Saves a three-day trip that starts tomorrow at midnight. */
    static SaveTripBean saveTripFromTomorrow(ContentResolver resolver) {
        Calendar cal = Calendar.getInstance();
        // Calendar is lenient, so day plus one rolls over month ends; for example, the 31st of
        // January becomes the 1st of February. Hour, minute and second are zeroed here and
        // milliseconds on the next line, so the start is exactly midnight.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE) + 1, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        SaveTripBean trip = new SaveTripBean();
        trip.setTripName("Trip");
        trip.setTripThumbnailPath("thumbnails/thumbnail_01.JPG");
        trip.setTermFrom(cal.getTime());
        // Adding two days gives an inclusive span of three days, which is why the screen shows
        // three tabs.
        cal.add(Calendar.DATE, 2);
        trip.setTermTo(cal.getTime());
        // The provider returns the new row's URI; its last path segment is the id, kept as a
        // String as the bean holds it.
        trip.setId(resolver.insert(TripContract.contentUri, TripContentValues.saveTripToValues(trip)).getLastPathSegment());
        return trip;
    }

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        trip = saveTripFromTomorrow(resolver);
    }

    /**
     * Inserts an item for the trip on the given day offset, with a start time parsed by
     * Formats.timeOnlyFormat from text such as 08:00, and returns it with its new id.
     */
    private TimelineBean addItem(String name, int offset, String from) throws Exception {
        TimelineBean item = new TimelineBean();
        item.setTripId(trip.getId());
        item.setItemName(name);
        item.setTripDateOffset(offset);
        item.setTimelineFrom(Formats.timeOnlyFormat.parse(from));
        item.setId(resolver.insert(TimelineContract.contentUri, TripContentValues.timelineToValues(item)).getLastPathSegment());
        return item;
    }

    private TimelineActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimelineActivity.class);
        intent.putExtra("BUNDLE_TRIP_BEAN", trip);
        return Robolectric.buildActivity(TimelineActivity.class, intent).setup().get();
    }

    /** The list of the day shown in the selected tab. */
    private RecyclerView currentList(TimelineActivity activity) {
        // Idling first lets pending fragment transactions and layout run. A page matches when its
        // ARGUMENT_3 argument equals the selected tab position; pages without a view are skipped,
        // and having no match fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        int day = ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tabLayout)).getSelectedTabPosition();
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.requireArguments().getInt("ARGUMENT_3") == day) {
                return f.getView().findViewById(R.id.timelineRecyclerView);
            }
        }
        throw new AssertionError("no page for day " + day);
    }

    /**
     * position counts laid-out child views from the top of the list, not adapter positions.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.timelineName)).getText().toString();
    }

    @Test
    public void showsOneTabPerDayWithItemsInTimeOrderAndAddsToSelectedDay() throws Exception {
        // Lunch is inserted before Breakfast, so the expected order can only come from sorting by
        // start time.
        addItem("Lunch", 0, "12:00");
        addItem("Breakfast", 0, "08:00");
        TimelineActivity activity = start();
        com.google.android.material.tabs.TabLayout tabs = activity.findViewById(R.id.tabLayout);

        assertEquals(3, tabs.getTabCount());
        // The third tab's text ends with timeline_date formatted with 3, the day number counted
        // from 1.
        assertTrue(tabs.getTabAt(2).getText().toString().endsWith(activity.getString(R.string.timeline_date, "3")));
        RecyclerView list = currentList(activity);
        assertEquals("Breakfast", name(list, 0));
        assertEquals("Lunch", name(list, 1));

        tabs.getTabAt(2).select();
        // The empty-state view sits beside the list in its parent, so it is looked up from there.
        View empty = ((View) currentList(activity).getParent()).findViewById(R.id.timeline_no_data);
        assertEquals(View.VISIBLE, empty.getVisibility());

        activity.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TimelineDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(9006, next.intent.getIntExtra("BUNDLE_FRAGMENT_TYPE", 0));
        // The fab passes fragment type 9006 and the selected tab's position, 2, as the day offset.
        assertEquals(2, next.intent.getIntExtra("BUNDLE_TIMELINE_DATE_OFFSET", -1));

        // The row goes straight into the provider before the result arrives. So the list seen
        // after RESULT_OK has to come from a reload, and the selected tab has to stay on day 2.
        addItem("Museum", 2, "10:00");
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals("Museum", name(currentList(activity), 0));
    }

    private int rows(String where) {
        // Counts timeline rows that match a raw SQL where clause, or all rows when where is null.
        try (android.database.Cursor c = resolver.query(TimelineContract.contentUri, null, where, null, null)) {
            return c.getCount();
        }
    }

    private View card(TimelineActivity activity) {
        RecyclerView list = currentList(activity);
        return list.getChildAt(0);
    }

    private void clickSnackbarAction(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text, ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
    }

    @Test
    public void cardActionsOpenDetailChangeCategoryOpenMapAndDeleteWithUndo() throws Exception {
        // This item sets no day offset or start time, only the address and coordinates that the
        // map intent below is built from.
        TimelineBean item = new TimelineBean();
        item.setTripId(trip.getId());
        item.setItemName("Museum");
        item.setAddress("1 Main St");
        item.setLatitude(35.5);
        item.setLongitude(139.5);
        resolver.insert(TimelineContract.contentUri, TripContentValues.timelineToValues(item));
        TimelineActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);

        card(activity).performClick();
        // A card tap opens the detail with type 9002. The edit menu uses type 9003 with request
        // code 9004 and carries the item itself, and the copy menu uses type 9005.
        assertEquals(9002, shadow.getNextStartedActivityForResult().intent.getIntExtra("BUNDLE_FRAGMENT_TYPE", 0));
        card(activity).findViewById(R.id.editMenu).performClick();
        ShadowActivity.IntentForResult edit = shadow.getNextStartedActivityForResult();
        assertEquals(9003, edit.intent.getIntExtra("BUNDLE_FRAGMENT_TYPE", 0));
        assertEquals(9004, edit.requestCode);
        assertEquals("Museum", ((TimelineBean) edit.intent.getSerializableExtra("BUNDLE_TIMELINE_BEAN")).getItemName());
        card(activity).findViewById(R.id.copyMenu).performClick();
        assertEquals(9005, shadow.getNextStartedActivityForResult().intent.getIntExtra("BUNDLE_FRAGMENT_TYPE", 0));

        // category through its dialog, saved to the row
        card(activity).findViewById(R.id.timeline_icon).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // List position 3 is stored as category_id 3, as the query below shows.
        dialog.getListView().performItemClick(null, 3, 3);
        assertEquals(1, rows("category_id = 3 AND item_name = 'Museum'"));

        // map: no maps app -> Snackbar; with Google Maps -> geo: intent to it
        card(activity).findViewById(R.id.mapMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.snac_not_found_googlemaps),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // let it time out: the undo Snackbar queued behind it would be held only weakly
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // Registers a Maps activity that handles ACTION_VIEW on geo URIs, so the same menu now
        // finds an app and launches it instead of showing the Snackbar.
        android.content.ComponentName maps = new android.content.ComponentName("com.google.android.apps.maps", "Maps");
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(maps, filter);
        card(activity).findViewById(R.id.mapMenu).performClick();
        // The URI holds latitude,longitude and then the address as q, with its space encoded as
        // %20.
        assertEquals("geo:35.5,139.5?q=1%20Main%20St", shadow.getNextStartedActivity().getDataString());

        // delete, undo, delete again: the restored row is the one deleted
        card(activity).findViewById(R.id.dleteMenu).performClick();
        // Delete removes the row at once, not on Snackbar timeout. Undo puts it back, and the
        // second delete shows the restored row can be found and removed again.
        assertEquals(0, rows(null));
        clickSnackbarAction(activity, activity.getString(R.string.snac_undo_message, "Museum"));
        assertEquals(1, rows(null));
        card(activity).findViewById(R.id.dleteMenu).performClick();
        assertEquals(0, rows(null));
    }

    @Test
    public void aQuickSecondTapOnDeleteRemovesOnlyThatItem() throws Exception {
        addItem("Breakfast", 0, "08:00");
        addItem("Lunch", 0, "12:00");
        TimelineActivity activity = start();
        // The same view is clicked twice before any reload. Breakfast at 08:00 is the first card;
        // Lunch has to survive, and the list must then hold one item.
        View delete = card(activity).findViewById(R.id.dleteMenu);
        delete.performClick();
        delete.performClick();

        assertEquals(0, rows("item_name = 'Breakfast'"));
        assertEquals(1, rows("item_name = 'Lunch'"));
        assertEquals(1, currentList(activity).getAdapter().getItemCount());
    }
}
