/*
 * Checks whether fine location is granted; an app holding only coarse location gets false.
 */
package com.belnono.app.data.storage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Whether the app holds the fine location permission.
 */
public class LocationPermissionHelper {

    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * requireContext throws IllegalStateException when the fragment is not attached, so this may
     * only be called while it is.
     */
    public static boolean hasLocationPermission(Fragment fragment) {
        return hasLocationPermission(fragment.requireContext());
    }
}
