/*
 * Shows a trip's timeline entries in a scrolling list with a banner ad, and turns each row action
 * into a database write, a screen launch, a map link or a share flow. Values packed by newInstance
 * are read back in onCreate, so tripBean, timelines and dateOffset are set before onCreateView
 * builds the adapter over the timeline list. Scroll position goes to the host activity through
 * ScrollStateListener, and onAttach requires the host to implement it. Row actions arrive through
 * the private timelineListener: copy, view and edit start the detail activity for a result, while
 * update and delete write through the content resolver, and delete offers undo by inserting the
 * row again. Sharing runs through two dialogs that share the dialog and dialogView fields: the
 * first offers text or QR sharing, and the QR path replaces it with a second dialog that shows the
 * generated image.
 */
package info.valtelin.trip.planner.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.activities.TimelineDetailActivity;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.TimelineBean;
import info.valtelin.trip.planner.contents.TripContentValues;
import info.valtelin.trip.planner.data.TimelineContract;
import info.valtelin.trip.planner.databinding.TimelineListBaseBinding;
import info.valtelin.trip.planner.share.AdHelper;
import info.valtelin.trip.planner.share.AnalyticsTracker;
import info.valtelin.trip.planner.share.DebugLog;
import info.valtelin.trip.planner.share.ItemJsonExporter;
import info.valtelin.trip.planner.share.QrShareImage;
import info.valtelin.trip.planner.share.ShareTextBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimelineFragment extends Fragment {

    /**
     * Null until onCreateView binds the inflated layout; updateScrollState checks for that null
     * before reading the list.
     */
    private TimelineListBaseBinding binding;
    private TimelineAdapter adapter;
    /**
     * Created in onCreateView and then driven by onPause, onResume and onDestroy, so those
     * callbacks assume onCreateView has already run.
     */
    private AdView adView;
    private LinearLayoutManager layoutManager;
    private ScrollStateListener scrollStateListener;
    /**
     * Holds the share dialog that is currently open, if any; every share button cancels it and
     * sets it back to null so that a later press does not cancel it twice.
     */
    private AlertDialog dialog;
    /**
     * Holds the most recently inflated dialog layout. Each dialog builder reads it after
     * showShareDialog or showQrCodeDialog has filled it, so those calls must come first.
     */
    private View dialogView;

    private SaveTripBean tripBean = null;
    private List<TimelineBean> timelines = null;
    /**
     * Passed through unchanged to every detail-activity launch.
     */
    private int dateOffset;

    /**
     * Reports true only when a scroll event moved the list vertically and the list can no longer
     * scroll down. For example, dy 12 at the end of the list gives true, and dy 0, as in a plain
     * layout pass, gives false.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            boolean scrolling = (dy != 0);
            boolean bottom = !recyclerView.canScrollVertically(1);
            scrollStateListener.onScrollStateChanged(scrolling && bottom);
        }
    };

    /**
     * The three argument keys here must match the keys read in onCreate.
     */
    public static TimelineFragment newInstance(SaveTripBean tripBean, List<TimelineBean> timelines, int dateOffset) {
        TimelineFragment fragment = new TimelineFragment();
        Bundle args = new Bundle();
        args.putSerializable("ARGUMENT_1", tripBean);
        // The cast means the caller must pass an ArrayList; any other List type throws
        // ClassCastException here.
        args.putSerializable("ARGUMENT_2", (ArrayList<TimelineBean>) timelines);
        args.putInt("ARGUMENT_3", dateOffset);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ScrollStateListener, or attaching the fragment fails
        // with a RuntimeException.
        if (context instanceof ScrollStateListener) {
            scrollStateListener = (ScrollStateListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If no arguments were set, these fields keep their defaults, which leaves timelines
            // null.
            tripBean = (SaveTripBean) getArguments().getSerializable("ARGUMENT_1");
            timelines = (ArrayList<TimelineBean>) getArguments().getSerializable("ARGUMENT_2");
            dateOffset = getArguments().getInt("ARGUMENT_3");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_timeline, container, false);
        // The view is bound to this fragment as its presenter so the layout can call back into it.
        binding = DataBindingUtil.bind(view);
        binding.setPresenter(this);
        // The banner is placed inside the binding's ad container, using the ad unit id from
        // resources.
        adView = AdHelper.createBannerAdView(requireContext(), requireActivity(),
                binding.adContainer,
                getString(R.string.admob_unitid_banner_on_timeline));

        // リスト表示有無を設定
        if(timelines.size()==0) {
            binding.timelineNoData.setVisibility(View.VISIBLE);
        } else {
            binding.timelineNoData.setVisibility(View.GONE);
        }

        // The adapter receives the fragment's list and the listener below, so row actions are
        // routed back into this fragment.
        adapter = new TimelineAdapter(getActivity(), timelineListener, timelines);
        binding.timelineRecyclerView.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(getActivity());
        binding.timelineRecyclerView.setLayoutManager(layoutManager);

        // Attaches the listener defined above so that scrolling reaches the host through
        // scrollStateListener.
        binding.timelineRecyclerView.addOnScrollListener(scrollListener);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host activity so that it is not held after detach.
        scrollStateListener = null;
    }

    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }

    /**
     * Lets the host ask for the current state without waiting for a scroll. It returns quietly
     * before the view exists.
     */
    public void updateScrollState() {
        if (binding == null || binding.timelineRecyclerView == null) {
            return;
        }
        boolean top = !binding.timelineRecyclerView.canScrollVertically(-1);
        boolean bottom = !binding.timelineRecyclerView.canScrollVertically(1);
        // If the list fits on screen, it is at the top and the bottom at once and reports false;
        // otherwise it reports whether it sits at the bottom.
        if (top && bottom) {
            scrollStateListener.onScrollStateChanged(false);
        } else {
            scrollStateListener.onScrollStateChanged(bottom);
        }
    }

    /**
     * フラグメントのスクロール状態を通知するリスナー
     */
    public interface ScrollStateListener {
        /**
         * hide is true when the list has scrolled to its bottom, as computed by scrollListener and
         * updateScrollState.
         */
        void onScrollStateChanged(boolean hide);
    }

    /**
     * リスト操作を通知するリスナー
     */
    public interface TimelineListener {
        void onDateClicked(TimelineBean timelineBean, Date date);
        void onDateChanged(TimelineBean timelineBean, Date date);
        void onCopy(TimelineBean timelineBean);
        void onUpdate(TimelineBean timelineBean);
        void onView(TimelineBean timelineBean);
        void onDelete(int position);
        void onOpenMap(TimelineBean timelineBean);
        void onEdit(TimelineBean timelineBean);
        void onShare(TimelineBean timelineBean);
    }

    /**
     * リスト操作時のコールバックリスナー
     */
    private TimelineListener timelineListener = new TimelineListener() {
        // The two date callbacks do nothing in this fragment.
        @Override
        public void onDateClicked(TimelineBean timelineBean, Date date) {
        }

        @Override
        public void onDateChanged(TimelineBean timelineBean, Date date) {
        }

        @Override
        public void onCopy(TimelineBean item) {
            // Copy, view and edit build the same intent and differ only in the fragment-type value
            // and the analytics label.
            Intent toTimelineDetail = new Intent(getActivity(), TimelineDetailActivity.class);
            toTimelineDetail.putExtra("BUNDLE_FRAGMENT_TYPE", 9005);
            toTimelineDetail.putExtra("BUNDLE_TRIP_BEAN", tripBean);
            toTimelineDetail.putExtra("BUNDLE_TIMELINE_DATE_OFFSET", dateOffset);
            toTimelineDetail.putExtra("BUNDLE_TIMELINE_BEAN", item);
            // Started from the activity rather than the fragment, so the result goes to the
            // activity's onActivityResult.
            getActivity().startActivityForResult(toTimelineDetail, 9004);

            // [Analytics]コピーボタン押下をTrack
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,
                    "CreateTimelineDetailActivity4Copy");
            AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }

        @Override
        public void onUpdate(final TimelineBean item) {
            // Writes the edited bean over the row whose _id matches item.getId(), and the return
            // value is the number of rows changed.
            int updatedResult = getActivity().getContentResolver().update(
                    TimelineContract.contentUri,
                    TripContentValues.timelineToValues(item),
                    "_id = ?",
                    new String[]{item.getId()});
            // When no row matches, the failure is only logged. The user sees nothing, and the
            // analytics event below is still sent.
            if (updatedResult == 0) {
                DebugLog.error("タイムライン情報の更新に失敗しました");
            }

            // [Analytics]Updateをトラッキング
            Bundle bundle = new Bundle();
            bundle.putString("checklist_update", item.getItemName());
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,
                    "UpdatedTimeline");
            AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }

        @Override
        public void onView(TimelineBean timelineBean) {
            Intent toTimelineDetail = new Intent(getActivity(), TimelineDetailActivity.class);
            toTimelineDetail.putExtra("BUNDLE_FRAGMENT_TYPE", 9002);
            toTimelineDetail.putExtra("BUNDLE_TRIP_BEAN", tripBean);
            toTimelineDetail.putExtra("BUNDLE_TIMELINE_DATE_OFFSET", dateOffset);
            toTimelineDetail.putExtra("BUNDLE_TIMELINE_BEAN", timelineBean);
            getActivity().startActivityForResult(toTimelineDetail, 9004);

            // [Analytics]ビューボタン押下をTrack
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,
                    "CreateTimelineDetailActivity4View");
            AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }

        @Override
        public void onDelete(final int fromPosition) {
            // The entry leaves the in-memory list before the database row is deleted; the removed
            // bean is kept in a final local so the undo action can restore it.
            final TimelineBean deletedTimelineBean = timelines.remove(fromPosition);
            getActivity().getContentResolver()
                    .delete(TimelineContract.contentUri,
                            "_id = ?",
                            new String[]{deletedTimelineBean.getId()});
            // The undo snackbar fills the resource message with the deleted item's name.
            Snackbar
                    .make(binding.timelineRecyclerView,
                          String.format(getString(R.string.snac_undo_message),
                                        deletedTimelineBean.getItemName()),
                          Snackbar.LENGTH_SHORT)
                    .setAction(R.string.snac_undo_action,
                               new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       if (deletedTimelineBean != null) {
                                           // Undo inserts the saved values as a new row instead of
                                           // reviving the old one.
                                           Uri restoredUri = getActivity().getContentResolver()
                                                   .insert(TimelineContract.contentUri,
                                                           TripContentValues.timelineToValues(
                                                                   deletedTimelineBean));
                                           // The provider may give the row a new id, so the bean
                                           // takes the last path segment of the returned Uri as
                                           // its id. If insert returns null, the bean keeps its
                                           // old id.
                                           if (restoredUri != null) deletedTimelineBean.setId(restoredUri.getLastPathSegment());
                                           // Puts the bean back at its original index so the list
                                           // order is the same as before the delete.
                                           timelines.add(fromPosition, deletedTimelineBean);
                                           adapter.notifyItemInserted(fromPosition);
                                           // Refreshes the restored row and one neighbour on each
                                           // side. For example, fromPosition 4 refreshes positions
                                           // 3, 4 and 5.
                                           adapter.notifyItemRangeChanged(fromPosition - 1, 3);

                                           // リスト表示有無を設定
                                           if (timelines.size() == 0) {
                                               binding.timelineNoData.setVisibility(View.VISIBLE);
                                           } else {
                                               binding.timelineNoData.setVisibility(View.GONE);
                                           }

                                           // [Analytics]削除をUndoしてリストに戻したことをTrack
                                           Bundle bundle = new Bundle();
                                           bundle.putString("checklist_reAdd",
                                                            deletedTimelineBean.getItemName());
                                           AnalyticsTracker.getInstance()
                                                   .logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,
                                                      bundle);
                                       }
                                   }
                               })
                    .show();

            // リスト表示有無を設定
            if (timelines.size() == 0) {
                // This runs right after the removal, while the snackbar is showing; the undo
                // handler repeats the check after it restores the item.
                binding.timelineNoData.setVisibility(View.VISIBLE);
            } else {
                binding.timelineNoData.setVisibility(View.GONE);
            }

            // [Analytics]削除をトラッキング
            Bundle bundle = new Bundle();
            // The delete event logs the item name under its own key next to the content type.
            bundle.putString("checklist_delete", deletedTimelineBean.getItemName());
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,
                    "DeletedTimeline");
            AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }

        @Override
        public void onOpenMap(TimelineBean timelineBean) {
            // A location opens only when both coordinates are nonzero; if either one is exactly 0,
            // the method does nothing and logs nothing.
            if (timelineBean.getLatitude() != 0 &&
                    timelineBean.getLongitude() != 0) {
                Uri uri;
                if (TextUtils.isEmpty(timelineBean.getAddress())) {
                    // With no address the Uri holds coordinates only. For example, 35.0 and 139.0
                    // give geo:35.0,139.0.
                    uri = Uri.parse("geo:" + timelineBean.getLatitude() + "," + timelineBean.getLongitude());
                } else {
                    // With an address, it is URL-encoded into a q query. For example, Main St
                    // becomes geo:35.0,139.0?q=Main%20St.
                    uri = Uri.parse("geo:" + timelineBean.getLatitude() + ","
                            + timelineBean.getLongitude() + "?q=" + Uri.encode(timelineBean.getAddress()));
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The intent is limited to the one maps package, so resolveActivity below finds
                // only that app.
                intent.setPackage("com.google.android.apps.maps");
                // 端末にGoogleMapがインストールされていたら起動する
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    // If the app is missing, a snackbar is shown instead of an error. The
                    // analytics event below is sent in both cases.
                    startActivity(intent);
                } else {
                    Snackbar.make(binding.timelineRecyclerView,
                                  getString(R.string.snac_not_found_googlemaps),
                                  Snackbar.LENGTH_SHORT)
                            .show();
                }
                // [Analytics]マップリンクを開いたことをTrack
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,
                        "AppGoogleMaps");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        }

        @Override
        public void onEdit(TimelineBean timelineBean) {
            Intent toTimelineDetail = new Intent(getActivity(), TimelineDetailActivity.class);
            toTimelineDetail.putExtra("BUNDLE_FRAGMENT_TYPE", 9003);
            toTimelineDetail.putExtra("BUNDLE_TRIP_BEAN", tripBean);
            toTimelineDetail.putExtra("BUNDLE_TIMELINE_DATE_OFFSET", dateOffset);
            toTimelineDetail.putExtra("BUNDLE_TIMELINE_BEAN", timelineBean);
            getActivity().startActivityForResult(toTimelineDetail, 9004);

            // [Analytics]編集ボタン押下をTrack
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,
                    "CreateTimelineDetailActivity4Edit");
            AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }

        @Override
        public void onShare(final TimelineBean timelineBean) {
            // Must run before the builder, because it inflates the layout that setView reads from
            // dialogView.
            showShareDialog(timelineBean);
            // Kept in dialog so that the share buttons can close it later.
            dialog = new AlertDialog.Builder(getContext())
                    .setView(dialogView)
                    .setCancelable(true)
                    .show();
            // [Analytics]共有ダイアログ表示をTrack
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,
                             "ShareConfirmation");
            AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    };

    private void showShareDialog(final TimelineBean timelineBean) {
        // A new layout is inflated on every share, so the button listeners capture the bean for
        // this share only.
        dialogView = getLayoutInflater().inflate(R.layout.view_share_dialog, null);
        TextView dialogMessage = dialogView.findViewById(R.id.dialog_message);
        dialogMessage.setText(getString(R.string.dialogtext_share_item));
        TextView dialogTargetName = dialogView.
                findViewById(R.id.dialog_share_target_name);
        dialogTargetName.setText(timelineBean.getItemName());

        Button qrShare = dialogView.findViewById(R.id.button_create_qrcode);
        qrShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null bitmap means the export failed, and it leads to the toast branch below.
                Bitmap shareBitmap = new ItemJsonExporter().createShareBitmap(getContext(), timelineBean);
                if (shareBitmap != null) {
                    Bitmap qrCode = QrShareImage.drawCaption(
                            getContext(),
                            getString(R.string.qrcode_title_item),
                            shareBitmap);
                    // Replaces dialogView with the QR layout. The old dialog is then cancelled and
                    // a new one is built on the QR view, so this call must come before the
                    // builder.
                    showQrCodeDialog(qrCode, timelineBean);
                    if (dialog != null) {
                        dialog.cancel();
                        dialog = null;
                    }
                    dialog = new AlertDialog.Builder(getContext())
                            .setView(dialogView)
                            .setCancelable(true)
                            .show();
                } else {
                    // On failure the share dialog is closed and the user sees a toast.
                    DebugLog.error("QRコードの作成に失敗しました");
                    Toast.makeText(getContext(),
                                   getString(R.string.toast_failed_export_qrcode),
                                   Toast.LENGTH_SHORT).show();
                    if (dialog != null) {
                        dialog.cancel();
                        dialog = null;
                    }
                }
            }
        });

        Button textShare = dialogView.findViewById(R.id.button_share_text);
        textShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a plain-text summary of the item in the context of its trip and hands it
                // to the system share chooser.
                String shareText = ShareTextBuilder.formatTimelineText(getContext(), tripBean, timelineBean);
                ShareCompat.IntentBuilder shareIntentBuilder =
                        ShareCompat.IntentBuilder.from(getActivity());
                shareIntentBuilder.setChooserTitle(String.format(
                        getContext().getString(R.string.share_title_trip),
                        timelineBean.getItemName()));
                shareIntentBuilder.setSubject(timelineBean.getItemName());
                shareIntentBuilder.setText(shareText);
                shareIntentBuilder.setType("text/plain");
                shareIntentBuilder.startChooser();
                // The share dialog is closed once the chooser starts, and the text-share event is
                // logged after that.
                if (dialog != null) {
                    dialog.cancel();
                    dialog = null;
                }
                // [Analytics]ItemをTrack
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,
                        "PlanShareByText");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SHARE, bundle);
            }
        });
    }

    private void showQrCodeDialog(final Bitmap qrBitmap, final TimelineBean timelineBean) {
        // Replaces the share-dialog view held in dialogView, which the caller then uses to build
        // the QR dialog.
        dialogView = getLayoutInflater().inflate(R.layout.view_share_qrcode_dialog, null);
        TextView targetName = dialogView.findViewById(R.id.trip_name);
        targetName.setText(timelineBean.getItemName());
        ImageView qrCode = dialogView.findViewById(R.id.qr_code);
        qrCode.setImageBitmap(qrBitmap);

        Button shareQrCode = dialogView.findViewById(R.id.button_share_qrcode);
        shareQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri qrImageUri = new ItemJsonExporter().saveShareImage(getContext(), qrBitmap);
                ShareCompat.IntentBuilder shareIntentBuilder =
                        ShareCompat.IntentBuilder.from(getActivity());
                shareIntentBuilder.setChooserTitle(String.format(
                        getString(R.string.share_title_trip),
                        timelineBean.getItemName()));
                shareIntentBuilder.setSubject(timelineBean.getItemName());
                shareIntentBuilder.setStream(qrImageUri);
                shareIntentBuilder.setType("image/*");
                shareIntentBuilder.startChooser();
                // [Analytics]ItemをTrack
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,
                        "PlanShareByQRCode");
                AnalyticsTracker.getInstance().logEvent(FirebaseAnalytics.Event.SHARE, bundle);
                // Closes the QR dialog after the share and the analytics call have been made.
                if (dialog != null) {
                    dialog.cancel();
                    dialog = null;
                }
            }
        });
    }
}
