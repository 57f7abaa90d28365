/*
 * Maps the dev activity layout into four slots, with the root CoordinatorLayout at 0 and the app
 * bar, toolbar and container at 1 to 3, and hands them to the base constructor in its parameter
 * order. setVariable routes the activity variable by its BR id. Dirty flags start with all bits
 * set and are reset to 0x2 by invalidateAll. executeBindings only clears them, so
 * hasPendingBindings turns false after the first executed pass.
 */
package info.valtelin.trip.planner.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import info.valtelin.trip.planner.BR;
import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.activities.DevActivity;

public class DevActivityBindingImpl extends DevActivityBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.container, 3);
    }

    private long mDirtyFlags = -1;
    private final CoordinatorLayout rootLayout;

    public DevActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 4 must exceed the largest slot index in sViewsWithIds, here 3, or mapBindings
        // has no room for the container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DevActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed out of index order to match the base constructor: app bar 1, container
        // 3, toolbar 2.
        super(bindingComponent, root, 0, (AppBarLayout) bindings[1], (FrameLayout) bindings[3], (Toolbar) bindings[2]);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns true only for BR.activity; any other id returns false, so the caller learns the
        // variable is not part of this layout.
        if (BR.activity == variableId) {
            setActivity((DevActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                mDirtyFlags = 0;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Called from the constructor; setting 0x2 and requesting a rebind makes a later frame
            // run executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setActivity(DevActivity devActivity) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
