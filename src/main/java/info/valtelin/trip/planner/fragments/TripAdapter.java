/*
 * Shows the saved trips as cards and turns each card's buttons into share, copy, edit, delete and
 * open actions. onBindViewHolder fills a card from its SaveTripBean, greys the card out once the
 * trip has ended, and attaches handlers that start TripConditionActivity or TimelineActivity or
 * open dialogs. The two share dialogs work through two fields: showShareDialog and
 * showQrCodeDialog only inflate and wire a view into dialogView, and the caller then builds the
 * AlertDialog from it into dialog, which each action cancels when it is done. The context must be
 * an Activity, because it is cast for inflation, sharing and starting activities.
 */
package info.valtelin.trip.planner.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import info.valtelin.trip.planner.BR;
import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.activities.TimelineActivity;
import info.valtelin.trip.planner.activities.TripConditionActivity;
import info.valtelin.trip.planner.databinding.SavedTripItemBinding;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.TimelineBean;
import info.valtelin.trip.planner.contents.TripCursorMapper;
import info.valtelin.trip.planner.data.TimelineContract;
import info.valtelin.trip.planner.network.LruImageCache;
import info.valtelin.trip.planner.share.AnalyticsTracker;
import info.valtelin.trip.planner.share.DebugLog;
import info.valtelin.trip.planner.share.QrShareImage;
import info.valtelin.trip.planner.share.ShareTextBuilder;
import info.valtelin.trip.planner.share.TripJsonExporter;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 旅行情報の保存リストframentの、RecyclerViewAdapterクラス。
 *
 */
public class TripAdapter extends RecyclerView.Adapter<TripAdapter.TripViewHolder> {
    /**
     * Package-visible for DeleteClickListener and DeleteConfirmListener.
     */
    final Context context;
    /**
     * Stored by reference; DeleteConfirmListener removes entries from this same list directly.
     */
    final List<SaveTripBean> trips;
    /**
     * Only one share dialog is tracked at a time; opening the QR dialog cancels the one that was
     * shown before it.
     */
    private AlertDialog dialog;
    /**
     * Written by showShareDialog and showQrCodeDialog and read by the code that shows the next
     * dialog, so a show call must directly follow the inflate call it belongs to.
     */
    private View dialogView;
    private DateFormat dateFormat;

    static class TripViewHolder extends RecyclerView.ViewHolder {
        SavedTripItemBinding binding;
        SaveTripBean   trip;
        /**
         * The card color is captured from the layout before any tint, so onBindViewHolder can
         * restore it when a reused card shows a trip that has not ended.
         */
        ColorStateList cardColor;

        public TripViewHolder(View v) {
            super(v);
            binding = DataBindingUtil.bind(v);
            cardColor = ((CardView) v).getCardBackgroundColor();
        }
    }

    public TripAdapter(final Context context, List<SaveTripBean> trips) {
        new LruImageCache(true);

        this.context = context;
        this.trips   = trips;

        // A date-only format that follows the user's locale settings, used for both term dates.
        dateFormat = android.text.format.DateFormat.getDateFormat(context.getApplicationContext());
    }

    /**
     * Fills dialogView with the trip name and the QR image but shows nothing; the caller builds
     * and shows the dialog.
     */
    private void showQrCodeDialog(final Bitmap qrBitmap, final SaveTripBean trip) {
        dialogView = ((Activity)context).getLayoutInflater().inflate(R.layout.view_share_qrcode_dialog, null);
        TextView tripNameTextView = dialogView.findViewById(R.id.trip_name);
        tripNameTextView.setText(trip.getTripName());

        ImageView qrcode = dialogView.findViewById(R.id.qr_code);
        qrcode.setImageBitmap(qrBitmap);

        Button tripShareButton = dialogView.findViewById(R.id.button_share_qrcode);
        tripShareButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                TripJsonExporter exporter = new TripJsonExporter();
                // The bitmap is written out to obtain a Uri, because the share intent carries the
                // image as a stream rather than as a Bitmap.
                Uri uri = exporter.saveShareImage(context, qrBitmap);

                ShareCompat.IntentBuilder.from((Activity)context)
                        .setChooserTitle(String.format(context.getString(R.string.share_title_trip), trip.getTripName()))
                        .setSubject(trip.getTripName())
                        .setStream(uri)
                        .setType("image/*")
                        .startChooser();
                // 解析
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "TripShareByQRCode");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SHARE, params);
                // Closes the QR dialog once the chooser has started; the null check covers a
                // dialog that was already cancelled.
                if (dialog != null){
                    dialog.cancel();
                    dialog = null;
                }
            }
        });
    }

    /**
     * Inflates the first share step: a message, the trip name and two buttons, one that makes a QR
     * image and one that shares plain text.
     */
    private void showShareDialog(final SaveTripBean trip) {
        dialogView = ((Activity)context).getLayoutInflater().inflate(R.layout.view_share_dialog, null);
        TextView messageTextView = dialogView.findViewById(R.id.dialog_message);
        messageTextView.setText(context.getString(R.string.dialogtext_share_bundle));

        TextView nameTextView = dialogView.findViewById(R.id.dialog_share_target_name);
        nameTextView.setText(trip.getTripName());

        Button qrCodeButton = dialogView.findViewById(R.id.button_create_qrcode);
        qrCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TripJsonExporter exporter = new TripJsonExporter();
                Bitmap qrBitmap = exporter.createShareBitmap(context, trip);
                // A null bitmap means the export failed; in that case a toast is shown and the
                // share dialog is closed.
                if (qrBitmap != null) {
                    Bitmap captionedQr = QrShareImage.drawCaption(context, context.getString(R.string.qrcode_title_bundle), qrBitmap);

                    // showQrCodeDialog replaces dialogView first. The share dialog already on
                    // screen keeps its own view, so cancelling it below closes only that dialog
                    // before the QR dialog is shown from the new view.
                    showQrCodeDialog(captionedQr, trip);

                    if (dialog != null){
                        dialog.cancel();
                        dialog = null;
                    }

                    dialog = new AlertDialog.Builder(context)
                            .setView(dialogView)
                            .setCancelable(true)
                            .show();
                }
                else {
                    String message =  "QRコードの作成に失敗しました";
                    DebugLog.warning(message);

                    Toast.makeText(context,
                            context.getString(R.string.toast_failed_export_qrcode),
                            Toast.LENGTH_SHORT).show();

                    // 念の為ダイアログは閉じる
                    if (dialog != null){
                        dialog.cancel();
                        dialog = null;
                    }
                }
            }
        });

        Button tripShareButton = dialogView.findViewById(R.id.button_share_text);
        tripShareButton.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                // The text version is built from the trip alone and carries no image.
                String shareText = ShareTextBuilder.buildShareText(context, trip);

                ShareCompat.IntentBuilder.from((Activity)context)
                        .setChooserTitle(String.format(context.getString(R.string.share_title_trip), trip.getTripName()))
                        .setSubject(trip.getTripName())
                        .setText(shareText)
                        .setType("text/plain")
                        .startChooser();
                // firbase 解析
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "TripShareByText");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SHARE, params);

                if (dialog != null){
                    dialog.cancel();
                    dialog = null;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    @Override
    public void onBindViewHolder(final TripViewHolder holder, final int position) {
        final SaveTripBean bean = trips.get(position);
        // Stored on the holder because the share button and DeleteClickListener read the trip that
        // was bound last, while the other handlers capture bean.
        holder.trip = bean;

        if (bean.getTermFrom() != null) {
            holder.binding.fromText.setText(dateFormat.format(bean.getTermFrom()));
        }
        if (bean.getTermTo() != null) {
            holder.binding.toText.setText(dateFormat.format(bean.getTermTo()));
        }

        try {
            // The thumbnail path is an asset path; on IOException the error is logged and the
            // image view is left unchanged.
            InputStream thumbnail = context.getResources().getAssets().open(bean.getTripThumbnailPath());
            Bitmap bitmap = BitmapFactory.decodeStream(thumbnail);
            thumbnail.close();
            holder.binding.tripThumbnail.setImageBitmap(bitmap);
            DebugLog.verbose("サムネイル画像: " + bean.getTripThumbnailPath());
        }
        catch (IOException e) {
            DebugLog.logThrowable(e);
        }

        // Today at midnight. A trip counts as past only when this moment is after its end date: a
        // termTo on any time yesterday is past, while a termTo of today at 00:00 is equal to it,
        // not after it, so it is not past.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        if (bean.getTermTo() != null && today.getTime().after(bean.getTermTo())) {
            // Past trips get the filter color over the thumbnail and as the card background, and
            // an analytics event is logged on every bind of such a card.
            holder.binding.tripThumbnail.setImageTintMode(PorterDuff.Mode.SRC_IN);
            holder.binding.tripThumbnail.setColorFilter(ContextCompat.getColor(context, R.color.colorFilter));
            ((CardView) holder.itemView).setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorFilter));
            // 解析
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "PastTripDate");
            AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        } else {
            // This branch undoes the tint because a card may be reused for a trip that has not
            // ended.
            holder.binding.tripThumbnail.clearColorFilter();
            ((CardView) holder.itemView).setCardBackgroundColor(holder.cardColor);
        }

        // executePendingBindings applies the layout's bindings now rather than on the next frame,
        // so the card shows this bean before it is drawn.
        holder.binding.setVariable(BR.tripBean, bean);
        holder.binding.executePendingBindings();

        holder.binding.shareMenuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // showShareDialog must run first, because it fills dialogView, which the dialog
                // built next displays.
                showShareDialog(holder.trip);
                dialog = new AlertDialog.Builder(context)
                        .setView(dialogView)
                        .setCancelable(true)
                        .show();

                // firbase 解析
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ShareItineraryConfirmation");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            }
        });
        holder.binding.copyMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy gathers all timelines of this trip, ordered by _id, and passes them with
                // the trip to TripConditionActivity as JSON.
                List<TimelineBean> timelines = new ArrayList<>();

                // 現在選択中の旅程のタイムラインを全て取り出す
                Cursor cur = context.getContentResolver().query(
                        TimelineContract.contentUri,
                        null,
                        "trip_id = ? ",
                        new String[]{bean.getId()},
                        "_id");
                // A null cursor, or one with no rows, leaves the list empty; the cursor is closed
                // in both non-null branches.
                if (cur!=null && cur.moveToFirst()) {
                    do {
                        TimelineBean timeline = TripCursorMapper.fromTimelineCursor(cur);
                        // The thumbnail path and update time are cleared on each copied timeline,
                        // so the copy does not carry them.
                        timeline.setThumbnailPath(null);
                        timeline.setUpdate_time(null);
                        timelines.add(timeline);
                    } while (cur.moveToNext());
                    cur.close();
                } else if (cur != null) {
                    cur.close();
                }

                Intent confirmIntent = new Intent(context, TripConditionActivity.class);
                confirmIntent.putExtra("BUNDLE_FRAGMENT_TYPE", "BUNDLE_VALUE_FRAGMENT_CONDITION_COPY");
                confirmIntent.putExtra("BUNDLE_TRIP_BEAN", bean);
                // Gson turns the list into a JSON string; an empty list becomes "[]".
                confirmIntent.putExtra("BUNDLE_TIMELINE_BEAN_LIST_JSON", new Gson().toJson(timelines));
                ((Activity) context).startActivityForResult(confirmIntent, 9001);

                // 解析
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "CopyItinerary");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            }
        });
        holder.binding.editMenuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit starts the same activity with the same request code as copy, but with the
                // edit fragment type and without a timeline list.
                Intent confirmIntent = new Intent(context, TripConditionActivity.class);
                confirmIntent.putExtra("BUNDLE_FRAGMENT_TYPE", "BUNDLE_VALUE_FRAGMENT_CONDITION_EDIT");
                confirmIntent.putExtra("BUNDLE_TRIP_BEAN", bean);
                ((Activity) context).startActivityForResult(confirmIntent, 9001);

                // 解析
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "EditItinerary");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            }
        });
        // DeleteClickListener keeps this adapter and holder so it can confirm the deletion and
        // then remove the trip.
        holder.binding.deleteMenuButton.setOnClickListener(new DeleteClickListener(this, holder));
        // Tapping the card opens the trip's timeline with a plain startActivity, so no result
        // comes back to the activity.
        holder.binding.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // タイムライン画面へ遷移するintentを作成
                Intent createIntent = new Intent(context, TimelineActivity.class);
                createIntent.putExtra("BUNDLE_FRAGMENT_TYPE", "BUNDLE_VALUE_FRAGMENT_TIMELINE");
                createIntent.putExtra("BUNDLE_TRIP_BEAN", bean);
                ((Activity) context).startActivity(createIntent);

                // 解析
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "OpenItinerary");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            }
        });
    }

    /**
     * RecyclerView passes the view type in the second argument; this adapter has a single layout
     * and ignores it.
     */
    @Override
    public TripViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int position) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.holderview_trip, viewGroup, false);
        TripViewHolder viewHolder = new TripViewHolder(v);

        return viewHolder;
    }

}
