/*
 * Drives the sign-in screen, which receives the server's terms and privacy-policy versions as
 * intent extras. The tests tick boxes and press the button or back, then read the next started
 * screen and the default shared preferences, where the first-run flag and the accepted versions
 * are kept. A first run asks for both agreements and leads to the ad-consent screen. A later run
 * asks only for a document whose stored version is older, and leads home.
 */
package info.valtelin.trip.planner.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import androidx.preference.PreferenceManager;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * Robolectric gives each test a fresh application, so these preferences are empty unless a
     * test writes them; absent keys fall back to the defaults passed to each getter.
     */
    private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Builds the screen with the given terms and policy versions as extras and runs setup, so the
     * screen is created, started and resumed before any test touches it.
     */
    private ActivityController<SignInActivity> controller(int termsVersion, int policyVersion) {
        return Robolectric.buildActivity(SignInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class)
                        .putExtra("BUNDLE_SERVER_TERM_VERSION", termsVersion)
                        .putExtra("BUNDLE_SERVER_POLICY_VERSION", policyVersion))
                .setup();
    }

    private SignInActivity start(int termsVersion, int policyVersion) {
        return controller(termsVersion, policyVersion).get();
    }

    @Test
    public void firstRunAgreeingToBothOpensAdConsent() throws Exception {
        SignInActivity signIn = start(2, 3);
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.term_text).getVisibility());
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.privacy_text).getVisibility());
        ((CheckBox) signIn.findViewById(R.id.term_check)).setChecked(true);
        ((CheckBox) signIn.findViewById(R.id.privacy_check)).setChecked(true);
        View button = signIn.findViewById(R.id.signin_button);
        assertTrue(button.isEnabled());

        button.performClick();
        assertEquals(GDPRActivity.class.getName(), Screens.nextStartedActivity(1000).getComponent().getClassName());
        // Accepting stores the versions passed in, 2 and 3, and clears the first-run flag; the
        // default true passed to the getter would show the flag had never been written.
        assertFalse(pref.getBoolean("PREF_IS_FIRST_EXECUTION", true));
        assertEquals(2, pref.getInt("PREF_TERMS_OF_SERVICE_KEY", 0));
        assertEquals(3, pref.getInt("PREF_PRIVACY_POLICY_KEY", 0));
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void oneBoxUntickedKeepsSignInDisabledAndBackCloses() throws Exception {
        SignInActivity signIn = start(2, 3);
        ((CheckBox) signIn.findViewById(R.id.term_check)).setChecked(true);
        assertFalse(signIn.findViewById(R.id.signin_button).isEnabled());

        signIn.onBackPressed();
        assertTrue(signIn.isFinishing());
        // Leaving by back starts no screen and leaves the first-run flag unwritten.
        assertNull(Screens.nextStartedActivity(0));
        assertTrue(pref.getBoolean("PREF_IS_FIRST_EXECUTION", true));
    }

    @Test
    public void afterARotationBackStillCloses() throws Exception {
        // recreate destroys and rebuilds the resumed screen as a configuration change would, so
        // back is checked on the new instance.
        SignInActivity signIn = controller(2, 3).recreate().get();
        signIn.onBackPressed();
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void laterRunAsksOnlyNewerTermsThenOpensHome() throws Exception {
        // The stored terms version 1 is below the server's 2, while the stored policy version 3
        // equals it. So only the terms box is shown, and the button waits for that single box.
        pref.edit().putBoolean("PREF_IS_FIRST_EXECUTION", false).putInt("PREF_TERMS_OF_SERVICE_KEY", 1)
                .putInt("PREF_PRIVACY_POLICY_KEY", 3).putString("PREF_GDPR_KEY", "PERSONALIZED").commit();
        SignInActivity signIn = start(2, 3);
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.term_check).getVisibility());
        assertEquals(View.INVISIBLE, signIn.findViewById(R.id.privacy_check).getVisibility());
        assertFalse(signIn.findViewById(R.id.signin_button).isEnabled());

        ((CheckBox) signIn.findViewById(R.id.term_check)).setChecked(true);
        signIn.findViewById(R.id.signin_button).performClick();
        assertEquals(HomeTabActivity.class.getName(), Screens.nextStartedActivity(1000).getComponent().getClassName());
        assertEquals(2, pref.getInt("PREF_TERMS_OF_SERVICE_KEY", 0));
    }
}
