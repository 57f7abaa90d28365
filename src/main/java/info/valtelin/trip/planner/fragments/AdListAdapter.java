/*
 * Shows a list of TripLabel entries in a RecyclerView, one row per entry with its label as the row
 * text. Tapping a row's title opens the entry's description as a URL in a Custom Tab and then logs
 * a select_content analytics event carrying that URL. onCreateViewHolder inflates the row, the
 * holder caches its title view, and onBindViewHolder fills it and attaches the click handler.
 */
package info.valtelin.trip.planner.fragments;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.contents.TripLabel;
import info.valtelin.trip.planner.share.AnalyticsTracker;

import java.util.List;

public class AdListAdapter extends RecyclerView.Adapter<AdListAdapter.AdViewHolder> {

    private final Context context;
    /**
     * Kept as the caller's list reference, so getItemCount and onBindViewHolder read the same list
     * the caller holds.
     */
    private final List<TripLabel> items;

    public AdListAdapter(Context context, List<TripLabel> items){
        this.context = context;
        this.items = items;
    }
    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        // Final so the anonymous listener captures the item bound here; the listener is replaced
        // on every rebind, so a recycled row opens its current item.
        final TripLabel label = this.items.get(position);
        holder.content = label;
        holder.title.setText(label.label);

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setShowTitle(true);
                builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                builder.setCloseButtonIcon(BitmapFactory.decodeResource(context.getResources(), android.R.id.home));
                CustomTabsIntent customTabsIntent = builder.build();
                // Custom Tab launching comes first, so the event below is logged only after
                // launchUrl returns.
                customTabsIntent.launchUrl(context, Uri.parse(label.description));

                String url = label.description;
                Bundle bundle = new Bundle();
                bundle.putString("open_chrome", url);
                AnalyticsTracker.getInstance().logEvent("select_content", bundle);
            }
        });
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself, while parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.holderview_adlist, parent, false);
        return new AdViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TripLabel content;

        public AdViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.adName);
        }
    }
}
