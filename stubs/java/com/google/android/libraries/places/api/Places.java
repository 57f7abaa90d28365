// Stand-in for the Places SDK's Places: initialisation and the client. No Places service is
// reached from here and no photo data exists, so every photo fetch fails.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.net.FetchPhotoRequest;
import com.google.android.libraries.places.api.net.FetchPhotoResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    // This stand-in's own status code for a photo that cannot be fetched.
    private static final int STATUS_NO_PHOTO_DATA = 1;

    private static boolean initialized;

    private Places() {
    }

    /**
     * The API key is not needed, as no Places service is reached.
     */
    public static synchronized void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static PlacesClient createClient(Context context) {
        return new PlacesClient() {
            @Override
            public Task<FetchPhotoResponse> fetchPhoto(FetchPhotoRequest request) {
                return Task.forException(new ApiException(new Status(STATUS_NO_PHOTO_DATA, "No photo data is available")));
            }
        };
    }
}
