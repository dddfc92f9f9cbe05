// Stands in for com.google.android.gms:play-services-wallet (not served): the "can this user pay"
// request, kept as its JSON. A plain stand-in.
package com.google.android.gms.wallet;

public class IsReadyToPayRequest {

    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest(json);
    }

    public String toJson() {
        return json;
    }
}
