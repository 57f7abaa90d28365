/*
 * Shows one tutorial page, whose layout resource comes from the fragment arguments. The page is
 * bound to this fragment so its buttons can use the two click listeners. One listener moves the
 * host TutorialActivity's pager on. The other opens SignInActivity with the term and policy
 * versions passed in at creation, then finishes the tutorial.
 */
package info.valtelin.trip.planner.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.activities.SignInActivity;
import info.valtelin.trip.planner.activities.TutorialActivity;
import info.valtelin.trip.planner.databinding.DialogTimelineBinding;
import info.valtelin.trip.planner.databinding.TutorialBaseBinding;

public class TutorialPageFragment extends Fragment {

    private TutorialBaseBinding page2Binding;
    private DialogTimelineBinding page1Binding;

    /**
     * Hold -1 until onCreateView copies the argument values in; the listeners read them at click
     * time.
     */
    private int termVersion = -1;
    private int policyVersion = -1;


    /**
     * Both versions are forwarded to SignInActivity.
     */
    static public TutorialPageFragment newInstance(int layoutId, int termVersion, int policyVersion) {
        // The fragment must be created here, because onCreateView reads these argument keys
        // without a null check.
        TutorialPageFragment fragment = new TutorialPageFragment();

        Bundle args = new Bundle();
        args.putInt("R_LAYOUT_ID", layoutId);
        args.putInt("ARGUMENT_1", termVersion);
        args.putInt("ARGUMENT_2", policyVersion);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Finishing the host after starting sign-in removes the tutorial from the back stack.
     */
    public View.OnClickListener getSignInClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the versions received at creation unchanged, under the keys
                // SignInActivity reads.
                Intent intent = new Intent(getActivity(), SignInActivity.class);
                intent.putExtra("BUNDLE_SERVER_TERM_VERSION", termVersion);
                intent.putExtra("BUNDLE_SERVER_POLICY_VERSION", policyVersion);
                startActivity(intent);
                getActivity().finish();
            }
        };
    }

    /**
     * Assumes the host is a TutorialActivity; any other host fails the cast on click.
     */
    public View.OnClickListener getTutorialNextClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TutorialActivity) getActivity()).getViewPager().setCurrentItem(((TutorialActivity) getActivity()).getPageIndex(1), true);
            }
        };
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Arguments are read here rather than in onCreate, so they are reloaded each time the view
        // is recreated.
        int res = getArguments().getInt("R_LAYOUT_ID");
        termVersion = getArguments().getInt("ARGUMENT_1");
        policyVersion = getArguments().getInt("ARGUMENT_2");

        View view = inflater.inflate(res, container, false);

        // Only the two tutorial layouts get a binding; any other layout id is inflated without
        // one, so its buttons are not wired to these listeners.
        switch (res) {
            case R.layout.fragment_tutorial_1:
                page1Binding = DataBindingUtil.bind(view);
                page1Binding.setViewModel(this);
                break;
            case R.layout.fragment_tutorial_2:
                page2Binding = DataBindingUtil.bind(view);
                page2Binding.setPresenter(this);
                break;
        }

        return view;
    }
}
