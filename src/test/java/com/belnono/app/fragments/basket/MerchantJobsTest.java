/*
 * Drives the app's home and merchant screens under Robolectric and checks merchant lists, filters,
 * favourites, dine-in slots, menus, deals and product pricing against the JSON held by the
 * inherited backend store. A class-level seed step first adds merchants, a merchant type, a
 * category and two orders to that store, so every test in the class sees the same data. Static
 * helpers lay out a RecyclerView, read each row's text, tap rows by their text and fetch the
 * newest dialog. Each test logs in, opens the home fragment through home, walks the screens by
 * tapping, then checks view text, tags, toasts, saved preferences or the store's JSON.
 */
package com.belnono.app.fragments.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.BackendTest;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.fragments.CheckoutFragment3;
import com.belnono.app.fragments.CreateOrderFragment2;
import com.belnono.app.fragments.CreateSimpleOrderFragment;
import com.belnono.app.fragments.MyOrdersFragment;
import com.belnono.app.models.PreReqData;
import com.belnono.app.models.Product;
import com.belnono.app.tracking.TrackOrderFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The merchant, menu, deals and product jobs, from the home screen against the stand-in. */
public class MerchantJobsTest extends BackendTest {

    /** A restaurant without a catalogue, a grocer with deals alone, a category without products, type 10 and two active orders. */
    @BeforeClass
    public static void seed() {
        // Runs once for the class because it is @BeforeClass, and edits the store's JSON in place,
        // so the added records are present for every test here.
        JsonObject db = backend.getStore().data();
        db.getAsJsonArray("merchant_types").add(json("{id:10,name:'Courier',image_url:''}"));
        // Merchant 9 is of type 1 and has no products, categories or deals; the catalogue test
        // expects a tap on it to toast "No Item found." and to stay on the home screen.
        db.getAsJsonArray("merchants").add(json("{id:9,short_name:'Empty Plate',long_name:'Empty Plate Diner',address:'Deira',"
                + "latitude:'25.27',longitude:'55.30',overall_ratings:0,open_time:'09:00',close_time:'21:00',delivery_mins:'30',"
                + "cover_image:'',logo:'',merchant_type:{id:1,name:'Restaurants'},merchant_type_filters:[],categories:[],brands:[],"
                + "products:[],deals:[],promotions:[],timeslots:[],reviews:[]}"));
        // Merchant 8 is of type 2 and has one deal but no products; the deals-only test expects a
        // tap on it to open DealsFragment instead of a menu.
        db.getAsJsonArray("merchants").add(json("{id:8,short_name:'Deal Corner',long_name:'Deal Corner Market',address:'Karama',"
                + "latitude:'25.24',longitude:'55.30',overall_ratings:3.5,open_time:'08:00',close_time:'22:00',delivery_mins:'45',"
                + "cover_image:'',logo:'',merchant_type:{id:2,name:'Grocery'},merchant_type_filters:[],categories:[],brands:[],products:[],"
                + "deals:[{id:8,name:'Weekly pantry box',price:'80.0',dealImage:'',deal_amount:'70.0',discount_amount:'10.0',"
                + "discount_percentage:'12',is_flash:false,qty:1}],promotions:[],timeslots:[],reviews:[]}"));
        // Takes the merchant at index 1 of the array; the menu grid test expects Frozen to appear
        // after Fruit and Dairy for Green Basket Grocery, and a tap on this empty category to
        // toast that no items are found.
        JsonObject grocer = db.getAsJsonArray("merchants").get(1).getAsJsonObject();
        grocer.getAsJsonArray("categories").add(json("{id:8,name:'Frozen',is_bid:0,is_pickup:1,merchant_type:{id:2,name:'Grocery'}}"));
        // Adds orders 501 and 502 with a status id of id minus 499, so 501 gets status 2 and 502
        // gets status 3; the active-orders test expects the panel to list both.
        for (int id = 501; id <= 502; id++) {
            db.getAsJsonArray("orders").add(json("{id:" + id + ",m_id:" + id + ",customer_id:1,status:{id:" + (id - 499) + "},"
                    + "orderItems:[],couponBooks:[],dealsArray:[]}"));
        }
    }

    /**
     * Gson's parseString reads leniently, which accepts the unquoted keys and single-quoted
     * strings used in seed; getAsJsonObject throws if the text is not a JSON object.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * The fragment's view must already exist, because getView is dereferenced directly; the result
     * is cast to whatever type the caller assigns it to.
     */
    static RecyclerView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** The texts of the rows the list shows, read from the given view of each row. */
    static List<String> texts(RecyclerView list, int id) {
        // Forcing measure and layout makes the list create its child rows even though nothing is
        // drawn to a screen; the 3000-pixel height bounds how many rows can be attached.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        List<String> texts = new ArrayList<>();
        // Rows are read only when every adapter item is attached as a child, so a list that is not
        // yet laid out, or only partly laid out, returns an empty list instead of a partial one
        // and callers keep waiting; an empty adapter also yields an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getChildCount() && list.getChildCount() == list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * The rows must match exactly and in order, since List.equals compares element by element;
     * passing no rows asserts that the list is empty.
     */
    static void showsRows(RecyclerView list, int id, String... rows) {
        waitUntil(() -> texts(list, id).equals(Arrays.asList(rows)));
    }

    /** Taps the view (0: the row itself) of the row whose text is given. */
    static void tap(RecyclerView list, int textId, String text, int viewId) {
        // The index of the text in texts equals the child index, because texts reads the children
        // in order; if a text appears twice, the first row is tapped.
        waitUntil(() -> texts(list, textId).contains(text));
        View row = list.getChildAt(texts(list, textId).indexOf(text));
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    /**
     * Fails with a ClassCastException if the view is not a TextView, and with a
     * NullPointerException if no view has that id.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Any dialog that is still the latest one and still showing satisfies the wait, which is why
     * home and the restaurant page test reset ShadowDialog before an action whose dialog they
     * want.
     */
    static Dialog dialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Resetting first keeps a dialog left over from an earlier screen from being returned by later
     * dialog calls.
     */
    static SelectMerchantFragment home(MainActivity main) {
        ShadowDialog.reset();
        return shown(main, SelectMerchantFragment.class);
    }

    /**
     * These are the row texts of the two type-1 merchants that the home list shows first.
     */
    static final String SAFFRON = "Saffron Kitchen Restaurant", EMPTY = "Empty Plate Diner";

    @Test
    public void merchantsOfTheFirstTypeLoadAndOtherTypesRefilterOrOpenCreateOrder() {
        // Type 1 lists Saffron and Empty Plate, Grocery lists Green Basket and Deal Corner, and
        // the seeded Courier type 10 opens CreateOrderFragment2 instead of refiltering.
        MainActivity main = logIn();
        SelectMerchantFragment home = home(main);
        RecyclerView merchants = list(home, R.id.recycler_near_merchants);
        showsRows(merchants, R.id.text_merchant_name, SAFFRON, EMPTY);
        RecyclerView types = list(home, R.id.recycler_merchants);
        tap(types, R.id.text_category_name, "Grocery", R.id.cv_txt_label);
        showsRows(merchants, R.id.text_merchant_name, "Green Basket Grocery", "Deal Corner Market");
        tap(types, R.id.text_category_name, "Courier", R.id.cv_txt_label);
        View sale = shown(main, CreateOrderFragment2.class).getView();
        // The order number fills in asynchronously, so it is read only after it is non-empty.
        waitUntil(() -> text(sale, R.id.co_order_number).length() > 0);
        String created = text(sale, R.id.co_order_number);
        // Going back raises an AlertDialog, and its positive button returns to the home fragment.
        main.onBackPressed();
        ((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shown(main, SelectMerchantFragment.class);
        // Every stored order is compared against the number the screen showed, and none may match
        // it.
        for (JsonElement order : backend.getStore().data().getAsJsonArray("orders"))
            assertTrue(!order.getAsJsonObject().get("id").getAsString().equals(created));
    }

    @Test
    public void typeThreeOpensCourierCheckout() {
        MainActivity main = logIn();
        // Bakery comes from the store's existing types and is expected to open CheckoutFragment3
        // directly.
        tap(list(home(main), R.id.recycler_merchants), R.id.text_category_name, "Bakery", R.id.cv_txt_label);
        shown(main, CheckoutFragment3.class);
    }

    @Test
    public void filterSortAndSearchNarrowTheList() {
        SelectMerchantFragment home = home(logIn());
        RecyclerView merchants = list(home, R.id.recycler_near_merchants);
        RecyclerView filters = list(home, R.id.recycler_merchants_filters);
        RecyclerView sorts = list(home, R.id.recycler_sorting_filters);
        showsRows(merchants, R.id.text_merchant_name, SAFFRON, EMPTY);

        // The filter toggles: the first tap keeps only Saffron, and a second tap on the same chip
        // restores both merchants.
        tap(filters, R.id.text_category_name, "Free delivery", R.id.cv_txt_label);
        showsRows(merchants, R.id.text_merchant_name, SAFFRON);
        tap(filters, R.id.text_category_name, "Free delivery", R.id.cv_txt_label);
        showsRows(merchants, R.id.text_merchant_name, SAFFRON, EMPTY);

        // Top Rated leaves only Saffron, since Empty Plate was seeded with overall_ratings 0;
        // Favourite with no stored favourites empties the list, and a second tap restores it.
        tap(sorts, R.id.text_category_name, "Top Rated", R.id.cv_txt_label);
        showsRows(merchants, R.id.text_merchant_name, SAFFRON);
        tap(sorts, R.id.text_category_name, "Favourite", R.id.cv_txt_label);
        showsRows(merchants, R.id.text_merchant_name);
        tap(sorts, R.id.text_category_name, "Favourite", R.id.cv_txt_label);
        showsRows(merchants, R.id.text_merchant_name, SAFFRON, EMPTY);

        TextView search = home.getView().findViewById(R.id.edit_search);
        // A lowercase query still finds the mixed-case names: "biryani" keeps only Saffron and
        // "plate" keeps only Empty Plate Diner.
        search.setText("biryani");
        showsRows(merchants, R.id.text_merchant_name, SAFFRON);
        search.setText("plate");
        showsRows(merchants, R.id.text_merchant_name, EMPTY);
        // Clearing the query brings back the full list in its original order.
        search.setText("");
        showsRows(merchants, R.id.text_merchant_name, SAFFRON, EMPTY);
    }

    @Test
    public void activeOrdersPanelAndItsTrackAndHistoryLinks() {
        SelectMerchantFragment home = home(logIn());
        View panel = home.getView().findViewById(R.id.ll_tracking_orders);
        // The panel becomes visible only once the active orders have loaded, so it is waited on
        // before its text is read.
        waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertTrue(text(panel, R.id.txt_status_one).contains("( 2 )"));
        // Order numbers are joined by a newline in order of id.
        assertEquals("Order # 501\nOrder # 502", text(panel, R.id.txt_order_no));
        panel.findViewById(R.id.layout_track).performClick();
        shown(home.getMainActivity(), TrackOrderFragment.class);

        // A second login is needed because the track tap left the home screen.
        home = home(logIn());
        home.getView().findViewById(R.id.layout_history).performClick();
        shown(home.getMainActivity(), MyOrdersFragment.class);
    }

    @Test
    public void openingAMerchantSavesItsCatalogueAndOpensItsPageOrSaysNoItemFound() {
        MainActivity main = logIn();
        RecyclerView merchants = list(home(main), R.id.recycler_near_merchants);
        tap(merchants, R.id.text_merchant_name, EMPTY, R.id.ll_main);
        waitUntil(() -> "No Item found.".equals(ShadowToast.getTextOfLatestToast()));
        // With nothing in the catalogue, the container still holds the home fragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SelectMerchantFragment);

        // Opening Saffron saves merchant id "1" along with its 5 products, 4 categories and 1 deal
        // in the preferences, and the same 5 products in the database.
        tap(merchants, R.id.text_merchant_name, SAFFRON, R.id.ll_main);
        shown(main, MerchantDetailFragment.class);
        SettingsHelper prefs = new SettingsHelper(main);
        assertEquals("1", prefs.getSelectedMerchantId());
        assertEquals(5, prefs.getProducts().size());
        assertEquals(4, prefs.getCategories().size());
        assertEquals(1, prefs.getDeals().size());
        assertEquals(5, main.getDatabase().getProducts().size());
    }

    @Test
    public void anotherMerchantsCartAsksFirstThenTheMenuGridSearchesAndOpensCategories() {
        MainActivity main = logIn();
        SelectMerchantFragment home = home(main);
        tap(list(home, R.id.recycler_near_merchants), R.id.text_merchant_name, SAFFRON, R.id.ll_main);
        MerchantDetailFragment detail = shown(main, MerchantDetailFragment.class);
        // A view id of 0 makes tap click the row itself rather than a view inside it.
        tap(list(detail, R.id.recycler_menu), R.id.tv_product_name, "Chicken Biryani", 0);
        ProductFragment product = shown(main, ProductFragment.class);
        // Add then Submit puts one item in the cart and shows a dialog; its cancel button returns
        // to the restaurant page.
        product.getView().findViewById(R.id.image_add).performClick();
        product.getView().findViewById(R.id.cvSubmit).performClick();
        dialog().findViewById(R.id.btn_cancel).performClick();
        // Add More leaves the product screen; the restaurant's close button leads home again.
        shown(main, MerchantDetailFragment.class).getView().findViewById(R.id.image_close).performClick();
        home = home(main);

        tap(list(home, R.id.recycler_merchants), R.id.text_category_name, "Grocery", R.id.cv_txt_label);
        tap(list(home, R.id.recycler_near_merchants), R.id.text_merchant_name, "Green Basket Grocery", R.id.ll_main);
        // The cart still holds the Saffron item, so tapping a merchant of another type first asks
        // for confirmation; the assertion checks that the cart has one item before the answer.
        Dialog ask = dialog();
        assertTrue(text(ask.getWindow().getDecorView(), R.id.txt_message).startsWith("Selected Items from other Merchant"));
        assertEquals(1, main.getDatabase().getOrder().getOrderItems().size());
        // Confirming empties the order, which becomes null, and switches the selected merchant to
        // "2".
        ask.findViewById(R.id.btn_ok).performClick();
        MenuFragment menu = shown(main, MenuFragment.class);
        assertEquals(null, main.getDatabase().getOrder());
        assertEquals("2", new SettingsHelper(main).getSelectedMerchantId());

        RecyclerView grid = list(menu, R.id.recycler_categories);
        showsRows(grid, R.id.text_category_name, "Fruit", "Dairy", "Frozen");
        tap(grid, R.id.text_category_name, "Frozen", R.id.cv_category);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("No Items found against this category"));
        ((TextView) menu.getView().findViewById(R.id.edit_search)).setText("dai");
        showsRows(grid, R.id.text_category_name, "Dairy");
        tap(grid, R.id.text_category_name, "Dairy", R.id.cv_category);
        CreateSimpleOrderFragment products = shown(main, CreateSimpleOrderFragment.class);
        assertEquals("Dairy", text(products.getView(), R.id.txt_category));
    }

    @Test
    public void favouriteIsStoredAndShownOnTheTappedMerchantWhileSearched() {
        SelectMerchantFragment home = home(logIn());
        RecyclerView merchants = list(home, R.id.recycler_near_merchants);
        TextView search = home.getView().findViewById(R.id.edit_search);
        // Searching first makes Empty Plate row 0 of the filtered list, so the test checks that
        // the favourite lands on merchant 9 and not on whatever row holds position 0 in the full
        // list.
        search.setText("plate");
        showsRows(merchants, R.id.text_merchant_name, EMPTY);
        tap(merchants, R.id.text_merchant_name, EMPTY, R.id.fav_image);
        JsonArray favourites = backend.getStore().data().getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonArray("favourites");
        // Waits both for the stored favourites to read exactly [9] and for the latest dialog to
        // close.
        waitUntil(() -> favourites.toString().equals("[9]") && !ShadowDialog.getLatestDialog().isShowing());
        search.setText("");
        showsRows(merchants, R.id.text_merchant_name, SAFFRON, EMPTY);
        // The heart's tag holds its state as the string "false" or "true"; after the search is
        // cleared, only Empty Plate, now child 1, is marked.
        assertEquals("false", merchants.getChildAt(0).findViewById(R.id.fav_image).getTag());
        assertEquals("true", merchants.getChildAt(1).findViewById(R.id.fav_image).getTag());
        // With one favourite stored, the Favourite sort shows only Empty Plate; tapping its heart
        // again empties the stored list.
        tap(list(home, R.id.recycler_sorting_filters), R.id.text_category_name, "Favourite", R.id.cv_txt_label);
        showsRows(merchants, R.id.text_merchant_name, EMPTY);
        tap(merchants, R.id.text_merchant_name, EMPTY, R.id.fav_image);
        waitUntil(() -> favourites.size() == 0 && !ShadowDialog.getLatestDialog().isShowing());
        tap(list(home, R.id.recycler_sorting_filters), R.id.text_category_name, "Favourite", R.id.cv_txt_label);
        showsRows(merchants, R.id.text_merchant_name, SAFFRON, EMPTY);
        assertEquals("false", merchants.getChildAt(1).findViewById(R.id.fav_image).getTag());
    }

    @Test
    public void dineInSlotOpensTheDineInOrder() {
        MainActivity main = logIn();
        RecyclerView merchants = list(home(main), R.id.recycler_near_merchants);
        // Saffron is the first child, and its row embeds its own dine-in slot list.
        waitUntil(() -> texts(merchants, R.id.text_merchant_name).contains(SAFFRON));
        RecyclerView slots = merchants.getChildAt(0).findViewById(R.id.recycler_dinein);
        // The expected slots depend on whether today is a Friday.
        showsRows(slots, R.id.txt_slot, expectedSlots());
        slots.getChildAt(0).findViewById(R.id.cv_slot).performClick();
        DineInOrderFragment dineIn = shown(main, DineInOrderFragment.class);
        View view = dineIn.getView();
        // The dine-in screen opens on today's date in dd-MM-yyyy form, offers 20 entries in the
        // people spinner and shows the name and mobile fields.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(view, R.id.txt_date));
        assertEquals(20, ((Spinner) view.findViewById(R.id.sp_people)).getAdapter().getCount());
        assertTrue(view.findViewById(R.id.et_receiver_name).isShown() && view.findViewById(R.id.etMobile).isShown());
        showsRows(list(dineIn, R.id.recycler_dinein), R.id.txt_slot, expectedSlots());

        // a date picked on the date card shows that date's slots: the next day that is a Friday if
        // today is not, else tomorrow
        Calendar day = Calendar.getInstance();
        // Starts from tomorrow. If today is not a Friday (two slots), it advances to the next
        // Friday; if today is a Friday (three slots), it stops at tomorrow. For example, from a
        // Wednesday it lands two days later on Friday, which expects three slots.
        day.add(Calendar.DAY_OF_MONTH, 1);
        while (expectedSlots().length == 2 && day.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        ((TextView) view.findViewById(R.id.txt_date)).setText(new SimpleDateFormat("dd-MM-yyyy").format(day.getTime()));
        // Writing a date into the date text is expected to reload the slot list for that day.
        showsRows(list(dineIn, R.id.recycler_dinein), R.id.txt_slot, expectedSlots(day.getTime()));
    }

    private static String[] expectedSlots() {
        return expectedSlots(new Date());
    }

    private static String[] expectedSlots(Date date) {
        // Locale.US keeps the day name in English, so the comparison with "Friday" holds whatever
        // the default locale is.
        boolean friday = new SimpleDateFormat("EEEE", java.util.Locale.US).format(date).equals("Friday");
        // Fridays add a third slot, 09:00 - 11:00, after the two daily slots.
        return friday ? new String[]{"12:00 - 14:00", "19:00 - 22:00", "09:00 - 11:00"} : new String[]{"12:00 - 14:00", "19:00 - 22:00"};
    }

    @Test
    public void restaurantPageMenuTabsProductDealsAndBasket() {
        MainActivity main = logIn();
        tap(list(home(main), R.id.recycler_near_merchants), R.id.text_merchant_name, SAFFRON, R.id.ll_main);
        MerchantDetailFragment detail = shown(main, MerchantDetailFragment.class);
        View view = detail.getView();
        // The menu list mixes category header rows with product rows, and both use
        // tv_product_name, so headers such as Mains appear among the expected texts.
        showsRows(list(detail, R.id.recycler_menu), R.id.tv_product_name, "Mains", "Chicken Biryani", "Lamb Kofta",
                "Drinks", "Mint Lemonade", "Additions", "Raita", "Extras", "Extra Rice");
        assertEquals("5 Items listed", text(view, R.id.txt_total_items));

        // The flipper's children are 0 for the menu, 1 for reviews and 2 for info, and each card
        // switches to its own child.
        ViewFlipper tabs = view.findViewById(R.id.view_flipper);
        view.findViewById(R.id.cvReview).performClick();
        assertEquals(1, tabs.getDisplayedChild());
        assertEquals(1, list(detail, R.id.recycler_review).getAdapter().getItemCount());
        view.findViewById(R.id.cvInfo).performClick();
        assertEquals(2, tabs.getDisplayedChild());
        view.findViewById(R.id.cvMenu).performClick();
        assertEquals(0, tabs.getDisplayedChild());

        // With an empty cart the basket button only toasts and opens nothing.
        view.findViewById(R.id.image_bucket).performClick();
        waitUntil(() -> "No items added. Please add a item.".equals(ShadowToast.getTextOfLatestToast()));

        tap(list(detail, R.id.recycler_deals), R.id.tv_deal_name, "Biryani for two", R.id.cv_deal);
        assertEquals("Biryani for two", text(shown(main, DealsListFragment.class).getView(), R.id.txt_deal_name));
        // Popping the back stack returns to the restaurant page so its menu can be tapped next.
        main.getSupportFragmentManager().popBackStackImmediate();

        tap(list(detail, R.id.recycler_menu), R.id.tv_product_name, "Lamb Kofta", 0);
        ProductFragment product = shown(main, ProductFragment.class);
        assertEquals("Lamb Kofta", text(product.getView(), R.id.txt_product_name));
        product.getView().findViewById(R.id.image_add).performClick();
        product.getView().findViewById(R.id.cvSubmit).performClick();
        dialog().findViewById(R.id.btn_cancel).performClick();

        detail = shown(main, MerchantDetailFragment.class);
        // Reset so that dialog waits for the basket's dialog, not the add-to-cart dialog that was
        // just dismissed.
        ShadowDialog.reset();
        detail.getView().findViewById(R.id.image_bucket).performClick();
        dialog().findViewById(R.id.btn_ok).performClick();
        shown(main, BasketFragment.class);
    }

    @Test
    public void dealsOnlyMerchantOpensTheDealsAndADealOpensItsList() {
        MainActivity main = logIn();
        SelectMerchantFragment home = home(main);
        tap(list(home, R.id.recycler_merchants), R.id.text_category_name, "Grocery", R.id.cv_txt_label);
        tap(list(home, R.id.recycler_near_merchants), R.id.text_merchant_name, "Deal Corner Market", R.id.ll_main);
        // The deals screen places its deal rows in the view with id recycler_categories.
        DealsFragment deals = shown(main, DealsFragment.class);
        RecyclerView list = list(deals, R.id.recycler_categories);
        showsRows(list, R.id.tv_deal_name, "Weekly pantry box");
        tap(list, R.id.tv_deal_name, "Weekly pantry box", R.id.cv_deal);
        assertEquals("Weekly pantry box", text(shown(main, DealsListFragment.class).getView(), R.id.txt_deal_name));
    }

    @Test
    public void productQuantityAdditionsAndExtrasChangeTheTotalAndAddToCartOffersCheckout() {
        MainActivity main = logIn();
        tap(list(home(main), R.id.recycler_near_merchants), R.id.text_merchant_name, SAFFRON, R.id.ll_main);
        tap(list(shown(main, MerchantDetailFragment.class), R.id.recycler_menu), R.id.tv_product_name, "Chicken Biryani", 0);
        ProductFragment product = shown(main, ProductFragment.class);
        View view = product.getView();
        // Chicken Biryani shows size rows one and three and hides rows two and four.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE), Arrays.asList(view.findViewById(R.id.ll_size_one).getVisibility(),
                view.findViewById(R.id.ll_size_two).getVisibility(), view.findViewById(R.id.ll_size_three).getVisibility(), view.findViewById(R.id.ll_size_four).getVisibility()));
        view.findViewById(R.id.img_option_one).performClick();
        view.findViewById(R.id.img_option_three).performClick();
        // After both options are tapped, option one reports "false" and option three reports
        // "true".
        assertEquals(Arrays.asList("false", "true"), Arrays.asList(view.findViewById(R.id.img_option_one).getTag(), view.findViewById(R.id.img_option_three).getTag()));

        view.findViewById(R.id.image_add).performClick();
        // The price text ends with a space. One added unit shows 33.6, a second doubles it to
        // 67.2, Raita adds 4.2 for 71.4, and Extra Rice adds 6.3 for 77.7.
        waitUntil(() -> text(view, R.id.tvPrice).equals("33.6 "));
        view.findViewById(R.id.image_add).performClick();
        waitUntil(() -> text(view, R.id.tvPrice).equals("67.2 "));
        assertEquals("2", text(view, R.id.text_quantity));
        tap(list(product, R.id.recycler_additions), R.id.tv_product_name, "Raita", R.id.image_add);
        waitUntil(() -> text(view, R.id.tvPrice).equals("71.4 "));
        tap(list(product, R.id.recycler_extra), R.id.tv_product_name, "Extra Rice", R.id.image_add);
        waitUntil(() -> text(view, R.id.tvPrice).equals("77.7 "));

        view.findViewById(R.id.cvSubmit).performClick();
        // The order holds three items (the product, the addition and the extra), and its after-tax
        // total matches the shown 77.7 within 0.001.
        assertEquals(3, main.getDatabase().getOrder().getOrderItems().size());
        assertEquals(77.7, main.getDatabase().getOrder().getAfterTax(), 0.001);
        dialog().findViewById(R.id.btn_ok).performClick();
        shown(main, BasketFragment.class);
    }

    @Test
    public void productDetailsDialogShowsPhotoNameDescriptionAndPriceWithTax() {
        MainActivity main = logIn();
        PreReqData[] data = new PreReqData[1];
        // The callback stores its result in a one-element array because a lambda can only capture
        // effectively final variables.
        main.getApiClient().fetchPreReqData(1, (d, ok, m) -> data[0] = d);
        waitUntil(() -> data[0] != null);
        // The product at index 1 of merchant 1's pre-req data is Lamb Kofta.
        Product kofta = data[0].getProducts().get(1);
        ProductDetailsDialog dialog = ProductDetailsDialog.showProductDialog(main.getSupportFragmentManager(), kofta);
        // The dialog fragment's view is created after the show call returns, so the test waits for
        // it before reading any fields.
        waitUntil(() -> dialog.getView() != null);
        View view = dialog.getView();
        assertEquals("Lamb Kofta", text(view, R.id.tv_product_name));
        assertEquals("Grilled lamb skewers", text(view, R.id.tv_product_description));
        // The price is shown as "39.9" next to a separate "w TAX AED" label.
        assertEquals("39.9", text(view, R.id.tv_product_price));
        assertEquals("w TAX AED", text(view, R.id.txt_w_tax));
        assertTrue(view.findViewById(R.id.photo_view).isShown());
    }
}
