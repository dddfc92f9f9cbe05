package com.belnono.app.listeners;

import com.google.maps.model.DirectionsResult;

/**
 * Receives the route found by a directions request; null when the request failed.
 */
public interface DirectionsCallback {
    void onDirectionsResult(DirectionsResult result);
}
