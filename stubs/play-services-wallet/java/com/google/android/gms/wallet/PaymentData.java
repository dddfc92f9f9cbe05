// Stands in for com.google.android.gms:play-services-wallet (not served): the Google Pay result,
// read from the result intent. Here Google Pay never answers, so an intent carries payment data
// only if a test puts a token under EXTRA_PAYMENT_TOKEN. A plain stand-in.
package com.google.android.gms.wallet;

import android.content.Intent;

public class PaymentData {

    public static final String EXTRA_PAYMENT_TOKEN = "com.google.android.gms.wallet.PaymentData.token";

    private final PaymentMethodToken paymentMethodToken;

    private PaymentData(PaymentMethodToken paymentMethodToken) {
        this.paymentMethodToken = paymentMethodToken;
    }

    public static PaymentData getFromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_PAYMENT_TOKEN)) {
            return null;
        }
        return new PaymentData(new PaymentMethodToken(intent.getStringExtra(EXTRA_PAYMENT_TOKEN)));
    }

    public PaymentMethodToken getPaymentMethodToken() {
        return paymentMethodToken;
    }
}
