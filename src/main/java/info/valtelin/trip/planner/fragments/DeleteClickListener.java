/*
 * Asks the user to confirm deleting the trip shown in one row of the saved-trip list, and logs
 * that the prompt was shown. The OK button hands this listener to DeleteConfirmListener, which
 * reads its adapter and holder to do the removal; Cancel only closes the dialog.
 */
package info.valtelin.trip.planner.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.share.AnalyticsTracker;

class DeleteClickListener implements View.OnClickListener {
    /**
     * Package-visible so DeleteConfirmListener can read the row's trip and adapter position after
     * the user confirms.
     */
    final TripAdapter.TripViewHolder holder;
    final TripAdapter adapter;

    DeleteClickListener(TripAdapter adapter, TripAdapter.TripViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(adapter.context)
                .setMessage(String.format(adapter.context.getString(R.string.dialogtext_delete_tripbean), holder.trip
                        .getTripName()))
                .setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();

        // 解析
        Bundle params = new Bundle();
        // Logged when the dialog opens, before the user answers, so this event counts prompts
        // rather than deletions.
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "DeleteItineraryConfirmation");
        AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }
}
