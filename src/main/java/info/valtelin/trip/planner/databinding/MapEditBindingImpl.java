/*
 * Maps the map editing layout into six slots, with the root LinearLayout at 0 and the address
 * field, search button, map view, cancel button and save button at 1 to 5, and passes them to the
 * base constructor. No variables are bound, so setVariable refuses every id. executeBindings only
 * resets the dirty flags set by invalidateAll.
 */
package info.valtelin.trip.planner.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;
import com.google.android.material.textfield.TextInputEditText;

import info.valtelin.trip.planner.R;

public class MapEditBindingImpl extends MapEditBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.map_dialog_edit_text_address, 1);
        sViewsWithIds.put(R.id.map_dialog_button_address_search, 2);
        sViewsWithIds.put(R.id.edit_mapview, 3);
        sViewsWithIds.put(R.id.edit_map_cancel, 4);
        sViewsWithIds.put(R.id.edit_map_save, 5);
    }

    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;

    public MapEditBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots cover the root and the five mapped ids, the highest at index 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MapEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order matches the base constructor: cancel 4, save 5, map view 3, search button 2,
        // address field 1. The two buttons share a type, so swapping 4 and 5 would compile.
        super(bindingComponent, root, 0, (AppCompatButton) bindings[4], (AppCompatButton) bindings[5], (MapView) bindings[3], (AppCompatButton) bindings[2], (TextInputEditText) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This binding has no variable setters, so any id is refused.
        return false;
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
            // Called at construction, so hasPendingBindings is true until the first
            // executeBindings pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
