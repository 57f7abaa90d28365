/*
 * Chooses the first screen after the splash by checking agreement state in the default shared
 * preferences against terms and policy versions from the launching intent. On a first run, or when
 * either version in the intent is above the version last agreed to, it shows SignInFragment.
 * Otherwise it goes to GDPRActivity when no ID is stored under the GDPR key, and to
 * HomeTabActivity when one is. The fragment calls back into onSignIn, which saves the agreed
 * versions and then takes the same GDPR-or-home route.
 */
package info.valtelin.trip.planner.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.fragments.SignInFragment;

public class SignInActivity extends AppCompatActivity
    implements SignInFragment.SignInListener {

    private SignInFragment signInFragment;

    /**
     * -1 means the intent carried no version; onCreate and onSignIn both treat it as unknown.
     */
    private int termsVersion = -1;
    private int policyVersion = -1;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);

        if (this.getIntent() != null) {
            // A splash that fetched no versions starts this screen without extras, so both fields
            // stay -1.
            this.termsVersion = this.getIntent().getIntExtra("BUNDLE_SERVER_TERM_VERSION", -1);
            this.policyVersion = this.getIntent().getIntExtra("BUNDLE_SERVER_POLICY_VERSION", -1);
        }

        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        final boolean isFirst = pref.getBoolean("PREF_IS_FIRST_EXECUTION", true);
        if (isFirst) {
            // The true flag marks the first-run form; both versions go to the fragment as
            // received, even -1.
            this.signInFragment = SignInFragment.newInstance(true, this.termsVersion, this.policyVersion);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // With this entry the back stack holds one item, which onBackPressed relies on to
            // finish instead of popping to an empty container.
            fragmentTransaction.addToBackStack(SignInFragment.class.getSimpleName());
            fragmentTransaction.replace(R.id.signin_form, this.signInFragment);
            // A recreated screen gets its fragment and back stack back from the saved state.
            if (savedInstanceState == null) {
                fragmentTransaction.commit();
            }
        } else {
            // A missing stored version reads as 0, so any server version of 1 or more asks for
            // agreement again.
            final int agreedTermsVersion = pref.getInt("PREF_TERMS_OF_SERVICE_KEY", 0);
            final int agreedPolicyVersion = pref.getInt("PREF_PRIVACY_POLICY_KEY", 0);

            // 同意している利用規約のバージョンがサーバー上より小さい場合は再同意要求する
            if (this.termsVersion > agreedTermsVersion || this.policyVersion > agreedPolicyVersion) {
                // Example: terms 3 in the intent against a stored 2 gives 3 > 2, so the
                // re-agreement form is shown. With both extras missing, -1 > 0 is false and the
                // user goes straight on.
                this.signInFragment = SignInFragment.newInstance(false, this.termsVersion, this.policyVersion);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(SignInFragment.class.getSimpleName());
                fragmentTransaction.replace(R.id.signin_form, this.signInFragment);
                // A recreated screen gets its fragment and back stack back from the saved state.
                if (savedInstanceState == null) {
                    fragmentTransaction.commit();
                }
            } else {
                final String userId = pref.getString("PREF_GDPR_KEY", null);
                // ID未作成の場合は作成する
                if (userId == null) {
                    final Intent intent = new Intent(this, GDPRActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    final Intent intent = new Intent(this, HomeTabActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onSignIn(int viewId, boolean isAgreedTerms, boolean isAgreedPolicy) {
        // Only the sign-in button counts, and only when both the terms and the policy were agreed;
        // any other call does nothing.
        if (viewId == R.id.signin_button && isAgreedTerms && isAgreedPolicy) {
            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            final SharedPreferences.Editor ed = pref.edit();
            // If either version is unknown nothing is saved, so the first-run flag stays true and
            // the next launch shows the first-run form again.
            if (this.termsVersion != -1 && this.policyVersion != -1) {
                ed.putBoolean("PREF_IS_FIRST_EXECUTION", false);
                ed.putInt("PREF_TERMS_OF_SERVICE_KEY", this.termsVersion);
                ed.putInt("PREF_PRIVACY_POLICY_KEY", this.policyVersion);
                ed.apply();
            }
            final String userId = pref.getString("PREF_GDPR_KEY", null);
            // ID未作成の場合は作成する
            if (userId == null) {
                final Intent intent = new Intent(this, GDPRActivity.class);
                startActivity(intent);
                finish();
            } else {
                final Intent intent = new Intent(this, HomeTabActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A count of 1 means only the sign-in fragment is on the stack, so back closes the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
