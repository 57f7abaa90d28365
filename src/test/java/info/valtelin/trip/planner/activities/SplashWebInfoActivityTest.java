package info.valtelin.trip.planner.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashWebInfoActivityTest {

    @After
    public void tearDown() {
        System.clearProperty("planner.server.url");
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
}
