/*
 * Callback through which the hosting activity hands a back press to its fragment.
 */
package info.valtelin.trip.planner.activities;

/**
 * このメソッドで戻るボタンを押したときTripConditionActivity側から
 * 呼び出すためのインターフェース
 */
public interface BackPressHandler {
    void handleBackPress();
}
