/*
 * Callback reporting an action on an order's product, with its position and quantity.
 */
package com.belnono.app.callbacks;

import com.belnono.app.models.Product;

public interface ExtraItemListener {
    void onOrderProductAction(Product product, int position, int quantity);
}
