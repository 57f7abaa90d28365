/*
 * Runs one save off the main thread. By the fragment's mode it either inserts a new trip or
 * updates the existing one, and sets alarms at 13:00 one day before the start and one day after
 * the end. It then posts SaveCompleteNotifier to the main looper so finishSaving runs on the UI
 * thread. The handler is bound to the main looper in the constructor, whichever thread builds the
 * task.
 */
package info.valtelin.trip.planner.fragments;

import android.os.Handler;
import android.os.Looper;

import info.valtelin.trip.planner.contents.SaveTripBean;

class SaveTask implements Runnable {
    final ConditionFragment fragment;
    Handler handler;
    /**
     * Written in run before the post, then read by SaveCompleteNotifier on the main thread.
     */
    SaveTripBean savedTrip;

    SaveTask(ConditionFragment fragment) {
        this.fragment = fragment;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        if ("BUNDLE_VALUE_FRAGMENT_CONDITION_CREATE".equals(fragment.argumentMode)) {
            savedTrip = fragment.insertTrip();

            fragment.scheduleAlarm(savedTrip, savedTrip.getTermFrom(), -1);
            fragment.scheduleAlarm(savedTrip, savedTrip.getTermTo(), 1);
        } else if ("BUNDLE_VALUE_FRAGMENT_CONDITION_EDIT".equals(fragment.argumentMode)) {
            savedTrip = fragment.updateTrip(fragment.trip);

            // Edit mode moves only an alarm whose date field changed: it is cancelled and then
            // scheduled again for the new date.
            if (fragment.termFromChanged) {
                fragment.cancelAlarm(savedTrip, savedTrip.getTermFrom(), -1);
                fragment.scheduleAlarm(savedTrip, savedTrip.getTermFrom(), -1);
            }
            if (fragment.termToChanged) {
                fragment.cancelAlarm(savedTrip, savedTrip.getTermTo(), 1);
                fragment.scheduleAlarm(savedTrip, savedTrip.getTermTo(), 1);
            }
        } else if ("BUNDLE_VALUE_FRAGMENT_CONDITION_COPY".equals(fragment.argumentMode)) {
            savedTrip = fragment.insertTrip();

            fragment.scheduleAlarm(savedTrip, savedTrip.getTermFrom(), -1);
            fragment.scheduleAlarm(savedTrip, savedTrip.getTermTo(), 1);
        }

        handler.post(new SaveCompleteNotifier(this));
    }
}
