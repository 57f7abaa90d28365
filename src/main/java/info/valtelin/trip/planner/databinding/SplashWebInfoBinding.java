/*
 * Binds a layout whose only bound view is its FrameLayout root. With no ID table, mapBindings
 * fills a one-slot array holding the root, and the constructor hands it to the base class.
 * setVariable forwards BR.activity to an empty setActivity, and the dirty flags only track the
 * pass that invalidateAll requests.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import info.valtelin.trip.planner.BR;

public class SplashWebInfoBinding extends SplashWebInfoBaseBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final android.util.SparseIntArray sViewsWithIds;
	static {
		// Null because no view other than the root needs a slot. The root always takes slot 0.
		sViewsWithIds = null;
	}
	/**
	 * All bits set at first. The constructor's invalidateAll resets it to 0x2.
	 */
	private long mDirtyFlags = -1L;

	public SplashWebInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// One slot, for the root alone.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
	}

	private SplashWebInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (FrameLayout) bindings[0]
			);
		// frameLayout is the root here, so its tag is cleared before setRootTag stores the binding
		// on it.
		this.frameLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// True only for BR.activity. Any other id returns false without effect.
		if (BR.activity == variableId) {
			setActivity((info.valtelin.trip.planner.activities.SplashWebInfoActivity) variable);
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
			// With nothing to bind, clearing the flags is the whole pass, and hasPendingBindings
			// then returns false.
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
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	/**
	 * Empty: the activity is neither stored nor marks the binding dirty.
	 */
	@Override
	public void setActivity(@Nullable info.valtelin.trip.planner.activities.SplashWebInfoActivity activity) {
	}
}
