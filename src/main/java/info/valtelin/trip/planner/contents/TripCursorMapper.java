/*
 * Rebuilds SaveTripBean and TimelineBean objects from the current row of a Cursor, the reverse of
 * TripContentValues. Columns are looked up by name, so a missing column throws instead of reading
 * the wrong index. Trip dates and update times are parsed with Formats.fileStampFormat, and a
 * parse failure there aborts the row as an unchecked exception. Timeline times use the "--:--"
 * marker for none. Other values go through a locale-aware list of time patterns, so a value that
 * matches none of them yields null with a logged warning rather than an exception.
 */
package info.valtelin.trip.planner.contents;

import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateFormat;

import info.valtelin.trip.planner.share.DebugLog;
import info.valtelin.trip.planner.share.Formats;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * カーソルの行を Bean に変換する。
 */
public class TripCursorMapper {

    /**
     * The caller must have positioned the cursor on a row, as SavedTripListFragment does with
     * moveToFirst and moveToNext; the cursor is neither moved nor closed here.
     */
    static public SaveTripBean fromSaveTripCursor(Cursor cursor) {

        try {
            SaveTripBean bean = new SaveTripBean();
            bean.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
            bean.setSelectedTripActivity(cursor.getInt(cursor.getColumnIndexOrThrow("selected_trip_activity")));
            bean.setTripName(cursor.getString(cursor.getColumnIndexOrThrow("trip_name")));
            bean.setTripNote(cursor.getString(cursor.getColumnIndexOrThrow("trip_note")));
            bean.setTripThumbnailPath(cursor.getString(cursor.getColumnIndexOrThrow("trip_thumbnail")));

            {
                String termFromStr = cursor.getString(cursor.getColumnIndexOrThrow("term_from"));
                // Null or empty text leaves termFrom null instead of passing it to the parser;
                // term_to below follows the same rule.
                if (!TextUtils.isEmpty(termFromStr))
                    bean.setTermFrom(Formats.fileStampFormat.parse(termFromStr));
            }
            {
                String termToStr = cursor.getString(cursor.getColumnIndexOrThrow("term_to"));
                if (!TextUtils.isEmpty(termToStr))
                    bean.setTermTo(Formats.fileStampFormat.parse(termToStr));
            }

            // An empty updated_time leaves the field null, although the write side never stores
            // one empty.
            String utimeStr = cursor.getString(cursor.getColumnIndexOrThrow("updated_time"));
            if (!TextUtils.isEmpty(utimeStr))
                bean.setUpdate_time(Formats.fileStampFormat.parse(utimeStr));
            return bean;
        } catch (ParseException e) {
            // Wrapping the checked ParseException lets callers such as loadTrips iterate without a
            // try block, but one bad stamp stops the whole load.
            throw new RuntimeException(e);
        }
    }

    /**
     * 時刻は複数のフォーマットを順に試して解析する。
     */
    static public TimelineBean fromTimelineCursor(Cursor cursor) {

        try {
            TimelineBean bean = new TimelineBean();
            bean.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
            bean.setTripId(cursor.getString(cursor.getColumnIndexOrThrow("trip_id")));
            bean.setTripDateOffset(cursor.getInt(cursor.getColumnIndexOrThrow("trip_date_offset")));
            bean.setItemName(cursor.getString(cursor.getColumnIndexOrThrow("item_name")));
            bean.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("category_id")));
            bean.setCategoryName(cursor.getString(cursor.getColumnIndexOrThrow("category_name")));

            {
                String timelineFromStr = cursor.getString(cursor.getColumnIndexOrThrow("timeline_from"));

                Date fromDate;
                // The exact marker written by TripContentValues for a null time; any other text
                // goes to the parsers.
                if ("--:--".equals(timelineFromStr)) {
                    fromDate = null;
                } else {
                    // The patterns are tried in order and the first that parses wins, so putting
                    // the 24-hour form first means it takes precedence over the two 12-hour forms.
                    String[] formats = new String[]{"HH:mm", "hh:mm a", "ah:mm"};
                    // Stays empty until a parse succeeds, so it serves as the found flag checked
                    // after the loop.
                    String timeFormat = "";
                    fromDate = null;
                    for (String format : formats) {
                        // Turns each skeleton into the default locale's preferred layout, so the
                        // accepted text follows the device locale, not the literal pattern.
                        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), format);
                        // A fresh SimpleDateFormat per attempt avoids sharing one between threads;
                        // it also uses the default locale for AM/PM markers.
                        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                        try {
                            fromDate = sdf.parse(timelineFromStr);
                            timeFormat = Formats.timeOnlyFormat.format(fromDate);
                            break;
                        } catch (ParseException e) {
                            // A failed pattern only logs and falls through to the next one.
                            DebugLog.warning(e.getMessage());
                        }
                    }
                    // When all three patterns fail, fromDate is still null, so the bean gets no
                    // start time and only a warning shows.
                    if ("".equals(timeFormat)) {
                        DebugLog.warning("適したフォーマットが見つかりませんでした: " + timelineFromStr);
                    }
                }

                bean.setTimelineFrom(fromDate);
            }
            {
                // Mirrors the timeline_from handling: the same marker, patterns, order and
                // fallback to null.
                String timelineToStr = cursor.getString(cursor.getColumnIndexOrThrow("timeline_to"));

                Date toDate;
                if ("--:--".equals(timelineToStr)) {
                    toDate = null;
                } else {
                    String[] formats = new String[]{"HH:mm", "hh:mm a", "ah:mm"};
                    String timeFormat = "";
                    toDate = null;
                    for (String format : formats) {
                        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), format);
                        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                        try {
                            toDate = sdf.parse(timelineToStr);
                            timeFormat = Formats.timeOnlyFormat.format(toDate);
                            break;
                        } catch (ParseException e) {
                            DebugLog.warning(e.getMessage());
                        }
                    }
                    // No pattern matched, so toDate remains null and the bean gets no end time.
                    if ("".equals(timeFormat)) {
                        DebugLog.warning("適したフォーマットが見つかりませんでした: " + timelineToStr);
                    }
                }

                bean.setTimelineTo(toDate);
            }
            bean.setAlarm(cursor.getInt(cursor.getColumnIndexOrThrow("alarm")));
            bean.setNotification(cursor.getInt(cursor.getColumnIndexOrThrow("notification")));

            // Coordinates come back as stored, including 0.0 for entries that never had a place.
            bean.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
            bean.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));

            bean.setPostCode(cursor.getString(cursor.getColumnIndexOrThrow("postcode")));
            bean.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
            bean.setTel(cursor.getString(cursor.getColumnIndexOrThrow("tel")));

            bean.setBudget(cursor.getInt(cursor.getColumnIndexOrThrow("budget")));
            bean.setUrlStr(cursor.getString(cursor.getColumnIndexOrThrow("url")));
            bean.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
            bean.setThumbnailPath(cursor.getString(cursor.getColumnIndexOrThrow("thumbnail")));

            // Parsed with the same stamp format as the trip's times; empty text leaves the update
            // time null.
            String utimeStr = cursor.getString(cursor.getColumnIndexOrThrow("updated_time"));
            if (!TextUtils.isEmpty(utimeStr))
                bean.setUpdate_time(Formats.fileStampFormat.parse(utimeStr));

            return bean;
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }
}
