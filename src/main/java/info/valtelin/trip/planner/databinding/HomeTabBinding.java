/*
 * Binds the home-tab layout to HomeTabBaseBinding. A static table gives six view IDs slots 1 to 6,
 * mapBindings fills a seven-slot array with the CoordinatorLayout root in slot 0, and the private
 * constructor casts the slots into the base arguments. setVariable accepts only BR.activity and
 * forwards it to setActivity, whose body is empty. With no expressions, executeBindings just
 * clears the flags that construction set.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.ProgressBar;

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

public class HomeTabBinding extends HomeTabBaseBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final android.util.SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new android.util.SparseIntArray();
		// Each number is an index into the bindings array. For example, app_bar at 1 becomes the
		// AppBarLayout argument below.
		sViewsWithIds.put(R.id.app_bar, 1);
		sViewsWithIds.put(R.id.toolbar, 2);
		sViewsWithIds.put(R.id.tabLayout, 3);
		sViewsWithIds.put(R.id.viewPager, 4);
		sViewsWithIds.put(R.id.fab, 5);
		sViewsWithIds.put(R.id.master_progress, 6);
	}
	/**
	 * Starts with every bit set. invalidateAll in the constructor replaces it with 0x2.
	 */
	private long mDirtyFlags = -1L;
	@NonNull
	private final CoordinatorLayout coordinatorLayout;

	public HomeTabBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// Seven slots cover the root at 0 plus IDs 1 to 6.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}

	private HomeTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The order follows the base parameters, not the slots. Slot 5 (fab) is the second
		// argument and slot 6 (master_progress) the third.
		super(bindingComponent, root, 0
			, (AppBarLayout) bindings[1]
			, (FloatingActionButton) bindings[5]
			, (ProgressBar) bindings[6]
			, (TabLayout) bindings[3]
			, (Toolbar) bindings[2]
			, (ViewPager) bindings[4]
			);
		// Kept privately so its tag can be cleared before setRootTag attaches the binding to the
		// root.
		this.coordinatorLayout = (CoordinatorLayout) bindings[0];
		this.coordinatorLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// Returns true only for BR.activity. Any other id changes nothing and returns false. A
		// value of another type fails the cast with ClassCastException.
		if (BR.activity == variableId) {
			setActivity((info.valtelin.trip.planner.activities.HomeTabActivity) variable);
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
			// True from construction until the first executeBindings pass sets the flags to 0.
			return mDirtyFlags != 0;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// Marks one pending pass, then requestRebind schedules executeBindings.
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	/**
	 * Empty body: the activity is not stored and raises no dirty bit, so setting it schedules no
	 * rebind.
	 */
	@Override
	public void setActivity(@Nullable info.valtelin.trip.planner.activities.HomeTabActivity activity) {
	}
}
