/*
 * Serializable envelope for a single TimelineBean plus a version number; it is the one-item
 * counterpart of ShareBean4Bundle.
 */
package info.valtelin.trip.planner.contents;

import java.io.Serializable;

public class ShareBean4Item implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Set by the caller; nothing here checks or compares it.
     */
    private int version;
    private TimelineBean timelineBean;

    public TimelineBean getTimelineBean() {
        return timelineBean;
    }

    public int getVersion() {
        return version;
    }

    public void setTimelineBean(TimelineBean timelineBean) {
        this.timelineBean = timelineBean;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
