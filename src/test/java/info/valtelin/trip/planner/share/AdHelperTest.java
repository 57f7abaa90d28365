/*
 * Checks the banner and interstitial ads on the screens that show them. Screens are started from
 * intents carrying the extras each needs. The banner is found by a depth-first search of the
 * window's views, and interstitials by reading fields of the activity and its fragments through
 * reflection. One test checks each screen's banner placement and its number of loaded
 * interstitials. One draws the screens at phone size and checks that the banner leaves the content
 * visible with its images decoded, and one shows the home interstitial and follows what happens
 * after it closes.
 */
package info.valtelin.trip.planner.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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
import info.valtelin.trip.planner.contents.TripContentValues;
import info.valtelin.trip.planner.data.TimelineContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    /** The interstitials a screen keeps (private fields, as the stand-in SDK exposes no registry). */
    private static List<InterstitialAd> interstitials(Object screen) throws IllegalAccessException {
        List<InterstitialAd> ads = new ArrayList<>();
        // getDeclaredFields sees only fields declared on the runtime class itself, so fields
        // inherited from a superclass are not counted.
        for (Field field : screen.getClass().getDeclaredFields()) {
            // The exact-type check leaves out fields declared as a supertype or subtype; a null
            // field value would still be added.
            if (field.getType() == InterstitialAd.class) {
                field.setAccessible(true);
                ads.add((InterstitialAd) field.get(screen));
            }
        }
        return ads;
    }

    private static AdView firstBanner(View view) {
        if (view instanceof AdView) {
            return (AdView) view;
        }
        // The loop condition also guards the cast, so a view that is not a group ends the search
        // with null at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdView banner = firstBanner(((ViewGroup) view).getChildAt(i));
            if (banner != null) {
                return banner;
            }
        }
        return null;
    }

    /** Starts the screen, checks that its banner is 50 dp high and returns the content under it. */
    private static View contentUnderBanner(Intent intent) throws Exception {
        Activity activity = Screens.start(intent);
        shadowOf(Looper.getMainLooper()).idle();
        AdView banner = firstBanner(activity.getWindow().getDecorView());
        // The expected height is 50 dp in pixels, rounded: at xhdpi density 2.0 that is 100 px.
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), banner.getHeight());
        // The banner's parent's parent is taken as the screen's column, and its last child as the
        // content under the banner.
        ViewGroup column = (ViewGroup) banner.getParent().getParent();
        View content = column.getChildAt(column.getChildCount() - 1);
        // A zero height would mean the banner pushed the content out of view.
        assertTrue(activity.getClass().getSimpleName() + " content height", content.getHeight() > 0);
        return content;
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
        // Each intent carries the extras its screen reads: a fragment type, the trip, and for one
        // detail screen the item.
        Intent[] screens = {
                screen(HomeTabActivity.class),
                screen(HomeActivity.class),
                screen(TripConditionActivity.class).putExtra("BUNDLE_FRAGMENT_TYPE", "BUNDLE_VALUE_FRAGMENT_CONDITION_CREATE"),
                screen(TimelineActivity.class).putExtra("BUNDLE_TRIP_BEAN", trip),
                screen(TimelineDetailActivity.class).putExtra("BUNDLE_FRAGMENT_TYPE", 9002)
                        .putExtra("BUNDLE_TRIP_BEAN", trip).putExtra("BUNDLE_TIMELINE_BEAN", item),
                screen(TimelineDetailActivity.class).putExtra("BUNDLE_FRAGMENT_TYPE", 9006).putExtra("BUNDLE_TRIP_BEAN", trip)};
        // Paired with the screens by index, so the detail screen with fragment type 9002 is
        // expected to have no interstitial and every other screen one.
        int[] interstitialCount = {1, 1, 1, 1, 0, 1};
        for (int i = 0; i < screens.length; i++) {
            AppCompatActivity activity = (AppCompatActivity) Screens.start(screens[i]);
            shadowOf(Looper.getMainLooper()).idle();
            String name = activity.getClass().getSimpleName();
            AdView banner = firstBanner(activity.getWindow().getDecorView());
            // The banner must sit directly inside the view with the adContainer id.
            assertTrue(name + " banner", banner != null && ((View) banner.getParent()).getId() == R.id.adContainer);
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

    /** Drawn as on a phone, in native graphics mode, where trip thumbnails and item photos decode. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void bannersLeaveTheContentInView() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        SaveTripBean trip = TripQrTest.saveTrip("Kyoto", "m");
        // Two saved trips are expected to give the home list two cards, checked below.
        TripQrTest.saveTrip("Nara", "m");
        TimelineBean item = new TimelineBean();
        item.setTripId(trip.getId());
        item.setItemName("Zoo");
        // The item is inserted before its photo path is set, so the stored row has no path while
        // the bean passed to the detail screen carries it.
        resolver.insert(TimelineContract.contentUri, TripContentValues.timelineToValues(item));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "zoo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 20 x 20 PNG is written so the detail header has a real image to decode.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The photo is referenced through a content URI from the app's file provider authority.
        item.setThumbnailPath(FileProvider.getUriForFile(RuntimeEnvironment.getApplication(),
                "info.valtelin.trip.planner.fileprovider", photo).toString());

        RecyclerView cards = (RecyclerView) contentUnderBanner(screen(HomeTabActivity.class));
        assertEquals(2, cards.getChildCount());
        // The second card's bottom within the list height means both cards fit beside the banner.
        assertTrue(cards.getChildAt(1).getBottom() <= cards.getHeight());
        ImageView thumbnail = cards.getChildAt(0).findViewById(R.id.trip_thumbnail);
        assertNotNull(((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
        contentUnderBanner(screen(TripConditionActivity.class).putExtra("BUNDLE_FRAGMENT_TYPE", "BUNDLE_VALUE_FRAGMENT_CONDITION_CREATE"));
        RecyclerView day = (RecyclerView) contentUnderBanner(screen(TimelineActivity.class).putExtra("BUNDLE_TRIP_BEAN", trip));
        assertEquals(2, day.getChildCount());
        View view = contentUnderBanner(screen(TimelineDetailActivity.class).putExtra("BUNDLE_FRAGMENT_TYPE", 9002)
                .putExtra("BUNDLE_TRIP_BEAN", trip).putExtra("BUNDLE_TIMELINE_BEAN", item));
        ImageView header = view.getRootView().findViewById(R.id.toolbar_image);
        assertNotNull(((BitmapDrawable) header.getDrawable()).getBitmap());
        contentUnderBanner(screen(TimelineDetailActivity.class).putExtra("BUNDLE_FRAGMENT_TYPE", 9006).putExtra("BUNDLE_TRIP_BEAN", trip));
    }

    @Test
    public void closedInterstitialLoadsTheNextAndTheHomeGoesOnToTheQrDialogLoggingTheEvent() throws Exception {
        Activity home = Screens.start(screen(HomeTabActivity.class));
        InterstitialAd ad = interstitials(home).get(0);
        // After the ad is shown and the looper drained, it is loaded again, and the home screen
        // has gone on to the QR-reading dialog and logged the analytics event checked last.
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
