package com.belnono.app.adapters;

import android.content.Context;

import com.belnono.app.models.Company;
import com.belnono.app.models.Gateway;

import java.util.List;

/**
 * Spinner adapter listing payment gateways by name. Item ids are list positions.
 */
public class PaymentSpinnerAdapter extends NameSpinnerAdapter<Gateway> {

    public PaymentSpinnerAdapter(Context context, List<Gateway> gateways, Company company) {
        super(context, gateways, company);
    }

    @Override
    protected String nameOf(Gateway item) {
        return item.getGateway_name();
    }
}
