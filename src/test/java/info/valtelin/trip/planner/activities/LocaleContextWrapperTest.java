/*
 * Checks LocaleContextWrapper through a real screen on a device configured for French: a saved
 * language choice wins, with none the device language is used, and either one also becomes the
 * default locale.
 */
package info.valtelin.trip.planner.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.preference.PreferenceManager;

import info.valtelin.trip.planner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr")
public class LocaleContextWrapperTest {

    private static String screenLanguage() {
        // Built only for its resources, whose configuration shows the language the screen
        // received.
        Activity screen = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        return screen.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void screensUseLanguageChosenInSettings() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RuntimeEnvironment.getApplication().getString(R.string.language_preference_key), "ja").commit();

        assertEquals("ja", screenLanguage());
        assertEquals("ja", Locale.getDefault().getLanguage());
    }

    @Test
    public void screensUseDeviceLanguageWhenUnset() {
        // With nothing saved, wrap falls back to the system configuration's first locale, fr from
        // the qualifiers.
        assertEquals("fr", screenLanguage());
        assertEquals("fr", Locale.getDefault().getLanguage());
    }
}
