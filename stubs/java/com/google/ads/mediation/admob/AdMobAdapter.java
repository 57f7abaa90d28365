// Stand-in for the Google Mobile Ads SDK's AdMobAdapter: only its class is used, as the key under
// which an AdRequest carries AdMob's network extras (such as "npa").
package com.google.ads.mediation.admob;

public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
