package info.valtelin.trip.planner.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.Screens;
import info.valtelin.trip.planner.activities.HomeActivity;
import info.valtelin.trip.planner.activities.HomeTabActivity;
import info.valtelin.trip.planner.activities.TimelineActivity;
import info.valtelin.trip.planner.activities.TimelineDetailActivity;
import info.valtelin.trip.planner.activities.TripConditionActivity;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.TimelineBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    /** The interstitials a screen keeps (private fields, as the stand-in SDK exposes no registry). */
    private static List<InterstitialAd> interstitials(Object screen) throws IllegalAccessException {
        List<InterstitialAd> ads = new ArrayList<>();
        for (Field field : screen.getClass().getDeclaredFields()) {
            if (field.getType() == InterstitialAd.class) {
                field.setAccessible(true);
                ads.add((InterstitialAd) field.get(screen));
            }
        }
        return ads;
    }

    private static int bannersIn(View view) {
        int count = view instanceof AdView && ((View) view.getParent()).getId() == R.id.adContainer ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += bannersIn(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    private static Intent screen(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void everyAdScreenShowsItsBannerAndLoadsItsInterstitial() throws Exception {
        SaveTripBean trip = new SaveTripBean();
        trip.setId("1");
        trip.setTripName("Kyoto");
        trip.setTermFrom(new Date());
        trip.setTermTo(new Date());
        trip.setTripThumbnailPath("thumbnails/thumbnail_01.JPG");
        TimelineBean item = new TimelineBean();
        item.setItemName("Temple");
        Intent[] screens = {
                screen(HomeTabActivity.class),
                screen(HomeActivity.class),
                screen(TripConditionActivity.class).putExtra("BUNDLE_FRAGMENT_TYPE", "BUNDLE_VALUE_FRAGMENT_CONDITION_CREATE"),
                screen(TimelineActivity.class).putExtra("BUNDLE_TRIP_BEAN", trip),
                screen(TimelineDetailActivity.class).putExtra("BUNDLE_FRAGMENT_TYPE", 9002)
                        .putExtra("BUNDLE_TRIP_BEAN", trip).putExtra("BUNDLE_TIMELINE_BEAN", item),
                screen(TimelineDetailActivity.class).putExtra("BUNDLE_FRAGMENT_TYPE", 9006).putExtra("BUNDLE_TRIP_BEAN", trip)};
        int[] interstitialCount = {1, 1, 1, 1, 0, 1};
        for (int i = 0; i < screens.length; i++) {
            AppCompatActivity activity = (AppCompatActivity) Screens.start(screens[i]);
            shadowOf(Looper.getMainLooper()).idle();
            String name = activity.getClass().getSimpleName();
            assertTrue(name + " banner", bannersIn(activity.getWindow().getDecorView()) > 0);
            List<InterstitialAd> ads = interstitials(activity);
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                ads.addAll(interstitials(fragment));
            }
            assertEquals(name + " interstitials", interstitialCount[i], ads.size());
            for (InterstitialAd ad : ads) {
                assertTrue(name + " interstitial loaded", ad.isLoaded());
            }
        }
    }

    @Test
    public void closedInterstitialLoadsTheNextAndTheHomeGoesOnToTheQrDialogLoggingTheEvent() throws Exception {
        Activity home = Screens.start(screen(HomeTabActivity.class));
        InterstitialAd ad = interstitials(home).get(0);
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isLoaded());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.dialogtext_read_qrcode),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("event select_content") && log.msg.contains("ClickAppReadQRCode")));
    }
}
