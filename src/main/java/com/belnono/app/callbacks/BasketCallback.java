package com.belnono.app.callbacks;

/**
 * Told by a screen opened from here that it has closed, so this screen can restore its header and
 * counts.
 */
public interface BasketCallback {
    void onChildClosed();
}
