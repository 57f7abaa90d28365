/*
 * Abstract binding for the trip creation form inside a NestedScrollView: trip name and notes text
 * fields, from and to date texts, a create button and a progress frame. All are exposed as final
 * fields set once by the constructor. Subclasses implement setHandler to take the
 * ConditionFragment handler variable.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import info.valtelin.trip.planner.fragments.ConditionFragment;

public abstract class TripCreateBinding extends ViewDataBinding {
    public final AppCompatButton buttonCreate;
    public final FrameLayout createProgress;
    public final NestedScrollView scrollView;
    public final TextView textFromYyyymmdd;
    public final TextView textToYyyymmdd;
    public final TextInputEditText textTripName;
    public final TextInputEditText textTripNotes;

    protected TripCreateBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton buttonCreate, FrameLayout createProgress, NestedScrollView scrollView, TextView textFromYyyymmdd, TextView textToYyyymmdd, TextInputEditText textTripName, TextInputEditText textTripNotes) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonCreate = buttonCreate;
        this.createProgress = createProgress;
        this.scrollView = scrollView;
        this.textFromYyyymmdd = textFromYyyymmdd;
        this.textToYyyymmdd = textToYyyymmdd;
        this.textTripName = textTripName;
        this.textTripNotes = textTripNotes;
    }

    /**
     * Reached through setVariable with BR.handler as well as by direct calls.
     */
    public abstract void setHandler(ConditionFragment conditionFragment);
}
