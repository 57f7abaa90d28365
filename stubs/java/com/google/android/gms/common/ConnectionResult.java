// Stand-in for Google Play services' ConnectionResult: the result codes of the availability
// check. Only success is used.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
