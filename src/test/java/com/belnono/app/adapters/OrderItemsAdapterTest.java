/*
 * Checks that OrderItemsAdapter puts a header row before the items and fills each item row from
 * the item's product name, quantity, prices and tax.
 */
package com.belnono.app.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.models.Company;
import com.belnono.app.models.OrderItem;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OrderItemsAdapterTest {
    private final Gson gson = new Gson();

    @Test
    public void headerRowComesFirstThenOneRowPerItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Company company = gson.fromJson("{\"isCourier\":0,\"colorPrimary\":\"\",\"primaryTextColour\":\"\",\"secondaryTextColour\":\"\","
                + "\"buttonsBackgroundColour\":\"\",\"company_currency\":{\"currencyCode\":\"AED\"}}", Company.class);
        OrderItem water = gson.fromJson("{\"id\":1,\"product\":{\"name\":\"Water\"},\"quantity\":2,\"unitPrice\":1.5,\"afterTax\":3.15}", OrderItem.class);
        OrderItem bread = gson.fromJson("{\"id\":2,\"product\":{\"name\":\"Bread\"},\"quantity\":3,\"unitPrice\":2.0,\"afterTax\":0}", OrderItem.class);
        OrderItemsAdapter adapter = new OrderItemsAdapter(activity, Arrays.asList(water, bread), null, false, company, 3, new ArrayList<>());
        FrameLayout parent = new FrameLayout(activity);

        // Two items give three rows, with the header at position 0, so item n sits at position n +
        // 1.
        assertEquals(3, adapter.getItemCount());
        // The view type of position 0 selects the header holder, which must show the column
        // titles.
        RecyclerView.ViewHolder header = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(header, 0);
        OrderItemsAdapter.HeaderViewHolder headerRow = (OrderItemsAdapter.HeaderViewHolder) header;
        assertEquals("Items", headerRow.productName.getText().toString());
        assertEquals("quantity", headerRow.quantity.getText().toString());

        // Position 2 is the second item, Bread: 3 × 2.0 gives the total 6.0, and its afterTax of 0
        // is shown as "--".
        OrderItemsAdapter.ItemViewHolder row = (OrderItemsAdapter.ItemViewHolder) adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        adapter.onBindViewHolder(row, 2);
        assertEquals("Bread", row.productName.getText().toString());
        assertEquals("3", row.quantity.getText().toString());
        assertEquals("2.0", row.price.getText().toString());
        assertEquals("6.0", row.totalPrice.getText().toString());
        assertEquals("--", row.totalWithTax.getText().toString());
        // Rebinding the same holder at position 1 must overwrite every field, as recycling does.
        // Water's afterTax of 3.15 is shown as stored, 5% above its 2 × 1.5 = 3.0 total.
        adapter.onBindViewHolder(row, 1);
        assertEquals("Water", row.productName.getText().toString());
        assertEquals("3.15", row.totalWithTax.getText().toString());
    }
}
