/*
 * Binds a toolbar page whose CoordinatorLayout root includes a footer layout with its own binding.
 * mapBindings builds the footer binding into slot 1 and finds the app bar, toolbar and container
 * by id, and the included binding is registered as contained so it runs under this one.
 * invalidateAll, hasPendingBindings and executeBindings each pass through to the footer, and a
 * change reported for local field 0 with BR._all sets dirty bit 0 and asks for a rebind.
 */
package info.valtelin.trip.planner.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import info.valtelin.trip.planner.BR;
import info.valtelin.trip.planner.R;

public class WebPageBinding extends ActivityToolbarBinding {
    /**
     * Five slots, matching the count passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray viewsWithIds;
    private final CoordinatorLayout coordinator;
    // bit 0: footer binding changed, bit 1: full invalidation
    private long dirtyFlags = -1;

    static {
        // The root at slot 0 holds one include of view_web_footer, whose binding goes to slot 1.
        includes.setIncludes(0, new String[]{"view_web_footer"}, new int[]{1}, new int[]{R.layout.view_web_footer});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.appBarLayout, 2);
        viewsWithIds.put(R.id.toolbar, 3);
        viewsWithIds.put(R.id.container, 4);
    }

    public WebPageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private WebPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: field 0 is the footer binding, handled in onFieldChange.
        super(bindingComponent, root, 1, (AppBarLayout) bindings[2], (FrameLayout) bindings[4], (ImageButtonRowBinding) bindings[1], (Toolbar) bindings[3]);
        setContainedBinding(this.includedLayout);
        this.coordinator = (CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no layout variables, so every id returns false.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        this.includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock: the footer keeps its own flags, so pending work there counts
        // even when this binding is clean.
        if (this.includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // Runs the footer's pending bindings as part of this pass.
        executeBindingsOn(this.includedLayout);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFooterChanged((ImageButtonRowBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only BR._all sets bit 0 and returns true, which asks for a rebind; any other id is
     * ignored.
     */
    private boolean onFooterChanged(ImageButtonRowBinding footer, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }
}
