// Stand-in for the Places SDK's PhotoMetadata: what is known about a place's photo (its
// attribution text and full size), not the photo itself.
package com.google.android.libraries.places.api.model;

public class PhotoMetadata {

    private final String attributions;
    private final int width;
    private final int height;

    public PhotoMetadata(String attributions, int width, int height) {
        this.attributions = attributions;
        this.width = width;
        this.height = height;
    }

    public String getAttributions() {
        return attributions;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
