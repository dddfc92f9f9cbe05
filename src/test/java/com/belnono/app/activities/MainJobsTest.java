/*
 * Robolectric tests run the main activity against the backend's in-memory JSON store, which a test
 * may edit before calling logIn() so that the next activity sees a different company or language
 * list. company() copies the store before its first edit, and restoreSeed() puts the company and
 * languages back after every test. The menu helpers open the header menu, read its AlertDialog
 * items and click an item by its position. checkMenu() chains these from log-in through every item
 * to logout. Other tests cover the header buttons, notification routing, rating a delivered order,
 * push-token upload and sync, session expiry and language switching.
 */
package com.belnono.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnono.app.BackendTest;
import com.belnono.app.aksaru.R;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.database.realm.ApiClient;
import com.belnono.app.database.realm.AppRealmStore;
import com.belnono.app.fragments.ChatFragment;
import com.belnono.app.fragments.CheckoutFragment3;
import com.belnono.app.fragments.ComplaintsFragment;
import com.belnono.app.fragments.CustomerProfileFragment;
import com.belnono.app.fragments.DashboardFragment;
import com.belnono.app.fragments.MyOrdersFragment;
import com.belnono.app.fragments.PromoDashboardFragment;
import com.belnono.app.fragments.basket.BasketFragment;
import com.belnono.app.fragments.basket.MenuFragment;
import com.belnono.app.fragments.basket.SelectMerchantFragment;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Product;
import com.belnono.app.tracking.PendingOrdersFragment;
import com.belnono.app.tracking.TrackOrderFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.RealmList;

public class MainJobsTest extends BackendTest {

    /**
     * Maps each menu label to the fragment class that must fill the container once the label is
     * chosen. Labels not listed here, such as Credit Card, Language and Logout, get their own
     * checks in checkMenu(). Two pairs share a class because company types word the same entry
     * differently.
     */
    private static final Map<String, Class<?>> SCREENS = new HashMap<>();

    static {
        SCREENS.put("Order", MenuFragment.class);
        SCREENS.put("Track", TrackOrderFragment.class);
        SCREENS.put("Reschedule", PendingOrdersFragment.class);
        SCREENS.put("Open Orders", PendingOrdersFragment.class);
        SCREENS.put("My Orders", MyOrdersFragment.class);
        SCREENS.put("Account", CustomerProfileFragment.class);
        SCREENS.put("Complaints", ComplaintsFragment.class);
        SCREENS.put("Complaint", ComplaintsFragment.class);
    }

    /**
     * Deep copy of the whole store, taken by the first company() call of a test. Null means the
     * test left the company alone, so restoreSeed() has nothing to put back.
     */
    private JsonObject seed;

    /** Changes the stand-in's company (and with languages false its languages) for the next log-in. */
    private void company(String type, int ticket, int reschedule, int promotionOff, boolean languages) {
        if (seed == null) {
            seed = backend.getStore().data().deepCopy();
        }
        // The JsonObject is the live member of the store, so these edits are what the next log-in
        // receives.
        JsonObject company = backend.getStore().data().getAsJsonObject("company");
        company.getAsJsonObject("company_type").addProperty("company_type_name", type);
        company.addProperty("is_ticket", ticket);
        company.addProperty("consumerReschedule", reschedule);
        company.addProperty("is_promotion_off", promotionOff);
        // Drops the entry at position 1 until one language remains; a two-entry list loses its
        // second entry. With languages true the list is left alone.
        while (!languages && backend.getStore().data().getAsJsonArray("languages").size() > 1) {
            backend.getStore().data().getAsJsonArray("languages").remove(1);
        }
    }

    /**
     * Replaces the edited members with the copy's, instead of editing them back.
     * MainActivity.company is static and outlives the activity, so clearing it keeps this test's
     * company from reaching the next test.
     */
    @After
    public void restoreSeed() {
        if (seed != null) {
            backend.getStore().data().add("company", seed.get("company"));
            backend.getStore().data().add("languages", seed.get("languages"));
        }
        MainActivity.company = null;
    }

    private static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void waitForScreen(MainActivity main, Class<?> type) {
        waitUntil(() -> type.isInstance(screen(main)));
    }

    /**
     * Reads the dialog's list through its adapter. String.valueOf turns each item, null included,
     * into text that can be compared with the expected labels.
     */
    private static List<String> labels(AlertDialog dialog) {
        ListAdapter adapter = dialog.getListView().getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add(String.valueOf(adapter.getItem(i)));
        }
        return labels;
    }

    /** Opens the boom menu and returns its items. */
    private static List<String> menu(MainActivity main) {
        main.findViewById(R.id.right_bmb_menu).performClick();
        return labels(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void choose(MainActivity main, String label) {
        // Reopens the menu each time so the click lands on a fresh dialog, at the position the
        // label has in that list.
        int index = menu(main).indexOf(label);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        waitUntil(() -> true);
    }

    /** Logs in with the company set up, checks the menu's items, that each opens its screen, and logs out. */
    private void checkMenu(String... expected) {
        MainActivity main = logIn();
        List<String> labels = menu(main);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Both order and content must match, because choose() clicks by position.
        assertEquals(Arrays.asList(expected), labels);
        for (String label : labels) {
            if (SCREENS.containsKey(label)) {
                choose(main, label);
                waitForScreen(main, SCREENS.get(label));
            } else if (label.equals("Credit Card")) {
                // Credit Card must neither replace the fragment, compared by identity, nor finish
                // the activity.
                Fragment before = screen(main);
                choose(main, label);
                assertTrue(screen(main) == before && !main.isFinishing());
            } else if (label.equals("Language")) {
                choose(main, label);
                // Choosing Language opens a second list dialog, which must offer exactly the
                // store's two languages.
                AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(Arrays.asList("English", "Arabic"), labels(languages));
                languages.dismiss();
            }
        }
        // Logout must be the last item. A token must exist before it, so that the empty token
        // checked afterwards is caused by logout.
        assertEquals("Logout", labels.get(labels.size() - 1));
        assertFalse(PreferencesManager.getString("user_token_pref").isEmpty());
        choose(main, "Logout");
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(PreferencesManager.getString("user_token_pref").isEmpty());
    }

    /**
     * Each logIn() builds a new activity, so an edit only takes effect at the next log-in. The
     * seed company lands on merchant selection, On Demand on the dashboard, and On Demand with
     * is_promotion_off set to 1 on the promotions dashboard.
     */
    @Test
    public void homeScreenFollowsTheCompany() {
        waitForScreen(logIn(), SelectMerchantFragment.class);
        company("On Demand", 0, 1, 0, true);
        waitForScreen(logIn(), DashboardFragment.class);
        company("On Demand", 0, 1, 1, true);
        waitForScreen(logIn(), PromoDashboardFragment.class);
    }

    @Test
    public void menuItemsOpenWhatTheySayAndLogoutEndsTheSession() {
        // The first walk uses the seed company. In the rows that follow, a reschedule flag of 0
        // drops Reschedule, and On Demand adds Credit Card. is_ticket 1 adds Complaints before
        // Language, and Retail Outlet puts Order first and names the reschedule entry Open Orders.
        checkMenu("Track", "Reschedule", "My Orders", "Account", "Language", "Logout");
        company("Marketplace", 0, 0, 0, true);
        checkMenu("Track", "My Orders", "Account", "Language", "Logout");
        company("On Demand", 0, 1, 0, true);
        checkMenu("Track", "Reschedule", "My Orders", "Credit Card", "Account", "Language", "Logout");
        company("On Demand", 1, 1, 0, true);
        checkMenu("Track", "Reschedule", "My Orders", "Credit Card", "Account", "Complaints", "Language", "Logout");
        company("Retail Outlet", 0, 1, 0, true);
        checkMenu("Order", "Track", "Open Orders", "My Orders", "Account", "Language", "Logout");
        company("Retail Outlet", 1, 1, 0, true);
        checkMenu("Order", "Track", "Open Orders", "My Orders", "Account", "Complaints", "Language", "Logout");
    }

    @Test
    public void menuIndexesMatchTheItemsWithoutLanguages() {
        // With one language left there is no Language item, so the entries after it move up one
        // position. Each click is checked against its screen, so a handler that still used the
        // longer list's positions would open the wrong fragment and fail.
        company("On Demand", 1, 1, 0, false);
        checkMenu("Track", "Reschedule", "My Orders", "Credit Card", "Account", "Complaints", "Logout");
        company("Other", 1, 1, 0, false);
        checkMenu("Order", "Track", "Reschedule", "My Orders", "Account", "Complaint", "Logout");
    }

    @Test
    public void headerLogoGoesHomeAndCartOffersCheckout() {
        MainActivity main = logIn();
        choose(main, "Track");
        waitForScreen(main, TrackOrderFragment.class);
        main.findViewById(R.id.logo_image).performClick();
        waitForScreen(main, SelectMerchantFragment.class);

        main.findViewById(R.id.img_cart).performClick();
        assertEquals("No items added. Please add a item.", ShadowToast.getTextOfLatestToast());

        // Saving this one-item order to the Realm store turns the empty-cart toast into the
        // checkout prompt.
        Order order = new Order();
        order.setId(1);
        OrderItem item = new OrderItem();
        Product product = new Product();
        product.setId(101);
        item.setProduct(product);
        order.setOrderItems(new RealmList<>(item));
        new AppRealmStore().saveOrder(order);
        main.findViewById(R.id.img_cart).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Want to checkout?", ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        waitForScreen(main, BasketFragment.class);
        assertFalse(dialog.isShowing());
    }

    /** The main screen as a tap on a notification of this type opens it. */
    private static MainActivity fromNotification(MainActivity main, String type, String orderNumber) {
        // The type and order number are written to preferences as well as to the intent extras.
        PreferencesManager.putString("notif_type", type);
        PreferencesManager.putString("order_number", orderNumber);
        Intent intent = new Intent(main, MainActivity.class).putExtra("from_notification", true).putExtra("type", type);
        // Each call builds a separate activity from the intent; the logged-in activity only
        // supplies the context.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void notificationTapRoutesByStoredType() {
        MainActivity main = logIn();
        waitForScreen(fromNotification(main, "chat", ""), ChatFragment.class);
        waitForScreen(fromNotification(main, "edit_order", ""), PendingOrdersFragment.class);
        waitForScreen(fromNotification(main, "bid", ""), CheckoutFragment3.class);
        waitForScreen(fromNotification(main, "customer_update", ""), CustomerProfileFragment.class);
        waitForScreen(fromNotification(main, "order_update", ""), TrackOrderFragment.class);
    }

    @Test
    public void ratingADeliveredOrderIsStoredAndClosesTheSheet() {
        MainActivity main = logIn();
        // One-element array that serves as a holder the anonymous callback can write to, since
        // captured locals must be effectively final.
        Order[] created = new Order[1];
        new ApiClient(main).createOrder(false, PreferencesManager.getObject("customer_pref", Customer.class),
                new ApiCallback<Order>() {
                    @Override
                    public void onResult(Order order, boolean success, String error) {
                        created[0] = order;
                    }
                });
        waitUntil(() -> created[0] != null);
        long id = created[0].getId();
        // Finds the created order in the store and sets its status to the fourth entry of the
        // store's statuses.
        for (JsonElement o : backend.getStore().data().getAsJsonArray("orders")) {
            if (o.getAsJsonObject().get("id").getAsLong() == id) {
                o.getAsJsonObject().add("status", backend.getStore().data().getAsJsonArray("statuses").get(3));
            }
        }

        // The order number is padded with spaces, so the sheet appearing also shows that the
        // padding is tolerated.
        fromNotification(main, "delivered", " " + id + " ");
        Dialog sheet = null;
        // Keeps the last BottomSheetDialog among all dialogs shown so far and skips other dialog
        // types.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            sheet = dialog instanceof BottomSheetDialog ? dialog : sheet;
        }
        Dialog shown = sheet;
        assertTrue(shown.isShowing());
        shown.findViewById(R.id.good).performClick();
        assertEquals("Good", ((TextView) shown.findViewById(R.id.txt_review)).getText().toString());
        ((EditText) shown.findViewById(R.id.ed_review)).setText("Quick and warm");
        shown.findViewById(R.id.send_feedback).performClick();
        waitUntil(() -> !shown.isShowing());

        // Takes the first feedback entry, which assumes the store held none before this test. The
        // Good choice must be stored as rating "4", together with the typed comment.
        JsonObject stored = backend.getStore().data().getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals(id, stored.get("order_id").getAsLong());
        assertEquals("4", stored.get("rating").getAsString());
        assertEquals("Quick and warm", stored.get("comments").getAsString());
    }

    @Test
    public void startSendsThePushTokenAndRequestsSync() {
        PreferencesManager.putString("fcm_token", "push-token-1");
        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
        MainActivity main = logIn();
        // Live store object of the first customer; has() turns true once the server writes the
        // token into it.
        JsonObject sara = backend.getStore().data().getAsJsonArray("customers").get(0).getAsJsonObject();
        waitUntil(() -> sara.has("fcm_token"));
        assertEquals("push-token-1", sara.get("fcm_token").getAsString());
        waitUntil(() -> !PreferencesManager.getBoolean("NEED_TO_UPDATE_FCM_TOKEN", true));

        // Startup must also add an account named after the customer, mark it syncable for the
        // provider authority and request at least one sync.
        Account account = AccountManager.get(main).getAccountsByType("belnono.com")[0];
        assertEquals("Sara Ahmed", account.name);
        assertTrue(ContentResolver.getIsSyncable(account, "com.belnono.app.aksaru.provider") > 0);
        assertTrue(ShadowContentResolver.getStatus(account, "com.belnono.app.aksaru.provider").syncRequests > 0);
    }

    @Test
    public void sessionFromAnEarlierDayExpires() {
        MainActivity main = logIn();
        // 86400000 ms is 24 × 60 × 60 × 1000, one full day, so the stored log-in time always falls
        // on an earlier day.
        PreferencesManager.putLong("last_login_time", System.currentTimeMillis() - 86400000L);
        // Built without logIn(), so only the stored session decides the outcome. The activity must
        // show a toast, start LoginActivity, finish and clear the token.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(ShadowToast.showedToast("Session Expired. Please login"));
        assertEquals(LoginActivity.class.getName(), nextStarted(later).getComponent().getClassName());
        assertTrue(later.isFinishing());
        assertTrue(PreferencesManager.getString("user_token_pref").isEmpty());
    }

    @Test
    public void languageChoiceIsTheOneShownWhenTheServerListsEnglishAmongItsLanguages() {
        // Turns the live list English, Arabic into English, English, Arabic: the second entry is
        // appended, then position 1 is overwritten with a copy of the first.
        JsonArray languages = backend.getStore().data().getAsJsonArray("languages");
        languages.add(languages.get(1));
        languages.set(1, languages.get(0).deepCopy());
        try {
            MainActivity main = logIn();
            choose(main, "Language");
            // Position 1 of the server list is now English, so getting Arabic back shows the
            // choice follows the list the dialog displays, not the server's order.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            assertEquals("Arabic", new SettingsHelper(main).getLanguageName(main));
        } finally {
            // Removing position 1 leaves English and the original Arabic entry again. This runs in
            // finally because restoreSeed() only restores after company() has been called.
            languages.remove(1);
        }
    }

    @Test
    public void languageChangeRestartsInTheNewLanguage() {
        MainActivity main = logIn();
        choose(main, "Language");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent restart = nextStarted(main);
        assertTrue(main.isFinishing());
        // The activity rebuilt from the restart intent must use the new language: right-to-left
        // layout, an "ar" locale, and a first menu label taken from the Arabic resources instead
        // of Track.
        MainActivity arabic = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        assertEquals("ar", arabic.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("تتبع", menu(arabic).get(0));
    }
}
