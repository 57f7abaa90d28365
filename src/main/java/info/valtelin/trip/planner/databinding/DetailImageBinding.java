/*
 * Abstract binding for a layout holding one image view; a subclass maps the views and passes them
 * to this constructor.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class DetailImageBinding extends ViewDataBinding {

    protected DetailImageBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView detailImage) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
