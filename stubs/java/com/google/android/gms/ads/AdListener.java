// Stand-in for the Google Mobile Ads SDK's AdListener: callbacks from an ad. Only the close
// callback is used; subclasses override it.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
