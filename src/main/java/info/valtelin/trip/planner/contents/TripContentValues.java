/*
 * Converts the two bean types into ContentValues keyed by the database column names that
 * TripCursorMapper reads back. Dates become text through the Formats helpers, and null values are
 * encoded so the mapper can tell them apart.
 */
package info.valtelin.trip.planner.contents;

import android.content.ContentValues;

import info.valtelin.trip.planner.share.Formats;

import java.util.Date;

/**
 * 旅のデータを ContentValues に変換する。
 */
public class TripContentValues {

    /**
     * The id is not written; the mapper reads it from the _id column, so the caller picks the
     * target row separately.
     */
    static public ContentValues saveTripToValues(SaveTripBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("selected_trip_activity", bean.getSelectedTripActivity());
        cv.put("trip_name", bean.getTripName());
        cv.put("trip_note", bean.getTripNote());
        cv.put("trip_thumbnail", bean.getTripThumbnailPath());
        // A null term becomes an SQL null, which the mapper sees as empty text and turns back into
        // a null Date.
        cv.put("term_from", bean.getTermFrom() == null ? null : Formats.fileStampFormat.format(bean.getTermFrom()));
        cv.put("term_to", bean.getTermTo() == null ? null : Formats.fileStampFormat.format(bean.getTermTo()));
        // Substitutes the current time for a missing update time, so every saved row carries a
        // timestamp.
        cv.put("updated_time", bean.getUpdate_time() == null ? Formats.fileStampFormat.format(new Date())
                : Formats.fileStampFormat.format(bean.getUpdate_time()));
        return cv;
    }

    /**
     * Only times of day are written for timeline_from and timeline_to, so the calendar day must
     * come from trip_date_offset.
     */
    static public ContentValues timelineToValues(TimelineBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("trip_id", bean.getTripId());
        cv.put("trip_date_offset", bean.getTripDateOffset());
        cv.put("item_name", bean.getItemName());
        cv.put("category_id", bean.getCategoryId());
        cv.put("category_name", bean.getCategoryName());
        // "--:--" marks a missing time and is matched exactly by TripCursorMapper, so both sides
        // must change together.
        cv.put("timeline_from", bean.getTimelineFrom() == null ? "--:--" : Formats.timeOnlyFormat.format(bean.getTimelineFrom()));
        cv.put("timeline_to", bean.getTimelineTo() == null ? "--:--" : Formats.timeOnlyFormat.format(bean.getTimelineTo()));
        cv.put("alarm", bean.getAlarm());
        cv.put("notification", bean.getNotification());
        // Unset coordinates are written as 0.0, because the bean holds primitives.
        cv.put("latitude", bean.getLatitude());
        cv.put("longitude", bean.getLongitude());
        cv.put("postcode", bean.getPostCode());
        cv.put("address", bean.getAddress());
        cv.put("tel", bean.getTel());
        cv.put("budget", bean.getBudget());
        cv.put("url", bean.getUrlStr());
        cv.put("memo", bean.getMemo());
        cv.put("thumbnail", bean.getThumbnailPath());
        cv.put("updated_time", bean.getUpdate_time() == null ? Formats.fileStampFormat.format(new Date()) : Formats.fileStampFormat.format(bean.getUpdate_time()));
        return cv;
    }
}
