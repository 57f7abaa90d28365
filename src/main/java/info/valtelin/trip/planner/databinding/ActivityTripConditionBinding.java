/*
 * Exposes the trip-condition screen's ad container, content container and toolbar, and leaves
 * setActivity to the concrete class. ActivityTripConditionBindingImpl fills these fields by
 * position from its bindings array.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import info.valtelin.trip.planner.activities.TripConditionActivity;

public abstract class ActivityTripConditionBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final Toolbar toolbar;

    /**
     * adContainer and container are both FrameLayout. A caller that swaps them still compiles but
     * wires each field to the other view.
     */
    protected ActivityTripConditionBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            FrameLayout adContainer,
            AppBarLayout appBar,
            FrameLayout container,
            Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);

        this.adContainer = adContainer;
        this.container = container;
        this.toolbar = toolbar;
    }

    public abstract void setActivity(@Nullable TripConditionActivity activity);
}
