// Stand-in for the Places SDK's AutocompleteActivityMode: how the place search screen is shown.
// The stand-in screen looks the same in every mode.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    OVERLAY
}
