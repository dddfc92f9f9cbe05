/*
 * Exercises the my-orders, open-orders, sales-order, customers and bid screens after a log-in,
 * with orders placed directly through the app's API client. A new backend and client come up
 * before every test. placeOrder chains createOrder, sendOrder and optionally confirmOrder, waiting
 * for each reply before making the next request. row, text and tapRow reach into RecyclerView
 * rows. storedOrder and makeDealOrder edit the backend's stored order, so the app's next fetch
 * sees the change. Company type and other settings are edited in the backend data before logIn, so
 * that session starts with them.
 */
package com.belnono.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.BackendTest;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.fragments.basket.SelectMerchantFragment;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Order;
import com.belnono.app.models.dto.OrderDTO;
import com.belnono.app.models.dto.OrderItemDTO;
import com.belnono.app.tracking.PendingOrdersFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.junit.Before;
import org.junit.Test;

/** The jobs of my orders, open orders and the sales order, from the screens as the app opens them, against the stand-in. */
public class OrdersJobsTest extends BackendTest {

    /** Each test starts from the seed data. */
    @Before
    public void freshBackend() throws Exception {
        // The old backend is stopped before the new one starts, and a new client then points the
        // application at it.
        stopBackend();
        startBackend();
        newClientForThisApplication();
    }

    /** Places an order of the product through the stand-in; confirms it with the amount paid when paid >= 0. */
    public static Order placeOrder(MainActivity main, long productId, long qty, double paid) {
        return placeOrder(main, productId, qty, paid, 0);
    }

    public static Order placeOrder(MainActivity main, long productId, long qty, double paid, int bid) {
        // The customer is read from the customer_pref preference.
        Customer me = PreferencesManager.getObject("customer_pref", Customer.class);
        // A one-element array carries each callback's data out of the lambda; it is reset to null
        // before each later request, so every wait sees that request's own reply.
        Order[] result = new Order[1];
        main.getApiClient().createOrder(false, me, (data, ok, msg) -> result[0] = data);
        waitUntil(() -> result[0] != null);
        Order created = result[0];
        // The order holds one item line of the given product and quantity, for merchant 1 and with
        // the bid value passed in.
        OrderDTO dto = new OrderDTO();
        OrderItemDTO item = new OrderItemDTO();
        item.setProductId(productId);
        item.setQuantity(qty);
        dto.getItems().add(item);
        dto.setMerchant_id(1);
        dto.setBid(bid);
        result[0] = null;
        main.getApiClient().sendOrder(dto, created, (data, ok, msg) -> result[0] = data);
        waitUntil(() -> result[0] != null);
        // A negative paid skips confirmation and returns the sent order. Zero or more confirms it
        // with that amount, 1 and four empty strings, and returns the confirmed order.
        if (paid >= 0) {
            Order placed = result[0];
            result[0] = null;
            main.getApiClient().confirmOrder(placed.getId(), paid, 1, "", "", "", "", (data, ok, msg) -> result[0] = data);
            waitUntil(() -> result[0] != null);
        }
        return result[0];
    }

    public static View row(RecyclerView list, int position) {
        // Scrolls first because a holder exists only for a laid-out position; the wait covers the
        // layout pass that follows.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void myOrdersWithNoOrdersStillShowsTheAssetsAndTheBalance() {
        // The company type is set before logIn; even with no orders, the asset list has one entry
        // and the balance reads 0.00.
        backend.getStore().data().getAsJsonObject("company").getAsJsonObject("company_type").addProperty("company_type_name", "Water");
        MainActivity main = logIn();
        chooseMenu(main, "My Orders");
        View view = shown(main, MyOrdersFragment.class).getView();
        RecyclerView assets = view.findViewById(R.id.cd_asset_list);
        waitUntil(() -> assets.getAdapter() != null && assets.getAdapter().getItemCount() == 1);
        assertEquals("0.00 AED", text(view, R.id.tv_total_outstanding));
    }

    @Test
    public void myOrdersShowsOrdersBalancesAndOpensInvoiceAndChat() {
        JsonObject company = backend.getStore().data().getAsJsonObject("company");
        company.getAsJsonObject("company_type").addProperty("company_type_name", "Water");
        company.addProperty("is_chat_enabled", 1);
        MainActivity main = logIn();
        Order confirmed = placeOrder(main, 101, 2, 10);
        chooseMenu(main, "My Orders");
        MyOrdersFragment orders = shown(main, MyOrdersFragment.class);
        View view = orders.getView();
        RecyclerView list = view.findViewById(R.id.orders_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // 2 x 32 + 5% tax + 7 delivery = 74.2, of which 10 was paid
        assertEquals("64.20 AED", text(view, R.id.tv_total_outstanding));
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_outstanding).getVisibility());
        assertEquals("0.00 AED", text(view, R.id.tv_total_coupon));
        assertEquals("250", text(view, R.id.tv_total_points));
        assertEquals(1, ((RecyclerView) view.findViewById(R.id.cd_asset_list)).getAdapter().getItemCount());

        // A second order left unconfirmed; after the updateNotification broadcast the list is
        // waited on until it shows both orders.
        placeOrder(main, 103, 1, -1);
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("updateNotification"));
        waitUntil(() -> ((RecyclerView) orders.getView().findViewById(R.id.orders_list)).getAdapter().getItemCount() == 2);

        RecyclerView reloaded = orders.getView().findViewById(R.id.orders_list);
        View confirmedRow = null;
        // The row whose invoice icon is visible is taken, so the confirmed order is found whatever
        // position it reached.
        for (int i = 0; i < 2; i++) {
            if (row(reloaded, i).findViewById(R.id.img_invoice).getVisibility() == View.VISIBLE) {
                confirmedRow = row(reloaded, i);
            }
        }
        confirmedRow.findViewById(R.id.img_invoice).performClick();
        InvoiceDetailFragment invoice = shown(main, InvoiceDetailFragment.class);
        waitUntil(() -> text(invoice.getView(), R.id.txt_total).length() > 0);
        assertEquals(confirmed.getTracking_no(), text(invoice.getView(), R.id.txt_order_number));
        // The invoice shows the full 74.20, before the 10 already paid is taken off.
        assertEquals("74.20", text(invoice.getView(), R.id.txt_total));

        main.onBackPressed();
        MyOrdersFragment back = shown(main, MyOrdersFragment.class);
        RecyclerView again = back.getView().findViewById(R.id.orders_list);
        waitUntil(() -> again.getAdapter().getItemCount() == 2);
        // The chat is opened from row 0; the first message sent becomes its topic, and the second
        // appears as the one entry in the message list.
        row(again, 0).findViewById(R.id.img_chat).performClick();
        ChatFragment chat = shown(main, ChatFragment.class);
        View chatView = chat.getView();
        ((EditText) chatView.findViewById(R.id.et_message)).setText("Where is my order?");
        chatView.findViewById(R.id.img_send).performClick();
        waitUntil(() -> text(chatView, R.id.txt_topic).equals("Where is my order?"));
        ((EditText) chatView.findViewById(R.id.et_message)).setText("Please call me");
        chatView.findViewById(R.id.img_send).performClick();
        RecyclerView messages = chatView.findViewById(R.id.recycler_messages);
        waitUntil(() -> messages.getAdapter().getItemCount() == 1);
    }

    /** Adds (or, from an item row, edits) a line on the add-item screen. */
    static void saveItem(MainActivity main, String product, long qty) {
        AddItemFragment add = shown(main, AddItemFragment.class);
        Spinner products = add.getView().findViewById(R.id.sp_product);
        // Checks every spinner entry and selects the one equal to the product name; if none
        // matches, the selection stays as it was, and with duplicates the last match wins.
        for (int i = 0; i < products.getCount(); i++) {
            if (products.getItemAtPosition(i).equals(product)) {
                products.setSelection(i);
            }
        }
        ((EditText) add.getView().findViewById(R.id.et_quantity)).setText(String.valueOf(qty));
        // The quantity is typed in as text before saving.
        add.getView().findViewById(R.id.btn_save).performClick();
    }

    /** Taps the given view of the first row whose text view shows the text. */
    public static void tapRow(RecyclerView list, int textId, String text, int viewId) {
        // Scans from the first row with no upper bound, relying on row() to wait for each
        // position, and stops at the first row whose text matches.
        for (int i = 0; ; i++) {
            View row = row(list, i);
            if (text(row, textId).equals(text)) {
                row.findViewById(viewId).performClick();
                return;
            }
        }
    }

    @Test
    public void salesOrderFromHome() {
        // the home screen's merchant type 10 opens the sales order
        backend.getStore().data().getAsJsonArray("merchant_types").add(JsonParser.parseString("{id: 10, name: 'Courier', image_url: ''}"));
        MainActivity main = logIn();
        // a merchant's catalogue, with its stock, is what the sales order offers
        RecyclerView merchants = shown(main, SelectMerchantFragment.class).getView().findViewById(R.id.recycler_near_merchants);
        // Opening the merchant loads its catalogue into the app's database, and the wait ends once
        // product 101 is first there.
        tapRow(merchants, R.id.text_merchant_name, "Saffron Kitchen Restaurant", R.id.ll_main);
        waitUntil(() -> main.getDatabase().getProducts().size() > 0 && main.getDatabase().getProducts().get(0).getId() == 101);
        main.onBackPressed();
        RecyclerView types = shown(main, SelectMerchantFragment.class).getView().findViewById(R.id.recycler_merchants);
        // The Courier type added above is tapped on its label.
        tapRow(types, R.id.text_category_name, "Courier", R.id.cv_txt_label);
        CreateOrderFragment2 sale = shown(main, CreateOrderFragment2.class);
        // On a fresh backend the sale's order number is 1.
        waitUntil(() -> text(sale.getView(), R.id.co_order_number).equals("1"));
        assertEquals("Sara Ahmed", text(sale.getView(), R.id.co_customer_name));

        sale.getView().findViewById(R.id.co_add_item).performClick();
        saveItem(main, "Lamb Kofta", 2);
        RecyclerView items = shown(main, CreateOrderFragment2.class).getView().findViewById(R.id.co_order_list);
        waitUntil(() -> items.getAdapter().getItemCount() == 1);
        // Tapping the item row reopens the add-item screen for that line, so saving 3 changes it
        // in place and the list still holds one line.
        row(items, 0).performClick();
        saveItem(main, "Lamb Kofta", 3);
        View view = shown(main, CreateOrderFragment2.class).getView();
        waitUntil(() -> text(view, R.id.co_qty).equals("3"));
        assertEquals(1, ((RecyclerView) view.findViewById(R.id.co_order_list)).getAdapter().getItemCount());

        // The book list gains a heading row as well as the book itself.
        view.findViewById(R.id.btn_add_book).performClick();
        RecyclerView books = view.findViewById(R.id.co_books_list);
        waitUntil(() -> books.getAdapter().getItemCount() == 1 + 1); // heading and the book
        view.findViewById(R.id.co_save).performClick();
        // Save enables confirm and confirm enables print; each is waited for before the next tap.
        waitUntil(() -> view.findViewById(R.id.co_confirmed).isEnabled());
        ((EditText) view.findViewById(R.id.et_received_amount)).setText("100");
        // With 100 entered as received, the payment spinner shows Cash as its selected item.
        assertEquals("Cash", ((Spinner) view.findViewById(R.id.sp_payment_categary)).getSelectedItem());
        view.findViewById(R.id.co_confirmed).performClick();
        waitUntil(() -> view.findViewById(R.id.co_print).isEnabled());
        view.findViewById(R.id.co_print).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The receipt is a dialog fragment added under the tag dialog, and its message lists each
        // line as name x quantity.
        ReceiptDialogFragment receipt = (ReceiptDialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(text(receipt.getDialog().getWindow().getDecorView(), android.R.id.message).contains("Lamb Kofta x3"));
    }

    static CreateOrderFragment2 openSale(MainActivity main) {
        chooseMenu(main, "Open Orders");
        RecyclerView list = shown(main, PendingOrdersFragment.class).getView().findViewById(R.id.recycler_orders);
        waitUntil(() -> list.getAdapter().getItemCount() == 1); // the confirmed order is not open
        // Tapping the row's main card opens the sale, which counts as loaded once its order number
        // shows.
        row(list, 0).findViewById(R.id.cvMain).performClick();
        CreateOrderFragment2 sale = shown(main, CreateOrderFragment2.class);
        waitUntil(() -> text(sale.getView(), R.id.co_order_number).length() > 0);
        return sale;
    }

    @Test
    public void openOrdersOpenTheChosenSaleWhichShowsTheCustomerAndIsKeptOnBack() {
        // The company type here is Retail Outlet; one order is then left unconfirmed and one is
        // confirmed with 20 paid.
        backend.getStore().data().getAsJsonObject("company").getAsJsonObject("company_type").addProperty("company_type_name", "Retail Outlet");
        MainActivity main = logIn();
        placeOrder(main, 101, 1, -1);
        placeOrder(main, 103, 1, 20);
        CreateOrderFragment2 sale = openSale(main);
        // The customer address opens the details of the signed-in customer.
        sale.getView().findViewById(R.id.co_customer_address).performClick();
        View details = shown(main, CustomerDetailFragment.class).getView();
        assertEquals("Sara Ahmed", text(details, R.id.txt_name));
        assertEquals("501234567", text(details, R.id.txt_mobile));
        assertEquals("Villa 12, Al Wasl Road", text(details, R.id.txt_address));

        // Back from the details returns to the same sale, still order 1, and back again returns to
        // the open list, still with one row.
        main.onBackPressed();
        sale = shown(main, CreateOrderFragment2.class);
        View view = sale.getView();
        waitUntil(() -> text(view, R.id.co_order_number).length() > 0);
        assertEquals("1", text(view, R.id.co_order_number));
        main.onBackPressed();
        RecyclerView list = shown(main, PendingOrdersFragment.class).getView().findViewById(R.id.recycler_orders);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(text(row(list, 0), R.id.txt_order_id).endsWith(" 1"));
    }

    /** Nothing in the app opens the customers list; it lists the customers the device keeps (the signed-in one). */
    @Test
    public void customersListOpensDetailsAndLocation() {
        MainActivity main = logIn();
        // Opened directly through showFragment.
        main.showFragment(CustomersFragment.newInstance(), true, true);
        RecyclerView list = shown(main, CustomersFragment.class).getView().findViewById(R.id.recycler_customers);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Cash", text(row(list, 0), R.id.paymentTypeTxt));
        // The map pin should start a view intent whose geo URI puts the same coordinates in its
        // path and its query; a resolver is registered for that intent so the start is recorded.
        Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:25.2048,55.2708?q=25.2048,55.2708"));
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "maps";
        maps.activityInfo.name = "Maps";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(map, maps);
        row(list, 0).findViewById(R.id.mapPinImage).performClick();
        assertEquals(map.getData(), shadowOf(main).getNextStartedActivity().getData());
        // Tapping the row itself opens the customer's details.
        row(list, 0).performClick();
        assertEquals("Sara Ahmed", text(shown(main, CustomerDetailFragment.class).getView(), R.id.txt_name));
    }

    @Test
    public void myOrdersBidIconOpensTheBidOrder() {
        MainActivity main = logIn();
        // A bid value of 1 and a negative paid give an unconfirmed bid order.
        placeOrder(main, 101, 1, -1, 1);
        chooseMenu(main, "My Orders");
        RecyclerView list = shown(main, MyOrdersFragment.class).getView().findViewById(R.id.orders_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // The row's bid icon opens the checkout on its bid list, which shows two bids.
        row(list, 0).findViewById(R.id.img_bid).performClick();
        RecyclerView bids = shown(main, CheckoutFragment3.class).getView().findViewById(R.id.bids_list);
        waitUntil(() -> bids.getAdapter() != null && bids.getAdapter().getItemCount() == 2);
    }

    /** The order as the stand-in stores it; changes to it reach the app's next fetch. */
    public static JsonObject storedOrder(long orderId) {
        for (com.google.gson.JsonElement o : backend.getStore().data().getAsJsonArray("orders")) {
            // Searches by id from the front; the object returned is the one held in the store's
            // array.
            if (o.getAsJsonObject().get("id").getAsLong() == orderId) {
                return o.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    /** Makes the stored order a deal order: its first item under the deal, and a copy of it without a deal. */
    public static void makeDealOrder(long orderId) {
        JsonObject order = storedOrder(orderId);
        order.addProperty("isDeal", 1);
        order.add("dealsArray", JsonParser.parseString("[{\"id\": 1, \"name\": \"Biryani for two\", \"deal_amount\": \"55.0\"}]"));
        // The copy is taken before itemDeal is added to the first item, so the appended item
        // carries no deal.
        JsonObject extra = order.getAsJsonArray("orderItems").get(0).getAsJsonObject().deepCopy();
        order.getAsJsonArray("orderItems").get(0).getAsJsonObject().add("itemDeal", JsonParser.parseString("{\"id\": 1, \"deal_index\": -1}"));
        order.getAsJsonArray("orderItems").add(extra);
    }

    @Test
    public void aDealOrderListsItsItemsUnderTheDealAndAnItemWithoutADealUnderOther() {
        MainActivity main = logIn();
        // Product 101 x2, left unconfirmed; the stored order is changed before My Orders fetches
        // it.
        makeDealOrder(placeOrder(main, 101, 2, -1).getId());
        chooseMenu(main, "My Orders");
        RecyclerView list = shown(main, MyOrdersFragment.class).getView().findViewById(R.id.orders_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // the deal's heading and item, then "Other" and the item without a deal
        assertEquals(4, ((RecyclerView) row(list, 0).findViewById(R.id.recycler_order_items)).getAdapter().getItemCount());
    }
}
