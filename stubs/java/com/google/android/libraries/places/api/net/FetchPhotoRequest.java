// Stand-in for the Places SDK's FetchPhotoRequest: which photo to fetch and its largest size.
// The stand-in client has no photo data to fetch, so it reads nothing from the request and the
// builder keeps nothing.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.PhotoMetadata;

public class FetchPhotoRequest {

    private FetchPhotoRequest() {
    }

    public static Builder builder(PhotoMetadata photoMetadata) {
        return new Builder();
    }

    public static class Builder {

        private Builder() {
        }

        public Builder setMaxWidth(int maxWidth) {
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            return this;
        }

        public FetchPhotoRequest build() {
            return new FetchPhotoRequest();
        }
    }
}
