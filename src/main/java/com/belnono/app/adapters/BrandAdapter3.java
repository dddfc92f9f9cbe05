package com.belnono.app.adapters;

import com.belnono.app.listeners.CategorySelectListener;
import com.belnono.app.models.Brand;

import java.util.List;

/**
 * BrandAdapter as the checkout screen builds it: without company colours (the defaults apply),
 * and with the highlighted brand set from outside. selectedPosition is BrandAdapter's shared
 * static.
 */
public class BrandAdapter3 extends BrandAdapter {

    public BrandAdapter3(List<Brand> brands, CategorySelectListener listener) {
        super(brands, null, listener);
    }

    public void setSelection(int position) {
        selectedPosition = position;
    }
}
