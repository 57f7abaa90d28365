/*
 * Shows the debug menu: the base context is first wrapped so the screen uses the language saved in
 * the settings, then onCreate inflates the layout through data binding and places a new
 * DevMenuFragment in its container.
 */
package info.valtelin.trip.planner.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.databinding.DevActivityBinding;
import info.valtelin.trip.planner.fragments.DevMenuFragment;

/**
 * Debug screen that hosts the debug menu.
 */
public class DevActivity extends AppCompatActivity {

    private DevActivityBinding binding;

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so every resource the layout resolves already uses the saved
        // language.
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dev);
        binding.setActivity(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, DevMenuFragment.newInstance());
        transaction.commit();
    }
}
