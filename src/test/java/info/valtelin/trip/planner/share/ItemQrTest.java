/*
 * Checks sharing a timeline item as a QR image or as text, and importing an item from a QR code
 * into the timeline. Helpers from TripQrTest save a trip with items, drain the main looper, find
 * dialog views and click dialog buttons. The timeline helper starts the timeline screen for a
 * trip. The import test feeds the screen three results in turn: a scanned string that is not an
 * item, a picked file that is not an image, and an image made by the item exporter. It checks the
 * toast or dialog after each.
 */
package info.valtelin.trip.planner.share;

import static info.valtelin.trip.planner.share.TripQrTest.clickDialogButton;
import static info.valtelin.trip.planner.share.TripQrTest.dialogView;
import static info.valtelin.trip.planner.share.TripQrTest.idle;
import static info.valtelin.trip.planner.share.TripQrTest.items;
import static info.valtelin.trip.planner.share.TripQrTest.saveTrip;
import static info.valtelin.trip.planner.share.TripQrTest.shareQrImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.Screens;
import info.valtelin.trip.planner.activities.TimelineActivity;
import info.valtelin.trip.planner.activities.TimelineDetailActivity;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.TimelineBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ItemQrTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The main looper is drained after setup so the timeline list is laid out before its first
     * card is read.
     */
    private TimelineActivity timeline(SaveTripBean trip) {
        Intent intent = new Intent(app, TimelineActivity.class).putExtra("BUNDLE_TRIP_BEAN", trip);
        TimelineActivity activity = Robolectric.buildActivity(TimelineActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void shareItemAsQrImageAndText() throws Exception {
        SaveTripBean trip = saveTrip("Osaka", "m");
        TimelineActivity activity = timeline(trip);
        RecyclerView list = activity.findViewById(R.id.timelineRecyclerView);
        // The same first card is used for every step below, so each action applies to one item.
        View card = list.getChildAt(0);
        card.findViewById(R.id.shareMenu).performClick();
        idle();
        Intent send = shareQrImage(activity);
        // The returned send intent must carry the image as a stream extra.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The shared card keeps its photo, so a later category change stores it again
        card.findViewById(R.id.timeline_icon).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        // Choosing category entry 1 stores category id 1 and must keep the card's photo path
        // rather than clearing it.
        TimelineBean stored = items(trip.getId()).get(0);
        assertEquals(1, stored.getCategoryId());
        assertEquals("file:///photo0.jpg", stored.getThumbnailPath());

        card.findViewById(R.id.shareMenu).performClick();
        idle();
        dialogView(R.id.button_share_text).performClick();
        // The started activity wraps the text send intent in its EXTRA_INTENT extra, as a chooser
        // does.
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("item0"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes a text file to null, as a device does
    public void importItemFromQrImageIntoSelectedDay() throws Exception {
        SaveTripBean trip = saveTrip("Kobe", "memo");
        ItemJsonExporter exporter = new ItemJsonExporter();
        // The QR image for the trip's second item is made and saved before the screen starts,
        // giving a URI the picker can return.
        Uri image = exporter.saveShareImage(app, exporter.createShareBitmap(app, items(trip.getId()).get(1)));
        TimelineActivity activity = timeline(trip);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The pager is moved to page 2 and drained before any import starts.
        idle();

        // a scanned text that isn't an item
        shadowOf(activity).clickMenuItem(R.id.action_read_qr);
        idle();
        // The positive button of the read dialog starts the scanner; the neutral button used below
        // starts a file pick instead.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The scanner answer uses the SCAN_RESULT extra; text that does not parse as an item gives
        // the import-failed toast.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "no item"));
        idle();
        assertEquals(app.getString(R.string.toast_failed_import_qrcode), ShadowToast.getTextOfLatestToast());

        // a picked file that is no image
        shadowOf(activity).clickMenuItem(R.id.action_read_qr);
        idle();
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(TripQrTest.textFile())));
        idle();
        // A file that decodes to no bitmap gives the read-failed toast, which differs from the
        // import one.
        assertEquals(app.getString(R.string.toast_failed_read_qrcode), ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.action_read_qr);
        idle();
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        idle();
        Calendar day = Calendar.getInstance();
        // Only the day matters, since the formatted date drops the time of day left from
        // getInstance.
        day.set(2030, Calendar.MAY, 3);
        String date = android.text.format.DateFormat.getDateFormat(app).format(day.getTime());
        assertEquals(String.format(app.getString(R.string.dialogtext_import4item), "item1", date),
                ((TextView) dialogView(android.R.id.message)).getText().toString());
        // Confirming starts the detail screen for result with fragment type 9005, which is then
        // started directly so its form can be read.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(9005, detail.getIntExtra("BUNDLE_FRAGMENT_TYPE", 0));
        Activity form = Screens.start(detail);
        assertTrue(form instanceof TimelineDetailActivity);
        assertEquals("item1", ((TextView) form.findViewById(R.id.edit_timeline_item_name)).getText().toString());
        assertEquals("memo", ((TextView) form.findViewById(R.id.edit_timeline_memo)).getText().toString());
        // The new item's form is prefilled with the exported name, the memo text given to saveTrip
        // and the computed day.
        assertEquals(date, ((TextView) form.findViewById(R.id.text_timeline_yyyymmdd)).getText().toString());
    }
}
