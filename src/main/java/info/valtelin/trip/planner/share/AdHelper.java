package info.valtelin.trip.planner.share;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Sets up the ads SDK and builds ad requests and banners.
 */
public final class AdHelper {

    private static boolean initialized = false;

    private AdHelper() {
    }

    /**
     * Initialises the ads SDK. Only the first call does anything.
     */
    public static synchronized void initialize(Context context) {
        if (initialized) {
            return;
        }
        MobileAds.initialize(context);
        initialized = true;
    }

    /**
     * Returns a new ad request for an interstitial or banner.
     */
    public static AdRequest buildAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }

    /**
     * Creates a banner for the ad unit, adds it to the container and starts loading it. The
     * caller keeps the returned view to pause, resume and destroy it.
     */
    public static AdView createBannerAdView(Context context, Activity activity, FrameLayout container, String unitId) {
        final AdView adView = new AdView(context);
        adView.setAdUnitId(unitId);
        container.addView(adView);
        adView.loadAd(buildAdRequest(context));
        return adView;
    }
}
