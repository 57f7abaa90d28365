/*
 * Handles a dismissed auth dialog by cancelling the pending WebView authentication request and
 * clearing the client's reference to the dialog.
 */
package info.valtelin.trip.planner.web;

import android.webkit.HttpAuthHandler;

class CancelCallback implements AuthDialog.CancelListener {

    final PageClient pageClient;
    final HttpAuthHandler handler;

    CancelCallback(final PageClient pageClient, final HttpAuthHandler handler) {
        this.pageClient = pageClient;
        this.handler = handler;
    }

    @Override
    public void onCancel () {
        // キャンセルする
        handler.cancel();
        pageClient.authDialog = null;
    }

}
