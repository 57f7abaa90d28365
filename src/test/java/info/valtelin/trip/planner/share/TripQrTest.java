/*
 * Drives the trip share and import flows end to end under Robolectric, acting as a user would.
 * saveTrip writes a trip and its items through the content provider, home() builds the home
 * screen, and the tests then click views and read back started intents, dialogs and toasts through
 * shadows. After every click the main looper is idled, so that dialogs and posted work appear
 * before anything is read. dialogView and clickDialogButton act on whichever dialog was shown
 * last, so a step must open the dialog it means before touching it. Toast checks read the latest
 * toast, which is why importErrors resets toasts between its cases.
 */
package info.valtelin.trip.planner.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.Screens;
import info.valtelin.trip.planner.activities.HomeTabActivity;
import info.valtelin.trip.planner.activities.TimelineActivity;
import info.valtelin.trip.planner.activities.TripConditionActivity;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.TimelineBean;
import info.valtelin.trip.planner.contents.TripContentValues;
import info.valtelin.trip.planner.contents.TripCursorMapper;
import info.valtelin.trip.planner.data.TimelineContract;
import info.valtelin.trip.planner.data.TripContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TripQrTest {

    /**
     * The application supplies the string resources that the toast and dialog checks compare
     * against, and the cache directory the share writes into.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Saves a trip (1-3 May 2030) with two items (days 0 and 1, with photos) through the provider. */
    static SaveTripBean saveTrip(String name, String memo) {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        SaveTripBean trip = new SaveTripBean();
        trip.setTripName(name);
        trip.setTripNote("note");
        Calendar cal = Calendar.getInstance();
        // set(...) leaves the millisecond field as getInstance filled it, so term dates carry
        // whatever milliseconds the clock had; the import test compares them only through day().
        cal.set(2030, Calendar.MAY, 1, 0, 0, 0);
        trip.setTermFrom(cal.getTime());
        // Adding 2 days to 1 May gives a term ending 3 May 2030, a three-day trip.
        cal.add(Calendar.DATE, 2);
        trip.setTermTo(cal.getTime());
        trip.setTripThumbnailPath("thumbnails/thumbnail_01.JPG");
        // insert returns the new row's URI; its last path segment is the trip id, stored as a
        // string and reused as each item's trip id.
        trip.setId(cr.insert(TripContract.contentUri, TripContentValues.saveTripToValues(trip)).getLastPathSegment());
        for (int i = 0; i < 2; i++) {
            TimelineBean item = new TimelineBean();
            item.setTripId(trip.getId());
            item.setTripDateOffset(i);
            item.setItemName("item" + i);
            item.setMemo(memo);
            item.setThumbnailPath("file:///photo" + i + ".jpg");
            // The calendar is reused only for the time of day: item 0 starts at 9:30 and item 1 at
            // 10:30, both on 1 Jan 1970.
            cal.set(1970, Calendar.JANUARY, 1, 9 + i, 30, 0);
            item.setTimelineFrom(cal.getTime());
            cr.insert(TimelineContract.contentUri, TripContentValues.timelineToValues(item));
        }
        return trip;
    }

    static List<TimelineBean> items(String tripId) {
        List<TimelineBean> list = new ArrayList<>();
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                TimelineContract.contentUri, null, "trip_id = ?", new String[]{tripId}, "_id");
        while (c.moveToNext()) {
            list.add(TripCursorMapper.fromTimelineCursor(c));
        }
        c.close();
        return list;
    }

    static void idle() {
        // Runs every task queued on the main looper, such as dialog shows, adapter layout and
        // result handlers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View dialogView(int id) {
        // Returns null if the latest dialog has no view with that id.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** In an open share dialog: makes the QR code, shares it and returns the image it sends. */
    static Intent shareQrImage(Activity screen) {
        // Creating the code comes first; the assert checks that the code image was set before the
        // share button is pressed.
        dialogView(R.id.button_create_qrcode).performClick();
        idle();
        assertNotNull(((ImageView) dialogView(R.id.qr_code)).getDrawable());
        dialogView(R.id.button_share_qrcode).performClick();
        // The share starts a chooser, and the intent that is actually sent rides inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        return send;
    }

    /**
     * Casts to the androidx AlertDialog, so this only works when the last dialog shown is of that
     * type; the idle lets the button's work run.
     */
    static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    private HomeTabActivity home() {
        // setup() takes the activity through create, start and resume; the idle then lets the trip
        // list load and lay out its cards.
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        idle();
        return home;
    }

    /** The home's first card, as laid out on the screen. */
    private View card(HomeTabActivity home) {
        RecyclerView list = home.findViewById(R.id.trip_recycler_view);
        // This is the first child laid out, not adapter position 0, and is null when the list
        // shows no card.
        return list.getChildAt(0);
    }

    /** Hands the home an image as if picked from the gallery (request 2005). */
    private void pickImage(HomeTabActivity home, Uri uri) {
        shadowOf(home).clickMenuItem(R.id.action_read_qr);
        idle();
        // In the read-QR menu dialog the neutral button picks an image from documents, while
        // openScanner presses the positive button to scan instead.
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // The result must be delivered for the same intent the home started, so that it reaches
        // the request that intent was started with.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    /** Opens the scanner from the home's READ QR CODE menu; returns the scanner's intent. */
    private Intent openScanner(HomeTabActivity home) {
        shadowOf(home).clickMenuItem(R.id.action_read_qr);
        idle();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    @Test
    public void shareTripAsQrImageAndText() throws Exception {
        saveTrip("Kyoto", "m");
        HomeTabActivity home = home();
        card(home).findViewById(R.id.shareMenu).performClick();
        idle();
        Intent send = shareQrImage(home);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a URI under the app's file provider authority, backed by
        // share.qr.png in the cache directory, which must be non-empty.
        assertEquals("info.valtelin.trip.planner.fileprovider", stream.getAuthority());
        assertTrue(new File(app.getCacheDir(), "share.qr.png").length() > 0);

        // The share dialog is opened again from the card, this time to take the plain text route.
        card(home).findViewById(R.id.shareMenu).performClick();
        idle();
        dialogView(R.id.button_share_text).performClick();
        send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Passing text as the message shows the whole shared text if the check fails.
        assertTrue(text, text.contains("Kyoto") && text.contains("item0") && text.contains("item1"));
    }

    @Test
    public void bundleTooBigForQrCodeShowsToast() throws Exception {
        StringBuilder memo = new StringBuilder();
        // Seed 1 makes the memo the same on every run; each character is '!' plus 0 to 89, so
        // printable ASCII from '!' to 'z'.
        Random random = new Random(1);
        for (int i = 0; i < 3000; i++) {
            memo.append((char) ('!' + random.nextInt(90)));
        }
        // Two items each carry the 3000-character random memo, which compresses poorly, so the
        // bundle is too big for a QR code and creating the code fails with the export toast.
        saveTrip("Big", memo.toString());
        HomeTabActivity home = home();
        card(home).findViewById(R.id.shareMenu).performClick();
        idle();
        dialogView(R.id.button_create_qrcode).performClick();
        idle();
        assertEquals(app.getString(R.string.toast_failed_export_qrcode), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tripQrImageImportedAndSavedEqualsOriginal() throws Exception {
        SaveTripBean original = saveTrip("Nara", "memo");
        // the QR image as the card's share makes it (the caption is drawn only with native graphics)
        TripJsonExporter exporter = new TripJsonExporter();
        // Builds and saves the share bitmap directly, the same way the card's share does, without
        // going through the dialog.
        Uri image = exporter.saveShareImage(app, exporter.createShareBitmap(app, original));

        HomeTabActivity home = home();
        pickImage(home, image);
        // The import dialog names the trip and its item count, here "Nara" and 2.
        assertEquals(String.format(app.getString(R.string.dialogtext_import4bundle), "Nara", 2),
                ((TextView) dialogView(android.R.id.message)).getText().toString());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent copy = shadowOf(home).getNextStartedActivityForResult().intent;
        // Accepting the import starts the condition screen in its copy mode.
        assertEquals("BUNDLE_VALUE_FRAGMENT_CONDITION_COPY", copy.getStringExtra("BUNDLE_FRAGMENT_TYPE"));

        TripConditionActivity condition = (TripConditionActivity) Screens.start(copy);
        condition.findViewById(R.id.text_from_yyyymmdd).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picking 1 May 2030, the original start date, lets the saved term be compared day for day
        // with the original.
        picker.updateDate(2030, Calendar.MAY, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        condition.findViewById(R.id.button_create).performClick();
        // the save runs on an executor; its end opens the new trip's timeline
        Intent next;
        // Started intents are read and skipped until one has a component naming TimelineActivity;
        // intents without a component, such as implicit ones, are passed over.
        do {
            next = Screens.nextStartedActivity(10000);
        } while (next.getComponent() == null || !TimelineActivity.class.getName().equals(next.getComponent().getClassName()));

        // Only two trips exist here, so the one whose id differs from the original's is the saved
        // copy.
        Cursor c = app.getContentResolver().query(TripContract.contentUri, null, "_id <> ?", new String[]{original.getId()}, null);
        assertTrue(c.moveToFirst());
        SaveTripBean saved = TripCursorMapper.fromSaveTripCursor(c);
        c.close();
        assertEquals("Nara", saved.getTripName());
        assertEquals("note", saved.getTripNote());
        assertEquals(day(original.getTermFrom()), day(saved.getTermFrom()));
        assertEquals(day(original.getTermTo()), day(saved.getTermTo()));
        List<TimelineBean> before = items(original.getId());
        List<TimelineBean> after = items(saved.getId());
        assertEquals(2, after.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(before.get(i).getItemName(), after.get(i).getItemName());
            assertEquals(before.get(i).getTripDateOffset(), after.get(i).getTripDateOffset());
            assertEquals(before.get(i).getTimelineFrom(), after.get(i).getTimelineFrom());
            assertEquals("memo", after.get(i).getMemo());
        }
    }

    private static String day(java.util.Date date) {
        // Term dates are compared through the first eight characters of the file stamp text, so
        // only what the format writes there counts.
        return Formats.fileStampFormat.format(date).substring(0, 8);
    }

    @Test
    public void foreignCodeAfterAnImportShowsToastAndOffersNothing() throws Exception {
        SaveTripBean original = saveTrip("Nara", "memo");
        TripJsonExporter exporter = new TripJsonExporter();
        HomeTabActivity home = home();
        pickImage(home, exporter.saveShareImage(app, exporter.createShareBitmap(app, original)));
        // The first import is declined, so that the later foreign scan starts from a home that has
        // already handled one import.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);

        Intent scan = openScanner(home);
        // An unchanged dialog count after the scan shows that no import dialog was offered for the
        // foreign text.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The scanner hands back its text in the SCAN_RESULT extra.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "HELLO WORLD TRIP"));
        idle();
        assertEquals(app.getString(R.string.toast_failed_import_qrcode), ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** A picked document that holds text, not an image. */
    static File textFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("no image".getBytes("UTF-8"));
        }
        return file;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes a text file to null, as a device does
    public void importErrors() throws Exception {
        HomeTabActivity home = home();
        // an image without a code
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A plain white image holds no code, so reading it ends in the read-failure toast.
        blank.eraseColor(Color.WHITE);
        File file = new File(app.getCacheDir(), "blank.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickImage(home, Uri.fromFile(file));
        assertEquals(app.getString(R.string.toast_failed_read_qrcode), ShadowToast.getTextOfLatestToast());
        // a file that is no image
        ShadowToast.reset();
        // A text file decodes to no bitmap and gives the same read-failure toast as an image with
        // no code.
        pickImage(home, Uri.fromFile(textFile()));
        assertEquals(app.getString(R.string.toast_failed_read_qrcode), ShadowToast.getTextOfLatestToast());

        // a scanned code that holds an item, not a trip
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        // Builds a payload the way this test expects codes to be carried: gzipped JSON, then
        // URL-safe Base64 without line wraps; this one holds a timeline item rather than a trip,
        // so the import fails.
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write("{\"version\":1,\"timelineBean\":{\"itemName\":\"x\"}}".getBytes("UTF-8"));
        }
        String item = android.util.Base64.encodeToString(gz.toByteArray(), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
        Intent scan = openScanner(home);
        // The scanner is started as the barcode library's capture activity.
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.getComponent().getClassName());
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", item));
        idle();
        assertEquals(app.getString(R.string.toast_failed_import_qrcode), ShadowToast.getTextOfLatestToast());

        // a trip code cut short: its JSON is whole, the gzip trailer that checks it is missing
        ShadowToast.reset();
        gz.reset();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write("{\"version\":1,\"saveTripBean\":{\"tripName\":\"x\"},\"timelineBeanList\":[]}".getBytes("UTF-8"));
        }
        // A gzip stream ends in an 8-byte trailer, a CRC-32 followed by the input length; encoding
        // size minus 8 bytes drops exactly that.
        String cut = android.util.Base64.encodeToString(gz.toByteArray(), 0, gz.size() - 8, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
        shadowOf(home).receiveResult(openScanner(home), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", cut));
        idle();
        assertEquals(app.getString(R.string.toast_failed_import_qrcode), ShadowToast.getTextOfLatestToast());

        // a cancelled scan does nothing
        ShadowToast.reset();
        scan = openScanner(home);
        // The menu dialog is kept so that, after the cancel, it can be shown to still be the
        // latest dialog, meaning nothing new was opened.
        Dialog menuDialog = ShadowDialog.getLatestDialog();
        shadowOf(home).receiveResult(scan, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(ShadowToast.getLatestToast());
        assertEquals(menuDialog, ShadowDialog.getLatestDialog());
    }
}
