// Stands in for the PayTabs SDK (com.payment.paymentsdk, not served): a finished payment's token
// and transaction reference. A plain stand-in.
package com.payment.paymentsdk.integrationmodels;

public class PaymentSdkTransactionDetails {

    private final String token;
    private final String transactionReference;

    public PaymentSdkTransactionDetails(String token, String transactionReference) {
        this.token = token;
        this.transactionReference = transactionReference;
    }

    public String getToken() {
        return token;
    }

    public String getTransactionReference() {
        return transactionReference;
    }
}
