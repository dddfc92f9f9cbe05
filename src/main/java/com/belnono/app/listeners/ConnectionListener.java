/*
 * Callback interface; onProductSelected passes a Product, position, quantity, weight and three
 * dimensions.
 */
package com.belnono.app.listeners;

import com.belnono.app.models.Product;

public interface ConnectionListener {
    void onProductSelected(Product product, int position, int quantity, double weight, double height, double length, double width);
}
