/*
 * Finds the views of a screen built on a CoordinatorLayout and hands them to
 * TimelineDetailCollapsingBaseBinding. Those views are an app bar, a collapsing toolbar, a header
 * image, a toolbar, an ad container, a content container and a floating action button. The
 * dirty-flag cycle still runs: invalidateAll marks the binding dirty, requestRebind schedules a
 * pass, and executeBindings clears the flags. executeBindings writes nothing to any view, and
 * setActivity keeps nothing.
 */
package info.valtelin.trip.planner.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import info.valtelin.trip.planner.BR;
import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.activities.TimelineDetailActivity;

public class ActivityTimelineDetailBindingImpl extends TimelineDetailCollapsingBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array, and each slot must equal the index cast
     * in the private constructor. Slot 0 is missing because the library finds the root
     * CoordinatorLayout by the tag on the root.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.app_bar, 1);
        viewsWithIds.put(R.id.toolbar_layout, 2);
        viewsWithIds.put(R.id.toolbar_image, 3);
        viewsWithIds.put(R.id.toolbar, 4);
        viewsWithIds.put(R.id.adContainer, 5);
        viewsWithIds.put(R.id.container, 6);
        viewsWithIds.put(R.id.fab, 7);
    }
    /**
     * -1L sets every bit, so hasPendingBindings is true from creation. The constructor's
     * invalidateAll then replaces this with 0x2, which still counts as pending until
     * executeBindings sets it to 0.
     */
    private long dirtyFlags = -1L;
    // views
    @NonNull
    private final CoordinatorLayout coordinatorLayout;

    public ActivityTimelineDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 8 covers slots 0 to 7: one for the root and one for each of the seven mapped
        // ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    private ActivityTimelineDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[5]
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
            );
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        // Clears the tag the layout put on the root for mapping, so the view's tag is free again.
        this.coordinatorLayout.setTag(null);
        // Registers this binding on the root view so the binding can be looked up from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.activity == variableId) {
            // Passes null through. A value of any class other than TimelineDetailActivity throws
            // ClassCastException here.
            setActivity((TimelineDetailActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Keeps no reference and sets no dirty bit, so setting the activity never leads to a rebind.
     */
    @Override
    public void setActivity(@Nullable TimelineDetailActivity activity) {

    }
}
