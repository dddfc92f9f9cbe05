/*
 * Drives the courier checkout screen through Robolectric and checks two things: what the screen
 * shows and what the backend from BackendTest has stored. Static helpers wrap the input steps,
 * such as clicking list rows, laying out spinners and the cover flow, answering the place picker
 * and feeding location fixes. Most of them idle the main looper afterwards, so work the screen
 * posted has run before the next step. The form helpers build on one another: fillForm uses
 * pickCategory, clickItem, pickVehicle and pickPlace, and quote adds the quote request on top.
 * Server-side checks read the last entry of the store's orders array through order() and status().
 */
package com.belnono.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.akplacepicker.models.AddressData;
import com.belnono.app.BackendTest;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.database.realm.AppRealmStore;
import com.belnono.app.fragments.basket.SelectMerchantFragment;
import com.belnono.app.models.Zones;
import com.belnono.app.paytabs.PayTabsActivity;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.payment.paymentsdk.PaymentSdkActivity;
import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionDetails;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

/** The courier checkout (CheckoutFragment3), opened by merchant type 3 on the home screen. */
public class CourierJobsTest extends BackendTest {

    /**
     * Waits until the adapter holds more than position items, then scrolls and gives the list a
     * fixed 1000 by 5000 layout so a view holder exists at that position; viewId 0 clicks the row
     * itself, and any other id clicks that child of the row.
     */
    static void clickItem(RecyclerView list, int position, int viewId) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
        // Runs whatever the click posted to the main thread before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v, int id) {
        v.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the time picker that the view opens. */
    public static void pickTime(View v, int id, int hour, int minute) {
        // The tap must open a TimePickerDialog, because the latest dialog is cast to one; the time
        // is applied only when the positive button is pressed.
        click(v, id);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks a spinner entry; a spinner reports its selection when it is laid out. */
    static void select(Spinner spinner, int position) {
        // The selection is set first; the measure and the 500 by 100 layout then let the spinner
        // report it, and idling delivers the listener call.
        spinner.setSelection(position);
        spinner.measure(0, 0);
        spinner.layout(0, 0, 500, 100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void type(View v, int id, String text) {
        ((TextView) v.findViewById(id)).setText(text);
    }

    /**
     * Returns the name of the Zones item the spinner has selected; the cast fails if the spinner's
     * adapter holds another type.
     */
    static String zone(View v, int spinnerId) {
        return ((Zones) ((Spinner) v.findViewById(spinnerId)).getSelectedItem()).getName();
    }

    /** The order the server stored last. */
    static JsonObject order() {
        // Reads the backend's live data, so the result reflects the latest request; get(size - 1)
        // throws when no order has been stored yet.
        JsonArray orders = backend.getStore().data().getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    static int status() {
        // The id inside the stored order's status object, which the tests compare after each step,
        // for example 1 after a quote and 2 after a cash submit.
        return order().getAsJsonObject("status").get("id").getAsInt();
    }

    /** Taps merchant type 3 on the home screen, which opens the courier checkout. */
    static CheckoutFragment3 openCourier(MainActivity main) throws Exception {
        SelectMerchantFragment home = shown(main, SelectMerchantFragment.class);
        // Position 2 is the third row of the merchant list, counting from zero.
        clickItem(home.getView().findViewById(R.id.recycler_merchants), 2, 0);
        CheckoutFragment3 courier = shown(main, CheckoutFragment3.class);
        // The names must match the screen's map fields exactly, since getDeclaredField looks them
        // up by name and throws NoSuchFieldException otherwise.
        mapsReady(courier, "pickupMap", "dropoffMap");
        return courier;
    }

    /** Google's map cannot load here (no Play services): a map whose calls do nothing stands in for the screen's maps. */
    public static void mapsReady(Fragment screen, String... maps) throws Exception {
        // Installs a camera update factory whose calls each return their argument array wrapped in
        // an ObjectWrapper, so camera updates can be built with no Play services present.
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) Proxy.newProxyInstance(ICameraUpdateFactoryDelegate.class.getClassLoader(),
                new Class<?>[]{ICameraUpdateFactoryDelegate.class}, (p, m, a) -> ObjectWrapper.wrap(a)));
        // Each call on the map delegate returns false when the method returns boolean and null
        // otherwise; the one GoogleMap built here is shared by all the named fields.
        GoogleMap map = new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(IGoogleMapDelegate.class.getClassLoader(),
                new Class<?>[]{IGoogleMapDelegate.class}, (p, m, a) -> m.getReturnType() == boolean.class ? false : null));
        for (String name : maps) {
            // getDeclaredField searches only the screen's own class, not its superclasses.
            Field field = screen.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(screen, map);
        }
    }

    /** The fused location provider's fix, as it reports it to a screen. */
    public static Location at(double lat, double lng) {
        // Only the provider name, latitude and longitude are set on the fix.
        Location here = new Location("fused");
        here.setLatitude(lat);
        here.setLongitude(lng);
        return here;
    }

    static void locatedAt(CheckoutFragment3 courier, double lat, double lng) {
        // Calls the screen's location listener directly, as a provider update would.
        courier.onLocationChanged(at(lat, lng));
    }

    static void pickVehicle(View v, int position) {
        FeatureCoverFlow vehicles = v.findViewById(R.id.cf_vehicle);
        // The cover flow is measured and laid out at 1000 by 300 so it has a selected view; the
        // item click then passes position as both the position and the id.
        vehicles.measure(0, 0);
        vehicles.layout(0, 0, 1000, 300);
        vehicles.performItemClick(vehicles.getSelectedView(), position, position);
    }

    /** Answers the place picker the screen opened last with the given place. */
    public static void pickPlace(MainActivity main, double lat, double lng, String name) {
        // Takes the intent of the next activity started for a result, so it must follow the tap
        // that opened the picker; the reply carries an AddressData under ADDRESS_INTENT built from
        // the point, an empty list and the name.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("ADDRESS_INTENT", new AddressData(lat, lng, new ArrayList<>(), name)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks a category and waits for its products to load: the unit spinner's first report, which
     * follows the load, empties the order, so items go in after it.
     */
    static void pickCategory(View v, int position) {
        RecyclerView products = v.findViewById(R.id.rv_product_list);
        clickItem(v.findViewById(R.id.rv_category_list), position, 0);
        // The product list becoming visible marks the end of the category load.
        waitUntil(() -> products.getVisibility() == View.VISIBLE);
    }

    /** Parcels: two 5 kg parcels and one 10 kg parcel (special price 35), a van, pickup at home, drop-off picked at the Marina. */
    static View fillForm(MainActivity main, CheckoutFragment3 courier) {
        View v = courier.getView();
        pickCategory(v, 0);
        RecyclerView products = v.findViewById(R.id.rv_product_list);
        // Row 0 is added twice and row 1 once, giving the 2 x 25 and 1 x 35 lines that the totals
        // are checked against.
        clickItem(products, 0, R.id.image_add);
        clickItem(products, 0, R.id.image_add);
        clickItem(products, 1, R.id.image_add);
        // Vehicle position 1; the sent order later reports vehicle_type 2 for this choice.
        pickVehicle(v, 1);
        click(v, R.id.cvPHomeLocation);
        // Gives the screen a fix before the drop-off current-location card is tapped; that tap
        // opens the place picker, which pickPlace then answers.
        locatedAt(courier, 25.08, 55.14);
        click(v, R.id.cvCurrentLocation);
        pickPlace(main, 25.08, 55.14, "Marina Walk");
        return v;
    }

    /** One 5 kg parcel by the first vehicle, addresses still to choose. */
    static void oneParcel(View v) {
        pickCategory(v, 0);
        clickItem(v.findViewById(R.id.rv_product_list), 0, R.id.image_add);
        pickVehicle(v, 0);
    }

    static View quote(MainActivity main, CheckoutFragment3 courier) {
        View v = fillForm(main, courier);
        // The quote counts as done once the price-quote block becomes visible.
        click(v, R.id.cvQuote);
        waitUntil(() -> v.findViewById(R.id.ll_price_quote).getVisibility() == View.VISIBLE);
        return v;
    }

    @Test
    public void catalogueFollowsCategoryBrandAndUnit() throws Exception {
        View v = openCourier(logIn()).getView();
        RecyclerView categories = v.findViewById(R.id.rv_category_list);
        RecyclerView products = v.findViewById(R.id.rv_product_list);
        pickCategory(v, 0);
        // Category 0 holds two products, and unit position 1 narrows them to one.
        assertEquals(2, products.getAdapter().getItemCount());
        Spinner units = v.findViewById(R.id.sp_weight_spinner);
        select(units, 1);
        assertEquals(1, products.getAdapter().getItemCount());

        // Category 1 needs a brand before it shows products, so the tap only raises a toast;
        // picking brand 1 then loads one product, which is waited for because it arrives from the
        // backend.
        clickItem(categories, 1, 0);
        assertEquals("Please select brand to move next.", ShadowToast.getTextOfLatestToast());
        clickItem(v.findViewById(R.id.rv_brand_list), 1, 0);
        waitUntil(() -> products.getAdapter().getItemCount() == 1);

        // Category 3 has no products, and the screen reports that by toast.
        clickItem(categories, 3, 0);
        assertEquals("No Product found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productsGiveLinesAndTotals() throws Exception {
        MainActivity main = logIn();
        View v = fillForm(main, openCourier(main));
        // 2 x 25 + 5% tax, and 1 x 35 (the special price, not 40) + 5% tax
        assertEquals("89.25", text(v, R.id.txtOrderItemSubtotal));
        // The count is of parcels, not lines: 2 of the first product plus 1 of the second gives 3.
        assertEquals("3 items", text(v, R.id.tvItemCount));
        assertEquals("Total 89.25 AED", text(v, R.id.tvItemAmount));

        // Opens a second checkout built by newPromoInstance with 1101, 7 and the price string
        // 20.0.
        main.navigateTo(CheckoutFragment3.newPromoInstance(1101, 7, "20.0"), true, true);
        CheckoutFragment3 promo = shown(main, CheckoutFragment3.class);
        // the promoted product's category and units load first
        waitUntil(() -> promo.getView() != null && ((Spinner) promo.getView().findViewById(R.id.sp_weight_spinner)).getAdapter() != null);
        clickItem(promo.getView().findViewById(R.id.rv_product_list), 0, R.id.image_add);
        // the promotion's 20 instead of 25, plus 5% tax
        waitUntil(() -> text(promo.getView(), R.id.txtOrderItemSubtotal).equals("21.0"));
    }

    @Test
    public void addressesShowAndFindTheirZone() throws Exception {
        MainActivity main = logIn();
        CheckoutFragment3 courier = openCourier(main);
        View v = courier.getView();
        // The work card for pickup and the home card for drop-off each copy a saved address into
        // their text view, and choosing the home drop-off also selects its zone in sp_zones.
        click(v, R.id.cvPWorkLocation);
        assertEquals("Office 401, Business Bay Tower", text(v, R.id.tvPickupAddress));
        click(v, R.id.cvHomeLocation);
        assertEquals("Villa 12, Al Wasl Road", text(v, R.id.tvDeliverAddress));
        assertEquals("Dubai Central", zone(v, R.id.sp_zones));

        // A fix is delivered first; the picked place then replaces the pickup address and moves
        // the zone spinner to that point's zone, so the zone follows the most recent address
        // chosen.
        locatedAt(courier, 25.20, 55.27);
        click(v, R.id.cvPCurrentLocation);
        pickPlace(main, 25.08, 55.14, "Marina Walk");
        assertEquals("Marina Walk", text(v, R.id.tvPickupAddress));
        assertEquals("Dubai Marina", zone(v, R.id.sp_zones));

        // The bid cards fill tvBidAddress from the same saved home address or from a picked place,
        // and a picked bid place also sets the zone.
        click(v, R.id.cvBidHome);
        assertEquals("Villa 12, Al Wasl Road", text(v, R.id.tvBidAddress));
        click(v, R.id.cvBidCurrent);
        pickPlace(main, 25.19, 55.26, "Business Bay");
        assertEquals("Business Bay", text(v, R.id.tvBidAddress));
        assertEquals("Dubai Central", zone(v, R.id.sp_zones));
    }

    @Test
    public void orderDetailsGoIntoTheOrderSent() throws Exception {
        MainActivity main = logIn();
        // After fillForm, the second option of the delivery and shipping toggle groups is tapped;
        // the sent order is then checked for payee R and is_p2p 0.
        View v = fillForm(main, openCourier(main));
        ((ViewGroup) v.findViewById(R.id.toggle_delivery)).getChildAt(1).performClick();
        ((ViewGroup) v.findViewById(R.id.toggle_shipping)).getChildAt(1).performClick();
        click(v, R.id.cvRecDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 0 appears as 01 in delivery_time_from, followed
        // by the picked 10:30.
        date.updateDate(2030, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pickTime(v, R.id.cvRecFromTime, 10, 30);
        type(v, R.id.edName, "Omar Saleh");
        // The mobile number is typed without a country code, and the sent receiver_phone gains the
        // +971 prefix.
        type(v, R.id.deliver_mobile, "509876543");
        // The pickup and delivery numbers are sent ahead of their addresses, with a vertical bar
        // between them.
        type(v, R.id.edPickupNumber, "12B");
        type(v, R.id.edDeliveryNumber, "Apt 7");
        type(v, R.id.edCOD, "120");
        type(v, R.id.ed_declare_amount, "300");
        type(v, R.id.et_notes, "Fragile");
        // The sent fields are read only after the quote request, since that request is what stores
        // the order on the backend.
        click(v, R.id.cvQuote);
        waitUntil(() -> v.findViewById(R.id.ll_price_quote).getVisibility() == View.VISIBLE);

        JsonObject order = order();
        assertEquals("Omar Saleh", order.get("receiver_name").getAsString());
        assertEquals("+971509876543", order.get("receiver_phone").getAsString());
        assertEquals("12B | Villa 12, Al Wasl Road", order.get("pickup_address").getAsString());
        assertEquals("Apt 7 | Marina Walk", order.get("receiver_address").getAsString());
        assertEquals("120", order.get("to_be_received_cod").getAsString());
        assertEquals("300", order.get("declared_insurance_amount").getAsString());
        assertEquals("Fragile", order.get("notes").getAsString());
        assertEquals("R", order.get("payee").getAsString());
        assertEquals(0, order.get("is_p2p").getAsInt());
        assertEquals(2, order.get("vehicle_type").getAsInt());
        assertEquals("15-01-2030 10:30", order.get("delivery_time_from").getAsString());
    }

    @Test
    public void quoteWithoutDropOffAddressIsStopped() throws Exception {
        MainActivity main = logIn();
        View v = openCourier(main).getView();
        oneParcel(v);
        click(v, R.id.cvPHomeLocation);
        // Counts the stored orders before the tap, so the test can show that no order request
        // reached the backend.
        int orders = backend.getStore().data().getAsJsonArray("orders").size();
        click(v, R.id.cvQuote);
        assertEquals("Please select delivery address.", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, backend.getStore().data().getAsJsonArray("orders").size());
    }

    @Test
    public void homeDropOffIsQuotedAtTheHomeAddress() throws Exception {
        MainActivity main = logIn();
        View v = openCourier(main).getView();
        oneParcel(v);
        click(v, R.id.cvPWorkLocation);
        click(v, R.id.cvHomeLocation);
        click(v, R.id.cvQuote);
        waitUntil(() -> v.findViewById(R.id.ll_price_quote).getVisibility() == View.VISIBLE);
        assertEquals("Villa 12, Al Wasl Road", order().get("receiver_address").getAsString());
        // The latitude is compared as the string the backend stored for the home drop-off.
        assertEquals("25.2048", order().get("receiver_latitude").getAsString());
    }

    @Test
    public void quoteShowsPriceSummaryAndPaymentOptions() throws Exception {
        MainActivity main = logIn();
        View v = quote(main, openCourier(main));
        assertEquals(1, status());
        assertEquals("Unite Price : 25.0 AED", text(v, R.id.txt_unit_price));
        // One value per parcel line at its own unit price: 25.0 for the 5 kg line and 35.0 for the
        // 10 kg line.
        assertEquals("25.0\n35.0", text(v, R.id.txt_value_price));
        // The quoted total is 10 more than the 89.25 the form showed before the quote.
        assertEquals("Total 99.25 AED", text(v, R.id.tvItemAmount));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_CCard).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_card_buttons).getVisibility());
    }

    @Test
    public void couponBookIsVerifiedAndCountedOnce() throws Exception {
        MainActivity main = logIn();
        View v = fillForm(main, openCourier(main));
        // Each wait is on the coupon subtotal, because a book counts only after the backend
        // answers; a repeat of the same book leaves it at 52.5, and a different book raises it to
        // 94.5.
        click(v, R.id.btn_add_book);
        waitUntil(() -> text(v, R.id.txtOrderCoupanItemSubtotal).equals("52.5"));
        click(v, R.id.btn_add_book);
        waitUntil(() -> "This book is already added to the order.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("52.5", text(v, R.id.txtOrderCoupanItemSubtotal));
        select(v.findViewById(R.id.sp_books), 1); // the unsold books: Water 10, Bakery 5
        click(v, R.id.btn_add_book);
        waitUntil(() -> text(v, R.id.txtOrderCoupanItemSubtotal).equals("94.5"));
    }

    @Test
    public void targetAmountComesFromTheServer() throws Exception {
        MainActivity main = logIn();
        View v = quote(main, openCourier(main));
        // The registered card and then the second payment option are tapped; the card amount is
        // filled from a backend reply, hence the wait, while the received amount already equals
        // the quoted 99.25.
        click(v, R.id.cvCardRegistered);
        click(v, R.id.cvPaypal);
        waitUntil(() -> text(v, R.id.et_card_amount).equals("27.03"));
        assertEquals("99.25", text(v, R.id.et_received_amount));
    }

    @Test
    public void cashSubmitPlacesTheOrderAndGoesBack() throws Exception {
        MainActivity main = logIn();
        View v = quote(main, openCourier(main));
        // Cash then submit places the order and returns to the merchant list; status() is read
        // only after that screen is shown.
        click(v, R.id.cvCash);
        click(v, R.id.cvSubmit);
        shown(main, SelectMerchantFragment.class);
        assertEquals("Order placed", ShadowToast.getTextOfLatestToast());
        assertEquals(2, status());
    }

    @Test
    public void cashSubmitWithoutAQuotePlacesTheOrder() throws Exception {
        MainActivity main = logIn();
        View v = fillForm(main, openCourier(main));
        // Neither a quote nor a cash tap comes before submit here.
        click(v, R.id.cvSubmit);
        shown(main, SelectMerchantFragment.class);
        assertEquals("Order placed", ShadowToast.getTextOfLatestToast());
        assertEquals(2, status());
    }

    @Test
    public void cardPaymentIsUnpaidUnlessPaid() throws Exception {
        MainActivity main = logIn();
        View v = quote(main, openCourier(main));
        click(v, R.id.cvCardRegistered);
        // In the first round payNext receives null; in the second it receives a
        // PaymentSdkTransactionDetails built from tok1 and TST0001.
        for (PaymentSdkTransactionDetails paid : new PaymentSdkTransactionDetails[]{null, new PaymentSdkTransactionDetails("tok1", "TST0001")}) {
            click(v, R.id.cvSubmit);
            // Each submit starts PayTabsActivity for a result; the test builds that activity from
            // the same intent, taps pay, and hands its result code and intent back to the main
            // activity itself.
            Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(PayTabsActivity.class.getName(), intent.getComponent().getClassName());
            PaymentSdkActivity.payNext(paid);
            PayTabsActivity payTabs = Robolectric.buildActivity(PayTabsActivity.class, intent).setup().get();
            payTabs.findViewById(R.id.pay).performClick();
            shadowOf(main).receiveResult(intent, shadowOf(payTabs).getResultCode(), shadowOf(payTabs).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After both rounds the status reaches 2, and the stored transaction_id matches the
        // details from the second round.
        waitUntil(() -> status() == 2);
        assertEquals("TST0001", order().get("transaction_id").getAsString());
    }

    @Test
    public void bidOrderListsDriverBidsAndAcceptsOne() throws Exception {
        MainActivity main = logIn();
        View v = openCourier(main).getView();
        // The first product of category 2 is tapped on its row rather than its add button, then
        // submitted with no quote.
        pickCategory(v, 2);
        clickItem(v.findViewById(R.id.rv_product_list), 0, 0);
        click(v, R.id.cvSubmit);
        shown(main, SelectMerchantFragment.class);
        // The stored order's id is put under bid_order_number before the bid screen opens; the bid
        // list then shows two bids.
        PreferencesManager.putString("bid_order_number", order().get("id").getAsString());
        main.navigateTo(CheckoutFragment3.newBidInstance(), true, true);
        RecyclerView bids = shown(main, CheckoutFragment3.class).getView().findViewById(R.id.bids_list);
        waitUntil(() -> bids.getAdapter() != null && bids.getAdapter().getItemCount() == 2);
        // Accepting the second bid returns to the merchant list and records that bid as
        // accepted_bid on the stored order, with status 3.
        clickItem(bids, 1, R.id.cvAccept);
        shown(main, SelectMerchantFragment.class);
        assertEquals("Joseph Mathew", order().getAsJsonObject("accepted_bid").get("driver_name").getAsString());
        assertEquals(3, status());
    }

    @Test
    public void chatLeavingAndBackDiscard() throws Exception {
        // Chat is switched on in the backend's company data before logIn, so this session starts
        // with it enabled.
        backend.getStore().data().getAsJsonObject("company").addProperty("is_chat_enabled", 1);
        MainActivity main = logIn();
        quote(main, openCourier(main));
        long id = order().get("id").getAsLong();
        assertTrue(shadowOf(main).clickMenuItem(R.id.ic_chat));
        shown(main, ChatFragment.class);
        // The quoted order exists in the local store while chat is shown.
        assertNotNull(new AppRealmStore().getOrder(id));

        main.onBackPressed();
        shown(main, CheckoutFragment3.class);
        // Back from the checkout asks for confirmation; accepting sets status 6 on the stored
        // order and removes its local copy.
        main.onBackPressed();
        AlertDialog discard = (AlertDialog) ShadowDialog.getLatestDialog();
        discard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown(main, SelectMerchantFragment.class);
        assertEquals(6, status());
        assertNull(new AppRealmStore().getOrder(id));
    }
}
