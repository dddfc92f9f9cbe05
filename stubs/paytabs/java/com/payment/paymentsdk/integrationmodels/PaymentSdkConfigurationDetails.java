// Stands in for the PayTabs SDK (com.payment.paymentsdk, not served): what one card payment is for,
// built by PaymentSdkConfigBuilder. A plain stand-in.
package com.payment.paymentsdk.integrationmodels;

public class PaymentSdkConfigurationDetails {

    public String profileId;
    public String serverKey;
    public String clientKey;
    public double amount;
    public String currencyCode;
    public String cartId;
    public String cartDescription;
    public String merchantCountryCode;
    public String screenTitle;
    public PaymentSdkBillingDetails billingData;
    public PaymentSdkShippingDetails shippingData;
    public boolean showBillingInfo;
    public boolean showShippingInfo;
    public boolean forceShippingInfo;
}
