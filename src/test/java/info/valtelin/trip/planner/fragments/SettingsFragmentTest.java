/*
 * Exercises the preference screen by clicking its list rows in order: sound, vibration, LED and
 * language. The sound row starts a ringtone picker, and its answer is fed back through the
 * activity shadow. The test checks both the stored preference values and the summaries shown.
 * JUnit builds a new instance per test method, so the activity, fragment and preferences set up in
 * the field initialisers start fresh for every test.
 */
package info.valtelin.trip.planner.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    private final SettingsFragment fragment =
            (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

    /** Clicks the row of the n-th setting (sound, vibration, LED, language) as the user would. */
    private void clickRow(int n) {
        // getChildAt counts only the rows currently laid out, so this relies on the four rows
        // being the first visible children in that order.
        RecyclerView list = fragment.getListView();
        list.getChildAt(n).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CharSequence summary(int key) {
        return fragment.findPreference(activity.getString(key)).getSummary();
    }

    @Test
    public void soundVibrationLedAndLanguageAreStoredAndShown() {
        clickRow(0);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        // the device has this sound (Robolectric's media player knows no file otherwise)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, sound), new ShadowMediaPlayer.MediaInfo());
        // The chosen URI travels in the standard ringtone extra. The screen stores the URI under
        // one key and a title under another, and that title becomes the summary.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
        assertEquals(sound.toString(), prefs.getString(activity.getString(R.string.alarm_url_preference_key), null));
        String title = prefs.getString(activity.getString(R.string.alarm_preference_key), null);
        assertNotNull(title);
        assertEquals(title, summary(R.string.alarm_preference_key));

        clickRow(0);
        // This answer has no picked-URI extra, which the screen treats as silent: the summary
        // changes and the stored URI is removed.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.alarm_preference_summary_silent), summary(R.string.alarm_preference_key));
        assertNull(prefs.getString(activity.getString(R.string.alarm_url_preference_key), null));

        // Vibration starts on; one click each then turns vibration and LED off.
        assertEquals(activity.getString(R.string.vibration_preference_summary_on), summary(R.string.vibration_preference_key));
        clickRow(1);
        clickRow(2);
        assertEquals(activity.getString(R.string.vibration_preference_summary_off), summary(R.string.vibration_preference_key));
        assertEquals(activity.getString(R.string.led_preference_summary_off), summary(R.string.led_preference_key));

        // The language row opens a list dialog; choosing entry 1 stores the code "ja" and shows
        // "Japanese".
        clickRow(3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ja", prefs.getString(activity.getString(R.string.language_preference_key), null));
        assertEquals("Japanese", summary(R.string.language_preference_key));
    }

    /**
     * With the device locale set to French, which the list lacks, the screen shows English and
     * stores "en" without any click.
     */
    @Test
    @Config(qualifiers = "fr")
    public void deviceLanguageMissingFromTheListIsShownAsEnglish() {
        assertEquals("English", summary(R.string.language_preference_key));
        assertEquals("en", prefs.getString(activity.getString(R.string.language_preference_key), null));
    }
}
