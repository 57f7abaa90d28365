/*
 * Abstract binding for a row of three image buttons inside a LinearLayout. It holds the row layout
 * and each button as final fields, set once in the constructor. The constructor's row-prefixed
 * button parameters map in order to the first, second and third fields.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ImageButtonRowBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;
    public final ImageButton firstImageButton;
    public final ImageButton secondImageButton;
    public final ImageButton thirdImageButton;

    protected ImageButtonRowBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, ImageButton rowFirstImageButton, ImageButton rowSecondImageButton, ImageButton rowThirdImageButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.firstImageButton = rowFirstImageButton;
        this.secondImageButton = rowSecondImageButton;
        this.thirdImageButton = rowThirdImageButton;
    }
}
