// Stands in for com.google.android.gms:play-services-wallet (not served): the payment request,
// kept as its JSON. A plain stand-in.
package com.google.android.gms.wallet;

public class PaymentDataRequest {

    private final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }

    public String toJson() {
        return json;
    }
}
