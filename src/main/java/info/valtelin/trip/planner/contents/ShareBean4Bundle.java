/*
 * Serializable envelope that pairs one SaveTripBean with its list of TimelineBean items and a
 * version number, so a whole trip travels as a single object.
 */
package info.valtelin.trip.planner.contents;

import java.io.Serializable;
import java.util.List;

public class ShareBean4Bundle implements Serializable {

    /**
     * Fixed at 1 so the serialized form stays compatible while the fields are unchanged; the
     * nested beans declare none and get computed ones.
     */
    private static final long serialVersionUID = 1L;

    private int version;
    private SaveTripBean saveTripBean;
    private List<TimelineBean> timelineBeanList;

    public SaveTripBean getSaveTripBean() {
        return saveTripBean;
    }

    public List<TimelineBean> getTimelineBeanList() {
        return timelineBeanList;
    }

    public int getVersion() {
        return version;
    }

    public void setSaveTripBean(SaveTripBean saveTripBean) {
        this.saveTripBean = saveTripBean;
    }

    public void setTimelineBeanList(List<TimelineBean> timelineBeanList) {
        this.timelineBeanList = timelineBeanList;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
