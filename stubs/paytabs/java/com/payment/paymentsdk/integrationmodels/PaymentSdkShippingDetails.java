// Stands in for the PayTabs SDK (com.payment.paymentsdk, not served): the shipping address.
// A plain stand-in.
package com.payment.paymentsdk.integrationmodels;

public class PaymentSdkShippingDetails {

    private final String city;
    private final String countryCode;
    private final String email;
    private final String name;
    private final String phone;
    private final String state;
    private final String addressLine;
    private final String zip;

    /**
     * Unlike the PayTabs class, this stub offers no getter for any stored value.
     */
    public PaymentSdkShippingDetails(String city, String countryCode, String email, String name,
                                     String phone, String state, String addressLine, String zip) {
        this.city = city;
        this.countryCode = countryCode;
        this.email = email;
        this.name = name;
        this.phone = phone;
        this.state = state;
        this.addressLine = addressLine;
        this.zip = zip;
    }
}
