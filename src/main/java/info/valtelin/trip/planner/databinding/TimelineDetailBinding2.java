/*
 * Exposes the timeline item edit form. That means its date and time texts, the alarm and
 * notification checkboxes, the category spinner, the text input fields, the toggle, map and save
 * buttons, the thumbnail images, and the NestedScrollView that encloses them. Every field is final
 * and is set once from a subclass constructor that passes the views by position. setViewModel
 * takes a TimelineEditFragment and is left to the subclass.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import info.valtelin.trip.planner.fragments.TimelineEditFragment;

public abstract class TimelineDetailBinding2 extends ViewDataBinding {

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
     * Passed in as spinnerTimelineCategoryName and stored under this shorter name.
     */
    @NonNull
    public final AppCompatSpinner categorySpinner;

    @NonNull
    public final TextInputEditText itemNameField;

    @NonNull
    public final ToggleButton detailToggle;

    @NonNull
    public final AppCompatButton mapButton;

    @NonNull
    public final TextInputEditText addressField;

    @NonNull
    public final TextInputEditText telField;

    @NonNull
    public final TextInputEditText urlField;

    /**
     * A plain EditText, unlike the other text inputs, which are TextInputEditText.
     */
    @NonNull
    public final EditText budgetField;

    @NonNull
    public final TextInputEditText memoField;

    @NonNull
    public final AppCompatButton saveButton;

    @NonNull
    public final ImageView thumbnailImage;

    @NonNull
    public final ImageView cameraIcon;

    @NonNull
    public final ImageView thumbnailCloseImage;

    @NonNull
    public final LinearLayout detailLayout;

    /**
     * In TimelineDetailBindingImpl this is slot 0, the layout root itself.
     */
    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Parameter order does not follow field declaration order, and the subclass matches it by
     * position. Several parameters share a type, such as the two AppCompatButtons, the two
     * checkboxes and the six TextInputEditTexts. A reorder would therefore compile but store the
     * wrong view in a field.
     */
    protected TimelineDetailBinding2(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            ToggleButton detailToggle,
            AppCompatButton mapButton,
            AppCompatButton saveButton,
            AppCompatCheckBox alarmCheck,
            AppCompatCheckBox notificationCheck,
            TextInputEditText addressField,
            EditText budgetField,
            TextInputEditText itemNameField,
            TextInputEditText memoField,
            TextInputEditText telField,
            TextInputEditText urlField,
            LinearLayout detailLayout,
            NestedScrollView scrollView,
            AppCompatSpinner spinnerTimelineCategoryName,
            TextView fromTimeText,
            TextView toTimeText,
            TextView dateText,
            ImageView thumbnailImage,
            ImageView cameraIcon,
            ImageView thumbnailCloseImage) {
        super(_bindingComponent, _root, _localFieldCount);

        this.detailToggle = detailToggle;
        this.mapButton = mapButton;
        this.saveButton = saveButton;

        this.alarmCheck = alarmCheck;
        this.notificationCheck = notificationCheck;
        this.addressField = addressField;
        this.budgetField = budgetField;
        this.itemNameField = itemNameField;
        this.memoField = memoField;
        this.telField = telField;
        this.urlField = urlField;

        this.detailLayout = detailLayout;
        this.scrollView = scrollView;
        this.categorySpinner = spinnerTimelineCategoryName;

        this.fromTimeText = fromTimeText;
        this.toTimeText = toTimeText;
        this.dateText = dateText;

        this.thumbnailImage = thumbnailImage;
        this.cameraIcon = cameraIcon;
        this.thumbnailCloseImage = thumbnailCloseImage;
    }

    public abstract void setViewModel(@Nullable TimelineEditFragment viewModel);
}
