package com.belnono.app.fragments;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.MapView;
import com.belnono.app.adapters.BidAdapter;
import com.belnono.app.adapters.BidListAdapter;
import com.belnono.app.adapters.BrandAdapter3;
import com.belnono.app.adapters.BrandSpinnerAdapter;
import com.belnono.app.adapters.CategoryAdapter2;
import com.belnono.app.adapters.CategoryListAdapter;
import com.belnono.app.adapters.CouponBookAdapter;
import com.belnono.app.adapters.MeasurementUnitAdapter;
import com.belnono.app.adapters.ProductPickupAdapter;
import com.belnono.app.aksaru.R;
import com.belnono.app.data.BaseFragment;
import com.belnono.app.data.storage.GeocodeTask;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.base.ui.views.QuantityView;
import com.belnono.app.fcm_new.ActivityState;
import com.belnono.app.callbacks.AddressListener;
import com.belnono.app.callbacks.AddressSelectListener;
import com.belnono.app.callbacks.AddressSelectListener2;
import com.belnono.app.callbacks.AssetActionListener;
import com.belnono.app.callbacks.BackPressListener;
import com.belnono.app.callbacks.CartListener;
import com.belnono.app.callbacks.CartUpdateListener;
import com.belnono.app.callbacks.CategorySelectListener;
import com.belnono.app.callbacks.ConnectionListener;
import com.belnono.app.callbacks.OnCouponListener;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.MeasurementUnit;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Product;
import com.belnono.app.models.VehicleType;
import com.belnono.app.paytabs.PayTabsClient;
import com.belnono.app.util.AppUtils;
import com.paypal.android.sdk.payments.PayPalConfiguration;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout screen: picks category, brand, product and dates, keeps the order's totals and runs
 * payment through PayTabs before submitting the order.
 */
public class CheckoutFragment3 extends BaseFragment implements View.OnClickListener,
        BackPressListener, OnCouponListener, CategorySelectListener,
        AddressSelectListener, AddressListener, CartListener, AssetActionListener, GoogleApiClient.OnConnectionFailedListener,
        ConnectionListener, GeocodeTask.AddressPickerCallback, TextWatcher, AddressSelectListener2, CartUpdateListener, CategoryListAdapter.CardSelectionCallback, BidListAdapter.ItemSelectionListener,
        ru.slybeaver.slycalendarview.k_2.a, CompoundButton.OnCheckedChangeListener, BidAdapter.BidClickListener {
    /**
     * Static fields are shared by every instance of this fragment and are reset in onDestroy.
     */
    private static PayPalConfiguration payPalConfig;
    public static ObjectMeasures objectMeasures = new ObjectMeasures();
    public static int lastSelection = 0;
    public static int productId = 0;
    private static boolean barcodeEnabled = false;
    private static boolean bidOrderMode = false;
    private BrandAdapter3 brandAdapter;
    private FeatureCoverFlow vehicleCoverFlow;
    private ProductPickupAdapter productAdapter;
    private FeatureCoverFlow categoryCoverFlow;
    private CategoryListAdapter addressAdapter;
    private CardView summaryCard;
    private TextView deliveryDateText;
    private TextView title;
    private MapView customerMapView;
    private BidListAdapter productAdapter3;
    private TextView addressLabel;
    private long lastUpdateTime;
    private List<Category> categories;
    private TextView timeFromText;
    private long promoId;
    private List<Brand> brands;
    private MapView dropMapView;
    private TextView endDateText;
    private TextView endTimeText;
    private List<MeasurementUnit> measurementUnits;
    private TextView bidTimeToText;
    private String promoPrice;
    private List<MeasurementUnit> filteredUnits;
    private List<VehicleType> vehicleTypes;
    private int currentStep;
    private Order currentOrder;
    private TextView afterTaxTotalText;
    private DateFormat dateFormat;
    private TextView couponSubtotalText;
    private DateFormat dateFormatDay;
    private DateFormat dateFormatTime;
    private DateFormat dateFormatFull;
    private LinearLayout categoriesLayout;
    private ImageView imageMap;
    private LinearLayout brandsLayout;
    private List<CouponBook> couponBooks;
    private EditText barcodeInput;
    private TextView couponText;
    private BrandSpinnerAdapter orderAdapter;
    private TextView feeText;
    private CardView addressCard;
    private ImageView checkIcon;
    private CardView addressCard2;
    private CardView insuranceCard;
    private SettingsHelper settingsHelper;
    private TextView cabinetHint;
    private LinearLayout contentLayout;
    private LinearLayout addressLayout;
    private ToggleSwitch dateToggle;
    private String bidPickupDate;
    private String bidDeliveryDate;
    private Spinner categorySpinner;
    private LinearLayout categoryLayout;
    private LinearLayout addressLayout2;
    private Menu chatMenu;
    private Spinner vehicleSpinner;
    private Spinner spinnerPayment;
    private TextView noProductText;
    private TextView addressText;
    private TextView amountLabel;
    private EditText notesInput;
    private TextView additionalChargesText;
    private LinearLayout bottomBarLayout;
    private Spinner brandSpinner;
    private TextView deliveryFeeLabel;
    private Spinner destinationCitySpinner;
    private TextView ratingView;
    private LinearLayout addressLayout3;
    private LinearLayout footerLayout;
    private CouponBookAdapter booksAdapter;
    public Company company;
    private MeasurementUnitAdapter measurementUnitAdapter;
    private TextView emptyBooksText;
    private LinearLayout timeLayout;
    private ImageView addBookButton;
    private QuantityView quantityView;
    private String paymentMethod;
    private RecyclerView productList;
    private PayTabsClient payTabsClient;
    private CategoryAdapter2 bidAdapter2;
    private String paymentReference;
    private CardView cardDateOption;
    private int quantity = 0;
    private int quantity2 = 0;
    private double discountAmount = 0.0;
    private List<Product> products = new ArrayList<>();
    private List<Product> filteredProducts = new ArrayList<>();
    private List<Category> categoryItems = new ArrayList<>();
    private String afterTaxTotal = "";
    private String couponTotal = "";
    private String couponMessage = "";
    private boolean isFixedPrice = false;
    private double aedAmount = 0.0;
    private String transactionId = "";
    private String paymentToken = "";
    private String cardReference = "";
    /**
     * Default currency code for the order.
     */
    private String currencyCode = "AED";
    private Category selectedCategory = null;
    private int categoryPosition = 0;
    private int attemptCount = 0;
    private int productIndex2 = 0;
    private Order order = new Order();

    private class PaymentResultTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... uri) {
            // Runs off the main thread, so it reads the order id, amount, mobile number, token and
            // card reference as they stand when the task starts.
            return buildPayTabsPayload("" + CheckoutFragment3.this.order.getId(), "" + CheckoutFragment3.this.aedAmount, CheckoutFragment3.this.order.getCustomer().getMobileNumber(), CheckoutFragment3.this.paymentToken, CheckoutFragment3.this.cardReference);
        }

        @Override
        protected void onPostExecute(String result) {
            hideProgress();
            if (result != null) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String responseData = "Response Code: " + jsonObj.get("response_code").toString() + "\n";
                    responseData += "Result: " + jsonObj.get("result").toString() + "\n";
                    responseData += "Transaction_id: " + jsonObj.get("transaction_id").toString() + "\n";
                    // The token and card reference are cleared only after the three lookups above
                    // succeed; a response missing any of those keys throws before this point, so
                    // the old values stay and no message is shown.
                    CheckoutFragment3.this.cardReference = "";
                    CheckoutFragment3.this.paymentToken = "";
                    CheckoutFragment3.this.transactionId = jsonObj.get("transaction_id").toString();

                    // Only response code 100 submits the order; every other code, known or not,
                    // only shows a message and leaves the order unsubmitted.
                    if (jsonObj.get("response_code").toString().equalsIgnoreCase("100")) {
                        submitOrder(1);
                    } else if (jsonObj.get("response_code").toString().equalsIgnoreCase("800") || jsonObj.get("response_code").toString().equalsIgnoreCase("700")) {
                        Toast.makeText(getActivity(), "There is a PayTabsDetails System request error. Please try again.", Toast.LENGTH_LONG).show();
                    } else if (jsonObj.get("response_code").toString().equalsIgnoreCase("801")) {
                        Toast.makeText(getActivity(), "American Express cards are not accepted by the Payment Processor.", Toast.LENGTH_LONG).show();
                    } else if (jsonObj.get("response_code").toString().equalsIgnoreCase("802")) {
                        Toast.makeText(getActivity(), "The total transaction amount has exceeded the maximum transaction limit set by PayTabsDetails. Please contact your PayTabsDetails account manager for further clarification.", Toast.LENGTH_LONG).show();
                    } else if (jsonObj.get("response_code").toString().equalsIgnoreCase("803")) {
                        Toast.makeText(getActivity(), "The total transaction amount does not meet the minimum allowable transaction limit set by PayTabsDetails. Please contact your PayTabsDetails account manager for further clarification.", Toast.LENGTH_LONG).show();
                    } else if (jsonObj.get("response_code").toString().equalsIgnoreCase("804")) {
                        Toast.makeText(getActivity(), "Transaction currency is not supported, please contact your merchant.", Toast.LENGTH_LONG).show();
                    } else if (jsonObj.get("response_code").toString().equalsIgnoreCase("805")) {
                        Toast.makeText(getActivity(), "Payment is not completed. Sadad Account password is not entered/invalid.", Toast.LENGTH_LONG).show();
                    } else if (jsonObj.get("response_code").toString().equalsIgnoreCase("806")) {
                        Toast.makeText(getActivity(), "This transaction is not Verified by Visa or MasterCard Secure. Please try other card.", Toast.LENGTH_LONG).show();
                    } else if (jsonObj.get("response_code").toString().equalsIgnoreCase("807")) {
                        Toast.makeText(getActivity(), "This token has been canceled by PayTabsDetails Operations.", Toast.LENGTH_LONG).show();
                    } else if (jsonObj.get("response_code").toString().equalsIgnoreCase("808")) {
                        Toast.makeText(getActivity(), "There seems to be a problem connecting to the bank, Kindly try again in a few moments.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Transaction Failed. Please try an other payment option.", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class PaymentTokenTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... uri) {
            String responseString = payTabsClient.verifyTransaction(paymentReference);
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgress();
            if (result != null) {
                // Any non-null reply is stored as the transaction id and submits the order. A null
                // reply only hides the progress dialog.
                CheckoutFragment3.this.transactionId = result;
                submitOrder(1);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("Please Wait....", false);
        }
    }

    private class CartSyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Items are recomputed from scratch on each run; the order's total price is zeroed and
            // rebuilt from the item totals.
            List<OrderItem> orderItems = order.getOrderItems();
            order.getCoupons();
            if (order == null)
                return null;

            double finalPrice = 0;
            double totalTax = 0;
            double afterTax = 0;
            long totalQty = 0;

            order.setTotalPrice(0);
            for (OrderItem item : orderItems) {
                totalQty += item.getQuantity();
                finalPrice += item.getFinalPrice();
                // Tax per item is its final price times its rate as a percent, e.g. 200 at a rate
                // of 5 adds 10.
                totalTax += (item.getFinalPrice() * item.getTax() / 100);
                afterTax += item.getAfterTax();
                order.setTotalPrice(order.getTotalPrice() + item.getTotalPrice());
            }

            afterTaxTotal = String.valueOf(afterTax);
            double totalPriceAfter = 0;
            double priceAfterTax = 0;
            // Coupon books add to tax, pre-tax price and after-tax price on top of the items, so
            // the order's totals cover both. Only the after-tax book sum is shown separately.
            if (order.getCouponBooks() != null) {
                for (CouponBook book : order.getCouponBooks()) {
                    totalTax = totalTax + book.getPriceTax();
                    totalPriceAfter = totalPriceAfter + book.getUnitPrice();
                    priceAfterTax = priceAfterTax + book.getPriceAfterTax();
                }
            }
            couponTotal = String.valueOf(priceAfterTax);
            // This holds the item quantity total, not a message text.
            couponMessage = String.valueOf(totalQty);
            order.setTotalQty(totalQty);
            order.setTotalTax(totalTax);
            // The discounted total is the item final prices plus the coupon books' unit prices.
            order.setTotalAfterDiscount(finalPrice + totalPriceAfter);
            order.setAfterTax(afterTax + priceAfterTax);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The background work can finish after the fragment is detached; the views and
            // updateTotals() are touched only while it is still attached.
            if (!isAdded() || getActivity() == null)
                return;
            afterTaxTotalText.setText(afterTaxTotal);
            couponSubtotalText.setText(couponTotal);
            updateTotals();
        }
    }

    private class LoadProductsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < products.size(); i++) {
                MeasurementUnit measurementUnit = new MeasurementUnit();
                measurementUnit = products.get(i).getMeasurementUnit();

                // Units with id 0 are skipped. measurementUnits keeps one entry per distinct unit
                // by equals(); filteredUnits keeps one per product, repeats included.
                if (measurementUnit.getId() != 0) {
                    if (!measurementUnits.contains(measurementUnit))
                        measurementUnits.add(measurementUnit);
                    filteredUnits.add(measurementUnit);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // With no units the spinner keeps whatever adapter it already had.
            if (measurementUnits.size() != 0) {
                measurementUnitAdapter = new MeasurementUnitAdapter(getActivity(), measurementUnits, company);
                spinnerPayment.setAdapter(measurementUnitAdapter);
                spinnerPayment.setOnItemSelectedListener(unitSelectionListener);
            }
            productList.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Cleared on the main thread before the background loop refills them. The product list
            // stays hidden while they are rebuilt.
            measurementUnits.clear();
            filteredUnits.clear();
            productList.setVisibility(View.GONE);
        }
    }

    // Finds the positions of the preselected product, its category and its brand, then applies them to the lists.
    private class SelectionLoader extends AsyncTask<Void, Void, Void> {
        private int productIndex;
        private int categoryIndex;
        private int brandIndex;

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < products.size(); i++) {
                Product product = products.get(i);
                // Products are matched against lastUpdateTime. Only the first match is used; if
                // nothing matches, all three indices stay 0, so the first category and brand are
                // selected.
                if (product.getId() == lastUpdateTime) {
                    productIndex = i;

                    for (int j = 0; j < categories.size(); j++) {
                        // The first category and brand with the product's ids win; without a match
                        // the index keeps its earlier value.
                        if (categories.get(j).getId() == product.getCategory().getId()) {
                            categoryIndex = j;
                            break;
                        }
                    }
                    for (int j = 0; j < brands.size(); j++) {
                        if (brands.get(j).getId() == product.getBrand().getId()) {
                            brandIndex = j;
                            break;
                        }
                    }
                    break;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            vehicleCoverFlow.S(vehicleTypes.size());
            categoryPosition = categoryIndex;
            attemptCount = brandIndex;
            applySelections();

            for (int i = 0; i < products.size(); i++) {
                Product product = products.get(i);
                if (product.getId() == lastUpdateTime) {
                    productIndex = i;
                    if (product.getMeasurementUnit() != null) {
                        quantity = (int) product.getMeasurementUnit().getId();
                    }
                }
            }
            filteredProducts.addAll(products);

            productIndex2 = productIndex;
            quantityView.setQuantity(quantity2);
            selectedCategory = categoryItems.get(categoryPosition);

            if (bidAdapter2 != null) {
                bidAdapter2.setSelection(categoryPosition);
                bidAdapter2.notifyDataSetChanged();
            }

            if (addressAdapter != null) {
                addressAdapter.setSelection(categoryPosition);
                addressAdapter.notifyDataSetChanged();
            }

            brandAdapter.setSelection(attemptCount);
            brandAdapter.notifyDataSetChanged();

            // Bid categories (getIs_bid() == 1) show productAdapter3 in a horizontal list; all
            // others show productAdapter in a vertical list.
            if (selectedCategory != null && selectedCategory.getIs_bid() == 1) {
                productList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false));
                productList.setAdapter(productAdapter3);
                productAdapter3.notifyDataSetChanged();
            } else {
                productList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false));
                productList.setAdapter(productAdapter);
                // The preselected id and promo price go to the adapter only when the fragment was
                // opened with a "product_id" argument.
                if (getArguments() != null && getArguments().containsKey("product_id")) {
                    productAdapter.setSelectedProductId(lastUpdateTime);
                    productAdapter.setSelectedPrice(promoPrice);
                }
                productAdapter.setSelectedPosition(productIndex2);
                productAdapter.notifyDataSetChanged();
            }

            int position = categoryPosition;
            // Only an index equal to the size wraps, back to 0: with 5 categories, 5 becomes 0.
            // Larger values pass through unchanged.
            if (position == categories.size())
                position = position - categories.size();

            categoryCoverFlow.S(position);

            categoriesLayout.setVisibility(View.GONE);
            cardDateOption.setVisibility(View.VISIBLE);
            brandsLayout.setVisibility(View.VISIBLE);
            isFixedPrice = true;
            new LoadProductsTask().execute();
            updateSectionVisibility();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ride_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityState.isActive = true;
        setHasOptionsMenu(true);

        initFragment();
        setupViews();
        configurePayPal();
        settingsHelper = new SettingsHelper(getActivity());
        loadLanguageLabels();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items other menus added before the chat menu is inflated. The chat item starts
        // hidden.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.chat_menu, menu);
        this.chatMenu = menu;
        menu.findItem(R.id.ic_chat).setVisible(false);

    }

    @Override
    public void onDestroy() {
        // The static fields below outlive this fragment, so they are reset here; otherwise the
        // next instance would start with this one's selections.
        super.onDestroy();
        ActivityState.isActive = false;
        releaseResources();

        getMainActivity().setCallback(null);
        // The field initializer runs only once per class load, so objectMeasures stays null after
        // this until something assigns it again.
        CheckoutFragment3.objectMeasures = null;
        AppUtils.selectedCategories.clear();
        AppUtils.selectedSubcategories.clear();
        // -1 marks "no selection" for the next instance.
        CheckoutFragment3.lastSelection = -1;
        CheckoutFragment3.productId = -1;
        ProductPickupAdapter.selectedPrice = "-1";
        ProductPickupAdapter.selectedPosition = -1;
        ProductPickupAdapter.selectedProductId = -1L;
        // MapView needs the host to forward lifecycle calls; each map is optional, hence the null
        // checks.
        if (customerMapView != null)
            customerMapView.onDestroy();
        if (dropMapView != null)
            dropMapView.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);
        // Null updates are ignored, so the last known location is kept.
        if (location != null) {
            this.currentLocation = location;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (customerMapView != null) customerMapView.onLowMemory();
        if (dropMapView != null)
            dropMapView.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ic_chat) {
            String chatId = "-1";
            // On the first tap the stored chat id is set but this call still passes "-1"; later
            // taps pass the stored id.
            if (AppUtils.chatId.equalsIgnoreCase("-1")) {
                AppUtils.chatId = "1234";
            } else {
                chatId = AppUtils.chatId;
            }
            getNavigator().replaceFragment(ChatFragment.newInstance(chatId, this), true, true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (customerMapView != null) customerMapView.onPause();
        if (dropMapView != null)
            dropMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (customerMapView != null) customerMapView.onResume();
        if (dropMapView != null)
            dropMapView.onResume();
        applyLabels();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Nothing is saved after the order has been submitted, and an order whose id is not above
        // 0 is never stored.
        if (!AppUtils.orderSubmitted) {
            if (order != null && order.getId() > 0) {
                getOrderRepository().saveOrder(order);
            }
        }
    }

    /**
     * Date-and-time pick result. The hour and minute are applied to the start date, and every date
     * label and both bid dates are filled from it.
     */
    @Override
    public void r(Calendar startDate, Calendar endDate, int hour, int minute) {
        if (startDate != null) {
            // With no end date, pickup and delivery both get the start date and time, so the bid
            // dates are equal.
            if (endDate == null) {

                // Calendar field 11 is HOUR_OF_DAY and 12 is MINUTE, so the hour is read on a
                // 24-hour clock.
                startDate.set(11, hour);
                startDate.set(12, minute);
                Date pickupDate = startDate.getTime();
                deliveryDateText.setText(dateFormatDay.format(pickupDate));
                addressLabel.setText(dateFormatTime.format(pickupDate));
                timeFromText.setText(dateFormatFull.format(pickupDate));
                endDateText.setText(dateFormatDay.format(pickupDate));
                endTimeText.setText(dateFormatTime.format(pickupDate));
                bidTimeToText.setText(dateFormatFull.format(pickupDate));

                bidPickupDate = dateFormat.format(pickupDate);
                bidDeliveryDate = dateFormat.format(pickupDate);

            } else {

                // The time is applied only to the start date; the end date keeps the time it came
                // with.
                startDate.set(11, hour);
                startDate.set(12, minute);
                Date pickupDate = startDate.getTime();
                deliveryDateText.setText(dateFormatDay.format(pickupDate));
                addressLabel.setText(dateFormatTime.format(pickupDate));
                timeFromText.setText(dateFormatFull.format(pickupDate));
                endDateText.setText(dateFormatDay.format(endDate.getTime()));
                endTimeText.setText(dateFormatTime.format(endDate.getTime()));

                bidTimeToText.setText(dateFormatFull.format(pickupDate));

                bidPickupDate = dateFormat.format(pickupDate);
                bidDeliveryDate = dateFormat.format(endDate.getTime());
            }
        }
    }

    /**
     * MULTIPLY with the primary colour tints the image but keeps its shading and transparency.
     */
    public void tintImage(int drawableId, ImageView imageView) {
        Drawable drawable = ContextCompat.getDrawable(imageView.getContext(), drawableId);
        drawable.setColorFilter(new PorterDuffColorFilter(getPrimaryColor(), PorterDuff.Mode.MULTIPLY));
        imageView.setImageDrawable(drawable);
    }

    @Override
    public void onProductSelected(Product product, ArrayList<View> transitionViews, int index, int selectedPosition, int action) {

        // Kept in statics so the selection survives until onDestroy resets it. Action 1 also
        // starts the permission request and scan.
        lastSelection = selectedPosition;
        productId = (int) product.getId();

        if (action == 1) {
            requestPermissionsAndScan(1);
        }
    }

    private void applyPosition(int position) {
    }

    private void refreshViews() {
    }

    private void resetState() {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onProductChanged(Product product, int position, int action) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onOrderItemRemoved(OrderItem item) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
