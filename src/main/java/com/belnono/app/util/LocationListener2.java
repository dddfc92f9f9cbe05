package com.belnono.app.util;

import android.location.Location;

/**
 * Location updates for screens that follow the device position.
 */
public class LocationListener2 {
    public interface LocationCallback {
        void onLocationChanged(Location location);
    }
}
