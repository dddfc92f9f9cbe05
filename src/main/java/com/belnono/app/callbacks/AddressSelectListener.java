/*
 * Callback reporting an action on a product, with its list position and quantity.
 */
package com.belnono.app.callbacks;

import com.belnono.app.models.Product;

public interface AddressSelectListener {
    void onProductAction(Product product, int position, int quantity);
}
