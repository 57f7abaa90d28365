package info.valtelin.trip.planner.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;
import androidx.preference.PreferenceManager;

import info.valtelin.trip.planner.R;

import java.util.Locale;

/**
 * Applies the display language chosen in the settings to a context.
 */
public class LocaleContextWrapper {

    /**
     * Returns a context whose resources use the language saved under language_preference_key, or
     * the device language when none is saved. That language also becomes the default locale, so
     * Locale.getDefault() matches the saved value.
     */
    public static Context wrap(Context base) {
        // The device language is read from the system configuration, which Locale.setDefault
        // below does not change.
        final String deviceLanguage = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(base);
        final String language = pref.getString(base.getString(R.string.language_preference_key), deviceLanguage);

        final Locale locale = new Locale(language);
        Locale.setDefault(locale);

        final Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }
}
