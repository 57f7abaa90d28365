/*
 * Checks the saved-trip list on the home tab screen against rows inserted through the content
 * resolver. Static helpers insert trips dated relative to the current time and timeline items tied
 * to a trip id. Other helpers find the list fragment after draining the main looper and scroll a
 * card into view so its view holder exists. One test covers ordering, card contents, opening a
 * trip and greying of past trips, including that a recycled holder loses the grey. The other
 * covers deleting a trip through its confirmation dialog.
 */
package info.valtelin.trip.planner.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.activities.HomeTabActivity;
import info.valtelin.trip.planner.activities.TimelineActivity;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.TimelineBean;
import info.valtelin.trip.planner.contents.TripContentValues;
import info.valtelin.trip.planner.data.TimelineContract;
import info.valtelin.trip.planner.data.TripContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SavedTripListFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Inserts a trip whose dates are the given days from now; returns its id. */
    static String insertTrip(String name, int fromDays, int toDays) {
        SaveTripBean bean = new SaveTripBean();
        bean.setTripName(name);
        bean.setTripNote(name + " note");
        bean.setTripThumbnailPath("thumbnails/thumbnail_03.JPG");
        // Day offsets become milliseconds through a long factor, so -20 days gives now minus
        // 1,728,000,000 ms without int overflow; negative offsets place the trip in the past.
        bean.setTermFrom(new Date(System.currentTimeMillis() + fromDays * 86400000L));
        bean.setTermTo(new Date(System.currentTimeMillis() + toDays * 86400000L));
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(TripContract.contentUri, TripContentValues.saveTripToValues(bean));
        // The insert returns the new row's URI, and its last path segment serves as the trip id
        // for the other helpers.
        return uri.getLastPathSegment();
    }

    static void insertItem(String tripId, String name) {
        TimelineBean item = new TimelineBean();
        // The item is linked to its trip only by this id, which the delete test relies on when
        // checking that the timeline row goes too.
        item.setTripId(tripId);
        item.setItemName(name);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(TimelineContract.contentUri, TripContentValues.timelineToValues(item));
    }

    static SavedTripListFragment tripList(HomeTabActivity home) {
        // Pending fragment work runs on the main looper, so it is drained before the fragments are
        // listed; a missing list fragment fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SavedTripListFragment) {
                return (SavedTripListFragment) f;
            }
        }
        throw new AssertionError("no trip list");
    }

    static RecyclerView recycler(HomeTabActivity home) {
        return tripList(home).getView().findViewById(R.id.trip_recycler_view);
    }

    /** The card at the position, scrolled onto the screen. */
    static TripAdapter.TripViewHolder card(HomeTabActivity home, int position) {
        // findViewHolderForAdapterPosition returns null for positions not laid out, so the list
        // scrolls and the looper is drained first.
        recycler(home).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return (TripAdapter.TripViewHolder) recycler(home).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsTripsLatestEndFirstAndGreysOnlyPastTrips() {
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        View noData = tripList(home).getView().findViewById(R.id.trip_no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());

        insertTrip("Past", -20, -10);
        insertTrip("Soon", 5, 7);
        insertTrip("Later", 30, 33);
        // The trips were inserted after the screen was set up, so the test reloads the list before
        // checking it.
        tripList(home).loadTrips();
        assertEquals(View.GONE, noData.getVisibility());

        TripAdapter adapter = (TripAdapter) recycler(home).getAdapter();
        assertEquals(3, adapter.getItemCount());
        // End dates of 33, 7 and -10 days from now put Later at position 0, Soon at 1 and Past at
        // 2.
        TripAdapter.TripViewHolder later = card(home, 0);
        assertEquals("Later", later.binding.tripNameText.getText().toString());
        assertEquals("Later note", later.binding.tripNoteText.getText().toString());
        assertEquals(android.text.format.DateFormat.getDateFormat(app).format(later.trip.getTermTo()),
                later.binding.toText.getText().toString());
        assertNotNull(((BitmapDrawable) later.binding.tripThumbnail.getDrawable()).getBitmap());
        assertEquals("Soon", card(home, 1).trip.getTripName());
        later.binding.cardView.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(TimelineActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(later.trip.getId(), ((SaveTripBean) open.getSerializableExtra("BUNDLE_TRIP_BEAN")).getId());

        // a past card is greyed; the same holder recycled for a current trip is not
        TripAdapter.TripViewHolder holder = card(home, 2);
        assertEquals("Past", holder.trip.getTripName());
        int grey = app.getColor(R.color.colorFilter);
        assertEquals(grey, holder.binding.cardView.getCardBackgroundColor().getDefaultColor());
        assertNotNull(holder.binding.tripThumbnail.getColorFilter());
        // Rebinding the past card's holder with position 1, a future trip, must reset the card
        // colour to the normal one and remove the thumbnail filter.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(later.binding.cardView.getCardBackgroundColor().getDefaultColor(),
                holder.binding.cardView.getCardBackgroundColor().getDefaultColor());
        assertNull(holder.binding.tripThumbnail.getColorFilter());
    }

    @Test
    public void deleteAsksThenRemovesTripAndItsTimeline() {
        // The trip and its item are inserted before the screen is built, so the first load already
        // shows one card.
        String id = insertTrip("Kyoto", 3, 5);
        insertItem(id, "Kinkaku-ji");
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();

        card(home, 0).binding.deleteMenuButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialogtext_delete_tripbean, "Kyoto"),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, recycler(home).getAdapter().getItemCount());
        Cursor trips = app.getContentResolver().query(TripContract.contentUri, null, null, null, null);
        Cursor items = app.getContentResolver().query(TimelineContract.contentUri, null, null, null, null);
        // The sum is zero only when both the trip table and the timeline table are empty, so the
        // item went with its trip.
        assertEquals(0, trips.getCount() + items.getCount());
        trips.close();
        items.close();
    }
}
