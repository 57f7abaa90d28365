/*
 * Builds the settings screen from R.xml.settings and keeps each summary in line with the stored
 * value for notification sound, vibration, LED and display language. The sound is not stored by
 * the preference framework here. A click opens the system ringtone picker with request code 5001.
 * onActivityResult then writes the picked title and URI to the default SharedPreferences under two
 * keys and updates the summary. Vibration, LED and language changes update their summary and log a
 * "select_content" analytics event carrying the new summary text. At creation, a language value
 * not in the list's entry values is replaced with Formats.englishLanguageCode.
 */
package info.valtelin.trip.planner.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.share.AnalyticsTracker;
import info.valtelin.trip.planner.share.DebugLog;
import info.valtelin.trip.planner.share.Formats;

import java.util.Locale;

/**
 * 設定
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    // 画面項目
    private Preference alarmPreference;
    /**
     * These fields are found by key in onCreatePreferences; each key must exist in R.xml.settings
     * for the calls made on them afterwards.
     */
    private SwitchPreferenceCompat vibrationPreference;
    private SwitchPreferenceCompat ledPreference;
    private ListPreference languagePreference;

    // new instance
    public static SettingsFragment newInstance() {
        // No arguments are passed; everything comes from the preference resource and stored
        // values.
        return new SettingsFragment();
    }

    // 画面作成時に呼び出される
    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        // Must run before the findPreference calls below, since those look up entries in the
        // hierarchy it loads.
        setPreferencesFromResource(R.xml.settings, rootKey); // レイアウトを読み込む
        alarmPreference = findPreference(getText(R.string.alarm_preference_key));           // アラーム音
        vibrationPreference = findPreference(getText(R.string.vibration_preference_key));  // バイブレーション
        ledPreference = findPreference(getText(R.string.led_preference_key));         // LED点灯
        languagePreference = findPreference(getText(R.string.language_preference_key)); // 表示言語

        // アラーム音の設定値取得
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The title under this key is written only by onActivityResult; null means no sound has
        // been picked yet.
        String alarmTitle = pref.getString(getString(R.string.alarm_preference_key), null);
        // 設定値がnullの場合、端末に設定されたアラーム音を取得
        if (alarmTitle == null) {
            // When no title is stored, the summary shows the device's default notification sound.
            // If getRingtone returns null, the summary from the XML is left unchanged.
            Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), Settings.System.DEFAULT_NOTIFICATION_URI);
            if (ringtone != null) {
                String title = ringtone.getTitle(getActivity());
                alarmPreference.setSummary(title);
            }
        } else {
            // The stored title is shown as it is, including the silent label saved when no sound
            // was picked.
            alarmPreference.setSummary(alarmTitle);
        }

        // アラーム音を選択されたら内部アプリを呼び出す
        alarmPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // 内部アプリを呼び出すIntentを作成
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                // 通知音を選択対象にする
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                // ユーザーが選んだデフォルトのアラーム音を表示する
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                // [No Sounds]を表示する
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
                // デフォルトのアラーム音
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI);

                // Reread at click time so the picker reflects the latest saved title and URI, not
                // the values seen at creation.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                String alarmTitle = pref.getString(getString(R.string.alarm_preference_key), null);
                String alarmUri = pref.getString(getString(R.string.alarm_url_preference_key), null);
                // With no saved title the default sound is preselected. If a title was saved with
                // no URI, as after a silent choice, null is passed as the existing URI.
                if (alarmTitle == null) {
                    // 設定値がnullの場合、デフォルトを選択状態とする
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
                } else {
                    Uri uri = alarmUri == null ? null : Uri.parse(alarmUri);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
                }
                // 5001 must match the check in onActivityResult; returning true marks the click as
                // handled.
                startActivityForResult(intent, 5001);
                return true;
            }
        });

        // The starting summary follows the stored switch state; the listener below keeps it
        // current.
        if (vibrationPreference.isChecked()) {
            vibrationPreference.setSummary(getString(R.string.vibration_preference_summary_on));
        } else {
            vibrationPreference.setSummary(getString(R.string.vibration_preference_summary_off));
        }
        // バイブレーションの設定変更イベント
        vibrationPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // For a switch preference newValue is a Boolean. Returning true lets the framework
                // store it after the summary has been changed here.
                if ((Boolean) newValue) {
                    vibrationPreference.setSummary(getString(R.string.vibration_preference_summary_on));
                } else {
                    vibrationPreference.setSummary(getString(R.string.vibration_preference_summary_off));
                }

                // アナリティクス
                Bundle bundle = new Bundle();
                // The analytics value is the localized on or off summary just set, not the
                // boolean.
                bundle.putString("setting_vibration", vibrationPreference.getSummary().toString());
                AnalyticsTracker.getInstance().logEvent("select_content", bundle);

                return true;
            }
        });

        if (ledPreference.isChecked()) {
            ledPreference.setSummary(getString(R.string.led_preference_summary_on));
        } else {
            ledPreference.setSummary(getString(R.string.led_preference_summary_off));
        }
        // LEDの設定変更イベント
        ledPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if ((Boolean) newValue) {
                    ledPreference.setSummary(getString(R.string.led_preference_summary_on));
                } else {
                    ledPreference.setSummary(getString(R.string.led_preference_summary_off));
                }

                // アナリティクス
                Bundle bundle = new Bundle();
                // Same as the vibration event: the localized summary is sent under the
                // "setting_led" key.
                bundle.putString("setting_led", ledPreference.getSummary().toString());
                AnalyticsTracker.getInstance().logEvent("select_content", bundle);

                return true;
            }
        });

        // index is declared outside the loop so the check below can tell a match from none. It
        // equals getEntryValues().length only when nothing matched.
        int index = 0;
        // The device locale's language code, used when no language has been stored yet.
        String defaultLang = Locale.getDefault().getLanguage();
        String setLang = languagePreference.getValue();
        if (setLang == null) {
            setLang = defaultLang;
        }
        // Linear search over entry values. On a match, setValue stores the language and getEntry
        // returns its display name for the summary.
        for (; index < languagePreference.getEntryValues().length; index++) {
            if (setLang.equals(languagePreference.getEntryValues()[index])) {
                // 使用言語を設定
                languagePreference.setValue(setLang);
                // サマリーを表示言語で表記
                languagePreference.setSummary(languagePreference.getEntry());
                // 対応している言語
                break;
            }
        }
        // An unmatched language, for example a device language missing from getEntryValues(), is switched to
        // Formats.englishLanguageCode.
        if (index >= languagePreference.getEntryValues().length) {
            // 未対応の言語は英語に切替
            DebugLog.verbose("対応言語が見つかりませんでした");
            // The fallback value is stored, so the next creation finds it as the set language.
            languagePreference.setValue(Formats.englishLanguageCode);
            languagePreference.setSummary(languagePreference.getEntry());
        }
        languagePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {

                // 設定変更
                String newLang = (String) newValue;
                // Local counter that shadows the outer index, which was only needed for the
                // creation-time fallback check.
                int index = 0;
                // If newLang is not in getEntryValues(), nothing is set here, but the change is still accepted
                // because true is returned.
                for (; index < languagePreference.getEntryValues().length; index++) {
                    // The value is stored here and again by the framework when true is returned;
                    // both write the same language.
                    if (newLang.equals(languagePreference.getEntryValues()[index])) {
                        // 使用言語を設定
                        languagePreference.setValue(newLang);
                        // サマリーを表示言語で表記
                        languagePreference.setSummary(languagePreference.getEntry());
                        // 対応している言語
                        break;
                    }
                }
                // アナリティクス
                Bundle bundle = new Bundle();
                // Read after the loop, so for an unmatched newLang the event carries the previous
                // language's summary.
                bundle.putString("setting_language", languagePreference.getSummary().toString());
                AnalyticsTracker.getInstance().logEvent("select_content", bundle);

                return true;
            }
        });
    }

    /**
     * 内部アプリからの返り値
     * @param requestCode リクエストコード
     * @param resultCode 結果コード
     * @param intent Intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a picker result with data is handled. resultCode is not checked, and a 5001 result
        // with a null intent goes to super.
        if (requestCode == 5001 && intent != null) {
            // アラーム音を選択された時に内部アプリから呼び出される
            Uri alarmUri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            String alarmText;
            // Three outcomes: a URI with a ringtone gives its title, a URI without one gives a
            // null title, and no URI gives the silent label.
            if (alarmUri != null) {
                Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), alarmUri);
                if (ringtone != null) {
                    alarmText = ringtone.getTitle(getActivity());
                } else {
                    alarmText = null;
                }
            } else {
                // [No Sounds]を選択された場合(alarmUri==null)
                alarmText = getString(R.string.alarm_preference_summary_silent);
            }

            // 選択したアラーム音を設定値として保存
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
            SharedPreferences.Editor editor = pref.edit();
            // A null title stored here makes the next onCreatePreferences treat the sound as unset
            // and show the device default in the summary.
            editor.putString(getString(R.string.alarm_preference_key), alarmText);
            // The URI is saved as a string, or null for silent; the click listener parses it back
            // for the picker.
            editor.putString(getString(R.string.alarm_url_preference_key), alarmUri != null ? alarmUri.toString() : null);
            // apply writes asynchronously, while the summary below is updated at once.
            editor.apply();

            // 表示文字を切り替え
            alarmPreference.setSummary(alarmText);

            // アナリティクス
            Bundle bundle = new Bundle();
            // alarmText may be null when the picked URI had no ringtone, and is sent to analytics
            // as it is.
            bundle.putString("setting_alarm", alarmText);
            AnalyticsTracker.getInstance().logEvent("select_content", bundle);
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
