package com.belnono.app.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.belnono.app.BaseApplication;
import com.belnono.app.adapters.BidAdapter;
import com.belnono.app.adapters.BidListAdapter;
import com.belnono.app.adapters.CardAdapter;
import com.belnono.app.adapters.CategoryListAdapter;
import com.belnono.app.adapters.MeasurementUnitAdapter;
import com.belnono.app.adapters.OrderItemAdapter;
import com.belnono.app.adapters.ProductAdapter;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.ui.views.QuantityView;
import com.belnono.app.core.BaseFragment;
import com.belnono.app.core.location.GeocodeTask;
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
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.MeasurementUnit;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Product;
import com.belnono.app.models.Sizes;
import com.belnono.app.square.SquareClient;
import com.belnono.app.square.SquareResultHandler;
import com.belnono.app.util.AppUtils;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import io.realm.RealmList;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import p.e_2;

public class CheckoutFragment3 extends BaseFragment implements View.OnClickListener, BackPressListener, OnCouponListener,
        CategorySelectListener, AddressSelectListener, AddressListener, CartListener,
        AssetActionListener, GoogleApiClient.OnConnectionFailedListener, ConnectionListener,
        GeocodeTask.AddressPickerCallback, TextWatcher, AddressSelectListener2, CartUpdateListener,
        CardAdapter.CardSelectionCallback, BidListAdapter.ItemSelectionListener, ru.slybeaver.slycalendarview.k_2.a,
        CompoundButton.OnCheckedChangeListener, BidAdapter.BidClickListener {
    private static PayPalConfiguration payPalConfig;
    public static ArrayList<View> sharedViews = new ArrayList<>();
    private static boolean initialized = false;
    private static boolean restored = false;
    private ProductAdapter productAdapter;
    private OrderItemAdapter couponAdapter;
    private GoogleMap pickupMap;
    private BidListAdapter productAdapter3;
    private TextView labelOrderNumber;
    private long promoProductId;
    private GoogleMap dropoffMap;
    private long promoId;
    private List<MeasurementUnit> measurementUnits;
    private FusedLocationProviderClient locationClient;
    private TextView shippingText;
    private String promoPrice;
    private Location currentLocation;
    private String currentAddress;
    private String currentDeliveryAddress;
    private SquareClient squareClient;
    private PaymentsClient paymentsClient;
    private TextView labelCard;
    private TextView dateText;
    private View contentView;
    private TextView pickupTimeFromText;
    private TextView pickupTimeToText;
    private TextView totalText;
    private LinearLayout layoutCouponList;
    private CategoryListAdapter categoryAdapter;
    private LinearLayout layoutBrandList;
    private CardView cardProductOption;
    private LinearLayout contentLayout;
    private LinearLayout categoryLayout;
    private ToggleSwitch partyToggle;
    private Spinner brandSpinner;
    private LinearLayout layoutStops;
    private LinearLayout itemsLayout;
    private TextView countText;
    private TextView phoneView;
    private TextView barcodeScanLabel;
    private EditText notesInput;
    private TextView dateDisplay;
    private LinearLayout addressLayout3;
    private TextView deliverTimeFromText;
    private TextView deliverTimeToText;
    public Company company;
    private MeasurementUnitAdapter measurementUnitAdapter;
    private ImageView imageSelected;
    private TextView amountLabel;
    private ImageView checkIcon;
    private TextView descriptionText;
    private TextView deliveryExpandableText;
    private QuantityView quantityView;
    private TextView labelPhone;
    private TextView labelDelivery;
    private RecyclerView categoryList;
    private String bookingId;
    private CardView cardFooter;
    private TextView dateLabel;
    private RecyclerView brandList;
    private CardView cardSubtotal;
    private PayPalPayment payPalPayment;
    private CardView cardInsuranceSection;
    private RecyclerView cartList;
    private CardView bidCard;
    private double discountAmount = 0.0;
    private List<Product> products = new ArrayList<>();
    private List<Product> allProducts = new ArrayList<>();
    private double itemSize = 0.0;
    private double itemWeight = 0.0;
    private double itemHeight = 0.0;
    private double itemWidth = 0.0;
    private double aedAmount = 0.0;
    private String searchHint = "Search Address";
    private String confirmHint = "Confirm Address";
    private Category selectedCategory = null;
    private int productIndex = 0;
    private boolean isDelivery = true;
    private Order order = new Order();

    private void refreshProducts(int i) {
        this.products.clear();

        int i2 = 0;
        for (int i3 = 0; i3 < this.allProducts.size(); i3++) {
            if (this.allProducts.get(i3).getMeasurementUnit().getId() == i) {
                this.products.add(this.allProducts.get(i3));
                i2 = i3;
            }
        }

        // The promo product, when present in the filtered list, takes the selection; if its id
        // appears more than once, the last occurrence wins.
        if (this.products.size() != 0) {
            for (int i4 = 0; i4 < this.products.size(); i4++) {
                if (this.products.get(i4).getId() == this.promoProductId) {
                    i2 = i4;
                }
            }
        }

        if (this.productAdapter != null) {
            // With exactly one filtered product position 0 is always selected.
            if (this.products.size() == 1) {
                this.productAdapter.setSelectedPosition(0);
            } else {
                this.productAdapter.setSelectedPosition(i2);
            }

            this.productAdapter.setSelectedPrice(this.promoPrice);
            this.productAdapter.notifyDataSetChanged();
        }

        BidListAdapter bidListAdapter = this.productAdapter3;
        if (bidListAdapter != null) {
            bidListAdapter.notifyDataSetChanged();
        }

        // The pending dialog is dismissed even when no adapter exists yet, so callers can rely on
        // this closing it.
        BaseFragment.dismissPendingDialog();
    }

    private void addOrderItem(int i) {
        OrderItem orderItem = new OrderItem(i, this.products.get(this.productIndex));
        double specialPrice = getSpecialPrice((int) orderItem.getProduct().getId());
        orderItem.setProduct(this.products.get(this.productIndex));
        RealmList<Sizes> realmList = new RealmList<>();
        ArrayList<ObjectMeasures> findMeasuresByProduct = findMeasuresByProduct(orderItem.getProduct().getId());
        if (findMeasuresByProduct.size() > 0) {
            for (int i2 = 0; i2 < findMeasuresByProduct.size(); i2++) {
                ObjectMeasures objectMeasures = findMeasuresByProduct.get(i2);
                Sizes sizes = new Sizes();
                sizes.setHeight(objectMeasures.getDb_height());
                sizes.setWeight(objectMeasures.getDb_weight());
                sizes.setWidth(objectMeasures.getDb_width());
                sizes.setLength(objectMeasures.getDb_length());
                realmList.add(sizes);
            }
        }

        orderItem.setSizes(realmList);
        // For the promo product the unit price is the lower of promoPrice and the special price,
        // except that a special price of 0 means none, so promoPrice is used. Example: special
        // 10.00 and promo 8.00 give 8.00; special 0 and promo 8.50 give 8.50. promoPrice must
        // parse as a number here, or Double.parseDouble throws.
        if (orderItem.getProduct().getId() == this.promoProductId) {
            double check = Double.parseDouble(this.promoPrice);
            if (check < specialPrice) {
                specialPrice = check;
                orderItem.setPromoID((int) this.promoId);
            } else if (check > specialPrice) {
                if (specialPrice == 0.0d) {
                    specialPrice = check;
                }

                orderItem.setPromoID((int) this.promoId);
            } else {
                this.promoId = 0L;
                orderItem.setPromoID((int) this.promoId);
            }
        } else if (specialPrice != 0.0d) {
            this.promoId = 0L;
            orderItem.setPromoID((int) this.promoId);
        } else {
            specialPrice = orderItem.getProduct().getPrice();
        }

        // With IsUnitMultipleByQty set to 0 the total is one unit price whatever the quantity;
        // otherwise it is quantity times unit price. Example: quantity 3 at 4.00 gives 12.00 or
        // 4.00.
        if (orderItem.getProduct().getIsUnitMultipleByQty() == 0) {
            double d2 = 1.0d * specialPrice;
            orderItem.setTotalPrice(d2);
            orderItem.setFinalPrice(d2);
        } else {
            orderItem.setTotalPrice(orderItem.getQuantity() * specialPrice);
            orderItem.setFinalPrice(orderItem.getQuantity() * specialPrice);
        }

        orderItem.setUnitPrice(specialPrice);
        orderItem.setDiscountAmount(this.discountAmount);
        // The discount comes off the line once, not per unit, and can take the final price below
        // zero.
        orderItem.setFinalPrice(orderItem.getFinalPrice() - this.discountAmount);
        orderItem.setTax(this.products.get(this.productIndex).getTax());

        // Tax is a percentage of the pre-discount total, passed through AppUtils.formatDecimal,
        // then added to the discounted final price. Example: total 12.00, discount 2.00, tax 5
        // give final 10.00, tax 0.60 and afterTax 10.60.
        double d3 = this.products.get(this.productIndex).getTax() * orderItem.getTotalPrice() / 100.0;
        orderItem.setAfterTax(orderItem.getFinalPrice() + Double.parseDouble(AppUtils.formatDecimal(d3)));
        // Size and weight are recorded only for delivery orders; pickup items keep the OrderItem
        // defaults.
        if (this.isDelivery) {
            orderItem.setItemSize(this.itemSize);
            orderItem.setItemWeight(this.itemWeight);
            orderItem.setItemWidth(this.itemWidth);
            orderItem.setItemHeight(this.itemHeight);
        }

        updateOrderItem(orderItem);
        // The adapter is rebuilt from the whole order item list after every add, so the list
        // always reflects updateOrderItem's result.
        this.couponAdapter = new OrderItemAdapter(this.order.getOrderItems(), this);
        this.cartList.setAdapter(this.couponAdapter);
        this.cartList.setVisibility(8);

        this.layoutCouponList.setVisibility(0);
        this.layoutStops.setVisibility(8);

        // Pickup categories show the footer and label the step 4; non-pickup, non-bid categories
        // hide it and label it 3. Bid categories and a null category leave both views as they
        // were.
        Category category = this.selectedCategory;
        if (category != null && category.getIs_pickup() == 1) {
            this.cardFooter.setVisibility(0);
            this.cardSubtotal.setVisibility(0);
            this.labelCard.setText("4");
        } else {
            Category category2 = this.selectedCategory;
            if (category2 != null && category2.getIs_pickup() == 0 && this.selectedCategory.getIs_bid() == 0) {
                this.cardFooter.setVisibility(8);
                this.cardSubtotal.setVisibility(0);
                this.labelCard.setText("3");
            }
        }
    }

    private void fetchCurrentLocation(final int i) {
        this.locationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        try {
            this.locationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    if (task.isSuccessful()) {
                        CheckoutFragment3.this.currentLocation = task.getResult();
                        // A value of 1 targets the pickup map and address; any other value targets
                        // drop-off.
                        if (i == 1) {
                            CheckoutFragment3.this.currentAddress = PromoDashboardFragment.pushToken;
                            CheckoutFragment3 checkoutFragment3 = CheckoutFragment3.this;

                            checkoutFragment3.showLocationMarker(checkoutFragment3.pickupMap,
                                    new LatLng(CheckoutFragment3.this.currentLocation.getLatitude(), CheckoutFragment3.this.currentLocation.getLongitude()),
                                    13.0f, "Current Location");
                        } else {
                            CheckoutFragment3.this.currentDeliveryAddress = PromoDashboardFragment.pushToken;
                            CheckoutFragment3 checkoutFragment3 = CheckoutFragment3.this;
                            checkoutFragment3.showLocationMarker(checkoutFragment3.dropoffMap,
                                    new LatLng(CheckoutFragment3.this.currentLocation.getLatitude(), CheckoutFragment3.this.currentLocation.getLongitude()),
                                    13.0f, "Current Location");
                        }
                    }
                }
            });
        } catch (SecurityException e) {
            Log.e("PlaceLocation", "getDeviceLocation: SecurityException: " + e.getMessage());
        }
    }

    /**
     * i is the request code returned with the picked place.
     */
    private void openPlacePicker(int i) {
        startActivityForResult(new com.app.akplacepicker.utilities.b()
                .e(getString(R.string.map_key))
                .f(deviceLocation.getLatitude(), deviceLocation.getLongitude())
                .g(19.0f)
                .b(true)
                .h(R.color.reject)
                .d(R.color.black)
                .c(getPrimaryColor())
                .i(R.color.white)
                .k(R.color.white)
                .j(this.searchHint)
                .l(this.confirmHint)
                .a(getActivity()), i);
    }

    /**
     * Same unit filter as refreshProducts, but the selection, promo price and pending dialog are
     * left untouched.
     */
    private void filterProductsByUnit(int i) {
        this.products.clear();
        for (int i2 = 0; i2 < this.allProducts.size(); i2++) {
            if (this.allProducts.get(i2).getMeasurementUnit().getId() == i) {
                this.products.add(this.allProducts.get(i2));
            }
        }

        if (this.productAdapter != null) {
            this.productAdapter.notifyDataSetChanged();
        }

        if (this.productAdapter3 != null) {
            this.productAdapter3.notifyDataSetChanged();
        }
    }

    /**
     * Gateway names match case-insensitively; a null company always gives false.
     */
    private boolean hasGateway(String str) {
        boolean isEnable = false;
        Company company = this.company;
        if (company != null) {
            List gateways = company.getGateway();
            for (int i = 0; i < gateways.size(); i++) {
                if (((Gateway) gateways.get(i)).getGateway_name().equalsIgnoreCase(str)) {
                    isEnable = true;
                }
            }
        }

        return isEnable;
    }

    private void configurePaystack() {
        if (this.company != null) {
            // Paystack is configured with the public key only; findGateway never returns null, so
            // a missing gateway passes an empty key.
            Gateway findGateway = findGateway("Paystack");
            if (findGateway != null) {
                g.a.a.b.h(findGateway.getPublic_key());
            }
        }
    }

    /**
     * With no match this returns a new empty Gateway rather than null, so callers' null checks do
     * not detect a missing gateway; with duplicate names the last match wins.
     */
    private Gateway findGateway(String str) {
        Gateway gateway = new Gateway();
        Company company = this.company;
        if (company != null) {
            List gateways = company.getGateway();
            for (int i = 0; i < gateways.size(); i++) {
                Gateway gateway2 = (Gateway) gateways.get(i);
                if (gateway2.getGateway_name().equalsIgnoreCase(str)) {
                    gateway = gateway2;
                }
            }
        }

        return gateway;
    }

    // Fills the date and time fields with defaults relative to now; a late window that ends
    // between 01:00 and 03:59 shows the next day's date.
    private void setDefaultSchedule() {
        String currentDate = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        this.dateText.setText(currentDate);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Calendar calendar = Calendar.getInstance();
        // Example: at 19:30 pickup runs 21:30 to 23:30 and delivery 23:30 to 03:30, so the next
        // day's date is shown.
        calendar.add(Calendar.HOUR, 2);
        String formatTime = simpleDateFormat.format(calendar.getTime());
        this.pickupTimeFromText.setText(formatTime);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.add(Calendar.HOUR, 4);
        String formatTime2 = simpleDateFormat.format(calendar2.getTime());

        this.pickupTimeToText.setText("" + formatTime2);
        this.deliverTimeFromText.setText("" + formatTime2);

        // calendar2 already stands four hours ahead, so this makes the delivery end eight hours
        // from now.
        calendar2.add(Calendar.HOUR, 4);
        String formatTime3 = simpleDateFormat.format(calendar2.getTime());

        this.deliverTimeToText.setText("" + formatTime3);

        String tomorrowDate = getTomorrowDate();
        // Only end hours 01, 02 and 03 move the date; an end hour of 00 still shows today's date.
        if (!TextUtils.isEmpty(formatTime3) && (formatTime3.substring(0, 2).equalsIgnoreCase("01") ||
                formatTime3.substring(0, 2).equalsIgnoreCase("02") ||
                formatTime3.substring(0, 2).equalsIgnoreCase("03"))) {

            this.dateDisplay.setText(tomorrowDate);
        } else {
            this.dateDisplay.setText(currentDate);
        }

        Company company2 = this.company;
        if (company2 != null) {
            if (company2.getIsMLKitenable() == 1) {
                this.categoryLayout.setVisibility(8);
                this.itemsLayout.setVisibility(0);
            } else {
                this.categoryLayout.setVisibility(8);
                this.itemsLayout.setVisibility(0);
            }

            // The object scan menu item is refreshed only when a company is set.
            updateObjectScanMenuItem();
        }
    }

    private void startPayPal() {
        // The PayPal service is started with the same configuration the payment activity receives.
        getActivity().startService(new Intent(getActivity(), PayPalService.class).putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig));

        // The amount goes through Double.toString, so large or tiny values may arrive in exponent
        // form such as 1.0E7, which BigDecimal accepts; the currency is always USD.
        payPalPayment = new PayPalPayment(new BigDecimal("" + aedAmount), "USD", "Payment", "sale");
        // Request code 1001 identifies the PayPal result in onActivityResult.
        startActivityForResult(new Intent(getActivity(), PaymentActivity.class).putExtra("com.paypal.android.sdk.payment", payPalPayment).putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig), 1001);
    }

    /**
     * Returns the first AppUtils.objectMeasures entry matching both product id and position, or -1
     * when none does.
     */
    private int findMeasureIndex(int i, int i2) {
        int size = AppUtils.objectMeasures.size();
        if (size > 0) {
            for (int i3 = 0; i3 < size; i3++) {
                ObjectMeasures objectMeasures = AppUtils.objectMeasures.get(i3);
                if (objectMeasures.getProductID() == i && objectMeasures.getPosition() == i2) {
                    return i3;
                }
            }
        }

        return -1;
    }

    private void initPayments() {
        // The Square result handler is registered before the client is attached, so results
        // arriving on attach have a receiver.
        e_2.c(new SquareResultHandler(BaseApplication.instance, getResources(), this));
        // findGateway never returns null, so gateway is null only when company is null; a company
        // without a Square gateway passes the empty Gateway's app id.
        Gateway gateway = this.company != null ? findGateway("Square") : null;
        p.k_2 squareConfig = p.k_2.c;

        // Falls back to a sandbox application id when the company has no Square gateway
        if (p.k_2.a().equals("REPLACE_ME")) {
            if (gateway != null) {
                p.k_2.b(gateway.getApp_id());
            } else {
                p.k_2.b("sandbox-sq0idb-YOUR_SQUARE_APP_ID");
            }
        }

        // A client kept across a configuration change is reused, so an attached payment flow is
        // not restarted.
        squareClient = (SquareClient) getActivity().getLastNonConfigurationInstance();
        if (squareClient == null) {
            squareClient = BaseApplication.getSquareClient(getActivity());
        }

        squareClient.attach(getActivity(), this);
        // Google Pay runs in the Wallet test environment.
        paymentsClient = Wallet.getPaymentsClient(getActivity(), new Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_TEST).build());
        checkReadyToPay();
    }

    /**
     * The Paystack payment starts only when the card check passes; otherwise the user sees a toast
     * and nothing is charged.
     */
    private void submitCard(String str, int i, int i2, String str2, String str3) {
        g.a.a.h.a card = new g.a.a.h.a(str, Integer.valueOf(i), Integer.valueOf(i2), str2);
        if (card.g()) {
            startPaystackPayment(card, str3);
        } else {
            Toast.makeText(getActivity(), "Your credit card information is invalid. Please try again with valid information.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An unknown id, or an empty list, yields 0, so the first unit is selected; null entries are
     * skipped.
     */
    private int findUnitIndex(int i) {
        for (int i2 = 0; i2 < this.measurementUnits.size(); i2++) {
            MeasurementUnit measurementUnit = this.measurementUnits.get(i2);
            if (measurementUnit != null && measurementUnit.getId() == i) {
                return i2;
            }
        }

        return 0;
    }

    // Fetches the PayTabs transaction in the background and submits the order once it arrives
    private class PaymentTokenTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strArr) {
            return payTabsClient.requestTransactionId(paymentReference);
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            hideProgressDialog();
            // A null transaction id hides the dialog without submitting the order or telling the
            // user.
            if (str != null) {
                // transactionId is set before submitOrder so the order carries it.
                transactionId = str;
                submitOrder(1);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("Please Wait....", false);
        }
    }
}
