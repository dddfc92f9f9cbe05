package com.belnono.app.listeners;

/**
 * Set on MainActivity with setBackPressListener; while set, it handles the back press instead of
 * the activity.
 */
public interface BackPressListener {
    void onBackRequested();
}
