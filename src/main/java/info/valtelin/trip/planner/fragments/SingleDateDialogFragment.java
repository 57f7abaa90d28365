/*
 * A date picker dialog with no limits that returns the chosen date to a target fragment as a
 * formatted string. newInstance stores the initial date in the arguments, and onCreate reads it
 * back. onCreateDialog opens a DatePickerDialog at that date and builds the device date format.
 * onDateSet formats the pick and calls the target's onActivityResult with RESULT_OK and the target
 * request code, then dismisses. If no target fragment is set, the pick is dropped and the dialog
 * is not dismissed here.
 */
package info.valtelin.trip.planner.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * 単一日付選択DialogFragment
 */
public class SingleDateDialogFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {


    // パラメータ
    private static final String ARG_PARAM1 = "param1";

    // 初期選択日
    private Date date;

    // format
    private java.text.DateFormat dateFormat;


    /**
     * 単一日付選択DialogFragment
     *
     * @param date 初期選択日
     * @return A new instance of fragment SingleDateDialogFragment.
     */
    public static SingleDateDialogFragment newInstance(Date date) {
        // The initial date is stored as Serializable so it survives recreation of the fragment.
        SingleDateDialogFragment fragment = new SingleDateDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, date);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 単一日付選択DialogFragment
     */
    public SingleDateDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments date stays null, and onCreateDialog passes it to Calendar.setTime
        // unchecked.
        if (getArguments() != null) {
            date = (Date) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 初期選択日付
        final Calendar calendar = Calendar.getInstance();
        // The 0-based Calendar month is passed as it is, matching what DatePickerDialog expects.
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // インスタンスを生成
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                this, year, month, day);

        // Built here because a Context is needed, and read later by onDateSet.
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
            Calendar c = Calendar.getInstance();
            // set keeps the current time of day, which does not matter because dateFormat prints
            // only the date.
            c.set(year, month, dayOfMonth);

            String formatted = dateFormat.format(c.getTime());

            // 選択した日付を呼び出し元に返す
            Intent intent = new Intent();
            intent.putExtra("INTENT_KEY_YYYYMMDD", formatted);
            // Uses the same extra key as RangeDateDialogFragment, so a target can read a result
            // from either dialog the same way.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

            // Dismissed only after the result has been delivered to a target.
            dismiss();
        }
    }
}
