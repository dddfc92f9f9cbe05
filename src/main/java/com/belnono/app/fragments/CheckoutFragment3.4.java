package com.belnono.app.fragments;
import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belnono.app.adapters.BidAdapter;
import com.belnono.app.adapters.BidListAdapter;
import com.belnono.app.adapters.BrandAdapter3;
import com.belnono.app.adapters.CategoryListAdapter;
import com.belnono.app.adapters.CouponBookAdapter;
import com.belnono.app.adapters.CouponBookAdapter2;
import com.belnono.app.adapters.OrderItemAdapter;
import com.belnono.app.adapters.ProductPickupAdapter;
import com.belnono.app.adapters.ProductSpinnerAdapter;
import com.belnono.app.adapters.ZoneSpinnerAdapter;
import com.belnono.app.aksaru.R;
import com.belnono.app.core.BaseFragment;
import com.belnono.app.core.helpers.GeocodeTask;
import com.belnono.app.core.helpers.SettingsHelper;
import com.belnono.app.base.ui.views.QuantityView;
import com.belnono.app.listeners.AddressListener;
import com.belnono.app.listeners.AddressSelectListener;
import com.belnono.app.listeners.AddressSelectListener2;
import com.belnono.app.listeners.AssetActionListener;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.listeners.CartListener;
import com.belnono.app.listeners.CartUpdateListener;
import com.belnono.app.listeners.CategorySelectListener;
import com.belnono.app.listeners.ConnectionListener;
import com.belnono.app.listeners.OnCouponListener;
import com.belnono.app.mlkitnew.LiveBarcodeScanningActivity;
import com.belnono.app.mlkitnew.LiveObjectDetectionActivity;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.ChargCities;
import com.belnono.app.models.Company;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.PayPalDetails;
import com.belnono.app.models.Product;
import com.belnono.app.models.Zones;
import com.belnono.app.models.ZonesPrices;
import com.belnono.app.paytabs.PayTabsClient;
import com.belnono.app.paytabs.PayTabsRequest;
import com.belnono.app.square.SquareAvailability;
import com.belnono.app.util.AppUtils;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.paypal.android.sdk.payments.PayPalConfiguration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import payment.CardEntryResult;

/**
 * Checkout screen that acts as the callback for its own adapters, address pickers, coupon list,
 * cart and payment flows, so most listener methods land on this one instance.
 */
public class CheckoutFragment3 extends BaseFragment implements View.OnClickListener,
        BackPressListener, OnCouponListener, CategorySelectListener, AssetActionListener,
        AddressSelectListener, AddressListener, CartListener, GoogleApiClient.OnConnectionFailedListener,
        ConnectionListener, GeocodeTask.AddressPickerCallback, TextWatcher, AddressSelectListener2,
        CartUpdateListener, CategoryListAdapter.CardSelectionCallback, BidListAdapter.ItemSelectionListener,
        ru.slybeaver.slycalendarview.k_2.a, CompoundButton.OnCheckedChangeListener, BidAdapter.BidClickListener {

    /**
     * These statics are shared by every instance of the fragment and outlive it; configurePayPal
     * overwrites the PayPal values and newInstance resets bidOrderMode.
     */
    private static PayPalConfiguration payPalConfig;
    public static ObjectMeasures objectMeasures = new ObjectMeasures();
    public static String clientCredential = "YOUR_PAYPAL_CLIENT_ID";
    public static String payPalUsername = "";
    public static String payPalPassword = "";
    private static String payPalEnvironment = "sandbox";
    private static boolean barcodeEnabled = false;
    private static boolean bidOrderMode = false;
    private BrandAdapter3 brandAdapter;
    private EditText addressField;
    private ProductPickupAdapter productAdapter;
    private EditText codInput;
    private OrderItemAdapter orderItemAdapter;
    private EditText declareAmountInput;
    private CardView cardSummary;
    private BidListAdapter bidAdapter;
    private List<Category> categories;
    private List<Brand> brands;
    private List<Brand> allBrands;
    private CardView bidHomeCard;
    private TextView deliveryFeeText;
    private List<ChargCities> chargeCities;
    private LinearLayout addressLayout;
    private FloatingActionButton fabAddItem;
    private List<Gateway> gateways;
    private CardView bidExpandableCard;
    private FloatingActionButton fabRide;
    private LatLng selectedLatLng;
    private FloatingActionButton fabSpecial;
    private TextView descriptionText;
    private TextView couponSubtotalText;
    private TextView headerText;
    private TextView addressText;
    private LinearLayout addProductPanel;
    private PaymentsClient paymentsClient;
    private View contentView;
    private TextView amountLabel;
    private LinearLayout brandLayout;
    private boolean hasPaymentMethod;
    private Spinner booksSpinner;
    private LinearLayout brandsLayout;
    private ImageView paymentImage;
    private TextView deliverTimeToText;
    private List<CouponBook> couponBooks;
    private TextView deliveryExpandableText;
    private TextView labelBilling;
    private RecyclerView booksList;
    private CouponBookAdapter booksAdapter;
    private EditText apartmentInput;
    private TextView labelWallet;
    private TextView emptyBooksText;
    private EditText confirmApartmentInput;
    private Menu optionsMenu;
    private SettingsHelper settingsHelper;
    private LinearLayout zonesLayout;
    private CardView brandDetailCard;
    private LinearLayout categoryLayout;
    private ToggleSwitch dateToggle;
    private Spinner deliveryZoneSpinner;
    private LinearLayout bidLayout;
    private Spinner categorySpinner;
    private LinearLayout deliveryAddressLayout;
    private Spinner brandSpinner;
    private Spinner categorySpinner2;
    private TextView labelEmail;
    private TextView labelPhone;
    private TextView labelCoupon;
    private EditText notesInput;
    private TextView bidStepText;
    private LinearLayout bookingLayout;
    private ProductSpinnerAdapter cityAdapter;
    private EditText receiverNameInput;
    private TextView feeText;
    public Company company;
    private CardView zoneCard;
    private LinearLayout actionBottomLayout;
    private ZoneSpinnerAdapter zoneAdapter;
    private Spinner zoneSpinner;
    private QuantityView quantityView;
    private String bookingId;
    private CardView cardFooter;
    private RecyclerView brandList;
    private CardView cardSubtotal;
    private RecyclerView productList;
    private CardView cardProduct;
    private CardView cardDateOption;
    private List<Product> products = new ArrayList<>();
    private List<Product> filteredProducts = new ArrayList<>();
    private List<Category> categoryItems = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int pendingCount = 0;
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private long languageId = 0L;
    private String searchHint = "Search Address";
    private String confirmHint = "Confirm Address";
    private Category selectedCategory = null;
    private List<Zones> zoneList = new ArrayList<>();
    private List<ZonesPrices> zonePriceList = new ArrayList<>();
    private List<Zones> selectedZones = new ArrayList<>();
    private int categoryPosition = 0;
    private int attemptCount = 0;
    private boolean firstLoad = true;
    private Order order = new Order();

    /**
     * Runs the PayTabs request off the main thread. A non-null result becomes the transaction id
     * and the order is submitted with 1. A null result only hides the progress dialog and submits
     * nothing.
     */
    private class PaymentTokenTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            return payTabsClient.requestPayment(paymentReference);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgress();
            if (s != null) {
                transactionId = s;
                submitOrder(1);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("Please Wait....", false);
        }
    }

    // Collects the delivery zones that have a price from the given pickup zone.
    private void loadDeliveryZones(long pickupZoneId) {
        // An empty price list leaves the spinner and card untouched. selectedZones is not cleared
        // here, so repeated calls add to what earlier calls collected.
        if (zonePriceList.size() > 0) {
            for (int i = 0; i < zonePriceList.size(); i++) {
                ZonesPrices prices = zonePriceList.get(i);
                // contains() relies on Zones.equals, so duplicates are skipped only as far as that
                // method treats two zones as equal.
                if (prices.getPickupZone() != null && prices.getPickupZone().getId() == pickupZoneId
                        && !selectedZones.contains(prices.getDeliveryZone())) {
                    selectedZones.add(prices.getDeliveryZone());
                }
            }
            zoneAdapter = new ZoneSpinnerAdapter(getActivity(), selectedZones, company);
            zoneSpinner.setAdapter(zoneAdapter);
            // With no priced delivery zone for this pickup zone, the card is hidden rather than
            // showing an empty spinner.
            if (selectedZones.size() == 0) {
                zoneCard.setVisibility(View.GONE);
            } else {
                zoneCard.setVisibility(View.VISIBLE);
            }
        }
    }

    // Ray casting: the point lies inside when it crosses an odd number of edges.
    private boolean isPointInGeofence(LatLng pointLatLng, ArrayList<LatLng> poly) {
        int intersectionCount = 0;
        // Only edges between consecutive points are tested. The edge from the last point back to
        // the first counts only if the list repeats the first point at its end. With fewer than
        // two points there are no crossings and the result is false.
        for (int i = 0; i < (poly.size() - 1); i++) {
            LatLng aLatLng = poly.get(i);
            LatLng bLatLng = poly.get(i + 1);
            if (isPointNearEdge(pointLatLng, aLatLng, bLatLng)) {
                intersectionCount++;
            }
        }
        return ((intersectionCount % 2) == 1);
    }

    /**
     * Any exception, such as an unset view or adapter, is printed and reported as invalid input
     * instead of crashing the checkout.
     */
    private boolean validateOrderInput(boolean checkCartEntities) {
        try {
            // The returned position is not used. A null spinner throws here and lands in the
            // catch, which returns false.
            deliveryZoneSpinner.getSelectedItemPosition();
            // Quantity is checked only when the caller asks for cart entities. The product checks
            // below always run.
            if (checkCartEntities && quantityView.getQuantity() <= 0) {
                Toast.makeText(getActivity(), getString(R.string.error_enter_quantity), Toast.LENGTH_SHORT).show();
                return false;
            }
            if (products.size() == 0) {
                Toast.makeText(getActivity(), "Please select product", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (cityAdapter.getCount() == 0) {
                Toast.makeText(getActivity(), "Please select product", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    private void onFirstOptionClicked(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        launchAddressSearch();
    }

    private void onSecondOptionClicked(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        requestGooglePay();
    }

    private void onReadyToPayResult(Task<Boolean> task) {
        hasPaymentMethod = task.isSuccessful();
    }

    private void addSelectCityPlaceholder() {
        ChargCities city = new ChargCities();
        // Id 0 marks the "Select City" prompt. It sits at index 0, so real cities start at
        // position 1 of the list.
        city.setId(Long.parseLong("0"));
        city.setCity_name(AppUtils.getLabel("Select City", languageLabels));
        chargeCities.add(0, city);
    }

    private void updateOrderItem(OrderItem orderItem) {
        if (order == null || orderItem == null) {
            return;
        }
        // indexOf matches through OrderItem.equals. A match is replaced at the same index so the
        // list order stays put; anything else is appended.
        int existingIndex = order.getOrderItems().indexOf(orderItem);
        if (existingIndex >= 0) {
            order.getOrderItems().remove(existingIndex);
            order.getOrderItems().add(existingIndex, orderItem);
        } else {
            order.getOrderItems().add(orderItem);
        }
        if (orderItemAdapter != null) {
            orderItemAdapter.notifyDataSetChanged();
        }
        // Every update starts a cart sync, even when the item was only replaced.
        new CartSyncTask().execute();
    }

    /**
     * A successful card entry still fails over to a server error when Square has no server
     * configured. A cancel reopens the payment sheet after the card-entry exit animation, waiting
     * the duration from resources.
     */
    private void handleCardResult(CardEntryResult result) {
        if (result.isSuccess()) {
            if (!SquareAvailability.isServerConfigured()) {
                showServerHostError();
            } else {
                showOrderSuccess();
            }
        } else if (result.isCanceled()) {
            int animationDuration = getResources().getInteger(R.integer.card_entry_activity_animation_duration_ms);
            mainHandler.postDelayed(() -> showPaymentSheet(), animationDuration);
        }
    }

    /**
     * Gateways are added only when the credit-card flag is 1. With more than one gateway, a prompt
     * entry holding only a label goes first so no real gateway is preselected. The list is not
     * cleared here, so each call appends again.
     */
    private void addGatewayOptions() {
        if (company != null && company.getIsCreditCard() == 1) {

            if (company != null) {
                if (company.getGateway().size() > 1) {
                    Gateway gateway = new Gateway();
                    gateway.setGateway_name(AppUtils.getLabel("Select Payment Method", languageLabels));
                    gateways.add(0, gateway);
                    gateways.addAll(company.getGateway());
                } else {
                    gateways.addAll(company.getGateway());
                }

            }
        }
    }

    /**
     * Acts only when exactly one category exists. It wipes the entered order details, hides the
     * follow-up cards, and reselects that category at index 0.
     */
    private void resetToSingleCategory() {
        if (categories.size() == 1) {
            resetOrderPanels(true);
            receiverNameInput.setText("");
            addressField.setText("");
            addressText.setText("");
            codInput.setText("");
            declareAmountInput.setText("");
            cardSubtotal.setVisibility(View.GONE);
            bidExpandableCard.setVisibility(View.GONE);
            cardFooter.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            brandDetailCard.setVisibility(View.GONE);
            reloadCategories();
            selectedCategory = categories.get(0);
            selectCategory(0);
        }
    }

    private void showLocationMarker(GoogleMap map, LatLng target, float zoom, String label) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
        map.addMarker(new MarkerOptions().position(target).title(label));
    }

    /**
     * Clears the previous brands and the shared product and brand selections before the lookup, so
     * adapters never show picks from the last category.
     */
    private void selectCategory(int position) {
        brands.clear();
        AppUtils.selectedProducts.clear();
        AppUtils.selectedBrands.clear();
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
        if (bidAdapter != null) {
            bidAdapter.notifyDataSetChanged();
        }
        brands = findBrandsForCategory(position);
        if (brands.size() > 0) {
            attemptCount = 0;
            categoryPosition = position;
            resetProductSelection();
            brandLayout.setVisibility(View.GONE);
            brandsLayout.setVisibility(View.GONE);
            addProductPanel.setVisibility(View.GONE);
            // -1 means no brand is highlighted after the category change.
            BrandAdapter3.selectedPosition = -1;
            brandAdapter.notifyDataSetChanged();
            // With a single brand there is nothing to choose, so the brand picker stays hidden and
            // products show at once.
            if (brands.size() == 1) {
                brandLayout.setVisibility(View.GONE);
                attemptCount = 0;
                resetProductSelection();
                if (products.size() == 0) {
                    cardDateOption.setVisibility(View.GONE);
                    addProductPanel.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "No Product found.", Toast.LENGTH_SHORT).show();
                } else {
                    filteredProducts.clear();
                    filteredProducts.addAll(products);
                    cardDateOption.setVisibility(View.VISIBLE);
                    brandsLayout.setVisibility(View.VISIBLE);
                    addProductPanel.setVisibility(View.GONE);
                    ProductPickupAdapter.selectedPosition = -1;
                    // Bid categories show products in the horizontal bid list. All other
                    // categories use the vertical pickup list.
                    if (selectedCategory != null && selectedCategory.getIs_bid() == 1) {
                        productList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
                        productList.setAdapter(bidAdapter);
                        bidAdapter.notifyDataSetChanged();
                    } else {
                        productList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                        productList.setAdapter(productAdapter);
                        productAdapter.notifyDataSetChanged();
                    }
                    // The adapter is attached first, and the product load then fills it in the
                    // background.
                    LoadProductsTask loadProductsTask = new LoadProductsTask();
                    loadProductsTask.execute();
                }
            } else if (brands.size() == 0) {
                brandLayout.setVisibility(View.GONE);
                cardDateOption.setVisibility(View.GONE);
            } else {
                // With several brands, the user must pick one before products load.
                brandLayout.setVisibility(View.VISIBLE);
                brandAdapter = new BrandAdapter3(brands, this);
                brandList.setAdapter(brandAdapter);
                Toast.makeText(getActivity(), "Please select brand to move next.", Toast.LENGTH_SHORT).show();
            }
        } else {
            brandLayout.setVisibility(View.GONE);
            cardDateOption.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "No Product found.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The camera moves before the map is cleared, and the marker is added afterwards. If location
     * is null, the NPE comes after selectedLatLng is set, so the label and product refresh are
     * skipped and only a log line remains.
     */
    private void placeMarkerAndSetLocation(GoogleMap map, LatLng target, float zoom, String label, TextView locationText, Location location) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
        map.clear();
        try {
            MarkerOptions markerOptions = new MarkerOptions().position(target).title(label);
            map.addMarker(markerOptions);
            selectedLatLng = target;
            location.setLatitude(selectedLatLng.latitude);
            location.setLongitude(selectedLatLng.longitude);
            locationText.setText(label);
            refreshProducts();
        } catch (NullPointerException e) {
            Log.e("PlaceLocation", "moveCamera: NullPointerException: " + e.getMessage());
        }
    }

    /**
     * True when any order item's product has is_bid 1. Every item is checked, and an item with no
     * product throws.
     */
    private boolean hasBiddableItems() {
        boolean hasBid = false;
        if (order.getOrderItems().size() > 0) {
            for (int i = 0; i < order.getOrderItems().size(); i++) {
                if (order.getOrderItems().get(i).getProduct().getIs_bid() == 1) {
                    hasBid = true;
                }
            }
        }
        return hasBid;
    }

    /**
     * Creating an instance always resets the static bid mode, which also affects any instance
     * still alive.
     */
    public static CheckoutFragment3 newInstance() {
        CheckoutFragment3 fragment = new CheckoutFragment3();
        bidOrderMode = false;
        return fragment;
    }

    /**
     * A Marketplace company gets only the service categories from settings, with all brands. Any
     * other company, or a null company, takes categories from the database and brands from
     * settingsHelper.getBrands. The type name is compared case-insensitively.
     */
    private void loadCategories() {
        categoryItems = settingsHelper.getAllCategories();
        allBrands = settingsHelper.getAllBrands();
        categories = new ArrayList<>();
        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
            if (categoryItems.size() > 0) {
                for (int i = 0; i < categoryItems.size(); i++) {
                    if (categoryItems.get(i).isIs_service()) {
                        categories.add(categoryItems.get(i));
                    }
                }
            }
        } else {
            categories = getDatabase().getCategories();
            allBrands = settingsHelper.getBrands();
        }
    }

    /**
     * The list shows the books already on the order, and the spinner offers every book stored in
     * the database.
     */
    private void loadCouponBooks() {
        CouponBookAdapter2 couponBookAdapter = new CouponBookAdapter2(order.getCouponBooks(), this);
        booksList.setAdapter(couponBookAdapter);

        //initialize coupons book adapter
        couponBooks = getDatabase().getCouponBooks();
        booksAdapter = new CouponBookAdapter(getActivity(), couponBooks);
        booksSpinner.setAdapter(booksAdapter);
        if (order != null) {
            if (order.getCouponBooks() != null && order.getCouponBooks().size() > 0) {
                emptyBooksText.setVisibility(View.GONE);
            } else {
                emptyBooksText.setVisibility(View.VISIBLE);
            }
        }
        // Sums the after-tax price of each book on the order. The double is printed as is, so
        // books at 10.5 and 4.5 show "15.0".
        double subTotal = 0;
        for (CouponBook couponBook : order.getCouponBooks()) {
            subTotal += couponBook.getPriceAfterTax();
        }
        couponSubtotalText.setText(subTotal + "");

        new CartSyncTask().execute();

    }

    /**
     * scanType 1 opens object detection. scanType 2 clears objectMeasures and opens the barcode
     * scanner. Any other value asks for permissions but starts nothing.
     */
    private void requestPermissionsAndScan(int scanType) {
        PermissionHandler permissionCallback = new PermissionHandler() {
            @Override
            public void onGranted() {
                if (scanType == 1) {
                    // Both scanners use request code 1001, so the result handler cannot tell them
                    // apart by code alone.
                    startActivityForResult(new Intent(getActivity(), LiveObjectDetectionActivity.class), 1001);
                } else if (scanType == 2) {
                    objectMeasures = null;
                    startActivityForResult(new Intent(getActivity(), LiveBarcodeScanningActivity.class), 1001);
                }
            }
        };
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Permissions.check(getActivity(), permissions, null, null, permissionCallback);
    }

    /**
     * Builds a form-encoded body in which every value is UTF-8 URL-encoded and each pair starts
     * with '&'. The response is returned only if it parses as a JSON object; otherwise the result
     * is "".
     */
    private String buildPayTabsPayload(String orderId, String amount, String phone, String token, String customerPassword) {
        String result = "";
        String data;
        PayTabsRequest payrequest = new PayTabsRequest(getActivity());
        try {
            data = "&title=" + URLEncoder.encode("Order Detail", "UTF-8") +
                    "&cc_first_name=" + URLEncoder.encode(order.getCustomer().getName(), "UTF-8") +
                    "&cc_last_name=" + URLEncoder.encode(" ", "UTF-8") +
                    "&order_id=" + URLEncoder.encode(orderId, "UTF-8") +
                    "&product_name=" + URLEncoder.encode("Product 1", "UTF-8") +
                    "&customer_email=" + URLEncoder.encode("abc@accept.com", "UTF-8") +
                    "&phone_number=" + URLEncoder.encode(phone, "UTF-8") +
                    "&amount=" + URLEncoder.encode(amount, "UTF-8") +
                    "&currency=" + URLEncoder.encode("AED", "UTF-8") +
                    "&address_billing=" + URLEncoder.encode("2805, Al Shatha Tower, Dubai Internet City", "UTF-8") +
                    "&state_billing=" + URLEncoder.encode("DUBAI", "UTF-8") +
                    "&city_billing=" + URLEncoder.encode("DUBAI", "UTF-8") +
                    "&postal_code_billing=" + URLEncoder.encode("172715", "UTF-8") +
                    "&country_billing=" + URLEncoder.encode("ARE", "UTF-8") +
                    "&address_shipping=" + URLEncoder.encode("2805, Al Shatha Tower, Dubai Internet City", "UTF-8") +
                    "&city_shipping=" + URLEncoder.encode("DUBAI", "UTF-8") +
                    "&state_shipping=" + URLEncoder.encode("DUBAI", "UTF-8") +
                    "&postal_code_shipping=" + URLEncoder.encode("172715", "UTF-8") +
                    "&country_shipping=" + URLEncoder.encode("ARE", "UTF-8") +
                    "&pt_token=" + URLEncoder.encode(token, "UTF-8") +
                    "&pt_customer_email=" + URLEncoder.encode("abc@accept.com", "UTF-8") +
                    "&pt_customer_password=" + URLEncoder.encode(customerPassword, "UTF-8");
            try {
                result = payrequest.sendRequest(data);
                // The parsed object is discarded. Building it only checks that the response is
                // JSON.
                new JSONObject(result);
                result = result.toString();
            } catch (ParseException pe) {       // Catch error at parsing process
                pe.printStackTrace();
                result = "";
            } catch (JSONException e) {      // Catch error if data is not Json
                e.printStackTrace();
                result = "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the index of the last zone whose geofence contains the point. Zones without geofence
     * points are skipped. When nothing matches, 0 is returned, the same value as a match on the
     * first zone.
     */
    private int findZoneForLocation(double latitude, double longitude) {
        boolean isPresent = false;
        LatLng gpsLocation = new LatLng(latitude, longitude);
        int foundZone = 0;
        if (zoneList.size() > 0) {
            for (int i = 0; i < zoneList.size(); i++) {
                Zones zone = zoneList.get(i);
                if (zone.getGeofence().size() > 0) {
                    ArrayList<LatLng> polyLatLngs = new ArrayList<>();
                    for (int j = 0; j < zone.getGeofence().size(); j++) {
                        polyLatLngs.add(new LatLng(zone.getGeofence().get(j).getLat(), zone.getGeofence().get(j).getLng()));
                    }
                    isPresent = isPointInGeofence(gpsLocation, polyLatLngs);
                    if (isPresent) {
                        foundZone = i;
                    }
                }
            }
        }
        return foundZone;
    }

    /**
     * Stored PayPal details switch to live mode, using the first record's key and credentials.
     * Without them, sandbox mode uses resource strings and leaves clientCredential at its current
     * value. The configuration is then rebuilt from whichever values were set.
     */
    private void configurePayPal() {
        List<PayPalDetails> documentList = getDatabase().getPayPalDetails();
        if (documentList.size() > 0) {
            payPalEnvironment = "live";
            clientCredential = documentList.get(0).getPublic_key();
            payPalUsername = documentList.get(0).getUser_name();
            payPalPassword = documentList.get(0).getUser_password();
        } else {
            payPalEnvironment = "sandbox";
            payPalUsername = getResources().getString(R.string.paypal_username);
            payPalPassword = getResources().getString(R.string.paypal_password);
        }
        payPalConfig = new PayPalConfiguration().environment(payPalEnvironment).clientId(clientCredential)
                .merchantName("Paypal Login").merchantPrivacyPolicyUri(Uri.parse("https://www.example.com/privacy"))
                .merchantUserAgreementUri(Uri.parse("https://www.example.com/legal"));
    }
}
