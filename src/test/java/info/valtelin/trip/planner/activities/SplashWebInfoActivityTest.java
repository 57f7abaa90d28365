/*
 * Checks where the splash screen goes after fetching agreement versions from a local stub server,
 * whose base address the test puts in the planner.server.url system property. Each test serves one
 * folder of test resources, optionally stores versions agreed on an earlier run, starts the splash
 * screen, and then inspects the next started screen, its version extras and the latest toast. No
 * network leads to the tutorial. Bad or empty data, and versions that are already up to date, lead
 * to sign-in without versions. Newer versions lead to sign-in with them, through a web page first
 * when the folder has one.
 */
package info.valtelin.trip.planner.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.Screens;
import info.valtelin.trip.planner.fragments.SplashWebFragment;
import info.valtelin.trip.planner.stubs.AgreementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashWebInfoActivityTest {

    /**
     * serving records whether the stub is running, so tearDown stops it only then; the no-network
     * test never starts it.
     */
    private final AgreementServer server = new AgreementServer();
    private boolean serving;

    @After
    public void tearDown() {
        // Clearing the property keeps one test's server address from reaching the next, since
        // system properties outlive the Robolectric application.
        System.clearProperty("planner.server.url");
        if (serving) {
            server.stop();
        }
    }

    /** Serves src/test/resources/agree/{folder}; a later run has agreed to versions 1/1. */
    private void serve(String folder, boolean laterRun) throws Exception {
        server.start(new File(getClass().getResource("/agree/" + folder).toURI()));
        serving = true;
        System.setProperty("planner.server.url", server.getBaseUrl());
        if (laterRun) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putBoolean("PREF_IS_FIRST_EXECUTION", false)
                    .putInt("PREF_TERMS_OF_SERVICE_KEY", 1).putInt("PREF_PRIVACY_POLICY_KEY", 1).commit();
        }
    }

    /**
     * Checks that the next screen is sign-in and that both version extras equal version. Since -1
     * is the getIntExtra default here, passing -1 accepts extras that are either absent or set to
     * -1.
     */
    private static Intent assertSignIn(Intent next, int version) {
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(version, next.getIntExtra("BUNDLE_SERVER_TERM_VERSION", -1));
        assertEquals(version, next.getIntExtra("BUNDLE_SERVER_POLICY_VERSION", -1));
        return next;
    }

    @Test
    public void firstRunWithoutNetworkOpensTutorial() throws Exception {
        // nothing listens on the discard port: the agreement request fails as with no network
        System.setProperty("planner.server.url", "http://127.0.0.1:9");
        Robolectric.buildActivity(SplashWebInfoActivity.class).setup();

        Intent next = Screens.nextStartedActivity(10000);
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_other_error),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badOrEmptyJsonOpensSignIn() throws Exception {
        for (String folder : new String[] {"bad", "empty"}) {
            serve(folder, false);
            // Reset so that the toast asserted below comes from this folder's run and not from the
            // previous one.
            ShadowToast.reset();
            Robolectric.buildActivity(SplashWebInfoActivity.class).setup();

            assertSignIn(Screens.nextStartedActivity(10000), -1);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.snac_failed_update_agree_data),
                    ShadowToast.getTextOfLatestToast());
            // Stopped inside the loop so that the next folder starts on a fresh server; clearing
            // serving keeps tearDown from stopping it a second time.
            server.stop();
            serving = false;
        }
    }

    @Test
    public void newerVersionsWithPageShowWebPageThenSignIn() throws Exception {
        serve("page", true);
        FragmentActivity splash = Robolectric.buildActivity(SplashWebInfoActivity.class).setup().get();

        // Polls for up to ten seconds until the web fragment is added. Each pass asserts that no
        // screen was started in the meantime, so the splash has to show the page instead of moving
        // on.
        long end = System.currentTimeMillis() + 10000;
        SplashWebFragment page = null;
        while (page == null && System.currentTimeMillis() < end) {
            assertNull(Screens.nextStartedActivity(50));
            page = (SplashWebFragment) splash.getSupportFragmentManager().findFragmentByTag("SplashWebFragment");
        }
        WebView web = page.getView().findViewById(R.id.contents_web);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/tutorial/news.html"));
        assertFalse(splash.isFinishing());

        ((SplashWebFragment) shadowOf(web).getJavascriptInterface("android")).callSignInActivity();
        assertSignIn(Screens.nextStartedActivity(1000), 2);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newerVersionsWithoutPageOpenSignInWithVersions() throws Exception {
        serve("v2", true);
        Robolectric.buildActivity(SplashWebInfoActivity.class).setup();

        assertSignIn(Screens.nextStartedActivity(10000), 2);
    }

    @Test
    public void upToDateOpensSignIn() throws Exception {
        serve("v2", true);
        // Storing 2 and 2 makes the stored versions equal those in the v2 folder, so sign-in opens
        // with no version extras.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("PREF_TERMS_OF_SERVICE_KEY", 2).putInt("PREF_PRIVACY_POLICY_KEY", 2).commit();
        Robolectric.buildActivity(SplashWebInfoActivity.class).setup();

        assertSignIn(Screens.nextStartedActivity(10000), -1);
    }
}
