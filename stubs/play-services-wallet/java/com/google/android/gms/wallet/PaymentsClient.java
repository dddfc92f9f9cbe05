// Stands in for com.google.android.gms:play-services-wallet (not served): the Google Pay client.
// Google Pay cannot run on this host, so like a device without it, every call's task fails with
// API_NOT_CONNECTED: not ready to pay, and no payment data (unpaid).
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {

    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forException(notConnected());
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return Tasks.forException(notConnected());
    }

    private ApiException notConnected() {
        return new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED,
                "Google Pay is not available (environment " + environment + ")"));
    }
}
