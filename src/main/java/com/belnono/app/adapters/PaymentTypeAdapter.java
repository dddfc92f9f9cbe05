package com.belnono.app.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.belnono.app.aksaru.R;

/**
 * Spinner adapter with the payment type of the customer's category (Cash, Cheque, Personal
 * Credit, Company Credit or Coupon Book). The selected item's text is that name.
 */
public class PaymentTypeAdapter extends ArrayAdapter<String> {

    public PaymentTypeAdapter(Context context, String categoryName) {
        super(context, R.layout.spinner_item, R.id.spinner_name, new String[]{categoryName});
        setDropDownViewResource(R.layout.spinner_dropdown_item);
    }
}
