// Stand-in for the Places SDK's Autocomplete: starts the place search screen and reads its
// result. The search screen (AutocompleteActivity) returns the place, or the error status, as
// Intent extras under the keys below.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {

    static final String EXTRA_NAME = "com.google.android.libraries.places.widget.NAME";
    static final String EXTRA_ADDRESS = "com.google.android.libraries.places.widget.ADDRESS";
    static final String EXTRA_PHONE_NUMBER = "com.google.android.libraries.places.widget.PHONE_NUMBER";
    static final String EXTRA_WEBSITE_URI = "com.google.android.libraries.places.widget.WEBSITE_URI";
    static final String EXTRA_LATITUDE = "com.google.android.libraries.places.widget.LATITUDE";
    static final String EXTRA_LONGITUDE = "com.google.android.libraries.places.widget.LONGITUDE";
    static final String EXTRA_STATUS_CODE = "com.google.android.libraries.places.widget.STATUS_CODE";
    static final String EXTRA_STATUS_MESSAGE = "com.google.android.libraries.places.widget.STATUS_MESSAGE";

    private Autocomplete() {
    }

    /**
     * Reads the place from a RESULT_OK result of the search screen. The screen enters no price
     * level and no photos, so both are null.
     */
    public static Place getPlaceFromIntent(Intent intent) {
        String website = intent.getStringExtra(EXTRA_WEBSITE_URI);
        return new Place(intent.getStringExtra(EXTRA_NAME),
                intent.getStringExtra(EXTRA_ADDRESS),
                intent.getStringExtra(EXTRA_PHONE_NUMBER),
                website == null ? null : Uri.parse(website),
                new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0)),
                null,
                null);
    }

    /**
     * Reads the status from a RESULT_ERROR result of the search screen.
     */
    public static Status getStatusFromIntent(Intent intent) {
        return new Status(intent.getIntExtra(EXTRA_STATUS_CODE, 0), intent.getStringExtra(EXTRA_STATUS_MESSAGE));
    }

    /**
     * The mode and the fields change nothing here: the screen always looks the same and asks
     * for the same values.
     */
    public static class IntentBuilder {

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class);
        }
    }
}
