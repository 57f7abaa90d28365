/*
 * Holds three views for a toolbar screen: the ad container, the binding of an included
 * image-button row, and the toolbar. A subclass sets them once through the constructor after it
 * has found them in the inflated view tree.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityToolbarBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final ImageButtonRowBinding includedLayout;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Subclasses pass views by position, so reordering parameters of the same type would compile
     * but store the wrong view in a field.
     */
    protected ActivityToolbarBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            AppBarLayout appBar,
            FrameLayout adContainer,
            ImageButtonRowBinding includedLayout,
            Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);

        this.adContainer = adContainer;
        this.includedLayout = includedLayout;
        this.toolbar = toolbar;
    }
}
