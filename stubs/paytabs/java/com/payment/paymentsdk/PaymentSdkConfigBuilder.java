// Stands in for the PayTabs SDK (com.payment.paymentsdk, not served): builds a payment's
// configuration. A plain stand-in.
package com.payment.paymentsdk;

import com.payment.paymentsdk.integrationmodels.PaymentSdkBillingDetails;
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails;
import com.payment.paymentsdk.integrationmodels.PaymentSdkShippingDetails;

public class PaymentSdkConfigBuilder {

    private final PaymentSdkConfigurationDetails details = new PaymentSdkConfigurationDetails();

    public PaymentSdkConfigBuilder(String profileId, String serverKey, String clientKey, double amount, String currencyCode) {
        details.profileId = profileId;
        details.serverKey = serverKey;
        details.clientKey = clientKey;
        details.amount = amount;
        details.currencyCode = currencyCode;
    }

    public PaymentSdkConfigBuilder setCartId(String cartId) {
        details.cartId = cartId;
        return this;
    }

    public PaymentSdkConfigBuilder setCartDescription(String cartDescription) {
        details.cartDescription = cartDescription;
        return this;
    }

    public PaymentSdkConfigBuilder setMerchantCountryCode(String merchantCountryCode) {
        details.merchantCountryCode = merchantCountryCode;
        return this;
    }

    public PaymentSdkConfigBuilder setScreenTitle(String screenTitle) {
        details.screenTitle = screenTitle;
        return this;
    }

    public PaymentSdkConfigBuilder setBillingData(PaymentSdkBillingDetails billingData) {
        details.billingData = billingData;
        return this;
    }

    public PaymentSdkConfigBuilder setShippingData(PaymentSdkShippingDetails shippingData) {
        details.shippingData = shippingData;
        return this;
    }

    public PaymentSdkConfigBuilder showBillingInfo(boolean show) {
        details.showBillingInfo = show;
        return this;
    }

    public PaymentSdkConfigBuilder showShippingInfo(boolean show) {
        details.showShippingInfo = show;
        return this;
    }

    public PaymentSdkConfigBuilder forceShippingInfo(boolean force) {
        details.forceShippingInfo = force;
        return this;
    }

    public PaymentSdkConfigurationDetails build() {
        return details;
    }
}
