/*
 * Binds a dialog layout with a title, icon, body text and OK button; of these, only the OK button
 * is held as a field for callers. The viewModel variable is typed as TutorialPageFragment and
 * marked @Bindable, and a subclass implements setViewModel.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import info.valtelin.trip.planner.fragments.TutorialPageFragment;

public abstract class DialogTimelineBinding extends ViewDataBinding {

    @NonNull
    public final Button okButton;

    @Bindable
    protected TutorialPageFragment viewModel;

    protected DialogTimelineBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            TextView titleText,
            ImageView pageIcon,
            Button okButton,
            TextView bodyText) {
        super(_bindingComponent, _root, _localFieldCount);

        this.okButton = okButton;
    }

    public abstract void setViewModel(@Nullable TutorialPageFragment viewModel);
}
