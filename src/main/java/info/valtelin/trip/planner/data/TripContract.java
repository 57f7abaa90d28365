/*
 * Holds the trip table's content URI; appending an id addresses one row.
 */
package info.valtelin.trip.planner.data;

import android.net.Uri;
import android.provider.BaseColumns;

public class TripContract implements BaseColumns {

    public static final Uri contentUri = Uri.parse("content://info.valtelin.trip.planner.provider.planner/trip");



}
