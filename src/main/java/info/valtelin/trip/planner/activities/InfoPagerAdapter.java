/*
 * Supplies a two-page pager in which page 1 shows the saved trip list and page 0 shows a web page,
 * each built fresh in getItem. setPrimaryItem records the fragment the pager reports as shown, so
 * callers can reach it through getCurrentFragment.
 */
package info.valtelin.trip.planner.activities;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import info.valtelin.trip.planner.fragments.SavedTripListFragment;
import info.valtelin.trip.planner.share.DebugLog;
import info.valtelin.trip.planner.web.WebFragment;

public class InfoPagerAdapter extends FragmentStatePagerAdapter {

    private Fragment currentFragment;

    private WebFragment webFragment;
    /**
     * Both fields are reassigned on every getItem call, so each holds only the most recently
     * created instance of its page.
     */
    private SavedTripListFragment infoFragment;

    public InfoPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (currentFragment != object) {
            DebugLog.info("Pager CurrentPosition : " + position);

            // Kept so getCurrentFragment returns the object last passed to setPrimaryItem().
            currentFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 1:
                infoFragment = SavedTripListFragment.newInstance();
                return infoFragment;
            // Any position other than 1, including 0, yields the web page.
            default:
                webFragment = WebFragment.newInstance(
                                                "TRAVELSITE",
                                        "https://www.travel-site.example");
                return webFragment;
        }
    }

    @Override
    public int getCount() {
        // Must stay in step with getItem, since positions 0 and 1 are the only ones the pager will
        // request.
        return 2;
    }

    /**
     * Null until setPrimaryItem() has run at least once.
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
