/*
 * Starts the home screen under Robolectric and checks that, with Google Play services present, it
 * stays open, shows no error dialog and opens its pager on the second page. It then feeds a result
 * for request 2001 back in and checks the toast that follows.
 */
package info.valtelin.trip.planner.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import info.valtelin.trip.planner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesActivityTest {

    @Test
    public void playServicesPresentLetsHomeGoOn() {
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        // Runs the work posted to the main looper during start-up, so any check the screen posts
        // has finished before the asserts read its state.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());

        // back from Google's update screen (2001) the check runs again and succeeds
        home.onActivityResult(2001, Activity.RESULT_OK, null);
        assertEquals(home.getString(R.string.permission_update_googlepalyservice), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }
}
