/*
 * Callback interface; onCategorySelected passes implementers a Brand and its position.
 */
package com.belnono.app.listeners;

import com.belnono.app.models.Brand;

public interface CategorySelectListener {
    void onCategorySelected(Brand brand, int position);
}
