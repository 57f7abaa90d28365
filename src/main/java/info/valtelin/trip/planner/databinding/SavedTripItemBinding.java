/*
 * Abstract binding for a saved-trip list item: a card with a thumbnail, trip name, note, from and
 * to texts, and copy, delete, edit and share menu icons, all exposed as final fields. mTripBean
 * holds the bound SaveTripBean for subclasses, which read its name and note during binding.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import info.valtelin.trip.planner.contents.SaveTripBean;

public abstract class SavedTripItemBinding extends ViewDataBinding {
    /**
     * Set by the subclass's setTripBean; null until a bean is bound.
     */
    protected SaveTripBean mTripBean;

    public final CardView cardView;
    public final ImageView copyMenuButton;
    public final ImageView deleteMenuButton;
    public final ImageView editMenuButton;
    public final TextView fromText;
    public final ImageView shareMenuButton;
    public final TextView toText;
    public final TextView tripNameText;
    public final TextView tripNoteText;
    public final ImageView tripThumbnail;

    /**
     * The textView-prefixed and trip-prefixed parameters are stored as fromText, toText,
     * tripNameText and tripNoteText; cardLayout is taken but not kept as a field.
     */
    protected SavedTripItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout cardLayout, CardView cardView, ImageView copyMenuButton, ImageView deleteMenuButton, ImageView editMenuButton, ImageView shareMenuButton, TextView textViewFrom, TextView textViewTo, TextView tripName, TextView tripNote, ImageView tripThumbnail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.copyMenuButton = copyMenuButton;
        this.deleteMenuButton = deleteMenuButton;
        this.editMenuButton = editMenuButton;
        this.shareMenuButton = shareMenuButton;
        this.fromText = textViewFrom;
        this.toText = textViewTo;
        this.tripNameText = tripName;
        this.tripNoteText = tripNote;
        this.tripThumbnail = tripThumbnail;
    }
}
