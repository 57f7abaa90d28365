/*
 * Binds the sign-in layout. Ten view IDs map to slots 1 to 10, mapBindings fills an eleven-slot
 * array whose slot 0 is the CoordinatorLayout root, and the private constructor passes every slot
 * to SignInBaseBinding. It keeps no separate root field and reaches the root through the inherited
 * coordinatorLayout. setVariable routes BR.presenter to setPresenter, whose body is empty, and
 * executeBindings only clears the dirty flags.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import info.valtelin.trip.planner.BR;
import info.valtelin.trip.planner.R;

public class SignInBinding extends SignInBaseBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final android.util.SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new android.util.SparseIntArray();
		// Each number is the index the constructor reads. Slot 0 is reserved for the root, so
		// numbering starts at 1.
		sViewsWithIds.put(R.id.signin_text, 1);
		sViewsWithIds.put(R.id.signin_icon, 2);
		sViewsWithIds.put(R.id.signin_center_space, 3);
		sViewsWithIds.put(R.id.term_check, 4);
		sViewsWithIds.put(R.id.term_text, 5);
		sViewsWithIds.put(R.id.privacy_check, 6);
		sViewsWithIds.put(R.id.privacy_text, 7);
		sViewsWithIds.put(R.id.signin_button, 8);
		sViewsWithIds.put(R.id.precautionary_note, 9);
		sViewsWithIds.put(R.id.signin_bottom_space, 10);
	}
	/**
	 * Starts with every bit set until the constructor's invalidateAll replaces it with 0x2.
	 */
	private long mDirtyFlags = -1L;

	public SignInBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// Eleven slots cover the root plus the ten IDs. Slot 10 (signin_bottom_space) is the
		// highest index read.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
	}

	private SignInBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments are in the base constructor's parameter order. For example, slot 9
		// (precautionary_note) is the second argument and slot 8 (signin_button) the sixth.
		super(bindingComponent, root, 0
			, (CoordinatorLayout) bindings[0]
			, (TextView) bindings[9]
			, (CheckBox) bindings[6]
			, (TextView) bindings[7]
			, (Space) bindings[10]
			, (AppCompatButton) bindings[8]
			, (Space) bindings[3]
			, (ImageView) bindings[2]
			, (TextView) bindings[1]
			, (CheckBox) bindings[4]
			, (TextView) bindings[5]
			);
		// coordinatorLayout was assigned from slot 0 by the base constructor, so it can only be
		// used after super returns. Clearing its tag comes before setRootTag attaches the binding.
		this.coordinatorLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// Only BR.presenter is accepted and returns true. Other ids return false. A value that is
		// not a SignInFragment fails the cast.
		if (BR.presenter == variableId) {
			setPresenter((info.valtelin.trip.planner.fragments.SignInFragment) variable);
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
			// No expressions exist, so the pass only records that nothing is pending.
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
			// Raises one pending pass and asks for a rebind, which later runs executeBindings.
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	/**
	 * Empty body: the presenter is not kept and marks nothing dirty.
	 */
	@Override
	public void setPresenter(@Nullable info.valtelin.trip.planner.fragments.SignInFragment presenter) {
	}
}
