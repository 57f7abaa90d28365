/*
 * Exposes the saved-trip list fragment's ad container, no-data text and trip RecyclerView, and
 * leaves setViewModel to the concrete class.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import info.valtelin.trip.planner.fragments.SavedTripListFragment;

public abstract class FragmentTripListBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final TextView noDataText;

    @NonNull
    public final RecyclerView tripList;

    /**
     * The parameters tripNoData and tripRecyclerView are stored as noDataText and tripList.
     * Callers must pass the views in exactly this order.
     */
    protected FragmentTripListBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            FrameLayout adContainer,
            TextView tripNoData,
            RecyclerView tripRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);

        this.adContainer = adContainer;
        this.noDataText = tripNoData;
        this.tripList = tripRecyclerView;
    }

    public abstract void setViewModel(@Nullable SavedTripListFragment viewModel);
}
