/*
 * Drives the developer screen through Robolectric to check two of its buttons. The import test
 * writes a trip JSON into the cache directory and clicks the import button. It confirms the first
 * dialog, answers the document picker with that file, and confirms a summary dialog. It then
 * checks that the trip-condition screen is started for result with a copy of the trip and its
 * items. The web test checks only the extras of the intent the web button starts.
 */
package info.valtelin.trip.planner.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.activities.DevActivity;
import info.valtelin.trip.planner.activities.TripConditionActivity;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DevMenuFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs every task queued on the paused main looper, so dialogs shown and results delivered by
     * posted work exist before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Acts on whichever dialog was shown last, so it must follow the step that opened the wanted
     * dialog.
     */
    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void importJsonOpensCopyOfTheTrip() throws Exception {
        File json = new File(app.getCacheDir(), "trip.json");
        Files.write(json.toPath(), ("{\"version\":1,\"saveTripBean\":{\"tripName\":\"Dev\",\"tripNote\":\"n\","
                + "\"termFrom\":\"20300501_000000\",\"termTo\":\"20300503_000000\"},\n"
                + "\"timelineBeanList\":[{\"itemName\":\"a\",\"tripDateOffset\":1},{\"itemName\":\"b\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        DevActivity dev = Robolectric.buildActivity(DevActivity.class).setup().get();
        dev.findViewById(R.id.importjson_button).performClick();
        idle();
        // The import button first asks for confirmation; the positive answer is what launches the
        // picker checked next.
        clickPositive();
        Intent pick = shadowOf(dev).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(dev).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(json)));
        idle();
        // The count 2 is the length of timelineBeanList in the file; the second entry has no
        // tripDateOffset and still counts.
        assertEquals(String.format(app.getString(R.string.dialogtext_import4bundle), "Dev", 2),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        clickPositive();

        Intent copy = shadowOf(dev).getNextStartedActivityForResult().intent;
        assertEquals(TripConditionActivity.class.getName(), copy.getComponent().getClassName());
        assertEquals("BUNDLE_VALUE_FRAGMENT_CONDITION_COPY", copy.getStringExtra("BUNDLE_FRAGMENT_TYPE"));
        assertEquals("Dev", ((SaveTripBean) copy.getSerializableExtra("BUNDLE_TRIP_BEAN")).getTripName());
        String items = copy.getStringExtra("BUNDLE_TIMELINE_BEAN_LIST_JSON");
        // The JSON itself is the failure message, so a failed check shows what was passed on.
        assertEquals(items, true, items.contains("\"a\"") && items.contains("\"b\""));
    }

    @Test
    public void webButtonOpensWebActivity() throws Exception {
        DevActivity dev = Robolectric.buildActivity(DevActivity.class).setup().get();
        dev.findViewById(R.id.webview_button).performClick();
        Intent web = shadowOf(dev).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("EXAMPLE SITE", web.getStringExtra("title"));
        assertEquals("https://www.example-site.example", web.getStringExtra("url"));
    }
}
