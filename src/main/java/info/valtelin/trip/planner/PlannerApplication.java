package info.valtelin.trip.planner;

import android.app.Application;

import info.valtelin.trip.planner.share.AnalyticsTracker;

/**
 * The application class named in the manifest. It sets up analytics once per process, before
 * any screen logs an event.
 */
public class PlannerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsTracker.initialize(this);
    }
}
