/*
 * Abstract binding for the dev activity layout that exposes its content FrameLayout and Toolbar as
 * final fields, set once in the constructor. Subclasses implement setActivity, the layout's only
 * variable setter.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import info.valtelin.trip.planner.activities.DevActivity;

public abstract class DevActivityBinding extends ViewDataBinding {
    public final FrameLayout container;
    public final Toolbar toolbar;

    protected DevActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, FrameLayout container, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.toolbar = toolbar;
    }

    public abstract void setActivity(DevActivity devActivity);
}
