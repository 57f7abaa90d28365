/*
 * Abstract base for the edit-map dialog binding. Its constructor receives the cancel and save
 * buttons, the map view, the address search button and the address text field from
 * EditMapDialogBinding, and passes the component, root and field count up to ViewDataBinding.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;
import com.google.android.material.textfield.TextInputEditText;

public abstract class EditMapDialogBaseBinding extends ViewDataBinding {

	/**
	 * The subclass supplies each view argument by casting a slot from the array that mapBindings
	 * returns.
	 */
	protected EditMapDialogBaseBinding(Object layoutBindingComponent, View root, int localFieldCount
		, AppCompatButton editMapCancel
		, AppCompatButton editMapSave
		, MapView editMapview
		, AppCompatButton mapDialogButtonAddressSearch
		, TextInputEditText mapDialogEditTextAddress
		) {
		super(layoutBindingComponent, root, localFieldCount);
	}
}
