/*
 * Adapts a list of Countries for a spinner through NameSpinnerAdapter, supplying only each
 * country's display name and item id. The company is passed on to the base adapter.
 */
package com.belnono.app.adapters;

import android.content.Context;

import com.belnono.app.models.Company;
import com.belnono.app.models.Countries;

import java.util.List;

/**
 * Spinner adapter listing countries by name. Item ids are the country ids.
 */
public class CountrySpinnerAdapter extends NameSpinnerAdapter<Countries> {

    public CountrySpinnerAdapter(Context context, List<Countries> countries, Company company) {
        super(context, countries, company);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the country, not the position, so an AdapterView's selected item id is the
        // chosen country's id.
        return getItem(position).getId();
    }

    @Override
    protected String nameOf(Countries item) {
        return item.getName();
    }
}
