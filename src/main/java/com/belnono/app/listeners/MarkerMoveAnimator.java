package com.belnono.app.listeners;

import com.google.android.gms.maps.model.LatLng;

/**
 * Gives the position a moving map marker has reached at a fraction (0 to 1) of its way from one
 * point to another.
 */
public interface MarkerMoveAnimator {
    LatLng interpolate(float fraction, LatLng from, LatLng to);

    class Linear implements MarkerMoveAnimator {
        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            double lat = (to.latitude - from.latitude) * fraction + from.latitude;
            double lng = (to.longitude - from.longitude) * fraction + from.longitude;
            return new LatLng(lat, lng);
        }
    }
}
