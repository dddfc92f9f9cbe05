package com.belnono.app.adapters;

import android.content.Context;

import com.belnono.app.models.Brand;

import java.util.List;

/**
 * Spinner adapter listing brands by name. Item ids are the brand ids.
 */
public class BrandSpinnerAdapter extends NameSpinnerAdapter<Brand> {

    public BrandSpinnerAdapter(Context context, List<Brand> brands) {
        super(context, brands, null);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    protected String nameOf(Brand item) {
        return item.getName();
    }
}
