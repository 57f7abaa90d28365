package info.valtelin.trip.planner.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInformation;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.contents.TripLabel;
import info.valtelin.trip.planner.databinding.GdprActivityBinding;
import info.valtelin.trip.planner.fragments.ConsentFragment;

import java.util.ArrayList;

/**
 * Ad consent screen. Lists the ad providers with their privacy policies and hosts the consent
 * choice.
 */
public class GDPRActivity extends AppCompatActivity {

    private GdprActivityBinding binding;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gdpr);
        binding.setActivity(this);

        // Opened from the about dialog, the screen is standalone and only returns when done.
        // Otherwise the home screen follows the choice.
        final boolean standalone = getIntent().hasExtra("BUNDLE_REQUEST_SOURCE");

        // Each provider becomes a label whose description is its privacy policy URL.
        final ArrayList<TripLabel> labels = new ArrayList<>();
        for (AdProvider provider : ConsentInformation.getInstance(this).getAdProviders()) {
            final TripLabel label = new TripLabel();
            label.label = provider.getName();
            label.description = provider.getPrivacyPolicyUrlString();
            labels.add(label);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, ConsentFragment.newInstance(standalone, labels));
        transaction.commit();
    }
}
