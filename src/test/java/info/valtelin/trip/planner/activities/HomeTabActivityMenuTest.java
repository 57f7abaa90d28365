/*
 * Exercises the home screen's options menu and what it leads to. Helpers click a menu item or a
 * view, idle the main looper so posted work runs, then read the latest dialog or the next intent
 * the activity started. Tests cover settings with a language change, the about dialog's links, the
 * rating and feedback dialogs, and the web tab's history, share and back handling.
 */
package info.valtelin.trip.planner.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeTabActivityMenuTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own resumed activity.
     */
    private final HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();

    private AlertDialog clickMenu(int id) {
        shadowOf(home).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
        // The cast assumes the item opened an androidx AlertDialog; getLatestDialog returns the
        // one shown most recently.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private Intent click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each call consumes the oldest intent not yet read, so the intents of successive clicks
        // come back in order.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void settingsOpensSettingsAndNewLanguageRestartsHome() {
        clickMenu(R.id.action_settings);
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Settings opens for a result under request code 6001; the OK result delivered below is
        // what leads to the restart.
        assertEquals(6001, settings.requestCode);

        // The language is saved before the result arrives; commit writes synchronously, so the
        // restart reads ja.
        PreferenceManager.getDefaultSharedPreferences(home).edit()
                .putString(home.getString(R.string.language_preference_key), "ja").commit();
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeTabActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // The rebuilt activity must come up with Japanese resources and leave Locale.getDefault at
        // ja, as LocaleContextWrapper.wrap sets both.
        HomeTabActivity restarted = Robolectric.buildActivity(HomeTabActivity.class, restart).setup().get();
        assertEquals("ja", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("ja", Locale.getDefault().getLanguage());
    }

    @Test
    public void infoShowsAboutDialogWithPagesAndAdSettings() throws Exception {
        AlertDialog dialog = clickMenu(R.id.action_info);
        assertEquals("1.0", ((TextView) dialog.findViewById(R.id.app_version)).getText().toString());
        Intent tab = click(dialog.findViewById(R.id.about_button));
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://planner.example/app/planner/en/about.html", tab.getDataString());
        // The session extra marks a Custom Tab launch rather than a plain browser view.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        assertEquals("https://planner.example/privacypolicy/planner/privacypolicy.en.html",
                click(dialog.findViewById(R.id.policy_button)).getDataString());
        Intent gdpr = click(dialog.findViewById(R.id.gdpr_button));
        assertEquals(GDPRActivity.class.getName(), gdpr.getComponent().getClassName());
        // Opened from the dialog, the consent screen carries the standalone extra, so accepting
        // must finish it without starting another screen.
        assertTrue(gdpr.hasExtra("BUNDLE_REQUEST_SOURCE"));
        Activity consent = Screens.start(gdpr);
        consent.findViewById(R.id.acceptPersonalizedAd).performClick();
        assertTrue(consent.isFinishing());
        assertNull(shadowOf(consent).getNextStartedActivity());
    }

    @Test
    public void evaluationSharesOrOpensStoreAndFeedbackOpensForm() {
        // Each clickMenu opens a fresh dialog; the positive button shares the store link as plain
        // text, the neutral one opens the store page.
        Intent share = click(clickMenu(R.id.action_evaluation).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details"));

        Intent store = click(clickMenu(R.id.action_evaluation).getButton(DialogInterface.BUTTON_NEUTRAL));
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details"));

        Intent form = click(clickMenu(R.id.action_feedback).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Intent.ACTION_VIEW, form.getAction());
        assertTrue(form.getDataString().startsWith("https://docs.google.com/forms/"));
    }

    @Test
    public void webTabMenuWalksHistoryAndSharesAndBackKeyGoesBackFirst() {
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.webShareButton));
        WebView web = home.findViewById(R.id.contents_web);
        assertEquals("https://www.travel-site.example", shadowOf(web).getLastLoadedUrl());
        // The shadow counts goBack and goForward calls, so each menu click must reach the WebView
        // exactly once.
        shadowOf(web).pushEntryToHistory("https://www.travel-site.example");
        shadowOf(web).pushEntryToHistory("https://www.travel-site.example/next");

        clickMenu(R.id.webBackButton);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        clickMenu(R.id.webForwardButton);
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
        clickMenu(R.id.webShareButton);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals("Share TRAVELSITE", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://www.travel-site.example", send.getStringExtra(Intent.EXTRA_TEXT));

        // The first back press goes to the web view's history, a second goBack, and keeps the
        // screen open; the next one finishes the activity.
        home.onBackPressed();
        assertEquals(2, shadowOf(web).getGoBackInvocations());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
