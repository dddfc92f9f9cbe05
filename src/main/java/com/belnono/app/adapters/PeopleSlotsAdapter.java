package com.belnono.app.adapters;

import android.content.Context;

import com.belnono.app.models.Company;
import com.belnono.app.models.DeliveryTimeSlots;

import java.util.List;

/**
 * Spinner adapter listing slots by their text. Item ids are the slot ids.
 */
public class PeopleSlotsAdapter extends NameSpinnerAdapter<DeliveryTimeSlots> {

    public PeopleSlotsAdapter(Context context, List<DeliveryTimeSlots> slots, Company company) {
        super(context, slots, company);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    protected String nameOf(DeliveryTimeSlots item) {
        return item.getDeliver_time();
    }
}
