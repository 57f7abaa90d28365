/*
 * Shows the stops of one trip as timeline cards in a RecyclerView and passes card actions to a
 * TimelineFragment.TimelineListener. Each view holder wires its menu buttons once. On each bind,
 * onBindViewHolder fills the card, picks a start, through, end or single-point marker from the
 * row's place in the list, and loads any thumbnail on a background thread via ThumbnailLoader and
 * ThumbnailPoster, which end in setThumbnail. Category changes, time taps, edits and deletions are
 * not saved here: the adapter updates the bean or the view and calls the listener.
 */
package info.valtelin.trip.planner.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.databinding.TimelineItemBinding;
import info.valtelin.trip.planner.contents.TimelineBean;
import info.valtelin.trip.planner.share.DebugLog;
import info.valtelin.trip.planner.share.Formats;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * タイムラインのカードを表示するためのRecyclerViewAdapterクラス。
 */
public class TimelineAdapter
        extends RecyclerView.Adapter<TimelineAdapter.TimelineViewHolder> {
    /**
     * Package-visible because ThumbnailLoader reads it to load image data; also used here for
     * inflation, resources and dialogs.
     */
    final Context           context;
    private TimelineFragment.TimelineListener listener;

    /**
     * Inner rather than static, so its click handlers can reach the adapter's listener and
     * removeItem.
     */
    public class TimelineViewHolder
            extends RecyclerView.ViewHolder {
        TimelineItemBinding binding;
        int                 position;
        TimelineBean        timeline;

        public TimelineViewHolder(final View v) {
            super(v);
            binding = DataBindingUtil.bind(v);

            // These listeners are set once, when the holder is created, and each reads the
            // timeline field at click time, so they act on whatever bean the holder was last bound
            // to.
            binding.mapMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOpenMap(timeline);
                }
            });
            binding.shareMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onShare(timeline);
                }
            });
            binding.copyMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCopy(timeline);
                }
            });
            binding.editMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEdit(timeline);
                }
            });
            binding.dleteMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the holder rather than a position, so removeItem looks up the
                    // holder's current adapter position only when the button is tapped.
                    removeItem(TimelineViewHolder.this);
                }
            });
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onView(timeline);
                }
            });
        }
    }

    /**
     * Stored by reference, not copied, so changes the owner makes to this list are what
     * getItemCount and onBindViewHolder see.
     */
    private List<TimelineBean> timelines;
    /**
     * Built once in the constructor from the category resources and reused by every category
     * dialog this adapter opens.
     */
    private IconSpinnerAdapter categoryAdapter;
    /**
     * Holds the category dialog most recently opened, so its choice handler can dismiss it; each
     * tap on a category icon replaces it.
     */
    private AlertDialog dialog;

    /**
     * Each call submits the load to a new single-thread executor, which ends its thread once the
     * load is done. The result comes back to the view through ThumbnailLoader and then
     * ThumbnailPoster, which runs on the main thread.
     */
    private void loadThumbnail(final TimelineViewHolder holder, Uri uri) {
        prepareThumbnailLoad();

        ThumbnailLoader thumbnailLoader = new ThumbnailLoader(this, uri, holder);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(thumbnailLoader);
        // shutdown only refuses new submissions; the load that was already submitted still runs to
        // completion.
        executor.shutdown();
    }

    private void prepareThumbnailLoad() {
    }

    /**
     * Called on the main thread by ThumbnailPoster. A null bitmap from a failed load produces the
     * same layout as a timeline that has no thumbnail path.
     */
    final void setThumbnail(final TimelineViewHolder holder, Bitmap bitmap) {
        if (bitmap == null) {
            holder.binding.thumbnail.setVisibility(View.GONE);

            // 背景の設定無し
            holder.binding.mapMenu.setBackgroundResource(android.R.color.transparent);
            holder.binding.shareMenu.setBackgroundResource(android.R.color.transparent);
            holder.binding.editMenu.setBackgroundResource(android.R.color.transparent);
        }
        else {
            // サムネイル画像を表示し、メニューボタンにも背景を設定する
            holder.binding.thumbnail.setImageBitmap(bitmap);
            holder.binding.thumbnail.setVisibility(View.VISIBLE);

            // With a photo behind them, the map, share and edit buttons get a rectangle
            // background; the null branch resets them to transparent because holders are reused
            // between rows.
            holder.binding.mapMenu.setBackgroundResource(R.drawable.button_rectangle_w);
            holder.binding.shareMenu.setBackgroundResource(R.drawable.button_rectangle_w);
            holder.binding.editMenu.setBackgroundResource(R.drawable.button_rectangle_w);
        }
    }

    public TimelineAdapter(final Context context,
                           TimelineFragment.TimelineListener listener,
                           List<TimelineBean> timelines) {
        this.context = context;
        this.listener = listener;
        this.timelines = timelines;

        // Each entry of category_data names a string array whose first item is a numeric category
        // id and whose second is its display name.
        List<Pair<Integer, String>> categoryItemList = new ArrayList<>();
        TypedArray categoryTypedArray = context.getResources().obtainTypedArray(R.array.category_data);
        for (int i = 0; i < categoryTypedArray.length(); i++) {
            int arrayId = categoryTypedArray.getResourceId(i, -1);
            // Entries that do not resolve to a resource id get the -1 default and are skipped; a
            // non-numeric first item would make Integer.valueOf throw.
            if (arrayId == -1) continue;

            String[] categoryStringArray = this.context.getResources().getStringArray(arrayId);
            categoryItemList.add(new Pair<>(Integer.valueOf(categoryStringArray[0]), categoryStringArray[1]));
        }
        // The TypedArray must be recycled after use; every string array has already been read by
        // this point.
        categoryTypedArray.recycle();
        categoryAdapter = new IconSpinnerAdapter(
                this.context, R.layout.view_category_spinner, categoryItemList);
        categoryAdapter.setDropDownViewResource(R.layout.view_category_spinner);
    }

    @Override
    public int getItemCount() {
        return timelines.size();
    }

    @Override
    public void onBindViewHolder(final TimelineViewHolder holder, final int position) {
        final TimelineBean bean = timelines.get(position);

        // A non-null path starts an asynchronous load, and setThumbnail sets the thumbnail layout
        // later; without a path, the no-thumbnail layout is applied here at once.
        if (bean.getThumbnailPath() != null) {
            // サムネイル読み込み
            loadThumbnail(holder, Uri.parse(bean.getThumbnailPath()));
        }
        else {
            holder.binding.thumbnail.setVisibility(View.GONE);

            // 背景の設定無し
            holder.binding.mapMenu.setBackgroundResource(android.R.color.transparent);
            holder.binding.shareMenu.setBackgroundResource(android.R.color.transparent);
            holder.binding.editMenu.setBackgroundResource(android.R.color.transparent);
        }

        if (!TextUtils.isEmpty(bean.getAddress())) {
            // アドレス情報が無ければ地図表示しない
            holder.binding.mapMenu.setVisibility(View.VISIBLE);
        }
        else {
            holder.binding.mapMenu.setVisibility(View.GONE);
        }

        // The marker depends on position. For example, with three stops, rows 0, 1 and 2 get
        // start, through and end; a lone stop gets the point marker instead of start.
        if (timelines.size() == 1) {
            // 地点しか登録されていない
            holder.binding.imageView.setImageResource(R.drawable.timeline_point);
        }
        else if (position == 0) {
            holder.binding.imageView.setImageResource(R.drawable.timeline_start);
        }
        else if (position == timelines.size() - 1) {
            holder.binding.imageView.setImageResource(R.drawable.timeline_end);
        }
        else {
            holder.binding.imageView.setImageResource(R.drawable.timeline_through);
        }

        // value of category_id
        switch (bean.getCategoryId()){
            // Ids 0 to 7 each select one icon; any other id leaves the icon the view already
            // showed.
            case 0: holder.binding.iconImage.setImageResource(R.drawable.ic_uncategorized_b);  break;
            case 1: holder.binding.iconImage.setImageResource(R.drawable.ic_bus_b);  break;
            case 2: holder.binding.iconImage.setImageResource(R.drawable.ic_hotel_b);  break;
            case 3: holder.binding.iconImage.setImageResource(R.drawable.ic_food_b);  break;
            case 4: holder.binding.iconImage.setImageResource(R.drawable.ic_silverware_variant_b);  break;
            case 5: holder.binding.iconImage.setImageResource(R.drawable.ic_cart_b);  break;
            case 6: holder.binding.iconImage.setImageResource(R.drawable.ic_binoculars_b);  break;
            case 7: holder.binding.iconImage.setImageResource(R.drawable.ic_briefcase_b);  break;
            default:
                break;
        }

        // Captured at bind time and passed as the checked row index, so a category id must equal
        // its row position in categoryAdapter for the right item to appear selected.
        final int categoryId = bean.getCategoryId();
        holder.binding.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // カテゴリ選択ダイアログ表示
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setSingleChoiceItems(categoryAdapter, categoryId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                        // The icon is chosen from the row index, while the id and name written to
                        // the bean come from the pair stored at that row.
                        switch (which){
                            case 0: holder.binding.iconImage.setImageResource(R.drawable.ic_uncategorized_b);  break;
                            case 1: holder.binding.iconImage.setImageResource(R.drawable.ic_bus_b);  break;
                            case 2: holder.binding.iconImage.setImageResource(R.drawable.ic_hotel_b);  break;
                            case 3: holder.binding.iconImage.setImageResource(R.drawable.ic_food_b);  break;
                            case 4: holder.binding.iconImage.setImageResource(R.drawable.ic_silverware_variant_b);  break;
                            case 5: holder.binding.iconImage.setImageResource(R.drawable.ic_cart_b);  break;
                            case 6: holder.binding.iconImage.setImageResource(R.drawable.ic_binoculars_b);  break;
                            case 7: holder.binding.iconImage.setImageResource(R.drawable.ic_briefcase_b);  break;
                            default:
                                break;
                        }
                        Pair<Integer, String> item = categoryAdapter.getItem(which);
                        holder.timeline.setCategoryId(item.first);
                        holder.timeline.setCategoryName(item.second);
                        // The listener receives the changed bean; storing it is left to the
                        // listener.
                        listener.onUpdate(holder.timeline);

                        // The dialog field is assigned before show is called, so it is already set
                        // when any choice is clicked.
                        dialog.dismiss();
                    }
                });
                dialog = builder.create();
                dialog.show();
            }
        });

        // A null time shows the timeline_hhmm placeholder, which the click handlers below compare
        // against to tell an unset time from a real one.
        holder.binding.fromText.setText(bean.getTimelineFrom() == null ?
                context.getString(R.string.timeline_hhmm) :
                Formats.timeOnlyFormat.format(bean.getTimelineFrom()));
        holder.binding.fromText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts as the current time, and that is what the listener receives when the text
                // is the placeholder or fails to parse.
                Date from = new Date();
                if (!context.getString(R.string.timeline_hhmm).equals(holder.binding.fromText.getText().toString())) {
                    try {
                        from = Formats.timeOnlyFormat.parse(holder.binding.fromText.getText().toString());
                    } catch (ParseException e) {
                        DebugLog.warning(e.getMessage());
                    }
                }
                // The from time goes to onDateClicked, while the matching to handler below calls
                // onDateChanged.
                listener.onDateClicked(holder.timeline, from);
            }
        });
        holder.binding.toText.setText(bean.getTimelineTo() == null ?
                context.getString(R.string.timeline_hhmm) :
                Formats.timeOnlyFormat.format(bean.getTimelineTo()));
        holder.binding.toText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date to = new Date();
                if (!context.getString(R.string.timeline_hhmm).equals(holder.binding.toText.getText().toString())) {
                    try {
                        to = Formats.timeOnlyFormat.parse(holder.binding.toText.getText().toString());
                    } catch (ParseException e) {
                        DebugLog.warning(e.getMessage());
                    }
                }
                listener.onDateChanged(holder.timeline, to);
            }
        });

        // 位置情報保持のみ
        holder.position     = position;
        // The holder-level click handlers read this field, so it has to be set on every bind.
        holder.timeline     = bean;

        holder.binding.name.setText(bean.getItemName());
        holder.binding.memo.setText(bean.getMemo());
    }

    @Override
    public TimelineViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // passed only so layout params are resolved.
        View v = LayoutInflater.from(context).inflate(R.layout.holderview_timeline, parent, false);
        TimelineViewHolder viewHolder = new TimelineViewHolder(v);

        return viewHolder;
    }

    /**
     * Only notifies the RecyclerView and asks the listener to delete; the timelines list itself is
     * not changed here.
     */
    public void removeItem(TimelineViewHolder holder) {
        int adapterPosition = holder.getAdapterPosition();
        // A second tap on a row whose removal is still pending finds no position.
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        notifyItemRemoved(adapterPosition);

        // The listener gets the bean's index in the list, found by equality; this can differ from
        // the adapter position, and indexOf returns -1 when the bean is absent.
        int listIndex = timelines.indexOf(holder.timeline);
        listener.onDelete(listIndex);
        // Rebinds the rows around the gap so their start, through and end markers are recomputed.
        // For example, removing position 2 refreshes positions 1 to 3, which after the removal
        // hold the old rows 1, 3 and 4.
        notifyItemRangeChanged(adapterPosition - 1, 3);

        // A mismatch between the two positions is only logged, and the deletion goes ahead anyway.
        if (adapterPosition != listIndex) {
            DebugLog.warning("ポジションが違うよ！");
        }
    }
}
