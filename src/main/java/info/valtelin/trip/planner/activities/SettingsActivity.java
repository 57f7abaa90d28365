/*
 * Shows the settings in a context wrapped with the saved language, placing a new SettingsFragment
 * straight into the window's content frame.
 */
package info.valtelin.trip.planner.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import info.valtelin.trip.planner.fragments.SettingsFragment;

/**
 * Settings screen. It has no layout of its own; the settings fill the content view.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // android.R.id.content is the frame setContentView would fill, so no layout is needed;
        // replace swaps out any fragment already there, such as one restored after recreation.
        transaction.replace(android.R.id.content, SettingsFragment.newInstance());
        transaction.commit();
    }
}
