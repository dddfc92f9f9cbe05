package com.belnono.app.fcm_new;

/**
 * Whether the order screen is the active one, so incoming notifications can tell.
 */
public class ActivityState {
    public static boolean isActive = false;
}
