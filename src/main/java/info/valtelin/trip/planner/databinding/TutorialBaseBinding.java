/*
 * Declares the shared shape of a tutorial page binding: the action button view, the presenter
 * field that subclasses fill in setPresenter and read when binding, and a constructor that hands
 * root and field count to ViewDataBinding.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import info.valtelin.trip.planner.fragments.TutorialPageFragment;

public abstract class TutorialBaseBinding extends ViewDataBinding {
    public final Button actionButton;
    protected TutorialPageFragment presenter;

    public abstract void setPresenter(TutorialPageFragment tutorialPageFragment);

    protected TutorialBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView explainTextView, ImageView imageView, Button actionButton, TextView titleTextView) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
    }
}
