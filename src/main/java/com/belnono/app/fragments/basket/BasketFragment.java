/*
 * Runs the basket and checkout screen: it rebuilds the current order from the local database, or
 * from saved preferences in edit mode, into a product list with a running total. It then collects
 * a delivery address, a delivery date or time slot, a cash or card payment choice, reward points
 * and account balance, and sends everything as one order. Quantity changes flow from the adapters
 * through updateSelectedProduct or updateCatalogProduct into saveOrderItem, then into
 * OrderTotalsTask, which ends in updateTotals. Submitting goes through submitOrder, which may
 * first create the order on the server or take a payment, and every successful payment path ends
 * in placeOrder. Most methods share mutable fields (order, totalAmount, deliveryCharges,
 * onlinePayment, paymentType, transactionId, paymentToken), and the static editMode, showDeals and
 * listener set by newInstance are shared by every instance.
 */
package com.belnono.app.fragments.basket;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.akplacepicker.models.AddressData;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.belnono.app.BaseApplication;
import com.belnono.app.adapters.BasketAdapter;
import com.belnono.app.adapters.ChargeCityAdapter;
import com.belnono.app.adapters.OrdersAdapter;
import com.belnono.app.adapters.PaymentSpinnerAdapter;
import com.belnono.app.adapters.PeopleSlotsAdapter;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.callbacks.AddressSelectListener;
import com.belnono.app.listeners.AddressSelectListener2;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.listeners.BackPressListener2;
import com.belnono.app.callbacks.BasketCallback;
import com.belnono.app.callbacks.ExtraItemListener;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.data.response.ApiResponse;
import com.belnono.app.data.storage.GeocodeTask;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.fragments.PromoDashboardFragment;
import com.belnono.app.models.ChargCities;
import com.belnono.app.models.Company;
import com.belnono.app.models.Coupon;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Deals;
import com.belnono.app.models.DeliveryTimeSlots;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.PaymentTransactions;
import com.belnono.app.models.Product;
import com.belnono.app.models.RedeemPoints;
import com.belnono.app.models.Route;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.models.TSlots;
import com.belnono.app.models.TimeSlots;
import com.belnono.app.models.dto.OrderDTO;
import com.belnono.app.models.dto.OrderItemDTO;
import com.belnono.app.paytabs.PayTabsActivity;
import com.belnono.app.paytabs.PayTabsClient;
import com.belnono.app.paytabs.PayTabsRequest;
import com.belnono.app.square.SquareClient;
import com.belnono.app.square.SquareResultHandler;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ConnectivityHelper;
import com.payment.paymentsdk.integrationmodels.PaymentSdkError;
import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionDetails;
import com.payment.paymentsdk.sharedclasses.interfaces.CallbackPaymentInterface;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.shawnlin.preferencesmanager.PreferencesManager;

import io.card.payment.CreditCard;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import payments.ActivityResultHelper;
import payments.GooglePayRequests;
import payments.SquareConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click, text, switch, address, geocode, product and payment-SDK listener,
 * so each shared callback tells its sources apart by comparing the view reference or view id it
 * receives.
 */
public class BasketFragment extends BaseFragment implements BackPressListener,
        AddressSelectListener, View.OnClickListener,
        GeocodeTask.AddressPickerCallback, AddressSelectListener2, ExtraItemListener,
        CallbackPaymentInterface, BackPressListener2, TextWatcher, CompoundButton.OnCheckedChangeListener {

    // Location variables
    private Location selectedLocation;
    /**
     * Holds the last known device location returned by the fused provider in fetchCurrentLocation;
     * it is the source of the camera position for the "Current Location" marker.
     */
    private Location lastLocation;
    /**
     * The point the map was last moved to with a title; moveCamera writes it and reverse-geocodes
     * it so the delivery charge follows the marker.
     */
    private LatLng selectedLatLng;
    /**
     * Static, so the value survives across fragment instances; set from a new OrderItem's promo id
     * whenever that id is nonzero, and zeroed when a special price wins over the promo.
     */
    private static long promoId;
    /**
     * Product id that promoPrice belongs to; the price-selection methods compare each item's
     * product id against it to decide whether the promo price competes with the customer's special
     * price. It starts at 0.
     */
    private static long promoProductId;

    /**
     * Receives the result of the Google Pay readiness check started in checkGooglePay; true only
     * when the isReadyToPay task completed successfully.
     */
    private boolean googlePayReady;

    /**
     * Static PayTabs credentials handed to PayTabsClient in submitPayPalPayment; both start empty.
     */
    public static String payTabsProfileId = "";
    public static String payTabsServerKey = "";

    // UI Components -----------------------------------------------
    private MapView mapView;
    /**
     * Null until the MapView's onMapReady callback runs; moveCamera and the current-location click
     * dereference it, so those paths assume the map has already loaded.
     */
    private GoogleMap googleMap;
    /**
     * Recreated on every fetchCurrentLocation call rather than kept between calls.
     */
    private FusedLocationProviderClient locationClient;
    /**
     * Several of these cards are click targets; onClick identifies them by reference, so each must
     * be the same object that had setOnClickListener(this) called on it.
     */
    private CardView currentLocationCard, changeLocationCard, chargeCityCard, dateCard, slotDateCard, slotFromCard,
            fromTimeCard, slotToCard, toTimeCard, cardRegisteredCard,
            cardInnerCard, cashCard, cashInnerCard, houseCard, paymentsCard,
            workCard, submitCard, homeCard;

    /**
     * Summary, label and title views; applyTheme recolors them and applyLabels retranslates many
     * of them, so a view added here usually needs a line in both.
     */
    private TextView changeLocationText, workText, currentText, deliveryChargesText, totalPriceHead, totalPriceValue,
            dateText, slotDateText, fromTimeText, toTimeText, promoText, discountValueText, rewardsCashText,
            deliveryDetailsText, deliveryValueText, selfPickupText, discountLabel, rewardsPointsText, itemCountText,
            bounzPointsText, deliveryAmountText, cardText, cashText, promoLabel,
            finalTaxValueText, promoValueText, submitText, currencyText, rewardsLabel,
            itemAmountText, deliveryLabel, paymentTitleText, notesTitleText, orderTotalText, cashLabel,
            taxLabel, restNameText, deliverAddressText, deliverToText, homeText,
            customerBalanceText;

    /**
     * Sections whose visibility is switched by the payment, reward-points, balance and time-slot
     * logic rather than set once at startup.
     */
    private LinearLayout chargesLayout, mapLayout, balanceLayout, orderAmountLayout, pointsLayout, redeemLayout, bounzLayout,
            deliveryAddressLayout, toppingLayout, cardLayout, cardOptions, timeSlotsLayout, deliveryDateLayout, pricePanel,
            transactionsLayout, otpLayout;
    /**
     * balanceField, redeemPointsField and promoCodeField all report to this fragment's TextWatcher
     * methods; outstandingField and redeemCashField are disabled because their values are
     * computed.
     */
    private EditText notesField, promoCodeField, houseNoField, balanceField, outstandingField,
            redeemPointsField, redeemCashField, otpField;

    /**
     * fromSpinner and toSpinner get new adapters whenever loadTimeSlots finds slots;
     * chargeCitySpinner and paymentSpinner report through the anonymous listeners defined further
     * down.
     */
    private Spinner chargeCitySpinner, fromSpinner, toSpinner, paymentSpinner;
    private ImageView redeemIcon, verifyIcon, calendarIcon, slotCalendarIcon, fromTimeIcon, toTimeIcon, cardIcon, cashIcon;

    /**
     * Wraps app preferences; it is created in onCreate and again in onViewReady, and supplies
     * language name, merchant, merchant type and the saved edit-mode order.
     */
    private SettingsHelper prefs;
    private NestedScrollView scrollView;
    private ChargeCityAdapter chargeCityAdapter;
    /**
     * Created only when loadOrder produces at least one basket row, which is why showRemoveDialog
     * is only reachable when it exists.
     */
    private BasketAdapter productAdapter;
    /**
     * Used only in showDeals mode, where saved orders are listed instead of a single basket.
     */
    private OrdersAdapter ordersAdapter;
    private PaymentSpinnerAdapter paymentAdapter;
    /**
     * Replaced, not just notified, by loadTimeSlots because initTimeSlotDefaults swaps in new list
     * objects that the old adapters do not hold.
     */
    private PeopleSlotsAdapter fromAdapter, toAdapter;

    private RecyclerView categoriesList, toppingsList, dealsList;
    private SwitchCompat pointsSwitch, balanceSwitch, selfPickupSwitch;

    /**
     * -1 means no gateway chosen; gatewayListener maps PayTabs, PayPal, BrainTree, Square and
     * Paystack to 0 through 4, and processPayment acts only on -1 and 0.
     */
    private int paymentType = -1;
    /**
     * Destination city id sent with the order; updateDeliveryCharge sets it from the matching
     * charge city and it stays 0 when no city matched.
     */
    private int cityId = 0;
    /**
     * 0 means no usable address, 1 home, 2 work, 3 current location; placeOrder chooses the
     * receiver coordinates and address text from this value.
     */
    private int addressType;
    /**
     * 0 for cash and 1 for card; submitOrder and createOrderThenPlace use it to choose between
     * placing the order directly and running processPayment first.
     */
    private int onlinePayment = 0;
    /**
     * Theme color used to highlight whichever address card is selected; set at the start of
     * applyTheme, so address highlighting must come after that call.
     */
    private int selectedColor;

    /**
     * Saved orders shown in showDeals mode, loaded by showOrdersList.
     */
    private List<Order> orders;
    /**
     * Charge cities from the database with a "Select Destination" entry inserted at index 0 by
     * addDefaultCity, so spinner position 0 means no city.
     */
    private List<ChargCities> cities;
    /**
     * Gateways offered in the payment spinner; when the company has more than one, loadGateways
     * puts a "Select Payment Method" entry first.
     */
    private List<Gateway> gateways;
    /**
     * Catalog products addressed by selectedCatalogIndex in updateCatalogProduct and
     * onOrderProductAction; it starts as an empty list.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Rows shown by BasketAdapter, built by loadOrder with regular items first and deal entries
     * after them; row positions are what onProductAction and showRemoveDialog receive.
     */
    private List<Product> selectedProducts = new ArrayList<>();
    /**
     * Reloaded from the customer on every getSpecialPrice call, so it mirrors whatever the
     * customer object currently holds.
     */
    private List<SpecialPrices> specialPrices = new ArrayList<>();
    /**
     * Per-weekday slot definitions from the database; loadTimeSlots picks the first entry whose
     * day name matches.
     */
    private List<TimeSlots> timeSlots = new ArrayList<>();
    /**
     * Both lists always begin with a placeholder whose id is -1; submitOrder rejects an order
     * while either spinner still shows that placeholder.
     */
    private List<DeliveryTimeSlots> fromSlots;
    private List<DeliveryTimeSlots> toSlots;

    /**
     * Second comma-separated part of the last geocoded address; updateDeliveryCharge looks for it
     * inside charge-city names.
     */
    private String locality;
    /**
     * First comma-separated part of the geocoded address, sent with the order as its sublocality.
     */
    private String subLocality;
    /**
     * Gateway transaction reference copied into the order DTO; it is also filled by PayTabs
     * results, Square or Paystack verification and the PayPal lookup, and placeOrder clears it for
     * cash orders.
     */
    private String transactionId = "";
    /**
     * Saved PayTabs token or the marker "NA"; a usable token together with a usable
     * customerPassword lets processPayment charge without opening the PayTabs screen.
     */
    private String paymentToken = "";
    /**
     * Holds the saved PayTabs customer password or "NA"; placeOrder turns null, "null" or empty
     * into "".
     */
    private String customerPassword = "";
    /**
     * Starts as "AED" and is cleared to empty by placeOrder when the order is paid in cash.
     */
    private String paymentCurrency = "AED";
    /**
     * Address text for the current-location choice; it is written when the user picks current
     * location and when fetchCurrentLocation completes.
     */
    private String currentAddress;
    /**
     * Promo unit price as text; it is parsed with Double.parseDouble whenever the item's product
     * matches promoProductId, so it must hold a number by then.
     */
    private String promoPrice;

    /**
     * Row in selectedProducts that the latest BasketAdapter action refers to; set by
     * onProductAction before updateSelectedProduct reads it.
     */
    private int selectedIndex;
    /**
     * Row in products that the latest catalog action refers to; set by onOrderProductAction before
     * updateCatalogProduct reads it.
     */
    private int selectedCatalogIndex;

    /**
     * Charge for the matched city; every total shown is the order's after-tax amount plus this
     * value.
     */
    private double deliveryCharges = 0.0;
    /**
     * The amount shown and charged; loadOrder, updateTotals, updateDeliveryCharge,
     * updateOrdersTotals and the promo response each recompute it, and the balance, payment and
     * minimum-order checks read it.
     */
    private double totalAmount = 0.0;
    /**
     * Subtracted once from each item's line total, not once per unit: quantity 3 at 10.00 with a
     * discount of 2 gives a line of 30 and a final price of 28.
     */
    private double discountAmount = 0.0;
    /**
     * Sum of item quantities computed in OrderTotalsTask and shown by updateTotals.
     */
    private long totalQuantity = 0;
    /**
     * Cash value of one reward point, taken from company.getPoints_redeem in loadRedeemPoints; 200
     * points at a rate of 0.05 are worth 10.00.
     */
    private double pointsRedeemRate = 0.0;

    // Payment gateway / square -----------------------
    private SquareClient squareHelper;
    /**
     * Only created in submitPayPalPayment, where it is built with the static PayTabs profile id
     * and server key.
     */
    private PayTabsClient payTabsHelper;
    /**
     * Google Wallet client created in initSquare; checkGooglePay depends on it, so it only exists
     * when the company has a Square gateway.
     */
    private PaymentsClient paymentsClient;
    /**
     * Payment id handed from submitPayPalPayment to PayTabsTask, which reads it on its background
     * thread.
     */
    private String paymentId;

    // Theme / language ---------------------------------
    private String language = "";
    /**
     * Translation table passed to every AppUtils.translate call; it stays empty for English, and
     * applyLabels skips relabeling when it is empty.
     */
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    /**
     * Language id from preferences; 0 and -1 both mean no labels are loaded.
     */
    private long languageId = 0;

    /**
     * Counted only in loadOrder: the quantity of every regular item plus one per deal.
     * refreshCardVisibility shows the submit button only while it is above 0.
     */
    private int itemCount = 0;
    /**
     * Running sum built by loadOrder from item prices plus tax and deal prices, then stored as the
     * order's after-tax value.
     */
    private double subtotal = 0.0;

    private String deliverToAddress = "";

    /**
     * Loaded from the "customer_pref" preference object in onViewReady before loadOrder attaches
     * it to the order and before applyTheme reads its default address.
     */
    private Customer customer;
    /**
     * The basket being edited; item methods, totals and placeOrder all mutate this one object, and
     * a successful sendOrder replaces it with the server's order.
     */
    private Order order;
    /**
     * First company row from the database, loaded in onCreate; colors, currency, gateways,
     * time-slot mode and reward points all come from it.
     */
    private Company company;
    /**
     * Points balance, loyalty ids and customer balance, read from preferences and refreshed by
     * fetchRedeemPoints.
     */
    private RedeemPoints redeemPoints;
    /**
     * Static, set by newInstance; when true the order is read from and written to preferences
     * instead of the database and never goes through createOrderThenPlace.
     */
    private static boolean editMode;
    /**
     * Static and reset to false by both newInstance methods; when true the screen lists saved
     * orders instead of a single basket.
     */
    private static boolean showDeals;

    /**
     * Public no-argument constructor kept for the framework, which recreates fragments
     * reflectively.
     */
    public BasketFragment() {
    }

    /**
     * Static, so the callback is shared by all instances and a later newInstance call replaces it;
     * onBackRequested notifies it that this screen is closing.
     */
    private static BasketCallback listener;

    /**
     * Passes an empty arguments bundle; the configuration lives in static fields, so creating
     * another instance resets editMode and showDeals for every instance.
     */
    public static BasketFragment newInstance(BasketCallback callback) {
        BasketFragment fragment = new BasketFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        listener = callback;
        editMode = false;
        showDeals = false;
        return fragment;
    }

    /**
     * Same as the other factory except editMode comes from the caller; true switches order
     * loading, removal and saving to the preference-stored order.
     */
    public static BasketFragment newInstance(BasketCallback callback, boolean editMode) {
        BasketFragment fragment = new BasketFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        listener = callback;
        BasketFragment.editMode = editMode;
        showDeals = false;
        return fragment;
    }

    /**
     * Needs every view to be bound and the order loaded first, because besides coloring it picks
     * slot or date delivery, fills reward points, fixes card and submit visibility and applies the
     * default address.
     */
    private void applyTheme(View rootView) {
        selectedColor = getThemeColor();
        int textColor = getSecondaryTextColor();
        homeCard.setCardBackgroundColor(Color.WHITE);
        workCard.setCardBackgroundColor(Color.WHITE);
        currentLocationCard.setCardBackgroundColor(Color.WHITE);
        changeLocationCard.setCardBackgroundColor(selectedColor);

        deliveryDetailsText.setTextColor(textColor);
        homeText.setTextColor(textColor);
        workText.setTextColor(textColor);
        currentText.setTextColor(textColor);
        restNameText.setTextColor(textColor);
        paymentTitleText.setTextColor(textColor);
        notesTitleText.setTextColor(textColor);
        bounzPointsText.setTextColor(textColor);
        customerBalanceText.setTextColor(textColor);
        selfPickupText.setTextColor(textColor);
        rewardsPointsText.setTextColor(textColor);
        rewardsCashText.setTextColor(textColor);
        orderTotalText.setTextColor(textColor);
        deliverAddressText.setTextColor(textColor);
        deliveryChargesText.setTextColor(textColor);
        deliveryAmountText.setTextColor(textColor);
        deliverToText.setTextColor(textColor);

        ImageView homeImage = rootView.findViewById(R.id.img_home);
        ImageView officeImage = rootView.findViewById(R.id.img_office);
        ImageView currentImage = rootView.findViewById(R.id.img_current);

        // The address, points, cash, redeem, verify and order icons all take the company primary
        // color, or the fixed fallback when the company has none.
        ImageViewCompat.setImageTintList(homeImage, ColorStateList.valueOf(getPrimaryColor()));
        ImageViewCompat.setImageTintList(officeImage, ColorStateList.valueOf(getPrimaryColor()));
        ImageViewCompat.setImageTintList(currentImage, ColorStateList.valueOf(getPrimaryColor()));
        ImageView redeemImage = rootView.findViewById(R.id.img_points);
        ImageViewCompat.setImageTintList(redeemImage, ColorStateList.valueOf(getPrimaryColor()));
        ImageView cardImage = rootView.findViewById(R.id.img_cash);
        ImageViewCompat.setImageTintList(cardImage, ColorStateList.valueOf(getPrimaryColor()));
        ImageView redeem = rootView.findViewById(R.id.img_redeem_icon);
        ImageViewCompat.setImageTintList(redeem, ColorStateList.valueOf(getPrimaryColor()));
        ImageView verify = rootView.findViewById(R.id.img_verify);
        ImageViewCompat.setImageTintList(verify, ColorStateList.valueOf(getPrimaryColor()));
        ImageView plusImage = rootView.findViewById(R.id.img_order);
        ImageViewCompat.setImageTintList(plusImage, ColorStateList.valueOf(getPrimaryColor()));
        // The set*Color helpers change a view only when the company defines that color, so with an
        // empty value the layout's own color remains.
        setSecondaryTextColor(cashText);
        setSecondaryTextColor(cardText);
        setSecondaryTextColor(dateText);
        setSecondaryTextColor(slotDateText);
        setSecondaryTextColor(fromTimeText);
        setSecondaryTextColor(toTimeText);
        setSecondaryTextColor(notesField);
        setSecondaryTextColor(promoCodeField);
        setSecondaryTextColor(finalTaxValueText);
        setSecondaryTextColor(deliveryValueText);
        setSecondaryTextColor(discountValueText);
        setSecondaryTextColor(promoValueText);
        setCardPrimaryColor(submitCard);
        setCardPrimaryColor(cashCard);
        setCardPrimaryColor(cardRegisteredCard);
        setCardPrimaryColor(cashInnerCard);
        setCardPrimaryColor(chargeCityCard);
        setCardPrimaryColor(slotToCard);
        setCardPrimaryColor(slotFromCard);
        setPrimaryTextColor(itemCountText);
        setPrimaryTextColor(itemAmountText);
        setPrimaryTextColor(currencyText);
        setPrimaryTextColor(submitText);
        setEditSecondaryColor(redeemPointsField);
        setEditSecondaryColor(balanceField);
        setEditSecondaryColor(outstandingField);
        setEditSecondaryColor(redeemCashField);
        setEditSecondaryColor(otpField);
        setPrimaryTextColor(totalPriceHead);
        setPrimaryTextColor(totalPriceValue);
        setCardPrimaryColor(submitCard);
        setPrimaryTextColor(itemCountText);
        setPrimaryTextColor(itemAmountText);
        setPrimaryTextColor(currencyText);
        setPrimaryTextColor(submitText);
        houseNoField.setTextColor(getSecondaryTextColor());
        cashText.setTextColor(textColor);
        cardInnerCard.setCardBackgroundColor(getResources().getColor(R.color.white));
        ImageViewCompat.setImageTintList(cardIcon, ColorStateList.valueOf(getPrimaryColor()));
        setSecondaryTextColor(cardText);
        cardOptions.setVisibility(View.GONE);

        slotCalendarIcon.setColorFilter(getPrimaryColor());
        calendarIcon.setColorFilter(getPrimaryColor());
        fromTimeIcon.setColorFilter(getPrimaryColor());
        toTimeIcon.setColorFilter(getPrimaryColor());
        FloatingActionButton fab = rootView.findViewById(R.id.img_move_next);
        fab.setColorFilter(getPrimaryColor());
        // A company without credit-card support also has onlinePayment forced to 0, so submitOrder
        // always takes the cash path for it.
        if (company.getIsCreditCard() == 1) {
            cardLayout.setVisibility(View.VISIBLE);
        } else {
            onlinePayment = 0;
            cardLayout.setVisibility(View.GONE);
        }
        // Time-slot companies get the slot spinners loaded with today's slots; all others get a
        // free date defaulting to today plus free from and to times.
        if (company != null && company.getIsTimeSlots() == 1) {
            deliveryDateLayout.setVisibility(View.GONE);
            timeSlotsLayout.setVisibility(View.VISIBLE);
            loadTodaySlots();
        } else {
            deliveryDateLayout.setVisibility(View.VISIBLE);
            timeSlotsLayout.setVisibility(View.GONE);
            setDefaultDate();
        }
        // Companies of type "Marketplace" hide the delivery address section; placeOrder sends
        // pickup coordinates for them instead.
        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
            deliveryAddressLayout.setVisibility(View.GONE);
        } else {
            deliveryAddressLayout.setVisibility(View.VISIBLE);
        }

        // loadRedeemPoints runs first so pointsRedeemRate is set before any redeem field is typed
        // into; updateAddressSelection comes last because it needs selectedColor set above.
        loadRedeemPoints();
        refreshCardVisibility();
        updateAddressSelection();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a nonempty value that is not a color
     * string, so the length check only guards the empty case.
     */
    private void setCardPrimaryColor(CardView cardview) {
        if (company != null && company.getColorPrimary().length() > 0) {
            cardview.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    /**
     * Applies the company secondary text color to an EditText; the parameter name is generic and
     * not tied to cards.
     */
    private void setEditSecondaryColor(EditText cardview) {
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            cardview.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }

    /**
     * Applies the company primary text color to a TextView when one is configured.
     */
    private void setPrimaryTextColor(TextView cardview) {
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            cardview.setTextColor(Color.parseColor(company.getPrimaryTextColour()));
        }
    }

    /**
     * Applies the company secondary text color to a TextView when one is configured.
     */
    private void setSecondaryTextColor(TextView cardview) {
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            cardview.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }

    /**
     * Returns the price of the first special-price entry whose product id matches, or 0 when there
     * is no customer, no list or no match; callers read 0 as "no special price", so a special
     * price of exactly 0 is treated as absent.
     */
    private double getSpecialPrice(int productId) {
        if (customer != null) {
            specialPrices = customer.getSpecialPrices();
            if (specialPrices != null) {
                for (int i = 0; i < specialPrices.size(); i++) {
                    if (specialPrices.get(i).getProductId() == productId) {
                        return specialPrices.get(i).getPrice();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Case-insensitive name search over every company gateway; the loop does not stop at the first
     * hit, which does not change the boolean answer.
     */
    private boolean hasGateway(String gatewayName) {
        boolean exists = false;
        if (company != null) {
            List<Gateway> gateways = company.getGateway();
            for (int i = 0; i < gateways.size(); i++) {
                if (gateways.get(i).getGateway_name().equalsIgnoreCase(gatewayName)) {
                    exists = true;
                }
            }
        }
        return exists;
    }

    /**
     * Registers the Square result handler, fixes the Square app id, obtains a SquareClient and a
     * Google Wallet client, then starts the Google Pay readiness check; onViewReady calls it only
     * when a "Square" gateway exists.
     */
    private void initSquare() {
        // Register the handler for Square card entry results
        ActivityResultHelper.setHandler(new SquareResultHandler(BaseApplication.context, getResources(), this));

        Gateway gateway = null;
        if (company != null) {
            gateway = findGateway("Square");
        }

        // The configured app id is overwritten only while it still equals the literal
        // "REPLACE_ME"; the company's Square gateway then supplies it.
        if (SquareConfig.getAppId().equals("REPLACE_ME")) {
            if (gateway != null) {
                SquareConfig.setAppId(gateway.getApp_id());
            } else {
                SquareConfig.setAppId("SQUARE_SANDBOX_APPLICATION_ID");
            }
        }
        // Reuses the client the activity retained through a configuration change via
        // getLastNonConfigurationInstance, and only asks BaseApplication for one when nothing was
        // retained.
        squareHelper = (SquareClient) getActivity().getLastNonConfigurationInstance();
        if (squareHelper == null) {
            squareHelper = BaseApplication.getSquareClient(getActivity());
        }
        squareHelper.setResultHandler(getActivity(), this);
        // The environment constant passed to WalletOptions decides which Google Pay environment
        // this client talks to.
        paymentsClient = Wallet.getPaymentsClient(getActivity(),
                new Wallet.WalletOptions.Builder().setEnvironment(3).build());

        checkGooglePay();
    }

    /**
     * Case-insensitive name search that returns the last matching gateway; with no match it
     * returns a new, empty Gateway rather than null.
     */
    private Gateway findGateway(String gatewayName) {
        Gateway gateway = new Gateway();
        if (company != null) {
            List<Gateway> gateways = company.getGateway();
            for (int i = 0; i < gateways.size(); i++) {
                Gateway tmp = gateways.get(i);
                if (tmp.getGateway_name().equalsIgnoreCase(gatewayName)) {
                    gateway = tmp;
                }
            }
        }
        return gateway;
    }

    /**
     * Sets the Paystack SDK public key from the company's Paystack gateway; this has to happen
     * before chargeCard, and onViewReady calls it only when such a gateway exists.
     */
    private void initPaystack() {
        if (company != null) {
            Gateway gateway = findGateway("Paystack");
            if (gateway != null) {
                // Paystack public key
                co.paystack.android.PaystackSdk.setPublicKey(gateway.getPublic_key());
            }
        }
    }

    /**
     * Appends to the gateways list; onViewReady creates a fresh list just before calling it. With
     * two or more company gateways a "Select Payment Method" entry goes first, and gatewayListener
     * leaves paymentType unchanged for that name.
     */
    private void loadGateways() {
        if (company != null && company.getIsCreditCard() == 1) {
            if (company.getGateway().size() > 1) {
                Gateway dummy = new Gateway();
                dummy.setGateway_name("Select Payment Method");
                gateways.add(0, dummy);
                gateways.addAll(company.getGateway());
            } else {
                gateways.addAll(company.getGateway());
            }
        }
    }

    /**
     * Rebuilds selectedProducts, itemCount and subtotal from the stored order. Example: quantity
     * 2, final price 20.00, total 20.00, tax 5 gives tax of 5 * 20 / 100 = 1.00, so subtotal grows
     * by 21.00; with promo price "8" the same item adds 8 * 2 + 1 = 17.00.
     */
    private void loadOrder() {
        if (!editMode) {
            order = this.getDatabase().getOrder();
        } else {
            order = prefs.getSavedOrder();
        }
        if (order != null) {
            order.setCustomer(customer);
            if (order.getOrderItems().size() > 0) {
                selectedProducts.clear();
                for (int i = 0; i < order.getOrderItems().size(); i++) {
                    // addDealToOrder runs for every item but only adds while the deals array is
                    // still empty, so at most one deal is added this way.
                    addDealToOrder(order.getOrderItems().get(i).getDeal());
                    Product p = order.getOrderItems().get(i).getProduct();
                    // Items saved without their product object are repaired from the database by
                    // selected_product_id so later price and quantity code has a product.
                    if (p == null) {
                        p = this.getDatabase().getProductById(order.getOrderItems().get(i).getSelected_product_id());
                        if (p != null) {
                            order.getOrderItems().get(i).setProduct(p);
                        }
                    }
                    // Zero-quantity items are skipped, and items whose deal field is not "0"
                    // belong to a deal, so they are counted by the deals loop below instead.
                    if (order.getOrderItems().get(i).getQuantity() != 0) {
                        if (order.getOrderItems().get(i).getDeal().equalsIgnoreCase("0")) {
                            p.setSelectedQty(order.getOrderItems().get(i).getQuantity());
                            itemCount += order.getOrderItems().get(i).getQuantity();

                            if (order.getOrderItems().get(i).getPromoID() != 0) {
                                p.setPromo_code(order.getOrderItems().get(i).getPromoID());
                                p.setPromo_price(order.getOrderItems().get(i).getPromoPrice());
                            }
                            // Tax is a percentage of the item's total price; the result goes
                            // through AppUtils.normalizeNumber before parsing so localized digits
                            // do not break Double.valueOf.
                            double taxOnItem = Double.valueOf(AppUtils.normalizeNumber(String.valueOf(order.getOrderItems().get(i).getTax() * order.getOrderItems().get(i).getTotalPrice() / 100)));
                            if (p.getPromo_code() > 0) {
                                double promoPriceWithQty = Double.parseDouble(p.getPromo_price()) * order.getOrderItems().get(i).getQuantity();
                                subtotal = subtotal + promoPriceWithQty + taxOnItem;
                            } else {
                                double itemTotalPrice = Double.valueOf(AppUtils.normalizeNumber(String.valueOf(order.getOrderItems().get(i).getFinalPrice())));
                                subtotal = subtotal + (itemTotalPrice + taxOnItem);
                            }
                            selectedProducts.add(p);
                        }
                    }
                }
            }

            // Each deal counts as one item whatever its quantity. A flash deal that has not
            // expired is priced with its discount: price 50 with discount_amount 10 gives 40, and
            // price 50 with discount_percentage 20 gives 50 - 50 / 100 * 20 = 40.
            if (order.getDealsArray() != null && order.getDealsArray().size() > 0) {
                itemCount += order.getDealsArray().size();
                for (int i = 0; i < order.getDealsArray().size(); i++) {
                    Product p = new Product();
                    // Check if the order contains any FlashDeal
                    if (order.getDealsArray().get(i).isIs_flash()) {
                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String currentTime = sdf.format(cal.getTime());

                        // The ".000000" suffix is stripped so the expiry matches the "yyyy-MM-dd
                        // HH:mm:ss" pattern; timeDifference returns "00:00:00" for an expired or
                        // unparseable expiry, and then the full price is charged.
                        if (!timeDifference(currentTime, order.getDealsArray().get(i).getExpiry_datetime().getDate().replace(".000000", "")).equalsIgnoreCase("00:00:00")) {
                            if (order.getDealsArray().get(i).getDiscount_amount() != null && order.getDealsArray().get(i).getDiscount_amount().length() > 0) {
                                double dPrice = Double.parseDouble(order.getDealsArray().get(i).getPrice()) - Double.parseDouble(order.getDealsArray().get(i).getDiscount_amount());
                                subtotal = subtotal + dPrice;
                                p.setPrice(dPrice);
                            }
                            if (order.getDealsArray().get(i).getDiscount_percentage() != null && order.getDealsArray().get(i).getDiscount_percentage().length() > 0) {
                                double dPrice = Double.parseDouble(order.getDealsArray().get(i).getPrice());
                                dPrice -= dPrice / 100 * (Double.parseDouble(order.getDealsArray().get(i).getDiscount_percentage()));
                                subtotal = subtotal + dPrice;
                                p.setPrice(dPrice);
                            }

                        } else {
                            subtotal = subtotal + Double.parseDouble(order.getDealsArray().get(i).getPrice());
                            p.setPrice(Double.parseDouble(order.getDealsArray().get(i).getPrice()));
                        }

                    } else {
                        subtotal = subtotal + Double.parseDouble(order.getDealsArray().get(i).getPrice());
                        p.setPrice(Double.parseDouble(order.getDealsArray().get(i).getPrice()));
                    }
                    p.setId(order.getDealsArray().get(i).getId());
                    p.setName(order.getDealsArray().get(i).getName());
                    p.setImage_url(order.getDealsArray().get(i).getDealImage());
                    p.setSelectedQty(order.getDealsArray().get(i).getQty());
                    p.setDeal(true);
                    p.setDealData(order.getDealsArray().get(i));
                    selectedProducts.add(p);
                }
            }

            // The item count is localized for the current language before being combined with the
            // translated "items" label.
            String tmp = String.valueOf(itemCount);
            order.setAfterTax(subtotal);
            itemCountText.setText(AppUtils.localizeNumber(tmp, prefs.getLanguageName(getActivity())) + " " + AppUtils.translate("items", languageLabels));
            // Total shown is the stored after-tax amount plus the current delivery charge;
            // updateDeliveryCharge repeats this once a charge city is matched.
            totalAmount = Double.valueOf(AppUtils.normalizeNumber(String.valueOf(order.getAfterTax()))) + deliveryCharges;
            itemAmountText.setText("" + AppUtils.localizeNumber(AppUtils.formatPrice(totalAmount), prefs.getLanguageName(getActivity())));
            orderTotalText.setText("" + AppUtils.localizeNumber(String.valueOf(AppUtils.formatPrice(totalAmount)), prefs.getLanguageName(getActivity())));
            currencyText.setText(company.getCompany_currency().getCurrencyCode());
            totalPriceHead.setText(AppUtils.translate("Total price", languageLabels) + " (" + company.getCompany_currency().getCurrencyCode() + ")");
            totalPriceValue.setText(AppUtils.localizeNumber(AppUtils.formatPrice(totalAmount), prefs.getLanguageName(getActivity())));
        }
    }

    /**
     * Only touches an empty deals array and gives the added deal quantity 1; Long.parseLong throws
     * NumberFormatException when the item's deal field is not numeric.
     */
    private void addDealToOrder(String dealId) {
        if (order.getDealsArray().size() == 0) {
            Deals deal = getDatabase().getDealById(Long.parseLong(dealId));
            if (deal != null && order.getDealsArray().indexOf(deal) < 0) {
                deal.setQty(1);
                order.getDealsArray().add(deal);
            }
        }
    }

    /**
     * Used instead of loadOrder in showDeals mode; with no saved orders nothing is bound and the
     * totals keep their layout text.
     */
    private void showOrdersList() {
        orders = getDatabase().getSavedOrders();
        if (orders != null && orders.size() > 0) {
            ordersAdapter = new OrdersAdapter(orders, this, getActivity(), languageLabels, company);
            dealsList.setAdapter(ordersAdapter);
            updateOrdersTotals(orders);
        }
    }

    /**
     * Formats the time left from start to end as "DD:HH:MM:SS" when days remain, "HH:MM:SS" when
     * hours remain, otherwise "00:MM:SS". Example: 10:00:00 to 11:05:07 is 3,907,000 ms, which
     * gives "01:05:07". An end not after the start, or a parse failure, returns "00:00:00".
     */
    private String timeDifference(String startDate, String endDate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = sdf.parse(startDate);
            Date d2 = sdf.parse(endDate);
            if (d2.after(d1)) {
                // in milliseconds
                long diff = d2.getTime() - d1.getTime();
                if (diff < 0) {
                    Date dateMax = sdf.parse("0000-00-00 24:00:00");
                    Date dateMin = sdf.parse("0000-00-00 00:00:00");
                    diff = (dateMax.getTime() - d1.getTime()) + (d2.getTime() - dateMin.getTime());
                }
                long diffDays = diff / (24 * 60 * 60 * 1000);
                long diffHours = diff / (60 * 60 * 1000) % 24;
                long diffMinutes = diff / (60 * 1000) % 60;
                long diffSeconds = diff / 1000 % 60;
                String sDays;
                String sHours;
                String sMinutes;
                String sSeconds;
                // Days, hours and seconds get a leading zero only when between 1 and 9, while
                // minutes are padded from 0, so zero seconds print as a single "0".
                if (diffDays > 0 && diffDays < 10) {
                    sDays = "0" + diffDays;
                } else {
                    sDays = "" + diffDays;
                }
                if (diffHours > 0 && diffHours < 10) {
                    sHours = "0" + diffHours;
                } else {
                    sHours = "" + diffHours;
                }
                if (diffMinutes >= 0 && diffMinutes < 10) {
                    sMinutes = "0" + diffMinutes;
                } else {
                    sMinutes = "" + diffMinutes;
                }
                if (diffSeconds > 0 && diffSeconds < 10) {
                    sSeconds = "0" + diffSeconds;
                } else {
                    sSeconds = "" + diffSeconds;
                }

                if (diffDays != 0) {
                    return sDays + ":" + sHours + ":" + sMinutes + ":" + sSeconds;
                } else if (diffHours != 0) {
                    return sHours + ":" + sMinutes + ":" + sSeconds;
                } else {
                    return "00:" + sMinutes + ":" + sSeconds;
                }
            } else {
                return "00:00:00";
            }

        } catch (ParseException e) {
            e.printStackTrace();
            return "00:00:00";
        }
    }

    /**
     * English keeps the layout texts; any other language loads its label table only when the
     * language id is neither 0 nor -1 and a database is available.
     */
    private void loadLanguageLabels() {
        languageId = prefs.getLanguageId(getActivity());
        language = prefs.getLanguageName(getActivity());
        if (!language.equalsIgnoreCase("English")) {
            if (languageId != 0 && languageId != -1 && getDatabase() != null) {
                if (languageLabels != null) {
                    languageLabels.clear();
                }
                languageLabels = getDatabase().getLanguageLabels("200", languageId);
            }
        }
    }

    /**
     * Retranslates titles, hints and buttons; it is called from onResume, so the labels are
     * applied again whenever the screen comes back, and it does nothing when no label table is
     * loaded.
     */
    private void applyLabels() {
        if (languageLabels != null && languageLabels.size() > 0) {
            MainActivity.updateHeader(AppUtils.translate("Basket", languageLabels), false);
            deliverAddressText.setHint(AppUtils.translate("Select Delivery Address", languageLabels));
            cardText.setText(AppUtils.translate("Credit Card", languageLabels));
            cashText.setText(AppUtils.translate("Cash", languageLabels));
            submitText.setText(AppUtils.translate("Place Order", languageLabels));
            homeText.setText(AppUtils.translate("Home", languageLabels));
            workText.setText(AppUtils.translate("Work", languageLabels));
            currentText.setText(AppUtils.translate("Select", languageLabels));
            deliveryDetailsText.setText(AppUtils.translate("Delivery Date and Time", languageLabels));
            deliverToText.setText(AppUtils.translate("Deliver to", languageLabels));
            changeLocationText.setText(AppUtils.translate("Delivery Location", languageLabels));
            taxLabel.setText(AppUtils.translate("Tax", languageLabels));
            deliveryLabel.setText(AppUtils.translate("Delivery", languageLabels));
            discountLabel.setText(AppUtils.translate("Discount", languageLabels));
            promoLabel.setText(AppUtils.translate("PromoCode", languageLabels));
            promoText.setText(AppUtils.translate("PromoCode", languageLabels));
            promoCodeField.setHint(AppUtils.translate("PromoCode", languageLabels));
            paymentTitleText.setText(AppUtils.translate("Payment", languageLabels));
            notesTitleText.setText(AppUtils.translate("Add notes", languageLabels));
            notesField.setHint(AppUtils.translate("Please add notes..!", languageLabels));
            bounzPointsText.setText(AppUtils.translate("BOUNZ", languageLabels));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        initActionBar();
        loadCompany();
        prefs = new SettingsHelper(getActivity());
        loadLanguageLabels();
    }

    /**
     * Takes the first company row; company stays null when the table is empty.
     */
    private void loadCompany() {
        List<Company> companies = this.getDatabase().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    @Override
    protected void onViewReady(View rootView, Bundle savedInstanceState) {
        // Registering on the event bus is what routes location fixes to the @Subscribe
        // onLocationChanged method.
        getEventBus().register(this);
        getNavigator().setTitle("");
        MainActivity.updateHeaderState("Basket", false, false);
        MainActivity.backImage.setOnClickListener(v -> {
            // The header's shared back image is pointed at this fragment so it performs the same
            // navigation as the back press.
            onBackRequested();
        });
        gateways = new ArrayList<>();
        timeSlots = new ArrayList<>();
        loadGateways();
        if (company != null) {
            if (hasGateway("Square")) {
                initSquare();
            }

            if (hasGateway("Paystack")) {
                initPaystack();
            }
        }
        cities = getDatabase().getChargeCities();

        timeSlots = getDatabase().getTimeSlots();
        // Cached points data from preferences, used until fetchRedeemPoints below returns fresh
        // values from the server.
        redeemPoints = PreferencesManager.getObject("redeem_points_pref", RedeemPoints.class);
        Log.d("RewarPoints", "---------------------1 : " + redeemPoints);

        // addDefaultCity inserts into the list returned by the database, so cities has to be
        // non-null here.
        addDefaultCity();
        // Must run before the slot adapters are built, because it creates the fromSlots and
        // toSlots lists they wrap.
        initTimeSlotDefaults();
        fromSpinner = rootView.findViewById(R.id.sp_start_slot);
        toSpinner = rootView.findViewById(R.id.sp_end_slot);
        fromAdapter = new PeopleSlotsAdapter(getActivity(), fromSlots, company);
        toAdapter = new PeopleSlotsAdapter(getActivity(), toSlots, company);
        fromSpinner.setAdapter(fromAdapter);
        toSpinner.setAdapter(toAdapter);

        deliveryAddressLayout = rootView.findViewById(R.id.ll_delivery_address);
        pricePanel = rootView.findViewById(R.id.ll_price_panel);
        transactionsLayout = rootView.findViewById(R.id.ll_transactions_section);
        chargesLayout = rootView.findViewById(R.id.ll_delivery_charges);
        chargesLayout.setVisibility(View.GONE);
        deliveryDateLayout = rootView.findViewById(R.id.ll_delivery_date);
        timeSlotsLayout = rootView.findViewById(R.id.ll_delivery_timeslots);
        restNameText = rootView.findViewById(R.id.txt_rest_name);
        paymentTitleText = rootView.findViewById(R.id.tv_payment_title);
        notesTitleText = rootView.findViewById(R.id.tv_notes_title);

        redeemLayout = rootView.findViewById(R.id.ll_redeem_section);
        bounzLayout = rootView.findViewById(R.id.ll_bounz_layout);
        otpLayout = rootView.findViewById(R.id.ll_otp_verify);
        pointsLayout = rootView.findViewById(R.id.ll_bounz_points);
        orderAmountLayout = rootView.findViewById(R.id.ll_order_amount_section);
        balanceLayout = rootView.findViewById(R.id.ll_balance_section);
        balanceField = rootView.findViewById(R.id.ed_balance_amount);
        // Typing a balance recomputes outstandingField in afterTextChanged.
        balanceField.addTextChangedListener(this);
        outstandingField = rootView.findViewById(R.id.ed_outstanding_amount);
        outstandingField.setClickable(false);
        outstandingField.setEnabled(false);

        bounzPointsText = rootView.findViewById(R.id.txt_bounz_points);
        customerBalanceText = rootView.findViewById(R.id.txt_customer_balance);
        selfPickupText = rootView.findViewById(R.id.txt_self_pickup);
        rewardsPointsText = rootView.findViewById(R.id.txt_rewards_points);
        rewardsCashText = rootView.findViewById(R.id.txt_rewards_points_cash);
        orderTotalText = rootView.findViewById(R.id.txt_order_total_amount);

        cashLabel = rootView.findViewById(R.id.txt_cash_label);
        rewardsLabel = rootView.findViewById(R.id.txt_rewards_label);

        redeemPointsField = rootView.findViewById(R.id.ed_redeem_points);
        // Typing points recomputes their cash value in redeemCashField.
        redeemPointsField.addTextChangedListener(this);
        redeemCashField = rootView.findViewById(R.id.ed_redeem_cash);
        redeemCashField.setClickable(false);
        redeemCashField.setEnabled(false);
        redeemIcon = rootView.findViewById(R.id.img_redeem_icon);
        redeemIcon.setOnClickListener(this);

        otpField = rootView.findViewById(R.id.ed_otp);
        verifyIcon = rootView.findViewById(R.id.img_verify);
        verifyIcon.setOnClickListener(this);

        pointsSwitch = rootView.findViewById(R.id.points_switch);
        pointsSwitch.setOnCheckedChangeListener(this);

        balanceSwitch = rootView.findViewById(R.id.balance_switch);
        balanceSwitch.setOnCheckedChangeListener(this);

        selfPickupSwitch = rootView.findViewById(R.id.self_pickup_switch);
        selfPickupSwitch.setOnCheckedChangeListener(this);

        deliveryChargesText = rootView.findViewById(R.id.tv_deliver_charges);
        deliveryAmountText = rootView.findViewById(R.id.tv_deliver_amount);
        submitText = rootView.findViewById(R.id.tvSubmit);
        chargeCityCard = rootView.findViewById(R.id.cvChargeCity);
        chargeCityAdapter = new ChargeCityAdapter(getActivity(), cities, company);
        chargeCitySpinner = rootView.findViewById(R.id.sp_charge_city);
        chargeCitySpinner.setAdapter(chargeCityAdapter);
        chargeCitySpinner.setOnItemSelectedListener(chargeCityListener);
        totalPriceHead = rootView.findViewById(R.id.txt_total_price_head);
        totalPriceValue = rootView.findViewById(R.id.txt_total_price_value);
        houseCard = rootView.findViewById(R.id.cvHouse);
        houseNoField = rootView.findViewById(R.id.txt_house_no);
        paymentsCard = rootView.findViewById(R.id.cvPayments);
        paymentSpinner = rootView.findViewById(R.id.sp_payment);
        paymentAdapter = new PaymentSpinnerAdapter(getActivity(), gateways, company);
        paymentSpinner.setAdapter(paymentAdapter);
        paymentSpinner.setOnItemSelectedListener(gatewayListener);
        // With one gateway or none, the payment spinner stays hidden; the card click then selects
        // PayTabs directly.
        if (company.getGateway().size() <= 1) {
            paymentsCard.setVisibility(View.GONE);
        }

        scrollView = rootView.findViewById(R.id.sv_product);
        submitCard = rootView.findViewById(R.id.cvSubmit);
        submitCard.setOnClickListener(this);
        homeText = rootView.findViewById(R.id.tvHomeLocation);
        workText = rootView.findViewById(R.id.tvWorkLocation);
        currentText = rootView.findViewById(R.id.tvCurrentLocation);
        dateText = rootView.findViewById(R.id.txt_date);
        fromTimeText = rootView.findViewById(R.id.tvFromTime);
        toTimeText = rootView.findViewById(R.id.tvToTime);

        // Default free delivery window: from now to two hours later in "HH:mm", e.g. 14:30 to
        // 16:30; after 22:00 the end wraps past midnight, for example 23:00 to 01:00.
        String fromTime = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
        if (AppUtils.isArabicLocale()) {
            fromTimeText.setText(AppUtils.normalizeNumber(fromTime));
        } else {
            fromTimeText.setText(fromTime);
        }

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR, +2);
        String toTime = new SimpleDateFormat("HH:mm").format(cal.getTime());
        if (AppUtils.isArabicLocale()) {
            toTimeText.setText(AppUtils.normalizeNumber("" + toTime));
        } else {
            toTimeText.setText("" + toTime);
        }

        slotFromCard = rootView.findViewById(R.id.cvSlotFromTime);
        slotToCard = rootView.findViewById(R.id.cvSlotToTime);
        slotDateText = rootView.findViewById(R.id.txt_slot_date);
        fromSpinner = rootView.findViewById(R.id.sp_start_slot);
        toSpinner = rootView.findViewById(R.id.sp_end_slot);
        slotDateCard = rootView.findViewById(R.id.cvSlotDate);
        slotDateCard.setOnClickListener(this);

        dateCard = rootView.findViewById(R.id.cvDate);
        dateCard.setOnClickListener(this);
        fromTimeCard = rootView.findViewById(R.id.cvFromTime);
        fromTimeCard.setOnClickListener(this);
        toTimeCard = rootView.findViewById(R.id.cvToTime);
        toTimeCard.setOnClickListener(this);
        slotCalendarIcon = rootView.findViewById(R.id.icon_slot_calender);
        calendarIcon = rootView.findViewById(R.id.icon_calender);
        fromTimeIcon = rootView.findViewById(R.id.icon_from_time);
        toTimeIcon = rootView.findViewById(R.id.icon_to_time);
        homeCard = rootView.findViewById(R.id.cvHomeLocation);
        homeCard.setOnClickListener(this);
        workCard = rootView.findViewById(R.id.cvWorkLocation);
        workCard.setOnClickListener(this);
        currentLocationCard = rootView.findViewById(R.id.cvCurrentLocation);
        currentLocationCard.setOnClickListener(this);
        changeLocationCard = rootView.findViewById(R.id.cvChangeLocation);
        changeLocationCard.setOnClickListener(this);
        changeLocationCard.setVisibility(View.GONE);
        deliverAddressText = rootView.findViewById(R.id.tvDeliverAddress);
        workText = rootView.findViewById(R.id.tvWorkLocation);
        currentText = rootView.findViewById(R.id.tvCurrentLocation);
        changeLocationText = rootView.findViewById(R.id.tvChangeLocation);
        deliveryDetailsText = rootView.findViewById(R.id.tv_delivery_details);
        deliverToText = rootView.findViewById(R.id.tvAddress);
        cashIcon = rootView.findViewById(R.id.image_cash);
        cardIcon = rootView.findViewById(R.id.image_card);
        cardLayout = rootView.findViewById(R.id.ll_CCard);
        cardOptions = rootView.findViewById(R.id.card_options);
        mapLayout = rootView.findViewById(R.id.ll_map);
        mapLayout.setVisibility(View.GONE);
        cardText = rootView.findViewById(R.id.txt_card);
        cashText = rootView.findViewById(R.id.txt_cash);
        cardRegisteredCard = rootView.findViewById(R.id.cvCardRegistered);
        cardRegisteredCard.setOnClickListener(this);
        cardInnerCard = rootView.findViewById(R.id.cvCardInner);
        cashCard = rootView.findViewById(R.id.cvCash);
        cashCard.setOnClickListener(this);
        cashInnerCard = rootView.findViewById(R.id.cvCashInner);
        itemCountText = rootView.findViewById(R.id.tvItemCount);
        itemAmountText = rootView.findViewById(R.id.tvItemAmount);
        currencyText = rootView.findViewById(R.id.tv_currency);
        prefs = new SettingsHelper(getActivity());
        // Loaded here rather than in onCreate; loadOrder and applyTheme both read it later in this
        // method.
        customer = PreferencesManager.getObject("customer_pref", Customer.class);
        notesField = rootView.findViewById(R.id.et_notes);
        promoCodeField = rootView.findViewById(R.id.ed_promo_code);
        // While the promo field has text, onTextChanged relabels the submit button so the next tap
        // applies the promo instead of placing the order.
        promoCodeField.addTextChangedListener(this);

        taxLabel = rootView.findViewById(R.id.txt_final_tax);
        deliveryLabel = rootView.findViewById(R.id.txt_delivery_label);
        discountLabel = rootView.findViewById(R.id.txt_discount_label);
        promoLabel = rootView.findViewById(R.id.txt_promo_code_label);
        promoText = rootView.findViewById(R.id.txt_promo_code);
        finalTaxValueText = rootView.findViewById(R.id.txt_final_tax_value);
        deliveryValueText = rootView.findViewById(R.id.txt_delivery_value);
        discountValueText = rootView.findViewById(R.id.txt_discount_value);
        promoValueText = rootView.findViewById(R.id.txt_promo_code_value);
        toppingLayout = rootView.findViewById(R.id.extra_topping);
        toppingsList = rootView.findViewById(R.id.recycler_topping);
        toppingsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        toppingsList.setNestedScrollingEnabled(false);

        categoriesList = rootView.findViewById(R.id.recycler_categories);
        categoriesList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        categoriesList.setNestedScrollingEnabled(false);

        dealsList = rootView.findViewById(R.id.recycler_deals);
        dealsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        dealsList.setNestedScrollingEnabled(false);

        // Deals mode lists saved orders; otherwise the single basket is loaded and its rows are
        // bound to BasketAdapter.
        if (showDeals) {
            showOrdersList();
        } else {
            loadOrder();
            if (selectedProducts.size() > 0) {
                // The adapter's selected position is static, so it is reset before a new adapter
                // is bound.
                BasketAdapter.selectedPosition = -1;
                productAdapter = new BasketAdapter(getActivity(), selectedProducts, this, languageLabels, company);
                categoriesList.setAdapter(productAdapter);

                // The merchant name header is shown only when a merchant is saved in preferences.
                Merchant selectedMerchant = prefs.getMerchant();
                if (selectedMerchant != null) {
                    restNameText.setVisibility(View.VISIBLE);
                    restNameText.setText(selectedMerchant.getLong_name());
                } else {
                    restNameText.setVisibility(View.GONE);
                }
            }
            if (company != null && !company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Water")) {
                toppingLayout.setVisibility(View.GONE);
            } else {
                toppingLayout.setVisibility(View.GONE);
                if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
                    pricePanel.setVisibility(View.VISIBLE);
                } else {
                    pricePanel.setVisibility(View.GONE);
                }
            }
        }
        // Theming comes after loadOrder because it reads itemCount to decide whether the submit
        // button shows.
        applyTheme(rootView);

        mapView = rootView.findViewById(R.id.map_view_customer);
        // MapView needs its host's lifecycle forwarded by hand; this onCreate pairs with the
        // onResume, onPause, onDestroyView and onLowMemory forwarding further down.
        mapView.onCreate(savedInstanceState);
        try {
            // Failures initializing the maps SDK are only printed, so the rest of the screen still
            // comes up.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;

                try {
                    // setMapStyle returns false when the style JSON cannot be parsed and throws
                    // NotFoundException when the raw resource is missing; both cases are only
                    // logged.
                    boolean success = mMap.setMapStyle(
                            MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_style));

                    if (!success) {
                        Log.e("MapError", "Style parsing failed.");
                    }
                } catch (Resources.NotFoundException e) {
                    Log.e("MapError", "Can't find style. Error: ", e);
                }

                // Without fine or coarse location permission the map stays at its default camera
                // and gets no marker.
                if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // currentLocation is updated by onLocationChanged; when no fix has arrived yet,
                // the camera is not moved.
                if (currentLocation != null) {
                    LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    moveCamera(latLng, 13f, AppUtils.translate("Current Location", languageLabels));
                }
            }
        });

        // Shows the cached balance immediately, then asks the server for fresh points without
        // showing a result.
        updateRewardPointsUi();
        fetchRedeemPoints("0", false);
    }

    /**
     * Company primary color, or a fixed gray when the company has none; used for icon tints.
     */
    private int getPrimaryColor() {
        int color;
        if (company != null && company.getColorPrimary().length() > 0) {
            color = Color.parseColor(company.getColorPrimary());
        } else {
            color = Color.parseColor("#4a4a4a");
        }
        return color;
    }

    /**
     * Company primary text color with the same fixed fallback as getPrimaryColor.
     */
    private int getPrimaryTextColor() {
        int color;
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            color = Color.parseColor(company.getPrimaryTextColour());
        } else {
            color = Color.parseColor("#4a4a4a");
        }
        return color;
    }

    /**
     * Company secondary text color with the same fixed fallback.
     */
    private int getSecondaryTextColor() {
        int color;
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            color = Color.parseColor(company.getSecondaryTextColour());
        } else {
            color = Color.parseColor("#4a4a4a");
        }
        return color;
    }

    /**
     * Company button background color, falling back to a fixed red that differs from the text
     * fallbacks.
     */
    public int getButtonColor() {
        int color;
        if (company != null && company.getButtonsBackgroundColour().length() > 0) {
            color = Color.parseColor(company.getButtonsBackgroundColour());
        } else {
            color = Color.parseColor("#b51f23");
        }
        return color;
    }

    /**
     * Reads the same company field as getPrimaryColor but falls back to the red used for buttons;
     * it drives the selected address card and the place picker button.
     */
    public int getThemeColor() {
        int color;
        if (company != null && company.getColorPrimary().length() > 0) {
            color = Color.parseColor(company.getColorPrimary());
        } else {
            color = Color.parseColor("#b51f23");
        }
        return color;
    }

    /**
     * The entry gets id 0 and charge "0" and is inserted at index 0, which chargeCityListener
     * reads as "no destination chosen".
     */
    private void addDefaultCity() {
        ChargCities noCity = new ChargCities();
        noCity.setId(0);
        noCity.setCity_name(AppUtils.translate("Select Destination", languageLabels));
        noCity.setCharges("0");
        cities.add(0, noCity);
    }

    /**
     * Applies the customer's default address, "h" for home or "w" for work, with the same steps as
     * the home and work card clicks; any other value leaves addressType at its initial 0.
     */
    private void updateAddressSelection() {
        if (customer.getDefault_address().equalsIgnoreCase("h")) {
            addressType = 0;
            homeCard.setCardBackgroundColor(selectedColor);
            workCard.setCardBackgroundColor(Color.WHITE);
            currentLocationCard.setCardBackgroundColor(Color.WHITE);
            mapLayout.setVisibility(View.GONE);
            changeLocationCard.setVisibility(View.GONE);
            if (customer != null) {
                // With no home address, addressType stays 0 and placeOrder falls back to the
                // device location for the receiver.
                if (customer.getAddress() == null || customer.getAddress().length() == 0) {
                    deliverAddressText.setVisibility(View.VISIBLE);
                    deliverAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                } else {
                    addressType = 1;
                    deliverAddressText.setVisibility(View.VISIBLE);
                    String add = customer.getAddress().replace("\n", " ");
                    deliverAddressText.setText(add);
                    // Reverse geocoding lets onAddressSelected find the locality and recompute the
                    // delivery charge.
                    reverseGeocode(customer.getLatitude(), customer.getLongitude());
                }
            } else {
                Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (customer.getDefault_address().equalsIgnoreCase("w")) {
            addressType = 0;
            homeCard.setCardBackgroundColor(Color.WHITE);
            workCard.setCardBackgroundColor(selectedColor);
            currentLocationCard.setCardBackgroundColor(Color.WHITE);
            mapLayout.setVisibility(View.GONE);
            changeLocationCard.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getWork_address() == null || customer.getWork_address().length() == 0) {
                    deliverAddressText.setVisibility(View.VISIBLE);
                    deliverAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                } else {
                    addressType = 2;
                    deliverAddressText.setVisibility(View.VISIBLE);
                    String add = customer.getWork_address().replace("\n", " ");
                    deliverAddressText.setText(add);
                    // Work coordinates are stored as strings, unlike the home ones, so
                    // Double.parseDouble throws when they are not numeric.
                    double lt = Double.parseDouble(customer.getWork_latitude());
                    double lon = Double.parseDouble(customer.getWork_longitude());
                    reverseGeocode(lt, lon);
                }
            } else {
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Selecting a city only shows its charge text; the charge added to totals and the city id sent
     * with the order still come from updateDeliveryCharge.
     */
    private AdapterView.OnItemSelectedListener chargeCityListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position != 0) {
                String currencyCode = "AED";
                if (company != null) {
                    currencyCode = company.getCompany_currency().getCurrencyCode();
                }
                chargesLayout.setVisibility(View.VISIBLE);
                deliveryAmountText.setText(currencyCode + " " + cities.get(position).getCharges());
            } else {
                chargesLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Unknown names, including the "Select Payment Method" entry, leave paymentType as it was, so
     * picking that entry after a real gateway keeps the earlier gateway.
     */
    private AdapterView.OnItemSelectedListener gatewayListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String gname = gateways.get(position).getGateway_name();
            if (gname.equalsIgnoreCase("PayTabs")) {
                paymentType = 0;
            } else if (gname.equalsIgnoreCase("PayPal")) {
                paymentType = 1;
            } else if (gname.equalsIgnoreCase("BrainTree")) {
                paymentType = 2;
            } else if (gname.equalsIgnoreCase("Square")) {
                paymentType = 3;
            } else if (gname.equalsIgnoreCase("Paystack")) {
                paymentType = 4;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Resets the charge, then uses the last city whose name contains the locality; when none
     * matches it uses the last city containing "Default". Example: locality "Deira" and a city
     * "Dubai Deira" charging 15 give 15.00. Matching is case-sensitive.
     */
    private void updateDeliveryCharge() {
        chargesLayout.setVisibility(View.GONE);
        deliveryCharges = 0.00;
        String currencyCode = "AED";
        if (company != null) {
            currencyCode = company.getCompany_currency().getCurrencyCode();
        }
        if (cities.size() > 0) {
            for (int i = 0; i < cities.size(); i++) {
                if (!TextUtils.isEmpty(locality) && cities.get(i).getCity_name().contains(locality)) {
                    chargesLayout.setVisibility(View.VISIBLE);
                    cityId = (int) cities.get(i).getId();
                    deliveryCharges = Double.parseDouble(cities.get(i).getCharges());
                    deliveryAmountText.setText(currencyCode + " " + deliveryCharges);
                }
            }
        }

        if (chargesLayout.getVisibility() == View.GONE) {
            if (cities.size() > 0) {
                for (int i = 0; i < cities.size(); i++) {
                    if (cities.get(i).getCity_name().contains("Default")) {
                        chargesLayout.setVisibility(View.VISIBLE);
                        cityId = (int) cities.get(i).getId();
                        deliveryCharges = Double.parseDouble(cities.get(i).getCharges());
                        deliveryAmountText.setText(currencyCode + " " + deliveryCharges);
                    }
                }
            }
        }

        // Deals mode totals come from updateOrdersTotals, so only the basket total is rebuilt with
        // the new charge.
        if (!showDeals) {
            if (order != null) {
                totalAmount = Double.valueOf(AppUtils.normalizeNumber(String.valueOf(order.getAfterTax()))) + deliveryCharges;
                itemAmountText.setText("" + AppUtils.localizeNumber(String.valueOf(AppUtils.formatPrice(totalAmount)), prefs.getLanguageName(getActivity())));
                orderTotalText.setText("" + AppUtils.localizeNumber(String.valueOf(AppUtils.formatPrice(totalAmount)), prefs.getLanguageName(getActivity())));
                currencyText.setText(company.getCompany_currency().getCurrencyCode());
            }
        }
    }

    @Override
    public void onAddressSelected(String address) {
        if (address.contains(",")) {
            String[] arr = address.split(",");
            subLocality = arr[0].trim();
            locality = arr[1].trim();
        } else {
            subLocality = address;
            locality = "";
        }
        updateDeliveryCharge();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (promoCodeField.getText().toString().trim().length() > 0) {
            submitText.setText(AppUtils.translate("Apply Promo Code", languageLabels));
        } else {
            submitText.setText(AppUtils.translate("Place Order", languageLabels));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String redeemPoints = redeemPointsField.getText().toString();
        String balance = balanceField.getText().toString();
        if (!TextUtils.isEmpty(redeemPoints)) {
            String lastCash = AppUtils.formatPrice((Double.parseDouble(redeemPoints) * pointsRedeemRate));
            redeemCashField.setText("AED " + lastCash);
        } else {
            redeemCashField.setText("AED 0.0");
        }

        if (!TextUtils.isEmpty(balance)) {
            if (balance.contains("-")) {
                if (balance.length() == 1) {
                    balance = "0";
                }
                String amount = "" + ((Double.parseDouble(balance)) + totalAmount);
                outstandingField.setText(AppUtils.formatPrice(Double.parseDouble(amount)));
            } else {
                String amount = "" + (Double.parseDouble(balance) - totalAmount);
                outstandingField.setText(AppUtils.formatPrice(Double.parseDouble(amount)));
            }

        } else {
            outstandingField.setText("");
        }
    }

    @Override
    public void onBackRequested() {
        if (getActivity() != null) {
            if (listener != null) {
                listener.onChildClosed();
            }
            String type = "";
            if (prefs != null) {
                type = prefs.getMerchantType();
            }
            if (type != null && type.length() > 0 && type.equalsIgnoreCase("Restaurants")) {
                if (company != null && company.getIsMarketPlaceRestaurantView() == 1) {
                    getNavigator().replaceFragment(MerchantDetailFragment.newInstance(null), true, true);
                } else {
                    getNavigator().replaceFragment(MenuFragment.newInstance(null), true, true);
                }
            } else {
                if (company != null && company.getIsMarketPlaceRestaurantView() == 1) {
                    getNavigator().replaceFragment(MerchantDetailFragment.newInstance(null), false, true);
                } else {
                    getNavigator().replaceFragment(MenuFragment.newInstance(null), false, true);
                }
            }
        }
    }

    /**
     * Prices a catalog row, then stores it through saveOrderItem. For the promo product: promo 8
     * vs special 10 gives 8; promo 12 vs special 10 gives 10 and keeps the promo id; promo 12 with
     * no special gives 12; equal nonzero values give the special price and clear the promo. Other
     * products take the special price or the list price.
     */
    private void updateCatalogProduct(int qty) {
        // A nonzero promo id on the new item becomes the shared static promo state that the
        // comparisons below use.
        OrderItem item = new OrderItem(qty, products.get(selectedCatalogIndex));
        if (item.getPromoID() != 0) {
            promoProductId = products.get(selectedCatalogIndex).getId();
            promoId = item.getPromoID();
            promoPrice = item.getPromoPrice();
        }
        double finalPrice = 0;
        // The special price is looked up before setProduct, using the product the OrderItem was
        // built with.
        double specialPrice = getSpecialPrice((int) item.getProduct().getId());
        item.setProduct(products.get(selectedCatalogIndex));

        if (item.getProduct().getId() == promoProductId) {
            double val = Double.parseDouble(promoPrice);
            if (val < specialPrice) {
                finalPrice = val;
                item.setPromoID((int) promoId);
            } else if (val > specialPrice) {
                finalPrice = specialPrice != 0 ? specialPrice : val;
                item.setPromoID((int) promoId);
            } else {
                if (specialPrice != 0) {
                    promoId = 0;
                    item.setPromoID((int) promoId);
                    finalPrice = specialPrice;
                } else {
                    finalPrice = 0;
                }
            }
        } else {
            if (specialPrice != 0) {
                promoId = 0;
                item.setPromoID((int) promoId);
                finalPrice = specialPrice;
            } else {
                finalPrice = item.getProduct().getPrice();
            }
        }
        item.setTotalPrice(item.getQuantity() * finalPrice);
        item.setFinalPrice(item.getQuantity() * finalPrice);
        item.setUnitPrice(finalPrice);
        item.setDiscountAmount(discountAmount);
        // The discount comes off the line total once, while tax below is computed on the
        // undiscounted total: quantity 3 at 10.00 with tax 5 gives total 30 and after-tax 30 + 1.5
        // = 31.5.
        item.setFinalPrice(item.getFinalPrice() - discountAmount);
        item.setTax(products.get(selectedCatalogIndex).getTax());

        double afterTax = Double.valueOf(AppUtils.normalizeNumber(String.valueOf(item.getFinalPrice())))
                + Double.valueOf(AppUtils.normalizeNumber(String.valueOf(products.get(selectedCatalogIndex).getTax() * item.getTotalPrice() / 100)));

        item.setAfterTax(afterTax);
        // Saving also starts the background recalculation of the order totals.
        saveOrderItem(item);
    }

    /**
     * Same pricing as updateCatalogProduct for basket rows, except that a product with no special
     * price but with promos takes its first promo's price and id; for example a first promo priced
     * "7.5" gives unit price 7.5 and that promo id.
     */
    private void updateSelectedProduct(int qty) {
        OrderItem item = new OrderItem(qty, selectedProducts.get(selectedIndex));
        if (item.getPromoID() != 0) {
            promoProductId = selectedProducts.get(selectedIndex).getId();
            promoId = item.getPromoID();
            promoPrice = item.getPromoPrice();
        }
        double finalPrice = 0;
        double specialPrice = getSpecialPrice((int) item.getProduct().getId());
        item.setProduct(selectedProducts.get(selectedIndex));
        if (item.getProduct().getId() == promoProductId) {
            double val = Double.parseDouble(promoPrice);
            if (val < specialPrice) {
                finalPrice = val;
                item.setPromoID((int) promoId);
            } else if (val > specialPrice) {
                finalPrice = specialPrice != 0 ? specialPrice : val;
                item.setPromoID((int) promoId);
            } else {
                if (specialPrice != 0) {
                    promoId = 0;
                    item.setPromoID((int) promoId);
                    finalPrice = specialPrice;
                } else {
                    finalPrice = 0;
                }
            }
        } else {
            if (specialPrice != 0) {
                promoId = 0;
                item.setPromoID((int) promoId);
                finalPrice = specialPrice;
            } else {
                if (item.getProduct().getPromos().size() > 0) {
                    if (item.getProduct().getPromos().get(0) != null) {
                        finalPrice = Double.parseDouble(item.getProduct().getPromos().get(0).getPrice());
                        item.setPromoID((int) item.getProduct().getPromos().get(0).getId());
                    } else {
                        // A null first promo entry prices the item at 0 and clears its promo id.
                        finalPrice = 0;
                        item.setPromoID(0);
                    }
                    item.setPromoPrice(String.valueOf(finalPrice));
                } else {
                    finalPrice = item.getProduct().getPrice();
                }
            }
        }

        // Line total, final price and unit price are derived the same way as in
        // updateCatalogProduct, so totals stay consistent between the two entry points.
        item.setTotalPrice(item.getQuantity() * finalPrice);
        item.setFinalPrice(item.getQuantity() * finalPrice);
        item.setUnitPrice(finalPrice);
        item.setDiscountAmount(discountAmount);
        item.setFinalPrice(item.getFinalPrice() - discountAmount);
        item.setTax(selectedProducts.get(selectedIndex).getTax());

        double afterTax = Double.valueOf(AppUtils.normalizeNumber(String.valueOf(item.getFinalPrice())))
                + Double.valueOf(AppUtils.normalizeNumber(String.valueOf(selectedProducts.get(selectedIndex).getTax() * item.getTotalPrice() / 100)));

        item.setAfterTax(afterTax);
        saveOrderItem(item);
    }

    /**
     * Finds the matching row through OrderItem equality, replaces it in place, or drops it when
     * the new quantity is 0; an unmatched item is appended. Any change starts a fresh
     * OrderTotalsTask.
     */
    private void saveOrderItem(OrderItem item) {
        if (order != null && item != null) {
            int existing = order.getOrderItems().indexOf(item);
            if (existing >= 0) {
                order.getOrderItems().remove(existing);
                if (item.getQuantity() > 0) {
                    order.getOrderItems().add(existing, item);
                }
            } else {
                order.getOrderItems().add(item);
            }
            // Recalculate the order totals in the background
            OrderTotalsTask task = new OrderTotalsTask();
            // The task copies the item list when it is constructed here on the calling thread, so
            // the background loop never walks the live list.
            task.execute();
        }
    }

    /**
     * Returns the first nonzero promo id among the order's items, or 0 when there is none;
     * placeOrder sends it as the order's promo id.
     */
    private int getPromoId() {
        if (order != null && order.getOrderItems().size() > 0) {
            for (int i = 0; i < order.getOrderItems().size(); i++) {
                if (order.getOrderItems().get(i).getPromoID() != 0) {
                    return order.getOrderItems().get(i).getPromoID();
                }
            }
        }
        return 0;
    }

    /**
     * Recomputes quantity, tax and totals off the main thread and writes them straight into the
     * shared order. Tax here is a percentage of each final price: final 28 at tax 5 adds 1.40.
     * Coupon books add their unit price, tax and after-tax amounts.
     */
    private class OrderTotalsTask extends AsyncTask<Void, Void, Void> {
        private final List<OrderItem> itemsSnapshot = new ArrayList<>(order.getOrderItems());

        @Override
        protected Void doInBackground(Void... params) {
            List<OrderItem> orderItems = itemsSnapshot;
            order.getCoupons();
            if (order != null) {
                totalQuantity = 0;
                order.setTotalPrice(0);
                double p = 0;
                double p2 = 0;
                double p3 = 0;
                double p4 = 0;
                for (OrderItem orderItem : orderItems) {
                    totalQuantity += orderItem.getQuantity();
                    p += orderItem.getFinalPrice();
                    p2 += orderItem.getTax() * orderItem.getFinalPrice() / 100;
                    p3 += orderItem.getAfterTax();
                    order.setTotalPrice(orderItem.getTotalPrice() + order.getTotalPrice());
                }
                if (order.getCouponBooks() != null) {
                    for (CouponBook book : order.getCouponBooks()) {
                        p2 += book.getPriceTax();
                        p += (double) book.getUnitPrice();
                        p4 += book.getPriceAfterTax();
                    }
                }
                // After-tax total is the sum of item after-tax amounts plus the coupon books'
                // after-tax amounts.
                p3 += p4;
                order.setTotalQty(totalQuantity);
                order.setTotalTax(p2);
                order.setTotalAfterDiscount(p);
                order.setAfterTax(p3);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Views are touched only while the fragment is still attached, since the task can
            // finish after the user leaves.
            if (isAdded() && getActivity() != null) {
                updateTotals();
            }
        }
    }

    /**
     * Reads totalQuantity and order.getAfterTax written by OrderTotalsTask and adds the current
     * delivery charge.
     */
    private void updateTotals() {
        String tmp = String.valueOf(totalQuantity);
        itemCountText.setText(AppUtils.localizeNumber(tmp, prefs.getLanguageName(getActivity())) + " " + AppUtils.translate("items", languageLabels));
        totalAmount = Double.valueOf(AppUtils.normalizeNumber(String.valueOf(order.getAfterTax()))) + deliveryCharges;
        itemAmountText.setText("" + AppUtils.localizeNumber(String.valueOf(AppUtils.formatPrice(totalAmount)), prefs.getLanguageName(getActivity())));
        orderTotalText.setText("" + AppUtils.localizeNumber(String.valueOf(AppUtils.formatPrice(totalAmount)), prefs.getLanguageName(getActivity())));
        currencyText.setText(company.getCompany_currency().getCurrencyCode());
        totalPriceValue.setText(AppUtils.localizeNumber(AppUtils.formatPrice(totalAmount), prefs.getLanguageName(getActivity())));
    }

    /**
     * Creates new lists each time, each holding one placeholder with id -1 and a translated "From
     * Time" or "To Time" label; adapters that held the old lists do not see the new ones.
     */
    private void initTimeSlotDefaults() {
        fromSlots = new ArrayList<>();
        DeliveryTimeSlots slot = new DeliveryTimeSlots();
        slot.setId(-1);
        slot.setDeliver_time(AppUtils.translate("From Time", languageLabels));
        fromSlots.add(slot);

        toSlots = new ArrayList<>();
        DeliveryTimeSlots slot2 = new DeliveryTimeSlots();
        slot2.setId(-1);
        slot2.setDeliver_time(AppUtils.translate("To Time", languageLabels));
        toSlots.add(slot2);
    }

    /**
     * Today's date in "dd-MM-yyyy"; under an Arabic locale it goes through normalizeNumber first.
     */
    private void setDefaultDate() {
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String date = sdf.format(today);
        if (AppUtils.isArabicLocale()) {
            dateText.setText(AppUtils.normalizeNumber(date));
        } else {
            dateText.setText(date);
        }
    }

    /**
     * Shows today's date and loads its slots by weekday name from the "EEEE" pattern, lowercased
     * (e.g. "monday"); that name follows the device's default locale.
     */
    private void loadTodaySlots() {
        try {
            Date today = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String date = sdf.format(today);
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
            String day = dateFormat.format(today).toLowerCase();
            slotDateText.setText(date);
            loadTimeSlots(day);
        } catch (Exception e) {
            Log.d("TimeSlots", "Exception---------------: " + e.getLocalizedMessage());
        }
    }

    /**
     * Uses the first definition for the given day and turns each slot into a from entry (its
     * start) and a to entry (its end), both with the slot's index as id. When only the
     * placeholders remain, the spinners are disabled, submit is hidden and a toast asks for
     * another date.
     */
    private void loadTimeSlots(String dayOfWeek) {
        if (timeSlots.size() > 0) {
            TimeSlots timeSlot = null;
            for (int i = 0; i < timeSlots.size(); i++) {
                TimeSlots ts = timeSlots.get(i);
                if (ts != null && ts.getDay().equalsIgnoreCase(dayOfWeek)) {
                    timeSlot = ts;
                    break;
                }
            }
            // Clearing and then recreating the lists is why the else branch below has to build new
            // adapters.
            fromSlots.clear();
            toSlots.clear();
            initTimeSlotDefaults();
            if (timeSlot != null) {
                if (timeSlot.getTime_slots() != null && timeSlot.getTime_slots().size() > 0) {
                    for (int i = 0; i < timeSlot.getTime_slots().size(); i++) {
                        TSlots slot = timeSlot.getTime_slots().get(i);
                        DeliveryTimeSlots dslot = new DeliveryTimeSlots();
                        dslot.setId(i);
                        dslot.setDeliver_time(slot.getStart());
                        fromSlots.add(dslot);

                        DeliveryTimeSlots dslot2 = new DeliveryTimeSlots();
                        dslot2.setId(i);
                        dslot2.setDeliver_time(slot.getEnd());
                        toSlots.add(dslot2);
                    }
                }
            }
        }
        if (fromSlots.size() == 1 && toSlots.size() == 1) {
            fromSpinner.setClickable(false);
            fromSpinner.setEnabled(false);
            toSpinner.setClickable(false);
            toSpinner.setEnabled(false);

            String tmp = AppUtils.translate("No time slot available for the selected date, select another", languageLabels);
            Toast.makeText(getActivity(), tmp, Toast.LENGTH_LONG).show();
            submitCard.setVisibility(View.GONE);
            slotToCard.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
            slotFromCard.setCardBackgroundColor(getResources().getColor(R.color.light_grey));

            fromAdapter.notifyDataSetChanged();
            toAdapter.notifyDataSetChanged();
        } else {
            // Fresh adapters are needed because initTimeSlotDefaults replaced the list objects the
            // previous adapters wrapped.
            fromAdapter = new PeopleSlotsAdapter(getActivity(), fromSlots, company);
            toAdapter = new PeopleSlotsAdapter(getActivity(), toSlots, company);
            fromSpinner.setAdapter(fromAdapter);
            toSpinner.setAdapter(toAdapter);

            fromSpinner.setClickable(true);
            fromSpinner.setEnabled(true);
            toSpinner.setClickable(true);
            toSpinner.setEnabled(true);
            setCardPrimaryColor(slotToCard);
            setCardPrimaryColor(slotFromCard);
            submitCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * First call of the redemption chain: verifyOTP returns unique_code, lockPoints returns
     * lock_point_id, confirmRedeemPoints redeems, and fetchRedeemPoints(…, true) refreshes and
     * closes the redeem UI. The progress dialog shown here is hidden by the last step or by a
     * failure branch.
     */
    private void verifyOtp(String otp, String points) {
        if (hasCustomer() && redeemPoints != null) {
            try {
                showProgress(getString(R.string.submitting_request), false);
                Map<String, String> map = new HashMap<>();
                map.put("mobile_number", redeemPoints.getMobile_number());
                // The country code is sent without its "+" sign, e.g. "+971" becomes "971".
                map.put("country_code", redeemPoints.getCountry_code().replace("+", ""));
                map.put("email", "");
                map.put("otp", otp);
                getApiClient().verifyOTP(map).enqueue(new Callback<ApiResponse<Object>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getData() != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body().getData().toString());
                                    String uniqueId = jsonObject.getString("unique_code");
                                    lockPoints(uniqueId, points);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                hideProgress();
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                        hideProgress();
                        Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                Log.e("Exception", e.getLocalizedMessage());
            }
        }
    }

    /**
     * Second step of the chain; a points customer id of "0" is sent as an empty loyalty id, and
     * the points being locked are kept in transactionId.
     */
    private void lockPoints(String uniqueId, String points) {
        if (hasCustomer() && redeemPoints != null) {
            try {
                String customerId = redeemPoints.getPoints_customer_id();
                if (redeemPoints.getPoints_customer_id().equals("0")) {
                    customerId = "";
                }
                Map<String, String> map = new HashMap<>();
                map.put("loyalty_id", customerId);
                map.put("mobile_number", redeemPoints.getMobile_number());
                map.put("country_code", redeemPoints.getCountry_code().replace("+", ""));
                map.put("partner_id", "PARTNER_ID");
                map.put("store_id", "NW200");
                map.put("points", points);
                map.put("amount", "0");
                map.put("activity_code", "POSLOCKPOINT");
                map.put("unique_code", uniqueId);

                transactionId = points;
                getApiClient().lockPoint(map).enqueue(new Callback<ApiResponse<Object>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                        if (response.isSuccessful()) {
                            try {
                                if (response.body().getData() != null) {
                                    JSONObject jsonObject = new JSONObject(response.body().getData().toString());
                                    String lockId = jsonObject.getString("lock_point_id");
                                    confirmRedeemPoints(lockId, points);
                                } else {
                                    hideProgress();
                                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                        hideProgress();
                        Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                hideProgress();
                Log.e("Exception", e.getLocalizedMessage());
            }
        }
    }

    /**
     * Last server step of the chain; on data it calls fetchRedeemPoints with showResult true,
     * which reloads the balance and hides the redeem, OTP and points sections.
     */
    private void confirmRedeemPoints(String lockId, String points) {
        if (hasCustomer() && redeemPoints != null) {
            try {
                String customerId = redeemPoints.getPoints_customer_id();
                if (redeemPoints.getPoints_customer_id().equals("0")) {
                    customerId = "";
                }
                Map<String, String> map = new HashMap<>();
                map.put("loyalty_id", customerId);
                map.put("mobile_number", redeemPoints.getMobile_number());
                map.put("country_code", redeemPoints.getCountry_code().replace("+", ""));
                map.put("store_id", "NW200");
                map.put("invoice_number", "2021989770111309975732");
                map.put("points", points);
                map.put("amount", "0");
                map.put("lock_id", lockId);
                map.put("activity_code", "POSLOCKPOINT");
                map.put("transaction_id", "2021989770111309975732");

                getApiClient().redeemPoint(map).enqueue(new Callback<ApiResponse<Object>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getData() != null) {
                                try {
                                    fetchRedeemPoints("0", true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                hideProgress();
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                        hideProgress();
                        Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                hideProgress();
                Log.e("Exception", e.getLocalizedMessage());
            }
        }
    }

    /**
     * Text in the promo field means "apply promo": a new order is created and placed with isPromo
     * 1, or placed directly in edit mode. Otherwise the basket must be non-empty and, in slot
     * mode, both slots chosen. A promo already applied, or an existing server id, leads straight
     * to placing or paying; any other case creates the order first.
     */
    private void submitOrder() {
        if (promoCodeField.getText().toString().trim().length() > 0) {
            if (!editMode) {
                createOrderThenPlace(customer, 1);
            } else {
                placeOrder(1);
            }
        } else {
            if (order.getOrderItems().size() > 0) {
                if (company != null && company.getIsTimeSlots() == 1) {
                    DeliveryTimeSlots fromValue = (DeliveryTimeSlots) fromSpinner.getSelectedItem();
                    DeliveryTimeSlots toValue = (DeliveryTimeSlots) toSpinner.getSelectedItem();
                    // Placeholder entries carry id -1, so this rejects an order while a spinner
                    // still shows "From Time" or "To Time".
                    if (fromValue.getId() == -1) {
                        Toast.makeText(getActivity(), "Please select 'From Time'", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (toValue.getId() == -1) {
                        Toast.makeText(getActivity(), "Please select 'To Time'", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (!editMode) {
                    if (promoValueText.getText().toString().trim().length() > 0 && !promoValueText.getText().toString().equalsIgnoreCase("0")) {
                        if (onlinePayment == 0) {
                            placeOrder(0);
                        } else {
                            processPayment();
                        }
                    } else {
                        if (order != null && order.getId() > 0) {
                            if (onlinePayment == 0) {
                                placeOrder(0);
                            } else {
                                hideProgress();
                                processPayment();
                            }
                        } else {
                            createOrderThenPlace(customer, 0);
                        }
                    }
                } else {
                    placeOrder(0);
                }
            } else {
                Toast.makeText(getActivity(), "Cart/Basket is empty", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void processPayment() {
        // Only PayTabs (paymentType 0) is handled here. A saved token is used only for card orders
        // and only when it is not the text "null"; with both token and password usable the charge
        // runs in PayTabsPaymentTask, otherwise the PayTabs screen opens.
        if (paymentType == -1) {
            Toast.makeText(getActivity(), AppUtils.translate("Please select payment option to complete the order", languageLabels), Toast.LENGTH_LONG).show();
        } else if (paymentType == 0) {
            if (order.getCustomer().getPayment_token() != null && !TextUtils.isEmpty(order.getCustomer().getPayment_token())
                    && !order.getCustomer().getPayment_token().equalsIgnoreCase("null") && onlinePayment == 1) {
                paymentToken = order.getCustomer().getPayment_token();
            } else {
                paymentToken = "NA";
            }
            if (order.getCustomer().getPayment_customer_password() != null
                    && !TextUtils.isEmpty(order.getCustomer().getPayment_customer_password())
                    && !order.getCustomer().getPayment_customer_password().equalsIgnoreCase("null")) {
                customerPassword = order.getCustomer().getPayment_customer_password();
            } else {
                customerPassword = "NA";
            }
            // A saved token and password allow charging without opening the PayTabs screen
            if (!TextUtils.isEmpty(paymentToken) && !paymentToken.equalsIgnoreCase("NA") && !TextUtils.isEmpty(customerPassword)
                    && !customerPassword.equalsIgnoreCase("NA")) {
                new PayTabsPaymentTask().execute();
            } else {
                payWithPayTabs(totalAmount);
            }
        }
    }

    public void requestAccessCode(final String formattedCardNumber, final int expiryMonth, final int expiryYear, final String cvv) {
        // Shows progress on the UI thread because this method may be entered from a non-UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress(getString(R.string.loading), false);
            }
        });

        // Asks the server for a Paystack access code for this order id, then charges the card with
        // it.
        getApiClient().fetchAccessCode(order.getId(), new ApiCallback<Object>() {
            @Override
            public void onResult(Object object, boolean success, String message) {
                if (success && object != null) {
                    try {
                        JSONObject obj = new JSONObject(object.toString());
                        String access_code = obj.getString("access_code");
                        // Spaces from the formatted card number are removed, so "4000 1234"
                        // becomes "40001234".
                        String cardNumber = formattedCardNumber.replace(" ", "").trim();
                        payWithCard(cardNumber, expiryMonth, expiryYear, cvv, access_code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (object == null) {
                        hideProgress();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void createOrderThenPlace(Customer customer, int isPromo) {
        // Creates the order on the server and copies only its id into the local order; a cash
        // order is then placed, while a card order goes to processPayment. Without a customer it
        // stops with a toast.
        showProgress(getString(R.string.submitting_request), false);
        if (customer != null) {
            getApiClient().createOrder(false, customer, new ApiCallback<Order>() {
                @Override
                public void onResult(Order order, boolean success, String message) {
                    if (success) {
                        BasketFragment.this.order.setId(order.getId());
                        if (onlinePayment == 0) {
                            placeOrder(isPromo);
                        } else {
                            hideProgress();
                            processPayment();
                        }
                    } else {
                        hideProgress();
                        Toast.makeText(getActivity(), "Customer is inActive, Please wait for approval", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            hideProgress();
            Toast.makeText(getActivity(), "Please select Customer", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records the payment id and fetches its result in PayTabsTask, using a PayTabsClient built
     * from the static PayTabs credentials.
     */
    private void submitPayPalPayment(String paymentId) {
        payTabsHelper = new PayTabsClient(getActivity(), true, payTabsProfileId, payTabsServerKey);
        this.paymentId = paymentId;
        PayTabsTask task = new PayTabsTask();
        task.execute();
    }

    /**
     * Fetches the result for paymentId in the background; a non-null response becomes
     * transactionId, and this task does not call placeOrder.
     */
    private class PayTabsTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            return payTabsHelper.fetchResult(paymentId);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            hideProgress();
            if (response != null) {
                transactionId = response;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("Please Wait....", false);
        }
    }

    /**
     * Shows the points section only when the company has reward points enabled and cached points
     * exist; the cash value is balance times rate, so "1200" points at 0.01 show 12.00.
     * Double.parseDouble throws when the balance is not numeric.
     */
    private void loadRedeemPoints() {
        redeemPoints = PreferencesManager.getObject("redeem_points_pref", RedeemPoints.class);
        if (company != null && company.getIs_reward_points() == 1) {
            Log.d("RewarPoints", "---------------Company bit : " + company.getIs_reward_points());
            if (redeemPoints != null) {
                if (company != null) {
                    company.getCompany_currency().getCurrencyCode();
                    pointsRedeemRate = company.getPoints_redeem();
                }
                if (redeemPoints != null) {
                    rewardsPointsText.setText(redeemPoints.getPoints_balance());
                    String value = AppUtils.formatPrice(Double.parseDouble(redeemPoints.getPoints_balance()) * pointsRedeemRate);
                    rewardsCashText.setText(value);
                } else {
                    rewardsPointsText.setText("0.0");
                    rewardsCashText.setText("0.0");
                }
                bounzPointsText.setText("Redeem Points");
                pointsLayout.setVisibility(View.VISIBLE);
            } else {
                Log.d("RewarPoints", "---------------Redeem points : null 1");
                pointsLayout.setVisibility(View.GONE);
            }
        } else {
            Log.d("RewarPoints", "---------------Redeem points : null 2");
            pointsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A "-" in the customer balance means credit: "-25.5" shows as "Available Bal: 25.5", while
     * "40" shows as "Outstanding Bal: 40". Reward-point companies show the transactions section,
     * and the price panel only for "Marketplace"; other companies show the price panel instead.
     */
    private void updateRewardPointsUi() {
        if (customer != null) {
            String balAvailable = "Outstanding Bal: ";
            if (redeemPoints != null && redeemPoints.getCustomer_balance() != null && !redeemPoints.getCustomer_balance().equals("null")) {
                if (redeemPoints.getCustomer_balance().contains("-")) {
                    balAvailable = "Available Bal: ";
                }
            }
            rewardsLabel.setText("Reward Points");
            if (redeemPoints != null && redeemPoints.getCustomer_balance() != null && !redeemPoints.getCustomer_balance().equals("null")) {
                customerBalanceText.setText(company.getShortName() + " " + balAvailable + redeemPoints.getCustomer_balance().replace("-", ""));
            } else {
                customerBalanceText.setText(company.getShortName() + " " + balAvailable + "0.0");
            }
            if (company != null && company.getIs_reward_points() == 1) {
                if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
                    pricePanel.setVisibility(View.VISIBLE);
                } else {
                    pricePanel.setVisibility(View.GONE);
                }
                transactionsLayout.setVisibility(View.VISIBLE);
            } else {
                pricePanel.setVisibility(View.VISIBLE);
                transactionsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks before removing a row. The remove button zeroes the item through saveOrderItem, which
     * needs the product before the row is removed from selectedProducts, then persists the order
     * and goes back when the basket is empty.
     */
    private void showRemoveDialog(int position) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_alert_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String titleStr = AppUtils.translate("Confirmation", languageLabels);
        String messageStr = AppUtils.translate("Are you sure you want to remove this product from list?", languageLabels);
        String removeLabelStr = AppUtils.translate("Remove", languageLabels);
        String cancelLabelStr = AppUtils.translate("Cancel", languageLabels);
        TextView txtTitle = dialog.findViewById(R.id.txt_title);
        txtTitle.setTextColor(getSecondaryTextColor());
        txtTitle.setText(AppUtils.translate(titleStr, languageLabels));
        TextView txtMessage = dialog.findViewById(R.id.txt_message);
        txtMessage.setTextColor(getSecondaryTextColor());
        txtMessage.setText(AppUtils.translate(messageStr, languageLabels));
        TextView btnOk = dialog.findViewById(R.id.btn_ok);
        btnOk.setBackgroundColor(getButtonColor());
        btnOk.setTextColor(getPrimaryTextColor());
        btnOk.setText(AppUtils.translate(removeLabelStr, languageLabels));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveOrderItem(new OrderItem(0, selectedProducts.get(position)));
                selectedProducts.remove(position);
                if (!editMode) {
                    // Outside edit mode the cart table is cleared and rewritten with the updated
                    // order, which is also kept as BaseApplication.pendingOrder.
                    BaseApplication.pendingOrder = order;
                    getDatabase().clearCart();
                    getDatabase().saveOrder(order);
                } else {
                    prefs.clearSavedOrder();
                    prefs.saveOrder(order);
                }
                if (selectedProducts.size() > 0) {
                    BasketAdapter.selectedPosition = -1;
                    productAdapter.notifyDataSetChanged();
                } else {
                    categoriesList.setVisibility(View.GONE);
                    toppingLayout.setVisibility(View.GONE);
                    onBackRequested();
                }
            }
        });
        TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setBackgroundColor(getButtonColor());
        btnCancel.setTextColor(getPrimaryTextColor());
        btnCancel.setText(AppUtils.translate(cancelLabelStr, languageLabels));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    private void resetPendingState() {
    }

    /**
     * The submit button depends on itemCount, which only loadOrder sets, so later quantity edits
     * do not change it.
     */
    private void refreshCardVisibility() {
        if (company.getIsCreditCard() == 1) {
            cardLayout.setVisibility(View.VISIBLE);
        } else {
            onlinePayment = 0;
            cardLayout.setVisibility(View.GONE);
        }
        if (itemCount > 0) {
            submitCard.setVisibility(View.VISIBLE);
        } else {
            submitCard.setVisibility(View.GONE);
        }
    }

    /**
     * Month from the picker is zero-based, hence the +1; month 0 and day 5 give "year-1-5", which
     * the "yyyy-MM-dd" parser accepts. The chosen date, set to midnight, goes into the view's tag,
     * the text uses the given pattern, and that weekday's slots are reloaded.
     */
    public void showDatePicker(Activity ctx, final TextView et, final String pattern) {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                month += 1;
                try {
                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat targetFormat = new SimpleDateFormat(pattern);
                    Date date = originalFormat.parse(year + "-" + month + "-" + day);
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTime(date);
                    mCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    mCalendar.set(Calendar.MINUTE, 0);
                    mCalendar.set(Calendar.SECOND, 0);
                    mCalendar.set(Calendar.MILLISECOND, 0);
                    et.setTag(mCalendar);
                    et.setText(targetFormat.format(date));
                    String dayOfWeek = new SimpleDateFormat("EEEE").format(date).toLowerCase();
                    loadTimeSlots(dayOfWeek);
                } catch (ParseException e) {
                    e.printStackTrace();
                    et.setText(year + "-" + month + "-" + day);
                }
            }
        };

        Calendar cal = Calendar.getInstance();
        DatePickerDialog picker = new DatePickerDialog(ctx, R.style.DatePickerDialogTheme, date, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // The minimum is one second before now, so today can still be picked while earlier days
        // cannot.
        picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        picker.show();
    }

    /**
     * Merges the server's redeem_points data into the cached preference object, which has to exist
     * already because it is updated without a null check, then saves it and refreshes the points
     * UI. A JSON null balance comes back from getString as "null" and is stored as "0.0".
     */
    private void fetchRedeemPoints(String id, boolean showResult) {
        getApiClient().fetchPoints(id, new ApiCallback<Object>() {
            @Override
            public void onResult(Object object, boolean success, String message) {
                if (success && object != null) {
                    try {
                        Log.d("RewarPoints", "---------------------result : " + object.toString());
                        JSONObject data = new JSONObject(object.toString()).getJSONObject("redeem_points");
                        RedeemPoints pointsData = PreferencesManager.getObject("redeem_points_pref", RedeemPoints.class);
                        pointsData.setPoints_balance(data.getString("points_balance"));
                        pointsData.setMobile_number(data.getString("mobile_number"));
                        pointsData.setCountry_code(data.getString("country_code"));
                        pointsData.setIs_reward_points(data.getBoolean("is_reward_points"));
                        pointsData.setPoints_customer_id(data.getString("points_customer_id"));
                        if (data.getString("customer_balance") != null && !data.getString("customer_balance").equals("null")) {
                            pointsData.setCustomer_balance(data.getString("customer_balance"));
                        } else {
                            pointsData.setCustomer_balance("0.0");
                        }
                        PreferencesManager.putObject("redeem_points_pref", pointsData);
                        loadRedeemPoints();
                        // Set only at the end of a redemption: it closes the redeem, OTP and
                        // points sections and restores the card and submit areas.
                        if (showResult) {
                            hideProgress();
                            otpLayout.setVisibility(View.GONE);
                            bounzLayout.setVisibility(View.GONE);
                            redeemLayout.setVisibility(View.GONE);
                            otpField.setText("");
                            if (company.getIsCreditCard() == 1) {
                                cardLayout.setVisibility(View.VISIBLE);
                            } else {
                                onlinePayment = 0;
                                cardLayout.setVisibility(View.GONE);
                            }
                            submitCard.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds the OrderDTO from the basket, address, payment, time window, promo and extra-payment
     * switches, then sends it; the server's order replaces the local one on success. A promo
     * placement only refreshes the summary, while a real placement clears the cart and navigates
     * away.
     */
    private void placeOrder(int isPromo) {
        if (order != null) {
            OrderDTO orderDTO = new OrderDTO();
            orderDTO.setOrderId(order.getId());
            orderDTO.setRecurring(0);
            // joinDealIds needs a non-empty list, which this size check guarantees.
            if (order.getDealsArray().size() > 0) {
                orderDTO.setDeal_id(joinDealIds(order.getDealsArray()));
            }
            order.setRecurring(0);

            double reward_points = 0;
            // The same redeem-points value is attached to every item DTO.
            if (!TextUtils.isEmpty(redeemPointsField.getText().toString())) {
                reward_points = Double.parseDouble(redeemPointsField.getText().toString());
            }

            for (OrderItem t : order.getOrderItems()) {
                if (t.getQuantity() > 0) {
                    OrderItemDTO orderItemDTO = new OrderItemDTO();
                    orderItemDTO.setProductId(t.getProduct().getId());
                    orderItemDTO.setQuantity(t.getQuantity());
                    if (t.getDiscount() != null) {
                        orderItemDTO.setDiscountId(t.getDiscount().getId());
                    }
                    orderItemDTO.setDepositAmount(t.getDepositAmount());
                    orderItemDTO.setIs_extra(t.getIs_extra());
                    orderItemDTO.setIs_temp(t.getIs_temp());
                    orderItemDTO.setIs_regular(t.getIs_regular());
                    orderItemDTO.setNo_of_days(t.getNo_of_days());
                    orderItemDTO.setPromoID(t.getPromoID());
                    orderItemDTO.setIs_favorite(t.isIs_favorite());
                    orderItemDTO.setIngredients(t.getIngredients());
                    orderItemDTO.setReward_points("" + reward_points);
                    if (order.getDealsArray().size() > 0) {
                        orderItemDTO.setDeal(t.getDeal());
                        orderItemDTO.setDeal_index(t.getDeal_index());
                    }

                    orderDTO.getItems().add(orderItemDTO);
                }
            }

            List<String> books = new ArrayList<>();
            if (order.getCouponBooks() != null) {
                for (CouponBook book : order.getCouponBooks()) {
                    books.add(String.valueOf(book.getId()));
                }
            }
            List<String> coupons = new ArrayList<>();
            if (order.getCoupons() != null) {
                for (Coupon coupon : order.getCoupons()) {
                    coupons.add(String.valueOf(coupon.getId()));
                }
            }

            // A house number becomes a prefix: "Villa 7" yields "Villa 7 | " before the address,
            // and an empty field adds nothing.
            String house = houseNoField.getText().toString();

            if (TextUtils.isEmpty(house)) {
                house = "";
            } else {
                house += " | ";
            }

            // Set the customer address for the order
            if (customer.getDefault_address().equalsIgnoreCase("h")) {
                orderDTO.setLongitude("" + customer.getLongitude());
                orderDTO.setLatitude("" + customer.getLatitude());
                orderDTO.setAddress(house + customer.getAddress());
            } else if (customer.getDefault_address().equalsIgnoreCase("w")) {
                orderDTO.setLongitude("" + customer.getWork_longitude());
                orderDTO.setLatitude("" + customer.getWork_latitude());
                orderDTO.setAddress(house + customer.getWork_address());
            } else {
                orderDTO.setLongitude("" + currentLocation.getLongitude());
                orderDTO.setLatitude("" + currentLocation.getLatitude());
                orderDTO.setAddress(house + PromoDashboardFragment.pushToken);
            }

            Gson gson = new Gson();
            // Items, coupon books and coupons are serialized with Gson, and every backslash is
            // stripped from the JSON before it is sent.
            orderDTO.setItemsString(gson.toJson(orderDTO.getItems()).replace("\\", ""));
            orderDTO.setBooksJson(gson.toJson(books).replace("\\", ""));
            orderDTO.setCouponsJson(gson.toJson(coupons).replace("\\", ""));

            // The receiver fields follow the user's choice; with addressType 0 only the device
            // location is used, and only when a fix exists.
            if (addressType == 1) { // Home Address
                orderDTO.setReceiver_latitude("" + customer.getLatitude());
                orderDTO.setReceiver_longitude("" + customer.getLongitude());
                orderDTO.setReceiver_address(house + customer.getAddress());
                orderDTO.setLatitude("" + customer.getLatitude());
                orderDTO.setLongitude("" + customer.getLongitude());
                orderDTO.setAddress(house + customer.getAddress());
            } else if (addressType == 2) { // Work Address
                orderDTO.setReceiver_latitude("" + customer.getWork_latitude());
                orderDTO.setReceiver_longitude("" + customer.getWork_longitude());
                orderDTO.setReceiver_address(house + customer.getWork_address());
                orderDTO.setLatitude("" + customer.getWork_latitude());
                orderDTO.setLongitude("" + customer.getWork_longitude());
                orderDTO.setAddress(house + customer.getWork_address());
            } else if (addressType == 3) { // Current Location
                if (selectedLocation != null) {
                    orderDTO.setReceiver_latitude("" + selectedLocation.getLatitude());
                    orderDTO.setReceiver_longitude("" + selectedLocation.getLongitude());
                    orderDTO.setReceiver_address(house + deliverAddressText.getText());
                    orderDTO.setLatitude("" + selectedLocation.getLatitude());
                    orderDTO.setLongitude("" + selectedLocation.getLongitude());
                    orderDTO.setAddress(house + deliverAddressText.getText().toString());
                }
            } else {
                if (currentLocation != null) {
                    orderDTO.setReceiver_latitude("" + currentLocation.getLatitude());
                    orderDTO.setReceiver_longitude("" + currentLocation.getLongitude());
                    orderDTO.setReceiver_address(house + PromoDashboardFragment.pushToken);
                }
            }

            // "Marketplace" orders are marked as pickup and carry the saved merchant's coordinates
            // and address.
            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
                orderDTO.setIspickup(1);
                Merchant merchant = prefs.getMerchant();
                if (merchant != null) {
                    orderDTO.setPickup_latitude("" + merchant.getLatitude());
                    orderDTO.setPickup_longitude("" + merchant.getLongitude());
                    orderDTO.setPickup_address("" + merchant.getAddress());
                }
            }

            orderDTO.setLocality(locality);
            orderDTO.setSublocality(subLocality);

            // Cash orders send empty payment fields; card orders turn a missing or "null" password
            // or transaction id into "".
            if (onlinePayment == 0) {
                this.paymentToken = "";
                this.transactionId = "";
                this.customerPassword = "";
                this.paymentCurrency = "";
            } else {
                if (this.customerPassword == null || this.customerPassword.equalsIgnoreCase("null") || TextUtils.isEmpty(this.customerPassword)) {
                    this.customerPassword = "";
                }
                if (this.transactionId == null || this.transactionId.equalsIgnoreCase("null") || TextUtils.isEmpty(this.transactionId)) {
                    this.transactionId = "";
                }
            }

            orderDTO.setIsOnlinePayment("" + onlinePayment);
            // PayPal (type 1) sends its reference in the PayPal field with the order amount and
            // blanks the generic fields; every other type sends the generic fields.
            if (paymentType == 0) {
                orderDTO.setCustomer_password(this.customerPassword);
                orderDTO.setPayment_token(this.paymentToken);
                orderDTO.setPayment_currency(this.paymentCurrency);
                orderDTO.setTransaction_id(this.transactionId);
            } else if (paymentType == 1) {
                orderDTO.setCustomer_password("");
                orderDTO.setPayment_token("");
                orderDTO.setPayment_currency("");
                orderDTO.setTransaction_id("");
                orderDTO.setPayment_paypal_transaction_id(this.transactionId);
                orderDTO.setOrder_amount(totalAmount);
            } else {
                orderDTO.setCustomer_password(this.customerPassword);
                orderDTO.setPayment_token(this.paymentToken);
                orderDTO.setPayment_currency(this.paymentCurrency);
                orderDTO.setTransaction_id(this.transactionId);
            }

            orderDTO.setDestination_city_id(cityId);
            orderDTO.setPromoId(getPromoId());
            // Slot mode sends the slot date with each slot time, and an entry whose text is still
            // "From Time" or "To Time" is sent as 00:00.
            if (company != null && company.getIsTimeSlots() == 1) {
                orderDTO.setDeliver_on(slotDateText.getText().toString());
                DeliveryTimeSlots fromValue = (DeliveryTimeSlots) fromSpinner.getSelectedItem();
                DeliveryTimeSlots toValue = (DeliveryTimeSlots) toSpinner.getSelectedItem();
                String fromStr = fromValue.getDeliver_time().equalsIgnoreCase("From Time") ? "00:00" : fromValue.getDeliver_time();
                String toStr = toValue.getDeliver_time().equalsIgnoreCase("To Time") ? "00:00" : toValue.getDeliver_time();
                orderDTO.setAvailable_time_from(orderDTO.getDeliver_on() + " " + fromStr);
                orderDTO.setAvailable_time_to(orderDTO.getDeliver_on() + " " + toStr);
            } else {
                orderDTO.setDeliver_on(dateText.getText().toString());
                // Free-time mode keeps the text before the first space, so "09:30 am" becomes
                // "09:30", and an empty field becomes "00:00:00".
                String from = fromTimeText.getText().toString();
                if (!from.isEmpty()) {
                    from = from.split(" ")[0];
                } else {
                    from = "00:00:00";
                }

                String to = toTimeText.getText().toString();
                if (!to.isEmpty()) {
                    to = to.split(" ")[0];
                } else {
                    to = "00:00:00";
                }
                String fromStr = from;
                String toStr = to;
                orderDTO.setAvailable_time_from(orderDTO.getDeliver_on() + " " + fromStr);
                orderDTO.setAvailable_time_to(orderDTO.getDeliver_on() + " " + toStr);
            }

            String id = "0";
            if (prefs != null) {
                id = prefs.getSelectedMerchantId();
            }

            Log.d("Basket", "---------------------Order Data: " + orderDTO.toString());

            // Integer.valueOf throws NumberFormatException when the saved merchant id is not
            // numeric.
            orderDTO.setMerchant_id(Integer.valueOf(id));
            Route customerRoute = customer.getRoute();
            if (customerRoute != null) {
                orderDTO.setRouteId(customerRoute.getId());
            }
            // Order placed from promo page
            if (isPromo == 1) {
                // isPromo 1 sends the typed code; otherwise a code applied earlier, shown in
                // promoValueText, is sent unless it reads "0".
                orderDTO.setPromo_code(promoCodeField.getText().toString());
            } else if (promoValueText.getText().toString().trim().length() > 0 && !promoValueText.getText().toString().equalsIgnoreCase("0")) { // Order placed from basket
                orderDTO.setPromo_code(promoValueText.getText().toString());
            }

            orderDTO.setNotes(notesField.getText().toString().trim());

            // Place Order params values
            if (pointsSwitch.isChecked()) {
                PaymentTransactions objPayments = new PaymentTransactions();
                objPayments.setType(11);
                objPayments.setAmount(redeemCashField.getText().toString().replace("AED ", "").trim());
                orderDTO.getTransactionsValues().add(objPayments);
            }

            if (balanceSwitch.isChecked()) {
                PaymentTransactions objPayments = new PaymentTransactions();
                objPayments.setType(1);
                objPayments.setAmount(balanceField.getText().toString());
                orderDTO.getTransactionsValues().add(objPayments);
            }

            orderDTO.setTransactions(gson.toJson(orderDTO.getTransactionsValues()).replace("\\", ""));

            getApiClient().sendOrder(orderDTO, order, new ApiCallback<Order>() {
                @Override
                public void onResult(Order order, boolean success, String message) {
                    hideProgress();
                    if (success && order != null) {
                        BasketFragment.this.order = order;
                        // A promo response only refreshes tax, delivery, discount and total from
                        // the server and clears the promo field, so the next submit sees
                        // promoValueText filled and places the order.
                        if (isPromo == 1) {
                            finalTaxValueText.setText(String.valueOf(BasketFragment.this.order.getTotalTax()));
                            deliveryValueText.setText(String.valueOf(BasketFragment.this.order.getDelivery_charges()));
                            discountValueText.setText(String.valueOf(BasketFragment.this.order.getPromo_discount_amount()));
                            promoValueText.setText(promoCodeField.getText().toString());
                            totalAmount = Double.valueOf(BasketFragment.this.order.getAfterTax());
                            totalPriceValue.setText("" + AppUtils.localizeNumber(String.valueOf(AppUtils.formatPrice(Double.valueOf(BasketFragment.this.order.getAfterTax()))), prefs.getLanguageName(getActivity())));
                            itemAmountText.setText("" + AppUtils.localizeNumber(String.valueOf(AppUtils.formatPrice(Double.valueOf(BasketFragment.this.order.getAfterTax()))), prefs.getLanguageName(getActivity())));
                            orderTotalText.setText("" + AppUtils.localizeNumber(String.valueOf(AppUtils.formatPrice(Double.valueOf(totalAmount))), prefs.getLanguageName(getActivity())));
                            currencyText.setText(company.getCompany_currency().getCurrencyCode());
                            promoCodeField.setText("");
                        } else {
                            AppUtils.refreshRequired = true;
                            AppUtils.refreshOrderId = "-1";
                            String id = "";
                            String additionalPrice = "";
                            String tax = "";
                            double totalPrice = 0;
                            // The last item named "Delivery Service" or "Same Day Delivery"
                            // supplies the unit price, additional price and tax stored under
                            // order_1 to order_3.
                            if (BasketFragment.this.order.getOrderItems().size() > 0) {
                                for (int i = 0; i < BasketFragment.this.order.getOrderItems().size(); i++) {
                                    if (BasketFragment.this.order.getOrderItems().get(i).getProduct().getName().equalsIgnoreCase("Delivery Service") || BasketFragment.this.order.getOrderItems().get(i).getProduct().getName().equalsIgnoreCase("Same Day Delivery")) {
                                        id = "" + BasketFragment.this.order.getOrderItems().get(i).getUnitPrice();
                                        additionalPrice = "" + BasketFragment.this.order.getOrderItems().get(i).getAdditional_price();
                                        tax = "" + BasketFragment.this.order.getOrderItems().get(i).getTax();
                                        totalPrice = BasketFragment.this.order.getOrderItems().get(i).getUnitPrice() + BasketFragment.this.order.getOrderItems().get(i).getAdditional_price() + BasketFragment.this.order.getOrderItems().get(i).getTax();
                                    }
                                }
                            }
                            String gtag = "" + totalPrice;
                            prefs.putValue("order_id", "" + BasketFragment.this.order.getId());
                            prefs.putValue("order_1", id);
                            prefs.putValue("order_2", additionalPrice);
                            prefs.putValue("order_3", tax);
                            prefs.putValue("order_4", "" + BasketFragment.this.order.getAfterTax());
                            // Offline, the cart and navigation are left unchanged and only a
                            // "saved locally" toast is shown.
                            if (ConnectivityHelper.getInstance().isConnected()) {

                                if (!editMode) {
                                    String tmp = getString(R.string.order_saved);
                                    tmp = AppUtils.translate(tmp, languageLabels);
                                    Toast.makeText(getActivity(), tmp, Toast.LENGTH_LONG).show();
                                    prefs.clearSavedOrder();
                                    prefs.setOrderPlaced(getActivity(), true);
                                    getDatabase().clearCart();
                                    getNavigator().selectTab(1);
                                    if (company != null && company.getIs_promotion_off() != 1) {
                                        getNavigator().replaceFragment(SelectMerchantFragment.newInstanceWithListener(null), false, true);
                                    } else if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
                                        getNavigator().replaceFragment(SelectMerchantFragment.newInstanceWithListener(null), false, true);
                                    } else {
                                        getNavigator().replaceFragment(PromoDashboardFragment.newInstance(), false, true);
                                    }
                                } else {
                                    Toast.makeText(getActivity(), AppUtils.translate("Order has been updated.", languageLabels), Toast.LENGTH_LONG).show();
                                    prefs.clearSavedOrder();
                                    onBackRequested();
                                }
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.order_saved_locally), Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * In deals mode each saved order adds (after-tax + sum of its extra products' prices) ×
     * quantity: after-tax 20 with one extra at 3 and quantity 2 gives 46.00.
     */
    private void updateOrdersTotals(List<Order> orders) {
        Log.d("UpdatedPrice", "----------------------: " + "Enter 1");
        int tmp = 0;
        double p2 = 0;
        if (orders.size() > 0) {
            for (int i = 0; i < orders.size(); i++) {
                tmp += orders.get(i).getTotalQty();
                double p = 0;
                if (orders.get(i).getOrderItems().size() > 0) {
                    for (int j = 0; j < orders.get(i).getOrderItems().size(); j++) {
                        if (orders.get(i).getOrderItems().get(j).getProduct() != null && orders.get(i).getOrderItems().get(j).getProduct().getExtras() == 1) {
                            p += orders.get(i).getOrderItems().get(j).getProduct().getPrice();
                        }
                    }
                }
                p2 += ((orders.get(i).getAfterTax() + p) * orders.get(i).getTotalQty());
            }
        }

        String quantity = String.valueOf(tmp);
        itemCountText.setText(AppUtils.localizeNumber(quantity, prefs.getLanguageName(getActivity())) + " " + AppUtils.translate("items", languageLabels));
        totalAmount = Double.valueOf(AppUtils.normalizeNumber(String.valueOf(p2)));
        itemAmountText.setText("" + AppUtils.localizeNumber(String.valueOf(AppUtils.formatPrice(totalAmount)), prefs.getLanguageName(getActivity())));
        orderTotalText.setText("" + AppUtils.localizeNumber(String.valueOf(AppUtils.formatPrice(totalAmount)), prefs.getLanguageName(getActivity())));
        currencyText.setText(company.getCompany_currency().getCurrencyCode());
        totalPriceHead.setText(AppUtils.translate("Total price", languageLabels) + " (" + company.getCompany_currency().getCurrencyCode() + ")");
        totalPriceValue.setText(AppUtils.localizeNumber(AppUtils.formatPrice(totalAmount), prefs.getLanguageName(getActivity())));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_basket;
    }

    @Override
    public void onProductAction(Product product, int selectedIndex, int qty) {
        if (qty == -1111) {
            resetPendingState();
            showRemoveDialog(selectedIndex);
        } else {
            this.selectedIndex = selectedIndex;
            if (qty == 0 && order.getOrderItems().size() == 1) {
                OrderItem item = new OrderItem(qty, selectedProducts.get(this.selectedIndex));
                if (item.getProduct().getId() == promoProductId) {
                    order.getOrderItems().clear();
                    submitCard.setVisibility(View.GONE);
                } else {
                    updateSelectedProduct(qty);
                }
            } else {
                updateSelectedProduct(qty);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                AddressData address = data.getParcelableExtra("ADDRESS_INTENT");
                address.getAddressList();
                // The picked place name becomes the marker title and address text, and moveCamera
                // then reverse-geocodes the point.
                String addressLine = address.getPlaceName();
                moveCamera(new LatLng(address.getLatitude(), address.getLongitude()), 13f, addressLine);
            }
        } else if (requestCode == 1002) {
            if (data != null && data.hasExtra("io.card.payment.scanResult")) {
                CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
                String resultStr = "Card Number: " + scanResult.getFormattedCardNumber() + "\n";
                if (scanResult.isExpiryValid()) {
                    resultStr += "Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear + "\n";
                }
                if (scanResult.cvv != null) {
                    resultStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                }
                if (scanResult.postalCode != null) {
                    resultStr += "Postal Code: " + scanResult.postalCode + "\n";
                }
                // The scanned card goes through the server access-code step before the Paystack
                // charge.
                requestAccessCode(scanResult.getFormattedCardNumber(), scanResult.expiryMonth, scanResult.expiryYear, scanResult.cvv);
            }
        } else if (requestCode == 4001) {
            if (data.getExtras() != null) {
                // The token and reference are stored whatever the result, but the order is placed
                // only when the PayTabs screen reports success.
                boolean isSuccess = data.getBooleanExtra("result", false);
                paymentToken = data.getStringExtra("token");
                transactionId = data.getStringExtra("trans_ref");
                Log.d("Paytabs", "------------------: token received " + !TextUtils.isEmpty(paymentToken));
                Log.d("Paytabs", "------------------: " + transactionId);
                if (isSuccess) {
                    placeOrder(0);
                }
            }
        } else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                if (confirm != null) {
                    try {
                        // The PayPal proof-of-payment id is looked up through submitPayPalPayment.
                        submitPayPalPayment(confirm.getProofOfPayment().toJSONObject().get("id").toString());
                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                hideProgress();
                Toast.makeText(getActivity(), "Payment has been cancelled", Toast.LENGTH_LONG).show();
            } else if (resultCode == 2) {
                hideProgress();
                Toast.makeText(getActivity(), "ERROR occurred", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2001) {
            if (resultCode == Activity.RESULT_OK) {
                PayPalAuthorization auth = data.getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null) {
                    try {
                        String authorizationJson = auth.toJSONObject().toString(4);
                        String authorization_code = auth.getAuthorizationCode();
                        Log.d("Basket", "FuturePayment code received from paypal---:" + !TextUtils.isEmpty(authorization_code));
                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), "Future payment Error: " + e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                hideProgress();
                Toast.makeText(getActivity(), "Payment has been cancelled", Toast.LENGTH_LONG).show();
            } else if (resultCode == 2) {
                hideProgress();
                Toast.makeText(getActivity(), "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration, Please see the docs.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == homeCard) {
            // addressType is reset to 0 and raised to 1 only when the customer has a home address,
            // so a missing address falls back to the device location in placeOrder.
            addressType = 0;
            homeCard.setCardBackgroundColor(selectedColor);
            workCard.setCardBackgroundColor(Color.WHITE);
            currentLocationCard.setCardBackgroundColor(Color.WHITE);
            mapLayout.setVisibility(View.GONE);
            changeLocationCard.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getAddress() == null || customer.getAddress().length() == 0) {
                    deliverAddressText.setVisibility(View.VISIBLE);
                    deliverAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                } else {
                    addressType = 1;
                    deliverAddressText.setVisibility(View.VISIBLE);
                    String add = customer.getAddress().replace("\n", " ");
                    deliverAddressText.setText(add);
                    reverseGeocode(customer.getLatitude(), customer.getLongitude());
                }
            } else {
                Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (view == workCard) {
            // Work follows the home rules, with addressType 2 and string coordinates that are
            // parsed before geocoding.
            addressType = 0;
            homeCard.setCardBackgroundColor(Color.WHITE);
            workCard.setCardBackgroundColor(selectedColor);
            currentLocationCard.setCardBackgroundColor(Color.WHITE);
            mapLayout.setVisibility(View.GONE);
            changeLocationCard.setVisibility(View.GONE);

            if (customer != null) {
                if (customer.getWork_address() == null || customer.getWork_address().length() == 0) {
                    deliverAddressText.setVisibility(View.VISIBLE);
                    deliverAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                } else {
                    addressType = 2;
                    deliverAddressText.setVisibility(View.VISIBLE);
                    String add = customer.getWork_address().replace("\n", " ");
                    deliverAddressText.setText(add);
                    double lt = Double.parseDouble(customer.getWork_latitude());
                    double lon = Double.parseDouble(customer.getWork_longitude());
                    reverseGeocode(lt, lon);
                }
            } else {
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (view == currentLocationCard) {
            // Current location clears the map and requests the last known fix, which moves the
            // camera when it completes; meanwhile the address text and geocoding use the
            // currentLocation already held.
            addressType = 3;
            homeCard.setCardBackgroundColor(Color.WHITE);
            workCard.setCardBackgroundColor(Color.WHITE);
            currentLocationCard.setCardBackgroundColor(selectedColor);

            googleMap.clear();
            fetchCurrentLocation();
            String add = PromoDashboardFragment.pushToken.replace("\n", " ");
            mapLayout.setVisibility(View.VISIBLE);
            changeLocationCard.setVisibility(View.VISIBLE);
            deliverAddressText.setVisibility(View.VISIBLE);
            currentAddress = add;
            deliverAddressText.setText(add);
            reverseGeocode(currentLocation.getLatitude(), currentLocation.getLongitude());
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        } else if (view == changeLocationCard) {
            // Request code 1 brings the chosen place back through onActivityResult.
            openAddressPicker(1);
        } else if (view == cashCard) {
            // Cash sets onlinePayment to 0 and hides the gateway spinner, so submission never
            // reaches processPayment.
            onlinePayment = 0;
            setCardPrimaryColor(cashInnerCard);
            cashText.setTextColor(getPrimaryTextColor());
            cardInnerCard.setCardBackgroundColor(getResources().getColor(R.color.white));
            ImageViewCompat.setImageTintList(cashIcon, ColorStateList.valueOf(getResources().getColor(R.color.white)));
            ImageViewCompat.setImageTintList(cardIcon, ColorStateList.valueOf(getPrimaryColor()));
            cardText.setTextColor(getSecondaryTextColor());
            cardOptions.setVisibility(View.GONE);
            paymentsCard.setVisibility(View.GONE);
        } else if (view == cardRegisteredCard) {
            // Card sets onlinePayment to 1 and clears paymentType; with several gateways the
            // spinner must be used, and with one paymentType becomes 0, the PayTabs branch of
            // processPayment.
            onlinePayment = 1;
            setCardPrimaryColor(cardInnerCard);
            cardText.setTextColor(getPrimaryTextColor());
            cashInnerCard.setCardBackgroundColor(getResources().getColor(R.color.white));
            ImageViewCompat.setImageTintList(cardIcon, ColorStateList.valueOf(getResources().getColor(R.color.white)));
            ImageViewCompat.setImageTintList(cashIcon, ColorStateList.valueOf(getPrimaryColor()));
            cashText.setTextColor(getSecondaryTextColor());
            paymentType = -1;
            if (gateways.size() > 1) {
                paymentsCard.setVisibility(View.VISIBLE);
            } else {
                gateways.get(0).getGateway_name();
                paymentType = 0;
            }
        } else if (view == slotDateCard) {
            showDatePicker(getActivity(), slotDateText, "dd-MM-yyyy");
        } else if (view == dateCard) {
            AppUtils.showDatePicker(getActivity(), dateText, "dd-MM-yyyy");
        } else if (view == fromTimeCard) {
            AppUtils.showTimePicker(getActivity(), fromTimeText, "hh:mm am");
        } else if (view == toTimeCard) {
            AppUtils.showTimeRangePicker(getActivity(), toTimeText, fromTimeText, 1);
        } else if (view == submitCard) {
            // Under an Arabic locale an order below 20 is refused; other locales have no minimum
            // here.
            if (AppUtils.isArabicLocale()) {
                if (totalAmount >= 20) {
                    submitOrder();
                } else {
                    Toast.makeText(getActivity(), "Order below 20.00 LYD is not allowed.", Toast.LENGTH_LONG).show();
                }
            } else {
                submitOrder();
            }
        } else if (view == redeemIcon) {
            // Redemption is blocked when the displayed points text is exactly "0" or when no
            // points were typed.
            if (!rewardsPointsText.getText().toString().equals("0")) {
                if (TextUtils.isEmpty(redeemPointsField.getText().toString())) {
                    Toast.makeText(getActivity(), "Please enter redeem points.", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // Fetching the points sends the customer the OTP that the verify button checks.
                        fetchRedeemPoints("0", false);
                        otpLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(getActivity(), "Not Enough Points Available to Redeem.", Toast.LENGTH_LONG).show();
            }
        } else if (view == verifyIcon) {
            // Both the OTP and the points are required before the verify, lock and redeem chain
            // starts.
            String otp = otpField.getText().toString();
            String points = redeemPointsField.getText().toString();
            if (TextUtils.isEmpty(otp)) {
                Toast.makeText(getActivity(), "Please enter 4 digit OTP number.", Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(points)) {
                Toast.makeText(getActivity(), "Please enter redeem points.", Toast.LENGTH_LONG).show();
            } else {
                verifyOtp(otp, points);
            }
        }
    }

    @Override
    public void onOrderProductAction(Product product, int index, int qty) {
        this.selectedCatalogIndex = index;
        if (qty == 0 && order.getOrderItems().size() == 1) {
            OrderItem item = new OrderItem(qty, products.get(selectedCatalogIndex));
            if (item.getProduct().getId() == promoProductId) {
                order.getOrderItems().clear();
                submitCard.setVisibility(View.GONE);
            } else {
                updateCatalogProduct(qty);
            }
        } else {
            updateCatalogProduct(qty);
        }
    }

    /**
     * The answer arrives asynchronously in onReadyToPay, bound to the activity's lifecycle.
     */
    private void checkGooglePay() {
        paymentsClient.isReadyToPay(GooglePayRequests.readyToPayRequest())
                .addOnCompleteListener(getActivity(), task -> onReadyToPay(task));
    }

    private void onReadyToPay(Task task) {
        googlePayReady = task.isSuccessful();
    }

    /**
     * Geocoding runs only when online; the result comes back through this fragment as the
     * callback, and offline the delivery charge keeps its previous value.
     */
    private void reverseGeocode(double latitude, double longitude) {
        if (ConnectivityHelper.getInstance().isConnected()) {
            GeocodeTask task = new GeocodeTask(this);
            task.geocode(new com.google.maps.model.LatLng(latitude, longitude));
        }
    }

    /**
     * Opens the place picker centred on currentLocation at zoom 19, so a location fix must exist;
     * the result returns to onActivityResult under the given code.
     */
    private void openAddressPicker(int code) {

        String placePickerText = AppUtils.translate("Search Address", languageLabels);
        String placePickerConfirmText = AppUtils.translate("Confirm Address", languageLabels);

        Intent intent = new com.app.akplacepicker.utilities.IntentBuilder().setGoogleMapApiKey(getString(R.string.map_key))
                .setLatLong(currentLocation.getLatitude(), currentLocation.getLongitude())
                .setMapZoom(19f)
                .setAddressRequired(true)
                .setMarkerImageColor(R.color.reject)
                .setFabColor(R.color.black)
                .setButtonColor(getThemeColor())
                .setPrimaryTextColor(R.color.white)
                .setSecondaryTextColor(R.color.white)
                .setSearchBarHint(placePickerText)
                .setSelectButtonText(placePickerConfirmText)
                .build(getActivity());

        startActivityForResult(intent, code);
    }

    /**
     * Charges the card with the server-issued access code; success is confirmed by the server
     * through verifySquareTransaction under the gateway name "Paystack", which then places the
     * order.
     */
    public void chargeCard(co.paystack.android.model.Card card, String access_code) {
        co.paystack.android.model.Charge parms = new co.paystack.android.model.Charge();

        parms.setAccessCode(access_code);
        parms.setCard(card);

        co.paystack.android.PaystackSdk.chargeCard(getActivity(), parms, new co.paystack.android.Paystack.TransactionCallback() {
            @Override
            public void onError(Throwable error, co.paystack.android.Transaction transaction) {
                // an error occurred while charging the card
                hideProgress();
                Toast.makeText(getActivity(), "Transaction Failed. Please try an other payment option.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(co.paystack.android.Transaction response) {
                // successful transaction, the reference is verified on the server
                hideProgress();
                verifySquareTransaction(response.getReference(), "Paystack");
            }

            @Override
            public void beforeValidate(co.paystack.android.Transaction transaction) {
            }
        });
    }

    /**
     * Card.isValid checks the card data locally, so invalid input never reaches the charge call.
     */
    private void payWithCard(String cardNumber, int expiryMonth, int expiryYear, String cvv, String access_code) {
        co.paystack.android.model.Card card = new co.paystack.android.model.Card(cardNumber, expiryMonth, expiryYear, cvv);

        if (card.isValid()) { // validates the card data before charging
            chargeCard(card, access_code);
        } else {
            Toast.makeText(getActivity(), "Your credit card information is invalid. Please try again with valid information.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a URL-encoded form from the order id, amount, customer name and phone, and the saved
     * token and password, then posts it synchronously, which is why it runs inside
     * PayTabsPaymentTask. It returns the raw response only when it parses as JSON, and ""
     * otherwise.
     */
    private String buildPayTabsRequest(String orderId, String amount, String phoneNumber, String token, String password) {
        PayTabsRequest request = new PayTabsRequest(getActivity());
        try {
            String params = "&title=" + URLEncoder.encode("Order Detail", "UTF-8") + "&cc_first_name="
                    + URLEncoder.encode(order.getCustomer().getName(), "UTF-8") + "&cc_last_name="
                    + URLEncoder.encode(" ", "UTF-8") + "&order_id=" + URLEncoder.encode(orderId, "UTF-8") + "&product_name="
                    + URLEncoder.encode("Product 1", "UTF-8") + "&customer_email="
                    + URLEncoder.encode("customer@example.com", "UTF-8") + "&phone_number=" + URLEncoder.encode(phoneNumber, "UTF-8")
                    + "&amount=" + URLEncoder.encode(amount, "UTF-8") + "&currency=" + URLEncoder.encode("AED", "UTF-8")
                    + "&address_billing=" + URLEncoder.encode("100, Example Tower, Example City", "UTF-8")
                    + "&state_billing=" + URLEncoder.encode("DUBAI", "UTF-8") + "&city_billing="
                    + URLEncoder.encode("DUBAI", "UTF-8") + "&postal_code_billing="
                    + URLEncoder.encode("000000", "UTF-8") + "&country_billing=" + URLEncoder.encode("ARE", "UTF-8")
                    + "&address_shipping=" + URLEncoder.encode("100, Example Tower, Example City", "UTF-8")
                    + "&city_shipping=" + URLEncoder.encode("DUBAI", "UTF-8") + "&state_shipping="
                    + URLEncoder.encode("DUBAI", "UTF-8") + "&postal_code_shipping="
                    + URLEncoder.encode("000000", "UTF-8") + "&country_shipping=" + URLEncoder.encode("ARE", "UTF-8")
                    + "&pt_token=" + URLEncoder.encode(token, "UTF-8") + "&pt_customer_email="
                    + URLEncoder.encode("customer@example.com", "UTF-8") + "&pt_customer_password="
                    + URLEncoder.encode(password, "UTF-8");
            try {
                String response = request.post(params);
                new JSONObject(response);
                return response.toString();
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends the tokenized charge in the background; an empty or unparseable response ends in the
     * generic failure toast.
     */
    private class PayTabsPaymentTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            return buildPayTabsRequest(
                    "" + order.getId(),
                    "" + totalAmount,
                    order.getCustomer().getMobileNumber(),
                    paymentToken,
                    customerPassword
            );
        }

        @Override
        protected void onPostExecute(String s) {
            // The token and password are cleared after every reply; response code "100" places the
            // order, and the other codes listed get their own message.
            hideProgress();
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String responseCodeText = "Response Code: " + jsonObject.get("response_code").toString() + "\n";
                    responseCodeText += "Result: " + jsonObject.get("result").toString() + "\n";
                    responseCodeText += "Transaction_id: " + jsonObject.get("transaction_id").toString() + "\n";
                    customerPassword = "";
                    paymentToken = "";
                    transactionId = jsonObject.get("transaction_id").toString();
                    if (jsonObject.get("response_code").toString().equalsIgnoreCase("100")) {
                        placeOrder(0);
                    } else {
                        if (jsonObject.get("response_code").toString().equalsIgnoreCase("800") || jsonObject.get("response_code").toString().equalsIgnoreCase("700")) {
                            Toast.makeText(getActivity(), "There is a PayTabsDetails System request error. Please try again.", Toast.LENGTH_LONG).show();
                        } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("801")) {
                            Toast.makeText(getActivity(), "American Express cards are not accepted by the Payment Processor.", Toast.LENGTH_LONG).show();
                        } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("802")) {
                            Toast.makeText(getActivity(), "The total transaction amount has exceeded the maximum transaction limit set by PayTabsDetails. Please contact your PayTabsDetails account manager for further clarification.", Toast.LENGTH_LONG).show();
                        } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("803")) {
                            Toast.makeText(getActivity(), "The total transaction amount does not meet the minimum allowable transaction limit set by PayTabsDetails. Please contact your PayTabsDetails account manager for further clarification.", Toast.LENGTH_LONG).show();
                        } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("804")) {
                            Toast.makeText(getActivity(), "Transaction currency is not supported, please contact your merchant.", Toast.LENGTH_LONG).show();
                        } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("805")) {
                            Toast.makeText(getActivity(), "Payment is not completed. Sadad Account password is not entered/invalid.", Toast.LENGTH_LONG).show();
                        } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("806")) {
                            Toast.makeText(getActivity(), "This transaction is not Verified by Visa or MasterCard Secure. Please try other card.", Toast.LENGTH_LONG).show();
                        } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("807")) {
                            Toast.makeText(getActivity(), "This token has been canceled by PayTabsDetails Operations.", Toast.LENGTH_LONG).show();
                        } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("808")) {
                            Toast.makeText(getActivity(), "There seems to be a problem connecting to the bank, Kindly try again in a few moments.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "Transaction Failed. Please try an other payment option.", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Transaction Failed. Please try an other payment option.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    // Opens the PayTabs payment screen
    private void payWithPayTabs(double amount) {
        // Opens the PayTabs screen only when the company's PayTabs gateway has a mobile server
        // key; the result returns as request 4001.
        if (company != null) {
            Gateway gateway = findGateway("paytabs");
            if (gateway != null && gateway.getMobile_sdk_server_key() != null && gateway.getMobile_sdk_server_key().length() > 0) {
                Intent intent = new Intent(getActivity(), PayTabsActivity.class);
                intent.putExtra("Orderid", order.getId());
                intent.putExtra("profile_id", gateway.getProfile_id());
                intent.putExtra("server_key", gateway.getMobile_sdk_server_key());
                intent.putExtra("client_key", gateway.getMobile_sdk_client_key());
                intent.putExtra("order_amount", amount);
                startActivityForResult(intent, 4001);
            } else {
                Toast.makeText(getActivity(), "Please set Paytabs keys.", Toast.LENGTH_LONG).show();
            }
        }
    }

    //Square
    @Override
    public void onSquareNonce(String nonce) {
        // A Square nonce is confirmed by the server before the order is placed.
        verifySquareTransaction(nonce, "Square");
    }

    /**
     * Shared server confirmation for Square and Paystack: a "result.transaction_id" in the
     * response becomes transactionId and the order is placed, while a missing field hides progress
     * and shows an error.
     */
    public void verifySquareTransaction(String result, String gateway) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress(getString(R.string.loading), false);
            }
        });
        getApiClient().processPayment(order.getId(), result, gateway, new ApiCallback<Object>() {
            @Override
            public void onResult(Object object, boolean success, String message) {
                if (success && object != null) {
                    try {
                        JSONObject obj = new JSONObject(object.toString());
                        JSONObject result = obj.getJSONObject("result");
                        BasketFragment.this.transactionId = result.getString("transaction_id");
                        placeOrder(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideProgress();
                        Toast.makeText(getActivity(), "Payment could not be confirmed.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (object == null) {
                        hideProgress();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onPaymentFinish(PaymentSdkTransactionDetails paymentResponse) {
        paymentToken = paymentResponse.getToken();
        transactionId = paymentResponse.getTransactionReference();
    }

    @Override
    public void onError(PaymentSdkError paymentSdkError) {
    }

    @Override
    public void onPaymentCancel() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        applyLabels();
        getNavigator().getSupportActionBar().show();
        startLocationUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopLocationUpdates();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.basket_menu, menu);

        MenuItem item = menu.findItem(R.id.ic_add_item);
        Drawable newIcon = item.getIcon();
        newIcon.mutate().setColorFilter(getPrimaryTextColor(), PorterDuff.Mode.SRC_IN);
        item.setIcon(newIcon);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ic_add_item) {
            getNavigator().selectTab(2);
            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("On Demand")) {
                getNavigator().replaceFragment(SelectMerchantFragment.newInstanceWithListener(null), false, true);
            } else {
                if (company != null && company.getIsMarketPlaceRestaurantView() == 1) {
                    getNavigator().replaceFragment(MerchantDetailFragment.newInstance(null), false, true);
                } else {
                    getNavigator().replaceFragment(MenuFragment.newInstance(null), false, true);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onOrderSelected(Order order, int position) {
    }

    @Subscribe
    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);
        if (location != null) {
            currentLocation = location;
            selectedLocation = new Location(location);
        }
    }

    /**
     * Clears all markers and moves the camera. With a title it adds a titled marker, stores the
     * point in selectedLocation, shows the title as the address and reverse-geocodes it; a null
     * selectedLocation is caught as a NullPointerException. Without a title only a plain marker is
     * added.
     */
    private void moveCamera(LatLng latLng, float zoom, String title) {
        Log.d("Basket", "moveCamera: moving the camera to: lat: " + latLng.latitude + ", lng: " + latLng.longitude);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        googleMap.clear();
        if (title != null) {
            try {
                MarkerOptions options = new MarkerOptions()
                        .position(latLng)
                        .title(title);
                googleMap.addMarker(options);
                selectedLatLng = latLng;
                selectedLocation.setLatitude(latLng.latitude);
                selectedLocation.setLongitude(selectedLatLng.longitude);
                deliverAddressText.setText(title);
                reverseGeocode(selectedLatLng.latitude, selectedLatLng.longitude);
            } catch (NullPointerException e) {
                Log.e("Basket", "moveCamera: NullPointerException: " + e.getMessage());
            }
        } else {
            googleMap.addMarker(new MarkerOptions().position(latLng));
        }
    }

    /**
     * Asks the fused provider for the last known location; a result replaces selectedLocation with
     * the returned object itself and recentres the map, and a missing permission is caught as
     * SecurityException.
     */
    private void fetchCurrentLocation() {
        locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        try {
            locationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    if (task.isSuccessful() && task.getResult() != null) {
                        lastLocation = (Location) task.getResult();
                        selectedLocation = (Location) task.getResult();
                        currentAddress = PromoDashboardFragment.pushToken;
                        moveCamera(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()),
                                13f, AppUtils.translate("Current Location", languageLabels));
                    }
                }
            });
        } catch (SecurityException e) {
            Log.e("Basket", "getDeviceLocation: SecurityException: " + e.getMessage());
        }
    }

    /**
     * Joins deal ids with commas and drops the trailing one, so ids 3 and 7 give "3,7"; an empty
     * list would make deleteCharAt(-1) throw, which is why callers check the size first.
     */
    private String joinDealIds(List<Deals> items) {
        StringBuffer s = new StringBuffer();
        for (Deals item : items) {
            s.append(item.getId());
            s.append(",");
        }

        // Remove last ,
        s.deleteCharAt(s.lastIndexOf(","));
        return s.toString();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id != R.id.balance_switch) {
            if (id == R.id.points_switch) {
                if (Double.parseDouble(redeemPoints.getPoints_balance()) > 0) {
                    if (isChecked) {
                        redeemLayout.setVisibility(View.VISIBLE);
                        orderAmountLayout.setVisibility(View.VISIBLE);
                        bounzLayout.setVisibility(View.VISIBLE);
                        cardLayout.setVisibility(View.GONE);
                        submitCard.setVisibility(View.GONE);
                    } else {
                        redeemLayout.setVisibility(View.GONE);
                        orderAmountLayout.setVisibility(View.GONE);
                        bounzLayout.setVisibility(View.GONE);
                        refreshCardVisibility();
                    }
                } else {
                    // Unchecking here calls onCheckedChanged again with isChecked false, so it
                    // also runs the hide branch and refreshCardVisibility.
                    pointsSwitch.setChecked(false);
                    Toast.makeText(getActivity(), "Not Enough Points Available to Redeem.", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            String balance;
            if (redeemPoints.getCustomer_balance().contains("-")) {
                balance = "" + (Double.parseDouble(redeemPoints.getCustomer_balance()) + totalAmount);
            } else {
                balance = "" + (Double.parseDouble(redeemPoints.getCustomer_balance()) - totalAmount);
            }
            customer.getBalance();
            // Filling balanceField with the total first fires afterTextChanged, which computes an
            // outstanding amount; the next line then overwrites that with 0.00.
            if (isChecked) {
                balanceLayout.setVisibility(View.VISIBLE);
                balanceField.setText("" + totalAmount);
                outstandingField.setText(AppUtils.formatPrice(Double.parseDouble("0.00")));
                cardLayout.setVisibility(View.GONE);
            } else {
                balanceLayout.setVisibility(View.GONE);
                balanceField.setText("");
                cardLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
