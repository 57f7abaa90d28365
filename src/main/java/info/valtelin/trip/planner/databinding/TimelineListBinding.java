/*
 * Binds the timeline list layout. Three view IDs map to slots 1 to 3, mapBindings fills a
 * four-slot array with the LinearLayout root at slot 0, and the constructor passes slots 1 to 3 to
 * TimelineListBaseBinding. setVariable routes BR.presenter to an empty setPresenter, and
 * executeBindings only clears the flags raised by invalidateAll.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import info.valtelin.trip.planner.BR;
import info.valtelin.trip.planner.R;

public class TimelineListBinding extends TimelineListBaseBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final android.util.SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new android.util.SparseIntArray();
		// Each number is the bindings-array index the constructor reads. Slot 0 is the root.
		sViewsWithIds.put(R.id.adContainer, 1);
		sViewsWithIds.put(R.id.timeline_no_data, 2);
		sViewsWithIds.put(R.id.timelineRecyclerView, 3);
	}
	/**
	 * Every bit set until the constructor's invalidateAll resets it to 0x2.
	 */
	private long mDirtyFlags = -1L;
	@NonNull
	private final LinearLayout rootLayout;

	public TimelineListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// Four slots cover the root plus the three IDs.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private TimelineListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot order 1, 2, 3 matches the base parameter order directly.
		super(bindingComponent, root, 0
			, (FrameLayout) bindings[1]
			, (TextView) bindings[2]
			, (RecyclerView) bindings[3]
			);
		// Held privately so its tag can be cleared before setRootTag attaches the binding.
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// True only for BR.presenter. Other ids return false. A non-TimelineFragment value fails
		// the cast.
		if (BR.presenter == variableId) {
			setPresenter((info.valtelin.trip.planner.fragments.TimelineFragment) variable);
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
			// Sets one pending pass, then requestRebind schedules executeBindings.
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	/**
	 * Empty: the presenter is not kept and nothing is marked dirty.
	 */
	@Override
	public void setPresenter(@Nullable info.valtelin.trip.planner.fragments.TimelineFragment presenter) {
	}
}
