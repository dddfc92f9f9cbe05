// Stands in for the PayTabs SDK (com.payment.paymentsdk, not served): starts the SDK's card payment.
// PayTabs cannot be reached from this host, so the stand-in takes no card and answers the callback
// with onPaymentCancel: unpaid. Only a test's own call to payNext makes the next payment finish.
package com.payment.paymentsdk;

import android.app.Activity;

import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails;
import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionDetails;
import com.payment.paymentsdk.sharedclasses.interfaces.CallbackPaymentInterface;

public final class PaymentSdkActivity {

    private static PaymentSdkTransactionDetails next;

    private PaymentSdkActivity() {
    }

    /** For tests: the next card payment finishes with these details (once). */
    public static void payNext(PaymentSdkTransactionDetails details) {
        next = details;
    }

    public static void startCardPayment(Activity activity, PaymentSdkConfigurationDetails configuration,
                                        CallbackPaymentInterface callback) {
        PaymentSdkTransactionDetails details = next;
        next = null;
        if (details != null) {
            callback.onPaymentFinish(details);
        } else {
            callback.onPaymentCancel();
        }
    }
}
