package com.belnono.app.data.storage;

import com.belnono.app.models.Product;

/**
 * The product picked on one screen and shown by the product screen.
 */
public class SelectedProduct {
    public static Product product;
}
