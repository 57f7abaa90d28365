/*
 * Hosts the trip condition form and picks its mode from the BUNDLE_FRAGMENT_TYPE extra: create,
 * copy or edit. The form fragment reports a saved trip through onTripUpdated. For a copy, that
 * method first inserts the copied timeline entries under the new trip's id. It then opens the
 * timeline screen and finishes with RESULT_OK. Any other or missing mode ends the activity at once
 * with RESULT_CANCELED. Back presses go to the fragment when it implements BackPressHandler.
 */
package info.valtelin.trip.planner.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.TimelineBean;
import info.valtelin.trip.planner.contents.TripContentValues;
import info.valtelin.trip.planner.data.TimelineContract;
import info.valtelin.trip.planner.databinding.ActivityTripConditionBinding;
import info.valtelin.trip.planner.fragments.ConditionFragment;
import info.valtelin.trip.planner.share.AdHelper;
import info.valtelin.trip.planner.share.AnalyticsTracker;
import info.valtelin.trip.planner.share.DebugLog;

import java.util.List;

public class TripConditionActivity extends androidx.appcompat.app.AppCompatActivity
        implements ConditionFragment.OnTripUpdatedListener {
    private ActivityTripConditionBinding binding;

    /**
     * Set only in copy mode, from the BUNDLE_TIMELINE_BEAN_LIST_JSON extra. It is null otherwise,
     * which makes onTripUpdated skip the timeline copy.
     */
    private String timelineJson;
    /**
     * The fragment placed in the container by onCreate. It stays null when onCreate ends early.
     */
    private Fragment currentFragment;

    /**
     * Androidシステムの言語コードに応じて言語リソース適用する
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public void onTripUpdated(SaveTripBean trip) {
        if (timelineJson != null) {
            // The anonymous TypeToken keeps the generic element type, so Gson builds TimelineBean
            // objects rather than untyped maps.
            List<TimelineBean> list = new Gson().fromJson(timelineJson, new TypeToken<List<TimelineBean>>() {}.getType());
            for (TimelineBean tb : list) {
                // Each copied entry is re-pointed at the newly saved trip before insertion, so the
                // inserted rows belong to that trip.
                tb.setTripId(trip.getId());
                getContentResolver().insert(TimelineContract.contentUri, TripContentValues.timelineToValues(tb));
            }

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "CopyTimeline");
            AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }

        final Intent it = new Intent(this, TimelineActivity.class);
        it.putExtra("BUNDLE_FRAGMENT_TYPE", "BUNDLE_VALUE_FRAGMENT_TIMELINE");
        it.putExtra("BUNDLE_TRIP_BEAN", trip);
        startActivity(it);
        // The result is set before finish so the calling screen receives RESULT_OK. finish does
        // not stop this method, so the event below is still logged.
        setResult(RESULT_OK);
        finish();

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "OpenTimelineActivity");
        AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * 戻るキーが押されたときの処理
     */
    @Override
    public void onBackPressed() {

        // A fragment implementing BackPressHandler takes over completely, and the default back
        // behaviour is skipped.
        if (currentFragment != null && currentFragment instanceof BackPressHandler) {
            ((BackPressHandler) currentFragment).handleBackPress();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 生成処理
     * @param savedInstanceState 今回使用しない
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_trip_condition);
        // bindingの生成
        binding = DataBindingUtil.setContentView(this, R.layout.activity_trip_condition);
        binding.setActivity(TripConditionActivity.this);

        // Toolbarの設定
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AdHelper.createBannerAdView(this, this, binding.adContainer, getString(R.string.admob_unitid_banner_on_condition));

        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            String bundleValue = this.getIntent().getExtras().getString("BUNDLE_FRAGMENT_TYPE");
            if ("BUNDLE_VALUE_FRAGMENT_CONDITION_CREATE".equals(bundleValue)) {
                currentFragment = ConditionFragment.newInstance(bundleValue, null);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // replace removes whatever fragment the container holds. The class-name tag lets
                // the fragment be found again by tag.
                ft.replace(binding.container.getId(), currentFragment, ConditionFragment.class.getSimpleName());
                ft.commit();
            }  else if ("BUNDLE_VALUE_FRAGMENT_CONDITION_COPY".equals(bundleValue)) {
                SaveTripBean bean = (SaveTripBean) this.getIntent().getExtras().getSerializable("BUNDLE_TRIP_BEAN");
                timelineJson = (String) this.getIntent().getExtras().getSerializable("BUNDLE_TIMELINE_BEAN_LIST_JSON");
                currentFragment = ConditionFragment.newInstance(bundleValue, bean);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(binding.container.getId(), currentFragment, ConditionFragment.class.getSimpleName());
                ft.commit();
            } else if ("BUNDLE_VALUE_FRAGMENT_CONDITION_EDIT".equals(bundleValue)) {
                // Edit mode passes the trip to edit. Unlike copy mode, no timeline JSON is read,
                // so nothing extra is inserted on save.
                currentFragment = ConditionFragment.newInstance(bundleValue, (SaveTripBean) this.getIntent().getExtras().getSerializable("BUNDLE_TRIP_BEAN"));
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(binding.container.getId(), currentFragment, ConditionFragment.class.getSimpleName());
                ft.commit();
            } else {
                DebugLog.warning("バンドルデータはありますが、適切なFragmentが指定されていません: " + bundleValue);

                // RESULT_CANCELED tells the caller that nothing was created or changed.
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            DebugLog.warning("適切なFragmentが指定されていません");

            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * アプリケーションバーのオプションを選択したときの処理
     * @param menuItem アプリケーションバーのオプション
     * @return 処理実行したときtrue
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // バックボタンが押されたときの処理
                setResult(RESULT_CANCELED);
                onBackPressed();
                return true;
        }
        return false;
    }
}
