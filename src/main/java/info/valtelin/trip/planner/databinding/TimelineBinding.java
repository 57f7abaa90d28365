/*
 * Binds the timeline layout. Five view IDs take slots 1 to 5, mapBindings fills a six-slot array
 * with the CoordinatorLayout root at slot 0, and the constructor casts the slots into
 * TimelineBaseBinding while keeping the root privately. BR.activity is the only variable
 * setVariable accepts. setActivity does nothing, and executeBindings only resets the flags set by
 * invalidateAll.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import info.valtelin.trip.planner.BR;
import info.valtelin.trip.planner.R;

public class TimelineBinding extends TimelineBaseBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final android.util.SparseIntArray sViewsWithIds;
	static {
		// Uses the same slot numbers as HomeTabBinding for app_bar through fab. Each number is an
		// index into the bindings array.
		sViewsWithIds = new android.util.SparseIntArray();
		sViewsWithIds.put(R.id.app_bar, 1);
		sViewsWithIds.put(R.id.toolbar, 2);
		sViewsWithIds.put(R.id.tabLayout, 3);
		sViewsWithIds.put(R.id.viewPager, 4);
		sViewsWithIds.put(R.id.fab, 5);
	}
	/**
	 * Every bit set until the constructor's invalidateAll sets 0x2.
	 */
	private long mDirtyFlags = -1L;
	@NonNull
	private final CoordinatorLayout coordinatorLayout;

	public TimelineBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// Six slots cover the root plus the five IDs. Slot 5 (fab) is the highest index read.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
	}

	private TimelineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot order 1, 5, 3, 2, 4 matches the base parameters appBar, fab, tabLayout, toolbar,
		// viewPager.
		super(bindingComponent, root, 0
			, (AppBarLayout) bindings[1]
			, (FloatingActionButton) bindings[5]
			, (TabLayout) bindings[3]
			, (Toolbar) bindings[2]
			, (ViewPager) bindings[4]
			);
		// Kept privately so its tag can be cleared before setRootTag attaches the binding.
		this.coordinatorLayout = (CoordinatorLayout) bindings[0];
		this.coordinatorLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// Returns true only for BR.activity. Other ids return false. A value of the wrong type
		// fails the cast.
		if (BR.activity == variableId) {
			setActivity((info.valtelin.trip.planner.activities.TimelineActivity) variable);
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
			// No expressions exist, so the pass only marks nothing as pending.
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
	 * Empty body, so no state changes and no rebind follows.
	 */
	@Override
	public void setActivity(@Nullable info.valtelin.trip.planner.activities.TimelineActivity activity) {
	}
}
