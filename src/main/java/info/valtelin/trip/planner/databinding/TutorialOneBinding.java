/*
 * Binds the first tutorial page to a TutorialPageFragment that supplies the click listener for its
 * ok button. setViewModel stores the fragment, sets dirty bit 0 and schedules a rebind, while
 * invalidateAll sets bit 1 instead. executeBindings takes and clears the flags under the lock, and
 * if either bit was set it attaches the fragment's tutorial-next listener to okButton, or null
 * when no fragment is set.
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

public class TutorialOneBinding extends DialogTimelineBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1;
    private final RelativeLayout root;

    static {
        viewsWithIds.put(R.id.tutorial1_image, 2);
        viewsWithIds.put(R.id.tutorial1_title, 3);
        viewsWithIds.put(R.id.tutorial1_explain, 4);
    }

    public TutorialOneBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private TutorialOneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 has no entry in viewsWithIds, so mapBindings finds the button through its binding
        // tag; the other slots follow the ids above.
        super(bindingComponent, root, 0, (TextView) bindings[4], (ImageView) bindings[2], (Button) bindings[1], (TextView) bindings[3]);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.okButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((TutorialPageFragment) variable);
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
    public void setViewModel(TutorialPageFragment viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Tells this binding's own observers that the view model changed before the rebind is
        // queued.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        View.OnClickListener viewModelTutorialNextClickListener = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TutorialPageFragment viewModel = this.viewModel;
        // Mask 3 covers bit 0 and bit 1; e.g. after invalidateAll the flags are 2, 2 & 3 is 2, so
        // the listener is fetched again.
        if ((dirtyFlags & 3) != 0 && viewModel != null) {
            viewModelTutorialNextClickListener = viewModel.getTutorialNextClickListener();
        }
        if ((dirtyFlags & 3) != 0) {
            this.okButton.setOnClickListener(viewModelTutorialNextClickListener);
        }
    }
}
