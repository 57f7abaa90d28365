/*
 * Abstract binding for a timeline list item: a card over a background frame with from and to
 * texts, icon, image and thumbnail views, name and memo texts, and copy, delete, edit, map and
 * share menu icons. All of them are exposed as final fields set in the constructor.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class TimelineItemBinding extends ViewDataBinding {
    public final FrameLayout background;
    public final CardView cardView;
    public final ImageView copyMenu;
    public final ImageView dleteMenu;
    public final ImageView editMenu;
    public final ImageView mapMenu;
    public final ImageView shareMenu;
    public final TextView fromText;
    public final ImageView iconImage;
    public final ImageView imageView;
    public final TextView memo;
    public final TextView name;
    public final ImageView thumbnail;
    public final TextView toText;

    /**
     * The parameter image is stored as imageView, memoText as memo and nameText as name. Callers
     * must pass views in this exact order, because many parameters share the ImageView or TextView
     * type.
     */
    protected TimelineItemBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout background, CardView cardView, ImageView copyMenu, ImageView dleteMenu, ImageView editMenu, ImageView mapMenu, ImageView shareMenu, TextView fromText, ImageView iconImage, ImageView image, TextView memoText, TextView nameText, ImageView thumbnail, TextView toText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.cardView = cardView;
        this.copyMenu = copyMenu;
        this.dleteMenu = dleteMenu;
        this.editMenu = editMenu;
        this.mapMenu = mapMenu;
        this.shareMenu = shareMenu;
        this.fromText = fromText;
        this.iconImage = iconImage;
        this.imageView = image;
        this.memo = memoText;
        this.name = nameText;
        this.thumbnail = thumbnail;
        this.toText = toText;
    }
}
