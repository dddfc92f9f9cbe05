package com.belnono.app.square;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.belnono.app.listeners.AddressSelectListener2;

import payments.CardNonceBackgroundHandler;

/**
 * Receives the nonce of a card entered in Square's card entry and hands it to the screen on the
 * main thread; the screen has the server verify it.
 */
public class SquareResultHandler implements CardNonceBackgroundHandler {

    private final Handler mainHandler;
    private final AddressSelectListener2 listener;

    public SquareResultHandler(Context context, Resources resources, AddressSelectListener2 listener) {
        this.mainHandler = new Handler(context.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleEnteredCardInBackground(final String cardNonce) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSquareNonce(cardNonce);
            }
        });
    }
}
