// Stand-in for the Google Mobile Ads SDK's MobileAds: the SDK entry point. No ads are served
// here, so there is nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Does nothing; kept so callers can initialize the SDK as they would with the real one.
     */
    public static void initialize(Context context) {
    }
}
