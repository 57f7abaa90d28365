/*
 * Holds one timeline entry of a trip: its name, category, time span, place, contact details,
 * budget, link, memo and thumbnail. TripCursorMapper builds it from a timeline row, and
 * TripContentValues turns it back into column values. tripId ties the entry to the SaveTripBean
 * whose id matches. Only the time of day of the from/to values survives a save and reload, because
 * the mapper parses them with time-only patterns.
 */
package info.valtelin.trip.planner.contents;

import androidx.databinding.BaseObservable;

import java.io.Serializable;
import java.util.Date;

public class TimelineBean extends BaseObservable implements Serializable {

    /**
     * Read as a string from the _id column; TripContentValues does not write it back.
     */
    private String id;
    // タイムラインアイテム
    private String itemName;

    /**
     * 旅行日を起点とした日付オフセット値
     */
    private int tripDateOffset;

    /**
     * The id and the name are both stored, so the name is a persisted copy rather than a lookup.
     */
    private int categoryId;
    private String categoryName;

    /**
     * Must equal the id of the owning SaveTripBean; it is written to the trip_id column.
     */
    private String tripId;
    /**
     * A null value is saved as the text "--:--" and read back as null, so null means no time set.
     */
    private Date timelineFrom;
    private Date timelineTo;
    /**
     * Stored and read back as a raw int, with no range check here.
     */
    private int alarm;

    private int notification;

    /**
     * Together with longitude this defaults to 0.0 when never set, and that value is saved as-is.
     */
    private double latitude;
    private double longitude;

    private String postCode;
    private String address;
    private String tel;

    /**
     * A whole-number int, with no fractional amount.
     */
    private int budget;
    private String urlStr;
    private String memo;

    private String thumbnailPath;
    /**
     * When this is null at save time, the current time is written instead.
     */
    private Date update_time;

    public String getAddress() {
        return address;
    }

    public int getAlarm() {
        return alarm;
    }

    public int getBudget() {
        return budget;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMemo() {
        return memo;
    }

    public int getNotification() {
        return notification;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getTel() {
        return tel;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public Date getTimelineFrom() {
        return timelineFrom;
    }

    public Date getTimelineTo() {
        return timelineTo;
    }

    public int getTripDateOffset() {
        return tripDateOffset;
    }

    public String getTripId() {
        return tripId;
    }

    public Date getUpdate_time() {
        return update_time;
    }

    public String getUrlStr() {
        return urlStr;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public void setBudget(int budget) {
        this.budget = budget;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setNotification(int notification) {
        this.notification = notification;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setTimelineFrom(Date timelineFrom) {
        this.timelineFrom = timelineFrom;
    }

    public void setTimelineTo(Date timelineTo) {
        this.timelineTo = timelineTo;
    }

    public void setTripDateOffset(int tripDateOffset) {
        this.tripDateOffset = tripDateOffset;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setUpdate_time(Date update_time) {
        this.update_time = update_time;
    }

    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }

}
