// Stands in for the PayTabs SDK (com.payment.paymentsdk, not served): the payment outcome callback.
// A plain stand-in.
package com.payment.paymentsdk.sharedclasses.interfaces;

import com.payment.paymentsdk.integrationmodels.PaymentSdkError;
import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionDetails;

public interface CallbackPaymentInterface {
    void onPaymentFinish(PaymentSdkTransactionDetails paymentSdkTransactionDetails);

    void onError(PaymentSdkError paymentSdkError);

    void onPaymentCancel();
}
