package com.belnono.app.data.storage;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.belnono.app.BaseApplication;
import com.google.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * Turns a position into its full address line with the platform Geocoder, off the main thread.
 * The callback gets the address on the main thread; when no address is found it is not called.
 */
public class AddressGeocoder {
    private final AddressCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface AddressCallback {
        void onAddressSelected(String address);
    }

    public AddressGeocoder(AddressCallback callback) {
        this.callback = callback;
    }

    public void geocode(final LatLng latLng) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String address = findAddress(latLng);
                if (address != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAddressSelected(address);
                        }
                    });
                }
            }
        }).start();
    }

    private String findAddress(LatLng latLng) {
        Geocoder geocoder = new Geocoder(BaseApplication.context);
        try {
            List<Address> addresses = geocoder.getFromLocation(latLng.lat, latLng.lng, 1);
            if (addresses != null && addresses.size() > 0 && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
