/*
 * Callback interface; onCartItemChanged passes a Product, transition views, two positions and an
 * action code.
 */
package com.belnono.app.listeners;

import android.view.View;

import com.belnono.app.models.Product;

import java.util.ArrayList;

public interface CartUpdateListener {
    void onCartItemChanged(Product product, ArrayList<View> transitionViews, int index, int selectedPosition, int action);
}
