/*
 * Binds the timeline detail layout. Four view IDs map to slots 1 to 4, mapBindings fills a
 * five-slot array with the CoordinatorLayout root at slot 0, and the private constructor passes
 * the app bar, toolbar and both FrameLayouts to TimelineDetailBaseBinding. setVariable accepts
 * BR.activity and hands it to an empty setActivity. With no binding expressions, each pass only
 * clears the dirty flags.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import info.valtelin.trip.planner.BR;
import info.valtelin.trip.planner.R;

public class TimelineDetailBinding extends TimelineDetailBaseBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final android.util.SparseIntArray sViewsWithIds;
	static {
		// Slots 1 and 2 use the same app bar and toolbar numbering as the timeline and home-tab
		// bindings.
		sViewsWithIds = new android.util.SparseIntArray();
		sViewsWithIds.put(R.id.app_bar, 1);
		sViewsWithIds.put(R.id.toolbar, 2);
		sViewsWithIds.put(R.id.adContainer, 3);
		sViewsWithIds.put(R.id.container, 4);
	}
	/**
	 * All bits set initially. The constructor's invalidateAll replaces them with 0x2.
	 */
	private long mDirtyFlags = -1L;
	@NonNull
	private final CoordinatorLayout coordinatorLayout;

	public TimelineDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// Five slots cover the root plus four IDs.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
	}

	private TimelineDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// adContainer is slot 3 and container is slot 4.
		super(bindingComponent, root, 0
			, (FrameLayout) bindings[3]
			, (AppBarLayout) bindings[1]
			, (FrameLayout) bindings[4]
			, (Toolbar) bindings[2]
			);
		// The root is held privately so its tag can be cleared before setRootTag runs.
		this.coordinatorLayout = (CoordinatorLayout) bindings[0];
		this.coordinatorLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// True only for BR.activity. Every other id returns false. A wrong type fails the cast.
		if (BR.activity == variableId) {
			setActivity((info.valtelin.trip.planner.activities.TimelineDetailActivity) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	protected void executeBindings() {
		// no expressions to bind; just clear the dirty flags
		synchronized(this) {
			// Clearing the flags is the entire pass, because no views depend on variables.
			mDirtyFlags = 0;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			return mDirtyFlags != 0;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// Raises one pending pass and requests the rebind that will run executeBindings.
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	/**
	 * Empty body: the activity is not stored and no rebind is requested.
	 */
	@Override
	public void setActivity(@Nullable info.valtelin.trip.planner.activities.TimelineDetailActivity activity) {
	}
}
