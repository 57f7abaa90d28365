/*
 * Binds the web content layout, a FrameLayout root holding a NestedWebView and a ProgressBar,
 * which mapBindings places in slots 1 and 2 by id for the base class fields. A WebFragment can be
 * passed under BR.handler, but setHandler keeps nothing and executeBindings only clears the dirty
 * flags, so the views are not updated from it.
 */
package info.valtelin.trip.planner.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import info.valtelin.trip.planner.BR;
import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.web.NestedWebView;
import info.valtelin.trip.planner.web.WebFragment;

public class WebContentBinding extends WebContentBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1;
    private final FrameLayout root;

    static {
        viewsWithIds.put(R.id.contents_web, 1);
        viewsWithIds.put(R.id.progressBar, 2);
    }

    public WebContentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private WebContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root; contents_web maps to slot 1 and progressBar to slot 2.
        super(bindingComponent, root, 0, (NestedWebView) bindings[1], (ProgressBar) bindings[2]);
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // BR.handler is the only accepted id; returning true tells the caller it was handled.
        if (BR.handler == variableId) {
            setHandler((WebFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 stands for a full rebind; hasPendingBindings stays true until executeBindings
            // zeroes it.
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
        // No observable fields are tracked, since the count passed up is 0, so a change never
        // requests a rebind.
        return false;
    }

    @Override
    public void setHandler(WebFragment handler) {
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
