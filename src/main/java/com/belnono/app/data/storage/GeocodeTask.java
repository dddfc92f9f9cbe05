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
 * Turns a position into "area, city" (sub-locality and locality) with the platform Geocoder, off
 * the main thread. When only one of the two is known the text is that one alone. The callback gets
 * the text on the main thread; when nothing is found it is not called.
 */
public class GeocodeTask {
    private final AddressPickerCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface AddressPickerCallback {
        void onAddressSelected(String address);
    }

    public GeocodeTask(AddressPickerCallback callback) {
        this.callback = callback;
    }

    public void geocode(final LatLng latLng) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String area = findArea(latLng);
                if (area != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAddressSelected(area);
                        }
                    });
                }
            }
        }).start();
    }

    private String findArea(LatLng latLng) {
        Geocoder geocoder = new Geocoder(BaseApplication.context);
        try {
            List<Address> addresses = geocoder.getFromLocation(latLng.lat, latLng.lng, 1);
            if (addresses != null && addresses.size() > 0) {
                String subLocality = addresses.get(0).getSubLocality();
                String locality = addresses.get(0).getLocality();
                if (subLocality != null && locality != null) {
                    return subLocality + ", " + locality;
                } else if (subLocality != null) {
                    return subLocality;
                } else {
                    return locality;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
