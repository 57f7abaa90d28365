/*
 * Lets the user pick personalized or non-personalized ads, showing a list of TripLabel links above
 * two buttons. newInstance packs a standalone flag and the label list into the arguments, onCreate
 * reads them back, and onCreateView binds the layout, gives the list to an AdListAdapter and wires
 * the buttons. Either button records the choice in the consent SDK and in default
 * SharedPreferences under PREF_GDPR_KEY, then finishes the host activity; when not standalone it
 * first starts HomeTabActivity.
 */
package info.valtelin.trip.planner.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.activities.HomeTabActivity;
import info.valtelin.trip.planner.contents.TripLabel;
import info.valtelin.trip.planner.databinding.AdConsentBaseBinding;

import java.util.ArrayList;
import java.util.List;

public class ConsentFragment extends Fragment {

    /**
     * When true a choice only closes the host activity; when false it also opens HomeTabActivity.
     */
    private boolean standalone = false;
    /**
     * Filled only from the arguments set by newInstance; without them it stays null and is passed
     * to the adapter as is.
     */
    private List<TripLabel> contents = null;
    private AdConsentBaseBinding binding = null;
    private AdListAdapter adapter = null;

    private LinearLayoutManager layoutManager = null;

    public static Fragment newInstance(boolean standalone, List<TripLabel> labels){
        Fragment fragment = new ConsentFragment();
        Bundle args = new Bundle();
        args.putBoolean("ARGUMENT_1-count", standalone);
        // The cast requires labels to be an ArrayList at runtime, or it throws ClassCastException;
        // each TripLabel must be serializable for the bundle to be saved.
        args.putSerializable("ARGUMENT_2-count", (ArrayList<TripLabel>)labels);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through this no-argument constructor, restoring state only from
     * the arguments bundle.
     */
    public ConsentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            standalone = getArguments().getBoolean("ARGUMENT_1-count");
            contents = (List<TripLabel>)getArguments().getSerializable("ARGUMENT_2-count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_adlist, container, false);
        binding = DataBindingUtil.bind(root);
        // Exposes this fragment to the layout's binding expressions.
        binding.setViewModel(this);

        // The host activity serves as the adapter's context, so row inflation, colours and Custom
        // Tab launches run against it.
        this.adapter = new AdListAdapter(this.getActivity(), contents);
        binding.adRecyclerView.setAdapter(adapter);
        this.layoutManager = new LinearLayoutManager(this.getActivity());
        binding.adRecyclerView.setLayoutManager(this.layoutManager);

        binding.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsentInformation consentInformation=ConsentInformation.getInstance(getActivity());
                consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Stores the enum's name, here "PERSONALIZED"; apply updates the in-memory
                // preferences at once and writes to disk in the background.
                editor.putString("PREF_GDPR_KEY", ConsentStatus.PERSONALIZED.name());
                editor.apply();

                // startActivity runs before finish so the home screen is launched from a
                // still-running activity.
                if( !standalone ) {
                    Intent intent = new Intent(getActivity(), HomeTabActivity.class);
                    startActivity(intent);
                }
                // Runs in both modes, so the consent screen never stays on the back stack after a
                // choice.
                getActivity().finish();
            }
        });

        binding.notAcceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsentInformation consentInformation=ConsentInformation.getInstance(getActivity());
                // Same steps as the accept handler, differing only in the NON_PERSONALIZED status
                // stored in the SDK and preferences.
                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("PREF_GDPR_KEY", ConsentStatus.NON_PERSONALIZED.name());
                editor.apply();

                if( !standalone ) {
                    Intent intent = new Intent(getActivity(), HomeTabActivity.class);
                    startActivity(intent);
                }
                getActivity().finish();
            }
        });

        return root;
    }
}
