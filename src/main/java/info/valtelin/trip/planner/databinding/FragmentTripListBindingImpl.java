/*
 * Finds the trip list screen's views and passes them to FragmentTripListBinding. The root
 * LinearLayout comes from slot 0 and the three mapped ids from slots 1 to 3. Binding state is only
 * the dirty-flag cycle: nothing is written to views, and setViewModel keeps no value.
 */
package info.valtelin.trip.planner.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import info.valtelin.trip.planner.BR;
import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.fragments.SavedTripListFragment;

public class FragmentTripListBindingImpl extends FragmentTripListBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot order differs from the constructor's parameter order. Slot 3 (trip_no_data) is passed
     * second and slot 2 (the RecyclerView) third.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.adContainer, 1);
        viewsWithIds.put(R.id.trip_recycler_view, 2);
        viewsWithIds.put(R.id.trip_no_data, 3);
    }
    /**
     * Starts with all bits set; invalidateAll narrows this to 0x2 and executeBindings to 0.
     */
    private long dirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public FragmentTripListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 4 covers the root plus the three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private FragmentTripListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is accepted. Any other id returns false, which tells the caller the
        // variable does not belong to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((SavedTripListFragment) variable);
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
     * Keeps no reference and marks nothing dirty.
     */
    @Override
    public void setViewModel(@Nullable SavedTripListFragment viewModel) {

    }
}
