// Stands in for the PayTabs SDK (com.payment.paymentsdk, not served): an error the SDK reports.
// A plain stand-in.
package com.payment.paymentsdk.integrationmodels;

public class PaymentSdkError {

    private final Integer code;
    private final String msg;

    public PaymentSdkError(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
