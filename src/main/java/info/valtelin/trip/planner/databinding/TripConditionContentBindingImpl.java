/*
 * Finds the views of the timeline item display layout and passes them to
 * TripConditionContentBinding. The root NestedScrollView is slot 0 and serves as both the root and
 * scrollView, and eighteen mapped ids fill slots 1 to 18. The dirty-flag cycle runs without
 * writing to any view, and setViewModel keeps nothing.
 */
package info.valtelin.trip.planner.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import info.valtelin.trip.planner.BR;
import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.fragments.TimelineDetailFragment;

public class TripConditionContentBindingImpl extends TripConditionContentBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Several ids here, such as edit_timeline_address and spinner_timeline_category_name, belong
     * to views this class casts to AppCompatTextView. The views with those ids in the layout must
     * therefore be that type, or construction throws ClassCastException.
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
        viewsWithIds.put(R.id.layout_detail, 8);
        viewsWithIds.put(R.id.icon_timeline_address, 9);
        viewsWithIds.put(R.id.edit_timeline_address, 10);
        viewsWithIds.put(R.id.icon_timeline_tel, 11);
        viewsWithIds.put(R.id.edit_timeline_tel, 12);
        viewsWithIds.put(R.id.edit_timeline_budget, 13);
        viewsWithIds.put(R.id.icon_timeline_url, 14);
        viewsWithIds.put(R.id.edit_timeline_url, 15);
        viewsWithIds.put(R.id.edit_timeline_memo, 16);
        viewsWithIds.put(R.id.timeline_thumbnail, 17);
        viewsWithIds.put(R.id.button_timeline_ok, 18);
    }
    /**
     * Starts with all bits set, narrowed to 0x2 by invalidateAll and to 0 by executeBindings.
     */
    private long dirtyFlags = -1L;

    public TripConditionContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 19 covers the root scroll view plus the 18 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includes, viewsWithIds));
    }
    private TripConditionContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow TripConditionContentBinding's parameter order, not slot order. First
        // come the OK button (18), the checkboxes (4 and 5) and the text views. Then the icons (9,
        // 11, 14), the detail layout (8), the root scroll view (0), the category view (6), the
        // time and date texts (2, 3, 1) and the thumbnail (17).
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[18]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[4]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[17]
            );
        // The scroll view is the root, so clearing its mapping tag here does the root's cleanup.
        this.scrollView.setTag(null);
        setRootTag(root);
        // Sets 0x2 and requests a rebind, so the binding stays pending until executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            // Passes null through. A value of any class other than TimelineDetailFragment throws
            // ClassCastException here.
            setViewModel((TimelineDetailFragment) variable);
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
        // No observable fields are registered (count 0 in the constructor), so no field change
        // ever needs a rebind.
        return false;
    }

    /**
     * Stores nothing and requests no rebind.
     */
    @Override
    public void setViewModel(@Nullable TimelineDetailFragment viewModel) {

    }
}
