// Stand-in for the Places SDK's AutocompleteActivity: the place search screen. Nothing can be
// searched here, so the user enters the place: a name (required), an address, a phone number,
// a website, and a latitude and longitude (a blank one is 0, which the app takes as no
// position). OK returns RESULT_OK with the place as Intent extras (read by
// Autocomplete.getPlaceFromIntent); back returns RESULT_CANCELED. Started before
// Places.initialize, it returns RESULT_ERROR with a status at once. The screen is built in
// code, as the stand-ins have no resources.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.libraries.places.api.Places;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = RESULT_FIRST_USER;

    // This stand-in's own status code for a search started before Places.initialize.
    private static final int STATUS_NOT_INITIALIZED = 2;

    private EditText nameText;
    private EditText addressText;
    private EditText phoneNumberText;
    private EditText websiteText;
    private EditText latitudeText;
    private EditText longitudeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!Places.isInitialized()) {
            Intent data = new Intent();
            data.putExtra(Autocomplete.EXTRA_STATUS_CODE, STATUS_NOT_INITIALIZED);
            data.putExtra(Autocomplete.EXTRA_STATUS_MESSAGE, "Places must be initialized first");
            setResult(RESULT_ERROR, data);
            finish();
            return;
        }

        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        int coordinate = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        nameText = addField(form, "Name", InputType.TYPE_CLASS_TEXT);
        addressText = addField(form, "Address", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        phoneNumberText = addField(form, "Phone number", InputType.TYPE_CLASS_PHONE);
        websiteText = addField(form, "Website", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        latitudeText = addField(form, "Latitude", coordinate);
        longitudeText = addField(form, "Longitude", coordinate);

        Button okButton = new Button(this);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnPlace();
            }
        });
        form.addView(okButton);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(form);
        setContentView(scrollView);
    }

    private EditText addField(LinearLayout form, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        form.addView(field);
        return field;
    }

    private void returnPlace() {
        String name = nameText.getText().toString().trim();
        if (name.isEmpty()) {
            nameText.setError("Required");
            return;
        }
        Double latitude = readCoordinate(latitudeText);
        Double longitude = readCoordinate(longitudeText);
        if (latitude == null || longitude == null) {
            return;
        }

        Intent data = new Intent();
        data.putExtra(Autocomplete.EXTRA_NAME, name);
        putIfEntered(data, Autocomplete.EXTRA_ADDRESS, addressText);
        putIfEntered(data, Autocomplete.EXTRA_PHONE_NUMBER, phoneNumberText);
        putIfEntered(data, Autocomplete.EXTRA_WEBSITE_URI, websiteText);
        data.putExtra(Autocomplete.EXTRA_LATITUDE, latitude.doubleValue());
        data.putExtra(Autocomplete.EXTRA_LONGITUDE, longitude.doubleValue());
        setResult(RESULT_OK, data);
        finish();
    }

    private static void putIfEntered(Intent data, String key, EditText field) {
        String text = field.getText().toString().trim();
        if (!text.isEmpty()) {
            data.putExtra(key, text);
        }
    }

    /**
     * Returns 0 for a blank field, and null (marking the field) when the text is no number.
     */
    private static Double readCoordinate(EditText field) {
        String text = field.getText().toString().trim();
        if (text.isEmpty()) {
            return 0.0;
        }
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            field.setError("Not a number");
            return null;
        }
    }
}
