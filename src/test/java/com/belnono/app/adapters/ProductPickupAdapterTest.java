/*
 * Checks how ProductPickupAdapter's plus and minus buttons add and remove one row per unit of a
 * product. It also checks how the buttons keep the static AppUtils.addedIds and measuresList
 * lists, which also hold other products' entries.
 */
package com.belnono.app.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.belnono.app.models.Company;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.models.Product;
import com.belnono.app.util.AppUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductPickupAdapterTest {
    private final Gson gson = new Gson();

    @Test
    public void plusAddsAUnitRowAndMinusRemovesTheLastOne() {
        // These lists are static and survive between tests, so they are emptied before product 9's
        // entries are seeded.
        AppUtils.addedIds.clear();
        AppUtils.measuresList.clear();
        AppUtils.addedIds.add(9); // a row of another product, which keeps it
        AppUtils.measuresList.add(gson.fromJson("{\"productID\":9,\"position\":1}", ObjectMeasures.class));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Company company = gson.fromJson("{\"colorPrimary\":\"\",\"secondaryTextColour\":\"\",\"company_currency\":{\"currencyCode\":\"AED\"}}", Company.class);
        Product parcel = gson.fromJson("{\"id\":7,\"name\":\"Parcel\",\"price\":12.0}", Product.class);
        final List<Integer> reported = new ArrayList<>();
        ProductPickupAdapter adapter = new ProductPickupAdapter(activity, activity, Collections.singletonList(parcel), null,
                (product, position, quantity, weight, height, length, width) -> reported.add(quantity), company, new ArrayList<>(), true);
        FrameLayout parent = new FrameLayout(activity);
        // The parent becomes the content view and the row is added to it, so the buttons act
        // inside a real view hierarchy.
        activity.setContentView(parent);
        ProductPickupAdapter.ProductViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        parent.addView(holder.itemView);
        adapter.onBindViewHolder(holder, 0);

        holder.addButton.performClick();
        holder.addButton.performClick();
        assertEquals("2", holder.quantityText.getText().toString());
        assertEquals(2, holder.dynamicLayout.getChildCount());
        // Each plus adds one row and one id for product 7. Two clicks give quantity 2, two rows
        // and three ids, counting product 9's.
        assertEquals(3, AppUtils.addedIds.size());

        holder.subButton.performClick();
        // Runs whatever the minus click posted to the main looper before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", holder.quantityText.getText().toString());
        assertEquals(1, holder.dynamicLayout.getChildCount());
        // Minus removes only the last unit's id, leaving 9 and one 7, and reports the new quantity
        // 1.
        assertEquals(Arrays.asList(9, 7), AppUtils.addedIds);
        assertEquals(Integer.valueOf(1), reported.get(reported.size() - 1));

        holder.subButton.performClick();
        // The second minus reaches zero: no rows remain, and both lists keep only product 9's
        // entries.
        assertEquals(0, holder.dynamicLayout.getChildCount());
        assertEquals(Collections.singletonList(9), AppUtils.addedIds);
        assertEquals(1, AppUtils.measuresList.size());
        assertEquals(9, AppUtils.measuresList.get(0).getProductID());
    }
}
