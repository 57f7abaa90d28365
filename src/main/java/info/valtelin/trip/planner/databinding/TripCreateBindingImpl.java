/*
 * Maps the trip creation form into seven slots, with the scroll view root at 0 and the name field,
 * from date, to date, notes field, create button and progress frame at 1 to 6, then passes them to
 * the base constructor. setVariable routes the handler variable to setHandler by BR id. The dirty
 * flags go from all bits set to 0x2 in invalidateAll and to zero in executeBindings.
 */
package info.valtelin.trip.planner.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import info.valtelin.trip.planner.BR;
import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.fragments.ConditionFragment;

public class TripCreateBindingImpl extends TripCreateBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.text_trip_name, 1);
        sViewsWithIds.put(R.id.text_from_yyyymmdd, 2);
        sViewsWithIds.put(R.id.text_to_yyyymmdd, 3);
        sViewsWithIds.put(R.id.text_trip_notes, 4);
        sViewsWithIds.put(R.id.button_create, 5);
        sViewsWithIds.put(R.id.create_progress, 6);
    }

    private long mDirtyFlags = -1;

    public TripCreateBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus six mapped ids, the highest at index 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private TripCreateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order matches the base constructor: create button 5, progress 6, scroll view 0, from 2,
        // to 3, name 1, notes 4. Both date texts are TextViews, so swapping 2 and 3 would compile
        // and put the dates in the wrong fields.
        super(bindingComponent, root, 0, (AppCompatButton) bindings[5], (FrameLayout) bindings[6], (NestedScrollView) bindings[0], (TextView) bindings[2], (TextView) bindings[3], (TextInputEditText) bindings[1], (TextInputEditText) bindings[4]);
        // The root is reached through the scrollView field here; its binding tag is cleared before
        // setRootTag attaches this binding.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.handler is accepted, and the value is cast to ConditionFragment; any other id
        // returns false.
        if (BR.handler == variableId) {
            setHandler((ConditionFragment) variable);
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
            // Sets a single pending bit and schedules the rebind that later zeroes it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setHandler(ConditionFragment conditionFragment) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
