/*
 * Abstract binding for the home activity layout, exposing the ad container, content container,
 * floating action button and toolbar as final fields set in the constructor. The constructor also
 * takes the app bar and a progress bar. Subclasses implement setActivity for the activity
 * variable.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import info.valtelin.trip.planner.activities.HomeActivity;

public abstract class HomeActivityBinding extends ViewDataBinding {
    public final FrameLayout adContainer;
    public final FrameLayout container;
    public final FloatingActionButton fab;
    public final Toolbar toolbar;

    /**
     * Parameters follow a fixed order that the subclass call must match view by view, since two of
     * them share the FrameLayout type.
     */
    protected HomeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout adContainer, AppBarLayout appBar, FrameLayout container, FloatingActionButton fab, ProgressBar masterProgress, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adContainer = adContainer;
        this.container = container;
        this.fab = fab;
        this.toolbar = toolbar;
    }

    public abstract void setActivity(HomeActivity homeActivity);
}
