/*
 * Provides the form for creating, editing or copying a trip: a name, notes and a start and end
 * date. The mode and the source trip arrive as fragment arguments. Tapping a date field opens a
 * SingleDateDialogFragment targeted back at this fragment, and onActivityResult writes the picked
 * date into the fields, either keeping the start no later than the end or, when copying, keeping
 * the source trip's length. The create button validates the form, sometimes shows an interstitial
 * ad first, then hands off to SaveTask on a background thread, which calls insertTrip or
 * updateTrip and the alarm methods here. SaveCompleteNotifier brings the result back to the main
 * thread through finishSaving, which hides the progress bar and tells the host activity.
 */
package info.valtelin.trip.planner.fragments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.activities.BackPressHandler;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.TripContentValues;
import info.valtelin.trip.planner.contents.TripCursorMapper;
import info.valtelin.trip.planner.data.TripContract;
import info.valtelin.trip.planner.databinding.TripCreateBinding;
import info.valtelin.trip.planner.receivers.TripAlarmBroadcastReceiver;
import info.valtelin.trip.planner.share.AdHelper;
import info.valtelin.trip.planner.share.AnalyticsTracker;
import info.valtelin.trip.planner.share.DayDiff;
import info.valtelin.trip.planner.share.DebugLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConditionFragment extends Fragment implements BackPressHandler {
    /**
     * Short date and time formats from the device settings, created in onCreate; dateFormat both
     * shows and parses the text of the date fields, so every date string written to those fields
     * must be in that format.
     */
    private DateFormat dateFormat;
    private DateFormat timeFormat;
    private TripCreateBinding binding;
    /**
     * Host activity, set in onAttach and cleared in onDetach; finishSaving reports the saved trip
     * to it.
     */
    private OnTripUpdatedListener listener;
    private InterstitialAd interstitialAd;
    /**
     * One of the BUNDLE_VALUE_FRAGMENT_CONDITION_* strings from the arguments; package-visible so
     * SaveTask can choose between insert and update with it.
     */
    String argumentMode;
    /**
     * Set by updateTrip when a date field's text differs from the stored date, before parsing is
     * tried; SaveTask reads both flags to decide which alarms to move.
     */
    boolean termFromChanged = false;
    boolean termToChanged = false;

    /**
     * Source trip from the arguments: edited in place in edit mode, and in copy mode used only for
     * its name, notes and term length.
     */
    SaveTripBean trip;

    public ConditionFragment() {
        // Required empty public constructor
    }

    /**
     * True when both texts parse with the device short date format and the start is on or before
     * the end, so equal dates count as valid. An empty start, the placeholder text or a parse
     * failure on either side gives false.
     */
    private boolean isStartBeforeEnd(CharSequence from, CharSequence to) {
        if (TextUtils.isEmpty(from)) {
            return false;
        }
        if (from.equals(getString(R.string.condition_yyyymmdd))) {
            return false;
        }
        int dateCompare;
        try {
            java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getContext().getApplicationContext());
            Date d1 = dateFormat.parse(from.toString());
            Date d2 = dateFormat.parse(to.toString());
            dateCompare = d1.compareTo(d2);
        } catch (ParseException pe) {
            return false;
        }

        return (dateCompare <= 0);
    }

    /**
     * Same comparison as isStartBeforeEnd without the empty and placeholder checks on the start;
     * any text on either side that does not parse gives false.
     */
    private boolean isStartBeforeEndRaw(CharSequence from, CharSequence to) {
        int dateCompare;
        try {
            java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getContext().getApplicationContext());
            Date d1 = dateFormat.parse(from.toString());
            Date d2 = dateFormat.parse(to.toString());
            dateCompare = d1.compareTo(d2);
        } catch (ParseException pe) {
            return false;
        }

        return (dateCompare <= 0);
    }

    /**
     * mode is one of the BUNDLE_VALUE_FRAGMENT_CONDITION_* mode strings. onCreate reads both
     * keys back.
     */
    public static ConditionFragment newInstance(String mode, SaveTripBean trip) {
        ConditionFragment fragment = new ConditionFragment();
        Bundle args = new Bundle();
        args.putString("ARGUMENT_1", mode);
        args.putSerializable("ARGUMENT_2", trip);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on the main thread, posted by SaveCompleteNotifier. Logs one analytics event with 1 for
     * each of start date, end date and name that is set and 0 otherwise; for example, a trip with
     * both dates and an empty name logs 1, 1, 0.
     */
    final void finishSaving(SaveTripBean savedTrip) {
        binding.createProgress.setVisibility(View.GONE);
        listener.onTripUpdated(savedTrip);

        Bundle params = new Bundle();
        params.putInt("condition_from", savedTrip.getTermFrom() == null ? 0 : 1);
        params.putInt("condition_to", savedTrip.getTermTo() == null ? 0 : 1);
        params.putInt("condition_description", TextUtils.isEmpty(savedTrip.getTripName()) == true ? 0 : 1);

        AnalyticsTracker.getInstance().logEvent("select_content", params);
    }

    private void showProgress() {
        binding.createProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the PendingIntent like scheduleAlarm does: same receiver and request code from trip id
     * and offset, so AlarmManager can match it. Extras such as the trip JSON are not part of that match.
     */
    final void cancelAlarm(SaveTripBean trip, Date termDate, int addTerm) {
        if(termDate != null) {
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(termDate);
            startCal.set(Calendar.DAY_OF_MONTH, startCal.get(Calendar.DAY_OF_MONTH) + addTerm);
            startCal.set(Calendar.HOUR_OF_DAY, 13);
            startCal.set(Calendar.MINUTE, 0);
            startCal.set(Calendar.SECOND, 0);
            startCal.set(Calendar.MILLISECOND, 0);

            // Only a fire time that has not yet passed is cancelled, the same test scheduleAlarm
            // uses before it schedules; that time is computed from the termDate passed in.
            if (new Date().compareTo(startCal.getTime()) <= 0) {
                DebugLog.verbose("アラームを解除設定します: " + dateFormat.format(startCal.getTime())
                        + " " + timeFormat.format(startCal.getTime()));
                Intent alarmIntent = new Intent(getActivity(), TripAlarmBroadcastReceiver.class);
                alarmIntent.putExtra("BUNDLE_ALARM_TRIPBEAN_JSON", new Gson().toJson(trip));
                alarmIntent.putExtra("BUNDLE_ALARM_OFFSET", addTerm);
                PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(getActivity(), Integer.parseInt(trip.getId()) * 2 + (addTerm > 0 ? 1 : 0), alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmMgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                alarmMgr.cancel(alarmPendingIntent);
            }
        }
    }
    /**
     * Initializes the ads helper and starts loading an interstitial; called once in onCreate and
     * again each time an ad is closed, so a fresh ad can be loading for the next save.
     */
    private void requestAd() {
        AdHelper.initialize(requireContext());

        AdRequest adRequest = AdHelper.buildAdRequest(requireContext());
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Copies the form into the given trip and writes it back through the content resolver,
     * matching the row by id. A date field is taken only when it is non-empty, not the
     * placeholder, and different from the stored date as formatted by dateFormat, so an untouched
     * field leaves both its date and its change flag alone. Returns the same object it was given.
     */
    final SaveTripBean updateTrip(SaveTripBean trip) {
        trip.setTripName(binding.textTripName.getText().toString());
        trip.setTripNote(binding.textTripNotes.getText().toString());
        String tempDate = binding.textFromYyyymmdd.getText().toString();
        String storedDate = dateFormat.format(trip.getTermFrom());
        if(!TextUtils.isEmpty(tempDate)
                && !getString(R.string.condition_yyyymmdd).equals(tempDate)
                && !storedDate.equals(tempDate)) {
            termFromChanged = true;
            try {
                trip.setTermFrom(dateFormat.parse(tempDate));
            } catch (ParseException pe) {
                DebugLog.logThrowable(pe);
            }
        }
        tempDate = binding.textToYyyymmdd.getText().toString();
        storedDate = dateFormat.format(trip.getTermTo());
        if(!TextUtils.isEmpty(tempDate)
                && !getString(R.string.condition_yyyymmdd).equals(tempDate)
                && !storedDate.equals(tempDate)) {
            termToChanged = true;
            try {
                trip.setTermTo(dateFormat.parse(tempDate));
            } catch (ParseException pe) {
                DebugLog.logThrowable(pe);
            }
        }
        // The update time is stamped on every save, even when no field changed.
        trip.setUpdate_time(new Date());
        int updated = getActivity().getContentResolver().update(TripContract.contentUri,
                TripContentValues.saveTripToValues(trip),
                "_id= ?",
                new String[]{trip.getId()});
        // No row matched the id; this is only logged, and the activity result is still set to OK.
        if (updated == 0) {
            DebugLog.warning("旅行情報の更新に失敗しました");
        }
        getActivity().setResult(Activity.RESULT_OK);
        return trip;
    }

    /**
     * Schedules an exact RTC wakeup alarm for TripAlarmBroadcastReceiver that carries the trip as
     * JSON and the offset. The request code is the trip id times 2, plus 1 for a positive offset,
     * so each trip has two slots: id 7 uses 14 for the alarm before the start and 15 for the one
     * after the end. FLAG_CANCEL_CURRENT replaces any pending intent already in that slot.
     */
    final void scheduleAlarm(SaveTripBean trip, Date termDate, int addTerm) {
        if(termDate != null) {
            // The alarm fires at 13:00, addTerm days away from the term date
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(termDate);
            // Calendar is lenient, so day arithmetic wraps across months: offset -1 on day 1 sets
            // day 0, which resolves to the last day of the previous month.
            startCal.set(Calendar.DAY_OF_MONTH, startCal.get(Calendar.DAY_OF_MONTH) + addTerm);
            startCal.set(Calendar.HOUR_OF_DAY, 13);
            startCal.set(Calendar.MINUTE, 0);
            startCal.set(Calendar.SECOND, 0);
            startCal.set(Calendar.MILLISECOND, 0);

            // A fire time already in the past is skipped; a fire time exactly equal to now is
            // still scheduled.
            if (new Date().compareTo(startCal.getTime()) > 0) {
                DebugLog.verbose("アラーム設定日時が既に過ぎています: " + dateFormat.format(startCal.getTime())
                        + " " + timeFormat.format(startCal.getTime()));
            } else {
                DebugLog.verbose("アラームを設定します: " + dateFormat.format(startCal.getTime())
                        + " " + timeFormat.format(startCal.getTime()));
                Intent alarmIntent = new Intent(getActivity(), TripAlarmBroadcastReceiver.class);
                alarmIntent.putExtra("BUNDLE_ALARM_TRIPBEAN_JSON", new Gson().toJson(trip));
                alarmIntent.putExtra("BUNDLE_ALARM_OFFSET", addTerm);
                PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(getActivity(), Integer.parseInt(trip.getId()) * 2 + (addTerm > 0 ? 1 : 0), alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmMgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, startCal.getTimeInMillis(), alarmPendingIntent);
            }
        }
    }

    /**
     * Builds a new trip from the form, inserts it, then reads the row back from the returned URI
     * so the returned bean carries what the provider stored, including its id. If insert returns
     * null, the bean is returned as built from the form. The activity result is set to OK in both
     * cases.
     */
    final SaveTripBean insertTrip() {
        SaveTripBean savedTrip = new SaveTripBean();
        savedTrip.setTripName(binding.textTripName.getText().toString());
        savedTrip.setTripNote(binding.textTripNotes.getText().toString());
        // nextInt(10) + 1 gives 1 to 10, padded to two digits: 3 becomes thumbnail_03.JPG and 10
        // stays thumbnail_10.JPG.
        String tempIndex = String.valueOf(new Random().nextInt(10) + 1);
        String tempNumber;
        if(tempIndex.length() < 2) {
            tempNumber = "0" + tempIndex;
        } else {
            tempNumber = tempIndex;
        }
        savedTrip.setTripThumbnailPath("thumbnails/thumbnail_" + tempNumber + ".JPG");
        String tempDate = binding.textFromYyyymmdd.getText().toString();
        // An empty field or the placeholder leaves the date unset; a parse failure is only logged
        // and also leaves it unset.
        if(!TextUtils.isEmpty(tempDate)
                && !getString(R.string.condition_yyyymmdd).equals(tempDate)) {
            try {
                savedTrip.setTermFrom(dateFormat.parse(tempDate));
            } catch (ParseException pe) {
                DebugLog.logThrowable(pe);
            }
        }
        tempDate = binding.textToYyyymmdd.getText().toString();
        if(!TextUtils.isEmpty(tempDate)
                && !getString(R.string.condition_yyyymmdd).equals(tempDate)) {
            try {
                savedTrip.setTermTo(dateFormat.parse(tempDate));
            } catch (ParseException pe) {
                DebugLog.logThrowable(pe);
            }
        }
        Uri uri = getActivity().getContentResolver().insert(TripContract.contentUri,
                TripContentValues.saveTripToValues(savedTrip));
        if (null != uri) {
            Cursor result = getActivity().getContentResolver().query(uri,
                    null,
                    null,
                    null,
                    null);
            // Each row overwrites savedTrip, so the last row wins; an empty cursor keeps the bean
            // built above.
            while (result.moveToNext()) {
                savedTrip = TripCursorMapper.fromSaveTripCursor(result);
            }
            result.close();
        }
        getActivity().setResult(Activity.RESULT_OK);
        return savedTrip;
    }
    /**
     * Shows the progress bar first, which also makes handleBackPress ignore back presses until
     * finishSaving hides it. The task runs on a new single-thread executor; shutdown lets the
     * submitted task finish and then ends the thread.
     */
    private void saveInBackground() {

        showProgress();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        SaveTask saveTask = new SaveTask(this);
        executor.submit(saveTask);
        executor.shutdown();
    }

    /**
     * Parses start with the device short date format, moves it back interval days and formats it
     * again; returns null when start does not parse. With interval 3 the result is three calendar
     * days earlier, across month ends too.
     */
    private String minusDays(CharSequence start, int interval) {
        try {
            java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getContext().getApplicationContext());
            Date d1 = dateFormat.parse(start.toString());

            Calendar c = Calendar.getInstance();
            c.setTime(d1);
            c.add(Calendar.DAY_OF_MONTH, - interval);

            return dateFormat.format(c.getTime());
        } catch (ParseException pe) {
            return null;
        }
    }

    /**
     * Mirror of minusDays that moves forward; onActivityResult puts a null return into the field
     * unchanged.
     */
    private String plusDays(CharSequence start, int interval) {
        try {
            java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getContext().getApplicationContext());
            Date d1 = dateFormat.parse(start.toString());

            Calendar c = Calendar.getInstance();
            c.setTime(d1);
            c.add(Calendar.DAY_OF_MONTH, interval);

            return dateFormat.format(c.getTime());
        } catch (ParseException pe) {
            return null;
        }
    }

    /**
     * Copy mode pre-fills only the name and notes; the date fields keep their layout text until a
     * start or end is picked, which then sets the other date from the source trip's length.
     */
    private void fillForCopy() {
        binding.textTripName.setText(trip.getTripName());
        binding.textTripNotes.setText(trip.getTripNote());

        binding.buttonCreate.setText(getString(R.string.condition_copy));

        binding.buttonCreate.setFocusable(true);
        binding.buttonCreate.setFocusableInTouchMode(true);
        binding.buttonCreate.requestFocus();
    }

    /**
     * Shows each stored date, or the placeholder text for a missing one, so the click listeners
     * and validation can recognise an unset date by that text.
     */
    private void fillForEdit() {
        binding.textTripName.setText(trip.getTripName());
        binding.textTripNotes.setText(trip.getTripNote());

        String tempDate = getString(R.string.condition_yyyymmdd);
        if(trip.getTermFrom() != null) {
            tempDate = dateFormat.format(trip.getTermFrom());
        }
        binding.textFromYyyymmdd.setText(tempDate);
        tempDate = getString(R.string.condition_yyyymmdd);
        if(trip.getTermTo() != null) {
            tempDate = dateFormat.format(trip.getTermTo());
        }
        binding.textToYyyymmdd.setText(tempDate);

        binding.buttonCreate.setText(getString(R.string.condition_edit));

        binding.buttonCreate.setFocusable(true);
        binding.buttonCreate.setFocusableInTouchMode(true);
        binding.buttonCreate.requestFocus();
    }

    @Override
    public void handleBackPress() {
        // While the progress bar is visible a save is running and back is ignored; otherwise the
        // top back stack entry is popped, or the activity finishes when the stack is empty.
        if (binding.createProgress.getVisibility() == View.VISIBLE) {
            return;
        }
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Receives the date picked in the dialog through the target-fragment request code: 1001
        // for the start and 1002 for the end in create and edit mode, 1003 and 1004 for the same
        // in copy mode. Any result other than OK is only logged.
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            CharSequence tempDate;
            switch (requestCode) {
                case 1001:
                    tempDate = data.getStringExtra("INTENT_KEY_YYYYMMDD");
                    CharSequence termTo = binding.textToYyyymmdd.getText();
                    binding.textFromYyyymmdd.setText(tempDate);
                    // A new start after the end resets the end to the placeholder; an end that
                    // does not parse also gives false and is reset the same way.
                    if(!isStartBeforeEndRaw(tempDate, termTo)) {
                        binding.textToYyyymmdd.setText(getString(R.string.condition_yyyymmdd));
                    }
                    break;
                case 1002:
                    CharSequence termFrom = binding.textFromYyyymmdd.getText();
                    tempDate = data.getStringExtra("INTENT_KEY_YYYYMMDD");
                    // When the start is unset, does not parse or falls after the new end, the
                    // start is moved to the end date, giving a one-date term.
                    if(!isStartBeforeEnd(termFrom, tempDate)) {
                        binding.textFromYyyymmdd.setText(tempDate);
                    }
                    binding.textToYyyymmdd.setText(tempDate);
                    break;
                case 1003:
                    // Keep the copied trip's length: move the end date along with the start date
                    tempDate = data.getStringExtra("INTENT_KEY_YYYYMMDD");
                    // If daysBetween returns 3 for the source trip, picking a new start sets the
                    // end three days later.
                    String newTermTo = plusDays(tempDate, DayDiff.daysBetween(trip.getTermFrom(), trip.getTermTo()));
                    binding.textFromYyyymmdd.setText(tempDate);
                    binding.textToYyyymmdd.setText(newTermTo);
                    break;
                case 1004:
                    tempDate = data.getStringExtra("INTENT_KEY_YYYYMMDD");
                    // Same shift backwards: the picked date becomes the end and the start is set
                    // that many days earlier.
                    String newTermFrom = minusDays(tempDate, DayDiff.daysBetween(trip.getTermFrom(), trip.getTermTo()));
                    binding.textFromYyyymmdd.setText(newTermFrom);
                    binding.textToYyyymmdd.setText(tempDate);
                    break;
            }
        } else {
            DebugLog.verbose("キャンセルしました");
        }
    }

    @Override
    public void onAttach(Context context) {
        // The host activity must implement OnTripUpdatedListener; any other context throws at
        // attach time, before the form is shown.
        super.onAttach(context);
        if (context instanceof OnTripUpdatedListener) {
            listener = (OnTripUpdatedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the mode and trip from the arguments and titles the activity by mode; an unknown
        // mode leaves the title unchanged. dateFormat and timeFormat are created here, before
        // onCreateView, whose fillForEdit and click listeners use dateFormat.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argumentMode = getArguments().getString("ARGUMENT_1");
            trip = (SaveTripBean) getArguments().getSerializable("ARGUMENT_2");
            if ("BUNDLE_VALUE_FRAGMENT_CONDITION_CREATE".equals(argumentMode)) {
                getActivity().setTitle(getString(R.string.condition_create));
            } else if ("BUNDLE_VALUE_FRAGMENT_CONDITION_EDIT".equals(argumentMode)) {
                getActivity().setTitle(getString(R.string.condition_edit));
            } else if ("BUNDLE_VALUE_FRAGMENT_CONDITION_COPY".equals(argumentMode)) {
                getActivity().setTitle(getString(R.string.condition_copy));
            }
        }
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.admob_unitid_whole_face_on_create));
        // When the interstitial is closed, the next ad is requested and only then does the save
        // start, so a shown ad delays saving until the user dismisses it.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestAd();
                saveInBackground();
            }
        });
        requestAd();
        dateFormat = android.text.format.DateFormat.getDateFormat(getContext().getApplicationContext());
        timeFormat = android.text.format.DateFormat.getTimeFormat(getContext().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_condition, container, false);
        binding = DataBindingUtil.bind(v);
        binding.setHandler(this);

        // Create mode keeps the layout's initial texts; edit and copy fill the form from the trip.
        if ("BUNDLE_VALUE_FRAGMENT_CONDITION_CREATE".equals(argumentMode)) {
        } else if ("BUNDLE_VALUE_FRAGMENT_CONDITION_EDIT".equals(argumentMode)) {
            fillForEdit();
        } else if ("BUNDLE_VALUE_FRAGMENT_CONDITION_COPY".equals(argumentMode)) {
            fillForCopy();
        }

        binding.textFromYyyymmdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Date temp;
                    // The placeholder text means there is no start yet, so the picker opens on
                    // today; otherwise it opens on the current start. Field text that does not
                    // parse is logged and no dialog opens.
                    if(getString(R.string.condition_yyyymmdd).equals(binding.textFromYyyymmdd.getText().toString())) {
                        temp = new Date();
                    } else {
                        temp = dateFormat.parse(binding.textFromYyyymmdd.getText().toString());
                    }
                    // The mode only chooses the request code: 1001 for create and edit, 1003 for
                    // copy, which onActivityResult handles by shifting both dates.
                    if ("BUNDLE_VALUE_FRAGMENT_CONDITION_CREATE".equals(argumentMode)) {
                        SingleDateDialogFragment dialog = SingleDateDialogFragment.newInstance(temp);
                        dialog.setTargetFragment(ConditionFragment.this, 1001);
                        dialog.show(getActivity().getSupportFragmentManager(), SingleDateDialogFragment.class.getSimpleName());
                    } else if ("BUNDLE_VALUE_FRAGMENT_CONDITION_EDIT".equals(argumentMode)) {
                        SingleDateDialogFragment dialog = SingleDateDialogFragment.newInstance(temp);
                        dialog.setTargetFragment(ConditionFragment.this, 1001);
                        dialog.show(getActivity().getSupportFragmentManager(), SingleDateDialogFragment.class.getSimpleName());
                    } else if ("BUNDLE_VALUE_FRAGMENT_CONDITION_COPY".equals(argumentMode)) {
                        SingleDateDialogFragment dialog = SingleDateDialogFragment.newInstance(temp);
                        dialog.setTargetFragment(ConditionFragment.this, 1003);
                        dialog.show(getActivity().getSupportFragmentManager(), RangeDateDialogFragment.class.getSimpleName());
                    }
                } catch (ParseException pe) {
                    DebugLog.logThrowable(pe);
                }
            }
        });

        binding.textToYyyymmdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Date temp;
                    // The end picker opens on the current end, else on the current start, else on
                    // today.
                    if(getString(R.string.condition_yyyymmdd).equals(binding.textToYyyymmdd.getText().toString())) {
                        if(getString(R.string.condition_yyyymmdd).equals(binding.textFromYyyymmdd.getText().toString())) {
                            temp = new Date();
                        } else {
                            temp = dateFormat.parse(binding.textFromYyyymmdd.getText().toString());
                        }
                    } else {
                        temp = dateFormat.parse(binding.textToYyyymmdd.getText().toString());
                    }
                    // Request code 1002 for create and edit, 1004 for copy.
                    if ("BUNDLE_VALUE_FRAGMENT_CONDITION_CREATE".equals(argumentMode)) {
                        SingleDateDialogFragment dialog = SingleDateDialogFragment.newInstance(temp);
                        dialog.setTargetFragment(ConditionFragment.this, 1002);
                        dialog.show(getActivity().getSupportFragmentManager(), SingleDateDialogFragment.class.getSimpleName());
                    } else if ("BUNDLE_VALUE_FRAGMENT_CONDITION_EDIT".equals(argumentMode)) {
                        SingleDateDialogFragment dialog = SingleDateDialogFragment.newInstance(temp);
                        dialog.setTargetFragment(ConditionFragment.this, 1002);
                        dialog.show(getActivity().getSupportFragmentManager(), SingleDateDialogFragment.class.getSimpleName());
                    } else if ("BUNDLE_VALUE_FRAGMENT_CONDITION_COPY".equals(argumentMode)) {
                        SingleDateDialogFragment dialog = SingleDateDialogFragment.newInstance(temp);
                        dialog.setTargetFragment(ConditionFragment.this, 1004);
                        dialog.show(getActivity().getSupportFragmentManager(), RangeDateDialogFragment.class.getSimpleName());
                    }
                } catch (ParseException pe) {
                    DebugLog.logThrowable(pe);
                }
            }
        });

        binding.buttonCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving requires a name, both dates set to real values, and a term that
                // DayDiff.daysBetween counts as at most 10; each failure shows a Snackbar and
                // stops.
                if(TextUtils.isEmpty(binding.textTripName.getText())) {
                    Snackbar.make(binding.buttonCreate, getString(R.string.snac_invalid_trip_name), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                if(getString(R.string.condition_yyyymmdd).equals(binding.textFromYyyymmdd.getText().toString())
                        || getString(R.string.condition_yyyymmdd).equals(binding.textToYyyymmdd.getText().toString())
                        || TextUtils.isEmpty(binding.textFromYyyymmdd.getText())
                        || TextUtils.isEmpty(binding.textToYyyymmdd.getText())) {
                    Snackbar.make(binding.buttonCreate, getString(R.string.snac_invalid_trip_term), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                // If either date fails to parse, the length check is skipped and saving continues.
                try {
                    int duration = DayDiff.daysBetween(dateFormat.parse(binding.textFromYyyymmdd.getText().toString()),
                            dateFormat.parse(binding.textToYyyymmdd.getText().toString()));
                    // For example, 10 passes and 11 is rejected with the same message as a missing
                    // date.
                    if (duration > 10) {
                        Snackbar.make(binding.buttonCreate, getString(R.string.snac_invalid_trip_term), Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                } catch (ParseException e) {
                    DebugLog.logThrowable(e);
                }

                // Show the interstitial about one time in five; saving continues when it is closed
                Random rand = new Random();
                // If no ad has loaded yet, the save starts at once.
                if(interstitialAd.isLoaded() && rand.nextInt(5) == 0) {
                    interstitialAd.show();
                } else {
                    saveInBackground();
                }
            }
        });

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the detached activity.
        listener = null;
    }

    /**
     * Implemented by the host activity to receive the trip after an insert or update, delivered on
     * the main thread.
     */
    public interface OnTripUpdatedListener {
        void onTripUpdated(SaveTripBean trip);
    }
}
