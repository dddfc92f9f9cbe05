/*
 * Callback interface; implementers receive the OrderItem passed to editOrderItem.
 */
package com.belnono.app.listeners;

import com.belnono.app.models.OrderItem;

public interface AddressListener {
    void editOrderItem(OrderItem item);
}
