/*
 * Serializable, data-binding observable holder for a place count, a day count and a title, exposed
 * through getters only.
 */
package info.valtelin.trip.planner.contents;

import androidx.databinding.BaseObservable;

import java.io.Serializable;

/**
 * トリップ統計情報を格納する。
 */
public class TripStatistic extends BaseObservable implements Serializable {
    // 場所の数
    private int placeCount;
    // 日数
    private int dayCount;
    // タイトル
    private String title;

    public int getPlaceCount() {
        return placeCount;
    }

    public int getDayCount() {
        return dayCount;
    }

    public String getTitle() {
        return title;
    }

}
