/*
 * An ArrayAdapter over pairs of Integer and String that draws spinner rows, both the closed
 * selection and the drop-down list, from one layout with an icon and a label. getView and
 * getDropDownView follow the same steps. A row is inflated on first use and its two views are
 * cached in a ViewHolder stored as the view's tag. The drawable is chosen from the row position,
 * and the label is set from the pair's second value. The pair's first Integer is not read here, so
 * the icon depends on position alone.
 */
package info.valtelin.trip.planner.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.valtelin.trip.planner.R;

import java.util.List;

/**
 * Spinner用アダプタ
 */
public class IconSpinnerAdapter extends ArrayAdapter<androidx.core.util.Pair<Integer, String>> {
    /**
     * Used both for the base adapter and for inflating rows in both methods; the layout must
     * contain spiner_icon and spiner_text.
     */
    private int layoutResId;

    public IconSpinnerAdapter(Context context, int layoutResId, List<androidx.core.util.Pair<Integer, String>> items) {
        super(context, layoutResId, items);
        this.layoutResId = layoutResId;
    }

    /**
     * Stored as the row view's tag so a recycled row reuses its looked-up views instead of calling
     * findViewById again.
     */
    static class ViewHolder {
        ImageView icon;
        TextView label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A non-null convertView is a row this adapter made earlier, so its tag is a ViewHolder
        // and the cast below holds.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            convertView = layoutInflater.inflate(layoutResId, null);
            holder = new ViewHolder();

            holder.icon = convertView.findViewById(R.id.spiner_icon);
            holder.label = convertView.findViewById(R.id.spiner_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions 0 to 7 each get a fixed drawable. Position 8 or above hits default and keeps
        // whatever image the row already shows: for example, a recycled row last used for position
        // 2 still shows the hotel icon.
        switch (position) {
            case 0:
                holder.icon.setImageResource(R.drawable.ic_uncategorized_b);
                break;
            case 1:
                holder.icon.setImageResource(R.drawable.ic_bus_b);
                break;
            case 2:
                holder.icon.setImageResource(R.drawable.ic_hotel_b);
                break;
            case 3:
                holder.icon.setImageResource(R.drawable.ic_food_b);
                break;
            case 4:
                holder.icon.setImageResource(R.drawable.ic_silverware_variant_b);
                break;
            case 5:
                holder.icon.setImageResource(R.drawable.ic_cart_b);
                break;
            case 6:
                holder.icon.setImageResource(R.drawable.ic_binoculars_b);
                break;
            case 7:
                holder.icon.setImageResource(R.drawable.ic_briefcase_b);
                break;
            default:
                break;
        }
        // The label comes from the item's second.
        holder.label.setText(getItem(position).second);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Same inflate-or-reuse step as getDropDownView, here for the view shown in the closed
        // spinner.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            convertView = layoutInflater.inflate(layoutResId, null);
            holder = new ViewHolder();

            holder.icon = convertView.findViewById(R.id.spiner_icon);
            holder.label = convertView.findViewById(R.id.spiner_text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Must stay identical to the switch in getDropDownView, or the closed spinner and the
        // drop-down would show different icons for the same item.
        switch (position) {
            case 0:
                holder.icon.setImageResource(R.drawable.ic_uncategorized_b);
                break;
            case 1:
                holder.icon.setImageResource(R.drawable.ic_bus_b);
                break;
            case 2:
                holder.icon.setImageResource(R.drawable.ic_hotel_b);
                break;
            case 3:
                holder.icon.setImageResource(R.drawable.ic_food_b);
                break;
            case 4:
                holder.icon.setImageResource(R.drawable.ic_silverware_variant_b);
                break;
            case 5:
                holder.icon.setImageResource(R.drawable.ic_cart_b);
                break;
            case 6:
                holder.icon.setImageResource(R.drawable.ic_binoculars_b);
                break;
            case 7:
                holder.icon.setImageResource(R.drawable.ic_briefcase_b);
                break;
            default:
                break;
        }

        // getItem returns the pair at this position; a null pair or a null second value is not
        // guarded against here.
        holder.label.setText(getItem(position).second);

        return convertView;
    }
}
