/*
 * Builds the consent and sign-in screen: it shows terms and privacy checkboxes, keeps the sign-in
 * button enabled only while both are ticked, and reports the press to the host activity.
 * newInstance packs the consent mode and the two document versions into the arguments, and
 * onCreateView reads them back before choosing which checkboxes to show. When not every consent is
 * forced, a version no newer than the one stored in default shared preferences counts as already
 * accepted, so its row is hidden and pre-ticked. Link taps open pages in a Custom Tab and log an
 * analytics event, and the host must implement SignInListener or onAttach throws.
 */
package info.valtelin.trip.planner.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.databinding.SignInBaseBinding;
import info.valtelin.trip.planner.share.AnalyticsTracker;

import java.util.Locale;

public class SignInFragment extends Fragment {

    /**
     * Receives the button's id and both checkbox states when sign-in is pressed; hosts are
     * attached through onAttach.
     */
    public interface SignInListener {
        void onSignIn(int operation, boolean agreeTerms, boolean agreePrivacy);
    }

    /**
     * Set to the host in onAttach and cleared in onDetach, so notifyListener does nothing between
     * detach and the next attach.
     */
    private SignInListener listener;
    /**
     * Created in onCreateView; the listener setters and notifyListener all read it, so none of
     * them may run before the view exists.
     */
    private SignInBaseBinding binding;

    /**
     * True forces both consent rows visible, whatever versions are stored.
     */
    private boolean showAllConsents;
    /**
     * -1 means no version is known. After the arguments are read, onCreateView shows
     * binding.precautionaryNote if either version is still -1.
     */
    private int termsVersion = -1;
    private int policyVersion = -1;

    /**
     * Called only when the terms row is shown; wires both the link text and the checkbox.
     */
    private void setTermsListeners() {
        binding.termText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every link in this class builds the same Custom Tab, with the title shown and
                // the toolbar in the primary colour.
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setShowTitle(true);
                builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                builder.setCloseButtonIcon(BitmapFactory.decodeResource(
                        SignInFragment.this.getResources(), android.R.id.home));

                CustomTabsIntent customTabsIntent = builder.build();
                // The device language code, such as "en", picks the localized terms page.
                String url = String.format("https://app.example/app/planner/%s/termsofconditions.html", Locale.getDefault().getLanguage());
                customTabsIntent.launchUrl(getActivity(), Uri.parse(url));
                Bundle bundle = new Bundle();
                bundle.putString("open_chrome", url);
                // The opened URL is logged under "open_chrome", which tells the three link events
                // apart within "select_content".
                AnalyticsTracker.getInstance().logEvent("select_content", bundle);
            }
        });
        binding.termCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Tests both boxes rather than only the one that changed, because a hidden row's
                // box was pre-ticked and must still count; the privacy listener repeats this test.
                if (binding.termCheck.isChecked() && binding.privacyCheck.isChecked()) {
                    binding.signInButton.setEnabled(true);
                } else {
                    binding.signInButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * Privacy counterpart of setTermsListeners, called only when the privacy row is shown.
     */
    private void setPrivacyListeners() {
        binding.privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setShowTitle(true);
                builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                builder.setCloseButtonIcon(BitmapFactory.decodeResource(
                        SignInFragment.this.getResources(), android.R.id.home));

                CustomTabsIntent customTabsIntent = builder.build();
                String url = String.format("https://app.example/privacypolicy/planner/privacypolicy.%s.html", Locale.getDefault().getLanguage());
                customTabsIntent.launchUrl(getActivity(), Uri.parse(url));
                Bundle bundle = new Bundle();
                bundle.putString("open_chrome", url);
                AnalyticsTracker.getInstance().logEvent("select_content", bundle);
            }
        });
        binding.privacyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (binding.termCheck.isChecked() && binding.privacyCheck.isChecked()) {
                    binding.signInButton.setEnabled(true);
                } else {
                    binding.signInButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * onCreateView reads these keys back.
     */
    public static SignInFragment newInstance(boolean showAllConsents, int termsVersion, int policyVersion) {
        SignInFragment fragment = new SignInFragment();
        Bundle args = new Bundle();
        // Keys "param1" to "param3" must match the reads in onCreateView.
        args.putBoolean("param1", showAllConsents);
        args.putInt("param2", termsVersion);
        args.putInt("param3", policyVersion);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ignored when no listener is attached; the check states are read at call time, so a hidden
     * pre-ticked box reports true.
     */
    public void notifyListener(int resId) {
        if(listener != null) {
            listener.onSignIn(resId, binding.termCheck.isChecked(), binding.privacyCheck.isChecked());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SignInListener; otherwise attaching fails at once with
        // a RuntimeException.
        if (context instanceof SignInListener) {
            listener = (SignInListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Arguments are assumed present, as newInstance sets them; a missing int key would read as
        // 0, not -1.
        showAllConsents = getArguments().getBoolean("param1");
        termsVersion = getArguments().getInt("param2");
        policyVersion = getArguments().getInt("param3");

        // Inflated without a parent, so the layout root's parent-dependent parameters are not
        // applied here.
        View view = inflater.inflate(R.layout.fragment_signin, null, false);
        binding = DataBindingUtil.bind(view);
        // The layout binding receives this fragment as its presenter.
        binding.setPresenter(this);

        // The icon opens the app's localized index page with the same tab settings and analytics
        // event as the document links.
        binding.signInIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setShowTitle(true);
                builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                builder.setCloseButtonIcon(BitmapFactory.decodeResource(
                        SignInFragment.this.getResources(), android.R.id.home));

                CustomTabsIntent customTabsIntent = builder.build();
                String url = String.format("https://app.example/app/planner/%s/index.html", Locale.getDefault().getLanguage());
                customTabsIntent.launchUrl(getActivity(), Uri.parse(url));

                Bundle bundle = new Bundle();
                bundle.putString("open_chrome", url);
                AnalyticsTracker.getInstance().logEvent("select_content", bundle);
            }
        });

        if (showAllConsents) {
            binding.termText.setVisibility(View.VISIBLE);
            binding.termCheck.setVisibility(View.VISIBLE);
            setTermsListeners();
            binding.privacyText.setVisibility(View.VISIBLE);
            binding.privacyCheck.setVisibility(View.VISIBLE);
            setPrivacyListeners();

        } else {
            // Stored versions default to 0 when never saved, so any positive server version shows
            // its row on first run.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
            int prefTermsVersion = sharedPref.getInt("PREF_TERMS_OF_SERVICE_KEY", 0);
            int prefPrivacyVersion = sharedPref.getInt("PREF_PRIVACY_POLICY_KEY", 0);

            // Example: server terms version 3 with 2 stored shows the row; with 3 stored it is
            // hidden and pre-ticked. A version of -1 never exceeds a stored value of 0 or more, so
            // it is hidden as well.
            if (termsVersion > prefTermsVersion) {
                // レイアウトの表示非表示（規約）
                binding.termText.setVisibility(View.VISIBLE);
                // チェックボックス表示
                binding.termCheck.setVisibility(View.VISIBLE);
                setTermsListeners();
            } else {
                // レイアウトの表示非表示（規約）
                binding.termText.setVisibility(View.INVISIBLE);
                // チェックボックス非表示
                binding.termCheck.setVisibility(View.INVISIBLE);
                // Pre-ticking stands in for consent already given; INVISIBLE keeps the row's space
                // in the layout, and no listener is attached to this box on this path.
                binding.termCheck.setChecked(true);
            }

            if (policyVersion > prefPrivacyVersion) {
                // レイアウトの表示非表示（プライバシー）
                binding.privacyText.setVisibility(View.VISIBLE);
                // チェックボックス表示
                binding.privacyCheck.setVisibility(View.VISIBLE);
                setPrivacyListeners();
            } else {
                // レイアウトの表示非表示（プライバシー）
                binding.privacyText.setVisibility(View.INVISIBLE);
                // チェックボックス非表示
                binding.privacyCheck.setVisibility(View.INVISIBLE);
                // As with terms, a hidden privacy box is pre-ticked so the enable test below can
                // pass.
                binding.privacyCheck.setChecked(true);
            }
        }

        // チェックボックスの状態確認
        if (binding.termCheck.isChecked() && binding.privacyCheck.isChecked()) {
            binding.signInButton.setEnabled(true);
        } else {
            binding.signInButton.setEnabled(false);
        }

        binding.signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the button's own id as the operation code.
                notifyListener(R.id.signin_button);
            }
        });

        // Checked after the checkbox setup and apart from it, so the note can appear even when
        // both rows are hidden.
        if (termsVersion == -1 || policyVersion == -1) {
            // バージョンが未設定のとき
            binding.precautionaryNote.setVisibility(View.VISIBLE);
        }


        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference keeps notifyListener from calling into a detached activity.
        listener = null;
    }
}
