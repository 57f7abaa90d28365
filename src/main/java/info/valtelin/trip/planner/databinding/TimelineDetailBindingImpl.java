/*
 * Finds every view of the timeline item edit form and passes them to TimelineDetailBinding2. The
 * root is the NestedScrollView itself, so slot 0 serves as both the root and scrollView, and this
 * class has no separate root field. The dirty-flag cycle (invalidateAll, requestRebind,
 * executeBindings) runs without touching views, and setViewModel keeps nothing.
 */
package info.valtelin.trip.planner.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import info.valtelin.trip.planner.BR;
import info.valtelin.trip.planner.R;

public class TimelineDetailBindingImpl extends TimelineDetailBinding2  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Nineteen ids map to slots 1 to 19, and each slot must equal the index cast for the matching
     * constructor argument. For example, button_timeline_save is slot 19 and is passed third, as
     * saveButton.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.text_timeline_yyyymmdd, 1);
        viewsWithIds.put(R.id.text_timeline_hhmm_from, 2);
        viewsWithIds.put(R.id.text_timeline_hhmm_to, 3);
        viewsWithIds.put(R.id.check_timeline_alarm, 4);
        viewsWithIds.put(R.id.check_timeline_notification, 5);
        viewsWithIds.put(R.id.spinner_timeline_category_name, 6);
        viewsWithIds.put(R.id.edit_timeline_item_name, 7);
        viewsWithIds.put(R.id.button_timeline_detail, 8);
        viewsWithIds.put(R.id.button_timeline_map, 9);
        viewsWithIds.put(R.id.layout_detail, 10);
        viewsWithIds.put(R.id.edit_timeline_address, 11);
        viewsWithIds.put(R.id.edit_timeline_tel, 12);
        viewsWithIds.put(R.id.edit_timeline_url, 13);
        viewsWithIds.put(R.id.edit_timeline_budget, 14);
        viewsWithIds.put(R.id.edit_timeline_memo, 15);
        viewsWithIds.put(R.id.timeline_thumbnail, 16);
        viewsWithIds.put(R.id.timeline_thumbnail_close, 17);
        viewsWithIds.put(R.id.timeline_thumbnail_camera, 18);
        viewsWithIds.put(R.id.button_timeline_save, 19);
    }
    /**
     * All bits stay set until the constructor's invalidateAll sets 0x2.
     */
    private long dirtyFlags = -1L;

    public TimelineDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 20 covers slot 0 for the root scroll view plus the 19 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, includes, viewsWithIds));
    }
    private TimelineDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow TimelineDetailBinding2's parameter order, not slot order. The toggle
        // (slot 8) comes first, then the map and save buttons (9 and 19), then the checkboxes (4
        // and 5), and so on.
        super(bindingComponent, root, 0
            , (android.widget.ToggleButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[19]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[4]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (android.widget.EditText) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[17]
            );
        // scrollView is the root at slot 0, so clearing its mapping tag here does the root's
        // cleanup.
        this.scrollView.setTag(null);
        setRootTag(root);
        // Sets 0x2 and requests a rebind, so the binding stays pending until executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((info.valtelin.trip.planner.fragments.TimelineEditFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Only clears the flags; no view is written.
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
     * Ignores the view model: nothing is stored and no rebind is requested, yet setVariable still
     * returns true for BR.viewModel.
     */
    @Override
    public void setViewModel(@Nullable info.valtelin.trip.planner.fragments.TimelineEditFragment viewModel) {

    }
}
