// Stand-in for the Places SDK's Place: a place as the search returns it. It knows only what it
// was given: a value not given is null (getPhotoMetadatas too, when there is no photo).
package com.google.android.libraries.places.api.model;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Place {

    public enum Field {
        ID,
        NAME,
        LAT_LNG,
        ADDRESS,
        PHONE_NUMBER,
        WEBSITE_URI,
        PHOTO_METADATAS
    }

    private final String name;
    private final String address;
    private final String phoneNumber;
    private final Uri websiteUri;
    private final LatLng latLng;
    private final Integer priceLevel;
    private final List<PhotoMetadata> photoMetadatas;

    public Place(String name, String address, String phoneNumber, Uri websiteUri, LatLng latLng,
                 Integer priceLevel, List<PhotoMetadata> photoMetadatas) {
        this.name = name;
        this.address = address;
        this.phoneNumber = phoneNumber;
        this.websiteUri = websiteUri;
        this.latLng = latLng;
        this.priceLevel = priceLevel;
        this.photoMetadatas = photoMetadatas;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Uri getWebsiteUri() {
        return websiteUri;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public Integer getPriceLevel() {
        return priceLevel;
    }

    public List<PhotoMetadata> getPhotoMetadatas() {
        return photoMetadatas;
    }
}
