/*
 * Handles the name and password entered in the auth dialog. It stores them in the WebView's
 * credential store when the WebView still exists, answers the pending request with them, and
 * clears the client's dialog reference.
 */
package info.valtelin.trip.planner.web;

import android.webkit.HttpAuthHandler;

class AuthCallback implements AuthDialog.CredentialsListener {

    final PageClient pageClient;
    final HttpAuthHandler handler;

    AuthCallback(final PageClient pageClient, final HttpAuthHandler handler) {
        this.pageClient = pageClient;
        this.handler = handler;
    }

    @Override
    public void submit (final String host, final String realm, final String name, final String password) {
        // WebViewデータベースにID/パスワードを記録する
        if (pageClient.fragment.webView != null) {
            // The pair is stored by host and realm, so PageClient can answer the next request for
            // that pair without showing the dialog. This step is skipped once the fragment has
            // destroyed its WebView.
            pageClient.fragment.webView.setHttpAuthUsernamePassword(host, realm, name, password);
        }
        handler.proceed(name, password);
        pageClient.authDialog = null;
    }
}
