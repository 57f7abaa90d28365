// Stand-in for the Google consent SDK's ConsentInformation: the app's consent state, one
// instance per app. Nothing here tells it where the user is, so the location counts as unknown
// and consent is always asked for; no providers are given to it, so its provider list is empty.
package com.google.ads.consent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {

    private static ConsentInformation instance;

    private final List<AdProvider> adProviders = new ArrayList<>();
    // Kept as the real SDK keeps it; nothing reads it back.
    private ConsentStatus consentStatus;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }

    /**
     * Returns a new list on each call.
     */
    public List<AdProvider> getAdProviders() {
        return new ArrayList<>(adProviders);
    }
}
