/*
 * Parses one merchant JSON string with an @Expose-only Gson and checks that server keys such as
 * logo and timeslots reach their differently named fields, while absent keys keep Merchant's
 * defaults.
 */
package com.belnono.app.models;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

public class MerchantJsonTest {
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    @Test
    public void readsTheServerKeysIntoTheirFields() {
        Merchant merchant = gson.fromJson("{\"id\":7,\"short_name\":\"Bakery\",\"logo\":\"http://img/logo.png\","
                + "\"timeslots\":[{},{}],\"merchant_type\":{}}", Merchant.class);
        assertEquals(7, merchant.getId());
        assertEquals("http://img/logo.png", merchant.getImage_url());
        // Two empty objects in timeslots still give a list of size 2.
        assertEquals(2, merchant.getDeinin_slots().size());
        assertEquals(0f, merchant.getOverall_ratings(), 0f);
        // No key in the JSON sets delivery_mins, so "90" is the value Merchant starts with.
        assertEquals("90", merchant.getDelivery_mins());
    }
}
