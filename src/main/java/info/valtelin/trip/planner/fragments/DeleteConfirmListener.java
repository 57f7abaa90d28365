/*
 * Carries out a confirmed trip deletion. It updates the saved-trip list shown by TripAdapter,
 * deletes the trip row and every timeline row with that trip's id through the content resolver,
 * and logs an analytics event. Everything it needs comes through the DeleteClickListener that
 * created it.
 */
package info.valtelin.trip.planner.fragments;

import android.content.DialogInterface;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import info.valtelin.trip.planner.data.TimelineContract;
import info.valtelin.trip.planner.data.TripContract;
import info.valtelin.trip.planner.share.AnalyticsTracker;

class DeleteConfirmListener implements DialogInterface.OnClickListener{
    final DeleteClickListener clickListener;

    DeleteConfirmListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The button index is not checked, because this listener is only set as the positive button.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position is read from the holder at click time, so it reflects moves since binding;
        // the trip is then removed from the list by object equality, not by that position.
        clickListener.adapter.notifyItemRemoved(clickListener.holder.getAdapterPosition());
        clickListener.adapter.trips.remove(clickListener.holder.trip);
        // Trip rows are matched on _id and timeline rows on trip_id, both with the same id string.
        clickListener.adapter.context.getContentResolver().delete(
                TripContract.contentUri, "_id = ?",
                new String[]{clickListener.holder.trip.getId()});
        // 旅程に属するタイムラインを削除する
        clickListener.adapter.context.getContentResolver().delete(
                TimelineContract.contentUri, "trip_id = ?",
                new String[]{clickListener.holder.trip.getId()});
        // 解析
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "DeleteItinerary");
        AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }
}
