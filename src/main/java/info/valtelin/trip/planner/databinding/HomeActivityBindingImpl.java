/*
 * Maps the home activity layout into seven slots, with the root CoordinatorLayout at 0 and the app
 * bar, toolbar, ad container, content container, fab and progress bar at 1 to 6, then passes them
 * to the base constructor. setVariable routes the activity variable to setActivity. The dirty
 * flags start with all bits set, become 0x2 after invalidateAll and become zero after
 * executeBindings.
 */
package info.valtelin.trip.planner.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import info.valtelin.trip.planner.BR;
import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.activities.HomeActivity;

public class HomeActivityBindingImpl extends HomeActivityBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.adContainer, 3);
        sViewsWithIds.put(R.id.container, 4);
        sViewsWithIds.put(R.id.fab, 5);
        sViewsWithIds.put(R.id.master_progress, 6);
    }

    private long mDirtyFlags = -1;
    private final CoordinatorLayout rootLayout;

    public HomeActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus the six ids in sViewsWithIds, whose highest index is 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private HomeActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor, not slot order: ad container 3, app bar 1,
        // container 4, fab 5, progress bar 6, toolbar 2. Swapping the two FrameLayout slots here
        // would still compile but hand the wrong view to adContainer or container.
        super(bindingComponent, root, 0, (FrameLayout) bindings[3], (AppBarLayout) bindings[1], (FrameLayout) bindings[4], (FloatingActionButton) bindings[5], (ProgressBar) bindings[6], (Toolbar) bindings[2]);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.activity is accepted; false tells a generic caller the id is unknown to this
        // layout.
        if (BR.activity == variableId) {
            setActivity((HomeActivity) variable);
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
            // Replaces the flags with one pending bit; the next executeBindings pass sets them
            // back to zero.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setActivity(HomeActivity homeActivity) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
