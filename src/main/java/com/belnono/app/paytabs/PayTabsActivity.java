/*
 * Shows the incoming values in editable fields. On the pay button it builds a PaymentSdk
 * configuration from whatever the fields then hold and starts card payment, with this activity as
 * the SDK callback. The canceled result is set up front, so backing out, an SDK cancel, or closing
 * after an error all return it. Only onPaymentFinish replaces it with RESULT_OK and the token and
 * reference, and errors show a dialog while leaving the screen open for another try.
 */
package com.belnono.app.paytabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.belnono.app.livepreview.PaytabsBinding;
import com.payment.paymentsdk.PaymentSdkActivity;
import com.payment.paymentsdk.PaymentSdkConfigBuilder;
import com.payment.paymentsdk.integrationmodels.PaymentSdkBillingDetails;
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails;
import com.payment.paymentsdk.integrationmodels.PaymentSdkError;
import com.payment.paymentsdk.integrationmodels.PaymentSdkShippingDetails;
import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionDetails;
import com.payment.paymentsdk.sharedclasses.interfaces.CallbackPaymentInterface;


/**
 * Card payment through the PayTabs SDK. Started for a result with the order id ("Orderid"), the
 * gateway keys ("profile_id", "server_key", "client_key") and "order_amount"; answers "result"
 * (paid or not), "token" and "trans_ref". Anything but a finished payment answers result false.
 */
public class PayTabsActivity extends AppCompatActivity implements CallbackPaymentInterface {

    /**
     * The currency spinner offers only this one code, and pay falls back to it when nothing is
     * selected.
     */
    private static final String CURRENCY = "AED";

    private PaytabsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PaytabsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Set before any field is filled, so every way out that does not reach onPaymentFinish
        // reports RESULT_CANCELED with result false.
        setResult(RESULT_CANCELED, new Intent().putExtra("result", false));

        Intent intent = getIntent();
        binding.mid.setText(intent.getStringExtra("profile_id"));
        binding.serverKey.setText(intent.getStringExtra("server_key"));
        binding.clientKey.setText(intent.getStringExtra("client_key"));
        // A missing amount extra shows as "0.0"; because the field is editable, the amount sent is
        // whatever pay parses from it, not this extra.
        binding.amount.setText(String.valueOf(intent.getDoubleExtra("order_amount", 0)));
        // Orderid is read as a plain Object, so a number or a string both display; when it is
        // absent the cart id is empty.
        Object orderId = intent.getExtras() != null ? intent.getExtras().get("Orderid") : null;
        binding.cartId.setText(orderId != null ? String.valueOf(orderId) : "");
        binding.currency.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new String[]{CURRENCY}));

        binding.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    /**
     * Reads every field at the moment of the tap: for example, "12.5" becomes 12.5, while "" or
     * "abc" throws NumberFormatException and stops with an error dialog before the SDK is reached.
     */
    private void pay() {
        double amount;
        try {
            amount = Double.parseDouble(text(binding.amount));
        } catch (NumberFormatException e) {
            DialogHelper.showErrorDialog(this, "Invalid amount");
            return;
        }
        Object currency = binding.currency.getSelectedItem();
        // Billing and shipping details take their fields in the constructor's order of city,
        // country, email, name, phone, state, street and postal code. The three checkboxes decide
        // whether the SDK shows billing and shipping info and whether it forces shipping
        // validation.
        PaymentSdkConfigurationDetails configuration = new PaymentSdkConfigBuilder(text(binding.mid),
                text(binding.serverKey), text(binding.clientKey), amount,
                currency != null ? currency.toString() : CURRENCY)
                .setCartId(text(binding.cartId))
                .setCartDescription(text(binding.cartDesc))
                .setScreenTitle(text(binding.transactionTitle))
                .setMerchantCountryCode(text(binding.merchantCountry))
                .setBillingData(new PaymentSdkBillingDetails(text(binding.cityBilling), text(binding.countryBilling),
                        text(binding.billingEmail), text(binding.billingName), text(binding.billingPhone),
                        text(binding.stateBilling), text(binding.streetBilling), text(binding.postalCodeBilling)))
                .setShippingData(new PaymentSdkShippingDetails(text(binding.city), text(binding.country),
                        text(binding.shippingEmail), text(binding.shippingName), text(binding.shippingPhone),
                        text(binding.state), text(binding.street), text(binding.postalCode)))
                .showBillingInfo(binding.completeBillingInfo.isChecked())
                .showShippingInfo(binding.completeShippingInfo.isChecked())
                .forceShippingInfo(binding.forceShippingValidation.isChecked())
                .build();
        // Passing this as the callback makes the SDK report to onPaymentFinish, onError or
        // onPaymentCancel below.
        PaymentSdkActivity.startCardPayment(this, configuration, this);
    }

    /**
     * Never returns null: a null Editable gives "", and text is trimmed, so " 10 " becomes "10".
     */
    private static String text(EditText field) {
        return field.getText() != null ? field.getText().toString().trim() : "";
    }

    @Override
    public void onPaymentFinish(PaymentSdkTransactionDetails details) {
        // The token and transaction reference come from the SDK's details and go back to the
        // caller together with result true.
        setResult(RESULT_OK, new Intent()
                .putExtra("result", true)
                .putExtra("token", details.getToken())
                .putExtra("trans_ref", details.getTransactionReference()));
        finish();
    }

    @Override
    public void onError(PaymentSdkError error) {
        // The screen stays open after an error, and the canceled result from onCreate still stands
        // unless a later attempt finishes.
        DialogHelper.showErrorDialog(this, error.getMsg());
    }

    @Override
    public void onPaymentCancel() {
        // Closes with the canceled result set in onCreate.
        finish();
    }
}
