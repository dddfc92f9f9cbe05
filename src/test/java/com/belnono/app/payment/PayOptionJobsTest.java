/*
 * Edits the company in the backend's stored data to an "On Demand" type with is_promotion_off set
 * to 1, then logs in. It opens the pay-option screen from the promo dashboard and checks the
 * listed options and the saved-card text. The finally block puts the unedited company back and
 * clears the static MainActivity.company, so later tests do not see the edited copy.
 */
package com.belnono.app.payment;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnono.app.BackendTest;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.fragments.PromoDashboardFragment;
import com.google.gson.JsonObject;

import org.junit.Test;

public class PayOptionJobsTest extends BackendTest {

    private static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void payOptionsListCashAndTheCompanysGateways() {
        JsonObject company = backend.getStore().data().getAsJsonObject("company");
        // The copy is taken before the edits because the stored object is changed in place.
        JsonObject seed = company.deepCopy();
        company.getAsJsonObject("company_type").addProperty("company_type_name", "On Demand");
        company.addProperty("is_promotion_off", 1);
        try {
            MainActivity main = logIn();
            waitUntil(() -> screen(main) instanceof PromoDashboardFragment);
            screen(main).getView().findViewById(R.id.llPayOption).performClick();
            waitUntil(() -> screen(main) instanceof PayOptionFragment);
            ListAdapter options = ((ListView) screen(main).getView().findViewById(R.id.list_options)).getAdapter();
            // Exactly two rows are expected: cash first, then the company's single gateway.
            assertEquals(2, options.getCount());
            assertEquals("Cash", options.getItem(0));
            assertEquals("PayTabs", options.getItem(1));
            assertEquals("No card is saved for your account.",
                    ((TextView) screen(main).getView().findViewById(R.id.txt_saved_card)).getText().toString());
        } finally {
            // add replaces the edited object under the same key with the untouched copy.
            backend.getStore().data().add("company", seed);
            MainActivity.company = null;
        }
    }
}
