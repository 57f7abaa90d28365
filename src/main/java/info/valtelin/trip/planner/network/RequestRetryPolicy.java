package info.valtelin.trip.planner.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

/**
 * Retry policy for one request: Volley's default timeout, retry count and backoff.
 */
public class RequestRetryPolicy extends DefaultRetryPolicy {

    /**
     * The request is not consulted; every request gets the same policy.
     */
    public RequestRetryPolicy(Request<?> request) {
        super();
    }
}
