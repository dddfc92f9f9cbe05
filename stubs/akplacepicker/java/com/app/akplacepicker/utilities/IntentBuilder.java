// Stands in for AKPlacePicker (com.app.akplacepicker, not served): builds the intent that opens the
// place picker. The library's own member names could not be checked; these are the stand-in's. The
// colours, zoom and key only style the real map picker; this plain stand-in keeps the start
// position and the two labels.
package com.app.akplacepicker.utilities;

import android.app.Activity;
import android.content.Intent;

import com.app.akplacepicker.ui.PlacePickerActivity;

public class IntentBuilder {

    private double latitude;
    private double longitude;
    private String searchBarHint;
    private String selectButtonText;

    public IntentBuilder setGoogleMapApiKey(String apiKey) {
        return this;
    }

    public IntentBuilder setLatLong(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        return this;
    }

    public IntentBuilder setMapZoom(float zoom) {
        return this;
    }

    public IntentBuilder setAddressRequired(boolean required) {
        return this;
    }

    public IntentBuilder setMarkerImageColor(int colorRes) {
        return this;
    }

    public IntentBuilder setFabColor(int colorRes) {
        return this;
    }

    public IntentBuilder setButtonColor(int color) {
        return this;
    }

    public IntentBuilder setPrimaryTextColor(int colorRes) {
        return this;
    }

    public IntentBuilder setSecondaryTextColor(int colorRes) {
        return this;
    }

    public IntentBuilder setSearchBarHint(String hint) {
        this.searchBarHint = hint;
        return this;
    }

    public IntentBuilder setSelectButtonText(String text) {
        this.selectButtonText = text;
        return this;
    }

    public Intent build(Activity activity) {
        return new Intent(activity, PlacePickerActivity.class)
                .putExtra(PlacePickerActivity.EXTRA_LATITUDE, latitude)
                .putExtra(PlacePickerActivity.EXTRA_LONGITUDE, longitude)
                .putExtra(PlacePickerActivity.EXTRA_TITLE, searchBarHint)
                .putExtra(PlacePickerActivity.EXTRA_SELECT_TEXT, selectButtonText);
    }
}
