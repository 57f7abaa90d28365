/*
 * Wires the ad consent layout to its view fields and runs the data binding dirty-flag cycle for
 * it. The public constructor has mapBindings collect the root and five id-tagged views into a
 * six-slot array, and the private one casts each slot to its field in the base class.
 * invalidateAll marks the binding dirty and schedules a rebind, and executeBindings only clears
 * the flags, so no view is changed from the view model.
 */
package info.valtelin.trip.planner.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import info.valtelin.trip.planner.BR;
import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.fragments.ConsentFragment;

public class AdConsentBinding extends AdConsentBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root, so the ids start at
     * 1.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1;

    static {
        viewsWithIds.put(R.id.adExplainTextView, 1);
        viewsWithIds.put(R.id.adlistRecyclerView, 2);
        viewsWithIds.put(R.id.adConsentTextView, 3);
        viewsWithIds.put(R.id.notAcceptPersonalizedAd, 4);
        viewsWithIds.put(R.id.acceptPersonalizedAd, 5);
    }

    public AdConsentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private AdConsentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the ids above, e.g. acceptPersonalizedAd is slot 5 and becomes
        // acceptButton.
        super(bindingComponent, root, 0, (Button) bindings[5], (TextView) bindings[3], (TextView) bindings[1], (RecyclerView) bindings[2], (Button) bindings[4], (LinearLayout) bindings[0]);
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ConsentFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 marks a full rebind, and executeBindings resets it to 0.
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
    public void setViewModel(ConsentFragment viewModel) {
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
