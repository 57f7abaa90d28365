/*
 * Abstract binding for the map editing layout. Its constructor takes the cancel and save buttons,
 * the MapView, the address search button and the address text field. It exposes no view fields and
 * no variables.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;
import com.google.android.material.textfield.TextInputEditText;

public abstract class MapEditBinding extends ViewDataBinding {

    protected MapEditBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton editMapCancel, AppCompatButton editMapSave, MapView editMapview, AppCompatButton mapDialogButtonAddressSearch, TextInputEditText mapDialogEditTextAddress) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
