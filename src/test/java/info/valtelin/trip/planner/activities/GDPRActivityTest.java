/*
 * Drives the consent screen through Robolectric: each test builds GDPRActivity with or without the
 * extra that marks it standalone, clicks a consent button or a provider row, then checks the
 * choice stored in default shared preferences, the next started activity, whether the screen
 * finishes, and the ad request AdHelper builds from that choice.
 */
package info.valtelin.trip.planner.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.Screens;
import info.valtelin.trip.planner.contents.TripLabel;
import info.valtelin.trip.planner.fragments.ConsentFragment;
import info.valtelin.trip.planner.share.AdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GDPRActivityTest {

    /**
     * Only the extra's presence matters, not its value; setup() runs create, start and resume, so
     * the consent fragment is attached and its buttons can be found.
     */
    private GDPRActivity start(boolean standalone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GDPRActivity.class);
        if (standalone) {
            intent.putExtra("BUNDLE_REQUEST_SOURCE", "HomeTabActivity");
        }
        return Robolectric.buildActivity(GDPRActivity.class, intent).setup().get();
    }

    /**
     * Reads the same key AdHelper.buildAdRequest reads; null when no choice was stored.
     */
    private static String storedChoice() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("PREF_GDPR_KEY", null);
    }

    @Test
    public void acceptStoresPersonalizedAndOpensHome() throws Exception {
        GDPRActivity gdpr = start(false);
        gdpr.findViewById(R.id.acceptPersonalizedAd).performClick();

        assertEquals("PERSONALIZED", storedChoice());
        // Not standalone, accepting hands over to the home screen, which must start while the
        // looper is polled for up to a second.
        assertEquals(HomeTabActivity.class.getName(), Screens.nextStartedActivity(1000).getComponent().getClassName());
        assertTrue(gdpr.isFinishing());
    }

    @Test
    public void standaloneDeclineStoresNonPersonalizedAndOnlyCloses() throws Exception {
        GDPRActivity gdpr = start(true);
        gdpr.findViewById(R.id.notAcceptPersonalizedAd).performClick();

        assertEquals("NON_PERSONALIZED", storedChoice());
        // A zero timeout still idles the looper and checks once, so null means the standalone
        // screen started nothing.
        assertNull(Screens.nextStartedActivity(0));
        assertTrue(gdpr.isFinishing());
    }

    @Test
    public void afterADeclineAdRequestsAskForNonPersonalisedAds() {
        // Both screens share one preferences file, so the second click overwrites the first
        // choice; with PERSONALIZED stored, buildAdRequest adds no extras bundle and the lookup
        // returns null.
        start(true).findViewById(R.id.notAcceptPersonalizedAd).performClick();
        Bundle extras = AdHelper.buildAdRequest(RuntimeEnvironment.getApplication()).getNetworkExtrasBundle(AdMobAdapter.class);
        assertEquals("1", extras.getString("npa"));

        start(true).findViewById(R.id.acceptPersonalizedAd).performClick();
        assertNull(AdHelper.buildAdRequest(RuntimeEnvironment.getApplication()).getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void providerRowOpensItsPrivacyPolicy() throws Exception {
        GDPRActivity gdpr = start(true);
        // the consent stand-in knows no providers, so the screen is given one as GDPRActivity gives them
        TripLabel provider = new TripLabel();
        provider.label = "Ad network";
        provider.description = "https://ads.example/privacy";
        ArrayList<TripLabel> labels = new ArrayList<>();
        labels.add(provider);
        // commitNow attaches the fragment synchronously so the list can be found at once; idling
        // the looper then lets it lay out its rows.
        gdpr.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ConsentFragment.newInstance(true, labels)).commitNow();
        RecyclerView list = gdpr.findViewById(R.id.adlistRecyclerView);
        shadowOf(Looper.getMainLooper()).idle();

        TextView row = (TextView) list.getChildAt(0);
        assertEquals("Ad network", row.getText().toString());
        row.performClick();
        // The click must open the row's description, the privacy policy URL, as an ACTION_VIEW
        // intent.
        Intent view = Screens.nextStartedActivity(1000);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://ads.example/privacy"), view.getData());
    }
}
