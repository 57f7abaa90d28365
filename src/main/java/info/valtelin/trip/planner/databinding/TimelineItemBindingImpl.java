/*
 * Maps a timeline list item into fourteen slots, with the card root at 0 and thirteen id-mapped
 * views at 1 to 13, and passes them to the base constructor. There is no variable setter, so
 * setVariable refuses every id and executeBindings only clears the dirty flags. One observable
 * slot is reserved. Events in slot 0 arrive through onFieldChange and mark the binding dirty only
 * for a whole-bean change.
 */
package info.valtelin.trip.planner.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import info.valtelin.trip.planner.BR;
import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.contents.TimelineBean;

public class TimelineItemBindingImpl extends TimelineItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.background, 1);
        sViewsWithIds.put(R.id.timeline_from, 2);
        sViewsWithIds.put(R.id.timeline_icon, 3);
        sViewsWithIds.put(R.id.timeline_to, 4);
        sViewsWithIds.put(R.id.timeline_image, 5);
        sViewsWithIds.put(R.id.timelineName, 6);
        sViewsWithIds.put(R.id.dleteMenu, 7);
        sViewsWithIds.put(R.id.timelineMemo, 8);
        sViewsWithIds.put(R.id.timeline_thumbnail, 9);
        sViewsWithIds.put(R.id.mapMenu, 10);
        sViewsWithIds.put(R.id.shareMenu, 11);
        sViewsWithIds.put(R.id.copyMenu, 12);
        sViewsWithIds.put(R.id.editMenu, 13);
    }

    private long mDirtyFlags = -1;

    public TimelineItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots: index 0 for the card root plus the thirteen mapped ids, the highest
        // being 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private TimelineItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order; for example the copy menu
        // is slot 12, dleteMenu is 7 and the edit menu is 13. The 1 is the count of observable
        // local fields.
        super(bindingComponent, root, 1, (FrameLayout) bindings[1], (CardView) bindings[0], (ImageView) bindings[12], (ImageView) bindings[7], (ImageView) bindings[13], (ImageView) bindings[10], (ImageView) bindings[11], (TextView) bindings[2], (ImageView) bindings[3], (ImageView) bindings[5], (TextView) bindings[8], (TextView) bindings[6], (ImageView) bindings[9], (TextView) bindings[4]);
        // Only the root card needs its binding tag cleared here; the other views are found through
        // sViewsWithIds.
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false, so a generic caller sees that no variable id belongs to this layout.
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
            // 0x2 keeps hasPendingBindings true until the next executeBindings pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any slot index other than 0 falls through to false, so only slot 0 can request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeBean((TimelineBean) object, fieldId);
        }
        return false;
    }

    // Only a change of the whole bean marks the binding dirty.
    private boolean onChangeBean(TimelineBean bean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
