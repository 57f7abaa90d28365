package info.valtelin.trip.planner.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.net.URI;

/**
 * Holds the one request queue the app shares.
 */
public class VolleyQueue {

    private static RequestQueue queue = null;

    /**
     * Returns the shared queue, creating it on the application context at the first call. When
     * the system property planner.server.url is set (e.g. "http://127.0.0.1:8080"), it replaces
     * the scheme and host of every request URL, keeping path and query; unset, URLs go out as
     * given.
     */
    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    // Read per request, so a change of the property applies to the existing queue.
                    final String serverUrl = System.getProperty("planner.server.url");
                    if (serverUrl == null) {
                        return originalUrl;
                    }
                    final URI uri = URI.create(originalUrl);
                    final String query = uri.getRawQuery();
                    return serverUrl + uri.getRawPath() + (query != null ? "?" + query : "");
                }
            }));
        }
        return queue;
    }
}
