/*
 * A date picker dialog limited to a range of days, which reports the chosen date to a target
 * fragment as a formatted string. newInstance widens the lower bound to the start of its day and
 * the upper bound to the end of its day, and stores them with the initial date in the arguments.
 * onCreate reads them back, and onCreateDialog opens a DatePickerDialog at the initial date with
 * those limits. onDateSet accepts a pick lying strictly between the bounds and hands it to the
 * target's onActivityResult. Otherwise it opens a new instance with the same dates and shows a
 * toast. Without a target fragment a pick is ignored.
 */
package info.valtelin.trip.planner.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import info.valtelin.trip.planner.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 期間限定日付選択DialogFragment
 */
public class RangeDateDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {


    // パラメータ
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument keys for the lower and upper bound; ARG_PARAM1 holds the initial date.
     */
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    // 初期選択日
    private Date selectedDate;

    // 選択可能な日付の範囲 最小
    private Date minDate;
    // 選択可能な日付の範囲 最大
    private Date maxDate;

    /**
     * Created in onCreateDialog and read in onDateSet, so it is only available once the dialog has
     * been built.
     */
    private java.text.DateFormat dateFormat;


    public RangeDateDialogFragment() {
        // Required empty public constructor
    }

    /**
     * new INstance
     *
     * @param selectedDate デフォルト選択日付
     * @param minDate 選択可能な下限
     * @param maxDate 選択可能な上限
     * @return A new instance of fragment RangeDateDialogFragment.
     */
    public static RangeDateDialogFragment newInstance(Date selectedDate, Date minDate, Date maxDate) {
        // Bounds are normalized here rather than in onCreate, so the stored arguments already
        // cover whole days. A lower bound at 15:30 becomes 00:00:00.000 of that day, and an upper
        // bound at 09:10 becomes 23:59:59.999 of its day.
        RangeDateDialogFragment fragment = new RangeDateDialogFragment();
        // 下限の日付の時点を0時0分0秒0ミリ秒に補正
        Calendar minCal = Calendar.getInstance();
        minCal.setTime(minDate);
        minCal.set(Calendar.HOUR_OF_DAY, 0);
        minCal.set(Calendar.MINUTE, 0);
        minCal.set(Calendar.SECOND, 0);
        minCal.set(Calendar.MILLISECOND, 0);
        minDate = minCal.getTime();

        // 上限の日付の時点を23時59分59秒999ミリ秒に補正
        Calendar maxCal = Calendar.getInstance();
        maxCal.setTime(maxDate);
        maxCal.set(Calendar.HOUR_OF_DAY, 23);
        maxCal.set(Calendar.MINUTE, 59);
        maxCal.set(Calendar.SECOND, 59);
        maxCal.set(Calendar.MILLISECOND, 999);
        maxDate = maxCal.getTime();

        Bundle args = new Bundle();
        // All three dates are stored as Serializable so onCreate can restore them, including after
        // the fragment is recreated.
        args.putSerializable(ARG_PARAM1, selectedDate);
        args.putSerializable(ARG_PARAM2, minDate);
        args.putSerializable(ARG_PARAM3, maxDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three dates stay null, and onCreateDialog and onDateSet use them
        // without checks.
        if (getArguments() != null) {
            selectedDate = (Date) getArguments().getSerializable(ARG_PARAM1);
            minDate = (Date) getArguments().getSerializable(ARG_PARAM2);
            maxDate = (Date) getArguments().getSerializable(ARG_PARAM3);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 初期選択日付
        final Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, which is what DatePickerDialog expects, so the value is
        // passed on unchanged.
        calendar.setTime(selectedDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // インスタンスを生成
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                this, year, month, day);

        Calendar minCal = Calendar.getInstance();
        minCal.setTime(minDate);
        Calendar maxCal = Calendar.getInstance();
        maxCal.setTime(maxDate);

        // Minimum Date
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // The limits come from the normalized bounds in milliseconds, so the first and last days
        // stay selectable in the picker.
        if (datePicker != null) {
            datePicker.setMinDate(minCal.getTimeInMillis());
            datePicker.setMaxDate(maxCal.getTimeInMillis());
        }

        // The device's date format for the application context; the result string sent to the
        // target uses it.
        dateFormat = android.text.format.DateFormat.getDateFormat(getContext().getApplicationContext());
        return datePickerDialog;
    }


    /**
     * OKが押された時の動作
     * @param datePicker 日付選択
     * @param year 年
     * @param month 月
     * @param dayOfMonth 日
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        if (getTargetFragment() != null) {
            // set(year, month, day) keeps the current time of day from getInstance. A pick on the
            // first allowed day at 14:05 is therefore later than its 00:00:00.000 bound and passes
            // the check.
            Calendar selectedCal = Calendar.getInstance();
            selectedCal.set(year, month, dayOfMonth);

            // Formatted before the check but used only when the date is in range.
            String formatted = dateFormat.format(selectedCal.getTime());

            // Both comparisons are strict, so a pick exactly at 00:00:00.000 on the first day or
            // at 23:59:59.999 on the last day is rejected.
            if (minDate.getTime() < selectedCal.getTimeInMillis() && selectedCal.getTimeInMillis() < maxDate.getTime()) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_KEY_YYYYMMDD", formatted);
                // The result goes straight to the target's onActivityResult with its request code
                // and RESULT_OK, under the same extra key that SingleDateDialogFragment uses.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                dismiss();
            } else {
                // 選択肢外をユーザが選択した場合は選択画面をもう一度開く
                DialogFragment dialogFragment = RangeDateDialogFragment.newInstance(
                        selectedDate, minDate, maxDate
                );
                // The replacement dialog always uses request code 2001, not this dialog's target
                // request code, so the retried result reaches the target under 2001. Passing the
                // already normalized bounds to newInstance leaves them unchanged.
                dialogFragment.setTargetFragment(getTargetFragment(), 2001);
                dialogFragment.show(getActivity().getSupportFragmentManager(), "datePicker");

                Toast.makeText(getActivity(), getString(R.string.toast_invalid_date_selected), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
