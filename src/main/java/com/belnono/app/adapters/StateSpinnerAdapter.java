package com.belnono.app.adapters;

import android.content.Context;

import com.belnono.app.models.Company;
import com.belnono.app.models.EmiratesStatesProvinces;

import java.util.List;

/**
 * Spinner adapter listing states or provinces by name. Item ids are the state ids.
 */
public class StateSpinnerAdapter extends NameSpinnerAdapter<EmiratesStatesProvinces> {

    public StateSpinnerAdapter(Context context, List<EmiratesStatesProvinces> states, Company company) {
        super(context, states, company);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    protected String nameOf(EmiratesStatesProvinces item) {
        return item.getName();
    }
}
