/*
 * Tests the screen that shows one timeline item, chosen by the BUNDLE_FRAGMENT_TYPE extra: the
 * tests use 9002 to view, 9003 to edit, 9005 to copy and 9006 to add. Each test saves the trip
 * built in TimelineActivityTest and starts the screen with that trip, a day offset and an optional
 * item. It then drives the views and fragments directly and checks provider rows, the result code,
 * started intents, Snackbars, toasts, permission requests, scheduled alarms and posted
 * notifications. An item saved with a start time gets an alarm, and its notification reopens that
 * item in view mode.
 */
package info.valtelin.trip.planner.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.android.libraries.places.widget.AutocompleteActivity;

import info.valtelin.trip.planner.receivers.TimelineAlarmBroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.TimelineBean;
import info.valtelin.trip.planner.contents.TripContentValues;
import info.valtelin.trip.planner.contents.TripCursorMapper;
import info.valtelin.trip.planner.data.TimelineContract;
import info.valtelin.trip.planner.fragments.RangeDateDialogFragment;
import info.valtelin.trip.planner.fragments.TimePickerFragment;
import info.valtelin.trip.planner.share.Formats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TimelineDetailActivityTest {

    private ContentResolver resolver;
    private SaveTripBean trip;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        trip = TimelineActivityTest.saveTripFromTomorrow(resolver);
    }

    /**
     * Runs everything posted to the main looper; fragment commits, dialogs and Snackbars appear
     * only after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * All four extras are put even when item is null. The idle afterwards puts the fragments added
     * during start-up in place before any lookup.
     */
    private TimelineDetailActivity start(int type, TimelineBean item, int offset) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimelineDetailActivity.class);
        intent.putExtra("BUNDLE_FRAGMENT_TYPE", type);
        intent.putExtra("BUNDLE_TRIP_BEAN", trip);
        intent.putExtra("BUNDLE_TIMELINE_DATE_OFFSET", offset);
        intent.putExtra("BUNDLE_TIMELINE_BEAN", item);
        TimelineDetailActivity activity = Robolectric.buildActivity(TimelineDetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicking the field adds a TimePickerFragment. After idling it is found by tag, and onTimeSet
     * is called with a null view so the clock dialog is never used. Idling again lets the chosen
     * time reach the form.
     */
    private static void pickTime(TimelineDetailActivity activity, int id, int hour, int minute) {
        activity.findViewById(id).performClick();
        idle();
        ((TimePickerFragment) activity.getSupportFragmentManager().findFragmentByTag("TimePickerFragment")).onTimeSet(null, hour, minute);
        idle();
    }

    /**
     * A real 20 by 20 PNG is written to the cache so the screen can load it. The camera icon has
     * to start ACTION_OPEN_DOCUMENT, and the file URI returned as its result becomes the item's
     * photo.
     */
    private static void pickPhoto(TimelineDetailActivity activity) throws Exception {
        File photo = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.timeline_thumbnail_camera).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /**
     * Returns the first matching row mapped to a bean, or null when no row matches.
     */
    private TimelineBean row(String where) {
        try (Cursor c = resolver.query(TimelineContract.contentUri, null, where, null, null)) {
            return c.moveToFirst() ? TripCursorMapper.fromTimelineCursor(c) : null;
        }
    }

    private int rows() {
        try (Cursor c = resolver.query(TimelineContract.contentUri, null, null, null, null)) {
            return c.getCount();
        }
    }

    private static String snackbar(Activity activity) {
        idle();
        return text(activity, com.google.android.material.R.id.snackbar_text);
    }

    /**
     * Inserts an item at 09:00 on the given day directly through the provider and sets its id from
     * the returned URI, so that tests can open it to view, edit or copy.
     */
    private TimelineBean saved(String name, int offset) throws Exception {
        TimelineBean item = new TimelineBean();
        item.setTripId(trip.getId());
        item.setItemName(name);
        item.setTripDateOffset(offset);
        item.setTimelineFrom(Formats.timeOnlyFormat.parse("09:00"));
        item.setId(resolver.insert(TimelineContract.contentUri, TripContentValues.timelineToValues(item)).getLastPathSegment());
        return item;
    }

    @Test
    public void addSavesFormToSelectedDayAndCloses() throws Exception {
        // Adds on day offset 1. The two picks set the start to 09:05 and the end to 14:30, and the
        // start field shows the minute zero-padded as 09:05.
        TimelineDetailActivity activity = start(9006, null, 1);
        pickTime(activity, R.id.text_timeline_hhmm_from, 9, 5);
        pickTime(activity, R.id.text_timeline_hhmm_to, 14, 30);
        assertEquals("09:05", text(activity, R.id.text_timeline_hhmm_from));
        ((Spinner) activity.findViewById(R.id.spinner_timeline_category_name)).setSelection(2);
        type(activity, R.id.edit_timeline_item_name, "Hotel");
        // The detail button has to reveal layout_detail before the remaining fields are filled.
        activity.findViewById(R.id.button_timeline_detail).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_detail).getVisibility());
        type(activity, R.id.edit_timeline_address, "2 Bay Rd");
        type(activity, R.id.edit_timeline_tel, "123");
        type(activity, R.id.edit_timeline_budget, "80");
        type(activity, R.id.edit_timeline_url, "https://hotel.example");
        type(activity, R.id.edit_timeline_memo, "late check-in");
        pickPhoto(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timeline_thumbnail_close).getVisibility());

        activity.findViewById(R.id.button_timeline_save).performClick();

        TimelineBean item = row(null);
        assertEquals("Hotel", item.getItemName());
        assertEquals(1, item.getTripDateOffset());
        assertEquals(trip.getId(), item.getTripId());
        assertEquals("09:05", Formats.timeOnlyFormat.format(item.getTimelineFrom()));
        assertEquals("14:30", Formats.timeOnlyFormat.format(item.getTimelineTo()));
        assertEquals(2, item.getCategoryId());
        // The five fields are joined with | so that one assert shows all of them on failure.
        assertEquals("2 Bay Rd|123|80|https://hotel.example|late check-in", item.getAddress() + "|" + item.getTel()
                + "|" + item.getBudget() + "|" + item.getUrlStr() + "|" + item.getMemo());
        assertTrue(item.getThumbnailPath().endsWith("photo.png"));
        // RESULT_OK is the result that TimelineActivityTest feeds back to the list screen after an
        // add.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyNameShowsSnackbarAndSavesNothing() {
        TimelineDetailActivity activity = start(9006, null, 0);
        activity.findViewById(R.id.button_timeline_save).performClick();

        assertEquals(activity.getString(R.string.snac_invalid_item_name), snackbar(activity));
        assertEquals(0, rows());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void dateOutsideTripIsRefusedWithToastAndOneInsideIsTaken() {
        TimelineDetailActivity activity = start(9006, null, 0);
        // Tapping the date opens the range dialog, which is found after idling under the class's
        // simple name.
        activity.findViewById(R.id.text_timeline_yyyymmdd).performClick();
        idle();
        RangeDateDialogFragment dialog = (RangeDateDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(RangeDateDialogFragment.class.getSimpleName());
        // One day past the trip's last day is out of range. It is refused with a toast, and the
        // field keeps the trip's first day, which offset 0 selects.
        Calendar cal = Calendar.getInstance();
        cal.setTime(trip.getTermTo());
        cal.add(Calendar.DATE, 1);
        dialog.onDateSet(null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        assertEquals(activity.getString(R.string.toast_invalid_date_selected), ShadowToast.getTextOfLatestToast());
        java.text.DateFormat format = android.text.format.DateFormat.getDateFormat(activity);
        assertEquals(format.format(trip.getTermFrom()), text(activity, R.id.text_timeline_yyyymmdd));

        // After idling, the picker is looked up again under the tag datePicker, and the trip's
        // last day itself is accepted.
        idle();
        cal.add(Calendar.DATE, -1);
        ((RangeDateDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("datePicker"))
                .onDateSet(null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        assertEquals(format.format(trip.getTermTo()), text(activity, R.id.text_timeline_yyyymmdd));
    }

    @Test
    public void editUpdatesRowAndRemovesPhoto() throws Exception {
        TimelineBean item = saved("Zoo", 0);
        // A thumbnail path is written to the row by update first, so the edit form opens with a
        // photo. The close icon then removes it, leaving the saved path null.
        item.setThumbnailPath("file:///nowhere/zoo.png");
        resolver.update(TimelineContract.contentUri, TripContentValues.timelineToValues(item), "_id = ?", new String[]{item.getId()});
        TimelineDetailActivity activity = start(9003, row(null), 0);
        assertEquals("Zoo", text(activity, R.id.edit_timeline_item_name));
        type(activity, R.id.edit_timeline_item_name, "City zoo");
        activity.findViewById(R.id.timeline_thumbnail_close).performClick();
        activity.findViewById(R.id.button_timeline_save).performClick();

        assertEquals(1, rows());
        TimelineBean updated = row("_id = " + item.getId());
        assertEquals("City zoo", updated.getItemName());
        assertNull(updated.getThumbnailPath());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void copyInsertsNewRowAndCloseLeavesWithoutSaving() throws Exception {
        // Copying saves a second row with the same name and day but a new id, and keeps the
        // original row.
        TimelineBean item = saved("Zoo", 2);
        TimelineDetailActivity activity = start(9005, item, 2);
        activity.findViewById(R.id.button_timeline_save).performClick();
        assertEquals(2, rows());
        assertNotNull(row("item_name = 'Zoo' AND trip_date_offset = 2 AND _id <> " + item.getId()));

        activity = start(9003, item, 2);
        type(activity, R.id.edit_timeline_item_name, "Aquarium");
        // The close menu item finishes without saving the typed name, so no Aquarium row exists
        // afterwards.
        shadowOf(activity).clickMenuItem(R.id.action_close);
        assertTrue(activity.isFinishing());
        assertNull(row("item_name = 'Aquarium'"));
    }

    @Test
    public void placeSearchFillsFormFromThePlaceTheUserEntered() {
        // Fine location is granted before the screen starts; the refusal path has its own test
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TimelineDetailActivity activity = start(9006, null, 0);
        activity.findViewById(R.id.button_timeline_map).performClick();
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        // The screen is built from the intent sent for the place search. Its form is the first
        // child of the first child of the content view: text fields for the six values below, in
        // that order, followed by the view that submits.
        AutocompleteActivity screen = Robolectric.buildActivity(AutocompleteActivity.class, search.intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        String[] place = {"Tower", "3 Hill St", "0312345678", "https://tower.example", "35.66", "139.75"};
        for (int i = 0; i < place.length; i++) {
            ((TextView) form.getChildAt(i)).setText(place[i]);
        }
        form.getChildAt(place.length).performClick();
        // The search screen's result code and intent are handed back to the detail screen as the
        // result of its request.
        shadowOf(activity).receiveResult(search.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        assertEquals("3 Hill St", text(activity, R.id.edit_timeline_address));
        assertEquals("0312345678", text(activity, R.id.edit_timeline_tel));
        assertEquals("https://tower.example", text(activity, R.id.edit_timeline_url));
        // The place name lands in the memo followed by a newline, the budget is set to 0, and the
        // detail section is opened.
        assertEquals("Tower\n", text(activity, R.id.edit_timeline_memo));
        assertEquals("0", text(activity, R.id.edit_timeline_budget));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_detail).getVisibility());
        type(activity, R.id.edit_timeline_item_name, "Tower visit");
        activity.findViewById(R.id.button_timeline_save).performClick();
        TimelineBean item = row(null);
        assertEquals(35.66, item.getLatitude(), 0);
        assertEquals(139.75, item.getLongitude(), 0);
        // The place's coordinates are saved with the item, and a place search adds no photo.
        assertNull(item.getThumbnailPath());
    }

    /**
     * Registers a fake activity, in a package named app. plus the scheme, whose filter matches the
     * action, the scheme and an optional MIME type, so intent resolution finds a handler.
     */
    private static void addApp(Activity activity, String action, String scheme, String mime) throws Exception {
        ComponentName app = new ComponentName("app." + scheme, "Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        if (mime != null) {
            filter.addDataType(mime);
        }
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void viewShowsItemAndOpensMatchingAppsOrSaysNone() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "zoo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TimelineBean item = saved("Zoo", 1);
        item.setAddress("1 Park Ave");
        item.setTel("123");
        item.setUrlStr("https://zoo.example");
        item.setThumbnailPath(FileProvider.getUriForFile(RuntimeEnvironment.getApplication(),
                "info.valtelin.trip.planner.fileprovider", photo).toString());
        TimelineDetailActivity activity = start(9002, item, 1);
        assertEquals("Zoo", text(activity, R.id.edit_timeline_item_name));
        assertEquals("1 Park Ave", text(activity, R.id.edit_timeline_address));

        // No app is registered yet, so the address icon shows the maps Snackbar; the apps added
        // next handle dialing, https and images only.
        activity.findViewById(R.id.icon_timeline_address).performClick();
        assertEquals(activity.getString(R.string.snac_not_found_googlemaps), snackbar(activity));
        addApp(activity, Intent.ACTION_DIAL, "tel", null);
        addApp(activity, Intent.ACTION_VIEW, "https", null);
        addApp(activity, Intent.ACTION_VIEW, "content", "image/*");
        activity.findViewById(R.id.icon_timeline_tel).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:123", dial.getAction() + " " + dial.getDataString());
        activity.findViewById(R.id.icon_timeline_url).performClick();
        assertEquals("https://zoo.example", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.timeline_thumbnail).performClick();
        // Tapping the photo opens the stored content URI itself.
        assertEquals(item.getThumbnailPath(), shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.button_timeline_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewHeaderShowsTripImageAndButtonSwitchesToEdit() throws Exception {
        TimelineDetailActivity activity = start(9002, saved("Zoo", 0), 0);
        // A drawable has to be set on the header image. The fab then swaps in
        // TimelineEditFragment, found by tag after idling, with the same name filled in.
        assertNotNull(((ImageView) activity.findViewById(R.id.toolbar_image)).getDrawable());
        activity.findViewById(R.id.fab).performClick();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TimelineEditFragment"));
        assertEquals("Zoo", text(activity, R.id.edit_timeline_item_name));
    }

    @Test
    public void locationRefusalAsksAgainThenOffersAppSettings() {
        TimelineDetailActivity activity = start(9006, null, 0);
        // Starting the add form requests location with request code 2011.
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2011, first.requestCode);
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // While the rationale flag is true, a refusal shows a dialog whose positive button asks
        // again, which yields a new request object.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(fine[0], true);
        activity.onRequestPermissionsResult(2011, fine, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertEquals(fine[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // With the rationale flag false, as after a permanent refusal, the screen shows a Snackbar
        // whose action opens this app's details settings through a package URI.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(fine[0], false);
        activity.onRequestPermissionsResult(2011, fine, denied);
        assertEquals(activity.getString(R.string.permission_error_snacbar_message), snackbar(activity));
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    /**
     * Adds an item through the form on the given day with a start time, and optionally a photo. It
     * returns the screen so that its AlarmManager can be read.
     */
    private TimelineDetailActivity add(String name, int offset, int hour, int minute, boolean photo) throws Exception {
        TimelineDetailActivity activity = start(9006, null, offset);
        type(activity, R.id.edit_timeline_item_name, name);
        pickTime(activity, R.id.text_timeline_hhmm_from, hour, minute);
        if (photo) {
            pickPhoto(activity);
        }
        activity.findViewById(R.id.button_timeline_save).performClick();
        return activity;
    }

    /**
     * Opens the named row in edit mode on its own day and saves it with a new start time.
     */
    private TimelineDetailActivity moveStart(String name, int hour, int minute) {
        TimelineBean item = row("item_name = '" + name + "'");
        TimelineDetailActivity activity = start(9003, item, item.getTripDateOffset());
        pickTime(activity, R.id.text_timeline_hhmm_from, hour, minute);
        activity.findViewById(R.id.button_timeline_save).performClick();
        return activity;
    }

    /** Alarms still to fire. Robolectric gives each screen its own AlarmManager, and a PendingIntent cancelled since no longer fires. */
    private static List<ShadowAlarmManager.ScheduledAlarm> pending(Activity... screens) {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>();
        for (Activity screen : screens) {
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(screen.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
                if (!shadowOf(alarm.operation).isCanceled()) {
                    alarms.add(alarm);
                }
            }
        }
        return alarms;
    }

    @Test
    public void twoItemsKeepTheirOwnAlarmsAndEachNotificationOpensItsItem() throws Exception {
        // Breakfast starts at 08:00 on day 0 with a photo, and Museum at 10:00 on day 1. Breakfast
        // is then moved to 09:00, which must replace its old alarm rather than add a third.
        TimelineDetailActivity breakfast = add("Breakfast", 0, 8, 0, true);
        TimelineDetailActivity museum = add("Museum", 1, 10, 0, false);
        TimelineDetailActivity edit = moveStart("Breakfast", 9, 0);

        List<ShadowAlarmManager.ScheduledAlarm> alarms = pending(breakfast, museum, edit);
        assertEquals(2, alarms.size());
        // day is the trip's first midnight, so 09:00 on day 0 is day plus 9 times 3,600,000 ms,
        // and 10:00 on day 1 is 24 + 10 = 34 hours after day.
        long day = trip.getTermFrom().getTime();
        Set<Long> times = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            times.add(alarm.triggerAtTime);
            // Sending each alarm's PendingIntent delivers it as it would be delivered at trigger
            // time; the idle afterwards runs the deliveries, so the notifications are posted.
            alarm.operation.send();
        }
        idle();
        assertEquals(new HashSet<>(Arrays.asList(day + 9 * 3600000L, day + 34 * 3600000L)), times);

        Context context = RuntimeEnvironment.getApplication();
        List<Notification> posted = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(2, posted.size());
        // Each notification's tap reopens its own item in view mode (9002). The subtext is that
        // item's start time, and only Breakfast, which has a photo, carries a large icon.
        for (Notification n : posted) {
            String name = n.extras.getString(Notification.EXTRA_TITLE);
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(TimelineDetailActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals(9002, tap.getIntExtra("BUNDLE_FRAGMENT_TYPE", 0));
            assertEquals(name, ((TimelineBean) tap.getSerializableExtra("BUNDLE_TIMELINE_BEAN")).getItemName());
            assertEquals("Breakfast".equals(name) ? "09:00" : "10:00", n.extras.getString(Notification.EXTRA_SUB_TEXT));
            assertEquals("Breakfast".equals(name), n.getLargeIcon() != null);
        }
    }

    @Test
    public void movingStartToAPastTimeCancelsTheOldAlarm() throws Exception {
        // Moving the start a day earlier makes day 0 today. Only the bean passed to the screens
        // changes, not the saved trip row.
        Calendar today = Calendar.getInstance();
        today.setTime(trip.getTermFrom());
        today.add(Calendar.DATE, -1);
        trip.setTermFrom(today.getTime());
        // 23:59 today is still ahead when it is scheduled. Moving it to 00:00 today puts it in the
        // past, so the old alarm has to be cancelled and no new one set, leaving none pending.
        TimelineDetailActivity late = add("Late show", 0, 23, 59, false);
        TimelineDetailActivity edit = moveStart("Late show", 0, 0);

        assertEquals(0, pending(late, edit).size());
    }

    @Test
    public void settingAStartOnAnItemThatHadNoneSchedulesItsAlarm() throws Exception {
        // Walk goes straight into the provider with no start time or day offset set; editing in a
        // start of 10:00 must then schedule exactly one alarm.
        TimelineBean walk = new TimelineBean();
        walk.setTripId(trip.getId());
        walk.setItemName("Walk");
        resolver.insert(TimelineContract.contentUri, TripContentValues.timelineToValues(walk));
        TimelineDetailActivity edit = moveStart("Walk", 10, 0);

        assertEquals(1, pending(edit).size());
    }
}
