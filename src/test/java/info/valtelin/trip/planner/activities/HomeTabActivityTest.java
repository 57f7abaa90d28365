/*
 * Checks the home screen's start state and how its toolbar title, toolbar menu and floating button
 * follow the pager's selected tab.
 */
package info.valtelin.trip.planner.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.fragments.SavedTripListFragment;
import info.valtelin.trip.planner.web.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTabActivityTest {

    @Test
    public void opensOnSavedTripsAndSwapsToWebTab() {
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.viewPager);
        InfoPagerAdapter tabs = (InfoPagerAdapter) pager.getAdapter();
        // The pager starts on item 1, the saved trips list, not on the first tab; both
        // notification channels must exist once setup() has run.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getCurrentFragment() instanceof SavedTripListFragment);
        NotificationManager notifications = home.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel(home.getString(R.string.channelId_01)));
        assertNotNull(notifications.getNotificationChannel(home.getString(R.string.channelId_02)));

        // Without smooth scrolling the page changes at once; idling the looper runs the follow-up
        // work that retitles the toolbar, rebuilds its menu and hides the button.
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertTrue(tabs.getCurrentFragment() instanceof WebFragment);
        assertEquals("TRILIFE", toolbar.getTitle());
        assertNotNull(toolbar.getMenu().findItem(R.id.webBackButton));
        assertEquals(View.GONE, home.findViewById(R.id.fab).getVisibility());

        // Returning to item 1 must undo each change: the app name as title, the QR item in the
        // menu and a visible button.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.app_view_name), toolbar.getTitle());
        assertNotNull(toolbar.getMenu().findItem(R.id.action_read_qr));
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab).getVisibility());
    }
}
