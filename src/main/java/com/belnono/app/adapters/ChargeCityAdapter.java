package com.belnono.app.adapters;

import android.content.Context;

import com.belnono.app.models.ChargCities;
import com.belnono.app.models.Company;

import java.util.List;

/**
 * Spinner adapter listing charge cities by name. Item ids are the city ids.
 */
public class ChargeCityAdapter extends NameSpinnerAdapter<ChargCities> {

    public ChargeCityAdapter(Context context, List<ChargCities> cities, Company company) {
        super(context, cities, company);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    protected String nameOf(ChargCities item) {
        return item.getCity_name();
    }
}
