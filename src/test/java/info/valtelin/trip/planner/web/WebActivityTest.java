/*
 * Tests the in-app browser screen by building WebActivity from an intent whose title and url
 * extras it loads, then finding its WebFragment by tag. Tests call the page client, chrome client
 * and download listener that the fragment installed on its WebView directly, instead of loading
 * real pages. They read back loads, back and forward counts, started intents, dialogs and download
 * requests from Robolectric shadows. click idles the main looper before taking the next started
 * activity, so handlers posted by a click run first. activity and fragment are set by open or, in
 * the rotation test, directly, and every later helper depends on them.
 */
package info.valtelin.trip.planner.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import info.valtelin.trip.planner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private WebActivity activity;
    private WebFragment fragment;

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The fragment must be registered under the tag "WebFragment"; otherwise this is null and
        // every later helper fails.
        fragment = (WebFragment) activity.getSupportFragmentManager().findFragmentByTag("WebFragment");
    }

    private void openGuide() {
        open(new Intent().putExtra("title", "Guide").putExtra("url", "https://webguide.example/a"));
    }

    private PageClient client() {
        // The WebViewClient the fragment installed must be a PageClient, or this cast throws.
        return (PageClient) shadowOf(fragment.webView).getWebViewClient();
    }

    private Intent click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Records what the page client answers to an HTTP auth request. */
    private static class AuthAnswers extends HttpAuthHandler {
        final List<String> answers = new ArrayList<>();

        @Override
        public boolean useHttpAuthUsernamePassword() {
            // Returning true tells the client that stored credentials may be used for the request.
            return true;
        }

        @Override
        public void proceed(String username, String password) {
            answers.add(username + ":" + password);
        }

        @Override
        public void cancel() {
            answers.add("cancel");
        }
    }

    @Test
    public void loadsPageWithProgressAndFooterAndMenuWalkAndShare() {
        openGuide();
        // The url extra is loaded as soon as setup() finishes.
        assertEquals("https://webguide.example/a", shadowOf(fragment.webView).getLastLoadedUrl());
        client().onPageStarted(fragment.webView, "https://webguide.example/a", null);
        assertEquals(View.VISIBLE, fragment.progressBar.getVisibility());
        shadowOf(fragment.webView).getWebChromeClient().onProgressChanged(fragment.webView, 100);
        // Progress 100 hides the bar with INVISIBLE, which keeps its layout space, rather than
        // GONE.
        assertEquals(View.INVISIBLE, fragment.progressBar.getVisibility());

        // Three history entries let both back and forward be called; the shadow only counts these
        // calls.
        shadowOf(fragment.webView).pushEntryToHistory("https://webguide.example/a");
        shadowOf(fragment.webView).pushEntryToHistory("https://webguide.example/b");
        shadowOf(fragment.webView).pushEntryToHistory("https://webguide.example/c");
        click(activity.findViewById(R.id.webFooterBackButton));
        shadowOf(activity).clickMenuItem(R.id.webBackButton);
        // The footer button and the menu item each call goBack once, giving 2.
        assertEquals(2, shadowOf(fragment.webView).getGoBackInvocations());
        click(activity.findViewById(R.id.webFooterNextButton));
        shadowOf(activity).clickMenuItem(R.id.webForwardButton);
        assertEquals(2, shadowOf(fragment.webView).getGoForwardInvocations());

        Intent chooser = click(activity.findViewById(R.id.webFooterShareButton));
        // The chooser title is "Share " followed by the title extra, and the shared text is the
        // page URL.
        assertEquals("Share Guide", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("https://webguide.example/a",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).clickMenuItem(R.id.webShareButton);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        // With history to go back to, the back press calls goBack a third time and leaves the
        // activity running; only the home menu item finishes it.
        activity.onBackPressed();
        assertEquals(3, shadowOf(fragment.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterARotationBackAndButtonsActOnTheShownPage() {
        // recreate() rebuilds the activity as a rotation does, so the fragment is fetched from the
        // new activity's fragment manager.
        activity = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", "https://webguide.example/a"))
                .setup().recreate().get();
        fragment = (WebFragment) activity.getSupportFragmentManager().findFragmentByTag("WebFragment");
        shadowOf(fragment.webView).pushEntryToHistory("https://webguide.example/a");
        shadowOf(fragment.webView).pushEntryToHistory("https://webguide.example/b");
        click(activity.findViewById(R.id.webFooterBackButton));
        assertEquals(1, shadowOf(fragment.webView).getGoBackInvocations());
        // Here the back press is expected to finish the activity, unlike in the first test where
        // it went back in history.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newWindowOpensItsPageInTheScreen() {
        openGuide();
        WebView.WebViewTransport transport = fragment.webView.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        // Returning true means the chrome client accepted the window and put a new WebView into
        // the transport; the message is bound to a main-looper handler.
        assertTrue(shadowOf(fragment.webView).getWebChromeClient().onCreateWindow(fragment.webView, false, true, message));
        WebView window = transport.getWebView();
        // The new window's client takes over the load and sends its URL to the fragment's main
        // WebView, so the page opens in this screen.
        assertTrue(shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "https://webguide.example/new"));
        assertEquals("https://webguide.example/new", shadowOf(fragment.webView).getLastLoadedUrl());
    }

    @Test
    public void withoutExtrasOpensTheDefaultSite() {
        open(new Intent());
        assertEquals("https://www.tripsite.example", shadowOf(fragment.webView).getLastLoadedUrl());
    }

    @Test
    public void pageClientSendsGeoTelMailAndOtherHostsToApps() {
        openGuide();
        // Each case pairs a URL with the action the client should start; the started intent must
        // carry the URL unchanged as its data.
        String[][] cases = {
                {"geo:0,0?q=Kyoto", Intent.ACTION_VIEW},
                {"tel:0123456789", Intent.ACTION_DIAL},
                {"mailto:info@webguide.example", Intent.ACTION_SENDTO},
                {"https://other.example/page", Intent.ACTION_VIEW}};
        for (String[] c : cases) {
            assertTrue(client().shouldOverrideUrlLoading(fragment.webView, c[0]));
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(c[1], sent.getAction());
            assertEquals(c[0], sent.getDataString());
        }
        assertFalse(client().shouldOverrideUrlLoading(fragment.webView, "https://www.webguide.example/b"));
    }

    private void timeout(final String url, final boolean mainFrame) {
        // Only the URL and the main-frame flag matter to these checks; the other request fields
        // return fixed values.
        client().onReceivedError(fragment.webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        }, new WebResourceError() {
            // A timeout code is used so that the dialog text can be matched to
            // network_timeout_error.
            public int getErrorCode() { return WebViewClient.ERROR_TIMEOUT; }
            public CharSequence getDescription() { return "timeout"; }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageErrorShowsErrorDialog() {
        openGuide();
        // a failed image leaves the page loading, with no dialog
        client().onPageStarted(fragment.webView, "https://webguide.example/a", null);
        // A failed subresource, here an image, leaves the progress bar visible and shows no
        // dialog.
        timeout("https://webguide.example/a.png", false);
        assertEquals(View.VISIBLE, fragment.progressBar.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // A main-frame error stops the progress bar and shows an error dialog with the timeout
        // message.
        timeout("https://webguide.example/a", true);
        assertEquals(View.INVISIBLE, fragment.progressBar.getVisibility());
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.network_timeout_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void httpAuthUsesGuideCredentialsOrAsksAndCancelCancels() {
        openGuide();
        AuthAnswers handler = new AuthAnswers();
        // For the guide's own host, the client answers at once with its fixed credentials, with no
        // dialog; this is the first recorded answer.
        client().onReceivedHttpAuthRequest(fragment.webView, handler, "webguide.example", "members");

        client().onReceivedHttpAuthRequest(fragment.webView, handler, "other.example", "members");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // For any other host, the client asks through a dialog titled with the host and realm.
        assertEquals("Sign in to other.example (members)", shadowOf(dialog).getTitle().toString());
        ((EditText) dialog.findViewById(R.id.username_edit)).setText("ann");
        ((EditText) dialog.findViewById(R.id.password_edit)).setText("secret");
        // The positive button proceeds with the names typed into the two fields.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        client().onReceivedHttpAuthRequest(fragment.webView, handler, "other.example", "staff");
        // The negative button cancels the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("YOUR_USERNAME:YOUR_PASSWORD", "ann:secret", "cancel"), handler.answers);
    }

    @Test
    public void downloadAsksFirstThenHandsFileToDownloadManager() {
        openGuide();
        // Granting write access up front lets the download reach its confirmation dialog.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(fragment.webView).getDownloadListener().onDownloadStart(
                "https://webguide.example/files/map.pdf", "agent", "", "application/pdf", 100);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.web_download_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A request is enqueued only once the user confirms, so the count is 1 after this click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals("https://webguide.example/files/map.pdf", shadowOf(request).getUri().toString());
        assertEquals("application/pdf", shadowOf(request).getMimeType());
        // The first request, to the guide's host, carries an Authorization header; the second, to
        // another host, carries no headers at all.
        assertEquals("Authorization", shadowOf(request).getRequestHeaders().get(0).first);

        // the guide's account is not sent to another host
        shadowOf(fragment.webView).getDownloadListener().onDownloadStart(
                "https://files.example/map.pdf", "agent", "", "application/pdf", 100);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://files.example/map.pdf", shadowOf(shadowOf(manager).getRequest(1)).getUri().toString());
        assertTrue(shadowOf(shadowOf(manager).getRequest(1)).getRequestHeaders().isEmpty());
    }
}
