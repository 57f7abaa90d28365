package info.valtelin.trip.planner;

import info.valtelin.trip.planner.share.AnalyticsTracker;

import java.lang.reflect.Field;

/**
 * Robolectric creates this in place of PlannerApplication for every test (the "Test" prefix).
 * Static state outlives a test in Robolectric's class loader, and AnalyticsTracker.initialize
 * may run only once, so the tracker is cleared before the app's own onCreate runs again.
 * FileProvider caches each authority's roots (the cache dir of the first test) the same way, and
 * Material's SnackbarManager keeps the last test's Snackbar as current, which would queue the
 * next test's first Snackbar behind it.
 */
public class TestPlannerApplication extends PlannerApplication {

    @Override
    public void onCreate() {
        try {
            Field instance = AnalyticsTracker.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            snackbars.setAccessible(true);
            snackbars.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }
}
