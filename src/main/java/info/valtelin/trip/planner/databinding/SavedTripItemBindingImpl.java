/*
 * Binds a SaveTripBean to a saved-trip card, writing its trip name and note into two TextViews.
 * The bean is observed through registration slot 0, so property change events reach
 * onChangeTripBean, which sets dirty bits. setTripBean and invalidateAll also set bits and request
 * a rebind. executeBindings snapshots and clears the bits under the lock, reads only the bean
 * fields whose bits are set and updates only the matching views. Bit 0x8 stands for a full
 * invalidation and forces both texts to refresh.
 */
package info.valtelin.trip.planner.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import info.valtelin.trip.planner.BR;
import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.contents.SaveTripBean;

public class SavedTripItemBindingImpl extends SavedTripItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cardLayout, 3);
        sViewsWithIds.put(R.id.trip_thumbnail, 4);
        sViewsWithIds.put(R.id.textView_from, 5);
        sViewsWithIds.put(R.id.textView_to, 6);
        sViewsWithIds.put(R.id.deleteMenu, 7);
        sViewsWithIds.put(R.id.shareMenu, 8);
        sViewsWithIds.put(R.id.copyMenu, 9);
        sViewsWithIds.put(R.id.editMenu, 10);
    }

    private long mDirtyFlags = -1;

    public SavedTripItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eleven slots: the card at 0, the name and note text views at 1 and 2, and the eight
        // mapped ids at 3 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private SavedTripItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 and 2 are not in sViewsWithIds; mapBindings fills them from the layout's binding
        // tags. The 1 passed as the local field count reserves the single observable slot that
        // setTripBean registers.
        super(bindingComponent, root, 1, (LinearLayout) bindings[3], (CardView) bindings[0], (ImageView) bindings[9], (ImageView) bindings[7], (ImageView) bindings[10], (ImageView) bindings[8], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[1], (TextView) bindings[2], (ImageView) bindings[4]);
        // The card root and both bound text views carry binding tags; clearing them leaves no
        // stray tag on those views.
        this.cardView.setTag(null);
        this.tripNameText.setTag(null);
        this.tripNoteText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.tripBean == variableId) {
            setTripBean((SaveTripBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTripBean(SaveTripBean tripBean) {
        // Registers a property listener on the new bean in slot 0 and drops the one on the
        // previous bean; passing null only drops the registration.
        updateRegistration(0, tripBean);
        this.mTripBean = tripBean;
        synchronized(this) {
            // Bit 0x1 refreshes both texts, since both masks 0xb and 0xd include it.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of tripBean before scheduling the rebind.
        notifyPropertyChanged(BR.tripBean);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step, so changes that arrive during this pass
        // set fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SaveTripBean tripBean = mTripBean;
        String tripBeanTripName = null;
        String tripBeanTripNote = null;

        // 0xf is the union of all four bits: bean 0x1, name 0x2, note 0x4 and full invalidation
        // 0x8.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xb is 0x8|0x2|0x1. Example: a tripName event sets 0x2; 0x2 & 0xb is non-zero, so
            // the name is read, but 0x2 & 0xd is 0, so the note is skipped.
            if ((dirtyFlags & 0xbL) != 0) {
                // With a null bean the strings stay null and the views are given null text.
                if (tripBean != null) {
                    // read tripBean.tripName
                    tripBeanTripName = tripBean.getTripName();
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (tripBean != null) {
                    // read tripBean.tripNote
                    tripBeanTripNote = tripBean.getTripNote();
                }
            }
        }
        // Views are written outside the lock, using only the local snapshot of the flags.
        if ((dirtyFlags & 0xbL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tripNameText, tripBeanTripName);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tripNoteText, tripBeanTripNote);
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
            // Replaces all bits with 0x8 instead of OR-ing; 0x8 & 0xb and 0x8 & 0xd are both
            // non-zero, so both texts refresh.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registration, made in setTripBean; any other slot returns false,
        // which means no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeTripBean((SaveTripBean) object, fieldId);
        }
        return false;
    }

    // Flag 0x1: whole bean, 0x2: trip name, 0x4: trip note.
    private boolean onChangeTripBean(SaveTripBean tripBean, int fieldId) {
        // A true return makes the base class schedule a rebind. Ids other than the whole bean,
        // tripName or tripNote return false and leave the views as they are.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.tripName) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.tripNote) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
}
