// Stand-in for the Places SDK's PlacesClient: the calls to the Places service. Only the photo
// fetch is used; Places.createClient gives the implementation.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {

    Task<FetchPhotoResponse> fetchPhoto(FetchPhotoRequest request);
}
