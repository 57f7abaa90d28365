/*
 * Supplies the two tutorial pages, giving each its own layout together with the terms and policy
 * versions the adapter was built with.
 */
package info.valtelin.trip.planner.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.fragments.TutorialPageFragment;

public class TutorialPagerAdapter extends FragmentPagerAdapter {

    /** 利用規約バージョン */
    private int termVersion = -1;
    /** 個人情報ポリシーバージョン */
    private int policyVersion = -1;

    public TutorialPagerAdapter(FragmentManager fm, int termVersion, int policyVersion) {
        super(fm);

        this.termVersion = termVersion;
        this.policyVersion = policyVersion;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 uses the first layout and position 1 the second. Any other position falls
        // back to the first layout.
        switch (position) {
            case 0:
                return TutorialPageFragment.newInstance(R.layout.fragment_tutorial_1, termVersion, policyVersion);
            case 1:
                return TutorialPageFragment.newInstance(R.layout.fragment_tutorial_2, termVersion, policyVersion);
        }

        return TutorialPageFragment.newInstance(R.layout.fragment_tutorial_1, termVersion, policyVersion);
    }

    @Override
    public int getCount() {
        // Matches the two cases in getItem and the two indicators scaled in TutorialActivity.
        return 2;
    }
}
