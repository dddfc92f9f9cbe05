/*
 * Checks that AppRealmStore keeps customers and orders beyond one instance. A second store reads
 * what the first saved, saving an order with the same id replaces it rather than adding a copy,
 * and after clearCart a third store finds no current order.
 */
package com.belnono.app.database.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belnono.app.models.Customer;
import com.belnono.app.models.Order;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRealmStoreTest {

    @Test
    public void dataOutlivesTheStoreAndIsCleared() {
        AppRealmStore store = new AppRealmStore();
        store.saveCustomer(new Gson().fromJson("{\"id\":5,\"name\":\"Amal\"}", Customer.class));
        Order order = new Order();
        order.setId(9);
        order.setTotalPrice(30.5);
        store.saveOrder(order);
        order.setTotalPrice(40);
        // Saving id 9 again overwrites the earlier record, so one order remains and its total is
        // 40.
        store.saveOrder(order);

        AppRealmStore restarted = new AppRealmStore();
        assertEquals("Amal", restarted.getCustomer(5).getName());
        assertEquals(1, restarted.getSavedOrders().size());
        assertEquals(40, restarted.getOrder(9).getTotalPrice(), 0);

        restarted.clearCart();
        assertNull(new AppRealmStore().getOrder());
    }
}
