/*
 * Displays one timeline entry of a saved trip read-only and lets the user act on its fields: open
 * the address in Google Maps, dial the phone number, open the website or view the attached image.
 * newInstance serializes the trip and entry into the arguments; onCreate restores them and
 * prepares the date format, then onCreateView wires the action icons and calls bindDetails to fill
 * the fields. Before starting its intent, each action checks that some app can handle it and shows
 * a snackbar if none can; success is logged as a "select_content" analytics event, and the map
 * action logs even when Maps is missing. The save button and the toolbar home item both leave the
 * screen.
 */
package info.valtelin.trip.planner.fragments;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.TimelineBean;
import info.valtelin.trip.planner.databinding.TripConditionContentBinding;
import info.valtelin.trip.planner.share.AnalyticsTracker;
import info.valtelin.trip.planner.share.DebugLog;
import info.valtelin.trip.planner.share.Formats;
import info.valtelin.trip.planner.share.PhotoImages;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

public class TimelineDetailFragment extends Fragment {

    /**
     * Restored in onCreate; its start date anchors the day shown in bindDetails.
     */
    private SaveTripBean trip;
    /**
     * The entry shown; onCreateView and every action read it, so it must be present in the
     * arguments.
     */
    private TimelineBean timeline;

    /**
     * Locale date format from the application context, created in onCreate before bindDetails uses
     * it.
     */
    private DateFormat dateFormat;

    private TripConditionContentBinding binding;

    /**
     * Builds a geo URI, adding the address as an encoded query when there is one; for example,
     * latitude 35.68 and longitude 139.76 with no address give "geo:35.68,139.76".
     */
    private void openMap() {
        Uri geoUri;
        String address = timeline.getAddress();

        if (TextUtils.isEmpty(address)) {
            geoUri = Uri.parse("geo:" + timeline.getLatitude() + "," + timeline.getLongitude());
        } else {
            geoUri = Uri.parse("geo:" + timeline.getLatitude() + "," + timeline.getLongitude()
                    + "?q="
                    + Uri.encode(address));
        }

        // 地図表示インテントを作成する。
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, geoUri);
        // Targets the Google Maps package only, so resolveActivity returns null when that app is
        // absent, even if another map app is installed.
        mapIntent.setPackage("com.google.android.apps.maps");

        if (mapIntent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(mapIntent);	// アクティビティ表示

        } else {
            Snackbar.make(binding.scrollView, getString(R.string.snac_not_found_googlemaps), Snackbar.LENGTH_SHORT).show();
        }

        // Logged after the branch, so the event is sent whether or not Maps opened.
        Bundle bundle = new Bundle();
        bundle.putString("content_type", "AppGoogleMaps");
        AnalyticsTracker.getInstance().logEvent("select_content", bundle);
    }

    private void dialPhone() {

        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + timeline.getTel()));

        PackageManager pm = getActivity().getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which
        // startActivity requires.
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (activities.size() > 0) {
            startActivity(intent);

            Bundle bundle = new Bundle();
            bundle.putString("content_type", "AppPhone");
            AnalyticsTracker.getInstance().logEvent("select_content", bundle);
        } else {
            DebugLog.error("対応するインテントが見つかりませんでした");
            Snackbar.make(binding.scrollView, getString(R.string.snac_not_found_apps), Snackbar.LENGTH_SHORT).show();
        }
    }

    private void openImage() {
        Uri localUri = Uri.parse(timeline.getThumbnailPath());
        // A file-scheme thumbnail is ignored: the method returns without opening anything or
        // showing a message.
        if ("file".equals(localUri.getScheme())) {
            return;
        }

        ContentResolver cr = getActivity().getContentResolver();
        Uri uri = Uri.parse(timeline.getThumbnailPath());
        // The MIME type comes from the content provider and is null when the provider cannot tell.
        String mime = cr.getType(uri);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Grants the started viewer read access to this content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri,mime);
        if (getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            startActivity(intent);

            Bundle bundle = new Bundle();
            bundle.putString("content_type", "AppImageViewer");
            AnalyticsTracker.getInstance().logEvent("select_content", bundle);
        } else {
            DebugLog.error("対応するインテントが見つかりませんでした");
            Snackbar.make(binding.scrollView, getString(R.string.snac_not_found_apps), Snackbar.LENGTH_SHORT).show();
        }
    }

    private void openWebsite() {
        Uri webPage = Uri.parse(timeline.getUrlStr());

        Intent intent = new Intent(Intent.ACTION_VIEW,webPage);
         if (getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            startActivity(intent);

            Bundle bundle = new Bundle();
            bundle.putString("content_type", "AppWebBrowser");
            AnalyticsTracker.getInstance().logEvent("select_content", bundle);
        } else {
            DebugLog.error("対応するインテントが見つかりませんでした");
            Snackbar.make(binding.scrollView, getString(R.string.snac_not_found_apps), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills every field from trip and timeline; called at the end of onCreateView once the binding
     * exists.
     */
    private void bindDetails() {

        int offset = timeline.getTripDateOffset();
        Calendar cal = Calendar.getInstance();
        cal.setTime(trip.getTermFrom());
        // Calendar is lenient by default, so a day past the month's end rolls over: a start of Jan
        // 30 plus offset 3 gives DATE 33, which becomes Feb 2.
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + offset);

        // 日付
        String date = dateFormat.format(cal.getTime());
        binding.dateText.setText(date);
        // アイテム名
        binding.itemNameText.setText(timeline.getItemName());
        // カテゴリ名
        binding.categoryText.setText(timeline.getCategoryName());

        // A missing start or end time shows the placeholder string instead of a formatted time.
        String timeFrom = timeline.getTimelineFrom() == null ?
                getString(R.string.timeline_hhmm) :
                Formats.timeOnlyFormat.format(timeline.getTimelineFrom());
        binding.fromTimeText.setText(timeFrom);

        String timeTo = timeline.getTimelineTo() == null ?
                getString(R.string.timeline_hhmm) :
                Formats.timeOnlyFormat.format(timeline.getTimelineTo());
        binding.toTimeText.setText(timeTo);

        // The flags are stored as ints, and only 1 counts as on.
        binding.alarmCheck.setChecked(timeline.getAlarm() == 1);
        binding.notificationCheck.setChecked(timeline.getNotification() == 1);

        // for google map
        binding.addressText.setText(timeline.getAddress());
        binding.telText.setText(timeline.getTel());

        // The budget is shown as its plain numeric string, with no currency formatting.
        binding.budgetText.setText(String.valueOf(timeline.getBudget()));


        binding.urlText.setText(timeline.getUrlStr());
        binding.memoText.setText(timeline.getMemo());

        if (timeline.getThumbnailPath() != null) {
            try {
                Uri uri = Uri.parse(timeline.getThumbnailPath());

                // On IOException the image view is left without a bitmap and the error is only
                // logged.
                Bitmap thumbnail = PhotoImages.loadThumbnailSafe(getActivity(), uri);
                binding.thumbnailImage.setImageBitmap(thumbnail);

            } catch (IOException e) {
                DebugLog.logThrowable(e);
            }
        }
    }
    /**
     * The trip and entry travel as Serializable values under the keys onCreate reads back.
     */
    public static TimelineDetailFragment newInstance(SaveTripBean trip,  int tripDateOffset, TimelineBean timeline) {
        TimelineDetailFragment fragment = new TimelineDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("param2", trip);
        args.putInt("param3", tripDateOffset);
        args.putSerializable("param4", timeline);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            trip = (SaveTripBean) getArguments().getSerializable("param2");
            timeline = (TimelineBean) getArguments().getSerializable("param4");
        }

        dateFormat = android.text.format.DateFormat.getDateFormat(getContext().getApplicationContext());

        // Required for this fragment to receive onOptionsItemSelected, which handles the home
        // button.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeline_detail_view, container, false);
        binding = DataBindingUtil.bind(view);
        binding.setViewModel(this);

        // 地図オープン
        if (!TextUtils.isEmpty(timeline.getAddress())) {
            // The map icon and the address text open maps only when an address exists; otherwise
            // the icon is removed from the layout with GONE.
            binding.addressIcon.setVisibility(View.VISIBLE);
            binding.addressIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMap();
                }
            });

            binding.addressText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMap();
                }
            });
        } else {
            binding.addressIcon.setVisibility(View.GONE);
        }

        // 電話
        if (!TextUtils.isEmpty(timeline.getTel())) {
            // Same pattern for the phone number: the icon and the text dial only when a number
            // exists.
            binding.telIcon.setVisibility(View.VISIBLE);

            binding.telIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialPhone();
                }
            });
            binding.telText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialPhone();
                }
            });
        } else {
            binding.telIcon.setVisibility(View.GONE);
        }

        // Webサイトを開く
        if (!TextUtils.isEmpty(timeline.getUrlStr())) {
            // Same pattern for the website URL.
            binding.urlIcon.setVisibility(View.VISIBLE);
            binding.urlIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebsite();
                }
            });

            binding.urlText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebsite();
                }
            });
        } else {
            binding.urlIcon.setVisibility(View.GONE);
        }

        // 画像の表示
        if (!TextUtils.isEmpty(timeline.getThumbnailPath())) {
            // Tapping the thumbnail opens it only when a path exists; no listener is set
            // otherwise.
            binding.thumbnailImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImage();
                }
            });
        }

        // The button only closes the host activity; nothing is saved here.
        binding.saveCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 仮戻し
                getActivity().finish();
            }
        });

        // Runs after the listeners are attached, filling the text views those listeners sit on.
        bindDetails();

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home (up) acts like the back button; other items return false so the activity or
                // other fragments can handle them.
                getActivity().onBackPressed();
                return true;
            default:
                break;
        }
        return false;
    }
}
