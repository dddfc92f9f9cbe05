/*
 * Callback interface; onOrderSelected passes implementers an Order and its position.
 */
package com.belnono.app.listeners;

import com.belnono.app.models.Order;

public interface BackPressListener2 {
    void onOrderSelected(Order order, int position);
}
