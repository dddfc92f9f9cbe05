package com.belnono.app.adapters;

import android.content.Context;

import com.belnono.app.models.Product;

import java.util.List;

/**
 * Spinner adapter listing products by name. Item ids are the product ids.
 */
public class ProductSpinnerAdapter extends NameSpinnerAdapter<Product> {

    public ProductSpinnerAdapter(Context context, List<Product> products) {
        super(context, products, null);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    protected String nameOf(Product item) {
        return item.getName();
    }
}
