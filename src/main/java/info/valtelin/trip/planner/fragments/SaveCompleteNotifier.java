/*
 * Main-thread callback posted by SaveTask that passes its saved trip to the fragment's
 * finishSaving.
 */
package info.valtelin.trip.planner.fragments;

class SaveCompleteNotifier implements Runnable {

    final SaveTask task;

    SaveCompleteNotifier(SaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.finishSaving(task.savedTrip);
    }
}
