/*
 * Callback for a product click, with position, quantity and total price text.
 */
package com.belnono.app.callbacks;

import com.belnono.app.models.GoTroveProduct;

public interface CartListener2 {
    void onProductClick(GoTroveProduct product, int position, int quantity, String totalPrice);
}
