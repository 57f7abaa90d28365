// Stand-in for the Places SDK's FetchPhotoResponse: a fetched photo. No photo data exists here,
// so nothing creates one.
package com.google.android.libraries.places.api.net;

import android.graphics.Bitmap;

public abstract class FetchPhotoResponse {

    public abstract Bitmap getBitmap();
}
