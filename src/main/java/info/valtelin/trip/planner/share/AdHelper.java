package info.valtelin.trip.planner.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.preference.PreferenceManager;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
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
     * Returns a new ad request for an interstitial or banner. After the user declined
     * personalised ads (PREF_GDPR_KEY, stored by ConsentFragment), it asks for non-personalised
     * ones.
     */
    public static AdRequest buildAdRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        String consent = PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_GDPR_KEY", null);
        if (ConsentStatus.NON_PERSONALIZED.name().equals(consent)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    /**
     * Creates a banner for the ad unit, adds it to the container and starts loading it. The
     * caller keeps the returned view to pause, resume and destroy it.
     */
    public static AdView createBannerAdView(Context context, Activity activity, FrameLayout container, String unitId) {
        final AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(unitId);
        container.addView(adView);
        adView.loadAd(buildAdRequest(context));
        return adView;
    }
}
