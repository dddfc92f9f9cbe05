package com.belnono.app.listeners;

/**
 * Receives the card nonce from the Square card entry.
 */
public interface AddressSelectListener2 {
    void onSquareNonce(String nonce);
}
