/*
 * Holds the timeline table's content URI; appending an id gives a single-row URI.
 */
package info.valtelin.trip.planner.data;

import android.net.Uri;
import android.provider.BaseColumns;

public class TimelineContract implements BaseColumns {
    public static final Uri contentUri = Uri.parse("content://info.valtelin.trip.planner.provider.planner/timeline");


}
