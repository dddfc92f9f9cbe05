/*
 * Logs in under different company settings and checks which home screen appears and where its
 * cards and buttons lead. company() edits the backend's company object before log-in and keeps a
 * deep copy first. restoreSeed puts that copy back after each test and clears the static company
 * fields the screens hold, so one test's settings do not reach the next. screen, waitForScreen and
 * opens read the fragment in R.id.container, wait for a given class there, and return home through
 * the logo. twoOpenOrders and checkBanner set up and check the open-orders banner.
 */
package com.belnono.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belnono.app.BackendTest;
import com.belnono.app.activities.LoginActivity;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.database.realm.AppRealmStore;
import com.belnono.app.fragments.basket.SelectMerchantFragment;
import com.belnono.app.tracking.PendingOrdersFragment;
import com.belnono.app.tracking.TrackOrderFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class DashboardJobsTest extends BackendTest {

    /**
     * Copy of the company object taken in company(); it stays null in a test that makes no edit,
     * and then nothing is restored.
     */
    private JsonObject seed;

    /** Sets the stand-in's company type and promotion switch for the next log-in. */
    private void company(String type, int promotionOff) {
        // The copy is taken before the edits below, so it holds the values from before this call.
        seed = backend.getStore().data().getAsJsonObject("company").deepCopy();
        JsonObject company = backend.getStore().data().getAsJsonObject("company");
        company.getAsJsonObject("company_type").addProperty("company_type_name", type);
        company.addProperty("is_promotion_off", promotionOff);
    }

    @After
    public void restoreSeed() {
        if (seed != null) {
            backend.getStore().data().add("company", seed);
        }
        // These static fields outlive a single test, so they are cleared for the next log-in to
        // fill again.
        MainActivity.company = null;
        PromoDashboardFragment.company = null;
    }

    private static Fragment screen(MainActivity main) {
        // The fragment currently in the main container, or null while there is none.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static Fragment waitForScreen(MainActivity main, Class<?> type) {
        waitUntil(() -> type.isInstance(screen(main)));
        return screen(main);
    }

    /** Taps the view and checks the screen it opens, then goes home by the logo. */
    private static void opens(MainActivity main, int view, Class<?> type) {
        // The current screen is remembered so that the return trip can wait for a fragment of
        // exactly the same class that also has a view.
        Fragment home = screen(main);
        home.getView().findViewById(view).performClick();
        waitForScreen(main, type);
        main.findViewById(R.id.logo_image).performClick();
        waitUntil(() -> screen(main) != null && screen(main).getClass() == home.getClass() && screen(main).getView() != null);
    }

    /** Two orders of sara's in the stand-in, scheduled (open), in place of earlier tests' orders. */
    private static long[] twoOpenOrders() throws Exception {
        // Empties the orders array in place, removing from the front until none are left.
        while (backend.getStore().data().getAsJsonArray("orders").size() > 0) {
            backend.getStore().data().getAsJsonArray("orders").remove(0);
        }
        JsonObject sara = backend.getStore().data().getAsJsonArray("customers").get(0).getAsJsonObject();
        long[] ids = new long[2];
        for (int i = 0; i < 2; i++) {
            // Each createOrder reply carries the new id, and ids keeps them in creation order.
            ids[i] = backend.getStore().createOrder(sara, new JsonObject()).getAsJsonObject().get("id").getAsLong();
        }
        // Element 1 of statuses is added to every order as the same JsonElement instance, so a
        // change to it shows in all of them.
        JsonElement scheduled = backend.getStore().data().getAsJsonArray("statuses").get(1);
        for (JsonElement o : backend.getStore().data().getAsJsonArray("orders")) {
            o.getAsJsonObject().add("status", scheduled);
        }
        return ids;
    }

    private static void checkBanner(MainActivity main, long[] ids) {
        View banner = screen(main).getView();
        TextView count = banner.findViewById(R.id.txt_status_one);
        // The banner is checked for its count shown as ( 2 ) and for the order numbers, one per
        // line in creation order.
        waitUntil(() -> banner.findViewById(R.id.ll_tracking_orders).getVisibility() == View.VISIBLE
                && count.getText().toString().contains("( 2 )"));
        assertEquals("Order # " + ids[0] + "\nOrder # " + ids[1],
                ((TextView) banner.findViewById(R.id.txt_order_no)).getText().toString());
    }

    @Test
    public void dashboardCardsOpenTheirScreens() {
        company("On Demand", 0);
        MainActivity main = logIn();
        // With the promotion switch at 0 the home screen is DashboardFragment; the promo tests
        // below pass 1 and get PromoDashboardFragment.
        waitForScreen(main, DashboardFragment.class);
        // Each card is checked starting from the dashboard, and opens() returns there before the
        // next one.
        opens(main, R.id.cvMyOrder, MyOrdersFragment.class);
        opens(main, R.id.cvTrackOrder, TrackOrderFragment.class);
        opens(main, R.id.cvOpenOrder, PendingOrdersFragment.class);
        opens(main, R.id.cvAccount, CustomerProfileFragment.class);
        opens(main, R.id.cvChangePassword, ChangePasswordFragment.class);
    }

    @Test
    public void dashboardBannerCountsOpenOrders() throws Exception {
        company("On Demand", 0);
        // The orders are replaced before logIn so that the dashboard's first load sees them.
        long[] ids = twoOpenOrders();
        MainActivity main = logIn();
        waitForScreen(main, DashboardFragment.class);
        checkBanner(main, ids);
    }

    @Test
    public void dashboardThanksForThePlacedOrder() {
        company("On Demand", 0);
        MainActivity main = logIn();
        waitForScreen(main, DashboardFragment.class).getView().findViewById(R.id.cvMyOrder).performClick();
        waitForScreen(main, MyOrdersFragment.class);
        // What checkout stores when the order is placed, before it goes back
        SettingsHelper prefs = new SettingsHelper(main);
        prefs.putValue("order_id", "7");
        prefs.putValue("order_1", "10.0");
        prefs.putValue("order_4", "12.6");
        // With the flag set, popping back to the dashboard shows the thanks dialog filled from
        // these three values.
        prefs.setOrderPlaced(main, true);
        main.getSupportFragmentManager().popBackStackImmediate();
        waitForScreen(main, DashboardFragment.class);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("Order # 7", ((TextView) thanks.findViewById(R.id.txt_order_id)).getText().toString());
        assertEquals("10.0", ((TextView) thanks.findViewById(R.id.txt_value_price)).getText().toString());
        assertEquals("12.6", ((TextView) thanks.findViewById(R.id.txt_value_vat)).getText().toString());
        thanks.findViewById(R.id.layout_track).performClick();
        waitForScreen(main, TrackOrderFragment.class);
    }

    @Test
    public void dashboardLanguageAndLogoutCards() {
        company("On Demand", 0);
        MainActivity main = logIn();
        waitForScreen(main, DashboardFragment.class).getView().findViewById(R.id.cvLanguage).performClick();
        // Item 1 of the language list switches to Arabic and starts MainActivity again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(MainActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals("Arabic", new SettingsHelper(main).getLanguageName(main));

        // A second log-in gives a new activity for the logout check.
        main = logIn();
        waitForScreen(main, DashboardFragment.class).getView().findViewById(R.id.cvLogout).performClick();
        // Confirming logout starts LoginActivity, finishes this activity and empties the stored
        // user token.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(PreferencesManager.getString("user_token_pref").isEmpty());
    }

    @Test
    public void promoCarouselsShowTheServersPromotionsAndATapOpensTheOrder() {
        company("On Demand", 1);
        MainActivity main = logIn();
        View view = waitForScreen(main, PromoDashboardFragment.class).getView();
        ViewPager top = view.findViewById(R.id.viewpager);
        // Each of the three pagers holds one page; the top one is waited for because it fills from
        // the backend's promotions.
        waitUntil(() -> top.getAdapter().getCount() == 1);
        assertEquals(1, ((ViewPager) view.findViewById(R.id.viewpager_two)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) view.findViewById(R.id.viewpager_three)).getAdapter().getCount());
        View page = top.getChildAt(0);
        assertEquals("Biryani week", ((TextView) page.findViewById(R.id.tvImageName)).getText().toString());

        // Tapping the page opens the order screen. Going back then shows product 101 first in the
        // local store, with its category and brand first in the saved settings.
        page.performClick();
        waitForScreen(main, CreateSimpleOrderFragment.class);
        main.getSupportFragmentManager().popBackStackImmediate();
        waitForScreen(main, SelectMerchantFragment.class);
        AppRealmStore store = new AppRealmStore();
        assertEquals(101, store.getProducts().get(0).getId());
        SettingsHelper prefs = new SettingsHelper(main);
        assertEquals(store.getProducts().get(0).getCategory().getId(), prefs.getCategories().get(0).getId());
        assertEquals(store.getProducts().get(0).getBrand().getId(), prefs.getBrands().get(0).getId());
    }

    @Test
    public void promoButtonsOpenTheirScreens() {
        company("On Demand", 1);
        MainActivity main = logIn();
        waitForScreen(main, PromoDashboardFragment.class);
        // Place order and the floating create-order button both open the same menu screen.
        opens(main, R.id.llPlaceOrder, com.belnono.app.fragments.basket.MenuFragment.class);
        opens(main, R.id.llJourneyPlan, TrackOrderFragment.class);
        opens(main, R.id.llPayOption, com.belnono.app.payment.PayOptionFragment.class);
        opens(main, R.id.llHistory, MyOrdersFragment.class);
        opens(main, R.id.llPending, PendingOrdersFragment.class);
        opens(main, R.id.ll_products, SelectMerchantFragment.class);
        opens(main, R.id.feb_create_order, com.belnono.app.fragments.basket.MenuFragment.class);
    }

    @Test
    public void promoBannerCountsOpenOrders() throws Exception {
        company("On Demand", 1);
        // The same banner check as on the plain dashboard, this time on the promo dashboard.
        long[] ids = twoOpenOrders();
        MainActivity main = logIn();
        waitForScreen(main, PromoDashboardFragment.class);
        checkBanner(main, ids);
    }
}
