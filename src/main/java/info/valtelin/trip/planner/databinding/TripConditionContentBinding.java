/*
 * Exposes the views of a layout that shows a timeline item with text views where the edit form has
 * inputs. These include date and time texts, alarm and notification checkboxes, and
 * AppCompatTextViews for category, name, address, phone, URL, budget and memo. There are also
 * icons beside the address, phone and URL, a thumbnail, a confirm button and the enclosing scroll
 * view. A subclass sets every field once through the constructor and implements setViewModel for a
 * TimelineDetailFragment.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import info.valtelin.trip.planner.fragments.TimelineDetailFragment;

public abstract class TripConditionContentBinding extends ViewDataBinding {

    @NonNull
    public final TextView fromTimeText;
    @NonNull
    public final TextView toTimeText;
    @NonNull
    public final TextView dateText;

    @NonNull
    public final AppCompatCheckBox alarmCheck;

    @NonNull
    public final AppCompatCheckBox notificationCheck;

    /**
     * Filled in TripConditionContentBindingImpl from the view with id
     * spinner_timeline_category_name, cast to AppCompatTextView.
     */
    @NonNull
    public final AppCompatTextView categoryText;

    @NonNull
    public final AppCompatTextView itemNameText;

    @NonNull
    public final AppCompatTextView addressText;

    @NonNull
    public final AppCompatTextView telText;

    @NonNull
    public final AppCompatTextView urlText;

    @NonNull
    public final AppCompatTextView budgetText;

    @NonNull
    public final ImageView addressIcon;

    @NonNull
    public final ImageView telIcon;

    @NonNull
    public final ImageView urlIcon;

    @NonNull
    public final AppCompatTextView memoText;

    /**
     * Taken from slot 18 (button_timeline_ok) in the subclass.
     */
    @NonNull
    public final AppCompatButton saveCheckButton;

    @NonNull
    public final ImageView thumbnailImage;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * TripConditionContentBindingImpl matches these parameters by position. There are seven
     * AppCompatTextView and four ImageView parameters, so swapping two of the same type compiles
     * but puts data in the wrong view.
     */
    protected TripConditionContentBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            AppCompatButton saveCheckButton,
            AppCompatCheckBox alarmCheck,
            AppCompatCheckBox notificationCheck,
            AppCompatTextView addressText,
            AppCompatTextView budgetText,
            AppCompatTextView itemNameText,
            AppCompatTextView memoText,
            AppCompatTextView telText,
            AppCompatTextView urlText,
            ImageView addressIcon,
            ImageView telIcon,
            ImageView urlIcon,
            LinearLayout detailLayout,
            NestedScrollView scrollView,
            AppCompatTextView categoryText,
            TextView fromTimeText,
            TextView toTimeText,
            TextView dateText,
            ImageView thumbnailImage) {
        super(_bindingComponent, _root, _localFieldCount);

        this.saveCheckButton = saveCheckButton;

        this.alarmCheck = alarmCheck;
        this.notificationCheck = notificationCheck;
        this.addressText = addressText;
        this.budgetText = budgetText;
        this.itemNameText = itemNameText;
        this.memoText = memoText;
        this.telText = telText;
        this.urlText = urlText;

        this.addressIcon = addressIcon;
        this.telIcon = telIcon;
        this.urlIcon = urlIcon;

        this.scrollView = scrollView;
        this.categoryText = categoryText;

        this.fromTimeText = fromTimeText;
        this.toTimeText = toTimeText;
        this.dateText = dateText;

        this.thumbnailImage = thumbnailImage;
    }

    /**
     * Implemented by the subclass; a setVariable call with BR.viewModel is routed here.
     */
    public abstract void setViewModel(@Nullable TimelineDetailFragment viewModel);
}
