package info.valtelin.trip.planner;

/**
 * Build constants in the form the Android Gradle plugin generates them, for a debug build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "info.valtelin.trip.planner";
}
