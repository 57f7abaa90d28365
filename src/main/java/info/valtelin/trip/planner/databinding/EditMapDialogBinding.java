/*
 * Binds the edit-map dialog layout. A static table gives five view IDs slots 1 to 5, and
 * mapBindings fills a six-slot array with the LinearLayout root in slot 0. The private constructor
 * then casts each slot into the base constructor's arguments. The layout declares no variables, so
 * setVariable and onFieldChange always return false and executeBindings only clears the dirty
 * flags that invalidateAll raised during construction.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;
import com.google.android.material.textfield.TextInputEditText;

import info.valtelin.trip.planner.R;

public class EditMapDialogBinding extends EditMapDialogBaseBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final android.util.SparseIntArray sViewsWithIds;
	static {
		// Each number is the index the constructor reads from the bindings array. Slot 0 belongs
		// to the root, so the IDs start at 1.
		sViewsWithIds = new android.util.SparseIntArray();
		sViewsWithIds.put(R.id.map_dialog_edit_text_address, 1);
		sViewsWithIds.put(R.id.map_dialog_button_address_search, 2);
		sViewsWithIds.put(R.id.edit_mapview, 3);
		sViewsWithIds.put(R.id.edit_map_cancel, 4);
		sViewsWithIds.put(R.id.edit_map_save, 5);
	}
	/**
	 * Starts with every bit set. The constructor's invalidateAll call replaces it with 0x2 before
	 * any binding pass runs.
	 */
	private long mDirtyFlags = -1L;
	@NonNull
	private final LinearLayout rootLayout;

	public EditMapDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// Six slots cover the root plus the five IDs. The count must reach the highest slot read,
		// 5, or the casts below would index past the array.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
	}

	private EditMapDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments follow the base parameter order, not the slot order. For example, slot 4
		// (edit_map_cancel) comes first and slot 1 (the address text field) comes last.
		super(bindingComponent, root, 0
			, (AppCompatButton) bindings[4]
			, (AppCompatButton) bindings[5]
			, (MapView) bindings[3]
			, (AppCompatButton) bindings[2]
			, (TextInputEditText) bindings[1]
			);
		this.rootLayout = (LinearLayout) bindings[0];
		// Clears the root's tag first, then setRootTag attaches this binding to the root view.
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// No variable id is recognised, so every call reports that nothing was set.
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
			// Marks one full pass as pending. hasPendingBindings reports true until
			// executeBindings resets the flags to 0.
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
