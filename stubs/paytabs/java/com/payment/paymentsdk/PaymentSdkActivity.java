// Stands in for the PayTabs SDK (com.payment.paymentsdk, not served): starts the SDK's card payment.
// PayTabs cannot be reached from this host, so the stand-in takes no card and answers the callback
// with onPaymentCancel: unpaid.
package com.payment.paymentsdk;

import android.app.Activity;

import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails;
import com.payment.paymentsdk.sharedclasses.interfaces.CallbackPaymentInterface;

public final class PaymentSdkActivity {

    private PaymentSdkActivity() {
    }

    public static void startCardPayment(Activity activity, PaymentSdkConfigurationDetails configuration,
                                        CallbackPaymentInterface callback) {
        callback.onPaymentCancel();
    }
}
