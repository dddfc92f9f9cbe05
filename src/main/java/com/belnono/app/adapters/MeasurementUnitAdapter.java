package com.belnono.app.adapters;

import android.content.Context;

import com.belnono.app.models.Company;
import com.belnono.app.models.MeasurementUnit;

import java.util.List;

/**
 * Spinner adapter listing measurement units by name. Item ids are the unit ids.
 */
public class MeasurementUnitAdapter extends NameSpinnerAdapter<MeasurementUnit> {

    public MeasurementUnitAdapter(Context context, List<MeasurementUnit> units, Company company) {
        super(context, units, company);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    protected String nameOf(MeasurementUnit item) {
        return item.getName();
    }
}
