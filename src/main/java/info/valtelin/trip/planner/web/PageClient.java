/*
 * Drives one WebFragment's WebView. It shows and hides the fragment's progress bar around page
 * loads and turns main-frame load errors into an alert with a localized message. Only the guide's
 * own hosts stay inside the WebView; geo, tel and mailto links and every other host are handed to
 * apps by intent. HTTP auth from a guide host gets fixed credentials. Other hosts are answered
 * from the WebView's credential store or, failing that, through an AuthDialog whose AuthCallback
 * or CancelCallback answers the handler and clears authDialog.
 */
package info.valtelin.trip.planner.web;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.share.DebugLog;

class PageClient extends WebViewClient {
    final WebFragment fragment;
    /**
     * Holds the dialog waiting for input, or null. It is set by showAuthDialog and cleared by
     * AuthCallback or CancelCallback once the handler has been answered.
     */
    AuthDialog authDialog;

    PageClient(WebFragment fragment ) {
        this.fragment = fragment;
    }

    /**
     * Matches either the exact host or a subdomain, ignoring case. "Docs.WebGuide.Example" passes,
     * while "otherwebguide.example" fails because the suffix test needs the leading dot.
     * Locale.ROOT keeps the lowercasing independent of the device language. A null host, as for a
     * URL without one, gives false. WebFragment.startDownload uses the same test.
     */
    static boolean isGuideHost(String host) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        return h.equals("webguide.example") || h.endsWith(".webguide.example");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        DebugLog.verbose( "onPageFinished : " + url );

        // onProgressChanged in WebFragment also toggles this bar, so the last callback to run
        // decides whether it shows.
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        DebugLog.verbose( "onPageStarted : " + url );

        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a WebViewClient ERROR_* code to one of six string resources, and several codes share
     * one. For example, ERROR_HOST_LOOKUP and ERROR_BAD_URL both give the not-found text, and
     * ERROR_PROXY_AUTHENTICATION gives the same text as ERROR_AUTHENTICATION. A code not listed
     * leaves result null, so the alert shows no message.
     */
    private String errorMessageForCode(int errorCode){
        String result = null;
        switch (errorCode) {
            case ERROR_AUTHENTICATION:
                result = fragment.getString(R.string.network_authentication_error);
                break;
            case ERROR_BAD_URL:
                result = fragment.getString(R.string.network_urlnotfound_error);
                break;
            case ERROR_CONNECT:
                result = fragment.getString(R.string.network_other_error);
                break;
            case ERROR_FAILED_SSL_HANDSHAKE:
                result = fragment.getString(R.string.network_other_error);
                break;
            case ERROR_FILE:
                result = fragment.getString(R.string.network_other_error);
                break;
            case ERROR_FILE_NOT_FOUND:
                result = fragment.getString(R.string.network_other_error);
                break;
            case ERROR_HOST_LOOKUP:
                result = fragment.getString(R.string.network_urlnotfound_error);
                break;
            case ERROR_IO:
                result = fragment.getString(R.string.network_other_error);
                break;
            case ERROR_PROXY_AUTHENTICATION:
                result = fragment.getString(R.string.network_authentication_error);
                break;
            case ERROR_REDIRECT_LOOP:
                result = fragment.getString(R.string.network_other_error);
                break;
            case ERROR_TIMEOUT:
                result = fragment.getString(R.string.network_timeout_error);
                break;
            case ERROR_TOO_MANY_REQUESTS:
                result = fragment.getString(R.string.network_other_error);
                break;
            case ERROR_UNKNOWN:
                result = fragment.getString(R.string.network_unknows_error);
                break;
            case ERROR_UNSUPPORTED_AUTH_SCHEME:
                result = fragment.getString(R.string.network_unsupported_error);
                break;
            case ERROR_UNSUPPORTED_SCHEME:
                result = fragment.getString(R.string.network_unsupported_error);
                break;
        }
        return result;
    }

    /**
     * From API 23 the WebView reports failures through this form, including those of subresources,
     * which is why the main-frame check follows. Older versions call the four-argument form below
     * instead.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        DebugLog.error("onReceivedError : " + request.getUrl().toString());
        // A failed image or script leaves the page loading and shown; only the page itself counts.
        if (!request.isForMainFrame()) {
            return;
        }

        // ローディングを終了
        fragment.progressBar.setVisibility(View.INVISIBLE);

        DebugLog.warning("Error : errorCode = " + error.getErrorCode() +
                ", description = " + error.getDescription() +
                ", failingUrl = " + request.getUrl().toString());

        String message = errorMessageForCode(error.getErrorCode());

        // 読み込み失敗を通知する
        new AlertDialog.Builder(fragment.getActivity ())
                .setMessage(message)
                .setPositiveButton("ERROR", null)
                .show();
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        DebugLog.error( "BASIC認証を要求されました" );

        DebugLog.verbose( "onReceivedHttpAuthRequest : " + host + ", realm = " + realm );
        String name = null;
        String password = null;

        // A guide host never reaches the credential store or the dialog; the fixed pair is sent at
        // once.
        if (isGuideHost (host)) {
            // 対象ホストには固定の認証情報で応答する
            name = "YOUR_USERNAME";
            password = "YOUR_PASSWORD";
            handler.proceed (name, password);
        }
        else {

            // Stored pairs are read only when the handler allows it. Anything other than a
            // two-element array leaves name and password null.
            if (handler.useHttpAuthUsernamePassword()) {
                // WebViewデータベースに保存されているID／パスワードを取得する（Android）
                if (view != null) {
                    String[] auth = view.getHttpAuthUsernamePassword (host, realm);
                    if ((auth != null) && (auth.length == 2)) {
                        name = auth[0];
                        password = auth[1];
                    }
                }
            }

            // Both parts must be present. Otherwise the request falls through to the dialog, whose
            // AuthCallback saves the entered pair for next time.
            if ((name != null) && (password != null)) {
                handler.proceed (name, password);
            }
            else {
                // 手入力用ダイアログを表示する
                showAuthDialog (handler, host, realm);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DebugLog.verbose( "shouldOverrideUrlLoading : " + url );

        if (url != null) {
            // "geo:"から始まるURIは地図アプリで開く
            if (url.startsWith("geo:")) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                fragment.startActivity(intent);
                return true;
            }

            // "tel:"から始まるURIは電話アプリで開く
            if (url.startsWith("tel:")) {
                final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                fragment.startActivity(intent);
                return true;
            }

            // "mailto:"から始まるURIはメーラーで開く
            if (url.startsWith("mailto:")) {
                final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                fragment.startActivity(intent);
                return true;
            }

            // 対象ホスト以外は外部アプリで開く
            String host = Uri.parse(url).getHost();
            if (!isGuideHost(host)) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                fragment.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * This is the pre-API-23 form. It gets no request object, so there is no main-frame filter,
     * and it shows the same alert as the form above.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        DebugLog.error("onReceivedError : " + failingUrl);

        // ローディングを終了
        fragment.progressBar.setVisibility(View.INVISIBLE);

        DebugLog.warning("Error : errorCode = " + errorCode +
                ", description = " + description +
                ", failingUrl = " + failingUrl);

        String message = errorMessageForCode(errorCode);

        // 読み込み失敗を通知する
        new AlertDialog.Builder(fragment.getActivity ())
                .setMessage(message)
                .setPositiveButton("ERROR", null)
                .show();
    }

    /**
     * Both listeners wrap the same handler, so whichever the user picks, proceed or cancel,
     * answers the request. The dialog stays in authDialog until then.
     */
    private void showAuthDialog (final HttpAuthHandler handler, final String host, final String realm) {
        authDialog = new AuthDialog (fragment.getActivity (), host, realm);
        authDialog.setCredentialsListener(new AuthCallback(this, handler));
        authDialog.setCancelListener(new CancelCallback(this, handler));
        authDialog.show ();
    }
}
