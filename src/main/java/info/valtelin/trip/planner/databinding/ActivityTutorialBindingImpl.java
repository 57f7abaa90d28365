/*
 * Binds the tutorial screen, where the only data-driven behaviour is the image view's click
 * listener, taken from the activity's getSignInClickListener. setActivity stores the activity,
 * sets bit 0x1 and requests a rebind, and invalidateAll sets 0x2 and requests one too.
 * executeBindings reads and clears the flags under the lock, then reapplies the listener whenever
 * either bit was set. The other views are only found and exposed.
 */
package info.valtelin.trip.planner.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import info.valtelin.trip.planner.BR;
import info.valtelin.trip.planner.R;

public class ActivityTutorialBindingImpl extends ActivityTutorialBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot 0 (the root RelativeLayout) and slot 1 (the image view) are missing here. The library
     * finds both by tag, since the image view is bound in executeBindings.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.layout_indicator_transformer, 2);
        viewsWithIds.put(R.id.view_indicator_1, 3);
        viewsWithIds.put(R.id.view_indicator_2, 4);
        viewsWithIds.put(R.id.view_pager, 5);
        viewsWithIds.put(R.id.tutorial_bottom_space, 6);
    }
    // bit 0x1: activity changed, bit 0x2: everything invalidated
    private long dirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public ActivityTutorialBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 7 covers slots 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private ActivityTutorialBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.Space) bindings[6]
            , (View) bindings[3]
            , (View) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[5]
            , (android.widget.ImageView) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The image view was found by its tag rather than by id, so that tag is cleared too.
        this.imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.activity == variableId) {
            setActivity((info.valtelin.trip.planner.activities.TutorialActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copies and clears the flags in one locked step. A setActivity that arrives during
            // binding then sets a bit for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        info.valtelin.trip.planner.activities.TutorialActivity activity = this.activity;
        View.OnClickListener activityGetSignInClickListener = null;
        // The mask 0x3 covers both the activity bit and the invalidate-all bit. Example: right
        // after construction the flags are 0x2, and 0x2 & 0x3 = 2, so the listener is applied. If
        // activity is still null, the listener stays null and the image view's click listener is
        // cleared.
        if ((dirtyFlags & 0x3L) != 0 && activity != null) {
            activityGetSignInClickListener = activity.getSignInClickListener();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.imageView.setOnClickListener(activityGetSignInClickListener);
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

    @Override
    public void setActivity(@Nullable info.valtelin.trip.planner.activities.TutorialActivity activity) {
        this.activity = activity;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of the activity property, then schedules the rebind.
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }
}
