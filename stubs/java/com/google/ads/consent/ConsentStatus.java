// Stand-in for the Google consent SDK's ConsentStatus: the user's answer on personalised ads.
package com.google.ads.consent;

public enum ConsentStatus {
    NON_PERSONALIZED,
    PERSONALIZED
}
