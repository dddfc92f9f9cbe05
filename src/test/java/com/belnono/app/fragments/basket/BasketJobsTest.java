/*
 * Robolectric tests for ordering, from the merchant list through BasketFragment to a placed,
 * rescheduled or paid order, against the store from BackendTest. openBasket walks home, merchant,
 * product and basket, then waits for the delivery charge. placeOrder, reschedule and lastOrder
 * then act on the basket and read the newest order back from the store. A shadow Geocoder puts
 * latitude 25.2048 in Dubai and any other in Sharjah, and the totals rely on those cities' charges
 * of 15.0 and 20.0. Tests that reshape the company call company() first, which snapshots the store
 * so restoreSeed can put the company back.
 */
package com.belnono.app.fragments.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.BackendTest;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.fragments.CourierJobsTest;
import com.belnono.app.fragments.MyOrdersFragment;
import com.belnono.app.fragments.OrdersJobsTest;
import com.belnono.app.fragments.PromoDashboardFragment;
import com.belnono.app.tracking.PendingOrdersFragment;
import com.belnono.app.paytabs.PayTabsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.payment.paymentsdk.PaymentSdkActivity;
import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionDetails;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registers HostGeocoder for every test here, so any Geocoder the app creates answers from
 * getFromLocation below.
 */
@Config(shadows = BasketJobsTest.HostGeocoder.class)
public class BasketJobsTest extends BackendTest {

    /** The device's geocoder: the home position lies in Dubai, any other in Sharjah. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            // Exact double comparison: only the literal 25.2048, as passed to pickPlace, gives
            // Jumeirah, Dubai, while 25.33 or the work address's latitude gives Al Majaz, Sharjah.
            address.setSubLocality(latitude == 25.2048 ? "Jumeirah" : "Al Majaz");
            address.setLocality(latitude == 25.2048 ? "Dubai" : "Sharjah");
            return Collections.singletonList(address);
        }
    }

    /**
     * Stays null until a test calls company(), and JUnit makes a new instance per test, so tests
     * that leave the company alone skip the restore.
     */
    private JsonObject seed;

    /** The stand-in's company, changed for the next log-in and restored after the test. */
    private JsonObject company() {
        // The snapshot is retaken on each call, so a test must call this before its first change
        // to the company; a later call would snapshot already changed data.
        seed = backend.getStore().data().deepCopy();
        return backend.getStore().data().getAsJsonObject("company");
    }

    /** The company's PayTabs gateway gets its mobile keys, so card payment opens PayTabs. */
    private void givePayTabsKeys() {
        JsonObject payTabs = company().getAsJsonArray("gateway").get(0).getAsJsonObject();
        payTabs.addProperty("mobile_sdk_server_key", "server-key");
        payTabs.addProperty("mobile_sdk_client_key", "client-key");
    }

    @After
    public void restoreSeed() {
        // Only the company is put back; a test that changes a customer, such as
        // opensForACustomerWithoutRedeemPoints, restores it itself.
        if (seed != null) {
            backend.getStore().data().add("company", seed.get("company"));
        }
    }

    static View row(RecyclerView list, int position) {
        // Waits until the adapter holds the position, so a list that is still loading is not read
        // too early.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // measure(0, 0) passes unspecified specs and layout then fixes a 1000 by 3000 box; a row
        // must fall within that height to get a view holder, or itemView throws.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        // Runs the main looper's queued tasks right after the click, so posted work and fragment
        // changes finish before views are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the first merchant and its first product (row 1, under its category), adds quantity to the cart, checks out. */
    static BasketFragment openBasket(MainActivity main, int quantity) {
        SelectMerchantFragment home = shown(main, SelectMerchantFragment.class);
        // Row 0 of the near-merchants list is the first merchant; the click goes to its ll_main
        // child, not the row itself.
        row(home.getView().findViewById(R.id.recycler_near_merchants), 0).findViewById(R.id.ll_main).performClick();
        MerchantDetailFragment merchant = shown(main, MerchantDetailFragment.class);
        // Row 1 because row 0 of the menu holds the category heading.
        row(merchant.getView().findViewById(R.id.recycler_menu), 1).performClick();
        ProductFragment product = shown(main, ProductFragment.class);
        // Each click on image_add adds one unit, starting from zero, so quantity 2 later reads "2
        // items".
        for (int i = 0; i < quantity; i++) {
            click(product, R.id.image_add);
        }
        click(product, R.id.cvSubmit);
        // cvSubmit opens a confirmation dialog, and its OK button moves on to the basket.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        BasketFragment basket = shown(main, BasketFragment.class);
        // the home address is geocoded and its city's charge added
        waitUntil(() -> text(basket, R.id.tv_deliver_amount).length() > 0);
        return basket;
    }

    /** Places the order from the basket and waits for the home screen it returns to. */
    static void placeOrder(MainActivity main, BasketFragment basket) {
        // Fits only companies whose home is SelectMerchantFragment;
        // deliversToTheCurrentLocationOrAChangedOne submits directly and waits for
        // PromoDashboardFragment.
        click(basket, R.id.cvSubmit);
        shown(main, SelectMerchantFragment.class);
    }

    /** "Reschedule": opens the newest pending order in the basket. */
    static BasketFragment reschedule(MainActivity main) {
        chooseMenu(main, "Reschedule");
        RecyclerView pending = shown(main, PendingOrdersFragment.class).getView().findViewById(R.id.recycler_orders);
        waitUntil(() -> pending.getAdapter().getItemCount() > 0);
        // Opens the last row of the pending list, which is where the newest order is expected.
        row(pending, pending.getAdapter().getItemCount() - 1).findViewById(R.id.cvMain).performClick();
        return shown(main, BasketFragment.class);
    }

    /** The newest order the stand-in holds. */
    static JsonObject lastOrder() {
        JsonArray orders = backend.getStore().data().getAsJsonArray("orders");
        // Last element of the store's orders array; with no orders, get(-1) throws.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    static String today() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }

    @Test
    public void reviewsTheDraftOrder() {
        BasketFragment basket = openBasket(logIn(), 2);
        assertEquals("2 items", text(basket, R.id.tvItemCount));
        assertEquals("Saffron Kitchen Restaurant", text(basket, R.id.txt_rest_name));
        View line = row(basket.getView().findViewById(R.id.recycler_categories), 0);
        assertEquals("Chicken Biryani", ((TextView) line.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("2", ((TextView) line.findViewById(R.id.text_quantity)).getText().toString());
        // 2 x 32.00 with 5% tax, and Dubai's delivery charge
        assertEquals("82.20", text(basket, R.id.tvItemAmount));
        assertEquals("AED", text(basket, R.id.tv_currency));
    }

    @Test
    public void opensForACustomerWithoutRedeemPoints() {
        JsonObject sara = backend.getStore().data().getAsJsonArray("customers").get(0).getAsJsonObject();
        // remove returns the element so the finally block can add it back, since restoreSeed
        // restores only the company.
        JsonElement points = sara.remove("redeemPoints");
        try {
            assertEquals("1 items", text(openBasket(logIn(), 1), R.id.tvItemCount));
        } finally {
            sara.add("redeemPoints", points);
        }
    }

    @Test
    public void changesQuantityAndRemovesTheItem() {
        MainActivity main = logIn();
        BasketFragment basket = openBasket(main, 2);
        RecyclerView lines = basket.getView().findViewById(R.id.recycler_categories);
        // A third unit gives 3 × 32.00 = 96.00, plus 4.80 tax and 15.0 delivery, which is 115.80
        // in both total fields.
        row(lines, 0).findViewById(R.id.image_add).performClick();
        waitUntil(() -> text(basket, R.id.tvItemCount).equals("3 items"));
        assertEquals("115.80", text(basket, R.id.tvItemAmount));
        assertEquals("115.80", text(basket, R.id.txt_total_price_value));

        // Removing the only line asks for confirmation; the basket then closes to the merchant,
        // and the local draft order holds no items.
        row(lines, 0).findViewById(R.id.txt_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to remove this product from list?",
                ((TextView) confirm.findViewById(R.id.txt_message)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();
        shown(main, MerchantDetailFragment.class);
        assertEquals(0, main.getDatabase().getOrder().getOrderItems().size());
    }

    @Test
    public void deliversToHomeOrWorkWithTheCityCharge() {
        MainActivity main = logIn();
        BasketFragment basket = openBasket(main, 2);
        assertEquals("Villa 12, Al Wasl Road", text(basket, R.id.tvDeliverAddress));
        // The home address geocodes to Dubai, with a charge of 15.0; switching to work geocodes to
        // Sharjah, so the charge becomes 20.0 and the total is 67.20 + 20.0 = 87.20.
        assertEquals("AED 15.0", text(basket, R.id.tv_deliver_amount));

        click(basket, R.id.cvWorkLocation);
        waitUntil(() -> text(basket, R.id.tv_deliver_amount).equals("AED 20.0"));
        assertEquals("Office 401, Business Bay Tower", text(basket, R.id.tvDeliverAddress));
        assertEquals("87.20", text(basket, R.id.tvItemAmount));

        placeOrder(main, basket);
        JsonObject order = lastOrder();
        assertEquals("Office 401, Business Bay Tower", order.get("receiver_address").getAsString());
        assertEquals("25.1865", order.get("receiver_latitude").getAsString());
        // The placed order carries the work address, its latitude as a string and the Sharjah
        // charge as "20.0".
        assertEquals("20.0", order.get("destination_charges").getAsString());
    }

    @Test
    public void deliversToTheCurrentLocationOrAChangedOne() throws Exception {
        JsonObject company = company();
        company.getAsJsonObject("company_type").addProperty("company_type_name", "On Demand");
        // On Demand with is_promotion_off 1 makes PromoDashboardFragment the home, so the merchant
        // list is reached through ll_products.
        company.addProperty("is_promotion_off", 1);
        MainActivity main = logIn();
        PromoDashboardFragment promo = shown(main, PromoDashboardFragment.class);
        promo.onLocationChanged(CourierJobsTest.at(25.33, 55.39));
        // Waits until PromoDashboardFragment.pushToken holds the geocoded "sub-locality, locality"
        // text for 25.33 before moving on.
        waitUntil(() -> "Al Majaz, Sharjah".equals(PromoDashboardFragment.pushToken));
        click(promo, R.id.ll_products);
        BasketFragment basket = openBasket(main, 1);
        CourierJobsTest.mapsReady(basket, "googleMap");
        // The location is passed in directly after mapsReady; cvCurrentLocation then uses it,
        // which geocodes to Sharjah with a charge of 20.0.
        basket.onLocationChanged(CourierJobsTest.at(25.33, 55.39));
        click(basket, R.id.cvCurrentLocation);
        waitUntil(() -> text(basket, R.id.tv_deliver_amount).equals("AED 20.0"));
        assertEquals("Al Majaz, Sharjah", text(basket, R.id.tvDeliverAddress));

        click(basket, R.id.cvChangeLocation);
        // pickPlace at 25.2048 lands in Dubai, so the charge goes back to 15.0 and the picked name
        // replaces the address.
        CourierJobsTest.pickPlace(main, 25.2048, 55.27, "Jumeirah Beach");
        waitUntil(() -> text(basket, R.id.tv_deliver_amount).equals("AED 15.0"));
        assertEquals("Jumeirah Beach", text(basket, R.id.tvDeliverAddress));
        click(basket, R.id.cvSubmit);
        // Submit is clicked directly because placeOrder waits for SelectMerchantFragment, while
        // this home is PromoDashboardFragment.
        shown(main, PromoDashboardFragment.class);
        assertEquals("Jumeirah Beach", lastOrder().get("receiver_address").getAsString());
        assertEquals("25.2048", lastOrder().get("receiver_latitude").getAsString());
        assertEquals("15.0", lastOrder().get("destination_charges").getAsString());
    }

    @Test
    public void deliversToTheCurrentLocationUnderAMerchantListHome() throws Exception {
        MainActivity main = logIn();
        BasketFragment basket = openBasket(main, 1);
        CourierJobsTest.mapsReady(basket, "googleMap");
        basket.onLocationChanged(CourierJobsTest.at(25.33, 55.39));
        click(basket, R.id.cvCurrentLocation);
        waitUntil(() -> text(basket, R.id.tv_deliver_amount).equals("AED 20.0"));
        click(basket, R.id.cvChangeLocation);
        CourierJobsTest.pickPlace(main, 25.2048, 55.27, "Jumeirah Beach");
        waitUntil(() -> text(basket, R.id.tv_deliver_amount).equals("AED 15.0"));
        placeOrder(main, basket);
        assertEquals("Jumeirah Beach", lastOrder().get("receiver_address").getAsString());
        assertEquals("15.0", lastOrder().get("destination_charges").getAsString());
    }

    @Test
    public void aPickedAfternoonTimeReachesTheOrderAsPicked() {
        MainActivity main = logIn();
        BasketFragment basket = openBasket(main, 1);
        // Times picked as 14:45 and 17:15 must reach the order in 24-hour form after today's date.
        CourierJobsTest.pickTime(basket.getView(), R.id.cvFromTime, 14, 45);
        CourierJobsTest.pickTime(basket.getView(), R.id.cvToTime, 17, 15);
        placeOrder(main, basket);
        assertEquals(today() + " 14:45", lastOrder().get("delivery_time_from").getAsString());
        assertEquals(today() + " 17:15", lastOrder().get("delivery_time_to").getAsString());
    }

    @Test
    public void takesDateAndTimeOrTheSlotsOfTheDay() {
        MainActivity main = logIn();
        BasketFragment basket = openBasket(main, 1);
        assertEquals(today(), text(basket, R.id.txt_date));
        // The default from time depends on when the test runs, so it is read off the screen and
        // the order must carry exactly that value.
        String from = text(basket, R.id.tvFromTime);
        placeOrder(main, basket);
        assertEquals(today(), lastOrder().get("delivery_date").getAsString());
        assertEquals(today() + " " + from, lastOrder().get("delivery_time_from").getAsString());

        // isTimeSlots 1 shows the slot spinners; a new log-in is needed because the company change
        // takes effect at the next log-in.
        company().addProperty("isTimeSlots", 1);
        main = logIn();
        basket = openBasket(main, 1);
        assertEquals(View.VISIBLE, basket.getView().findViewById(R.id.ll_delivery_timeslots).getVisibility());
        assertEquals(today(), text(basket, R.id.txt_slot_date));
        Spinner fromSlots = basket.getView().findViewById(R.id.sp_start_slot);
        Spinner toSlots = basket.getView().findViewById(R.id.sp_end_slot);
        // Three entries. Submitting with the default selection is refused with the "From Time"
        // toast, and position 2 of each spinner gives 16:00 and 20:00.
        assertEquals(3, fromSlots.getCount());
        click(basket, R.id.cvSubmit);
        assertEquals("Please select 'From Time'", ShadowToast.getTextOfLatestToast());
        fromSlots.setSelection(2);
        toSlots.setSelection(2);
        placeOrder(main, basket);
        assertEquals(today() + " 16:00", lastOrder().get("delivery_time_from").getAsString());
        assertEquals(today() + " 20:00", lastOrder().get("delivery_time_to").getAsString());
    }

    @Test
    public void appliesAPromoCodeThenPlacesTheOrder() {
        MainActivity main = logIn();
        BasketFragment basket = openBasket(main, 2);
        ((EditText) basket.getView().findViewById(R.id.ed_promo_code)).setText("SAVE10");
        assertEquals("Apply Promo Code", text(basket, R.id.tvSubmit));
        click(basket, R.id.cvSubmit);
        // The first submit applies the code: the button reads "Apply Promo Code" until the
        // discount shows, then "Place Order".
        waitUntil(() -> text(basket, R.id.txt_promo_code_value).equals("SAVE10"));
        // Tax 3.2 is 5% of the undiscounted 64.00, and the discount 6.4 is 10% of it: 64.00 − 6.40
        // + 3.20 + 15.0 = 75.80.
        assertEquals("3.2", text(basket, R.id.txt_final_tax_value));
        assertEquals("15.0", text(basket, R.id.txt_delivery_value));
        assertEquals("6.4", text(basket, R.id.txt_discount_value));
        assertEquals("75.80", text(basket, R.id.txt_total_price_value));
        assertEquals("Place Order", text(basket, R.id.tvSubmit));

        placeOrder(main, basket);
        assertEquals("SAVE10", lastOrder().get("promo_code").getAsString());
        assertEquals(75.8, lastOrder().get("afterTax").getAsDouble(), 0.001);
    }

    @Test
    public void aPromoCodeWithACardPaymentChargesTheDiscountedTotal() {
        givePayTabsKeys();
        MainActivity main = logIn();
        BasketFragment basket = openBasket(main, 2);
        ((EditText) basket.getView().findViewById(R.id.ed_promo_code)).setText("SAVE10");
        click(basket, R.id.cvSubmit);
        waitUntil(() -> text(basket, R.id.txt_promo_code_value).equals("SAVE10"));
        click(basket, R.id.cvCardRegistered);
        click(basket, R.id.cvSubmit);
        Intent pay = nextStarted(main);
        assertEquals(PayTabsActivity.class.getName(), pay.getComponent().getClassName());
        // The card payment intent carries the discounted 75.8 as order_amount, not 82.20.
        assertEquals(75.8, pay.getDoubleExtra("order_amount", 0), 0.001);
    }

    @Test
    public void anEmptyPromoCodePlacesTheOrderWithoutOne() {
        MainActivity main = logIn();
        BasketFragment basket = openBasket(main, 2);
        ((EditText) basket.getView().findViewById(R.id.ed_promo_code)).setText("   ");
        assertEquals("Place Order", text(basket, R.id.tvSubmit));
        placeOrder(main, basket);
        // A blank code is not applied: the button stays "Place Order", and the order has no
        // promo_code member and a zero discount.
        assertFalse(lastOrder().has("promo_code"));
        assertEquals(0.0, lastOrder().get("promo_discount_amount").getAsDouble(), 0.001);
    }

    @Test
    public void placesTheOrderWhichShowsInMyOrdersAndOnTheBanner() {
        MainActivity main = logIn();
        BasketFragment basket = openBasket(main, 2);
        click(basket, R.id.cvSubmit);
        SelectMerchantFragment home = shown(main, SelectMerchantFragment.class);
        assertEquals(main.getString(R.string.order_saved), ShadowToast.getTextOfLatestToast());
        // After placing, the local draft order is cleared and the saved toast is shown.
        assertNull(main.getDatabase().getOrder());

        JsonObject order = lastOrder();
        assertEquals("Scheduled", order.getAsJsonObject("status").get("name").getAsString());
        JsonObject item = order.getAsJsonArray("orderItems").get(0).getAsJsonObject();
        assertEquals(101, item.getAsJsonObject("product").get("id").getAsLong());
        assertEquals(2, item.get("quantity").getAsLong());
        // afterTax is the 67.20 items-with-tax total plus the 15.0 charge.
        assertEquals(67.2 + 15.0, order.get("afterTax").getAsDouble(), 0.001);

        // the banner counts the customer's open orders; My Orders lists the new one
        long open = 0;
        // Counts Scheduled orders across the whole store to build the expected banner text, double
        // spaces included.
        for (JsonElement o : backend.getStore().data().getAsJsonArray("orders")) {
            open += o.getAsJsonObject().getAsJsonObject("status").get("name").getAsString().equals("Scheduled") ? 1 : 0;
        }
        String banner = "You have  ( " + open + " )  active orders!";
        waitUntil(() -> text(home, R.id.txt_status_one).equals(banner));
        chooseMenu(main, "My Orders");
        MyOrdersFragment myOrders = shown(main, MyOrdersFragment.class);
        RecyclerView list = myOrders.getView().findViewById(R.id.orders_list);
        assertEquals("Order # " + order.get("id").getAsLong(), ((TextView) row(list, 0).findViewById(R.id.tv_order_no)).getText().toString());
    }

    @Test
    public void rescheduleEditsTheChosenOrderInTheBasket() {
        MainActivity main = logIn();
        placeOrder(main, openBasket(main, 2));
        long placed = lastOrder().get("id").getAsLong();
        // The store's order count is kept so the update can be shown to change the existing order
        // rather than append one.
        int orders = backend.getStore().data().getAsJsonArray("orders").size();
        BasketFragment basket = reschedule(main);
        assertEquals("2 items", text(basket, R.id.tvItemCount));
        row(basket.getView().findViewById(R.id.recycler_categories), 0).findViewById(R.id.image_add).performClick();
        waitUntil(() -> text(basket, R.id.tvItemCount).equals("3 items"));
        CourierJobsTest.pickTime(basket.getView(), R.id.cvFromTime, 9, 5);
        click(basket, R.id.cvSubmit);
        waitUntil(() -> "Order has been updated.".equals(ShadowToast.getTextOfLatestToast()));
        // Same count and same id on the last order, so the reschedule edited the placed order, now
        // with quantity 3 and a from time of 09:05.
        assertEquals(orders, backend.getStore().data().getAsJsonArray("orders").size());
        assertEquals(placed, lastOrder().get("id").getAsLong());
        assertEquals(3, lastOrder().getAsJsonArray("orderItems").get(0).getAsJsonObject().get("quantity").getAsLong());
        assertEquals(today() + " 09:05", lastOrder().get("delivery_time_from").getAsString());
    }

    @Test
    public void rescheduleOnADeviceWithNoMerchantBrowsedKeepsTheOrdersMerchant() {
        MainActivity main = logIn();
        // The order is created through OrdersJobsTest.placeOrder, so this MainActivity never
        // browsed a merchant before rescheduling.
        long placed = OrdersJobsTest.placeOrder(main, 101, 1, -1).getId(); // from another device
        BasketFragment basket = reschedule(main);
        row(basket.getView().findViewById(R.id.recycler_categories), 0).findViewById(R.id.image_add).performClick();
        waitUntil(() -> text(basket, R.id.tvItemCount).equals("2 items"));
        click(basket, R.id.cvSubmit);
        waitUntil(() -> "Order has been updated.".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = lastOrder();
        assertEquals(placed, order.get("id").getAsLong());
        assertEquals(2, order.getAsJsonArray("orderItems").get(0).getAsJsonObject().get("quantity").getAsLong());
        // The order's merchant id stays 1 after the update, and the app ends on
        // MerchantDetailFragment.
        assertEquals(1, order.getAsJsonObject("order_merchant").get("id").getAsLong());
        shown(main, MerchantDetailFragment.class);
    }

    @Test
    public void redeemsPointsAndPaysFromTheBalanceWithTheOrder() {
        MainActivity main = logIn();
        BasketFragment basket = openBasket(main, 2);
        assertEquals("250", text(basket, R.id.txt_rewards_points));
        click(basket, R.id.points_switch);
        assertEquals(View.VISIBLE, basket.getView().findViewById(R.id.ll_redeem_section).getVisibility());
        ((EditText) basket.getView().findViewById(R.id.ed_redeem_points)).setText("100");
        // 100 of the customer's 250 points convert to AED 10.00.
        assertEquals("AED 10.00", text(basket, R.id.ed_redeem_cash));
        assertEquals(View.GONE, basket.getView().findViewById(R.id.ll_otp_verify).getVisibility());
        click(basket, R.id.img_redeem_icon);
        assertEquals(View.VISIBLE, basket.getView().findViewById(R.id.ll_otp_verify).getVisibility());
        settle(); // the points the redeem button fetched, and with them the OTP, have arrived
        ((EditText) basket.getView().findViewById(R.id.ed_otp)).setText(backend.getStore().sentOtp(1));
        click(basket, R.id.img_verify);
        // After verification the points fall by the 100 redeemed, from 250 to 150, and the submit
        // button shows.
        waitUntil(() -> text(basket, R.id.txt_rewards_points).equals("150"));
        assertEquals(View.VISIBLE, basket.getView().findViewById(R.id.cvSubmit).getVisibility());

        click(basket, R.id.balance_switch);
        // The balance switch fills in the full 82.2 basket total.
        assertEquals("82.2", text(basket, R.id.ed_balance_amount));
        placeOrder(main, basket);
        JsonArray payments = lastOrder().getAsJsonArray("transactions");
        // Two transactions are recorded in order: the redeemed 10.00 with type 11, then the
        // balance 82.2 with type 1.
        assertEquals(11, payments.get(0).getAsJsonObject().get("type").getAsInt());
        assertEquals("10.00", payments.get(0).getAsJsonObject().get("amount").getAsString());
        assertEquals(1, payments.get(1).getAsJsonObject().get("type").getAsInt());
        assertEquals("82.2", payments.get(1).getAsJsonObject().get("amount").getAsString());
    }

    @Test
    public void anUnpaidCardPaymentPlacesNothingAPaidOnePlacesTheOrder() {
        givePayTabsKeys();
        MainActivity main = logIn();
        BasketFragment basket = openBasket(main, 2);
        click(basket, R.id.cvCardRegistered);
        click(basket, R.id.cvSubmit);
        Intent pay = nextStarted(main);
        assertEquals(PayTabsActivity.class.getName(), pay.getComponent().getClassName());
        Activity payTabs1 = Robolectric.buildActivity(PayTabsActivity.class, pay).setup().get();
        payTabs1.findViewById(R.id.pay).performClick();
        // The PayTabs result is handed back by hand. The first pay press leaves the order at
        // "Prepare Request" with the basket still on screen.
        shadowOf(main).receiveResult(pay, shadowOf(payTabs1).getResultCode(), shadowOf(payTabs1).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Prepare Request", lastOrder().getAsJsonObject("status").get("name").getAsString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BasketFragment);

        // payNext is given transaction details before the second attempt, and that attempt
        // schedules the order with TST-1 as its transaction_id.
        PaymentSdkActivity.payNext(new PaymentSdkTransactionDetails("token-1", "TST-1"));
        click(basket, R.id.cvSubmit);
        pay = nextStarted(main);
        Activity payTabs2 = Robolectric.buildActivity(PayTabsActivity.class, pay).setup().get();
        payTabs2.findViewById(R.id.pay).performClick();
        shadowOf(main).receiveResult(pay, shadowOf(payTabs2).getResultCode(), shadowOf(payTabs2).getResultIntent());
        shown(main, SelectMerchantFragment.class);
        assertEquals("Scheduled", lastOrder().getAsJsonObject("status").get("name").getAsString());
        assertEquals("TST-1", lastOrder().get("transaction_id").getAsString());
    }

    @Test
    public void otherGatewaysLoadAndASquareNonceEndsUnpaidOrPaid() {
        JsonArray gateways = company().getAsJsonArray("gateway");
        // Adds three gateways to the existing array; the payment spinner then has five entries,
        // and position 2 is the one the nonce flow below runs on.
        for (String name : new String[]{"Square", "Paystack", "PayPal"}) {
            JsonObject gateway = new JsonObject();
            gateway.addProperty("gateway_name", name);
            gateway.addProperty("public_key", "pk_test_stand_in");
            gateway.addProperty("app_id", "sandbox-sq0idb-stand-in");
            gateways.add(gateway);
        }
        MainActivity main = logIn();
        BasketFragment basket = openBasket(main, 2);
        click(basket, R.id.cvCardRegistered);
        Spinner methods = basket.getView().findViewById(R.id.sp_payment);
        assertEquals(View.VISIBLE, basket.getView().findViewById(R.id.cvPayments).getVisibility());
        assertEquals(5, methods.getCount());
        methods.setSelection(2);
        click(basket, R.id.cvSubmit);
        // the order is created (the progress closes); Square's card entry, not the basket, starts a payment
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog closing marks the order as created; it stays at "Prepare Request"
        // because the basket starts no payment itself.
        waitUntil(() -> !progress.isShowing());
        assertEquals("Prepare Request", lastOrder().getAsJsonObject("status").get("name").getAsString());

        // the card entry (or Google Pay through Square) hands over a nonce: the server says unpaid
        basket.onSquareNonce("cnon:stand-in");
        // The first nonce is refused with the toast; after store.payNext("SQ-1"), the same nonce
        // schedules the order with SQ-1 as its transaction_id.
        waitUntil(() -> "Payment not completed: Square cannot be reached".equals(ShadowToast.getTextOfLatestToast()));
        backend.getStore().payNext("SQ-1");
        basket.onSquareNonce("cnon:stand-in");
        shown(main, SelectMerchantFragment.class);
        assertEquals("Scheduled", lastOrder().getAsJsonObject("status").get("name").getAsString());
        assertEquals("SQ-1", lastOrder().get("transaction_id").getAsString());
    }
}
