/*
 * Holds one saved trip in memory. TripCursorMapper fills it from a database row, and
 * TripContentValues turns it back into column values. ShareBean4Bundle carries it, together with
 * its timeline items, through Java serialization. It extends the data-binding BaseObservable so
 * layouts can bind to its getters.
 */
package info.valtelin.trip.planner.contents;

import androidx.databinding.BaseObservable;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * fields changes it, and previously serialized copies then fail to deserialize.
 */
public class SaveTripBean extends BaseObservable implements Serializable {

    /**
     * 旅ID
     */
    private String id;
    // 旅
    private String tripName;

    // 旅メモ
    private String tripNote;

    /**
     * Stored as a raw int in the selected_trip_activity column and read back unchanged.
     */
    private int selectedTripActivity;

    /**
     * When this is null at save time, TripContentValues writes the current time instead, so a
     * saved row gets a timestamp.
     */
    private Date update_time;
    private Date termFrom;
    /**
     * The term_to column written from this field is the sort key of the saved-trip list,
     * descending on its stored text.
     */
    private Date termTo;
    private String tripThumbnailPath;

    public String getId() {
        return id;
    }

    public int getSelectedTripActivity() {
        return selectedTripActivity;
    }

    public Date getTermFrom() {
        return termFrom;
    }

    public Date getTermTo() {
        return termTo;
    }

    public String getTripName() {
        return tripName;
    }

    public String getTripNote() {
        return tripNote;
    }

    public String getTripThumbnailPath() {
        return tripThumbnailPath;
    }

    public Date getUpdate_time() {
        return update_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelectedTripActivity(int selectedTripActivity) {
        this.selectedTripActivity = selectedTripActivity;
    }

    public void setTermFrom(Date termFrom) {
        this.termFrom = termFrom;
    }

    public void setTermTo(Date termTo) {
        this.termTo = termTo;
    }

    public void setTripName(String tripName) {
        this.tripName = tripName;
    }

    public void setTripNote(String tripNote) {
        this.tripNote = tripNote;
    }

    public void setTripThumbnailPath(String tripThumbnailPath) {
        this.tripThumbnailPath = tripThumbnailPath;
    }

    public void setUpdate_time(Date update_time) {
        this.update_time = update_time;
    }

}
