package com.belnono.app.adapters;

import android.content.Context;

import com.belnono.app.models.VehicleType;

import java.util.List;

/**
 * Spinner adapter listing vehicle types by name. Item ids are the vehicle type ids.
 */
public class VehicleSpinnerAdapter extends NameSpinnerAdapter<VehicleType> {

    public VehicleSpinnerAdapter(Context context, List<VehicleType> vehicleTypes) {
        super(context, vehicleTypes, null);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    protected String nameOf(VehicleType item) {
        return item.getName();
    }
}
