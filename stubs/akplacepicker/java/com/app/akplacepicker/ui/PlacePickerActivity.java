// Stands in for AKPlacePicker (com.app.akplacepicker, not served): the picker screen. The real one
// shows a Google map; this plain stand-in shows the start position and one button that picks it
// (with whatever the platform geocoder finds there). Back answers RESULT_CANCELED.
package com.app.akplacepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.akplacepicker.models.AddressData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlacePickerActivity extends Activity {

    public static final String EXTRA_LATITUDE = "akplacepicker.latitude";
    public static final String EXTRA_LONGITUDE = "akplacepicker.longitude";
    public static final String EXTRA_TITLE = "akplacepicker.title";
    public static final String EXTRA_SELECT_TEXT = "akplacepicker.select_text";
    public static final String ADDRESS_INTENT = "ADDRESS_INTENT";

    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0);
        longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0);
        setTitle(intent.getStringExtra(EXTRA_TITLE));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView position = new TextView(this);
        position.setText(String.format(Locale.US, "%.6f, %.6f", latitude, longitude));
        layout.addView(position);
        Button select = new Button(this);
        select.setText(intent.getStringExtra(EXTRA_SELECT_TEXT));
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick();
            }
        });
        layout.addView(select);
        setContentView(layout);
        setResult(RESULT_CANCELED);
    }

    private void pick() {
        List<Address> addresses = new ArrayList<>();
        try {
            List<Address> found = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (found != null) {
                addresses.addAll(found);
            }
        } catch (IOException | IllegalArgumentException e) {
            // no address for this position; the coordinates still make the pick
        }
        String name = addresses.isEmpty() || addresses.get(0).getAddressLine(0) == null
                ? String.format(Locale.US, "%.6f, %.6f", latitude, longitude)
                : addresses.get(0).getAddressLine(0);
        setResult(RESULT_OK, new Intent().putExtra(ADDRESS_INTENT, new AddressData(latitude, longitude, addresses, name)));
        finish();
    }
}
