package com.belnono.app.square;

import android.app.Activity;

import com.belnono.app.listeners.AddressSelectListener2;

import payments.Callback;
import payments.GooglePayRequests;

/**
 * Pays with Google Pay through Square: exchanges the Google Pay token for a Square card nonce and
 * hands the nonce to the screen, which has the server verify it. Kept across configuration
 * changes; the screen attaches itself again after each one. No nonce means nothing is paid and
 * the screen hears nothing.
 */
public class SquareClient {

    private Activity activity;
    private AddressSelectListener2 listener;

    public void setResultHandler(Activity activity, AddressSelectListener2 listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void submitToken(String googlePayToken) {
        GooglePayRequests.requestGooglePayNonce(googlePayToken, new Callback<String>() {
            @Override
            public void onResult(final String nonce) {
                if (nonce == null || activity == null || listener == null) {
                    return;
                }
                final AddressSelectListener2 target = listener;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        target.onSquareNonce(nonce);
                    }
                });
            }
        });
    }
}
