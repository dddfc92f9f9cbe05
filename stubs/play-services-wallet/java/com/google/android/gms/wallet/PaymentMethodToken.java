// Stands in for com.google.android.gms:play-services-wallet (not served): the payment token of a
// Google Pay result. A plain stand-in.
package com.google.android.gms.wallet;

public class PaymentMethodToken {

    private final String token;

    PaymentMethodToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
