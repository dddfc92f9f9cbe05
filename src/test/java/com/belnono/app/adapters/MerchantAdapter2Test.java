/*
 * Checks MerchantAdapter2's search filter on merchants built from JSON with Gson, by counting the
 * rows left after each filter pass.
 */
package com.belnono.app.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnono.app.models.Merchant;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MerchantAdapter2Test {
    private final Gson gson = new Gson();

    /**
     * Builds the JSON by hand. For example, ("Burger Hut", "Pizza slice", "Fries") gives
     * {"long_name":"Burger Hut","merchant_products":[{"name":"Pizza slice"},{"name":"Fries"}]},
     * with a comma only before the second and later products.
     */
    private Merchant merchant(String name, String... products) {
        StringBuilder list = new StringBuilder();
        for (String product : products) {
            list.append(list.length() > 0 ? "," : "").append("{\"name\":\"").append(product).append("\"}");
        }
        return gson.fromJson("{\"long_name\":\"" + name + "\",\"merchant_products\":[" + list + "]}", Merchant.class);
    }

    /**
     * Filtering works off the main thread and publishes on the main looper. This polls up to 500 ×
     * 10 ms, five seconds, idling the looper until the listener fires, and returns the count
     * either way.
     */
    private int filter(MerchantAdapter2 adapter, String text) throws InterruptedException {
        final boolean[] done = {false};
        adapter.getFilter().filter(text, count -> done[0] = true);
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return adapter.getItemCount();
    }

    @Test
    public void searchMatchesNamesAndProductsAndEmptyTextRestoresAll() throws InterruptedException {
        MerchantAdapter2 adapter = new MerchantAdapter2(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(
                merchant("Pizza Place"), merchant("Burger Hut", "Pizza slice", "Fries"), merchant("Sushi Bar", "Maki"))),
                null, new ArrayList<>(), null);
        assertEquals(3, adapter.getItemCount());
        // " PIZ " matches Pizza Place by name and Burger Hut through a product, so surrounding
        // spaces and case must not matter. Empty text brings all three merchants back.
        assertEquals(2, filter(adapter, " PIZ "));
        assertEquals(1, filter(adapter, "maki"));
        assertEquals(0, filter(adapter, "tacos"));
        assertEquals(3, filter(adapter, ""));
    }
}
