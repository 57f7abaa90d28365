/*
 * Edits one timeline item of a trip in a data-bound form and writes it through the content
 * resolver. newInstance packs a mode, the trip, a day offset and an item into arguments, and
 * onCreate unpacks them. onCreateView wires the form and, in modes 9005 and 9003, fills it from
 * the item. The date, time, image and place pickers report back through onActivityResult, which
 * writes into the form and into the fields latitude, longitude and thumbnailPath. Saving inserts a
 * new record (9006, 9005) or updates the existing one (9003), sets the host activity's result, and
 * schedules or moves an exact alarm for the item's start time.
 */
package info.valtelin.trip.planner.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.PhotoMetadata;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPhotoRequest;
import com.google.android.libraries.places.api.net.FetchPhotoResponse;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.databinding.TimelineDetailBinding2;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.TimelineBean;
import info.valtelin.trip.planner.contents.TripContentValues;
import info.valtelin.trip.planner.contents.TripCursorMapper;
import info.valtelin.trip.planner.data.TimelineContract;
import info.valtelin.trip.planner.receivers.TimelineAlarmBroadcastReceiver;
import info.valtelin.trip.planner.share.AdHelper;
import info.valtelin.trip.planner.share.AnalyticsTracker;
import info.valtelin.trip.planner.share.DayDiff;
import info.valtelin.trip.planner.share.DebugLog;
import info.valtelin.trip.planner.share.Formats;
import info.valtelin.trip.planner.share.PhotoImages;
import info.valtelin.trip.planner.share.PlaceFieldList;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Holds the form state between the pickers and the save step. Every view is reached through
 * binding, so any method that touches the form assumes onCreateView has already run.
 */
public class TimelineEditFragment extends Fragment {

    /**
     * Argument keys: 1 holds the mode, 2 the trip, 3 the day offset and 4 the item.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    /**
     * One of 9006, 9005 or 9003. Any other value leaves the date text unset in onCreateView, and
     * saveTimeline then only shows the saved toast.
     */
    private int mode;
    private SaveTripBean tripBean;
    /**
     * Days after the trip's first day that the form opens on. A save does not store this value; it
     * recomputes the item's offset from the date text.
     */
    private int dateOffset;
    /**
     * The item being edited. In modes 9006 and 9005 a save replaces it first with a fresh bean and
     * then with the row read back after the insert. That row carries the database id that the
     * alarm code parses.
     */
    private TimelineBean timelineBean;

    /**
     * Initial spinner position, applied before fillForm may move it.
     */
    private int categoryIndex = 0;
    /**
     * Coordinates come only from the stored item or from a place result. No view shows them, so
     * they are held here until saving.
     */
    private double latitude;
    private double longitude;
    /**
     * Locale date and time formats from the system settings. dateFormat both renders and parses
     * the date text, so the text shown and the text parsed share one format.
     */
    private java.text.DateFormat dateFormat;
    private java.text.DateFormat timeFormat;

    /**
     * updateTimeline sets this when the start time text differs from the stored one.
     * originalTimelineFrom then holds the old start as text in Formats.timeOnlyFormat, or null if
     * there was none. Only the first change records it.
     */
    private boolean timelineFromChanged = false;
    private String originalTimelineFrom = null;

    private TimelineDetailBinding2 binding;

    /**
     * Uri string of the thumbnail image, or null after it is cleared. The save copies it into the
     * bean.
     */
    private String thumbnailPath;

    /**
     * Shown on some presses of the map button. Closing it continues to the place search.
     */
    private InterstitialAd interstitialAd;

    /**
     * Sets an exact wake-up alarm for the item's start on its trip day. The day is the trip's
     * first day plus the item's offset; the hour and minute come from getTimelineFrom. Example: a
     * trip from 10 May, offset 2 and start 09:30 give 12 May 09:30:00.000. A lenient Calendar
     * rolls the day over month ends, so 30 May plus 3 becomes 2 June. Items without a start time,
     * or whose moment has passed, get no alarm.
     */
    private void scheduleAlarm(SaveTripBean trip, TimelineBean timelineBean) {
        if (timelineBean.getTimelineFrom() != null) {

            Calendar calTripStart = Calendar.getInstance();
            calTripStart.setTime(trip.getTermFrom());
            calTripStart.set(Calendar.DAY_OF_MONTH, calTripStart.get(Calendar.DAY_OF_MONTH) + timelineBean.getTripDateOffset());
            Calendar calTimelineFrom = Calendar.getInstance();
            calTimelineFrom.setTime(timelineBean.getTimelineFrom());
            calTripStart.set(Calendar.HOUR_OF_DAY, calTimelineFrom.get(Calendar.HOUR_OF_DAY));
            calTripStart.set(Calendar.MINUTE, calTimelineFrom.get(Calendar.MINUTE));
            // Seconds and milliseconds are zeroed so the alarm fires on the minute, and
            // cancelAlarm rebuilds the same moment the same way.
            calTripStart.set(Calendar.SECOND, 0);
            calTripStart.set(Calendar.MILLISECOND, 0);

            Date now = new Date();
            // A moment already past is skipped instead of being set.
            if (now.compareTo(calTripStart.getTime()) > 0) {
                DebugLog.verbose("アラーム設定日時が既に過ぎています: " + dateFormat.format(calTripStart.getTime()) + " " + timeFormat.format(calTripStart.getTime()));
                return;
            }
            DebugLog.verbose("アラームを設定します: " + dateFormat.format(calTripStart.getTime()) + " " + timeFormat.format(calTripStart.getTime()));

            Intent intent = new Intent(getActivity(), TimelineAlarmBroadcastReceiver.class);
            // The receiver gets both beans as Gson JSON strings under these two keys.
            intent.putExtra("BUNDLE_ALARM_TRIPBEAN_JSON", new Gson().toJson(trip));
            intent.putExtra("BUNDLE_ALARM_TIMELINEBEAN_JSON", new Gson().toJson(timelineBean));

            // Extras play no part in PendingIntent matching, so the item id is the request code.
            // FLAG_CANCEL_CURRENT drops this item's pending one, and setExact below replaces its
            // earlier alarm.
            PendingIntent pending = PendingIntent.getBroadcast(getActivity(), Integer.parseInt(timelineBean.getId()),
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calTripStart.getTimeInMillis(), pending);
        }
    }

    /**
     * Removes the alarm set for the item's previous start time. It does nothing when the item now
     * has no start, when originalTimelineFrom equals the placeholder text R.string.timeline_hhmm,
     * or when the rebuilt old moment has passed. The day comes from the bean's current offset,
     * which updateTimeline has already set from the form's date. saveTimeline calls this only with
     * a non-null originalTimelineFrom.
     */
    private void cancelAlarm(SaveTripBean trip, TimelineBean timelineBean) {
        try {
            if (timelineBean.getTimelineFrom() != null && !getString(R.string.timeline_hhmm).equals(originalTimelineFrom)) {

                Calendar calTripStart = Calendar.getInstance();
                calTripStart.setTime(trip.getTermFrom());
                calTripStart.set(Calendar.DAY_OF_MONTH, calTripStart.get(Calendar.DAY_OF_MONTH) + timelineBean.getTripDateOffset());
                // A value Formats.timeOnlyFormat cannot parse is logged and leaves any pending
                // alarm in place.
                Date t = Formats.timeOnlyFormat.parse(originalTimelineFrom);
                Calendar calTimelineFrom = Calendar.getInstance();
                calTimelineFrom.setTime(t);
                calTripStart.set(Calendar.HOUR_OF_DAY, calTimelineFrom.get(Calendar.HOUR_OF_DAY));
                calTripStart.set(Calendar.MINUTE, calTimelineFrom.get(Calendar.MINUTE));
                calTripStart.set(Calendar.SECOND, 0);
                calTripStart.set(Calendar.MILLISECOND, 0);

                Date now = new Date();
                // Nothing is cancelled once the old moment has passed.
                if (now.compareTo(calTripStart.getTime()) > 0) {
                    return;
                }
                DebugLog.verbose("アラームを解除設定します: " + dateFormat.format(calTripStart.getTime()) + " " + timeFormat.format(calTripStart.getTime()));

                Intent intent = new Intent(getActivity(), TimelineAlarmBroadcastReceiver.class);
                intent.putExtra("BUNDLE_ALARM_TRIPBEAN_JSON", new Gson().toJson(trip));
                intent.putExtra("BUNDLE_ALARM_TIMELINEBEAN_JSON", new Gson().toJson(timelineBean));

                // This rebuilds the same identity used in scheduleAlarm. The cancel removes
                // the alarm pending for the receiver under this item's id as request code.
                PendingIntent pending = PendingIntent.getBroadcast(getActivity(), Integer.parseInt(timelineBean.getId()),
                        intent, PendingIntent.FLAG_CANCEL_CURRENT);

                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pending);
            }

        } catch (ParseException e) {
            DebugLog.logThrowable(e);
        }
    }

    public TimelineEditFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param mode 9006, 9005 or 9003
     * @param tripBean the trip
     * @param dateOffset the day offset from the trip start
     * @param timelineBean the item
     * @return A new instance of fragment TimelineEditFragment.
     */
    public static TimelineEditFragment newInstance(int mode, SaveTripBean tripBean, int dateOffset, TimelineBean timelineBean) {
        // Mode 9006 never reads the fields of timelineBean. Both beans travel as Serializable.
        TimelineEditFragment fragment = new TimelineEditFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, mode);
        args.putSerializable(ARG_PARAM2, tripBean);
        args.putInt(ARG_PARAM3, dateOffset);
        args.putSerializable(ARG_PARAM4, timelineBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments and prepares the interstitial ad and the locale formats. The ad listener
     * chains the place search to the ad's close, so a shown ad puts off the search until it is
     * dismissed. A new ad load starts at that point, ready for a later press.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mode = getArguments().getInt(ARG_PARAM1);
            tripBean = (SaveTripBean) getArguments().getSerializable(ARG_PARAM2);
            dateOffset = getArguments().getInt(ARG_PARAM3);
            timelineBean = (TimelineBean) getArguments().getSerializable(ARG_PARAM4);
        }

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.admob_unitid_whole_face_on_places));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                loadInterstitialAd();
                launchPlaceSearch();
            }
        });
        loadInterstitialAd();

        // オプションメニューを有効とする
        setHasOptionsMenu(true);

        // 時間表記 DateFormat for time
        dateFormat = android.text.format.DateFormat.getDateFormat(getContext().getApplicationContext());
        timeFormat = android.text.format.DateFormat.getTimeFormat(getContext().getApplicationContext());

    }

    /**
     * Adds the edit menu. onOptionsItemSelected handles its close item and the home button.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.timeline_edit_menu, menu);
    }

    /**
     * Inflates and binds the form, attaches every listener, then sets the date text and, for modes
     * 9005 and 9003, the stored values. The check that opens the detail section comes last,
     * because fillForm must have filled the detail fields first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout with databinding
        View view = inflater.inflate(R.layout.fragment_timeline_detail_edit, container, false);
        binding = DataBindingUtil.bind(view);
        binding.setViewModel(this);

        // 日付で "Date" ボタンを押したときの処理
        binding.dateText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    // ダイアログフラグメントを表示
                    Date date = dateFormat.parse(binding.dateText.getText().toString());
                    RangeDateDialogFragment dialog = RangeDateDialogFragment.newInstance(date, tripBean.getTermFrom(), tripBean.getTermTo());
                    dialog.setTargetFragment(TimelineEditFragment.this, 2001);
                    dialog.show(TimelineEditFragment.this.getActivity().getSupportFragmentManager(), RangeDateDialogFragment.class.getSimpleName());

                } catch (ParseException e) {
                    DebugLog.logThrowable(e);
                }
            }
        });

        // 時刻 "時:分" ボタンを押したときの処理
        binding.fromTimeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The picker opens at the current time when the text is the placeholder or cannot
                // be parsed, and at the shown time otherwise. Its result returns under request
                // code 2002.
                Date current = new Date();
                if (!getString(R.string.timeline_hhmm).equals(binding.fromTimeText.getText().toString())) {
                    try {
                        current = Formats.timeOnlyFormat.parse(binding.fromTimeText.getText().toString());
                    } catch (ParseException e) {
                        DebugLog.warning(e.getMessage());
                    }
                }
                TimePickerFragment timeFragment = TimePickerFragment.newInstance(current);
                timeFragment.setTargetFragment(TimelineEditFragment.this, 2002);
                timeFragment.show(TimelineEditFragment.this.getActivity().getSupportFragmentManager(), TimePickerFragment.class.getSimpleName());
            }
        });
        binding.toTimeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Same as the start picker, for the end time under request code 2003.
                Date current = new Date();
                if (!getString(R.string.timeline_hhmm).equals(binding.toTimeText.getText().toString())) {
                    try {
                        current = Formats.timeOnlyFormat.parse(binding.toTimeText.getText().toString());
                    } catch (ParseException e) {
                        DebugLog.warning(e.getMessage());
                    }
                }
                TimePickerFragment timeFragment = TimePickerFragment.newInstance(current);
                timeFragment.setTargetFragment(TimelineEditFragment.this, 2003);
                timeFragment.show(TimelineEditFragment.this.getActivity().getSupportFragmentManager(), TimePickerFragment.class.getSimpleName());
            }
        });

        // 分類のデータをリソースから取得してスピナー要素を構築する
        ArrayList<Pair<Integer, String>> categoryItemList = new ArrayList<>();
        TypedArray ta = getResources().obtainTypedArray(R.array.category_data);
        for (int i = 0; i < ta.length(); i++) {
            int id = ta.getResourceId(i, -1);
            if (id != -1) {
                String[] categoryStringArray = getResources().getStringArray(id);
                categoryItemList.add(new Pair<>(Integer.valueOf(categoryStringArray[0]), categoryStringArray[1]));
            }
        }
        ta.recycle();

        ArrayAdapter<Pair<Integer, String>> adapter = new IconSpinnerAdapter(getActivity(), R.layout.view_category_spinner, categoryItemList);
        adapter.setDropDownViewResource(R.layout.view_category_spinner);
        binding.categorySpinner.setAdapter(adapter);
        binding.categorySpinner.setSelection(categoryIndex);


        // 地点・連絡先のTriggerボタンを押したときの処理
        binding.detailToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    binding.detailLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.detailLayout.setVisibility(View.GONE);
                }
            }
        });


        // Map（地点）ボタンを押したときの処理
        binding.mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Generate a random number.
                Random random = new Random();
                int getAd = random.nextInt(3);
                if (interstitialAd.isLoaded() && (getAd == 0 || getAd == 1)) {
                    interstitialAd.show();
                } else {
                    launchPlaceSearch();
                }
            }
        });

        // サムネイル削除ボタンを押したときの処理
        binding.thumbnailCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing sets thumbnailPath to null, so the next save stores no thumbnail.
                binding.thumbnailImage.setImageDrawable(null);
                thumbnailPath = null;

                // サムネイルの削除ボタンは非表示
                binding.thumbnailCloseImage.setVisibility(View.GONE);
                binding.cameraIcon.setBackgroundResource(android.R.color.transparent);
            }
        });

        // サムネイルがある場合は削除ボタンを表示する
        if (timelineBean != null && !TextUtils.isEmpty(timelineBean.getThumbnailPath())) {
            binding.thumbnailCloseImage.setVisibility(View.VISIBLE);
        } else {
            binding.thumbnailCloseImage.setVisibility(View.GONE);
        }

        // カメラアイコンを押したときの処理
        binding.cameraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_OPEN_DOCUMENT returns a document uri whose read grant onActivityResult
                // persists, so fillForm can reopen the stored uri string later.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 2005);

                Bundle analytics_bundle = new Bundle();
                analytics_bundle.putString("content_type", "CreateImagePicker");
                AnalyticsTracker.getInstance().logEvent("select_content", analytics_bundle);

            }
        });
        // サムネイルがある場合はカメラのボタン画像枠を変更する
        if (timelineBean != null && !TextUtils.isEmpty(timelineBean.getThumbnailPath())) {
            binding.cameraIcon.setBackgroundResource(R.drawable.button_rectangle_w);
        } else {
            binding.cameraIcon.setBackgroundResource(android.R.color.transparent);
        }

        // "Save" ボタンを押したときの処理
        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A blank item name blocks saving. The form stays open and a snackbar explains
                // why.
                if (TextUtils.isEmpty(binding.itemNameField.getText())) {
                    // Snackbarで項目名が無い事を表示
                    Snackbar.make(binding.scrollView, getString(R.string.snac_invalid_item_name), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                // saveTimeline sets the activity result before finish, so the caller receives the
                // saved bean.
                saveTimeline();
                getActivity().finish();
            }
        });

        // Each mode sets the date text to the trip's first day plus dateOffset, so a save with the
        // date left unchanged keeps that offset. Mode 9006 leaves the other fields as the layout
        // has them.
        if (mode == 9006) {
            // 日付を編集対象日に設定する
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(tripBean.getTermFrom());
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + dateOffset);
            String dateStr = dateFormat.format(calendar.getTime());
            binding.dateText.setText(dateStr);

        } else if (mode == 9005) {
            // タイムライン項目の追加
            if (this.timelineBean.getTripDateOffset() != dateOffset) {
                DebugLog.warning("■■■■■■■■■■■ Offsetの値が異なっています");
            }

            // 日付を編集対象日に設定する
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(tripBean.getTermFrom());
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + dateOffset);
            String dateStr = dateFormat.format(calendar.getTime());
            binding.dateText.setText(dateStr);

            // フォームに既存の Timeline Bean数値をセットする
            fillForm();

        } else if (mode == 9003) {
            // タイムライン項目の更新
            if (this.timelineBean.getTripDateOffset() != dateOffset) {
                DebugLog.warning("■■■■■■■■■■■ Offsetの値が異なっています");
            }

            // 日付を編集対象日に設定する
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(tripBean.getTermFrom());
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + dateOffset);
            String dateStr = dateFormat.format(calendar.getTime());
            binding.dateText.setText(dateStr);

            // フォームに既存の Timeline Bean数値をセットする
            fillForm();
        }

        // 地点・連絡先詳細がセットされている場合は有効にしておく
        if (!TextUtils.isEmpty(binding.addressField.getText()) ||
                !TextUtils.isEmpty(binding.telField.getText()) ||
                !"0".equals(binding.budgetField.getText().toString()) ||
                !TextUtils.isEmpty(binding.urlField.getText())) {
            binding.detailToggle.setChecked(true);
        }

        return view;
    }

    /**
     * Close leaves without saving. Home runs the same blank-name check as the save button, saves,
     * then goes back with onBackPressed where the button calls finish.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_close:
                getActivity().onBackPressed();
                return true;

            case android.R.id.home:
                if (TextUtils.isEmpty(binding.itemNameField.getText())) {
                    // Snackbarで項目名が無い事を表示
                    Snackbar.make(binding.scrollView, getString(R.string.snac_invalid_item_name), Snackbar.LENGTH_SHORT).show();
                    return true;
                }
                saveTimeline();
                getActivity().onBackPressed();
                return true;

            default:
                return false;
        }
    }

    /**
     * Initialises the ad helper and requests a new interstitial. It runs at creation and again
     * after each close.
     */
    private void loadInterstitialAd() {
        AdHelper.initialize(this.requireContext());
        AdRequest adRequest = AdHelper.buildAdRequest(this.requireContext());

        // Load the interstitial ad with the request.
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Initialises Places with the maps key on first use, then opens the autocomplete overlay,
     * whose result arrives under request code 2006. The field list limits what the returned Place
     * holds, and applyPlaceResult reads only those fields.
     */
    private void launchPlaceSearch() {
        if (!Places.isInitialized()) {
            Places.initialize(getContext().getApplicationContext(), getString(R.string.google_maps_key));
        }

        // Set the fields to specify which types of place data to return.
        List<Place.Field> fieldList = new PlaceFieldList(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.PHONE_NUMBER, Place.Field.WEBSITE_URI, Place.Field.PHOTO_METADATAS)).getFields();

        Intent placeIntent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fieldList)
                .build(getContext());
        startActivityForResult(placeIntent, 2006);

        Bundle analytics_bundle = new Bundle();
        analytics_bundle.putString("content_type", "Autocomplete");
        AnalyticsTracker.getInstance().logEvent("select_content", analytics_bundle);
    }

    /**
     * Dispatches picker results by request code: 2001 date, 2002 start time, 2003 end time, 2005
     * image and 2006 place. Cancelled results change nothing, and any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String stringResult = "";

        switch (requestCode) {
            // date picker dialog
            case 2001:
                if (resultCode == Activity.RESULT_OK) {
                    // The date text is shown as returned. Saving later parses it with dateFormat,
                    // so it must be in that format.
                    stringResult = data.getStringExtra("INTENT_KEY_YYYYMMDD");
                    binding.dateText.setText(stringResult);
                }
                break;
            // start time picker dialog
            case 2002:
                if (resultCode == Activity.RESULT_OK) {

                    // The picker returns the time in the locale format. It is rewritten in
                    // Formats.timeOnlyFormat so that updateTimeline's text comparison and the
                    // later parsing see one format. If parsing fails the raw text is kept.
                    stringResult = data.getStringExtra("INTENT_KEY_HHMM");
                    try {
                        Date time = timeFormat.parse(stringResult);
                        stringResult = Formats.timeOnlyFormat.format(time);
                    } catch (ParseException e) {
                        DebugLog.warning(e.getMessage());
                    }

                    // A one-digit hour gets a leading zero, e.g. 9:05 becomes 09:05, so the hour
                    // always has two digits.
                    String[] spl = stringResult.split(":");
                    if (spl[0].length() == 1) {
                        stringResult = "0" + spl[0] + ":" + spl[1];
                    }
                    binding.fromTimeText.setText(stringResult);
                }
                break;
            // end time picker dialog
            case 2003:
                if (resultCode == Activity.RESULT_OK) {

                    stringResult = data.getStringExtra("INTENT_KEY_HHMM");
                    try {
                        Date time = timeFormat.parse(stringResult);
                        stringResult = Formats.timeOnlyFormat.format(time);
                    } catch (ParseException e) {
                        DebugLog.warning(e.getMessage());
                    }
                    // Same conversion and padding as for the start time.
                    String[] spl = stringResult.split(":");
                    if (spl[0].length() == 1) {
                        stringResult = "0" + spl[0] + ":" + spl[1];
                    }
                    binding.toTimeText.setText(stringResult);
                }
                break;
            // image picker
            case 2005:
                // The read grant is persisted so the uri stays readable later. The view shows a
                // thumbnail bitmap while thumbnailPath keeps the full uri string. An IOException
                // while loading only prints the trace, and thumbnailPath and the close button stay
                // unchanged.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        Uri uri = data.getData();
                        // PickerからでもUriのパーミッション維持をリクエストする
                        getActivity().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Bitmap thumbnail = PhotoImages.loadThumbnailSafe(getActivity(), uri);
                        binding.thumbnailImage.setImageBitmap(thumbnail);
                        thumbnailPath = uri.toString();
                        if (TextUtils.isEmpty(thumbnailPath)) {
                            // サムネイルの削除ボタンは非表示
                            binding.thumbnailCloseImage.setVisibility(View.GONE);
                            binding.cameraIcon.setBackgroundResource(android.R.color.transparent);
                        } else {
                            // サムネイルの削除ボタンを表示
                            binding.thumbnailCloseImage.setVisibility(View.VISIBLE);
                            binding.cameraIcon.setBackgroundResource(R.drawable.button_rectangle_w);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // place autocomplete
            case 2006:
                // An error result is logged with its status. A cancelled search changes nothing.
                if (resultCode == Activity.RESULT_OK) {
                    applyPlaceResult(data);
                } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                    Status status = Autocomplete.getStatusFromIntent(data);
                    DebugLog.warning(status.getStatusMessage());
                }
                break;
        }
    }

    /**
     * Copies the chosen place into the form and the coordinates. Address, phone and website
     * replace their fields, the place name goes on top of the memo, and the detail section opens.
     * The budget text is always set to 0; the price level only picks the hint. For example, level
     * 2 shows Moderate, and a missing level shows the same hint as an unknown one.
     */
    private void applyPlaceResult(Intent data) {
        Place place = Autocomplete.getPlaceFromIntent(data);

        latitude = place.getLatLng().latitude;
        longitude = place.getLatLng().longitude;
        binding.addressField.setText(place.getAddress());
        binding.telField.setText(place.getPhoneNumber());
        if (place.getPriceLevel() == null) {
            binding.budgetField.setText(String.valueOf(0));
            binding.budgetField.setHint("Unknows");
        } else {
            int level = (place.getPriceLevel() == null ? -1 : place.getPriceLevel());
            switch (level) {
                case 0:
                    binding.budgetField.setText(String.valueOf(0));
                    binding.budgetField.setHint("Free");
                    break;
                case 1:
                    binding.budgetField.setText(String.valueOf(0));
                    binding.budgetField.setHint("Inexpensive");
                    break;
                case 2:
                    binding.budgetField.setText(String.valueOf(0));
                    binding.budgetField.setHint("Moderate");
                    break;
                case 3:
                    binding.budgetField.setText(String.valueOf(0));
                    binding.budgetField.setHint("Expensive");
                    break;
                case 4:
                    binding.budgetField.setText(String.valueOf(0));
                    binding.budgetField.setHint("Very Expensive");
                    break;
                default:
                case -1:
                    binding.budgetField.setText(String.valueOf(0));
                    binding.budgetField.setHint("Unknows");
            }

        }
        binding.urlField.setText(place.getWebsiteUri() == null ? "" : place.getWebsiteUri().toString());
        binding.memoField.setText(place.getName() + "\n" + binding.memoField.getText());
        binding.detailToggle.setChecked(true);

        // Only the first photo is used. Its attributions are appended to the memo, and the fetch
        // asks for half the original width and height, e.g. 4000 by 3000 becomes at most 2000 by
        // 1500.
        if (place.getPhotoMetadatas() != null) {
            // Get the photo metadata.
            PhotoMetadata metadata = place.getPhotoMetadatas().get(0);

            // Get the attribution text.
            String attributions = metadata.getAttributions();
            binding.memoField.setText(binding.memoField.getText() + "\n" + attributions);

            FetchPhotoRequest photoRequest = FetchPhotoRequest.builder(metadata).setMaxWidth(metadata.getWidth() / 2).setMaxHeight(metadata.getHeight() / 2).build();
            Task<FetchPhotoResponse> photoResponseTask = Places.createClient(getContext()).fetchPhoto(photoRequest);
            photoResponseTask.addOnSuccessListener(new OnSuccessListener<FetchPhotoResponse>() {
                @Override
                public void onSuccess(FetchPhotoResponse fetchPhotoResponse) {
                    // The fetched bitmap is written to app files and its uri becomes
                    // thumbnailPath. This runs later, in the task's callback, so a save made
                    // before the fetch completes keeps the previous path.
                    Bitmap bitmap = fetchPhotoResponse.getBitmap();
                    Uri saveUri = PhotoImages.saveBitmapToFiles(getContext(), bitmap);
                    binding.thumbnailImage.setImageBitmap(bitmap);
                    thumbnailPath = saveUri.toString();
                    if (TextUtils.isEmpty(thumbnailPath)) {
                        // サムネイルの削除ボタンは非表示
                        binding.thumbnailCloseImage.setVisibility(View.GONE);
                        binding.cameraIcon.setBackgroundResource(android.R.color.transparent);
                    } else {
                        // サムネイルの削除ボタンを表示
                        binding.thumbnailCloseImage.setVisibility(View.VISIBLE);
                        binding.cameraIcon.setBackgroundResource(R.drawable.button_rectangle_w);
                    }
                }
            });
            photoResponseTask.addOnFailureListener(new OnFailureListener() {
                                                       @Override
                                                       public void onFailure(Exception exception) {
                                                           // Failures are only logged, and only when they are
                                                           // ApiException. The thumbnail stays as it was.
                                                           if (exception instanceof ApiException) {
                                                               ApiException apiException = (ApiException) exception;
                                                               DebugLog.warning("StatusCode : " + apiException.getStatusCode());
                                                               DebugLog.warning("Place not found: " + exception.getMessage());
                                                           }
                                                       }
                                                   }
            );
        }
    }

    /**
     * Copies the stored item into the form. A null start or end time shows the placeholder text,
     * which saving treats as no time. Alarm and notification flags of 1 check their boxes. The
     * category id is passed as the spinner position, so the right entry is selected only when ids
     * equal their positions in R.array.category_data.
     */
    private void fillForm() {
        binding.itemNameField.setText(timelineBean.getItemName());
        binding.categorySpinner.setSelection(timelineBean.getCategoryId());
        String fromHourMin = (timelineBean.getTimelineFrom() == null ? getString(R.string.timeline_hhmm) : Formats.timeOnlyFormat.format(timelineBean.getTimelineFrom()));
        binding.fromTimeText.setText(fromHourMin);
        String toHourMin = (timelineBean.getTimelineTo() == null ? getString(R.string.timeline_hhmm) : Formats.timeOnlyFormat.format(timelineBean.getTimelineTo()));
        binding.toTimeText.setText(toHourMin);
        binding.alarmCheck.setChecked((timelineBean.getAlarm() == 1) ? true : false);
        binding.notificationCheck.setChecked((timelineBean.getNotification() == 1) ? true : false);

        latitude = timelineBean.getLatitude();
        longitude = timelineBean.getLongitude();
        binding.addressField.setText(timelineBean.getAddress());
        binding.telField.setText(timelineBean.getTel());
        binding.budgetField.setText(String.valueOf(timelineBean.getBudget()));
        binding.urlField.setText(timelineBean.getUrlStr());
        binding.memoField.setText(timelineBean.getMemo());
        // thumbnailPath takes the stored value, so a save without image changes keeps it.
        thumbnailPath = timelineBean.getThumbnailPath();

        // A non-null path is reloaded as a thumbnail. A load failure is logged; the image stays
        // empty while thumbnailPath keeps the path.
        if (timelineBean.getThumbnailPath() != null) {
            try {
                Uri uri = Uri.parse(timelineBean.getThumbnailPath());
                Bitmap thumbnail = PhotoImages.loadThumbnailSafe(getActivity(), uri);
                binding.thumbnailImage.setImageBitmap(thumbnail);
            } catch (IOException e) {
                DebugLog.logThrowable(e);
            }
        }
    }

    /**
     * Writes the form through the mode's path and adjusts alarms. Modes 9006 and 9005 both start
     * from a fresh bean, so in 9005 the item passed in only seeds the form and a new row is
     * inserted. In 9003 alarms move only when the start time changed; a new start with no earlier
     * one is only scheduled.
     */
    private void saveTimeline() {
        if (mode == 9006) {
            // The new bean has no id until saveNewTimeline reads the inserted row back.
            // scheduleAlarm then parses that id as the request code.
            timelineBean = new TimelineBean();
            saveNewTimeline();
            scheduleAlarm(tripBean, timelineBean);

        } else if (mode == 9005) {
            timelineBean = new TimelineBean();
            saveNewTimeline();
            scheduleAlarm(tripBean, timelineBean);

        } else if (mode == 9003) {
            updateTimeline();
            // On update, alarms are changed only when the start time changed. An old alarm can
            // exist only when a previous start time did.
            if (timelineFromChanged) {
                // タイムラインの開始時刻が変更されている
                // 古いアラームは解除する
                if (originalTimelineFrom != null) {
                    cancelAlarm(tripBean, timelineBean);
                }

                // 新しい時刻でアラームを設定する
                scheduleAlarm(tripBean, timelineBean);
            }
        }

        Toast.makeText(getActivity(), getString(R.string.snac_saved), Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills timelineBean from the form, inserts it, and replaces the bean with the inserted row
     * read back through the returned uri. If the date text cannot be parsed, the offset stays 0,
     * the trip's first day. Placeholder time texts become null times. The result intent carries
     * the reread bean, or the bean as filled if the insert returned no uri.
     */
    private void saveNewTimeline() {

        timelineBean.setTripId(tripBean.getId());

        Date date = null;
        int tripDateOffset = 0;
        try {
            date = dateFormat.parse(binding.dateText.getText().toString());
            // DayDiff.daysBetween turns the chosen date and the trip's first day into the stored
            // offset.
            tripDateOffset = DayDiff.daysBetween(tripBean.getTermFrom(), date);
        } catch (ParseException e) {
            DebugLog.logThrowable(e);
        }
        timelineBean.setTripDateOffset(tripDateOffset);
        timelineBean.setItemName(binding.itemNameField.getText().toString());
        // The spinner holds the Pair items of the adapter built in onCreateView, which is what
        // this cast expects.
        Pair<Integer, String> category = (Pair<Integer, String>) binding.categorySpinner.getSelectedItem();
        timelineBean.setCategoryId(category.first);
        timelineBean.setCategoryName(category.second);

        String fromTimeStr = binding.fromTimeText.getText().toString();
        Date fromTime = null;
        try {
            if (!getString(R.string.timeline_hhmm).equals(fromTimeStr)) {
                fromTime = Formats.timeOnlyFormat.parse(fromTimeStr);
            }
        } catch (ParseException e) {
            DebugLog.warning(e.getMessage());
        }
        timelineBean.setTimelineFrom(fromTime);
        String toTimeStr = binding.toTimeText.getText().toString();
        Date toTime = null;
        try {
            if (!getString(R.string.timeline_hhmm).equals(toTimeStr)) {
                toTime = Formats.timeOnlyFormat.parse(toTimeStr);
            }
        } catch (ParseException e) {
            DebugLog.warning(e.getMessage());
        }
        timelineBean.setTimelineTo(toTime);

        timelineBean.setAlarm(binding.alarmCheck.isChecked() ? 1 : 0);
        timelineBean.setNotification(binding.notificationCheck.isChecked() ? 1 : 0);

        timelineBean.setLatitude(latitude);
        timelineBean.setLongitude(longitude);
        timelineBean.setAddress(binding.addressField.getText().toString());
        timelineBean.setTel(binding.telField.getText().toString());
        // An empty budget text is saved as 0.
        timelineBean.setBudget(TextUtils.isEmpty(binding.budgetField.getText()) ? 0 : Integer.valueOf(binding.budgetField.getText().toString()));
        timelineBean.setUrlStr(binding.urlField.getText().toString());
        timelineBean.setMemo(binding.memoField.getText().toString());
        timelineBean.setUpdate_time(new Date());
        timelineBean.setThumbnailPath(thumbnailPath);

        Uri uri = getActivity().getContentResolver().insert(TimelineContract.contentUri, TripContentValues.timelineToValues(timelineBean));
        if (uri != null) {
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            // If the query yields several rows, the last one is kept. With none, the bean stays as
            // filled from the form.
            while (cursor.moveToNext()) {
                timelineBean = TripCursorMapper.fromTimelineCursor(cursor);
            }
            cursor.close();
        }

        // Cursorで新しいレコードを読み込み直してActivityResultとしてセットして返す
        Intent data = new Intent();
        data.putExtra("BUNDLE_TIMELINE_BEAN", timelineBean);

        getActivity().setResult(Activity.RESULT_OK, data);
    }

    /**
     * Applies the form to the existing bean and updates its row by _id. Unlike insertion, the
     * start and end times change only when the text is a real time: placeholder or empty text
     * keeps the stored time, so a time cannot be cleared here. The result intent reports whether
     * the day offset changed, next to the updated bean.
     */
    private void updateTimeline() {

        timelineBean.setTripId(tripBean.getId());
        Date date = null;
        int tripDateOffset = 0;
        try {
            date = dateFormat.parse(binding.dateText.getText().toString());
            tripDateOffset = DayDiff.daysBetween(tripBean.getTermFrom(), date);
        } catch (ParseException e) {
            DebugLog.logThrowable(e);
        }
        boolean dateOffsetChanged = false;
        if (timelineBean.getTripDateOffset() != tripDateOffset) {
            timelineBean.setTripDateOffset(tripDateOffset);
            dateOffsetChanged = true;
        }

        timelineBean.setItemName(binding.itemNameField.getText().toString());
        Pair<Integer, String> category = (Pair<Integer, String>) binding.categorySpinner.getSelectedItem();
        timelineBean.setCategoryId(category.first);
        timelineBean.setCategoryName(category.second);

        String fromTimeStr = binding.fromTimeText.getText().toString();
        String hhmm = (timelineBean.getTimelineFrom() == null ? null : Formats.timeOnlyFormat.format(timelineBean.getTimelineFrom()));
        // A start time counts as changed only when it differs from the stored value formatted the
        // same way. For example, a stored 09:30 and a text of 10:00 record "09:30" as
        // originalTimelineFrom and set timelineFromChanged. A null stored start records null,
        // which later stops saveTimeline from calling cancelAlarm.
        if (!TextUtils.isEmpty(fromTimeStr) && !getString(R.string.timeline_hhmm).equals(fromTimeStr) && !fromTimeStr.equals(hhmm)) {
            if (!timelineFromChanged) {
                originalTimelineFrom = hhmm;
            }
            timelineFromChanged = true;

            Date fromTime = null;
            try {
                fromTime = Formats.timeOnlyFormat.parse(fromTimeStr);
            } catch (ParseException e) {
                DebugLog.warning(e.getMessage());
            }
            timelineBean.setTimelineFrom(fromTime);
        }

        String toTimeStr = binding.toTimeText.getText().toString();
        // The end time has no change tracking, because no alarm depends on it.
        if (!TextUtils.isEmpty(toTimeStr) && !getString(R.string.timeline_hhmm).equals(toTimeStr)) {
            Date toTime = null;
            try {
                toTime = Formats.timeOnlyFormat.parse(toTimeStr);
            } catch (ParseException e) {
                DebugLog.warning(e.getMessage());
            }
            timelineBean.setTimelineTo(toTime);
        }

        timelineBean.setAlarm(binding.alarmCheck.isChecked() ? 1 : 0);
        timelineBean.setNotification(binding.notificationCheck.isChecked() ? 1 : 0);

        timelineBean.setLatitude(latitude);
        timelineBean.setLongitude(longitude);
        timelineBean.setAddress(binding.addressField.getText().toString());
        timelineBean.setTel(binding.telField.getText().toString());
        timelineBean.setBudget(TextUtils.isEmpty(binding.budgetField.getText()) ? 0 : Integer.valueOf(binding.budgetField.getText().toString()));
        timelineBean.setUrlStr(binding.urlField.getText().toString());
        timelineBean.setMemo(binding.memoField.getText().toString());
        timelineBean.setUpdate_time(new Date());
        timelineBean.setThumbnailPath(thumbnailPath);

        int count = getActivity().getContentResolver().update(TimelineContract.contentUri, TripContentValues.timelineToValues(timelineBean), "_id= ?",
                new String[]{timelineBean.getId()});
        // Zero updated rows are only logged. The result is still set as success with the edited
        // bean.
        if (count == 0) {
            DebugLog.warning("タイムライン情報の更新に失敗しました");
        }

        // 更新したBeanをActivityResultとしてセットして返す
        Intent data = new Intent();
        data.putExtra("BUNDLE_TIMELINE_DATE_OFFSET_CHANGED_FLAG", dateOffsetChanged);
        data.putExtra("BUNDLE_TIMELINE_BEAN", timelineBean);

        getActivity().setResult(Activity.RESULT_OK, data);
    }

    /**
     * Rechecks the location permission on every resume, since it can change while the fragment is
     * paused. From API 23 on, the map button is enabled only when fine location is granted; below
     * that it is always enabled.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                binding.mapButton.setEnabled(true);
            } else {
                binding.mapButton.setEnabled(false);
            }
        } else {
            binding.mapButton.setEnabled(true);
        }
    }
}
