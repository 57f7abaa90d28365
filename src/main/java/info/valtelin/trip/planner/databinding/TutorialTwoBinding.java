/*
 * Binds the second tutorial page to a TutorialPageFragment presenter whose sign-in click listener
 * drives the action button. setPresenter keeps the fragment in the base class field, sets dirty
 * bit 0 and schedules a rebind, while invalidateAll sets bit 1. On the rebind, executeBindings
 * snapshots and clears the flags, then sets the button's listener from the presenter if either bit
 * was set; a null presenter leaves the listener null.
 */
package info.valtelin.trip.planner.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import info.valtelin.trip.planner.BR;
import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.fragments.TutorialPageFragment;

public class TutorialTwoBinding extends TutorialBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1;
    private final RelativeLayout root;

    static {
        viewsWithIds.put(R.id.tutorial2_image, 2);
        viewsWithIds.put(R.id.tutorial2_title, 3);
        viewsWithIds.put(R.id.tutorial2_explain, 4);
    }

    public TutorialTwoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private TutorialTwoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The action button comes from slot 1, which mapBindings fills from the button's binding
        // tag since viewsWithIds lists only slots 2 to 4.
        super(bindingComponent, root, 0, (TextView) bindings[4], (ImageView) bindings[2], (Button) bindings[1], (TextView) bindings[3]);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        // The button's tag is cleared once mapping has placed the button in actionButton.
        this.actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((TutorialPageFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setPresenter(TutorialPageFragment presenter) {
        this.presenter = presenter;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Observers of this binding hear about the new presenter before the rebind runs.
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        View.OnClickListener presenterGetSignInClickListener = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The presenter is read after the lock is released; a setPresenter that races with this
        // sets bit 0 again and triggers another pass.
        TutorialPageFragment presenter = this.presenter;
        if ((dirtyFlags & 3) != 0 && presenter != null) {
            presenterGetSignInClickListener = presenter.getSignInClickListener();
        }
        // Example: setPresenter on a clean binding leaves the flags at 1, 1 & 3 is nonzero, and
        // the presenter's sign-in listener is attached; with no presenter the button gets null,
        // which removes any earlier listener.
        if ((dirtyFlags & 3) != 0) {
            this.actionButton.setOnClickListener(presenterGetSignInClickListener);
        }
    }
}
