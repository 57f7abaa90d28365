// Stand-in for the Google Mobile Ads SDK's AdRequest: the request handed to loadAd. It carries
// nothing, since no ads are served here.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
