/*
 * Shows a 24-hour time picker seeded from a Date argument and returns the chosen time to its
 * target fragment. newInstance stores the Date, onCreateDialog reads it and prepares the locale
 * date and time formats, and onTimeSet formats the result and delivers it through the target's
 * onActivityResult.
 */
package info.valtelin.trip.planner.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener{

        private Date time;
    private DateFormat dateFormat;
    private DateFormat timeFormat;

    public static TimePickerFragment newInstance(Date time) {
        TimePickerFragment fragment = new TimePickerFragment();
        Bundle args = new Bundle();
        args.putSerializable("ARGUMENT_1", time);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            time = (Date) getArguments().getSerializable("ARGUMENT_1");
        }
        // 引数の時刻を元にカレンダーを作る
        Calendar cal = Calendar.getInstance();
        // Only the hour and minute of the argument are used to seed the picker.
        cal.setTime(time);

        // HOUR_OF_DAY gives 0 to 23, matching the 24-hour mode selected by the final true below.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        // TimePickerダイアログのインスタンスを生成
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), this, hour, minute, true);

        // Both formats follow the device locale and the user's date and time settings.
        dateFormat = android.text.format.DateFormat.getDateFormat(getContext().getApplicationContext());
        timeFormat = android.text.format.DateFormat.getTimeFormat(getContext().getApplicationContext());

        return timePickerDialog;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Without a target fragment nothing is delivered.
        if (getTargetFragment() != null) {
            Calendar cal = Calendar.getInstance();
            // The date part is today's date, not the date passed in.
            String yyyyMMdd = dateFormat.format(cal.getTime());

            // Example: choosing 9:05 sets today at 09:05, which timeFormat renders in the device's
            // style, such as "09:05".
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), hourOfDay, minute);
            String HHmm = timeFormat.format(cal.getTime());

            Intent data = new Intent();
            data.putExtra("INTENT_KEY_YYYYMMDD", yyyyMMdd);
            data.putExtra("INTENT_KEY_HHMM", HHmm);

            // The result carries the request code given when the target was set, with RESULT_OK.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
            dismiss();
        }
    }
}
