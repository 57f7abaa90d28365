/*
 * Robolectric tests of the trip form screen (TripConditionActivity) in create, edit and copy mode,
 * each opened from the home screen, plus the reminders that a save arms. Helpers drive the form as
 * a user would: they set text, pick dates through the DatePickerDialog, and tap save. They then
 * read the SaveTripBean passed to the timeline screen that the save opens. Results are checked in
 * the content provider rows, the Robolectric AlarmManager and NotificationManager shadows, and
 * Snackbar text. Rows and home cards come from helpers shared with SavedTripListFragmentTest.
 */
package info.valtelin.trip.planner.fragments;

import static info.valtelin.trip.planner.fragments.SavedTripListFragmentTest.card;
import static info.valtelin.trip.planner.fragments.SavedTripListFragmentTest.insertItem;
import static info.valtelin.trip.planner.fragments.SavedTripListFragmentTest.insertTrip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.Screens;
import info.valtelin.trip.planner.activities.HomeTabActivity;
import info.valtelin.trip.planner.activities.TimelineActivity;
import info.valtelin.trip.planner.activities.TripConditionActivity;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.data.TimelineContract;
import info.valtelin.trip.planner.data.TripContract;
import info.valtelin.trip.planner.receivers.TripAlarmBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConditionFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The device's date format, so dates can be compared as shown text, with the time of day
     * ignored.
     */
    private final DateFormat df = android.text.format.DateFormat.getDateFormat(app);

    /**
     * Now moved by the given number of calendar days, with the current time of day kept;
     * Calendar.add carries over month and year ends.
     */
    private static Calendar day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    /** 13:00 on the day that is days away from the date. */
    private static long reminder(Date date, int days) {
        // The day is moved first and then the time is forced to 13:00:00.000, so the value can be
        // compared with == against an alarm's trigger time. A start on day D at any hour gives
        // 13:00 on D-1 for days = -1.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, 13);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static TripConditionActivity form(Intent intent) {
        return Robolectric.buildActivity(TripConditionActivity.class, intent).setup().get();
    }

    /** Alarms the screen's AlarmManager holds (Robolectric keeps them per instance). */
    private static List<ScheduledAlarm> alarms(Activity a) {
        // Because alarms are held per instance, a test with two screens must read both and merge
        // them.
        return shadowOf((AlarmManager) a.getSystemService(Activity.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static TextView field(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Taps a date field and sets the day in the date dialog it opens. */
    private static void pickDate(Activity a, int id, Calendar c) {
        // The main looper is idled after each tap, so work the tap posts (showing the dialog,
        // applying the picked date) has run before the next step.
        field(a, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so the fields pass straight
        // through.
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps save and waits for the timeline screen of the saved trip. */
    private static SaveTripBean save(Activity a) throws Exception {
        // The cast throws if the extra is not a SaveTripBean, and the assert fails if save opened
        // any screen other than the timeline.
        a.findViewById(R.id.button_create).performClick();
        Intent next = Screens.nextStartedActivity(10000);
        assertEquals(TimelineActivity.class.getName(), next.getComponent().getClassName());
        return (SaveTripBean) next.getSerializableExtra("BUNDLE_TRIP_BEAN");
    }

    /**
     * The note is the name plus " note", which lets later asserts tell note from name. from and to
     * are day offsets from today.
     */
    private static SaveTripBean create(Activity a, String name, int from, int to) throws Exception {
        field(a, R.id.text_trip_name).setText(name);
        field(a, R.id.text_trip_notes).setText(name + " note");
        pickDate(a, R.id.text_from_yyyymmdd, day(from));
        pickDate(a, R.id.text_to_yyyymmdd, day(to));
        return save(a);
    }

    /**
     * The same fragment type extra that the home screen's button puts on its intent, as the first
     * test checks.
     */
    private static Intent createIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), TripConditionActivity.class)
                .putExtra("BUNDLE_FRAGMENT_TYPE", "BUNDLE_VALUE_FRAGMENT_CONDITION_CREATE");
    }

    /**
     * Text of the newest Snackbar on the screen. It is then left to time out: a Snackbar queued
     * behind a shown one is held only weakly, so a garbage collection could drop the next one.
     */
    private static String snackbar(Activity a) {
        // The clock is advanced first so the Snackbar has been shown before the window is scanned;
        // the last snackbar_text found in tree order is taken as the newest, or null if there is
        // none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        List<View> views = new ArrayList<>();
        collect(a.getWindow().getDecorView(), views);
        String text = views.isEmpty() ? null : ((TextView) views.get(views.size() - 1)).getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return text;
    }

    /**
     * Pre-order walk of the whole view tree, adding each view whose id is snackbar_text.
     */
    private static void collect(View v, List<View> out) {
        if (v.getId() == R.id.snackbar_text) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Values of one column, in _id order, of the rows the selection picks. */
    private List<String> names(Uri uri, String column, String selection, String... args) {
        List<String> out = new ArrayList<>();
        // Sorting by _id keeps insertion order, and try-with-resources closes the cursor even if
        // an assert inside fails.
        try (Cursor c = app.getContentResolver().query(uri, null, selection, args, "_id")) {
            while (c.moveToNext()) {
                out.add(c.getString(c.getColumnIndexOrThrow(column)));
            }
        }
        return out;
    }

    @Test
    public void createFromHomeSavesTripArmsBothRemindersAndReloadsList() throws Exception {
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        home.findViewById(R.id.fab).performClick();
        Intent intent = Screens.nextStartedActivity(1000);
        assertEquals("BUNDLE_VALUE_FRAGMENT_CONDITION_CREATE", intent.getStringExtra("BUNDLE_FRAGMENT_TYPE"));

        // The form is built from the intent the home screen actually started, so the test runs the
        // real hand-off.
        TripConditionActivity a = form(intent);
        SaveTripBean trip = create(a, "Lisbon", 20, 23);
        Cursor row = app.getContentResolver().query(TripContract.contentUri.buildUpon().appendPath(trip.getId()).build(), null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("Lisbon note", row.getString(row.getColumnIndexOrThrow("trip_note")));
        // The thumbnail must be one of thumbnail_01 to thumbnail_10: the group accepts 01–09 or
        // 10.
        assertTrue(row.getString(row.getColumnIndexOrThrow("trip_thumbnail")).matches("thumbnails/thumbnail_(0[1-9]|10)\\.JPG"));
        row.close();
        assertEquals(df.format(day(23).getTime()), df.format(trip.getTermTo()));

        // the day-before and the day-after alarm of one trip are both pending
        List<ScheduledAlarm> pending = alarms(a);
        // For a trip from day 20 to day 23, the two triggers are 13:00 on day 19 and 13:00 on day
        // 24.
        assertEquals(2, pending.size());
        List<Long> times = new ArrayList<>();
        for (ScheduledAlarm alarm : pending) {
            times.add(alarm.getTriggerAtMs());
        }
        assertTrue(times.contains(reminder(trip.getTermFrom(), -1)));
        assertTrue(times.contains(reminder(trip.getTermTo(), 1)));

        // Handing RESULT_OK for the form's intent back to home must reload the list with the new
        // trip as the first card.
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("Lisbon", card(home, 0).trip.getTripName());
    }

    @Test
    public void saveRejectsEmptyNameMissingDateAndOverTenDays() throws Exception {
        // Pressing save with nothing filled in must report the name first.
        TripConditionActivity a = form(createIntent());
        a.findViewById(R.id.button_create).performClick();
        assertEquals(app.getString(R.string.snac_invalid_trip_name), snackbar(a));

        field(a, R.id.text_trip_name).setText("Long");
        // Only the start date is set here, so the term message is expected.
        pickDate(a, R.id.text_from_yyyymmdd, day(20));
        a.findViewById(R.id.button_create).performClick();
        assertEquals(app.getString(R.string.snac_invalid_trip_term), snackbar(a));

        // Day 20 to day 35 is a 15-day span, so the term message shows again even though both
        // dates are now set.
        pickDate(a, R.id.text_to_yyyymmdd, day(35));
        field(a, R.id.text_trip_name).setText("Too long");
        a.findViewById(R.id.button_create).performClick();
        assertEquals(app.getString(R.string.snac_invalid_trip_term), snackbar(a));
        // nothing is saved: the save shows its progress first
        assertEquals(View.GONE, a.findViewById(R.id.create_progress).getVisibility());
    }

    @Test
    public void editFromCardUpdatesRowAndReArmsMovedReminder() throws Exception {
        // The form must open prefilled from the saved row, with dates in the same format as df.
        String id = insertTrip("Nara", 20, 22);
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        card(home, 0).binding.editMenuButton.performClick();
        Intent intent = Screens.nextStartedActivity(1000);
        assertEquals("BUNDLE_VALUE_FRAGMENT_CONDITION_EDIT", intent.getStringExtra("BUNDLE_FRAGMENT_TYPE"));
        TripConditionActivity a = form(intent);
        assertEquals("Nara", field(a, R.id.text_trip_name).getText().toString());
        assertEquals(df.format(day(20).getTime()), field(a, R.id.text_from_yyyymmdd).getText().toString());

        field(a, R.id.text_trip_name).setText("Nara and Uji");
        pickDate(a, R.id.text_to_yyyymmdd, day(24));
        SaveTripBean trip = save(a);

        // The same id means the save updated the row rather than inserting a new one.
        assertEquals(id, trip.getId());
        assertEquals(List.of("Nara and Uji"), names(TripContract.contentUri, "trip_name", "_id = ?", id));
        // only the end moved, so only the day-after reminder is armed again
        List<ScheduledAlarm> pending = alarms(a);
        assertEquals(1, pending.size());
        // The end moved to day 24, so the single alarm is at 13:00 on day 25.
        assertEquals(reminder(day(24).getTime(), 1), pending.get(0).getTriggerAtMs());
    }

    @Test
    public void copyFromCardKeepsLengthAndCopiesTimeline() throws Exception {
        String source = insertTrip("Bern", 20, 23);
        insertItem(source, "Zytglogge");
        insertItem(source, "Bear park");
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        card(home, 0).binding.copyMenuButton.performClick();
        Intent intent = Screens.nextStartedActivity(1000);
        assertEquals("BUNDLE_VALUE_FRAGMENT_CONDITION_COPY", intent.getStringExtra("BUNDLE_FRAGMENT_TYPE"));
        TripConditionActivity a = form(intent);
        assertEquals("Bern note", field(a, R.id.text_trip_notes).getText().toString());
        // The note is carried over, but the start field shows the empty-date placeholder until a
        // new start is picked.
        assertEquals(app.getString(R.string.condition_yyyymmdd), field(a, R.id.text_from_yyyymmdd).getText().toString());

        pickDate(a, R.id.text_from_yyyymmdd, day(40));
        // Picking start day 40 sets the end to day 43, keeping the source's 3-day span (day 20 to
        // day 23).
        assertEquals(df.format(day(43).getTime()), field(a, R.id.text_to_yyyymmdd).getText().toString());
        SaveTripBean copy = save(a);

        assertNotEquals(source, copy.getId());
        // The copy keeps the name, so two Bern rows exist: the source and the copy.
        assertEquals(List.of("Bern", "Bern"), names(TripContract.contentUri, "trip_name", null));
        // Items are copied in their original order, and the source keeps its own two.
        assertEquals(List.of("Zytglogge", "Bear park"), names(TimelineContract.contentUri, "item_name", "trip_id = ?", copy.getId()));
        assertEquals(2, names(TimelineContract.contentUri, "item_name", "trip_id = ?", source).size());
    }

    @Test
    public void remindersNotifyAndEachNotificationOpensItsTrip() throws Exception {
        // Two separate screens, so each AlarmManager shadow holds only its own trip's two alarms.
        TripConditionActivity a = form(createIntent());
        TripConditionActivity b = form(createIntent());
        SaveTripBean first = create(a, "Porto", 10, 12);
        SaveTripBean second = create(b, "Faro", 15, 16);
        List<ScheduledAlarm> pending = new ArrayList<>(alarms(a));
        pending.addAll(alarms(b));
        // Four distinct PendingIntents: an equal PendingIntent would replace an earlier alarm
        // instead of adding one.
        assertEquals(4, pending.stream().map(alarm -> alarm.operation).distinct().count());

        // fire the day-before alarm of the first trip and the day-after alarm of the second
        for (ScheduledAlarm alarm : pending) {
            // BUNDLE_ALARM_OFFSET is negative for a day-before alarm and positive for a day-after
            // alarm. Matching both trigger time and sign fires exactly two: 13:00 on day 9 for
            // Porto (day 10 to 12) and 13:00 on day 17 for Faro (day 15 to 16).
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            int offset = fired.getIntExtra("BUNDLE_ALARM_OFFSET", 0);
            if (alarm.getTriggerAtMs() == reminder(first.getTermFrom(), -1) && offset < 0
                    || alarm.getTriggerAtMs() == reminder(second.getTermTo(), 1) && offset > 0) {
                // The receiver is called directly with the saved intent, as the alarm would
                // deliver it.
                new TripAlarmBroadcastReceiver().onReceive(app, fired);
            }
        }

        NotificationManager nm = (NotificationManager) app.getSystemService(Activity.NOTIFICATION_SERVICE);
        // Notifications are keyed by the app name tag and the trip id, so each trip has its own
        // slot; parseInt throws if an id is not numeric.
        assertEquals(2, shadowOf(nm).size());
        String tag = app.getString(R.string.app_view_name);
        Notification before = shadowOf(nm).getNotification(tag, Integer.parseInt(first.getId()));
        Notification after = shadowOf(nm).getNotification(tag, Integer.parseInt(second.getId()));
        assertEquals(app.getString(R.string.notification_message_beforeday, "Porto"),
                before.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The sub text is the date the reminder refers to: the start for the day-before message
        // and the end for the day-after one.
        assertEquals(df.format(first.getTermFrom()), before.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertEquals(app.getString(R.string.notification_message_nextday, "Faro"),
                after.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(df.format(second.getTermTo()), after.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertNotNull(before.getLargeIcon());
        // from API 26 sound, vibration and LED come from the channel (NotificationCompat clears them)
        assertEquals(app.getString(R.string.channelId_02), before.getChannelId());

        // Each notification's tap intent must open the timeline of its own trip, not of the other
        // one.
        Intent openFirst = shadowOf(before.contentIntent).getSavedIntent();
        Intent openSecond = shadowOf(after.contentIntent).getSavedIntent();
        assertEquals(TimelineActivity.class.getName(), openFirst.getComponent().getClassName());
        assertEquals(first.getId(), ((SaveTripBean) openFirst.getSerializableExtra("BUNDLE_TRIP_BEAN")).getId());
        assertEquals(second.getId(), ((SaveTripBean) openSecond.getSerializableExtra("BUNDLE_TRIP_BEAN")).getId());
    }
}
