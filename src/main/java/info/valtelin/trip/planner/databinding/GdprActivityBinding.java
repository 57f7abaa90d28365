/*
 * Abstract binding for the GDPR activity layout that exposes one content FrameLayout as a final
 * field. Subclasses implement setActivity to accept the layout's activity variable.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import info.valtelin.trip.planner.activities.GDPRActivity;

public abstract class GdprActivityBinding extends ViewDataBinding {
    public final FrameLayout container;

    protected GdprActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }

    public abstract void setActivity(GDPRActivity activity);
}
