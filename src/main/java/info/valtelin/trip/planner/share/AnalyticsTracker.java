/*
 * Keeps one app-wide Firebase Analytics wrapper. initialize must run once before any getInstance
 * call, and both methods are synchronized on the class. logEvent passes event names and bundles
 * through unchanged.
 */
package info.valtelin.trip.planner.share;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsTracker {

    private static AnalyticsTracker instance = null;

    private final Context appContext;
    private FirebaseAnalytics firebaseAnalytics;

    private AnalyticsTracker(Context context) {
        // Only the application context is kept, so the singleton holds no Activity or other
        // short-lived context passed in.
        appContext = context.getApplicationContext();
        firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
    }

    /**
     * Throws until initialize has been called.
     */
    public static synchronized AnalyticsTracker getInstance() {
        if (instance != null) {
            return instance;

        } else {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
    }

    public static synchronized void initialize(Context context) {
        if (instance != null) {
            // A second call throws rather than replacing the tracker that earlier getInstance
            // callers already hold.
            throw new IllegalStateException("Extra call to initialize analytics trackers");

        }
        instance = new AnalyticsTracker(context);
    }

    public void logEvent(String key, Bundle bundle) {
        firebaseAnalytics.logEvent(key, bundle);
    }
}
