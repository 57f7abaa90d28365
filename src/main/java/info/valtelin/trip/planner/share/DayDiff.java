/*
 * Counts whole 24-hour spans between two dates; 36 hours apart gives 1.
 */
package info.valtelin.trip.planner.share;

import java.util.Date;

public class DayDiff {

    public static int daysBetween(Date one, Date two) {
        return (int) Math.abs((one.getTime() - two.getTime()) / (24 * 60 * 60 * 1000));
    }
}
