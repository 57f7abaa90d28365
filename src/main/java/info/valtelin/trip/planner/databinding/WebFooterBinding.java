/*
 * Binds the web footer: a LinearLayout root holding three image buttons whose IDs,
 * webFooterBackButton, webFooterNextButton and webFooterShareButton, take slots 1 to 3. It extends
 * ImageButtonRowBinding and hands it the root and the three buttons in slot order. There are no
 * variables, so setVariable returns false and executeBindings only clears the dirty flags.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import info.valtelin.trip.planner.R;

public class WebFooterBinding extends ImageButtonRowBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final android.util.SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new android.util.SparseIntArray();
		// Each number is the index the constructor reads from the bindings array. Slot 0 is the
		// root.
		sViewsWithIds.put(R.id.webFooterBackButton, 1);
		sViewsWithIds.put(R.id.webFooterNextButton, 2);
		sViewsWithIds.put(R.id.webFooterShareButton, 3);
	}
	private long mDirtyFlags = -1L;

	public WebFooterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// Four slots cover the root plus three buttons.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private WebFooterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slots are passed in order 0 to 3 to the ImageButtonRowBinding constructor.
		super(bindingComponent, root, 0
			, (LinearLayout) bindings[0]
			, (ImageButton) bindings[1]
			, (ImageButton) bindings[2]
			, (ImageButton) bindings[3]
			);
		// rootLayout is not declared in this class. Its tag is cleared before setRootTag runs on
		// root.
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// No variable id is recognised, so nothing is ever set.
		return false;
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
			// Sets bit 0, where the other bindings here set bit 1. Any nonzero value keeps
			// hasPendingBindings true until executeBindings resets it.
			mDirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
