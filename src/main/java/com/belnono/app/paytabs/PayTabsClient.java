package com.belnono.app.paytabs;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Asks the payment gateway which transaction stands behind a payment reference, with the
 * merchant's credentials. Blocking; call it off the main thread. See PayTabsRequest for where the
 * gateway is; with none set the answer is null (no transaction: unpaid).
 */
public class PayTabsClient {

    private final String merchantEmail;
    private final String secretKey;

    /**
     * sandbox: the gateway's test mode, which the configured gateway address already decides.
     */
    public PayTabsClient(Context context, boolean sandbox, String merchantEmail, String secretKey) {
        this.merchantEmail = merchantEmail;
        this.secretKey = secretKey;
    }

    /**
     * Returns the transaction id the gateway gives for the reference, or null when it gives none.
     */
    public String fetchResult(String paymentReference) {
        String body = "merchant_email=" + PayTabsRequest.encode(merchantEmail)
                + "&secret_key=" + PayTabsRequest.encode(secretKey)
                + "&payment_reference=" + PayTabsRequest.encode(paymentReference);
        try {
            String response = PayTabsRequest.send("verify_payment", body);
            if (response == null || response.length() == 0) {
                return null;
            }
            JSONObject json = new JSONObject(response);
            return json.has("transaction_id") ? json.getString("transaction_id") : null;
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
