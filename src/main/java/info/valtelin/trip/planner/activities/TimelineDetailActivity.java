/*
 * Hosts one spot's screen in one of two layouts, chosen by the BUNDLE_FRAGMENT_TYPE extra: type
 * 9002 shows a collapsing header view with TimelineDetailFragment, while 9003, 9005 and 9006 show
 * TimelineEditFragment with the type passed through. The header view's button switches the same
 * activity to type 9003 by replacing the whole layout. Both layouts add a banner ad; only the edit
 * layout requests location permission, and the permission callbacks inherited from
 * LocationPermissionActivity answer that request.
 */
package info.valtelin.trip.planner.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.databinding.TimelineDetailBaseBinding;
import info.valtelin.trip.planner.databinding.TimelineDetailCollapsingBaseBinding;
import info.valtelin.trip.planner.fragments.TimelineDetailFragment;
import info.valtelin.trip.planner.fragments.TimelineEditFragment;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.TimelineBean;
import info.valtelin.trip.planner.share.AdHelper;
import info.valtelin.trip.planner.share.AnalyticsTracker;
import info.valtelin.trip.planner.share.DebugLog;
import info.valtelin.trip.planner.share.PhotoImages;

import java.io.IOException;
import java.io.InputStream;

/**
 * The location permission request and its granted, denied and rationale callbacks come from
 * LocationPermissionActivity.
 */
public class TimelineDetailActivity extends LocationPermissionActivity {

    /**
     * Set only by showTimelineFragment and stays null while the header view is shown.
     */
    private TimelineDetailBaseBinding binding;
    /**
     * Set only by showHeaderFragment; its views go out of use once the edit layout replaces it.
     */
    private TimelineDetailCollapsingBaseBinding headerBinding;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras nothing is inflated and the activity stays open with no layout.
        if (getIntent() == null || getIntent().getExtras() == null) return;

        // getInt yields 0 for a missing key, and the bean is null when the caller sends none, as
        // the add button in TimelineActivity does.
        int fragmentType = getIntent().getExtras().getInt("BUNDLE_FRAGMENT_TYPE");
        SaveTripBean trip = (SaveTripBean) getIntent().getExtras().getSerializable("BUNDLE_TRIP_BEAN");
        int dateOffset = getIntent().getExtras().getInt("BUNDLE_TIMELINE_DATE_OFFSET");
        TimelineBean item = (TimelineBean) getIntent().getExtras().getSerializable("BUNDLE_TIMELINE_BEAN");

        setTitle(trip.getTripName());

        // Any other type leaves the activity without a layout.
        if (fragmentType == 9002) {
            showHeaderFragment(trip, dateOffset, item);
        } else if (fragmentType == 9006) {
            showTimelineFragment(fragmentType, trip, dateOffset, item);
        } else if (fragmentType == 9005) {
            showTimelineFragment(fragmentType, trip, dateOffset, item);
        } else if (fragmentType == 9003) {
            showTimelineFragment(fragmentType, trip, dateOffset, item);
        }
    }

    /**
     * Builds the edit layout and swaps TimelineEditFragment into R.id.container; the header button
     * also calls it, which replaces the header layout entirely.
     */
    private void showTimelineFragment(int fragmentType, SaveTripBean trip, int dateOffset, TimelineBean item) {
        setContentView(R.layout.activity_timeline_detail);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_timeline_detail);
        binding.setActivity(this);

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AdHelper.createBannerAdView(this, this, binding.adContainer, getString(R.string.admob_unitid_banner_on_timeline_detail));

        // Runtime permissions exist only from API 23 (M); below that the install-time grant
        // applies and no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.requestLocationPermission();
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = TimelineEditFragment.newInstance(fragmentType, trip, dateOffset, item);
        // replace rather than add leaves one fragment in the container even after a second call;
        // the simple class name serves as the tag.
        fragmentTransaction.replace(R.id.container, fragment, TimelineEditFragment.class.getSimpleName());
        fragmentTransaction.commit();
    }

    private void showHeaderFragment(final SaveTripBean trip, final int dateOffset, final TimelineBean item) {
        setContentView(R.layout.activity_timeline_detail_header);
        headerBinding = DataBindingUtil.setContentView(this, R.layout.activity_timeline_detail_header);
        headerBinding.setActivity(this);

        setSupportActionBar(headerBinding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AdHelper.createBannerAdView(this, this, headerBinding.adContainer, getString(R.string.admob_unitid_banner_on_timeline_detail));

        // set photo to header image
        boolean useDefaultImage = false;

        // A spot with a thumbnail shows it untinted; if loading throws, the header stays blank,
        // because only a missing path selects the trip's default image.
        if (item != null && item.getThumbnailPath() != null) {
            try {
                Uri uri = Uri.parse(item.getThumbnailPath());
                Bitmap image = PhotoImages.loadThumbnailSafe(this, uri);
                headerBinding.toolbarImage.setImageBitmap(image);
            } catch (IOException e) {
                DebugLog.logThrowable(e);
            }
        }
        else {
            useDefaultImage = true;
        }

        if (useDefaultImage) {
            // The trip thumbnail path names a file in the app's assets; try-with-resources closes
            // the stream, and a multiply filter in selectedFilter tints the image.
            try (InputStream is = getResources().getAssets().open(trip.getTripThumbnailPath())) {
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                headerBinding.toolbarImage.setImageBitmap(bitmap);

                // set overlay color filter
                headerBinding.toolbarImage.setColorFilter(
                        getResources().getColor(R.color.selectedFilter),
                        PorterDuff.Mode.MULTIPLY);

            } catch (IOException e) {
                DebugLog.logThrowable(e);
            }
        }

        headerBinding.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches this activity to edit type 9003 in place, reusing the same trip, day
                // offset and spot instead of starting a new screen.
                showTimelineFragment(9003, trip, dateOffset, item);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "CreateTimelineDetailActivity4Edit");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            }
        });

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = TimelineDetailFragment.newInstance(trip, dateOffset, item);
        fragmentTransaction.replace(R.id.container, fragment, TimelineDetailFragment.class.getSimpleName());
        fragmentTransaction.commit();
    }

    @Override
    protected void onPermissionGranted() {
    }

    @Override
    protected void onPermissionDenied() {
        // Anchored on R.id.container, which both layouts provide because each places its fragment
        // there.
        Snackbar snackbar = Snackbar.make(
                findViewById(R.id.container),
                getString(R.string.permission_error_snacbar_message),
                Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.permission_error_snacbar_action), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                // A package URI for this app's name opens its own details page in system settings,
                // where the permission can be granted by hand.
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AppSettings");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });
        snackbar.show();
    }

    @Override
    protected void onPermissionRationale() {
        // Explains the need for location before asking again; outside touches are ignored so OK
        // must be pressed, though back can still close the dialog.
        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.permission_confirmation_dialog_title))
                .setMessage(getString(R.string.permission_confirmation_dialog_message_location))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestLocationPermission();
                    }
                })
                .create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
