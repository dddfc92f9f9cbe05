/*
 * Callback interface; onCategorySelected2 passes implementers a Category and its position.
 */
package com.belnono.app.listeners;

import com.belnono.app.models.Category;

public interface OnCouponListener {
    void onCategorySelected2(Category category, int position);
}
