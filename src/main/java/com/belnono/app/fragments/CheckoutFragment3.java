/*
 * Builds a ride or delivery order on a single screen. The customer picks a category, brand and
 * product, a vehicle type, pickup and delivery addresses, dates and a payment option, and
 * everything is sent as one OrderDTO. Every view callback, adapter callback and picker result
 * lands on this one instance, which holds the working Order plus many selection indices and flags
 * that later steps read. A quote (mode 2) creates the order on the server first when its id is -1,
 * then sends it and shows the returned prices. Placing it (mode 1) either goes straight through on
 * cash or waits for a payment gateway, whose result arrives via onActivityResult or a callback and
 * then calls submitOrder(1). CartSyncTask recomputes the totals after each cart change, and static
 * fields carry scan and selection state to the adapters and scanner results until onDestroy resets
 * most of them.
 */
package com.belnono.app.fragments;

import static com.belnono.app.util.AppUtils.normalizeNumber;
import static com.belnono.app.util.AppUtils.translate;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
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

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import com.app.akplacepicker.models.AddressData;
import com.belnono.app.BaseApplication;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.adapters.BidAdapter;
import com.belnono.app.adapters.BidListAdapter;
import com.belnono.app.adapters.BrandAdapter3;
import com.belnono.app.adapters.BrandSpinnerAdapter;
import com.belnono.app.adapters.CategoryCoverAdapter;
import com.belnono.app.adapters.CategoryListAdapter;
import com.belnono.app.adapters.CategorySpinnerAdapter;
import com.belnono.app.adapters.ChargeCityAdapter;
import com.belnono.app.adapters.CouponBookAdapter;
import com.belnono.app.adapters.CouponBookAdapter2;
import com.belnono.app.adapters.MeasurementUnitAdapter;
import com.belnono.app.adapters.OrderItemAdapter;
import com.belnono.app.adapters.PaymentSpinnerAdapter;
import com.belnono.app.adapters.ProductListAdapter;
import com.belnono.app.adapters.ProductPickupAdapter;
import com.belnono.app.adapters.ProductSpinnerAdapter;
import com.belnono.app.adapters.ServiceItemAdapter;
import com.belnono.app.adapters.SpecialPriceAdapter;
import com.belnono.app.adapters.VehicleCoverAdapter;
import com.belnono.app.adapters.VehicleSpinnerAdapter;
import com.belnono.app.adapters.ZoneSpinnerAdapter;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.base.ui.views.QuantityView;
import com.belnono.app.customViews.CardViewPrimaryColor;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.data.storage.GeocodeTask;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.database.realm.ApiClient;
import com.belnono.app.fcm_new.ActivityState;
import com.belnono.app.listeners.AddressListener;
import com.belnono.app.callbacks.AddressSelectListener;
import com.belnono.app.listeners.AddressSelectListener2;
import com.belnono.app.listeners.AssetActionListener;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.listeners.CartListener;
import com.belnono.app.listeners.CartUpdateListener;
import com.belnono.app.listeners.CategorySelectListener;
import com.belnono.app.listeners.ConnectionListener;
import com.belnono.app.listeners.OnCouponListener;
import com.belnono.app.mlkit.LivePreviewActivity;
import com.belnono.app.mlkitnew.LiveBarcodeScanningActivity;
import com.belnono.app.models.BID;
import com.belnono.app.models.BIDOrder;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.ChargCities;
import com.belnono.app.models.Company;
import com.belnono.app.models.Coupon;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Customer;
import com.belnono.app.models.EWallet;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.MeasurementUnit;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.PayPalDetails;
import com.belnono.app.models.Product;
import com.belnono.app.models.Route;
import com.belnono.app.models.Sizes;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.models.VehicleType;
import com.belnono.app.models.Zones;
import com.belnono.app.models.ZonesPrices;
import com.belnono.app.models.dto.OrderDTO;
import com.belnono.app.models.dto.OrderItemDTO;
import com.belnono.app.models.local.VerfiyBookResponse;
import com.belnono.app.paytabs.PayTabsActivity;
import com.belnono.app.paytabs.PayTabsClient;
import com.belnono.app.paytabs.PayTabsRequest;
import com.belnono.app.square.SquareAvailability;
import com.belnono.app.square.SquareClient;
import com.belnono.app.square.SquareResultHandler;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ConnectivityHelper;
import com.google.android.gms.common.api.GoogleApiClient;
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
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.shawnlin.preferencesmanager.PreferencesManager;
import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import io.realm.RealmList;
import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;
import org.json.JSONException;
import org.json.JSONObject;
import payments.SquareConfig;
import ru.slybeaver.slycalendarview.SlyCalendarDialog;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import payment.CardEntryResult;
import payments.ActivityResultHelper;
import payments.GooglePayRequests;

/**
 * Checkout screen that acts as its own listener for clicks, back presses, selections, cart,
 * address and payment callbacks, so all of these callbacks share this fragment's state.
 *
 * Checkout screen that renders order totals, localises its labels and drives the PayTabs and
 * Square payment flows. It registers itself for the view, address, cart, category, bid, calendar
 * and connection callbacks listed below.
 *
 * Checkout screen. It collects addresses, dates, payment and items, and sends them to the server
 * as one OrderDTO.
 *
 * Checkout screen that acts as the callback for its own adapters, address pickers, coupon list,
 * cart and payment flows, so most listener methods land on this one instance.
 *
 * Checkout screen covering pickup address, category and brand choice, bid orders and payment
 * gateway selection.
 *
 * Checkout screen for an order. It receives the callbacks of its adapters, address pickers,
 * calendar, geocoding and connection handling through the interfaces listed here.
 *
 * Order creation screen: category, brand and product selection, addresses and payment.
 *
 * Checkout screen that builds an order from category and vehicle cover flows, spinners and lists,
 * with two maps, date and payee toggles, and payment gateway options. It implements many listener
 * interfaces so it can pass itself as the callback to the adapters, toggles and text fields it
 * creates.
 *
 * Checkout screen where the customer builds an order item by item, picks pickup, drop-off and bid
 * addresses, chooses a payment option and submits. All taps arrive in onClick, which acts on the
 * id or identity of the tapped view.
 *
 * Checkout screen: picks category, brand, product and dates, keeps the order's totals and runs
 * payment through PayTabs before submitting the order.
 */
public class CheckoutFragment3 extends BaseFragment implements View.OnClickListener, BackPressListener , CategorySelectListener , OnCouponListener, AddressSelectListener , AddressListener, CartListener, AssetActionListener , GoogleApiClient.OnConnectionFailedListener, ConnectionListener , GeocodeTask.AddressPickerCallback, TextWatcher , AddressSelectListener2 , CartUpdateListener , CategoryListAdapter.CardSelectionCallback, BidListAdapter.ItemSelectionListener , SlyCalendarDialog.Callback , CompoundButton.OnCheckedChangeListener , BidAdapter.BidClickListener {

    /**
     * These static fields are shared by every instance and outlive any single fragment, so values
     * set during one checkout carry into the next unless overwritten.
     *
     * These statics are shared by every instance of the fragment and outlive it; configurePayPal
     * overwrites the PayPal values and newInstance resets bidOrderMode.
     *
     * These three fields are static, so their values are shared by every instance of this fragment
     * and outlive any single one.
     *
     * Static, so these values are shared by every instance and persist beyond a single fragment.
     *
     * Static fields are shared by every instance of this fragment and are reset in onDestroy.
     */
    private static PayPalConfiguration payPalConfig;
    public static ArrayList<View> sharedViews = new ArrayList<>();
    /**
     * Filled from the object scanner's result, then tagged with lastSelection and productId and
     * stored in AppUtils.measuresList; a barcode scan sets it to null instead.
     */
    public static ObjectMeasures objectMeasures = new ObjectMeasures();
    /**
     * Adapter position of the product whose scan was last requested; onCartItemChanged writes it,
     * the scanner result tags its measurement with it, and onDestroy sets it to -1.
     */
    public static int lastSelection = 0;
    public static int lastIndex = 0;
    public static String payPalClientId = "YOUR_PAYPAL_CLIENT_ID";
    /**
     * These two values are handed to the PayTabsClient that startPayment builds before
     * PaymentTokenTask runs.
     */
    public static String payPalUsername = "";
    public static String customerNote = "";
    private static String payPalEnvironment = "sandbox";
    private static boolean isPaymentPending = false;
    private static boolean isRefreshPending = false;
    private OrderItemAdapter orderItemAdapter;
    private CardView card1;
    private EditText secondaryInput;
    private FeatureCoverFlow coverFlow1;
    private CardView card2;
    private SpecialPriceAdapter specialPriceAdapter;
    private CardView card3;
    private EditText editText1;
    private FeatureCoverFlow coverFlow2;
    private CardView card4;
    private ServiceItemAdapter serviceItemAdapter;
    private CardView card5;
    private EditText editText2;
    private VehicleCoverAdapter vehicleCoverAdapter;
    private CardView card6;
    private CardView card7;
    private CategoryCoverAdapter categoryCoverAdapter;
    private CardView card8;
    private GoogleMap googleMap1;
    private String stringValue1;
    private CategoryListAdapter categoryListAdapter;
    private CardView card9;
    private TextView textView1;
    private TextView textView2;
    private MapView mapView1;
    private String stringValue2;
    private BidListAdapter bidListAdapter;
    private TextView textView3;
    private TextView textView4;
    private long longValue1;
    private List<Category> categories;
    private GoogleMap googleMap2;
    private CardViewPrimaryColor primaryColorCard;
    private CountryCodePicker countryCodePicker;
    private TextView textView5;
    private TextView textView6;
    private long longValue2;
    private List<Brand> brands;
    private MapView mapView2;
    private LinearLayout layout1;
    private TextView textView7;
    private TextView textView8;
    private List<Brand> filteredBrands;
    private TextView textView9;
    private LinearLayout layout2;
    private TextView textView10;
    private TextView textView11;
    private TextView textView12;
    private List<MeasurementUnit> measurementUnits;
    private FusedLocationProviderClient locationClient;
    private LinearLayout layout3;
    private TextView textView13;
    private TextView textView14;
    private TextView textView15;
    private String stringValue3;
    private List<MeasurementUnit> filteredMeasurementUnits;
    private Location location1;
    private LinearLayout layout4;
    private TextView textView16;
    private TextView textView17;
    private CardView card10;
    private List<VehicleType> vehicleTypes;
    private Location location2;
    private LinearLayout layout5;
    private TextView textView18;
    private TextView textView19;
    private CardView card11;
    private int intValue1;
    private List<ChargCities> chargeCities;
    private Location location3;
    private LinearLayout addressLayout;
    private TextView textView20;
    private FloatingActionButton fab1;
    private CardView card12;
    private List<Gateway> gateways;
    private Location location4;
    private LinearLayout layout6;
    private TextView textView21;
    private FloatingActionButton fab2;
    private CardView card13;
    private Order savedOrder;
    private List<BID> bids;
    private String stringValue4;
    private TextView textView22;
    private TextView textView23;
    private FloatingActionButton fab3;
    private ImageView image1;
    private Customer customer;
    /**
     * The customer of the order being built; the product adapters read it for special prices.
     */
    public static Customer currentCustomer;
    private String stringValue5;
    private TextView textView24;
    private TextView textView25;
    private FloatingActionButton fab4;
    private ImageView image2;
    private List<SpecialPrices> specialPrices;
    private LatLng latLng;
    private TextView textView26;
    private TextView textView27;
    private FloatingActionButton fab5;
    private ImageView image3;
    private TextView textView28;
    private TextView textView29;
    private TextView textView30;
    private TextView textView31;
    private FloatingActionButton fab6;
    private DateFormat dateFormat1;
    private TextView textView32;
    private String stringValue6;
    private CardView card14;
    private FloatingActionButton fab7;
    private DateFormat dateFormat2;
    private TextView textView33;
    private String stringValue7;
    private CardView card15;
    private FloatingActionButton fab8;
    private DateFormat dateFormat3;
    private TextView textView34;
    private EWallet eWallet;
    private String stringValue8;
    private CardView card16;
    private SquareClient squareClient;
    private TextView textView35;
    private DateFormat dateFormat4;
    private TextView selectionText;
    private LinearLayout layout7;
    private TextView textView36;
    private CardView card17;
    private PaymentsClient paymentsClient;
    private TextView textView37;
    private SwitchCompat optionSwitch;
    private TextView textView38;
    private LinearLayout layout8;
    private TextView textView39;
    private CardView card18;
    private View extraView;
    private TextView textView40;
    private LinearLayout layout9;
    private ImageView image4;
    private LinearLayout layout10;
    private TextView textView41;
    private CardView card19;
    private boolean stateFlag1;
    private TextView textView42;
    private LinearLayout layout11;
    private Spinner spinner1;
    private LinearLayout layout12;
    private TextView textView43;
    private CardView card20;
    private ImageView image5;
    private TextView textView44;
    private LinearLayout layout13;
    private List<CouponBook> couponBooks;
    private LinearLayout layout14;
    private TextView textView45;
    private CardView card21;
    private TextView textView46;
    private TextView textView47;
    private LinearLayout layout15;
    private RecyclerView couponRecycler;
    private LinearLayout layout16;
    private TextView textView48;
    private CardView card22;
    private EditText editText3;
    private TextView textView49;
    private TextView textView50;
    private CouponBookAdapter couponBookAdapter;
    private LinearLayout layout17;
    private TextView textView51;
    private CardView card23;
    private EditText editText4;
    private TextView textView52;
    private TextView textView53;
    private TextView textView54;
    private LinearLayout layout18;
    private TextView textView55;
    private CardView card24;
    private EditText editText5;
    private Menu menu1;
    private TextView textView56;
    private CardView summaryCard;
    private LinearLayout layout19;
    private ImageView image6;
    private CardView card25;
    private CardView card26;
    private SettingsHelper settingsHelper;
    private TextView textView57;
    private LinearLayout layout20;
    private ImageView image7;
    private CardView card27;
    private LinearLayout layout21;
    private ToggleSwitch toggleSwitch1;
    private String stringValue9;
    private Spinner spinner2;
    private LinearLayout layout22;
    private ImageView image8;
    private CardView card28;
    private LinearLayout layout23;
    private ToggleSwitch toggleSwitch2;
    private String stringValue10;
    private Spinner spinner3;
    private LinearLayout layout24;
    private TextView textView58;
    private CardView card29;
    private LinearLayout layout25;
    private Menu menu2;
    private Spinner spinner4;
    private LinearLayout layoutStops;
    private TextView textView59;
    private CardView card30;
    private LinearLayout layout26;
    private TextView textView60;
    private LinearLayout layout27;
    private Spinner unitSpinner;
    private TextView textView61;
    private TextView textView62;
    private TextView textView63;
    private EditText editText6;
    private TextView textView64;
    private LinearLayout layout28;
    private Spinner spinner5;
    private TextView textView65;
    private ImageView image9;
    private TextInputLayout inputLayout1;
    private ImageView image10;
    private TextView textView66;
    private RecyclerView bidRecycler;
    private Spinner spinner6;
    private TextView textView67;
    private ImageView image11;
    private TextInputLayout inputLayout2;
    private ImageView image12;
    private TextView textView68;
    private BidAdapter bidAdapter;
    private Spinner spinner7;
    private TextView textView69;
    private ImageView image13;
    private EditText editText7;
    private LinearLayout layout29;
    private TextView textView70;
    private CategorySpinnerAdapter categorySpinnerAdapter;
    private TextView textView71;
    private TextView textView72;
    private EditText editText8;
    private LinearLayout layout30;
    private TextView textView73;
    private BrandSpinnerAdapter brandSpinnerAdapter;
    private NestedScrollView scrollView;
    private TextView textView74;
    private EditText primaryInput;
    private LinearLayout layout31;
    private TextView textView75;
    private ProductSpinnerAdapter modelSpinnerAdapter;
    private Typeface typeface1;
    private TextView textView76;
    public Company company;
    private LinearLayout layout32;
    private TextView textView77;
    private CardView card31;
    private MeasurementUnitAdapter unitSpinnerAdapter;
    private Typeface typeface2;
    private LinearLayout layout33;
    private LinearLayout layout34;
    private TextView textView78;
    private CardView card32;
    private MeasurementUnitAdapter subUnitSpinnerAdapter;
    private FloatingActionButton fab9;
    private LinearLayout layout35;
    private LinearLayout layout36;
    private TextView textView79;
    private ZoneSpinnerAdapter zoneSpinnerAdapter;
    private VehicleSpinnerAdapter vehicleTypeSpinnerAdapter;
    private LinearLayout layout37;
    private ImageView image14;
    private TextView textView80;
    private Spinner spinner8;
    private ChargeCityAdapter citySpinnerAdapter;
    private LinearLayout layout38;
    private ImageView image15;
    private TextView textView81;
    private Spinner spinner9;
    private ImageView image16;
    private CardView card33;
    private TextView textView82;
    private TextView textView83;
    private QuantityView quantityView;
    private String primaryInputValue;
    private TextView textView84;
    private TextView textView85;
    private RecyclerView recycler1;
    private String secondaryInputValue;
    private CardView card34;
    private TextView textView86;
    private RecyclerView recycler2;
    private CardView card35;
    private String selectionTextValue;
    private CardView card36;
    private TextView textView87;
    private RecyclerView recycler3;
    private CardView card37;
    private TextView textView88;
    private PayPalPayment payPalPayment;
    private CardView card38;
    private TextView textView89;
    private RecyclerView recycler4;
    private CardView card39;
    private PayTabsClient payTabsClient;
    private CardView card40;
    private ProductListAdapter productListAdapter;
    private CardView card41;
    private String paymentReference;
    private CardView card42;
    /**
     * Measurement unit that currently narrows the product list; unitSelectedListener sets it and
     * placeMarkerAndSetLocation refreshes the products for it after each address pick.
     */
    private int selectedUnitId = 0;
    /**
     * Id of the chosen vehicle type, not a list index. 0 means no vehicle yet: refreshOrderPanels
     * then hides the quote layout and the quote click refuses. submitOrder sends the value 1234 as
     * 0.
     */
    private int categoryIndex2 = 0;
    private int intValue2 = 0;
    private String stringValue11 = "";
    private double doubleValue1 = 0.0;
    private List<Product> products = new ArrayList<>();
    private List<Product> filteredProducts = new ArrayList<>();
    private List<Category> allCategories = new ArrayList<>();
    private String stringValue12 = "";
    private String stringValue13 = "";
    private String stringValue14 = "";
    private int intValue3 = 0;
    private double doubleValue2 = 0.0;
    private double doubleValue3 = 0.0;
    private double doubleValue4 = 0.0;
    private double doubleValue5 = 0.0;
    private boolean filteredUnitsMode = false;
    private int intValue4 = 0;
    /**
     * Gateway code read by submitOrder and the submit click: 0 PayTabs, 1 PayPal, 2 BrainTree, 3
     * Square, 4 Paystack. selectOnlinePayment sets -1, which the submit click treats as no gateway
     * chosen yet.
     */
    private int paymentMethod = 0;
    private double doubleValue6 = 0.0;
    /**
     * Written by whichever payment path finishes (PayTabs result, PaymentTokenTask, Square or
     * Paystack processing, saved-card charge) and sent with the order; submitOrder blanks it on
     * the cash path.
     */
    private String transactionId = "";
    private String stringValue15 = "";
    private String stringValue16 = "";
    /**
     * The two payment cards switch this between "AED" and "USD".
     *
     * Default currency code for the order.
     */
    private String currencyCode = "AED";
    private double doubleValue7 = 0.0;
    private int intValue5 = 1;
    private boolean stateFlag2 = false;
    /**
     * Bound to the main looper so the delayed reopening of the payment sheet after a cancelled
     * card entry runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int intValue6 = 0;
    private String languageName = "";
    /**
     * Filled by loadLanguageLabels only for a non-English language; applyLabels does nothing while
     * this list is empty, so the layout texts stay as built.
     */
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private long languageId = 0L;
    private String searchAddressLabel = "Search Address";
    private String confirmAddressLabel = "Confirm Address";
    /**
     * The category the user chose. Its is_bid flag switches submitOrder to bid addresses and dates
     * and the product list to its horizontal bid layout; its is_pickup flag decides the step
     * numbers shown.
     */
    private Category selectedCategory = null;
    private List<Zones> selectedZones = new ArrayList<>();
    /**
     * Id of the zone picked in the zone spinner, passed on to loadDeliveryZones.
     */
    private long selectedZoneId = 0L;
    private long secondaryZoneId = 0L;
    /**
     * Attached to the destination city spinner. Choosing a real city (any position but the Select
     * City entry at 0) first saves the receiver name, number and address text. Either way the
     * quote, price and submit panels are hidden, so a changed city calls for a new quote.
     */
    private AdapterView.OnItemSelectedListener optionSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position != 0) {
                primaryInputValue = receiverNameInput.getText().toString();
                secondaryInputValue = addressField.getText().toString();
                selectionTextValue = addressText.getText().toString();
                addressLayout.setVisibility(View.GONE);
                layoutStops.setVisibility(View.GONE);
                summaryCard.setVisibility(View.GONE);
            } else {
                addressLayout.setVisibility(View.GONE);
                layoutStops.setVisibility(View.GONE);
                summaryCard.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    // Maps the chosen gateway name to the type code used for payment.
    private AdapterView.OnItemSelectedListener gatewaySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The gateways list must be in the same order as the spinner entries. Names are
            // compared case-insensitively, and a name matching none of the five leaves
            // paymentMethod at its previous value, which starts at 0, the PayTabs code.
            String gatewayName = gateways.get(position).getGateway_name();
            if (gatewayName.equalsIgnoreCase("PayTabs")) {
                paymentMethod = 0;
            } else if (gatewayName.equalsIgnoreCase("PayPal")) {
                paymentMethod = 1;
            } else if (gatewayName.equalsIgnoreCase("BrainTree")) {
                paymentMethod = 2;
            } else if (gatewayName.equalsIgnoreCase("Square")) {
                paymentMethod = 3;
            } else if (gatewayName.equalsIgnoreCase("Paystack")) {
                paymentMethod = 4;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    /**
     * Attached to the unit spinner by LoadProductsTask, and every pick empties the cart. In the
     * normal mode the chosen unit becomes selectedUnitId and products narrow to it. In the
     * filtered mode the spinner is put back on selectedUnitId and unitCursor picks the unit,
     * wrapped back into range once: with three units, 4 becomes 1.
     */
    private AdapterView.OnItemSelectedListener unitSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            refreshOrderPanels(true);
            if (!filteredUnitsMode) {
                int unitId = (int) measurementUnits.get(position).getId();
                selectedUnitId = unitId;
                filterProductsByUnit(unitId);
            } else if (filteredUnitsMode) {
                int index = findUnitIndex(selectedUnitId);
                unitSpinner.setSelection(index);
                if (filteredMeasurementUnits.size() == 1) {
                    unitCursor = 0;
                } else if (unitCursor >= filteredMeasurementUnits.size()) {
                    unitCursor = unitCursor - filteredMeasurementUnits.size();
                }
                int unitId = (int) filteredMeasurementUnits.get(unitCursor).getId();
                refreshProducts(unitId);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    /**
     * Attached to the pickup zone spinner. findZoneForLocation also drives its selection whenever
     * an address is chosen, so the delivery zone choices are rebuilt from scratch for each new
     * pickup zone.
     */
    private AdapterView.OnItemSelectedListener zoneSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedZoneId = zoneList.get(position).getId();
            if (selectedZones != null) {
                selectedZones.clear();
            }
            loadDeliveryZones(selectedZoneId);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    private int intValue7 = 0;
    private int intValue8 = 0;
    /**
     * Index into filteredMeasurementUnits for unitSelectedListener's filtered branch, reduced
     * there when it runs past the end.
     */
    private int unitCursor = 0;
    private int intValue9 = 0;
    private int intValue10 = 0;
    private int intValue11 = 0;
    private boolean stateFlag3 = true;
    private String stringValue17 = "S";
    /**
     * Both start as separate empty orders. After a quote they refer to the same object.
     *
     * An id of -1 means the order does not exist on the server yet. Submitting then goes through
     * createOrderForCustomer instead of submitOrder.
     */
    private Order order = new Order();
    private Order orderDraft = new Order();

    public CheckoutFragment3() {
        // The static measures object is replaced on every construction, so a new fragment discards
        // measures left by any earlier instance. The order starts with empty Realm lists so the
        // later size() and clear() calls have lists to work on, id -1 (not on the server yet) and
        // no destination charge.
        objectMeasures = new ObjectMeasures();
        order.setOrderItems(new RealmList<>());
        order.setCouponBooks(new RealmList<>());
        order.setId(-1);
        order.setDestination_charges("0");
    }

    /**
     * Returns the company's secondary text colour when one is set, otherwise a fixed default.
     * Color.parseColor throws on a malformed value taken from the company record.
     */
    private int resolveSecondaryTextColor() {
        int defaultColor = Color.parseColor("#4a4a4a");
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            defaultColor = Color.parseColor(company.getSecondaryTextColour());
        }
        return defaultColor;
    }

    /**
     * Does nothing until a vehicle type is chosen (categoryIndex2 non-zero). After that it
     * optionally empties the cart and returns the screen to the quote step: quote layout shown,
     * price table and submit card hidden. Any changed input therefore needs a fresh quote before
     * the order can be placed.
     */
    private void resetOrderPanels(boolean removeItems) {
        if (categoryIndex2 != 0) {
            if (removeItems && order.getOrderItems().size() > 0) {
                order.getOrderItems().clear();
            }
            addressLayout.setVisibility(View.VISIBLE);
            layoutStops.setVisibility(View.GONE);
            summaryCard.setVisibility(View.GONE);
        }
    }

    /**
     * The first button on the payment sheet calls this; it hands the activity to
     * ActivityResultHelper.
     */
    private void launchAddressSearch() {
        ActivityResultHelper.openAddressSearch(getActivity());
    }

    /**
     * Unlike resetOrderPanels this runs whatever the vehicle state. It optionally empties the
     * cart, shows the quote layout only when a vehicle is chosen, and always hides the price table
     * and submit card.
     */
    private void refreshOrderPanels(boolean removeItems) {
        if (removeItems && order.getOrderItems().size() > 0) {
            order.getOrderItems().clear();
        }
        if (categoryIndex2 == 0) {
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
        }
        layoutStops.setVisibility(View.GONE);
        summaryCard.setVisibility(View.GONE);
    }

    /**
     * Fetches the payment result for paymentReference off the main thread through payTabsClient,
     * which startPayment sets just before running this. A non-null result becomes transactionId
     * and places the order with submitOrder(1); a null result only closes the progress dialog.
     */
    private class PaymentTokenTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = payTabsClient.fetchResult(paymentReference);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgress();
            if (result != null) {
                transactionId = result;
                submitOrder(1);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("Please Wait....", false);
        }
    }

    /**
     * Builds a Google Pay request with a fixed final price and currency, not the order total, and
     * lets AutoResolveHelper show the sheet. The answer comes back to onActivityResult with code
     * 3001 and goes to handlePaymentResult.
     */
    private void requestGooglePay() {
        PaymentDataRequest request = GooglePayRequests.createPaymentDataRequest("YOUR_GATEWAY_MERCHANT_ID", TransactionInfo.newBuilder()
                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                .setTotalPrice("1.00")
                .setCurrencyCode("USD")
                .build());

        AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(request), getActivity(), 3001);
    }

    /**
     * Needs settingsHelper, which is why onCreate creates it first. Labels load only when the
     * language is not English, its id is neither 0 nor -1, and a database is available; otherwise
     * the current list is kept.
     */
    private void loadLanguageLabels() {
        languageId = settingsHelper.getLanguageId(getActivity());
        languageName = settingsHelper.getLanguageName(getActivity());
        if (!languageName.equalsIgnoreCase("English")) {
            if (languageId != 0 && languageId != -1) {
                if (getDatabase() != null) {
                    if (languageLabels != null) {
                        languageLabels.clear();
                    }
                    languageLabels = getDatabase().getLanguageLabels("11", languageId);
                }
            }
        }
    }

    private FloatingActionButton fabAddItem;
    private FloatingActionButton fabAddDropoff;
    private FloatingActionButton fabRide;
    private FloatingActionButton fabDriver;
    private FloatingActionButton fabSpecial;
    private FloatingActionButton fabStep5;
    private FloatingActionButton fabShipping;
    private TextView labelWallet;
    private TextView labelCard;
    private TextView labelBilling;
    private TextView labelAmount;
    private TextView labelPhone;
    private TextView labelEmail;
    private TextView couponText;

    private TextView addressText;
    private EditText addressField;
    private LinearLayout addressLayout3;
    private TextView cardText;
    private TextView cashCheckLabel;
    private SwitchCompat compatSwitch;
    private ToggleSwitch partyToggle;
    private static boolean barcodeEnabled = false;
    private static boolean bidOrderMode = false;
    private CardView cardDelivery;
    private EditText notesInput, codInput;
    private String couponMessage = "";
    private TextView itemCountText;
    private TextView itemAmountText;
    private Menu optionsMenu;
    private TextView categoryExpandableText;
    private Menu chatMenu;
    private LinearLayout contentLayout;
    private Spinner brandSpinner;
    private EditText aedInput;
    private EditText amountInput;
    private double aedAmount = 0.00;
    private double grandTotal = 0.00;
    private TextView addressLabelText;
    private TextView deliverExpandableText;
    private TextView barcodeScanLabel;
    private TextView getQuoteLabel;
    private LinearLayout layoutCouponList;
    private TextView descriptionText;
    private EditText apartmentInput;
    private EditText confirmApartmentInput;
    private EditText receiverNameInput;
    private TextView additionPriceLabel;
    private TextView taxLabel;
    private TextView decValueLabel;
    private TextView amountLabel;
    private String deliveryNote2 = "";
    private TextView notesText;
    private TextView skipScanLabel;
    private TextView headPriceText;
    private TextView destinationHeadText;
    private TextView labelDelivery;
    private TextView labelBrand;
    private TextView labelOrderNumber;
    private TextView labelPickup;
    private TextView labelCoupon;
    private ToggleSwitch dateToggle;
    private TextView fromLabel;
    private TextView pickupToText;
    private TextView labelPaymentDetail;
    private TextView deliveryDateText;
    private TextView dateLabel2;
    private TextView receiverDateText;
    private TextView receiverFromText;
    private TextView dateLabel;
    private TextView dateRangeText;
    private Typeface boldFont;
    private Typeface didactFont;
    private String searchHint = "Search Address";
    private String confirmHint  = "Confirm Address";
    private TextView applyPrimaryTextColor;
    private TextView applySecondaryTextColor;
    private TextView bidTimeFromText;
    private TextView bidTimeToText;
    private TextView endDateView;
    private TextView endTimeView;

    /**
     * Binds the seven step buttons and their number labels. applyThemeToViews and applyLabels use
     * these fields, so onViewReady calls this before applyThemeToViews.
     */
    private void bindStepViews(View view) {
        fabAddItem = view.findViewById(R.id.step_one);
        fabAddDropoff = view.findViewById(R.id.step_two);
        fabRide = view.findViewById(R.id.step_three);
        fabDriver = view.findViewById(R.id.step_four);
        fabSpecial = view.findViewById(R.id.step_five);
        fabStep5 = view.findViewById(R.id.step_six);
        fabShipping = view.findViewById(R.id.step_seven);
        labelWallet = view.findViewById(R.id.txt_step_one);
        labelCard = view.findViewById(R.id.txt_step_two);
        labelBilling = view.findViewById(R.id.txt_step_three);
        labelAmount = view.findViewById(R.id.txt_step_four);
        labelPhone = view.findViewById(R.id.txt_step_five);
        labelEmail = view.findViewById(R.id.txt_step_six);
        couponText = view.findViewById(R.id.txt_step_seven);
    }

    /**
     * Refreshes the specialPrices field from the customer and returns the price of the first entry
     * whose product id matches. It returns 0 when there is no customer, no list or no match.
     * Callers treat 0 as no special price, so a stored special price of exactly 0 falls back to
     * the list price.
     */
    private double getSpecialPrice(int productId) {
        if (customer != null && (this.specialPrices = customer.getSpecialPrices()) != null) {
            for (int i = 0; i < this.specialPrices.size(); i++) {
                if (this.specialPrices.get(i).getProductId() == productId) {
                    return this.specialPrices.get(i).getPrice();
                }
            }
        }
        return 0.0d;
    }

    /**
     * Tints the merchant-address switch. The thumb takes the primary colour when checked and grey
     * otherwise; the track is grey when checked and light grey when not. Both tints multiply with
     * the drawables' own colours.
     */
    private void updateSwitchColors(boolean checked) {
        // Only API 16 and above are tinted; older devices keep the default switch drawables.
        if (Build.VERSION.SDK_INT >= 16) {
            this.compatSwitch.getThumbDrawable().setColorFilter(checked ? getPrimaryColor() : Color.GRAY, PorterDuff.Mode.MULTIPLY);
            this.compatSwitch.getTrackDrawable().setColorFilter(!checked ? getResources().getColor(R.color.gray_light) : Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Shows the item count and grand total and copies the total into both payment amount fields.
     * couponMessage holds the total quantity written by CartSyncTask, and a count of "0" hides the
     * item list and the submit card.
     */
    private void updateTotals() {
        new DecimalFormat("#.00");
        String itemCount = AppUtils.localizeNumber(this.couponMessage, this.settingsHelper.getLanguageName(getActivity()));
        this.itemCountText.setText(itemCount + " " + AppUtils.translate("items", this.languageLabels));
        this.itemCountText.setTypeface(this.didactFont);
        // grandTotal is the order's after-tax total, formatted and parsed back, plus the
        // destination charge when that is non-zero. For example, an after-tax total of 105.0 and a
        // charge of "5" give 110.0. The charge must parse as a number, and the constructor starts
        // it at "0".
        this.grandTotal = Double.valueOf(AppUtils.formatPrice(String.valueOf(order.getAfterTax()))).doubleValue();
        double parseDouble = Double.parseDouble(order.getDestination_charges());
        if (parseDouble != 0.0d) {
            this.grandTotal += parseDouble;
        }
        this.itemAmountText.setText(AppUtils.translate("Total", this.languageLabels) + " " + AppUtils.localizeNumber(String.valueOf(this.grandTotal), this.settingsHelper.getLanguageName(getActivity())) + " " + this.company.getCompany_currency().getCurrencyCode());
        this.itemAmountText.setTypeface(this.boldFont);
        // aedAmount is reset to the local total here. Tapping the PayTabs or PayPal card later
        // replaces it with a converted amount when the company currency differs.
        this.aedAmount = this.grandTotal;
        this.amountInput.setText("" + this.grandTotal);
        this.aedInput.setText("" + this.grandTotal);
        if (this.couponMessage.equalsIgnoreCase("0")) {
            this.layoutCouponList.setVisibility(View.GONE);
            this.summaryCard.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh PayTabsClient from the static username and customer note, stores the
     * reference that PaymentTokenTask reads, and runs the task.
     */
    private void startPayment(String reference) {
        this.payTabsClient = new PayTabsClient(getActivity(), true, payPalUsername, customerNote);
        this.paymentReference = reference;
        new PaymentTokenTask().execute();
    }

    /**
     * Runs on every resume and rewrites the visible texts in the chosen language, but only when
     * translated labels were loaded. For English the layout texts and the default address hints
     * stay.
     */
    private void applyLabels() {
        String languageCode = this.settingsHelper.getLanguageName(getActivity());
        if (languageLabels != null && languageLabels.size() > 0) {
            MainActivity.updateHeader(AppUtils.translate("Rides", this.languageLabels), false);
            // The toggles take their labels in order, so index 0 stays the same-day or sender
            // option and index 1 the next-day or receiver option that the toggle listeners in
            // onViewReady check.
            ArrayList<String> dayLabels = new ArrayList<>();
            dayLabels.add(AppUtils.translate("SAME DAY", this.languageLabels));
            dayLabels.add(AppUtils.translate("NEXT DAY", this.languageLabels));
            this.dateToggle.setLabels(dayLabels);
            ArrayList<String> partyLabels = new ArrayList<>();
            partyLabels.add(AppUtils.translate("SENDER", this.languageLabels));
            partyLabels.add(AppUtils.translate("RECEIVER", this.languageLabels));
            this.partyToggle.setLabels(partyLabels);
            this.labelDelivery.setText(AppUtils.translate("Pickup Info", this.languageLabels));
            this.deliverExpandableText.setText(AppUtils.translate("Delivery Info", this.languageLabels));

            this.labelBrand.setText(AppUtils.translate("Scan your item", this.languageLabels));
            this.categoryExpandableText.setText(AppUtils.translate("Category", this.languageLabels));

            this.labelOrderNumber.setText(AppUtils.translate("Product/ Services", this.languageLabels));

            this.labelPickup.setText(AppUtils.translate("Order Detail ", this.languageLabels));

            this.labelCoupon.setText(AppUtils.translate("Pickup Vehicle", this.languageLabels));
            this.dateLabel.setText(AppUtils.translate("Date", this.languageLabels));
            this.fromLabel.setText(AppUtils.translate("From", this.languageLabels));
            this.pickupToText.setText(AppUtils.translate("To", this.languageLabels));
            this.receiverDateText.setText(AppUtils.translate("Date", this.languageLabels));
            this.receiverFromText.setText(AppUtils.translate("From", this.languageLabels));
            this.descriptionText.setText(AppUtils.translate("To", this.languageLabels));
            // Step numbers are converted only to the language's digits, not translated, so
            // whichever step number is on screen stays.
            this.labelWallet.setText(AppUtils.localizeNumber(this.labelWallet.getText().toString(), languageCode));
            this.labelCard.setText(AppUtils.localizeNumber(this.labelCard.getText().toString(), languageCode));
            this.labelBilling.setText(AppUtils.localizeNumber(this.labelBilling.getText().toString(), languageCode));
            this.labelAmount.setText(AppUtils.localizeNumber(this.labelAmount.getText().toString(), languageCode));
            this.labelPhone.setText(AppUtils.localizeNumber(this.labelPhone.getText().toString(), languageCode));
            this.labelEmail.setText(AppUtils.localizeNumber(this.labelEmail.getText().toString(), languageCode));
            this.couponText.setText(AppUtils.localizeNumber(this.couponText.getText().toString(), languageCode));

            this.pickupHomeLocationText.setText(AppUtils.translate("Home", this.languageLabels));
            this.pickupWorkLocationText.setText(AppUtils.translate("Work", this.languageLabels));
            this.dateRangeText.setText(AppUtils.translate("Pickup", this.languageLabels));
            this.dateRangeText.setText(AppUtils.translate("Pickup", this.languageLabels));
            this.addressText.setHint(AppUtils.translate("Select Delivery Address", this.languageLabels));

            this.dateLabel2.setText(AppUtils.translate("Deliver", this.languageLabels));
            receiverNameInput.setHint(AppUtils.translate("Receiver Name", this.languageLabels));
            addressField.setHint(AppUtils.translate("Receiver's Number", this.languageLabels));

            this.cardText.setText(AppUtils.translate("Credit Card", this.languageLabels));

            this.cashCheckLabel.setText(AppUtils.translate("Cash", this.languageLabels));

            this.notesText.setText(AppUtils.translate("Object Scan", this.languageLabels));

            this.barcodeScanLabel.setText(AppUtils.translate("Barcode Scan", this.languageLabels));

            this.headPriceText.setText(AppUtils.translate("Unit Price", this.languageLabels));

            this.additionPriceLabel.setText(AppUtils.translate("Addition Price", this.languageLabels));

            this.destinationHeadText.setText(AppUtils.translate("Destination Price", this.languageLabels));

            this.taxLabel.setText(AppUtils.translate("TAX", this.languageLabels));

            this.decValueLabel.setText(AppUtils.translate("Dec Value", this.languageLabels));

            this.amountLabel.setText(AppUtils.translate("Price Details", this.languageLabels));

            notesInput.setHint(AppUtils.translate("Description or Notes (optional)", this.languageLabels));
            codInput.setHint(AppUtils.translate("Cash On Delivery (COD)", this.languageLabels));
            getQuoteLabel.setText(AppUtils.translate("Get Quote", this.languageLabels));
            addressLabelText.setText(AppUtils.translate("Place Order", this.languageLabels));
            skipScanLabel.setText(AppUtils.translate("Skip Scan", this.languageLabels));

            //set search and confirm address hints.
            searchHint = AppUtils.translate("Search Address", this.languageLabels);
            confirmHint = AppUtils.translate("Confirm Address", this.languageLabels);
            apartmentInput.setHint(AppUtils.translate("Apartment / Office#", this.languageLabels));
            confirmApartmentInput.setHint(AppUtils.translate("Apartment / Office#", this.languageLabels));

            // The vehicle section card is hidden each time labels are applied; afterTextChanged
            // shows it again once a delivery address text is present.
            cardDelivery.setVisibility(View.GONE);

        }
    }

    /**
     * Handles the Google Pay answer for request code 3001. On success it needs Square to be ready
     * and then passes the payment token to squareClient. A success without a token does nothing,
     * and any other result code reopens the payment sheet so another method can be chosen.
     */
    private void handlePaymentResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            if (!(SquareAvailability.isReady())) {
                showMerchantIdError();
                return;
            }
            PaymentData fromIntent = PaymentData.getFromIntent(intent);
            if (fromIntent != null && fromIntent.getPaymentMethodToken() != null) {
                String token = fromIntent.getPaymentMethodToken().getToken();
                this.squareClient.submitToken(token);
                return;
            }
            return;
        }
        showPaymentSheet();
    }

    /**
     * The chat item exists only after onCreateOptionsMenu has inflated the menu, so nothing
     * happens before that. The item is shown only when the company's chat flag is 1.
     */
    private void updateChatMenuItem() {
        if (!(chatMenu == null || chatMenu.findItem(R.id.ic_chat) == null)) {
            MenuItem findItem = this.chatMenu.findItem(R.id.ic_chat);
            if (company != null && company.getIs_chat_enabled() == 1) {
                findItem.setVisible(true);
            } else {
                findItem.setVisible(false);
            }
        }
    }

    /**
     * When the menu is present, a company with ML Kit enabled gets the object-scan item and the
     * pickup date-time layout is hidden; otherwise the item is hidden and the layout shown.
     * company must already be loaded.
     */
    private void updateObjectScanMenuItem() {
        if (optionsMenu != null) {
            MenuItem findItem = optionsMenu.findItem(R.id.ic_object_scan);
            if( this.company.getIsMLKitenable() == 1 ) {
                findItem.setVisible(true);
                this.contentLayout.setVisibility(View.GONE);
            } else {
                findItem.setVisible(false);
                this.contentLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    private static boolean isLoaded = false;
    private static boolean isRefreshNeeded = false;
    private EditText declareAmountInput;
    private String lastName;
    private String dropoffAddress;
    private long promoId;
    private LinearLayout cardPaymentLayout;
    private TextView pickupAddressText;
    private LinearLayout cardButtonsLayout;
    private TextView totalText;
    private Location pickupLocation;
    private Location pickupLocation2;
    private Location bidLocation;
    private LinearLayout bottomLayout;
    private TextView priceValueText;
    private Order lastOrder;
    private String currentAddress;
    private TextView additionalPriceTotalText;
    private String currentDeliveryAddress;
    private TextView destinationChargesText;
    private TextView taxText;
    private TextView declareValueText;
    private TextView dateText;
    private ImageView addBookButton;
    private TextView phoneView;
    private TextView emailView;
    private LinearLayout layoutPhone;
    private EditText barcodeInput;
    private TextView bidAddressText;
    private CouponBookAdapter booksAdapter;
    private String bidPickupDate;
    private String bidDeliveryDate;
    private Spinner categorySpinner;
    private Spinner categorySpinner2;
    private TextView headerText;
    private TextView deliveryExpandableText;
    private TextView dateValueText;
    private TextView unitPriceText;
    private Spinner destinationCitySpinner;
    private TextView textWeight;
    private TextView additionalChargesText;
    private TextView destinationChargeText;
    private TextView dateDisplay;
    private TextView deliverTimeFromText;
    private MeasurementUnitAdapter measurementUnitAdapter;
    private TextView deliverTimeToText;
    private LinearLayout bottomBarLayout;
    private LinearLayout gatewayLayout;
    private Spinner addressSpinner;
    private LinearLayout bottomLayout2;
    private ImageView checkIcon;
    private TextView destinationValueText;
    private Spinner deliveryZoneSpinner;
    private ImageView imageSelected;
    private CardView cardDateOption;
    private CardView bidCard2;
    /**
     * Quantity for the next addOrderItem call and the guard at the top of submitOrder: 0 means
     * nothing has been chosen yet.
     */
    private int itemsCount = 0;
    /**
     * itemHeight and discount, with each item's size, make up the order_item_size string that
     * submitOrder sends.
     */
    private double itemHeight = 0;
    private double discount = 0;
    /**
     * onlinePaymentFlag becomes 1 once online payment is chosen.
     *
     * Zero selects the cash path, which creates or submits the order with no payment step. Any
     * other value goes through paymentMethod, and a saved card token is used only when this is
     * exactly 1.
     */
    private int onlinePaymentFlag = 0;
    private String paymentToken = "";
    private String cardReference = "";
    /**
     * 1 (same day, toggle index 0) takes the delivery date and times from the pickup fields; 0
     * (next day) takes them from the receiver fields. submitOrder also sends this value as is_p2p.
     */
    private int deliveryType = 1;
    /**
     * Source of the receiver address in submitOrder: 1 is the customer's home, 2 work, 3 the place
     * picked into pickupLocation2, and anything else the device location. The delivery address
     * cards set it.
     */
    private int pickupAddressType = 0;
    /**
     * Source of the pickup address in submitOrder: 1 home, 2 work, 3 the place picked into
     * pickupLocation, 0 when the chosen saved address is missing. The pickup address cards and
     * selectDefaultAddress set it.
     */
    private int brandIndex = 0;
    /**
     * Address source for bid orders in submitOrder. 0 with the other-address layout hidden means
     * the customer's home address.
     */
    private int bidPickupType = 0;
    /**
     * While true, submitOrder sends pickup details and addOrderItem stores the item dimensions on
     * each new item.
     */
    private boolean isDelivery = true;
    /**
     * "S" or "R", set by the party toggle and sent as the order's payee.
     */
    private String payee = "S";
    /**
     * The order object saved when a quote is requested; a later non-bid submit switches back to it
     * before building the request.
     */
    private Order draftOrder = null;

    /**
     * Turns the working order and the form into an OrderDTO and sends it. type 2 asks for a quote
     * (is_quote 1) and shows the returned prices; type 1 places the order. The order must already
     * exist on the server, which is why callers run createOrderForCustomer first when the id is
     * -1. With no item quantity set or a null order it returns without sending anything.
     */
    private void submitOrder(int type) {
        if (itemsCount == 0) {
            Toast.makeText(getActivity(), translate("Please select items to place order", languageLabels), Toast.LENGTH_SHORT).show();
            return;
        }

        if (order == null) {
            return;
        }

        // A quote remembers the current order object. Placing a non-bid order later restores that
        // object, so the request is built from it rather than from the server's quote response
        // assigned in the callback below.
        if (type == 2) {
            draftOrder = order;
        } else if (selectedCategory == null || selectedCategory.getIs_bid() != 1) {
            if (draftOrder != null) {
                order = draftOrder;
            }
        }

        showProgress(getString(com.belnono.app.aksaru.R.string.submitting_request), false);

        OrderDTO orderDTO = new OrderDTO();
        orderDTO.setOrderId(order.getId());
        orderDTO.setRecurring(0);
        order.setRecurring(0);

        // Each cart line becomes an item DTO; a discount id is sent only when the item has a
        // discount.
        for (OrderItem orderItem : order.getOrderItems()) {
            OrderItemDTO orderItemDTO = new OrderItemDTO();
            orderItemDTO.setProductId(orderItem.getProduct().getId());
            orderItemDTO.setQuantity(orderItem.getQuantity());
            if (orderItem.getDiscount() != null) {
                orderItemDTO.setDiscountId(orderItem.getDiscount().getId());
            }
            orderItemDTO.setDepositAmount(orderItem.getDepositAmount());
            orderItemDTO.setIs_extra(orderItem.getIs_extra());
            orderItemDTO.setIs_temp(orderItem.getIs_temp());
            orderItemDTO.setIs_regular(orderItem.getIs_regular());
            orderItemDTO.setNo_of_days(orderItem.getNo_of_days());
            orderItemDTO.setWeight(orderItem.getItemWeight());
            orderItemDTO.setSize(orderItem.getItemSize());
            orderItemDTO.setSizes(orderItem.getSizes());
            // Built as discount:itemHeight:itemSize from two screen-wide fields and the item's
            // size, e.g. "0.0:0.0:2.5" for an item of size 2.5 when neither field has been set.
            orderItemDTO.setOrder_item_size(discount + ":" + itemHeight + ":" + orderItem.getItemSize());
            orderDTO.getItems().add(orderItemDTO);
        }

        List<String> bookIds = new ArrayList<>();
        if(order.getCouponBooks() != null){
            for (CouponBook couponBook : order.getCouponBooks()) {
                bookIds.add(String.valueOf(couponBook.getId()));
            }
        }

        List<String> couponIds = new ArrayList<>();
        if(order.getCoupons() != null){
            for (Coupon coupon : order.getCoupons()) {
                couponIds.add(String.valueOf(coupon.getId()));
            }
        }

        Gson gson = new Gson();
        // Items, book ids and coupon ids are sent as JSON text with every backslash removed.
        orderDTO.setItemsString(gson.toJson(orderDTO.getItems()).replace("\\", ""));
        orderDTO.setBooksJson(gson.toJson(bookIds).replace("\\", ""));
        orderDTO.setCouponsJson(gson.toJson(couponIds).replace("\\", ""));

        // The receiver phone is the picker's code with its plus sign followed directly by the
        // typed number, with no separator.
        orderDTO.setReceiver_phone(countryCodePicker.getSelectedCountryCodeWithPlus() + addressField.getText().toString());
        orderDTO.setIs_p2p(deliveryType);

        // A typed apartment number is put before the address with " | ", so "12" and "Main St"
        // become "12 | Main St"; an empty field adds nothing. The first field prefixes pickup
        // addresses and the second the receiver address.
        String pickupApt = apartmentInput.getText().toString();
        String pickupPrefix = TextUtils.isEmpty(pickupApt) ? "" : (pickupApt + " | ");

        String confirmPickupApt = confirmApartmentInput.getText().toString();
        String pickupPrefix2 = TextUtils.isEmpty(confirmPickupApt) ? "" : (confirmPickupApt + " | ");

        // Saved work coordinates are text on the customer and are sent as they are. For type 3 and
        // the device-location case the receiver fields stay unset when the matching Location is
        // null.
        if (pickupAddressType == 1) {
            orderDTO.setReceiver_latitude(customer.getLatitude() + "");
            orderDTO.setReceiver_longitude(customer.getLongitude() + "");
            orderDTO.setReceiver_address(pickupPrefix2 + customer.getAddress());
        } else if (pickupAddressType == 2) {
            orderDTO.setReceiver_latitude(customer.getWork_latitude() + "");
            orderDTO.setReceiver_longitude(customer.getWork_longitude() + "");
            orderDTO.setReceiver_address(pickupPrefix2 + customer.getWork_address());
        } else if (pickupAddressType == 3) {
            if (pickupLocation2 != null) {
                orderDTO.setReceiver_latitude(pickupLocation2.getLatitude() + "");
                orderDTO.setReceiver_longitude(pickupLocation2.getLongitude() + "");
                orderDTO.setReceiver_address(pickupPrefix2 + addressText.getText().toString());
            }
        } else {
            if (currentLocation != null) {
                orderDTO.setReceiver_latitude(currentLocation.getLatitude() + "");
                orderDTO.setReceiver_longitude(currentLocation.getLongitude() + "");
                orderDTO.setReceiver_address(pickupPrefix2 + currentAddress);
            }
        }

        // Pickup data is written twice, as the pickup_* fields and as the plain latitude,
        // longitude and address. With no pickup, the pickup fields are sent as blank strings.
        if (isDelivery) {
            orderDTO.setIspickup(1);
            if (brandIndex == 1) {
                orderDTO.setPickup_latitude(customer.getLatitude() + "");
                orderDTO.setPickup_longitude(customer.getLongitude() + "");
                orderDTO.setPickup_address(pickupPrefix + customer.getAddress());
                orderDTO.setLatitude(customer.getLatitude() + "");
                orderDTO.setLongitude(customer.getLongitude() + "");
                orderDTO.setAddress(pickupPrefix + customer.getAddress());
            } else if (brandIndex == 2) {
                orderDTO.setPickup_latitude(customer.getWork_latitude() + "");
                orderDTO.setPickup_longitude(customer.getWork_longitude() + "");
                orderDTO.setPickup_address(pickupPrefix + customer.getWork_address());
                orderDTO.setLatitude(customer.getWork_latitude() + "");
                orderDTO.setLongitude(customer.getWork_longitude() + "");
                orderDTO.setAddress(pickupPrefix + customer.getWork_address());
            } else if (brandIndex == 3) {
                if (pickupLocation != null) {
                    orderDTO.setPickup_latitude(pickupLocation.getLatitude() + "");
                    orderDTO.setPickup_longitude(pickupLocation.getLongitude() + "");
                    orderDTO.setPickup_address(pickupPrefix + pickupAddressText.getText().toString());
                    orderDTO.setLatitude(pickupLocation.getLatitude() + "");
                    orderDTO.setLongitude(pickupLocation.getLongitude() + "");
                    orderDTO.setAddress(pickupPrefix + pickupAddressText.getText().toString());
                }
            } else {
                // With no saved choice the pickup_address text comes from currentDeliveryAddress,
                // while the plain address uses the pickup label on screen.
                if (pickupLocation != null) {
                    orderDTO.setPickup_latitude(pickupLocation.getLatitude() + "");
                    orderDTO.setPickup_longitude(pickupLocation.getLongitude() + "");
                    orderDTO.setPickup_address(pickupPrefix + currentDeliveryAddress);
                    orderDTO.setLatitude(pickupLocation.getLatitude() + "");
                    orderDTO.setLongitude(pickupLocation.getLongitude() + "");
                    orderDTO.setAddress(pickupPrefix + pickupAddressText.getText().toString());
                }
            }

            // Pickup date and times go through normalizeNumber before sending, as the delivery
            // date does below.
            orderDTO.setPickup_date(normalizeNumber(dateText.getText().toString()));
            orderDTO.setPickup_time_from(normalizeNumber(phoneView.getText().toString()));
            orderDTO.setPickup_time_to(normalizeNumber(emailView.getText().toString()));
        } else {
            orderDTO.setIspickup(0);
            orderDTO.setPickup_latitude("");
            orderDTO.setPickup_longitude("");
            orderDTO.setPickup_address("");
        }

        // categoryIndex2 holds a vehicle type id; the value 1234 is sent as 0.
        orderDTO.setVehicle_type(categoryIndex2 == 1234 ? 0 : categoryIndex2);
        orderDTO.setReceiver_name(receiverNameInput.getText().toString());
        // A selected item id of 0 is sent as city 0; any other id is narrowed to int.
        long destCityId = destinationCitySpinner.getSelectedItemId();
        if (destCityId != 0) {
            orderDTO.setDestination_city_id((int) destCityId);
        } else {
            orderDTO.setDestination_city_id(0);
        }

        orderDTO.setPayee(payee);
        // An empty COD or declared amount is sent as "0"; otherwise the typed text is sent
        // unchanged.
        if (codInput.getText().toString() != null && !codInput.getText().toString().isEmpty() && codInput.getText().toString().length() > 0) {
            orderDTO.setTo_be_received_cod(codInput.getText().toString());
        } else {
            orderDTO.setTo_be_received_cod("0");
        }

        if (declareAmountInput.getText().toString() != null && !declareAmountInput.getText().toString().isEmpty() && declareAmountInput.getText().toString().length() > 0) {
            orderDTO.setDeclared_amt(declareAmountInput.getText().toString());
        } else {
            orderDTO.setDeclared_amt("0");
        }

        // Both names come from onAddressSelected, which splits a name at its commas; they stay
        // null until it has run.
        orderDTO.setLocality(lastName);
        orderDTO.setSublocality(firstName);

        // Zone ids are sent only when both the pickup and the delivery zone spinner have a
        // selected item.
        Zones pickupZone = (Zones) addressSpinner.getSelectedItem();
        Zones deliveryZone = (Zones) deliveryZoneSpinner.getSelectedItem();
        if (pickupZone != null && deliveryZone != null) {
            orderDTO.setPickup_zone_id(pickupZone.getId());
            orderDTO.setDelivery_zone_id(deliveryZone.getId());
        }

        // Cash orders send no payment data. Online orders keep their values but turn null or the
        // text "null" into empty strings.
        if (onlinePaymentFlag == 0) {
            paymentToken = "";
            transactionId = "";
            cardReference = "";
            // currencyCode is set only when the PayTabs or PayPal card is tapped, so after this a
            // later online attempt needs one of those cards tapped again.
            currencyCode = "";
        } else {
            if (cardReference == null || cardReference.equalsIgnoreCase("null")
                    || TextUtils.isEmpty(cardReference)) {
                cardReference = "";
            }
            if (transactionId == null || transactionId.equalsIgnoreCase("null")
                    || TextUtils.isEmpty(transactionId)) {
                transactionId = "";
            }
        }

        orderDTO.setIsOnlinePayment("" + onlinePaymentFlag);

        // PayTabs (0) and codes above 1 send the token, card reference, currency and transaction
        // id. PayPal (1) blanks those, sends its transaction id in a separate field, and adds
        // grandTotal as the order amount.
        if (paymentMethod == 0) {
            orderDTO.setCustomer_password(cardReference);
            orderDTO.setPayment_token(paymentToken);
            orderDTO.setPayment_currency(currencyCode);
            orderDTO.setTransaction_id(transactionId);
        } else if (paymentMethod == 1) {
            orderDTO.setCustomer_password("");
            orderDTO.setPayment_token("");
            orderDTO.setPayment_currency("");
            orderDTO.setTransaction_id("");
            orderDTO.setPayment_paypal_transaction_id(transactionId);
            orderDTO.setOrder_amount(grandTotal);
        } else {
            orderDTO.setCustomer_password(cardReference);
            orderDTO.setPayment_token(paymentToken);
            orderDTO.setPayment_currency(currencyCode);
            orderDTO.setTransaction_id(transactionId);
        }

        // A promotion id is attached whenever the fragment was opened with a product_id argument,
        // as newPromoInstance does.
        if (getArguments() != null && getArguments().containsKey("product_id")) {
            promoId = getArguments().getLong("promo_id");
            orderDTO.setPromoId((int) promoId);
        }

        String timeFrom;
        String timeTo;
        // Same-day orders reuse the pickup date and times as the delivery window; otherwise the
        // receiver date and times are used. Only the first word of each time is kept, so "10:30
        // am" becomes "10:30", and a blank time becomes "00:00:00".
        if (deliveryType == 1) {
            orderDTO.setDeliver_on(normalizeNumber(dateText.getText().toString()));
            timeFrom = normalizeNumber(phoneView.getText().toString());
            timeTo = emailView.getText().toString();
        } else {
            orderDTO.setDeliver_on(normalizeNumber(dateDisplay.getText().toString()));
            timeFrom = normalizeNumber(deliverTimeFromText.getText().toString());
            timeTo = deliverTimeToText.getText().toString();
        }

        String fromTime = "00:00:00";
        String toTime = "00:00:00";
        if (!timeFrom.isEmpty()) {
            fromTime = timeFrom.split(" ")[0];
        }
        if (!timeTo.isEmpty()) {
            toTime = timeTo.split(" ")[0];
        }

        // Both window ends are deliver_on, a space and the time; "10:30" gives deliver_on followed
        // by " 10:30".
        orderDTO.setAvailable_time_from(orderDTO.getDeliver_on() + " " + fromTime);
        orderDTO.setAvailable_time_to(orderDTO.getDeliver_on() + " " + toTime);

        String notesStr;
        // With ML Kit enabled the notes start with the scan result: all stored measurement
        // descriptions, one per line, or else the barcode field's text, then a space and the typed
        // notes.
        if (company.getIsMLKitenable() == 1) {
            String barcodes = "";
            if (com.belnono.app.util.AppUtils.measuresList.size() > 0) {
                barcodes = joinMeasureDescriptions(com.belnono.app.util.AppUtils.measuresList);
            } else {
                barcodes = barcodeInput.getText().toString();
            }
            if (barcodes.length() > 0) {
                notesStr = barcodes + " " + notesInput.getText().toString();
            } else {
                notesStr = notesInput.getText().toString();
            }
        } else {
            notesStr = notesInput.getText().toString();
        }

        // Empty notes are left unset instead of being sent as an empty string.
        if (!TextUtils.isEmpty(notesStr)) {
            orderDTO.setNotes(notesStr);
        }

        // Customers assigned to a route have its id sent with the order.
        Route route = customer.getRoute();
        if (route != null) {
            orderDTO.setRouteId(route.getId());
        }

        if (type == 2) {
            orderDTO.setIs_quote(1);
        } else {
            orderDTO.setIs_quote(0);
        }

        // Bid orders overwrite the addresses with one location used for pickup, address and
        // receiver alike, and take dates and times from the bid section. The home address is used
        // for type 0 only while the other-address layout is hidden; a positive type needs that
        // layout visible.
        if (selectedCategory != null && selectedCategory.getIs_bid() == 1) {
            if (bidPickupType == 0 && layoutPhone.getVisibility() == View.GONE) {
                orderDTO.setPickup_latitude(customer.getLatitude() + "");
                orderDTO.setPickup_longitude(customer.getLongitude() + "");
                orderDTO.setPickup_address(customer.getAddress());
                orderDTO.setLatitude(customer.getLatitude() + "");
                orderDTO.setLongitude(customer.getLongitude() + "");
                orderDTO.setAddress(customer.getAddress());
                orderDTO.setReceiver_latitude(customer.getLatitude() + "");
                orderDTO.setReceiver_longitude(customer.getLongitude() + "");
                orderDTO.setReceiver_address(customer.getAddress());
            } else if (bidPickupType > 0 && layoutPhone.getVisibility() == View.VISIBLE) {
                if (bidPickupType == 1) {
                    orderDTO.setPickup_latitude(customer.getLatitude() + "");
                    orderDTO.setPickup_longitude(customer.getLongitude() + "");
                    orderDTO.setPickup_address(customer.getAddress());
                    orderDTO.setLatitude(customer.getLatitude() + "");
                    orderDTO.setLongitude(customer.getLongitude() + "");
                    orderDTO.setAddress(customer.getAddress());
                    orderDTO.setReceiver_latitude(customer.getLatitude() + "");
                    orderDTO.setReceiver_longitude(customer.getLongitude() + "");
                    orderDTO.setReceiver_address(customer.getAddress());
                } else if (bidPickupType == 2) {
                    orderDTO.setPickup_latitude(customer.getWork_latitude() + "");
                    orderDTO.setPickup_longitude(customer.getWork_longitude() + "");
                    orderDTO.setPickup_address(customer.getWork_address());
                    orderDTO.setLatitude(customer.getWork_latitude() + "");
                    orderDTO.setLongitude(customer.getWork_longitude() + "");
                    orderDTO.setAddress(customer.getWork_address());
                    orderDTO.setReceiver_latitude(customer.getWork_latitude() + "");
                    orderDTO.setReceiver_longitude(customer.getWork_longitude() + "");
                    orderDTO.setReceiver_address(customer.getWork_address());
                } else if (bidPickupType == 3) {
                    if (bidLocation != null) {
                        orderDTO.setPickup_latitude(bidLocation.getLatitude() + "");
                        orderDTO.setPickup_longitude(bidLocation.getLongitude() + "");
                        orderDTO.setPickup_address(bidAddressText.getText().toString());
                        orderDTO.setLatitude(bidLocation.getLatitude() + "");
                        orderDTO.setLongitude(bidLocation.getLongitude() + "");
                        orderDTO.setAddress(bidAddressText.getText().toString());
                        orderDTO.setReceiver_latitude(bidLocation.getLatitude() + "");
                        orderDTO.setReceiver_longitude(bidLocation.getLongitude() + "");
                        orderDTO.setReceiver_address(bidAddressText.getText().toString());
                    }
                }
            }
            // Bid dates come from bidPickupDate and bidDeliveryDate in the normal date format, and
            // the times are the bid labels as displayed, without normalizeNumber.
            orderDTO.setDeliver_on(bidDeliveryDate);
            orderDTO.setAvailable_time_from(orderDTO.getDeliver_on() + " " + bidTimeFromText.getText().toString());
            orderDTO.setAvailable_time_to(orderDTO.getDeliver_on() + " " + bidTimeToText.getText().toString());
            orderDTO.setPickup_date(bidPickupDate);
            orderDTO.setPickup_time_from(bidTimeFromText.getText().toString());
            orderDTO.setPickup_time_to(bidTimeToText.getText().toString());
            orderDTO.setBid(1);
        }

        // sendOrder gets both the DTO and the local order; the callback receives the server's
        // version of the order.
        getApiClient().sendOrder(orderDTO, order, new ApiCallback<Order>() {
            @Override
            public void onResult(Order responseObject1, boolean isSuccess, String errorMessage) {
                hideProgress();
                if (isSuccess && responseObject1 != null) {
                    // Once the server accepts the request the add-book and add-item buttons are
                    // disabled, and the response replaces the working order.
                    addBookButton.setEnabled(false);
                    imageSelected.setEnabled(false);
                    order = responseObject1;
                    if (type == 2) {
                        // For quotes the payment UI follows the company flags. With card payment
                        // on, the card section shows, and if cash is off as well the card scanner
                        // opens at once; with card payment off, the section stays hidden.
                        if (company.getIsCreditCard() == 1) {
                            cardPaymentLayout.setVisibility(View.VISIBLE);
                            if (company.getIsCashEnable() == 1) {
                                cardButtonsLayout.setVisibility(View.VISIBLE);
                            } else {
                                cardButtonsLayout.setVisibility(View.GONE);
                                scanCard();
                            }
                        } else {
                            cardPaymentLayout.setVisibility(View.GONE);
                        }

                        // The header lines read the first order item, so the quote response must
                        // contain at least one item.
                        unitPriceText.setText(translate("Unite Price", languageLabels) + " : " + order.getOrderItems().get(0).getUnitPrice() + " " + company.getCompany_currency().getCurrencyCode());
                        textWeight.setText(translate("Total VAT", languageLabels) + " : " + order.getTotalTax() + " " + company.getCompany_currency().getCurrencyCode());

                        // The extra-charge line uses Km for distance-priced products and Kg
                        // otherwise, and the company currency, or AED when the company has none.
                        if (order.getOrderItems().get(0).getAdditional_price() == 0) {
                            additionalChargesText.setVisibility(View.GONE);
                        } else {
                            additionalChargesText.setVisibility(View.VISIBLE);
                            String tempLabel = "Kg";
                            if (order.getOrderItems().get(0).getProduct().getIsDistance() == 1) {
                                tempLabel = "Km";
                            }
                            String currencyCode = "AED";
                            if (company != null && company.getCompany_currency() != null) {
                                currencyCode = company.getCompany_currency().getCurrencyCode();
                            }
                            if (order.getOrderItems().get(0).getOrder_tariff() != null) {
                                String additionalCharges1 = order.getOrderItems().get(0).getOrder_tariff().getAdditional_charges1();
                                String additionalCharges2 = order.getOrderItems().get(0).getOrder_tariff().getAdditional_charges2();
                                String threshold1 = order.getOrderItems().get(0).getOrder_tariff().getThreshold1();
                                String threshold2 = order.getOrderItems().get(0).getOrder_tariff().getThreshold2();
                                String addedTxt = translate("Added", languageLabels);
                                String overTxt = translate("over", languageLabels);
                                // Builds "Added <currency> <charge>/<unit> over <threshold><unit>"
                                // for each usable charge. If both are set and neither is "0.00",
                                // both parts are joined with " & ", e.g. "Added AED 2.00/Kg over
                                // 10Kg & AED 1.50/Kg over 20Kg". If only the first is usable, or
                                // the second is empty or "0.00", the first part shows alone. The
                                // final branch shows only the second part, and if both are empty
                                // the line is hidden.
                                if (TextUtils.isEmpty(additionalCharges1) && TextUtils.isEmpty(additionalCharges2)) {
                                    additionalChargesText.setVisibility(View.GONE);
                                } else if (!TextUtils.isEmpty(additionalCharges1) && !TextUtils.isEmpty(additionalCharges2) && !additionalCharges1.equalsIgnoreCase("0.00") && !additionalCharges2.equalsIgnoreCase("0.00")) {
                                    additionalChargesText.setText(addedTxt + " " + currencyCode + " " + additionalCharges1 + "/" + tempLabel + " " + overTxt + " " + threshold1 + tempLabel + " & " + currencyCode + " " + additionalCharges2 + "/" + tempLabel + " " + overTxt + " " + threshold2 + tempLabel);
                                } else if ((!TextUtils.isEmpty(additionalCharges1) && TextUtils.isEmpty(additionalCharges2)) || additionalCharges2.equalsIgnoreCase("0.00")) {
                                    additionalChargesText.setText(addedTxt + " " + currencyCode + " " + additionalCharges1 + "/" + tempLabel + " " + overTxt + " " + threshold1 + tempLabel);
                                } else if (!TextUtils.isEmpty(additionalCharges1) && (!additionalCharges1.equalsIgnoreCase("0.00") || TextUtils.isEmpty(additionalCharges2))) {
                                    additionalChargesText.setVisibility(View.GONE);
                                } else {
                                    additionalChargesText.setText(addedTxt + " " + currencyCode + " " + additionalCharges2 + "/" + tempLabel + " " + overTxt + " " + threshold2 + tempLabel);
                                }
                            } else {
                                additionalChargesText.setVisibility(View.GONE);
                            }
                        }

                        String destinationChargesValue = com.belnono.app.util.AppUtils.localizeNumber(String.valueOf(order.getDestination_charges()), settingsHelper.getLanguageName(getActivity()));
                        destinationChargeText.setText(translate("Destination Charges", languageLabels) + " " + destinationChargesValue + " " + company.getCompany_currency().getCurrencyCode());

                        StringBuffer unitPriceStringBuffer = new StringBuffer();
                        StringBuffer totalAmountStringBuffer = new StringBuffer();
                        StringBuffer discountStringBuffer = new StringBuffer();
                        StringBuffer totalTaxStringBuffer = new StringBuffer();
                        StringBuffer additionalPriceStringBuffer = new StringBuffer();
                        // One line per order item; order-level amounts only on the first line
                        String unitPrices = "";
                        String additionalPrices = "";
                        String destinationCharges = "";
                        String totalTaxes = "";
                        String declaredValues = "";
                        // Two items priced 10.0 and 15.0 with a destination charge of 5.0 give
                        // "10.0\n15.0" for prices and "5.0\n0.0" for destination charges. The
                        // declared value is written only on the first line, so that column has a
                        // single line.
                        if (order.getOrderItems().size() > 0) {
                            for (int i = 0; i < order.getOrderItems().size(); i++) {
                                if (i == order.getOrderItems().size() - 1) {
                                    unitPrices = unitPrices + order.getOrderItems().get(i).getUnitPrice();
                                    additionalPrices = additionalPrices + order.getOrderItems().get(i).getAdditional_price();
                                    if (i == 0) {
                                        destinationCharges = destinationCharges + order.getDestination_charges();
                                        totalTaxes = totalTaxes + order.getTotalTax();
                                        declaredValues = declaredValues + order.getDeclared_insurance_amount();
                                    } else {
                                        destinationCharges = destinationCharges + "0.0";
                                        totalTaxes = totalTaxes + "0.0";
                                    }
                                } else {
                                    unitPrices = unitPrices + order.getOrderItems().get(i).getUnitPrice() + "\n";
                                    additionalPrices = additionalPrices + order.getOrderItems().get(i).getAdditional_price() + "\n";
                                    if (i == 0) {
                                        destinationCharges = destinationCharges + order.getDestination_charges() + "\n";
                                        totalTaxes = totalTaxes + order.getTotalTax() + "\n";
                                        declaredValues = declaredValues + order.getDeclared_insurance_amount() + "\n";
                                    } else {
                                        destinationCharges = destinationCharges + "0.0\n";
                                        totalTaxes = totalTaxes + "0.0\n";
                                    }

                                }
                            }
                        } else {
                            unitPriceStringBuffer.append("0.0");
                            totalAmountStringBuffer.append("0.0");
                            discountStringBuffer.append("0.0");
                            totalTaxStringBuffer.append("0.0");
                            additionalPriceStringBuffer.append("0.0");
                        }


                        // Each column is localised as one string, newlines included, before it is
                        // shown.
                        String formattedUnitPrice = com.belnono.app.util.AppUtils.localizeNumber(unitPrices, settingsHelper.getLanguageName(getActivity()));
                        String formattedAdditionalPrice = com.belnono.app.util.AppUtils.localizeNumber(additionalPrices, settingsHelper.getLanguageName(getActivity()));
                        String formattedDestinationCharges = com.belnono.app.util.AppUtils.localizeNumber(destinationCharges, settingsHelper.getLanguageName(getActivity()));
                        String formattedTotalTax = com.belnono.app.util.AppUtils.localizeNumber(totalTaxes, settingsHelper.getLanguageName(getActivity()));
                        String formattedDeclaredValue = com.belnono.app.util.AppUtils.localizeNumber(declaredValues, settingsHelper.getLanguageName(getActivity()));

                        priceValueText.setText(formattedUnitPrice);
                        additionalPriceTotalText.setText(formattedAdditionalPrice);
                        destinationChargesText.setText(formattedDestinationCharges);
                        taxText.setText(formattedTotalTax);
                        declareValueText.setText(formattedDeclaredValue);

                        // updateTotals uses whatever totals the order holds at this point; the
                        // screen then switches from the quote layout to the price table and submit
                        // card.
                        updateTotals();
                        addressLayout.setVisibility(View.GONE);
                        layoutStops.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        summaryCard.setVisibility(View.VISIBLE);
                        refreshViews();
                        applyPosition(7);
                        if (company != null && company.getIsCreditCard() == 1) {
                            Toast.makeText(getActivity(), translate("Please select payment method to complete the order", languageLabels), Toast.LENGTH_LONG).show();
                        }
                        updateChatMenuItem();
                    } else {
                        // After placing the order, the message returned with the result is shown
                        // when online, or the saved-locally notice when offline. Then the local
                        // draft state is cleared, the placed flag set and the screen closed.
                        if (com.belnono.app.util.ConnectivityHelper.getInstance().isConnected()) {
                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getString(com.belnono.app.aksaru.R.string.order_saved_locally), Toast.LENGTH_LONG).show();
                        }

                        // discardSuppressed stops onBackRequested from asking about a discard and
                        // onStop from saving the order again.
                        com.belnono.app.util.AppUtils.discardSuppressed = true;
                        com.belnono.app.util.AppUtils.selectedOrderId = "-1";
                        settingsHelper.clearSavedOrder();

                        settingsHelper.setOrderPlaced(getActivity(), true);
                        getActivity().onBackPressed();
                    }
                } else {
                    // A failed request only re-enables the add-item button; the progress dialog
                    // was already closed above.
                    imageSelected.setEnabled(true);
                }
            }
        });
    }
    public static String payPalPassword = "";
    private BrandAdapter3 brandAdapter;
    private ProductPickupAdapter productAdapter;
    private CardView cardSummary;
    private BidListAdapter productAdapter3;
    private List<Brand> allBrands;
    private CardView bidHomeCard;
    private TextView deliveryFeeText;
    private CardView bidExpandableCard;
    private LatLng selectedLatLng;
    private TextView couponSubtotalText;
    private LinearLayout addProductPanel;
    private View contentView;
    private LinearLayout brandLayout;
    private boolean hasPaymentMethod;
    private Spinner booksSpinner;
    private LinearLayout brandsLayout;
    private ImageView paymentImage;
    private RecyclerView booksList;
    private TextView emptyBooksText;
    private LinearLayout zonesLayout;
    private CardView brandDetailCard;
    private LinearLayout categoryLayout;
    private LinearLayout bidLayout;
    private LinearLayout deliveryAddressLayout;
    private TextView bidStepText;
    private LinearLayout bookingLayout;
    private ProductSpinnerAdapter cityAdapter;
    private TextView feeText;
    private CardView zoneCard;
    private LinearLayout actionBottomLayout;
    private ZoneSpinnerAdapter zoneAdapter;
    private Spinner zoneSpinner;
    private String bookingId;
    private CardView cardFooter;
    private RecyclerView brandList;
    private CardView cardSubtotal;
    private RecyclerView productList;
    private CardView cardProduct;
    private List<Category> categoryItems = new ArrayList<>();
    private int pendingCount = 0;
    /**
     * Delivery zones from the database. findZoneForLocation returns positions in this list, and
     * they are used directly as positions in the pickup zone spinner built over it.
     */
    private List<Zones> zoneList = new ArrayList<>();
    private List<ZonesPrices> zonePriceList = new ArrayList<>();
    /**
     * Index into categories that reloadProducts uses together with attemptCount.
     */
    private int categoryPosition = 0;
    /**
     * Index into brands of the current category, read by reloadProducts and
     * loadProductsForBidCategory; it has to be a valid position in brands or those lookups throw.
     */
    private int attemptCount = 0;
    private boolean firstLoad = true;

    // Collects the delivery zones that have a price from the given pickup zone.
    private void loadDeliveryZones(long pickupZoneId) {
        // Only acts when zone prices are loaded. Each price whose pickup zone id matches adds its
        // delivery zone once, checked with contains. The zone listener clears selectedZones first,
        // so the list holds the zones of one pickup zone at a time.
        if (zonePriceList.size() > 0) {
            for (int i = 0; i < zonePriceList.size(); i++) {
                ZonesPrices prices = zonePriceList.get(i);
                if (prices.getPickupZone() != null && prices.getPickupZone().getId() == pickupZoneId
                        && !selectedZones.contains(prices.getDeliveryZone())) {
                    selectedZones.add(prices.getDeliveryZone());
                }
            }
            // A new adapter is set on every call, and the delivery zone card hides when no
            // delivery zone is priced from this pickup zone.
            zoneAdapter = new ZoneSpinnerAdapter(getActivity(), selectedZones, company);
            deliveryZoneSpinner.setAdapter(zoneAdapter);
            if (selectedZones.size() == 0) {
                cardProduct.setVisibility(View.GONE);
            } else {
                cardProduct.setVisibility(View.VISIBLE);
            }
        }
    }

    // Ray casting: the point lies inside when it crosses an odd number of edges.
    private boolean isPointInGeofence(LatLng pointLatLng, ArrayList<LatLng> poly) {
        // Only consecutive vertex pairs are tested, so the edge from the last vertex back to the
        // first counts only when the list repeats its first vertex at the end. One crossing is odd
        // and means inside; two crossings mean outside.
        int intersectionCount = 0;
        for (int i = 0; i < (poly.size() - 1); i++) {
            LatLng aLatLng = poly.get(i);
            LatLng bLatLng = poly.get(i + 1);
            if (rayCrossesEdge(pointLatLng, aLatLng, bLatLng)) {
                intersectionCount++;
            }
        }
        return ((intersectionCount % 2) == 1);
    }

    /**
     * Checks made before an item is added: a positive quantity when asked, then a non-empty
     * product list and a non-empty product spinner adapter, with the same message for both product
     * checks. Any exception, for example from a view not yet bound, gives false.
     */
    private boolean validateOrderInput(boolean checkCartEntities) {
        try {
            deliveryZoneSpinner.getSelectedItemPosition();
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

    /**
     * Dismisses the sheet and starts Google Pay; the outcome returns to onActivityResult with code
     * 3001.
     */
    private void onSecondOptionClicked(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        requestGooglePay();
    }

    /**
     * hasPaymentMethod records whether the readiness check task completed successfully.
     */
    private void onReadyToPayResult(Task<Boolean> task) {
        hasPaymentMethod = task.isSuccessful();
    }

    /**
     * Puts a Select City entry with id 0 at the front of chargeCities, so spinner position 0 is
     * that entry, which optionSelectedListener handles apart. When it is the only entry,
     * onViewReady hides the city card.
     */
    private void addSelectCityPlaceholder() {
        ChargCities city = new ChargCities();
        city.setId(Long.parseLong("0"));
        city.setCity_name(AppUtils.translate("Select City", languageLabels));
        chargeCities.add(0, city);
    }

    /**
     * Replaces an equal item in place, keeping its position, or appends a new one; equality is
     * whatever OrderItem.equals decides. Afterwards it refreshes orderItemAdapter if set and
     * recomputes the totals through CartSyncTask.
     */
    private void updateOrderItem(OrderItem orderItem) {
        if (order == null || orderItem == null) {
            return;
        }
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
        new CartSyncTask().execute();
    }

    /**
     * Outcome of Square card entry (request 51789). Success shows either the server-host error or
     * the success message. A cancel waits for the card entry screen's exit animation, whose length
     * comes from resources, before reopening the payment sheet. Other outcomes are ignored.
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
     * Fills gateways only when the company accepts card payments. With more than one gateway a
     * translated placeholder goes first; its name matches no gateway, so choosing it leaves
     * paymentMethod as it was, and selectOnlinePayment shows the picker because the list then has
     * several entries.
     */
    private void addGatewayOptions() {
        if (company != null && company.getIsCreditCard() == 1) {

            if (company != null) {
                if (company.getGateway().size() > 1) {
                    Gateway gateway = new Gateway();
                    gateway.setGateway_name(AppUtils.translate("Select Payment Method", languageLabels));
                    gateways.add(0, gateway);
                    gateways.addAll(company.getGateway());
                } else {
                    gateways.addAll(company.getGateway());
                }

            }
        }
    }

    /**
     * Called at the end of onViewReady. With exactly one category there is nothing to choose, so
     * the form is cleared, categories reloaded from storage and that category selected. With no
     * categories or several it does nothing.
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
            brandCard.setVisibility(View.GONE);
            loadCategories();
            selectedCategory = categories.get(0);
            selectCategory(0);
        }
    }

    /**
     * Centres the map on target and adds a titled marker; earlier markers stay, unlike in
     * placeMarkerAndSetLocation.
     */
    private void showLocationMarker(GoogleMap map, LatLng target, float zoom, String label) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
        map.addMarker(new MarkerOptions().position(target).title(label));
    }

    /**
     * Loads the brands of categories[position] and resets the product and brand selections. With
     * one brand its products load at once, in a horizontal bid list or a vertical pickup list
     * depending on the selected category's is_bid flag, and LoadProductsTask gathers their units.
     * With several brands the brand list is rebuilt and the user's pick arrives in
     * onCategorySelected(Brand, int). With none, the sections hide and a message shows.
     */
    private void selectCategory(int position) {
        brands.clear();
        AppUtils.selectedProducts.clear();
        AppUtils.selectedBrands.clear();
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
        if (productAdapter3 != null) {
            productAdapter3.notifyDataSetChanged();
        }
        brands = brandsForCategory(position);
        if (brands.size() > 0) {
            // attemptCount 0 means the first brand; reloadProducts reads it together with
            // categoryPosition.
            attemptCount = 0;
            categoryPosition = position;
            reloadProducts();
            brandLayout.setVisibility(View.GONE);
            brandsLayout.setVisibility(View.GONE);
            addProductPanel.setVisibility(View.GONE);
            // Resetting the static selection makes every brand show as unselected when the adapter
            // redraws.
            BrandAdapter3.selectedPosition = -1;
            brandAdapter.notifyDataSetChanged();
            if (brands.size() == 1) {
                brandLayout.setVisibility(View.GONE);
                attemptCount = 0;
                reloadProducts();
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
                    if (selectedCategory != null && selectedCategory.getIs_bid() == 1) {
                        productList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
                        productList.setAdapter(productAdapter3);
                        productAdapter3.notifyDataSetChanged();
                    } else {
                        productList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                        productList.setAdapter(productAdapter);
                        productAdapter.notifyDataSetChanged();
                    }
                    LoadProductsTask loadProductsTask = new LoadProductsTask();
                    loadProductsTask.execute();
                }
            } else if (brands.size() == 0) {
                brandLayout.setVisibility(View.GONE);
                cardDateOption.setVisibility(View.GONE);
            } else {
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
     * Moves the camera, clears the map and adds a single marker, then writes the coordinates into
     * the Location passed in and the label into the given text view. The caller's Location object
     * is updated, not replaced. A NullPointerException on the way is logged and skips the
     * remaining steps, including the product refresh for selectedUnitId.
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
            refreshProducts(selectedUnitId);
        } catch (NullPointerException e) {
            Log.e("PlaceLocation", "moveCamera: NullPointerException: " + e.getMessage());
        }
    }

    /**
     * True when any cart item's product has is_bid 1; onProductSelected uses this to keep a bid
     * item alone in the cart.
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
     * bidOrderMode is static, so the factory used last decides it for the next instance;
     * restoreBidOrder and onBackRequested read it.
     */
    public static CheckoutFragment3 newInstance() {
        CheckoutFragment3 fragment = new CheckoutFragment3();
        bidOrderMode = false;
        return fragment;
    }

    /**
     * Opens the bid order whose number is stored under "bid_order_number".
     */
    public static CheckoutFragment3 newBidInstance() {
        CheckoutFragment3 fragment = new CheckoutFragment3();
        bidOrderMode = true;
        return fragment;
    }

    /**
     * Opens with the promoted product selected at the promotion price.
     */
    public static CheckoutFragment3 newPromoInstance(long productId, long promoId, String promoPrice) {
        CheckoutFragment3 fragment = new CheckoutFragment3();
        Bundle args = new Bundle();
        args.putLong("product_id", productId);
        args.putLong("promo_id", promoId);
        args.putString("promo_price", promoPrice);
        fragment.setArguments(args);
        bidOrderMode = false;
        return fragment;
    }

    /**
     * For a Marketplace company only categories flagged as services are kept and brands come from
     * getAllBrands. Otherwise categories come from the database and brands from
     * settingsHelper.getBrands. The Marketplace check needs the company and its company type to be
     * loaded.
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
     * Rebuilds the added-books list and the available-books spinner, shows the empty hint when no
     * book is added, and shows the books' after-tax sum, e.g. books at 50.0 and 25.0 show "75.0".
     * It then reruns CartSyncTask so the order totals include the books.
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
        double subTotal = 0;
        for (CouponBook couponBook : order.getCouponBooks()) {
            subTotal += couponBook.getPriceAfterTax();
        }
        couponSubtotalText.setText(subTotal + "");

        new CartSyncTask().execute();

    }

    /**
     * Asks for camera and storage permission, then opens the object scanner (1) or the barcode
     * scanner (2). Both use request code 1001, and onActivityResult tells them apart by the "type"
     * extra. The barcode path clears objectMeasures first. If permission is refused, nothing
     * opens.
     */
    private void requestPermissionsAndScan(int scanType) {
        PermissionHandler permissionCallback = new PermissionHandler() {
            @Override
            public void onGranted() {
                if (scanType == 1) {
                    startActivityForResult(new Intent(getActivity(), LivePreviewActivity.class), 1001);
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
     * Runs on PaymentResultTask's background thread. It URL-encodes the order id, amount, phone,
     * saved token and customer password together with fixed billing and shipping fields into a
     * form body, and posts it. It returns the reply only if it parses as JSON; otherwise, or when
     * UTF-8 encoding fails, it returns an empty string. order.getCustomer() must be set.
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
                result = payrequest.post(data);
                // The parsed object is thrown away; parsing only confirms that the reply is JSON.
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
     * Returns the index in zoneList of the last zone whose geofence contains the point. When no
     * zone matches, or there are no zones, it returns 0, so an unmatched point selects the first
     * zone. Zones without geofence points are skipped.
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
     * Without them, sandbox mode uses resource strings and leaves payPalClientId at its current
     * value. The configuration is then rebuilt from whichever values were set.
     */
    private void configurePayPal() {
        List<PayPalDetails> documentList = getDatabase().getPayPalDetails();
        if (documentList.size() > 0) {
            payPalEnvironment = "live";
            payPalClientId = documentList.get(0).getPublic_key();
            payPalUsername = documentList.get(0).getUser_name();
            payPalPassword = documentList.get(0).getUser_password();
        } else {
            payPalEnvironment = "sandbox";
            payPalUsername = getResources().getString(R.string.paypal_username);
            payPalPassword = getResources().getString(R.string.paypal_password);
        }
        payPalConfig = new PayPalConfiguration().environment(payPalEnvironment).clientId(payPalClientId)
                .merchantName("Paypal Login").merchantPrivacyPolicyUri(Uri.parse("https://www.example.com/privacy"))
                .merchantUserAgreementUri(Uri.parse("https://www.example.com/legal"));
    }
    private static boolean paymentLaunched = false;
    private CardView homeAddressCard;
    private CardView workAddressCard;
    private CardView cardBidOption;
    private CardView cardBrandOption;
    private CardView addressDetailCard;
    private TextView addressLabel;
    private LinearLayout extraLayout;
    private int highlightColor;
    private Order currentOrder;
    private TextView titleText;
    private DateFormat dateFormat;
    private DateFormat dateFormatDay;
    private DateFormat dateFormatTime;
    private TextView amountText;
    private DateFormat dateFormatFull;
    private LinearLayout categoriesLayout;
    private CardView cardAmount;
    private CardView cardName;
    private LinearLayout bidDetailsLayout;
    private LinearLayout addressOptionsLayout;
    private TextView selectedProductText;
    private CardView cardInsuranceSection;
    private LinearLayout addressLayout2;
    private Spinner spinnerDeliveryZone;
    private LinearLayout itemsLayout;
    private LinearLayout bidListLayout;
    private TextView countText;
    private ImageView cardImage;
    private TextView dateFromView;
    private ImageView walletImage;
    private TextView dateToView;
    private TextView bidLabel;
    private TextView lblFee;
    private LinearLayout layoutStreet;
    private TextView lblAmount;
    private LinearLayout extrasLayout;
    private TextView desc;
    private LinearLayout bidItemsLayout;
    private LinearLayout categorySelectLayout;
    private ImageView arrowIcon;
    private CardView cardDeliveryOption;
    private TextView cartItemCount;
    private CardView bidOrderCard;
    private double discountAmount = 0.0;

    // Ray-casting step: whether a ray from the point crosses the edge between edgeStart and edgeEnd.
    private boolean rayCrossesEdge(LatLng point, LatLng edgeStart, LatLng edgeEnd) {
        // Treats latitude as x and longitude as y and casts a ray from the point towards larger
        // longitude. Edges wholly above or below the point's latitude, or wholly at smaller
        // longitude, are rejected first. Otherwise it finds the longitude where the edge meets the
        // point's latitude. Example: edge (0,1)-(2,3) and point (1,0) give m = 1 and b = -1, so
        // the crossing longitude is 2, which is above 0, and the edge counts.
        double x1 = edgeStart.latitude;
        double x2 = edgeEnd.latitude;
        double y1 = edgeStart.longitude;
        double y2 = edgeEnd.longitude;
        double xPoint = point.latitude;
        double yPoint = point.longitude;

        if ((x1 > xPoint && x2 > xPoint) || (x1 < xPoint && x2 < xPoint) || (y1 < yPoint && y2 < yPoint)) {
            return false;
        }

        double m = (x1 - x2) / (y1 - y2);
        double b = x1 - m * y1;
        double yAtPoint = (xPoint - b) / m;

        return yAtPoint > yPoint;
    }

    /**
     * Creates an empty order for the customer on the server, copies only its id into the working
     * order, records it as AppUtils.lastOrderId, and then calls submitOrder with the same mode (1
     * place, 2 quote). Without a customer it stops with a message; a failed call shows a message
     * and closes the screen.
     */
    private void createOrderForCustomer(Customer customer,final int pos) {
        this.showProgress(this.getString(R.string.submitting_request), false);
        if (customer == null) {
            this.hideProgress();
            Toast.makeText(this.getActivity(), "Please select Customer", Toast.LENGTH_SHORT).show();
            return;
        }
        this.getApiClient().createOrder(false,customer, new ApiCallback<Order>() {
            @Override
            public void onResult(Order order, boolean success, String message) {
                CheckoutFragment3.this.hideProgress();
                if (success) {
                    if (order != null) {
                        AppUtils.discardSuppressed = false;
                        CheckoutFragment3.this.order.setId(order.getId());
                        AppUtils.lastOrderId = String.valueOf(CheckoutFragment3.this.order.getIdOrMId());
                        CheckoutFragment3.this.submitOrder(pos);
                    }
                } else {
                    Toast.makeText(CheckoutFragment3.this.getActivity(), "Order not initiated, Please try again.", Toast.LENGTH_SHORT).show();
                    CheckoutFragment3.this.getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Asks Google Pay whether it can pay; the listener is tied to the activity and passes the task
     * to onReadyToPayResult.
     */
    private void checkPaymentReadiness() {
        paymentsClient.isReadyToPay(GooglePayRequests.readyToPayRequest())
                .addOnCompleteListener(getActivity(), googleTask -> onReadyToPayResult(googleTask));
    }

    /**
     * Loads products for the given category and the brand at attemptCount, which callers reset to
     * 0 first. Unlike reloadProducts, this leaves allProducts as it was.
     */
    private void loadProductsForBidCategory(Category category) {
        products.clear();
        if (categories != null && categories.size() > 0) {

            products.addAll(getDatabase().findProducts(category.getId(),brands.get(attemptCount).getId()));

        }
    }

    /**
     * Skipped while offline; GeocodeTask reports back through this fragment's callback interface.
     */
    private void reverseGeocode(double lat, double lng)
    {
        if (ConnectivityHelper.getInstance().isConnected()) {
            GeocodeTask addressTask = new GeocodeTask(this);
            addressTask.geocode(new com.google.maps.model.LatLng(lat,lng));
        }
    }

    /**
     * Replaces products with those of categories[categoryPosition] and brands[attemptCount] and
     * keeps a copy in allProducts, so the unit filters can narrow products and widen it again
     * later. products is cleared in place, so the adapters built on it see the change once
     * notified.
     */
    private void reloadProducts() {
        products.clear();
        if (categories != null && categories.size() > 0) {
            products.addAll(getDatabase().findProducts(categories.get(categoryPosition).getId(),brands.get(attemptCount).getId()));
        }
        allProducts = new ArrayList<>(products);
    }

    /**
     * Loads an existing bid order and shows it: the products of its first item's category, the
     * selected product, the pickup and delivery dates, and the drivers' bids. The callback relies
     * on the order having at least one item.
     */
    private void loadBidOrder(long orderId)
    {
        this.showProgress(this.getString(R.string.submitting_request), false);
        this.getApiClient().getBidOrder(orderId,new ApiCallback<BIDOrder>() {
            @Override
            public void onResult(BIDOrder bidOrder, boolean success, String message) {

                CheckoutFragment3.this.hideProgress();
                if (!success || bidOrder == null) {
                    Toast.makeText(CheckoutFragment3.this.getActivity(), message, Toast.LENGTH_SHORT).show();
                    return;
                }
                CheckoutFragment3.this.currentOrder = bidOrder.getOrder();
                CheckoutFragment3.this.attemptCount = 0;
                CheckoutFragment3.this.categoryPosition = 0;

                CheckoutFragment3.this.loadProductsForBidCategory(((OrderItem) currentOrder.getOrderItems().get(0)).getProduct().getCategory());
                CheckoutFragment3.this.bidOrderCard.setVisibility(View.VISIBLE);
                CheckoutFragment3.this.brandsLayout.setVisibility(View.GONE);
                CheckoutFragment3.this.categoriesLayout.setVisibility(View.GONE);
                productList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                productList.setAdapter(productAdapter3);
                productAdapter3.notifyDataSetChanged();


                bidExpandableCard.setVisibility(View.VISIBLE);
                bidDetailsLayout.setVisibility(View.VISIBLE);

                if((((OrderItem) currentOrder.getOrderItems().get(0)).getProduct()!=null) &&
                        (((OrderItem) currentOrder.getOrderItems().get(0)).getProduct().getName() != null))
                {
                    selectedProductText.setText(Html.fromHtml("<b>"+AppUtils.translate("Selected Product",languageLabels)+"</b>: " + ((OrderItem) currentOrder.getOrderItems().get(0)).getProduct().getName()));
                }
                try {

                    // Server dates arrive as dd-MM-yyyy. If parsing fails, the exception is
                    // dropped and the date labels keep what they showed before.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    Date dd = sdf.parse(currentOrder.getDelivery_date());
                    Date pd = sdf.parse(currentOrder.getPickup_date());

                    deliveryDateText.setText(dateFormatDay.format(pd.getTime()));
                    addressLabel.setText(dateFormatTime.format(pd.getTime()));

                    bidTimeFromText.setText(currentOrder.getPickup_time_from());
                    endDateView.setText(dateFormatDay.format(dd.getTime()));
                    endTimeView.setText(dateFormatTime.format(dd.getTime()));
                    bidTimeToText.setText(currentOrder.getDelivery_time_to());


                }catch (Exception e){
                }

                // Bids are listed only when there is at least one; tapping a bid calls
                // onBidClicked.
                bids = currentOrder.getBidsArray();
                if (bids.size() > 0) {
                    bidListLayout.setVisibility(View.VISIBLE);

                    bidAdapter = new BidAdapter(getActivity(), bids, company, languageLabels,CheckoutFragment3.this);
                    bidRecycler.setAdapter(bidAdapter);
                }
                AppUtils.lastOrderId = String.valueOf(currentOrder.getIdOrMId());
                updateChatMenuItem();
            }
        });
    }

    /**
     * Opens a range calendar preset from today to two days ahead; the picked range comes back in
     * onDataSelected.
     */
    private void showCalendarDialog() {
        // Get current date
        Calendar calendar = Calendar.getInstance();
        Date fromDate = calendar.getTime();

        // Get date 2 days in future
        calendar.add(Calendar.DAY_OF_YEAR, 2);

        Date toDate = calendar.getTime();

        new SlyCalendarDialog()
                .setSingle(false)
                .setFirstMonday(false)
                .setStartDate(fromDate)
                .setEndDate(toDate)
                .setBackgroundColor(Color.parseColor("#ffffff"))
                .setHeaderColor(getPrimaryColor())
                .setHeaderTextColor(resolveSecondaryTextColor())
                .setSelectedTextColor(resolveSecondaryTextColor())
                .setSelectedColor(getPrimaryColor())
                .setCallback(this)
                .show(getCompatActivity().getSupportFragmentManager(), "TAG_SLYCALENDAR");
    }

    /**
     * A brand belongs to the category when its category list contains it or, with an empty list,
     * when its single category matches. A brand that lists the same category twice is added twice.
     */
    private List<Brand> brandsForCategory(int position) {

        Category category = categories.get(position);
        List<Brand> temp = new ArrayList<Brand>();
        for (int j2 = 0; j2 < allBrands.size(); j2++) {
            Brand brand = allBrands.get(j2);
            if (brand.getListCategory().size() > 0) {
                for (int z = 0; z < brand.getListCategory().size(); z++) {
                    Category category2 = (Category) brand.getListCategory().get(z);
                    if (category.getId() == category2.getId()) {
                        temp.add(brand);
                    }
                }
            } else if (category.getId() == brand.getCategory().getId()) {
                temp.add(brand);
            }
        }
        return  temp;
    }

    /**
     * Presets the pickup address from the customer's default: "w" selects work, anything else
     * home. brandIndex ends at 2 or 1 when that address exists and at 0 otherwise. The location is
     * then set, reverse geocoded, and matched to a pickup zone.
     */
    private void selectDefaultAddress() {

        if (customer.getDefault_address().equalsIgnoreCase("w")) {
            brandIndex = 0;

            homeAddressCard.setCardBackgroundColor(Color.WHITE);
            workAddressCard.setCardBackgroundColor(highlightColor);

            cardBrandOption.setCardBackgroundColor(Color.WHITE);

            addressOptionsLayout.setVisibility(View.GONE);
            addressDetailCard.setVisibility(View.GONE);

            if(customer!=null){
                if ((customer.getWork_address() != null) && (customer.getWork_address().length() != 0) && !customer.getWork_address().equalsIgnoreCase("null")) {
                    brandIndex = 2;
                    pickupAddressText.setVisibility(View.VISIBLE);

                    String address = customer.getWork_address().replace("\n"," ");
                    pickupAddressText.setText(address);

                    pickupLocation.setLatitude(Double.parseDouble(customer.getWork_latitude()));
                    pickupLocation.setLongitude(Double.parseDouble(customer.getWork_longitude()));

                    reverseGeocode(pickupLocation.getLatitude(), pickupLocation.getLongitude());
                    addressSpinner.setSelection(findZoneForLocation(pickupLocation.getLatitude(), pickupLocation.getLongitude()));

                } else {
                    pickupAddressText.setVisibility(View.VISIBLE);
                    pickupAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }

        } else {
            brandIndex = 0;
            homeAddressCard.setCardBackgroundColor(highlightColor);
            workAddressCard.setCardBackgroundColor(Color.WHITE);

            cardBrandOption.setCardBackgroundColor(Color.WHITE);

            addressOptionsLayout.setVisibility(View.GONE);
            addressDetailCard.setVisibility(View.GONE);

            if(customer!=null){
                if ((customer.getAddress() != null) && (customer.getAddress().length() != 0) && !customer.getAddress().equalsIgnoreCase("null")) {
                    brandIndex = 1;
                    pickupAddressText.setVisibility(View.VISIBLE);

                    String address = customer.getAddress().replace("\n"," ");
                    pickupAddressText.setText(address);
                    pickupLocation.setLatitude(customer.getLatitude());
                    pickupLocation.setLongitude(customer.getLongitude());

                    reverseGeocode(pickupLocation.getLatitude(), pickupLocation.getLongitude());
                    addressSpinner.setSelection(findZoneForLocation(pickupLocation.getLatitude(), pickupLocation.getLongitude()));

                } else {
                    pickupAddressText.setVisibility(View.VISIBLE);
                    pickupAddressText.setText(AppUtils.translate("No Address Found",languageLabels));
                    Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Leaves the card unchanged when there is no company or its primary colour is empty; the text
     * and button variants below follow the same rule.
     */
    private void applyCompanyCardColor(CardView cardView) {
        if(company!=null){
            if(company.getColorPrimary().length()>0) {
                cardView.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
            }
        }

    }

    /**
     * Takes the first stored company, if any; otherwise company keeps its previous value.
     */
    private void loadCompanyInfo() {
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null && companies.size() > 0) {
            this.company = companies.get(0);
        }
    }

    private void applyCompanyTextColor(TextView mTextView) {
        if(company!=null){
            if(company.getColorPrimary().length()>0) {
                mTextView.setTextColor(Color.parseColor(company.getColorPrimary()));
            }
        }

    }

    /**
     * Asks the server to convert paytabsAmount; bookingModel is 0 from the AED card and 1 from the
     * USD card. The target_amount in the reply becomes aedAmount unrounded, and the field shows it
     * to two places, e.g. 36.729 shows 36.73. A reply that is not valid JSON leaves aedAmount
     * unchanged.
     */
    private void submitTargetRequest(double paytabsAmount,int bookingModel)
    {
        this.showProgress(this.getString(R.string.submitting_request), false);

        getApiClient().getTargetAmount(paytabsAmount,bookingModel,new ApiCallback<Object>() {
            @Override
            public void onResult(Object response, boolean success, String message) {
                CheckoutFragment3.this.hideProgress();
                if (success) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        aedAmount = jsonObject.getDouble("target_amount");

                        aedInput.setText(""+roundTwoDecimals(aedAmount));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(CheckoutFragment3.this.getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    private void applyCompanySecondaryText(TextView mTextView) {
        if(company!=null){
            if(company.getSecondaryTextColour().length()>0) {
                mTextView.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
            }
        }

    }

    /**
     * Marks the order for online payment and sets paymentMethod to -1, which the submit click
     * treats as no gateway chosen. A single gateway is mapped to its code at once; several show
     * the gateway picker, whose listener sets the code. The scroll to the bottom is posted so it
     * runs after the layout updates.
     */
    private void selectOnlinePayment() {
        this.onlinePaymentFlag = 1;

        applyCompanyCardColor(cardAmount);
        cardText.setTextColor(getResources().getColor(R.color.white));

        cardName.setCardBackgroundColor(getResources().getColor(R.color.white));

        ImageViewCompat.setImageTintList(cardImage, ColorStateList.valueOf(getResources().getColor(R.color.white)));
        ImageViewCompat.setImageTintList(arrowIcon, ColorStateList.valueOf(highlightColor));

        applyCompanyTextColor(cashCheckLabel);

        paymentMethod = -1;

        if(gateways.size()>1){
            cardInsuranceSection.setVisibility(View.VISIBLE);
        }
        else if (gateways.size() == 1)
        {
            String name = gateways.get(0).getGateway_name();
            if(name.equalsIgnoreCase("PayTabs"))
            {
                paymentMethod = 0;

            }
            else if(name.equalsIgnoreCase("PayPal"))
            {
                paymentMethod = 1;

            }
            else if(name.equalsIgnoreCase("BrainTree"))
            {
                paymentMethod = 2;

            }
            else if(name.equalsIgnoreCase("Square"))
            {
                paymentMethod = 3;

            }
            else if(name.equalsIgnoreCase("Paystack"))
            {
                paymentMethod = 4;

            }
        }

        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Sets the default bid window from now to two days ahead. The date labels show the start and
     * the end, while both time labels show the start time.
     */
    private void setDefaultDates() {
        Calendar calendar = Calendar.getInstance();
        Date fromDate = calendar.getTime();

        // Get date 2 days in future
        calendar.add(Calendar.DAY_OF_YEAR, 2);

        Date toDate = calendar.getTime();

        bidPickupDate = dateFormat.format(Long.valueOf(fromDate.getTime()));
        bidDeliveryDate = dateFormat.format(Long.valueOf(toDate.getTime()));

        deliveryDateText.setText(dateFormatDay.format(Long.valueOf(fromDate.getTime())));
        addressLabel.setText(dateFormatTime.format(Long.valueOf(fromDate.getTime())));


        bidTimeFromText.setText(dateFormatFull.format(Long.valueOf(fromDate.getTime())));
        endDateView.setText(dateFormatDay.format(Long.valueOf(toDate.getTime())));
        endTimeView.setText(dateFormatTime.format(Long.valueOf(toDate.getTime())));
        bidTimeToText.setText(dateFormatFull.format(Long.valueOf(fromDate.getTime())));
    }

    /**
     * Collapses every expandable section. The section click handlers call this before toggling
     * their own section, so at most one is open at a time.
     */
    private void hideAllSections() {
        contentLayout.setVisibility(View.GONE);
        addressLayout2.setVisibility(View.GONE);
        layoutStreet.setVisibility(View.GONE);
        categoriesLayout.setVisibility(View.GONE);
        brandsLayout.setVisibility(View.GONE);
        extrasLayout.setVisibility(View.GONE);
        extraLayout.setVisibility(View.GONE);
        bidDetailsLayout.setVisibility(View.GONE);
    }

    private void applyCompanyButtonTint(FloatingActionButton floatingActionButton) {
        if(company!=null){
            if(company.getColorPrimary().length()>0) {
                floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(company.getColorPrimary())));
            }
        }
    }

    /**
     * Opens the PayTabs screen with the order id and amount. The outcome returns with code 4001,
     * where the token and transaction reference are stored before submitOrder(1).
     */
    private void startPayTabsPayment(double orderTotal) {
        if(company!=null){
             findGateway("paytabs");
        }

        Intent in = new Intent(getActivity(), PayTabsActivity.class);

        in.putExtra("Orderid",order.getId());
        in.putExtra("profile_id","YOUR_PAYTABS_PROFILE_ID");
        in.putExtra("server_key","YOUR_PAYTABS_SERVER_KEY");
        in.putExtra("client_key","YOUR_PAYTABS_CLIENT_KEY");
        in.putExtra("order_amount",orderTotal);

        startActivityForResult(in, 4001);
    }
    private static boolean initialized = false;
    private static boolean restored = false;
    private OrderItemAdapter couponAdapter;
    private GoogleMap pickupMap;
    private long promoProductId;
    private GoogleMap dropoffMap;
    private TextView shippingText;
    private String promoPrice = "-1";
    private Location currentLocation;
    private TextView pickupTimeFromText;
    private TextView pickupTimeToText;
    private ChargeCityAdapter categoryAdapter;
    private LinearLayout layoutBrandList;
    private CardView cardProductOption;
    private RecyclerView categoryList;
    private RecyclerView cartList;
    private CardView bidCard;
    private List<Product> allProducts = new ArrayList<>();
    private double itemSize = 0.0;
    private double itemWeight = 0.0;
    private double itemWidth = 0.0;
    private int productIndex = 0;

    /**
     * Narrows products to the allProducts entries of the given unit, preselects the promoted
     * product when it is in the new list, passes the promo price to the pickup adapter, and closes
     * any progress dialog. With one product, position 0 is selected; with no promo match, the
     * index used is the allProducts position of the last matching product.
     */
    private void refreshProducts(int unitId) {
        this.products.clear();

        int selectedIndex = 0;
        for (int index = 0; index < this.allProducts.size(); index++) {
            if (this.allProducts.get(index).getMeasurementUnit().getId() == unitId) {
                this.products.add(this.allProducts.get(index));
                selectedIndex = index;
            }
        }

        if (this.products.size() != 0) {
            for (int index = 0; index < this.products.size(); index++) {
                if (this.products.get(index).getId() == this.promoProductId) {
                    selectedIndex = index;
                }
            }
        }

        if (this.productAdapter != null) {
            if (this.products.size() == 1) {
                this.productAdapter.setSelectedPosition(0);
            } else {
                this.productAdapter.setSelectedPosition(selectedIndex);
            }

            this.productAdapter.setSelectedPrice(this.promoPrice);
            this.productAdapter.notifyDataSetChanged();
        }

        BidListAdapter bidListAdapter = this.productAdapter3;
        if (bidListAdapter != null) {
            bidListAdapter.notifyDataSetChanged();
        }

        hideProgress();
    }

    /**
     * Builds an order item for products[productIndex] with the given quantity, attaches any
     * scanned sizes, prices it, adds it through updateOrderItem and shows the cart. productIndex
     * must point into the current products list.
     */
    private void addOrderItem(int quantity) {
        OrderItem orderItem = new OrderItem(quantity, this.products.get(this.productIndex));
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
        // For the promoted product the lower of promo and special price applies, with 0 meaning no
        // special price. Special 0 and promo 8 give 8; special 12 and promo 8 give 8; special 6
        // and promo 8 keep 6, still tagged with the promo id. Equal prices drop the promo id to 0.
        // Other products use their special price when non-zero, otherwise the list price.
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

        // A product whose flag is 0 costs its unit price once, whatever the quantity; otherwise
        // quantity times price, e.g. 3 at 10.0 gives 30.0.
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
        // The discount comes off the final price, and tax is a percentage of the undiscounted
        // total rounded by formatPrice. Quantity 3 at 10.0 with 5% tax and no discount gives a
        // total of 30.0 and an after-tax price of 31.5.
        orderItem.setFinalPrice(orderItem.getFinalPrice() - this.discountAmount);
        orderItem.setTax(this.products.get(this.productIndex).getTax());

        double d3 = this.products.get(this.productIndex).getTax() * orderItem.getTotalPrice() / 100.0;
        orderItem.setAfterTax(orderItem.getFinalPrice() + Double.parseDouble(AppUtils.formatPrice(d3)));
        // Dimensions come from screen-wide fields, so every item added while isDelivery is true
        // gets the same size, weight, width and height.
        if (this.isDelivery) {
            orderItem.setItemSize(this.itemSize);
            orderItem.setItemWeight(this.itemWeight);
            orderItem.setItemWidth(this.itemWidth);
            orderItem.setItemHeight(this.itemHeight);
        }

        updateOrderItem(orderItem);
        this.couponAdapter = new OrderItemAdapter(this.order.getOrderItems(), this);
        this.cartList.setAdapter(this.couponAdapter);
        this.cartList.setVisibility(View.GONE);

        this.layoutCouponList.setVisibility(View.VISIBLE);
        this.layoutStops.setVisibility(View.GONE);

        // The step labels renumber depending on whether the category has a pickup step; bid
        // categories without a pickup step keep their numbers.
        if (selectedCategory != null && selectedCategory.getIs_pickup() == 1) {
            this.cardFooter.setVisibility(View.VISIBLE);
            this.cardSubtotal.setVisibility(View.VISIBLE);
            this.labelCard.setText("4");
        } else {
            if (selectedCategory != null && selectedCategory.getIs_pickup() == 0 && this.selectedCategory.getIs_bid() == 0) {
                this.cardFooter.setVisibility(View.GONE);
                this.cardSubtotal.setVisibility(View.VISIBLE);
                this.labelCard.setText("3");
            }
        }
    }

    /**
     * Asks for the last known location asynchronously. On success it stores currentLocation, sets
     * the pickup or delivery address text from PromoDashboardFragment.pushToken, and marks the
     * location on the pickup map (1) or the drop-off map (any other value). A missing location
     * permission is caught and logged. Callers that read currentLocation right after this call
     * still see the previous value.
     */
    private void fetchCurrentLocation(final int i) {
        this.locationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        try {
            this.locationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    if (task.isSuccessful()) {
                        CheckoutFragment3.this.currentLocation = task.getResult();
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
     * requestCode is returned with the picked place.
     */
    private void openPlacePicker(int requestCode) {
        // The picker is centred on currentLocation, which must already be known, and uses the
        // translated search and confirm texts that applyLabels sets.
        startActivityForResult(new com.app.akplacepicker.utilities.IntentBuilder()
                .setGoogleMapApiKey(getString(R.string.map_key))
                .setLatLong(currentLocation.getLatitude(), currentLocation.getLongitude())
                .setMapZoom(19.0f)
                .setAddressRequired(true)
                .setMarkerImageColor(R.color.reject)
                .setFabColor(R.color.black)
                .setButtonColor(getPrimaryColor())
                .setPrimaryTextColor(R.color.white)
                .setSecondaryTextColor(R.color.white)
                .setSearchBarHint(this.searchHint)
                .setSelectButtonText(this.confirmHint)
                .build(getActivity()), requestCode);
    }

    /**
     * Like refreshProducts but leaves the selection alone and does not close any progress dialog.
     */
    private void filterProductsByUnit(int unitId) {
        this.products.clear();
        for (int index = 0; index < this.allProducts.size(); index++) {
            if (this.allProducts.get(index).getMeasurementUnit().getId() == unitId) {
                this.products.add(this.allProducts.get(index));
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
     * Name comparison ignores case; true if any company gateway matches.
     */
    private boolean hasGateway(String gatewayName) {
        boolean isEnable = false;
        if (company != null) {
            List<Gateway> gateways = company.getGateway();
            for (int i = 0; i < gateways.size(); i++) {
                if (gateways.get(i).getGateway_name().equalsIgnoreCase(gatewayName)) {
                    isEnable = true;
                }
            }
        }

        return isEnable;
    }

    /**
     * Sets the Paystack SDK's public key from the company's Paystack gateway.
     */
    private void configurePaystack() {
        if (this.company != null) {
            Gateway paystack = findGateway("Paystack");
            if (paystack != null) {
                co.paystack.android.PaystackSdk.setPublicKey(paystack.getPublic_key());
            }
        }
    }

    /**
     * Returns the last company gateway with that name, or a new empty Gateway when none matches or
     * no company is loaded.
     */
    private Gateway findGateway(String gatewayName) {
        Gateway gateway = new Gateway();
        if (company != null) {
            List<Gateway> gateways = company.getGateway();
            for (int i = 0; i < gateways.size(); i++) {
                Gateway candidate = gateways.get(i);
                if (candidate.getGateway_name().equalsIgnoreCase(gatewayName)) {
                    gateway = candidate;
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
        // The pickup window defaults to two to four hours from now and the receiver window to four
        // to eight hours from now.
        calendar.add(Calendar.HOUR, 2);
        String formatTime = simpleDateFormat.format(calendar.getTime());
        this.phoneView.setText(formatTime);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.add(Calendar.HOUR, 4);
        String formatTime2 = simpleDateFormat.format(calendar2.getTime());

        this.emailView.setText("" + formatTime2);
        this.deliverTimeFromText.setText("" + formatTime2);

        calendar2.add(Calendar.HOUR, 4);
        String formatTime3 = simpleDateFormat.format(calendar2.getTime());

        this.deliverTimeToText.setText("" + formatTime3);

        String tomorrowDate = getTomorrowDate();
        // Only the end hour is checked. At 19:30 the receiver window ends at 03:30, so the next
        // day's date is shown; end hours of 00, or 04 and later, keep today's date.
        if (!TextUtils.isEmpty(formatTime3) && (formatTime3.substring(0, 2).equalsIgnoreCase("01") ||
                formatTime3.substring(0, 2).equalsIgnoreCase("02") ||
                formatTime3.substring(0, 2).equalsIgnoreCase("03"))) {

            this.dateDisplay.setText(tomorrowDate);
        } else {
            this.dateDisplay.setText(currentDate);
        }

        if (company != null) {
            if (company.getIsMLKitenable() == 1) {
                this.categoryLayout.setVisibility(View.GONE);
                this.itemsLayout.setVisibility(View.VISIBLE);
            } else {
                this.categoryLayout.setVisibility(View.GONE);
                this.itemsLayout.setVisibility(View.VISIBLE);
            }

            updateObjectScanMenuItem();
        }
    }

    /**
     * Starts the PayPal service with the stored configuration and opens PayPal's payment screen
     * for aedAmount in USD with request code 1001.
     */
    private void startPayPal() {
        getActivity().startService(new Intent(getActivity(), PayPalService.class).putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig));

        payPalPayment = new PayPalPayment(new BigDecimal("" + aedAmount), "USD", "Payment", "sale");
        startActivityForResult(new Intent(getActivity(), PaymentActivity.class).putExtra("com.paypal.android.sdk.payment", payPalPayment).putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig), 1001);
    }

    /**
     * Returns the first AppUtils.measuresList entry matching both product id and position, or -1
     * when none does.
     */
    private int findMeasureIndex(int productId, int position) {
        int size = AppUtils.measuresList.size();
        if (size > 0) {
            for (int index = 0; index < size; index++) {
                ObjectMeasures objectMeasures = AppUtils.measuresList.get(index);
                if (objectMeasures.getProductID() == productId && objectMeasures.getPosition() == position) {
                    return index;
                }
            }
        }

        return -1;
    }

    /**
     * Called only when the company has a Square gateway. It registers the Square result handler
     * and sets the Square app id if it still holds its unset marker. It reuses a client kept
     * across a configuration change or gets one from the application, then prepares a Google Pay
     * client in the test environment and checks readiness.
     */
    private void initPayments() {
        ActivityResultHelper.setHandler(new SquareResultHandler(BaseApplication.instance, getResources(), this));
        Gateway gateway = this.company != null ? findGateway("Square") : null;
        SquareConfig squareConfig = SquareConfig.INSTANCE;

        // Falls back to a sandbox application id when the company has no Square gateway
        if (SquareConfig.getAppId().equals("REPLACE_ME")) {
            if (gateway != null) {
                SquareConfig.setAppId(gateway.getApp_id());
            } else {
                SquareConfig.setAppId("sandbox-sq0idb-YOUR_SQUARE_APP_ID");
            }
        }

        squareClient = (SquareClient) getActivity().getLastNonConfigurationInstance();
        if (squareClient == null) {
            squareClient = BaseApplication.getSquareClient(getActivity());
        }

        squareClient.setResultHandler(getActivity(), this);
        paymentsClient = Wallet.getPaymentsClient(getActivity(), new Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_TEST).build());
        checkPaymentReadiness();
    }

    /**
     * Validates the card with the Paystack model before charging it; invalid details only show a
     * message.
     */
    private void submitCard(String cardNumber, int expiryMonth, int expiryYear, String cvv, String accessCode) {
        co.paystack.android.model.Card card = new co.paystack.android.model.Card(cardNumber, Integer.valueOf(expiryMonth), Integer.valueOf(expiryYear), cvv);
        if (card.isValid()) {
            startPaystackPayment(card, accessCode);
        } else {
            Toast.makeText(getActivity(), "Your credit card information is invalid. Please try again with valid information.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Position in measurementUnits of the unit with that id, or 0 when there is none.
     */
    private int findUnitIndex(int unitId) {
        for (int index = 0; index < this.measurementUnits.size(); index++) {
            MeasurementUnit measurementUnit = this.measurementUnits.get(index);
            if (measurementUnit != null && measurementUnit.getId() == unitId) {
                return index;
            }
        }

        return 0;
    }
    private com.belnono.app.adapters.CategoryListAdapter bidAdapter2;
    private TextView textTime;
    private com.belnono.app.adapters.BrandSpinnerAdapter orderAdapter;
    private ImageView imageWeight;
    private TextView loadProductsForCategory;
    private TextView pickupChangeLocationText;
    private CardView cardPaymentSection;
    private TextView aedLabel;
    private CardView addressCard2;
    private TextView labelSpecial;
    private LinearLayout cardLayout;
    private TextView pickupOrderText;
    private ImageView imageMap;
    private CardView aedCard;
    private TextView labelCart;
    private CardView cardDropoffSection;
    private CardView cardCart;
    private TextView detailText;
    private ImageView bidCurrentIcon;
    private CardView cardDateSection;
    private CardView cardCategorySection;
    private ImageView bidOfficeIcon;
    private ImageView calendarIcon;
    private LinearLayout footerLayout;
    private CardView cardService;
    private ImageView bankImage;
    private CardView homeAddressCard2;
    private ImageView imagePayment;
    private ImageView imageHeight;
    private CardView cardOrders;
    private FloatingActionButton bidStepButton;
    private FloatingActionButton fabMoveNext;
    private CardView cardAddressSection;
    private TextView headerBar;
    private ImageView bidHomeIcon;
    private TextView textName;
    private ImageView imageFare;
    private ImageView imageVehicle;
    private CardView cardAmountCard;
    private TextView labelType;
    private TextView ratingView;
    private TextView bidExpandableText;
    private CardView brandCard;
    private TextView changeLocationText;
    private TextView pickupHomeLocationText;
    private TextView shippingPriceLabel;
    private CardView cashCard;
    private CardView cardPaymentName;
    private TextView getBidLabel;
    private TextView pickupWorkLocationText;
    private CardView cardStatusSection;
    private CardViewPrimaryColor cardPickupSection;
    private CardView cardCourierSection;
    private ImageView pickupIcon;
    private Spinner pickupZoneSpinner;

    /**
     * Applies company colours and the two asset fonts to views that onViewReady has already bound;
     * it is called there after the bindings, and a view still null here would throw. Unset company
     * colours fall back to the defaults of getPrimaryColor and resolveSecondaryTextColor.
     */
    private void applyThemeToViews(View rootView) {
        highlightColor = getPrimaryColor();
        int secondaryTextColor = resolveSecondaryTextColor();

        // The fonts load from assets on each run; updateTotals also uses boldFont and didactFont
        // later.
        boldFont = Typeface.createFromAsset(getResources().getAssets(), "FredokaOne-Regular.ttf");
        didactFont = Typeface.createFromAsset(getResources().getAssets(), "DidactGothic-Regular.ttf");

        ratingView = rootView.findViewById(R.id.tvDateTime);
        ratingView.setTextColor(secondaryTextColor);
        ratingView.setTypeface(didactFont);

        totalText = rootView.findViewById(R.id.tv_vehicle);
        totalText.setTextColor(secondaryTextColor);
        totalText.setTypeface(didactFont);

        textTime = rootView.findViewById(R.id.tvCategory);
        textTime.setTextColor(secondaryTextColor);
        textTime.setTypeface(didactFont);

        shippingText = rootView.findViewById(R.id.tvBrand);
        shippingText.setTextColor(secondaryTextColor);
        shippingText.setTextColor(secondaryTextColor);
        shippingText.setTypeface(didactFont);

        countText = rootView.findViewById(R.id.tvProduct);
        countText.setTextColor(secondaryTextColor);
        countText.setTypeface(didactFont);

        headerBar.setBackgroundColor(highlightColor);

        ((CardView) rootView.findViewById(R.id.cvOrderId)).setCardBackgroundColor(highlightColor);
        ((CardView) rootView.findViewById(R.id.cvAddItem)).setCardBackgroundColor(highlightColor);
        ((CardView) rootView.findViewById(R.id.cvSubmit)).setCardBackgroundColor(highlightColor);
        ((CardView) rootView.findViewById(R.id.cvVehicleType)).setCardBackgroundColor(highlightColor);

        ImageViewCompat.setImageTintList(bidHomeIcon, ColorStateList.valueOf(getPrimaryColor()));
        ImageViewCompat.setImageTintList(bidOfficeIcon, ColorStateList.valueOf(getPrimaryColor()));
        ImageViewCompat.setImageTintList(bidCurrentIcon, ColorStateList.valueOf(getPrimaryColor()));

        cardOrders.setCardBackgroundColor(Color.WHITE);
        cardCart.setCardBackgroundColor(Color.WHITE);
        cardService.setCardBackgroundColor(getResources().getColor(R.color.accept));
        bidCard2.setCardBackgroundColor(highlightColor);
        homeAddressCard.setCardBackgroundColor(Color.WHITE);
        workAddressCard.setCardBackgroundColor(Color.WHITE);
        cardBrandOption.setCardBackgroundColor(Color.WHITE);
        addressDetailCard.setCardBackgroundColor(highlightColor);

        detailText = rootView.findViewById(R.id.txt_detail);
        detailText.setTextColor(highlightColor);
        detailText.setTypeface(didactFont);

        amountText = rootView.findViewById(R.id.tvAddress);
        amountText.setTextColor(secondaryTextColor);
        amountText.setTypeface(didactFont);

        loadProductsForCategory = rootView.findViewById(R.id.tvHomeLocation);
        loadProductsForCategory.setTextColor(highlightColor);
        loadProductsForCategory.setTypeface(didactFont);

        feeText = rootView.findViewById(R.id.tvWorkLocation);
        feeText.setTextColor(highlightColor);
        feeText.setTypeface(didactFont);

        dateLabel2 = rootView.findViewById(R.id.tvCurrentLocation);
        dateLabel2.setTypeface(didactFont);

        addressLabelText = rootView.findViewById(R.id.tvSubmit);
        addressLabelText.setTypeface(didactFont);

        changeLocationText = rootView.findViewById(R.id.tvChangeLocation);
        changeLocationText.setTypeface(didactFont);

        pickupHomeLocationText = rootView.findViewById(R.id.tvpHomeLocation);
        pickupHomeLocationText.setTextColor(highlightColor);
        pickupHomeLocationText.setTypeface(didactFont);

        pickupWorkLocationText = rootView.findViewById(R.id.tvPWorkLocation);
        pickupWorkLocationText.setTextColor(highlightColor);
        pickupWorkLocationText.setTypeface(didactFont);

        dateRangeText = rootView.findViewById(R.id.tvPCurrentLocation);
        dateRangeText.setTextColor(highlightColor);
        dateRangeText.setTypeface(didactFont);

        pickupChangeLocationText = rootView.findViewById(R.id.tvPChangeLocation);
        pickupChangeLocationText.setTypeface(didactFont);

        textName.setTextColor(secondaryTextColor);
        textName.setTypeface(didactFont);

        dateText.setTextColor(secondaryTextColor);
        dateText.setTypeface(didactFont);

        phoneView.setTextColor(secondaryTextColor);
        phoneView.setTypeface(didactFont);

        dateLabel.setTextColor(highlightColor);
        fromLabel.setTextColor(highlightColor);
        pickupToText.setTextColor(highlightColor);

        ImageViewCompat.setImageTintList(imageMap, ColorStateList.valueOf(highlightColor));
        ImageViewCompat.setImageTintList(imageVehicle, ColorStateList.valueOf(highlightColor));
        ImageViewCompat.setImageTintList(imageFare, ColorStateList.valueOf(highlightColor));

        receiverDateText.setTextColor(highlightColor);
        receiverFromText.setTextColor(highlightColor);
        descriptionText.setTextColor(highlightColor);

        ImageViewCompat.setImageTintList(calendarIcon, ColorStateList.valueOf(highlightColor));
        ImageViewCompat.setImageTintList(imageWeight, ColorStateList.valueOf(highlightColor));
        ImageViewCompat.setImageTintList(imageHeight, ColorStateList.valueOf(highlightColor));

        emailView.setTextColor(secondaryTextColor);
        emailView.setTypeface(didactFont);

        addressText.setTextColor(secondaryTextColor);
        addressText.setTypeface(didactFont);

        unitPriceText.setTextColor(highlightColor);
        unitPriceText.setTypeface(didactFont);

        textWeight.setTextColor(highlightColor);
        textWeight.setTypeface(didactFont);

        destinationChargeText.setTextColor(highlightColor);
        destinationChargeText.setTypeface(didactFont);

        additionalChargesText.setTextColor(highlightColor);
        additionalChargesText.setTypeface(didactFont);

        headPriceText.setTextColor(highlightColor);
        headPriceText.setTypeface(didactFont);

        additionPriceLabel.setTextColor(highlightColor);
        additionPriceLabel.setTypeface(didactFont);

        destinationHeadText.setTextColor(highlightColor);
        destinationHeadText.setTypeface(didactFont);

        taxLabel.setTextColor(highlightColor);
        taxLabel.setTypeface(didactFont);

        decValueLabel.setTextColor(highlightColor);
        decValueLabel.setTypeface(didactFont);

        priceValueText.setTextColor(highlightColor);
        priceValueText.setTypeface(didactFont);

        additionalPriceTotalText.setTextColor(highlightColor);
        additionalPriceTotalText.setTypeface(didactFont);

        destinationChargesText.setTextColor(highlightColor);
        destinationChargesText.setTypeface(didactFont);

        taxText.setTextColor(highlightColor);
        taxText.setTypeface(didactFont);

        declareValueText.setTextColor(highlightColor);
        declareValueText.setTypeface(didactFont);

        addressField.setTypeface(didactFont);

        countryCodePicker.setTypeFace(didactFont);

        deliveryFeeText.setTextColor(highlightColor);
        deliveryFeeText.setTypeface(didactFont);

        ImageViewCompat.setImageTintList(imagePayment, ColorStateList.valueOf(highlightColor));

        addressCard2.setCardBackgroundColor(highlightColor);

        ImageView imgPHome = rootView.findViewById(R.id.img_phome);
        ImageView imgPhome = rootView.findViewById(R.id.img_poffice);
        ImageView imgPCurrent = rootView.findViewById(R.id.img_pcurrent);
        ImageViewCompat.setImageTintList(imgPHome, ColorStateList.valueOf(highlightColor));
        ImageViewCompat.setImageTintList(imgPhome, ColorStateList.valueOf(highlightColor));
        ImageViewCompat.setImageTintList(imgPCurrent, ColorStateList.valueOf(highlightColor));

        ImageView imgHome = rootView.findViewById(R.id.img_home);
        ImageView imgOffice = rootView.findViewById(R.id.img_office);
        ImageView imgCurrent = rootView.findViewById(R.id.img_current);
        ImageViewCompat.setImageTintList(imgHome, ColorStateList.valueOf(highlightColor));
        ImageViewCompat.setImageTintList(imgOffice, ColorStateList.valueOf(highlightColor));

        pickupOrderText.setTextColor(secondaryTextColor);
        pickupOrderText.setTypeface(didactFont);

        labelCart.setTextColor(secondaryTextColor);
        labelCart.setTypeface(didactFont);

        codInput.setTypeface(didactFont);
        declareAmountInput.setTypeface(didactFont);
        apartmentInput.setTypeface(didactFont);
        confirmApartmentInput.setTypeface(didactFont);

        applyCompanySecondaryText(apartmentInput);
        applyCompanySecondaryText(confirmApartmentInput);
        applyCompanySecondaryText(codInput);
        applyCompanySecondaryText(declareAmountInput);
        applyCompanySecondaryText(notesInput);
        applyCompanySecondaryText(receiverNameInput);
        applyCompanySecondaryText(addressField);

        tintImage(R.drawable.imagecrd, (ImageView) rootView.findViewById(R.id.ivCategoryLeft));
        tintImage(R.drawable.arrow24, (ImageView) rootView.findViewById(R.id.ivCategoryRight));
        tintImage(R.drawable.imagecrd, (ImageView) rootView.findViewById(R.id.ivProductLeft));
        tintImage(R.drawable.arrow24, (ImageView) rootView.findViewById(R.id.ivProductRight));
        tintImage(R.drawable.imagecrd, (ImageView) rootView.findViewById(R.id.ivBrandyLeft));
        tintImage(R.drawable.arrow24, (ImageView) rootView.findViewById(R.id.ivBrandyRight));

        labelDelivery.setTypeface(didactFont);
        deliverExpandableText.setTypeface(didactFont);
        labelBrand.setTypeface(didactFont);
        categoryExpandableText.setTypeface(didactFont);
        labelOrderNumber.setTypeface(didactFont);
        labelPickup.setTypeface(didactFont);
        labelCoupon.setTypeface(didactFont);
        notesText.setTypeface(didactFont);
        notesText.setTextColor(highlightColor);
        barcodeScanLabel.setTypeface(didactFont);
        barcodeScanLabel.setTextColor(highlightColor);
        labelWallet.setTypeface(boldFont);
        labelCard.setTypeface(boldFont);
        labelBilling.setTypeface(boldFont);
        labelAmount.setTypeface(boldFont);
        labelPhone.setTypeface(boldFont);
        labelEmail.setTypeface(boldFont);
        couponText.setTypeface(boldFont);

        ImageViewCompat.setImageTintList(bankImage, ColorStateList.valueOf(highlightColor));
        ImageViewCompat.setImageTintList(checkIcon, ColorStateList.valueOf(highlightColor));

        applyCompanyTextColor(cashCheckLabel);
        applyCompanyTextColor(cardText);
        applyCompanyTextColor(labelSpecial);
        applyCompanyTextColor(aedLabel);
        applyCompanyButtonTint(fabAddItem);
        applyCompanySecondaryText(labelDelivery);
        applyCompanyButtonTint(fabAddDropoff);
        applyCompanySecondaryText(deliverExpandableText);
        applyCompanyButtonTint(fabRide);
        applyCompanySecondaryText(labelBrand);
        applyCompanyButtonTint(fabDriver);
        applyCompanySecondaryText(categoryExpandableText);
        applyCompanyButtonTint(fabSpecial);
        applyCompanySecondaryText(labelOrderNumber);
        applyCompanyButtonTint(fabStep5);
        applyCompanySecondaryText(labelPickup);
        applyCompanyButtonTint(fabShipping);
        applyCompanySecondaryText(labelCoupon);
        applyCompanyButtonTint(bidStepButton);
        applyCompanySecondaryText(bidExpandableText);

        applyCompanyCardColor(cardCourierSection);
        applyCompanyCardColor(cardInsuranceSection);
        applyCompanyCardColor(brandCard);
        applyCompanyCardColor(cardPickupSection);
        applyCompanyCardColor(cardProduct);
        applyCompanyCardColor(cardStatusSection);
        applyCompanyCardColor(cashCard);
        applyCompanyCardColor(cardPaymentName);
        applyCompanyCardColor(cardName);
        applyCompanyCardColor(cardAddressSection);
        applyCompanyCardColor(cardAmountCard);
        applyCompanyCardColor(cardCategorySection);
        applyCompanyCardColor(cardDateSection);

        deliveryExpandableText.setTypeface(didactFont);
        applyCompanyCardColor(cardDropoffSection);
        applyCompanyCardColor(aedCard);
        applyCompanyCardColor(cardPaymentSection);

        updateSwitchColors(true);

        // This has to stay after applyCompanyTextColor(cashCheckLabel) further up, so the white
        // set here is what remains on screen. Moved earlier, the primary text colour would replace
        // it.
        cashCheckLabel.setTextColor(getResources().getColor(R.color.white));
        cardAmount.setCardBackgroundColor(getResources().getColor(R.color.white));

        applyCompanyTextColor(cardText);
        ImageViewCompat.setImageTintList(cardImage, ColorStateList.valueOf(highlightColor));
        cardLayout.setVisibility(View.GONE);

        fabMoveNext = rootView.findViewById(R.id.img_move_next);
        // The next-step button is tinted with setColorFilter on its image, unlike the other
        // floating buttons, which go through applyCompanyButtonTint.
        fabMoveNext.setColorFilter(highlightColor);

        // The zone footer is only shown when both zones and zone prices are loaded
        if (zoneList.size() > 0 && zonePriceList.size() > 0) {
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.GONE);
        }

        refreshViews();
    }

    /**
     * Returns every stored scan measurement for the product, in stored order; addOrderItem turns
     * each one into a Sizes entry.
     */
    private ArrayList<ObjectMeasures> findMeasuresByProduct(long productId) {
        ArrayList<ObjectMeasures> measures = new ArrayList<>();
        if (AppUtils.measuresList.size() > 0) {
            for (int i = 0; i < AppUtils.measuresList.size(); i++) {
                ObjectMeasures measure = AppUtils.measuresList.get(i);
                if (measure.getProductID() == productId) {
                    measures.add(measure);
                }
            }
        }
        return measures;
    }

    /**
     * Only in bid mode: a stored bid order number is parsed and loaded, and an empty value does
     * nothing.
     */
    private void restoreBidOrder() {
        if (bidOrderMode) {
            String orderId = PreferencesManager.getString("bid_order_number");
            if (!TextUtils.isEmpty(orderId) && orderId.length() > 0) {
                loadBidOrder(Long.parseLong(orderId));
            }
        }
    }

    /**
     * Square payment sheet showing the customer's name and address and grandTotal. The first
     * button goes through launchAddressSearch and the second through Google Pay. Setting the peek
     * height to the content height once the sheet shows opens it at full height.
     */
    private void showPaymentSheet() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sheet_order, null);
        View closeButton = view.findViewById(R.id.close_sheet_button);
        ((TextView) view.findViewById(R.id.name)).setText(customer.getName());
        ((TextView) view.findViewById(R.id.address)).setText(customer.getAddress());
        ((TextView) view.findViewById(R.id.price)).setText("" + grandTotal);

        view.findViewById(R.id.pay_with_card_button).setOnClickListener(v -> onFirstOptionClicked(bottomSheetDialog, v));

        contentView = view.findViewById(R.id.pay_with_google_button);
        contentView.setOnClickListener(v -> onSecondOptionClicked(bottomSheetDialog, v));

        closeButton.setOnClickListener(v -> bottomSheetDialog.dismiss());

        bottomSheetDialog.setContentView(view);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior
                .from((View) view.getParent());

        bottomSheetDialog.setOnShowListener(dialogInterface -> behavior.setPeekHeight(view.getHeight()));
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.show();
    }

    /**
     * Tomorrow in dd-MM-yyyy, the same format as the date labels.
     */
    private String getTomorrowDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return formatter.format(calendar.getTime());
    }

    private void showMerchantIdError() {
        String error = getString(R.string.merchant_id_not_set_message);
        Toast.makeText(getActivity(), Html.fromHtml(error), Toast.LENGTH_LONG).show();
    }

    /**
     * Sends the chosen bid id to the server and then, whatever the outcome, suppresses the discard
     * prompt and leaves the screen through onBackRequested.
     */
    private void submitOrderRequest(long orderId) {
        String message = getString(R.string.submitting_request);
        showProgress(message, false);
        getApiClient().submitRequest(orderId, new ApiCallback<Object>() {
            @Override
            public void onResult(Object response, boolean paginationEnd, String responseString) {
                hideProgress();
                AppUtils.discardSuppressed = true;
                AppUtils.orderNumber = "-1";
                onBackRequested();
            }
        });
    }

    /**
     * Joins descriptions with newlines and no trailing one: "A" and "B" give "A\nB", and an empty
     * list gives "".
     */
    private String joinMeasureDescriptions(List<ObjectMeasures> measures) {
        StringBuffer buffer = new StringBuffer();
        for (ObjectMeasures measure : measures) {
            buffer.append(measure.getDescription());
            buffer.append("\n");
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.lastIndexOf("\n"));
        }
        return buffer.toString();
    }
    private CardView addressCard;
    private String firstName;
    private String supplierId;
    private String nameValue;
    private String deliveryNote;
    private String emailValue;
    private Spinner productSpinner;
    private LinearLayout addressAndDropoffLayout;
    private ImageView expandIcon;
    private TextView summaryText;
    private String couponCode;
    private String addressValue;
    private PaymentSpinnerAdapter paymentOptionAdapter;
    private int selectedIndex = 0;
    private long totalCoupons = 0L;
    private String addressHint = "Search Address";

    /**
     * Scrolls the category, brand and product lists to the current positions; SelectionLoader
     * calls this last so a preselected promo product is in view.
     */
    public void updateSectionVisibility() {
        if (brands.size() == 1) brandLayout.setVisibility(View.GONE);
        categoryList.scrollToPosition(categoryPosition);
        brandList.scrollToPosition(attemptCount);
        productList.scrollToPosition(productIndex);

    }

    /**
     * Action 1 replaces the cart with the item chosen in onProductSelected, using the productIndex
     * and itemsCount stored before the dialog opened; other actions only dismiss.
     */
    private void showConfirmDialog(String message, final int actionType, String positiveLabel) {
        new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog)
                .setMessage(message)
                .setTitle("Alert!")
                .setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (actionType == 1) {
                            if(order.getOrderItems().size()>0) {
                                order.getOrderItems().clear();
                            }
                            resetOrderPanels(false);

                            addOrderItem(itemsCount);
                            addProductPanel.setVisibility(View.GONE);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onCouponDelete(CouponBook couponBook, int position) {
        // Positions beyond the books list are ignored; otherwise the book is removed and the book
        // views and totals are rebuilt.
        if (position < order.getCouponBooks().size()) {
            order.getCouponBooks().remove(position);
            loadCouponBooks();
        }

    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }

    }

    @Override
    public void onAddressSelected(String name) {
        if (name.contains(",")) {
            String[] nameParts = name.split(",");
            firstName = nameParts[0].trim();
            lastName = nameParts[1].trim();
        } else {
            firstName = name;
            lastName = "";
        }

    }

    @Override
    public void onBackRequested() {
        if (getActivity() != null) {
            // Only ask for confirmation when there is a saved order to discard.
            if (order == null || order.getId() <= 0 || bidOrderMode || AppUtils.discardSuppressed || isDetached()) {
                AppUtils.discardSuppressed = true;
                AppUtils.pendingOrderId = "-1";
                getMainActivity().setBackPressListener(null);
                if (getActivity() != null) getActivity().onBackPressed();
                return;
            }
            String message = AppUtils.translate(getString(R.string.discard_order), languageLabels);
            String title = AppUtils.translate(getString(R.string.discard_order_title), languageLabels);
            String discardLabel = AppUtils.translate(getString(R.string.discard), languageLabels);
            String cancelLabel = AppUtils.translate(getString(R.string.cancel), languageLabels);

            new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog)
                    .setMessage(message)
                    .setTitle(title)
                    .setPositiveButton(discardLabel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showProgress(getString(R.string.submitting_request), false);
                            // The local cleanup runs whatever the cancel call returns. The saved
                            // draft and the local copy are removed, and the back press goes on
                            // with the listener detached so it is not caught here again.
                            getApiClient().cancelOrder(order.getId(), new ApiCallback<Object>() {
                                @Override
                                public void onResult(Object result, boolean success, String error) {
                                    hideProgress();
                                    settingsHelper.clearSavedOrder();
                                    getDatabase().deleteOrder(order.getId());
                                    dialog.dismiss();
                                    AppUtils.discardSuppressed = true;
                                    getMainActivity().setBackPressListener(null);
                                    getActivity().onBackPressed();
                                }
                            });
                        }
                    })
                    .setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    // Product item listener ---------------------------------------------------------------------
    @Override
    public void onProductSelected(Product item, int position, int quantity, double weight, double height, double length, double width) {
        // Keeps a bid item alone in the cart. When the cart's single line is a bid item, a new
        // choice is refused. Choosing a bid item while other items exist asks to replace them. A
        // width of 1 hides the order detail and vehicle sections instead of adding an item.
        if (hasBiddableItems()) {
            if (order.getOrderItems().size() == 1) {
                showConfirmDialog("You can add only one bid item.", 0, "OK");
                return;
            }
        } else {
            if(item.getIs_bid()==1){
                if(order.getOrderItems().size()>0){
                    productIndex = position;
                    itemsCount = quantity;
                    showConfirmDialog("If you added bid order, You will lose other order item that you selected.", 1, "Yes");
                    return;
                }
            }
        }

        if (width == 1) {
            resetOrderPanels(true);
            addressLayout.setVisibility(View.GONE);
            addressCard.setVisibility(View.GONE);

            cardDelivery.setVisibility(View.GONE);
        } else {
            resetOrderPanels(false);
            productIndex = position;
            itemsCount = quantity;
            addOrderItem(itemsCount);
            addProductPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCategorySelected(Brand brandId, int position) {
        // position is the brand's index, stored as attemptCount for reloadProducts; the product
        // list and its units are reloaded for that brand.
        attemptCount = position;
        reloadProducts();
        if (products.size() == 0) {
            Toast.makeText(getActivity(), "No Product found.", Toast.LENGTH_SHORT).show();
        } else {
            filteredProducts.clear();
            filteredProducts.addAll(products);
            cardDateOption.setVisibility(View.VISIBLE);
            addProductPanel.setVisibility(View.GONE);
            // Clear the adapter's current selection
            ProductPickupAdapter.selectedPosition = -1;
            productAdapter.notifyDataSetChanged();
            new LoadProductsTask().execute();

        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shared by all watched fields, so each edit re-reads every watched value. The pickup
        // section shows only when the pickup date and both times are filled. The order-detail and
        // vehicle cards show once a delivery address text is present, and the scan card stays
        // hidden either way.
        nameValue = dateText.getText().toString();
        deliveryNote = phoneView.getText().toString();
        emailValue = emailView.getText().toString();

        if (nameValue.isEmpty()
                || deliveryNote.isEmpty()
                || emailValue.isEmpty()
        ) {
            layoutBrandList.setVisibility(View.GONE);

        } else {
            layoutBrandList.setVisibility(View.VISIBLE);
        }
        couponCode = receiverNameInput.getText().toString();
        bookingId = addressField.getText().toString();
        addressValue = addressText.getText().toString();
        Log.d("SectionLayout", "---------------:  " + addressValue);
        if (addressValue.isEmpty()
        ) {

            cardProductOption.setVisibility(View.GONE);
            addressCard.setVisibility(View.GONE);
            cardDelivery.setVisibility(View.GONE);
        } else {
            cardProductOption.setVisibility(View.GONE);
            addressCard.setVisibility(View.VISIBLE);
            cardDelivery.setVisibility(View.VISIBLE);

            Log.d("SectionLayout", "---------------: visible : "+categoryIndex2);
        }


    }

    @Override
    public void onCategorySelected(Category item, int index) {
        // Clears the cart and the receiver fields, hides the later steps, and loads the chosen
        // category's brands.
        resetOrderPanels(true);
        receiverNameInput.setText("");
        addressField.setText("");
        addressText.setText("");
        apartmentInput.setText("");
        declareAmountInput.setText("");
        cardSubtotal.setVisibility(View.GONE);
        bidExpandableCard.setVisibility(View.GONE);
        cardFooter.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);
        brandCard.setVisibility(View.GONE);
        resetState();
        selectedCategory = item;
        selectCategory(index);
    }

    public void showServerHostError() {
        Toast.makeText(getActivity(), Html.fromHtml(getString(R.string.server_host_not_set_message)), Toast.LENGTH_LONG).show();
    }

    public void showOrderSuccess() {
        Toast.makeText(getActivity(), getString(R.string.successful_order_message), Toast.LENGTH_LONG).show();
    }

    public void startPaystackPayment(co.paystack.android.model.Card card, String accessCode) {
        // Charges the card against the access code issued by the server. Success passes the
        // Paystack reference to submitTransaction; failure closes the progress dialog and shows a
        // message.
        co.paystack.android.model.Charge transaction = new co.paystack.android.model.Charge();
        transaction.setAccessCode(accessCode);
        transaction.setCard(card);
        co.paystack.android.PaystackSdk.chargeCard(getActivity(), transaction, new co.paystack.android.Paystack.TransactionCallback() {

            @Override
            public void beforeValidate(co.paystack.android.Transaction transaction) {
            }

            @Override
            public void onSuccess(co.paystack.android.Transaction transaction) {
                submitTransaction(transaction.getReference(), "Paystack");
            }

            @Override
            public void onError(Throwable error, co.paystack.android.Transaction transaction) {
                hideProgress();
                Toast.makeText(getActivity(), "Transaction Failed. Please try an other payment option.", Toast.LENGTH_LONG).show();
            }

        });
    }

    public void startCardPayment(final String userCardNumber, final int expMonth, final int expYear, final String cvv) {
        // Paystack path after a card scan: shows progress on the UI thread, asks the server for
        // this order's access code, removes spaces from the card number and hands everything to
        // submitCard. A failed call with no data closes the progress dialog and shows the error.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress(getString(R.string.loading), false);
            }
        });
        getApiClient().fetchAccessCode(order.getId(), new ApiCallback<Object>() {
            @Override
            public void onResult(Object data, boolean isSuccess, String error) {
                if (isSuccess && data != null) {
                    try {
                        String code = new JSONObject(data.toString()).getString("access_code");
                        String cardNumber = userCardNumber.replace(" ", "").trim();
                        submitCard(cardNumber, expMonth, expYear, cvv, code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (data == null) {
                    hideProgress();
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onSquareNonce(final String nonce) {
        submitTransaction(nonce, "Square");
    }

    public void submitTransaction(String nonce, String paymentMethod) {
        // Sends a gateway reference to the server for this order. The result object's
        // transaction_id becomes transactionId and the order is placed with submitOrder(1); a
        // reply without those keys shows a failure message.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress(getString(R.string.loading), false);
            }
        });
        getApiClient().processPayment(order.getId(), nonce, paymentMethod, new ApiCallback<Object>() {
            @Override
            public void onResult(Object data, boolean isSuccess, String error) {
                if (isSuccess && data != null) {
                    try {
                        JSONObject paymentResult = new JSONObject(data.toString()).getJSONObject("result");
                        transactionId = paymentResult.getString("transaction_id");
                        submitOrder(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideProgress();
                        Toast.makeText(getActivity(), "Payment could not be confirmed.", Toast.LENGTH_LONG).show();
                    }
                } else if (data == null) {
                    hideProgress();
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBidClicked(BID bidItem, int index) {
        // Accepting a driver's bid sends its id and closes the screen.
        submitOrderRequest(bidItem.getId());
    }

    @Override
    public void onRefresh() {
        // When the screen shows again it takes back the back-press handling and re-enables the
        // discard prompt.
        ActivityState.isActive = true;
        MainActivity.updateHeader(AppUtils.translate(getString(R.string.create_order), languageLabels), false);
        getMainActivity().setBackPressListener(this);
        AppUtils.discardSuppressed = false;
    }

    public void scanCard() {
        // Opens card.io requiring expiry and CVV; the result comes back with code 1002 and leads
        // to startCardPayment.
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
        scanIntent.putExtra("io.card.payment.requireExpiry", true);
        scanIntent.putExtra("io.card.payment.requireCVV", true);
        scanIntent.putExtra("io.card.payment.requirePostalCode", false);
        scanIntent.putExtra("io.card.payment.hideLogo", true);
        scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);
        startActivityForResult(scanIntent, 1002);
    }

    double roundTwoDecimals(double d) {
        // Rounds to at most two decimals by formatting to text and parsing back: 3.14159 gives
        // 3.14, and 2.5 stays 2.5.
        DecimalFormat twoDForm = new DecimalFormat("#.##");
        return Double.valueOf(twoDForm.format(d));
    }

    @Override
    public void onProductClicked(Product item, int index) {
        // A tap in the bid list adds one unit of that product and shows its name in the bid
        // section.
        bidExpandableCard.setVisibility(View.VISIBLE);
        selectedProductText.setText(Html.fromHtml("<b>" + AppUtils.translate("Selected Product", languageLabels) + "</b>: " + item.getName()));
        productIndex = index;
        itemsCount = 1;
        addOrderItem(itemsCount);
    }
    private static boolean isActive = false;
    private static boolean dialogShowing = false;
    private FeatureCoverFlow vehicleCoverFlow;
    private FeatureCoverFlow categoryCoverFlow;
    private VehicleCoverAdapter productAdapter2;
    private CardView cardOrder;
    private CategoryListAdapter addressAdapter;
    private CardView cardPromo;
    private TextView noProductText;
    private MapView customerMapView;
    private long lastUpdateTime;
    private MapView dropMapView;
    private List<MeasurementUnit> filteredUnits;
    private LinearLayout amountLayout;
    private CardView bidWorkCard;
    private CardView bidCurrentCard;
    private TextView subtotalText;
    private TextView dateTimeText;
    private CardView aedCardInner;
    private LinearLayout layoutAmount;
    private TextView messageText;
    private LinearLayout layoutTotals;
    private CardView cardTotals;
    private CardView cardBrandList;
    private TextView merchantAddressNoteText;
    private LinearLayout codAmountLayout;
    private LinearLayout dateLayout;
    private LinearLayout timeLayout;
    private Spinner spinnerPayment;
    private Spinner paymentSpinner;
    private Spinner vehicleSpinner;

    @Override
    protected void onViewReady(View v, Bundle savedInstanceState) {
        // Resets the per-view state: same-day delivery, no category chosen yet, and the date
        // formats from resources that the bid labels use.
        getActivity().setTitle("");
        MainActivity.updateHeader("Rides", false);
        deliveryType = 1;
        AppUtils.isBusy = false;
        categorySelected = false;
        dateFormat = new SimpleDateFormat(getString(R.string.normalDateFormat));
        dateFormatDay = new SimpleDateFormat(getString(R.string.dateFormatdate));
        dateFormatTime = new SimpleDateFormat(getString(R.string.dateFormat_day_month));
        dateFormatFull = new SimpleDateFormat(getString(R.string.timeFormat_time));

        // The three Locations start with an empty provider at 0,0; the quote click treats a 0
        // coordinate as not yet chosen.
        pickupLocation = new Location("");
        pickupLocation2 = new Location("");
        bidLocation = new Location("");
        getMainActivity().setBackPressListener(this);
        // The signed-in customer is read from preferences and also published in the static
        // currentCustomer for the adapters.
        customer = PreferencesManager.getObject("customer_pref", Customer.class);
        currentCustomer = customer;
        eWallet = getDatabase().getWallet();
        //For delivery charg zones
        zoneList = getDatabase().getDeliveryZones();
        zonePriceList = getDatabase().getZonePrices();

        compatSwitch = (SwitchCompat) v.findViewById(R.id.merchant_address);
        compatSwitch.setOnCheckedChangeListener(this);
        categorySpinner = (Spinner) v.findViewById(R.id.sp_categary);
        categorySpinner2 = (Spinner) v.findViewById(R.id.sp_product);
        brandSpinner = (Spinner) v.findViewById(R.id.sp_brand);
        vehicleSpinner = (Spinner) v.findViewById(R.id.sp_vehicle_spinner);
        destinationCitySpinner = (Spinner) v.findViewById(R.id.sp_charg_city);
        paymentSpinner = (Spinner) v.findViewById(R.id.sp_payment);
        addressSpinner = (Spinner) v.findViewById(R.id.sp_zones);
        deliveryZoneSpinner = (Spinner) v.findViewById(R.id.sp_zones_prices);
        cardStatusSection = (CardView) v.findViewById(R.id.cvZones);
        cardProduct = (CardView) v.findViewById(R.id.cvZonesPrices);
        imageSelected = (ImageView) v.findViewById(R.id.sp_add_item);
        quantityView = (QuantityView) v.findViewById(R.id.sp_quantity);
        cartList = (RecyclerView) v.findViewById(R.id.co_orders_list);
        noProductText = (TextView) v.findViewById(R.id.no_product_id);
        subtotalText = (TextView) v.findViewById(R.id.txtOrderItemSubtotal);
        couponSubtotalText = (TextView) v.findViewById(R.id.txtOrderCoupanItemSubtotal);
        itemCountText = (TextView) v.findViewById(R.id.tvItemCount);
        itemAmountText = (TextView) v.findViewById(R.id.tvItemAmount);
        getQuoteLabel = (TextView) v.findViewById(R.id.txt_get_qoute);
        arrowIcon = (ImageView) v.findViewById(R.id.image_cash);
        cardImage = (ImageView) v.findViewById(R.id.image_card);
        dateToggle = (ToggleSwitch) v.findViewById(R.id.toggle_delivery);
        // Toggle 0 is same day: the receiver date section hides and deliveryType is 1. Toggle 1 is
        // next day: the section shows and deliveryType is 0.
        dateToggle.setOnToggleSwitchChangeListener(new belka.us.androidtoggleswitch.widgets.BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int i, boolean b) {
                if (i == 0 && b) {
                    deliveryType = 1;
                    cardCategorySection.setVisibility(View.GONE);
                    bottomBarLayout.setVisibility(View.GONE);
                    resetState();
                } else if (i == 1 && b) {
                    deliveryType = 0;
                    cardCategorySection.setVisibility(View.VISIBLE);
                    bottomBarLayout.setVisibility(View.VISIBLE);
                    resetState();
                }
            }
        });

        partyToggle = (ToggleSwitch) v.findViewById(R.id.toggle_shipping);
        // The party toggle sets payee to "S" for index 0 and "R" for index 1.
        partyToggle.setOnToggleSwitchChangeListener(new belka.us.androidtoggleswitch.widgets.BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int i, boolean b) {
                if (i == 0 && b) {
                    payee = "S";
                    resetState();
                } else if (i == 1 && b) {
                    payee = "R";
                    resetState();
                }
            }
        });


        merchantAddressNoteText = (TextView) v.findViewById(R.id.txt_merchant_address_note);
        selectedProductText = (TextView) v.findViewById(R.id.selected_product_info);
        bidDetailsLayout = (LinearLayout) v.findViewById(R.id.ll_bid_details);
        bottomLayout = (LinearLayout) v.findViewById(R.id.ll_selected_item_price);
        layoutPhone = (LinearLayout) v.findViewById(R.id.ll_other_address);
        layoutPhone.setVisibility(View.GONE);
        bookingLayout = (LinearLayout) v.findViewById(R.id.ll_from_date);
        bookingLayout.setOnClickListener(this);
        deliveryDateText = (TextView) v.findViewById(R.id.txt_from_date);
        addressLabel = (TextView) v.findViewById(R.id.txt_from_month);
        bidTimeFromText = (TextView) v.findViewById(R.id.txt_from_time);
        bidTimeFromText.setOnClickListener(this);
        layoutAmount = (LinearLayout) v.findViewById(R.id.ll_to_date);
        layoutAmount.setOnClickListener(this);
        endDateView = (TextView) v.findViewById(R.id.txt_to_date);
        endTimeView = (TextView) v.findViewById(R.id.txt_to_month);
        bidTimeToText = (TextView) v.findViewById(R.id.txt_to_time);
        bidTimeToText.setOnClickListener(this);
        bidAddressText = (TextView) v.findViewById(R.id.tvBidAddress);

        bidHomeIcon = (ImageView) v.findViewById(R.id.img_bid_home);
        bidOfficeIcon = (ImageView) v.findViewById(R.id.img_bid_office);
        bidCurrentIcon = (ImageView) v.findViewById(R.id.img_bid_current);

        bidExpandableCard = (CardView) v.findViewById(R.id.cvBidExpandable);
        bidExpandableCard.setOnClickListener(this);
        bidExpandableText = (TextView) v.findViewById(R.id.txt_bid_expandable);
        bidStepButton = (FloatingActionButton) v.findViewById(R.id.step_bid);
        bidStepText = (TextView) v.findViewById(R.id.txt_step_bid);

        bidHomeCard = (CardView) v.findViewById(R.id.cvBidHome);
        bidHomeCard.setOnClickListener(this);
        bidWorkCard = (CardView) v.findViewById(R.id.cvBidWork);
        bidWorkCard.setOnClickListener(this);
        bidCurrentCard = (CardView) v.findViewById(R.id.cvBidCurrent);
        bidCurrentCard.setOnClickListener(this);

        countryCodePicker = (CountryCodePicker) v.findViewById(R.id.ccp_loadFullNumber);
        // company must already be loaded, which onCreate does. The phone country comes from the
        // company's country, or a fixed phone code when it has none.
        if (company.getCo_country() != null)
            countryCodePicker.setCountryForNameCode(company.getCo_country().getIsoalpha2());
        else
            countryCodePicker.setCountryForPhoneCode(971);

        addressField = (EditText) v.findViewById(R.id.deliver_mobile);

        addressField.addTextChangedListener(this);
        // On done, search or Enter without shift, the keyboard closes and a missing receiver name
        // is pointed out; returning true consumes the action. The name field below mirrors this
        // for the number.
        addressField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) &&
                                (event == null || !event.isShiftPressed())) {


                    if (receiverNameInput.getText().toString().isEmpty())
                        Toast.makeText(getActivity(), "Please enter 'Receiver name'.", Toast.LENGTH_LONG).show();

                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        cardOrder = (CardView) v.findViewById(R.id.cvPickupOffice);
        cardPromo = (CardView) v.findViewById(R.id.cvDeliveryOffice);
        apartmentInput = (EditText) v.findViewById(R.id.edPickupNumber);
        confirmApartmentInput = (EditText) v.findViewById(R.id.edDeliveryNumber);
        receiverNameInput = (EditText) v.findViewById(R.id.edName);
        receiverNameInput.addTextChangedListener(this);
        receiverNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) &&
                                (event == null || !event.isShiftPressed())) {


                    if (addressField.getText().toString().isEmpty())
                        Toast.makeText(getActivity(), "Please enter 'Receiver mobile number'.", Toast.LENGTH_LONG).show();

                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        addressText = (TextView) v.findViewById(R.id.tvDeliverAddress);
        addressText.addTextChangedListener(this);
        pickupAddressText = (TextView) v.findViewById(R.id.tvPickupAddress);

        booksSpinner = (Spinner) v.findViewById(R.id.sp_books);
        addBookButton = (ImageView) v.findViewById(R.id.btn_add_book);
        booksList = (RecyclerView) v.findViewById(R.id.co_books_list);
        emptyBooksText = (TextView) v.findViewById(R.id.empty_books);
        headerBar = (TextView) v.findViewById(R.id.orderId);
        summaryCard = (CardView) v.findViewById(R.id.cvSubmit);
        cardOrders = (CardView) v.findViewById(R.id.cvHomeLocation);
        cardOrders.setOnClickListener(this);
        cardCart = (CardView) v.findViewById(R.id.cvWorkLocation);
        cardCart.setOnClickListener(this);
        cardService = (CardView) v.findViewById(R.id.cvCurrentLocation);
        cardService.setOnClickListener(this);
        bidCard2 = (CardView) v.findViewById(R.id.cvChangeLocation);
        bidCard2.setOnClickListener(this);
        bidCard2.setVisibility(View.GONE);
        pickupOrderText = (TextView) v.findViewById(R.id.tvPickupOrder);
        labelCart = (TextView) v.findViewById(R.id.tvCodeAmount);
        codInput = (EditText) v.findViewById(R.id.edCOD);
        declareAmountInput = (EditText) v.findViewById(R.id.ed_declare_amount);
        gatewayLayout = (LinearLayout) v.findViewById(R.id.ll_declare_Amount);
        bottomLayout2 = (LinearLayout) v.findViewById(R.id.ll_pickup_payee);
        homeAddressCard = (CardView) v.findViewById(R.id.cvPHomeLocation);
        homeAddressCard.setOnClickListener(this);
        workAddressCard = (CardView) v.findViewById(R.id.cvPWorkLocation);
        workAddressCard.setOnClickListener(this);
        cardBrandOption = (CardView) v.findViewById(R.id.cvPCurrentLocation);
        cardBrandOption.setOnClickListener(this);
        addressDetailCard = (CardView) v.findViewById(R.id.cvPChangeLocation);
        addressDetailCard.setOnClickListener(this);
        addressDetailCard.setVisibility(View.GONE);
        scrollView = (NestedScrollView) v.findViewById(R.id.sv_product);
        cardCategorySection = (CardView) v.findViewById(R.id.cvReceiverDate);
        bottomBarLayout = (LinearLayout) v.findViewById(R.id.ll_receiver_availability);
        addProductPanel = (LinearLayout) v.findViewById(R.id.add_product_panel);
        categoriesLayout = (LinearLayout) v.findViewById(R.id.ll_categories);
        brandLayout = (LinearLayout) v.findViewById(R.id.ll_brand);
        brandsLayout = (LinearLayout) v.findViewById(R.id.ll_product);
        layoutCouponList = (LinearLayout) v.findViewById(R.id.ll_main_items);
        deliveryAddressLayout = (LinearLayout) v.findViewById(R.id.ll_delivery_address);
        layoutBrandList = (LinearLayout) v.findViewById(R.id.ll_pickup);
        codAmountLayout = (LinearLayout) v.findViewById(R.id.ll_codAmount);
        extraLayout = (LinearLayout) v.findViewById(R.id.ll_vehicle);
        addressLayout = (LinearLayout) v.findViewById(R.id.ll_qoute);
        dateLayout = (LinearLayout) v.findViewById(R.id.ll_date);
        dateLayout.setOnClickListener(this);
        timeLayout = (LinearLayout) v.findViewById(R.id.ll_time);

        contentLayout = (LinearLayout) v.findViewById(R.id.pickup_datetime_layout);

        addressLayout2 = (LinearLayout) v.findViewById(R.id.delivery_section);
        dateTimeText = (TextView) v.findViewById(R.id.tvDateTime);
        textName = (TextView) v.findViewById(R.id.tvVehicle);
        dateText = (TextView) v.findViewById(R.id.tvDate);
        dateText.addTextChangedListener(this);
        phoneView = (TextView) v.findViewById(R.id.tvFromTime);
        phoneView.setOnClickListener(this);
        phoneView.addTextChangedListener(this);
        emailView = (TextView) v.findViewById(R.id.tvToTime);
        emailView.setOnClickListener(this);
        emailView.addTextChangedListener(this);
        dateLabel = (TextView) v.findViewById(R.id.txt_p_date);
        fromLabel = (TextView) v.findViewById(R.id.txt_p_from);
        pickupToText = (TextView) v.findViewById(R.id.txt_p_to);
        imageMap = (ImageView) v.findViewById(R.id.img_p_date);
        imageVehicle = (ImageView) v.findViewById(R.id.img_p_from);
        imageFare = (ImageView) v.findViewById(R.id.img_p_to);

        receiverDateText = (TextView) v.findViewById(R.id.txt_receiver_date);

        receiverFromText = (TextView) v.findViewById(R.id.txt_rec_from);
        descriptionText = (TextView) v.findViewById(R.id.txt_rec_to);
        calendarIcon = (ImageView) v.findViewById(R.id.icon_calender);
        imageWeight = (ImageView) v.findViewById(R.id.icon_from_time);
        imageHeight = (ImageView) v.findViewById(R.id.icon_to_time);
        layoutTotals = (LinearLayout) v.findViewById(R.id.ll_map);
        layoutTotals.setVisibility(View.GONE);
        addressOptionsLayout = (LinearLayout) v.findViewById(R.id.ll_pick_map);
        addressOptionsLayout.setVisibility(View.GONE);
        cardButtonsLayout = (LinearLayout) v.findViewById(R.id.ll_card_buttons);
        cardText = (TextView) v.findViewById(R.id.txt_card);
        cashCheckLabel = (TextView) v.findViewById(R.id.txt_cash);
        aedLabel = (TextView) v.findViewById(R.id.txt_paypal);
        labelSpecial = (TextView) v.findViewById(R.id.txt_paytabs);


        deliveryDateLayout = (LinearLayout) v.findViewById(R.id.cvRecDate);
        deliveryDateLayout.setOnClickListener(this);
        deliveryTimeLayout = (LinearLayout) v.findViewById(R.id.cvRecFromTime);
        deliveryTimeLayout.setOnClickListener(this);
        deliveryTimeRangeLayout = (LinearLayout) v.findViewById(R.id.cvRecToTime);
        deliveryTimeRangeLayout.setOnClickListener(this);
        dateDisplay = (TextView) v.findViewById(R.id.txt_rec_date);
        deliverTimeFromText = (TextView) v.findViewById(R.id.receiver_FromTime);
        deliverTimeToText = (TextView) v.findViewById(R.id.receiver_ToTime);
        cardPaymentName = (CardView) v.findViewById(R.id.cvCardRegistered);
        cardPaymentName.setOnClickListener(this);
        cardAmount = (CardView) v.findViewById(R.id.cvCardInner);
        cashCard = (CardView) v.findViewById(R.id.cvCash);
        cashCard.setOnClickListener(this);
        cardName = (CardView) v.findViewById(R.id.cvCashInner);
        cardDropoffSection = (CardView) v.findViewById(R.id.cvPaytabs);
        cardDropoffSection.setOnClickListener(this);
        cardPaymentSection = (CardView) v.findViewById(R.id.cvTabsInner);
        aedCard = (CardView) v.findViewById(R.id.cvPaypal);
        aedCard.setOnClickListener(this);
        aedCardInner = (CardView) v.findViewById(R.id.cvPalInner);
        cardTotals = (CardView) v.findViewById(R.id.cvReceiverName);
        cardBrandList = (CardView) v.findViewById(R.id.cvMobilePhone);
        cardCourierSection = (CardView) v.findViewById(R.id.cvChargeCity);
        cardInsuranceSection = (CardView) v.findViewById(R.id.cvPayments);

        brandCard = (CardView) v.findViewById(R.id.cvQuote);
        brandCard.setOnClickListener(this);

        cardPaymentLayout = (LinearLayout) v.findViewById(R.id.ll_CCard);
        cardLayout = (LinearLayout) v.findViewById(R.id.card_options);
        amountLayout = (LinearLayout) v.findViewById(R.id.ll_amount);
        amountLayout.setVisibility(View.GONE);

        cardAddressSection = (CardView) v.findViewById(R.id.cvReceivedAmount);
        cardAmountCard = (CardView) v.findViewById(R.id.cvCardAmount);

        cardDateSection = (CardView) v.findViewById(R.id.cvDeliveryDateExpandable);
        cardDateSection.setOnClickListener(this);
        deliveryExpandableText = (TextView) v.findViewById(R.id.txt_delivery_expandable);
        amountInputLayout = (TextInputLayout) v.findViewById(R.id.til_received_amount);
        amountHintLayout = (TextInputLayout) v.findViewById(R.id.til_card_amount);

        aedInput = (EditText) v.findViewById(R.id.et_card_amount);
        amountInput = (EditText) v.findViewById(R.id.et_received_amount);

        // The available coupon books are loaded here and again in loadCouponBooks whenever the
        // order's books change.
        couponBooks = getDatabase().getCouponBooks();
        booksAdapter = new CouponBookAdapter(getActivity(), couponBooks);
        booksSpinner.setAdapter(booksAdapter);

        cardPickupSection = (CardViewPrimaryColor) v.findViewById(R.id.cvWeight);

        cartList.setHasFixedSize(true);
        cartList.setLayoutManager(new LinearLayoutManager(getActivity()));
        cartList.setNestedScrollingEnabled(false);

        bids = new ArrayList<BID>();
        categoryList = (RecyclerView) v.findViewById(R.id.rv_category_list);
        brandList = (RecyclerView) v.findViewById(R.id.rv_brand_list);
        productList = (RecyclerView) v.findViewById(R.id.rv_product_list);
        bidRecycler = (RecyclerView) v.findViewById(R.id.bids_list);
        categoryList.setHasFixedSize(true);
        categoryList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        categoryList.setNestedScrollingEnabled(false);

        brandList.setHasFixedSize(true);
        brandList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        brandList.setNestedScrollingEnabled(false);

        productList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        productList.setItemViewCacheSize(20);
        productList.setNestedScrollingEnabled(false);

        bidRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        bidRecycler.setItemViewCacheSize(20);
        bidRecycler.setNestedScrollingEnabled(false);

        imageSelected.setOnClickListener(this);
        addBookButton.setOnClickListener(this);
        summaryCard.setOnClickListener(this);
        bidListLayout = (LinearLayout) v.findViewById(R.id.ll_driver_bids);
        footerLayout = (LinearLayout) v.findViewById(R.id.ll_zones_layout);
        layoutStops = (LinearLayout) v.findViewById(R.id.ll_price_quote);
        amountLabel = (TextView) v.findViewById(R.id.txt_detail);
        unitPriceText = (TextView) v.findViewById(R.id.txt_unit_price);
        textWeight = (TextView) v.findViewById(R.id.txt_unit_price_wVat);
        additionalChargesText = (TextView) v.findViewById(R.id.txt_add_price);
        destinationChargeText = (TextView) v.findViewById(R.id.txt_destination_price);
        // Special prices are read from the database here, but getSpecialPrice replaces the field
        // with the customer's own list each time it runs.
        specialPrices = new ArrayList<>();
        if (customer != null)
            specialPrices = getDatabase().getSpecialPrices(customer.getId());
        measurementUnits = new ArrayList<MeasurementUnit>();
        filteredUnits = new ArrayList<MeasurementUnit>();
        gateways = new ArrayList<Gateway>();
        // Category, brand, product, vehicle and city lists come from local storage. The gateway
        // and city entries are added before the adapters are built on these lists, so spinner
        // position 0 is the added entry where there is one.
        loadCategories();
        brands = getDatabase().getBrands();
        products = getDatabase().getProducts();
        vehicleTypes = getDatabase().getVehicleTypes();
        chargeCities = getDatabase().getChargeCities();

        addGatewayOptions();
        addSelectCityPlaceholder();
        // Square and Paystack are set up only when the company lists those gateways.
        if (company != null) {
            //square
            if (hasGateway("Square")) {
                initPayments();
            }

            if (hasGateway("Paystack")) {
                configurePaystack();
            }
        }


        vehicleCoverFlow = (FeatureCoverFlow) v.findViewById(R.id.cf_vehicle);
        productAdapter2 = new VehicleCoverAdapter(getActivity(), vehicleTypes, company, languageLabels);
        vehicleCoverFlow.setAdapter(productAdapter2);
        // The cover flow can report positions at or past the list end; both wrap to 0 here. The
        // chosen type's id becomes categoryIndex2. With a bid item in the cart the quote step is
        // skipped and the price and submit sections show; otherwise the quote layout and quote
        // card appear.
        vehicleCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    CardView cvItem = (CardView) parent.getChildAt(i).findViewById(R.id.cvBorder);
                    cvItem.setCardBackgroundColor(getResources().getColor(R.color.bg_grey));
                }
                final CardView card = (CardView) view.findViewById(R.id.cvBorder);
                applyCompanyCardColor(card);

                if (position == vehicleTypes.size()) {
                    position -= vehicleTypes.size();
                } else if (position >= vehicleTypes.size()) {
                    position = 0;
                }

                categoryIndex2 = (int) vehicleTypes.get(position).getId();
                if (hasBiddableItems()) {
                    addressLayout.setVisibility(View.GONE);
                    layoutStops.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    summaryCard.setVisibility(View.VISIBLE);
                } else {
                    addressLayout.setVisibility(View.VISIBLE);
                    brandCard.setVisibility(View.VISIBLE);
                }
            }
        });
        vehicleCoverFlow.scrollToPosition(vehicleTypes.size());

        categoryCoverFlow = (FeatureCoverFlow) v.findViewById(R.id.cf_category);
        categoryCoverAdapter = new CategoryCoverAdapter(getActivity(), categories, company);
        categoryCoverFlow.setAdapter(categoryCoverAdapter);
        // With more than one category the second starts selected, with one category the only one,
        // and with none the position is -1.
        if (categories.size() > 1) {
            categoryCoverFlow.setSeletedItemPosition(1);
        } else {
            categoryCoverFlow.setSeletedItemPosition(categories.size() - 1);
        }

        categoryCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    CardView cvItem = (CardView) parent.getChildAt(i).findViewById(R.id.cvBorder);
                    cvItem.setCardBackgroundColor(getResources().getColor(R.color.bg_grey));
                }
                final CardView card = (CardView) view.findViewById(R.id.cvBorder);
                applyCompanyCardColor(card);
                categorySelected = true;

                // Click positions are mapped back into the list: a position equal to the size
                // becomes 0, and a larger one becomes the last index.
                if (position == categories.size()) {
                    position -= categories.size();
                } else if (position > categories.size()) {
                    position = categories.size() - 1;
                }

                resetOrderPanels(true);
                if (categories.size() == 1) {
                    selectCategory(0);
                } else {
                    selectCategory(position);
                }
            }
        });

        // Seek coverflow listener events
        if (categories.size() > 0) {

            categoryCoverFlow.scrollToPosition(categories.size());
            // A scroll selects a category only after the user has tapped one at least once, so the
            // initial scroll selects nothing.
            categoryCoverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {
                @Override
                public void onScrolling() {
                }

                @Override
                public void onScrolledToPosition(int position) {
                    if (categorySelected) {
                        int pos = position;
                        if (position == categories.size()) {
                            pos -= categories.size();
                        }
                        refreshOrderPanels(true);
                        selectCategory(pos);

                    }
                }
            });
        }


        // gatewaySelectedListener maps spinner positions straight to the gateways list, so the
        // adapter must be built on that same list.
        paymentOptionAdapter = new PaymentSpinnerAdapter(getActivity(), gateways, company);
        paymentSpinner.setAdapter(paymentOptionAdapter);

        paymentSpinner.setOnItemSelectedListener(gatewaySelectedListener);


        categoryAdapter = new ChargeCityAdapter(getActivity(), chargeCities, company);
        destinationCitySpinner.setAdapter(categoryAdapter);

        destinationCitySpinner.setOnItemSelectedListener(optionSelectedListener);

        // hide zone spinner if only one option
        if (chargeCities.size() <= 1) {
            cardCourierSection.setVisibility(View.GONE);
        }

        vehicleTypeSpinnerAdapter = new VehicleSpinnerAdapter(getActivity(), vehicleTypes);
        vehicleSpinner.setAdapter(vehicleTypeSpinnerAdapter);

        // The pickup adapter, the bid list adapter and the product spinner adapter all use the
        // same products list object, which reloadProducts and the unit filters change in place.
        addressAdapter = new CategoryListAdapter(getActivity(), categories, company, this);
        categoryList.setAdapter(addressAdapter);
        brandAdapter = new BrandAdapter3(brands, this);
        brandList.setAdapter(brandAdapter);
        productAdapter = new ProductPickupAdapter(getActivity(), getActivity(), products, this, this, company, languageLabels, false);
        productAdapter3 = new BidListAdapter(getActivity(), products, company, this);
        productList.setAdapter(productAdapter);

        categorySpinnerAdapter = new CategorySpinnerAdapter(getActivity(), categories);
        categorySpinner.setAdapter(categorySpinnerAdapter);
        orderAdapter = new BrandSpinnerAdapter(getActivity(), brands);
        brandSpinner.setAdapter(orderAdapter);
        cityAdapter = new ProductSpinnerAdapter(getActivity(), products);
        categorySpinner2.setAdapter(cityAdapter);
        // The pickup zone spinner is built on zoneList, so positions from findZoneForLocation fit
        // it directly.
        zoneSpinnerAdapter = new ZoneSpinnerAdapter(getActivity(), zoneList, company);
        addressSpinner.setAdapter(zoneSpinnerAdapter);
        addressSpinner.setOnItemSelectedListener(zoneSelectedListener);

        imagePayment = (ImageView) v.findViewById(R.id.scan_icon);
        imagePayment.setOnClickListener(this);
        deliveryFeeText = (TextView) v.findViewById(R.id.txt_scan);
        addressCard2 = (CardView) v.findViewById(R.id.cvScanDataHolder);
        barcodeInput = (EditText) v.findViewById(R.id.et_scan_data);
        categoryLayout = (LinearLayout) v.findViewById(R.id.ml_section);
        itemsLayout = (LinearLayout) v.findViewById(R.id.cvNotes);
        notesInput = (EditText) v.findViewById(R.id.et_notes);
        headPriceText = (TextView) v.findViewById(R.id.txt_head_price);
        additionPriceLabel = (TextView) v.findViewById(R.id.txt_head_additional);
        destinationHeadText = (TextView) v.findViewById(R.id.txt_head_destination);
        taxLabel = (TextView) v.findViewById(R.id.txt_head_vat);
        decValueLabel = (TextView) v.findViewById(R.id.txt_head_declare);
        priceValueText = (TextView) v.findViewById(R.id.txt_value_price);
        additionalPriceTotalText = (TextView) v.findViewById(R.id.txt_value_additional);
        destinationChargesText = (TextView) v.findViewById(R.id.txt_vale_destination);
        taxText = (TextView) v.findViewById(R.id.txt_value_vat);
        declareValueText = (TextView) v.findViewById(R.id.txt_declare_val);
        addProductPanel.setVisibility(View.GONE);
        layoutCouponList.setVisibility(View.GONE);

        brandLayout.setVisibility(View.GONE);
        brandsLayout.setVisibility(View.GONE);

        cardFooter = (CardView) v.findViewById(R.id.cvPickupExpandable);
        cardFooter.setOnClickListener(this);
        cardSubtotal = (CardView) v.findViewById(R.id.cvDeliverExpandable);
        cardSubtotal.setOnClickListener(this);

        labelDelivery = (TextView) v.findViewById(R.id.txt_pickup_expandable);
        deliverExpandableText = (TextView) v.findViewById(R.id.txt_deliver_expandable);

        findBrandsForCategory = (LinearLayout) v.findViewById(R.id.ll_object_scan);
        findBrandsForCategory.setOnClickListener(this);
        addressLayout3 = (LinearLayout) v.findViewById(R.id.ll_barcode_scan);
        addressLayout3.setOnClickListener(this);
        bankImage = (ImageView) v.findViewById(R.id.object_scan_icon);
        checkIcon = (ImageView) v.findViewById(R.id.barcode_scan_icon);
        layoutStreet = (LinearLayout) v.findViewById(R.id.ll_scan_section);
        labelBrand = (TextView) v.findViewById(R.id.txt_scan_expandable);
        notesText = (TextView) v.findViewById(R.id.txt_object_scan);
        barcodeScanLabel = (TextView) v.findViewById(R.id.txt_barcode_scan);
        cardProductOption = (CardView) v.findViewById(R.id.cvScanExpandable);
        cardProductOption.setOnClickListener(this);

        categoryExpandableText = (TextView) v.findViewById(R.id.txt_category_expandable);
        bidCard = (CardView) v.findViewById(R.id.cvCategoryExpandable);
        bidCard.setOnClickListener(this);

        labelOrderNumber = (TextView) v.findViewById(R.id.txt_product_expandable);
        cardDateOption = (CardView) v.findViewById(R.id.cvProductExpandable);
        cardDateOption.setOnClickListener(this);
        // A bid order shows its product under the product card.
        bidOrderCard = cardDateOption;
        extrasLayout = (LinearLayout) v.findViewById(R.id.ll_orderdetail);
        labelPickup = (TextView) v.findViewById(R.id.txt_OrderDetail_expandable);
        addressCard = (CardView) v.findViewById(R.id.cvOrderDetailExpandable);
        addressCard.setOnClickListener(this);
        labelCoupon = (TextView) v.findViewById(R.id.txt_vehicle_expandable);
        cardDelivery = (CardView) v.findViewById(R.id.cvVehiclelExpandable);
        cardDelivery.setOnClickListener(this);
        //for scan section
        skipScanLabel = (TextView) v.findViewById(R.id.tvSkipScan);
        cardSummary = (CardView) v.findViewById(R.id.cvSkipScan);
        cardSummary.setOnClickListener(this);

        bindStepViews(v);


        // Promo arguments set the product, promotion and price, and SelectionLoader preselects
        // them in the background; without them the default bid dates are set and the brand and
        // product sections hide.
        if (getArguments() != null && getArguments().containsKey("product_id")) {
            lastUpdateTime = getArguments().getLong("product_id");
            promoProductId = lastUpdateTime;
            promoId = getArguments().getLong("promo_id");
            promoPrice = getArguments().getString("promo_price");
            isFixedPrice = true;
            showProgress();
            new SelectionLoader().execute();
        } else {

            setDefaultDates();
            brandLayout.setVisibility(View.GONE);
            brandsLayout.setVisibility(View.GONE);
        }
        // Runs after all the view bindings above, which applyThemeToViews needs.
        applyThemeToViews(v);

        // Both map views must get onCreate here and the forwarded lifecycle calls in onResume,
        // onPause, onLowMemory and onDestroy; the maps themselves arrive asynchronously into
        // pickupMap and dropoffMap.
        customerMapView = (MapView) v.findViewById(R.id.map_view_customer);
        dropMapView = (MapView) v.findViewById(R.id.map_pickup_customer);
        customerMapView.onCreate(savedInstanceState);
        dropMapView.onCreate(savedInstanceState);


        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        customerMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                pickupMap = googleMap;
                try {
                    // Customize the styling of the base map using a JSON object defined
                    // in a raw resource file.
                    boolean success = pickupMap.setMapStyle(
                            MapStyleOptions.loadRawResourceStyle(
                                    getActivity(), R.raw.map_style));

                    if (!success) {
                        Log.e("MapError", "Style parsing failed.");
                    }
                } catch (Resources.NotFoundException e) {
                    Log.e("MapError", "Can't find style. Error: ", e);
                }
                // Without location permission the map keeps its style but gets no current-location
                // marker.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }

                if (currentLocation != null)
                    showLocationMarker(pickupMap, new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 13, "Current Location");
            }
        });
        dropMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                dropoffMap = googleMap;
                try {
                    // Customize the styling of the base map using a JSON object defined
                    // in a raw resource file.
                    boolean success = dropoffMap.setMapStyle(
                            MapStyleOptions.loadRawResourceStyle(
                                    getActivity(), R.raw.map_style));

                    if (!success) {
                        Log.e("MapError", "Style parsing failed.");
                    }
                } catch (Resources.NotFoundException e) {
                    Log.e("MapError", "Can't find style. Error: ", e);
                }
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }

                if (currentLocation != null)
                    showLocationMarker(dropoffMap, new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 13, "Current Location");
            }
        });

        spinnerPayment = (Spinner) v.findViewById(R.id.sp_weight_spinner);

        // setDefaultSchedule fills the date and time labels, which fires afterTextChanged. The
        // company is then reloaded, a stored bid order is opened in bid mode, and a single
        // category is selected automatically.
        setDefaultSchedule();
        loadCompanyInfo();
        restoreBidOrder();
        resetToSingleCategory();
    }

    public static int productId = 0;
    private String barcode = "";
    private TextView labelBidAddress;
    private boolean categorySelected = false;

    @Override
    public void onCategorySelected2(Category category, int position) {
        categorySelected = true;
        selectedCategory = category;
        selectCategory(position);
    }

    public int getPrimaryColor() {
        // Returns the company's primary colour when one is set, otherwise a fixed default; a
        // malformed stored colour makes Color.parseColor throw.
        int primaryColor = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            primaryColor = Color.parseColor(company.getColorPrimary());
        }
        return primaryColor;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Dispatches on request code: 1 and 2 are delivery and pickup place picks, 5 the bid
        // place, 1001 scanner results, 1002 card.io, 4001 PayTabs, 2001 PayPal authorisation,
        // 51789 Square card entry and 3001 Google Pay.
        super.onActivityResult(requestCode, resultCode, data);

        // Delivery address pick. pickupMap and pickupLocation2 are updated, the later step numbers
        // shift by one when the category has a pickup step, and the screen goes back to needing a
        // quote.
        if (requestCode == 1) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    String address;
                    AddressData addressData = data.getParcelableExtra("ADDRESS_INTENT");
                    addressData.getAddressList();
                    address = addressData.getPlaceName();
                    placeMarkerAndSetLocation(pickupMap, new LatLng(addressData.getLatitude(), addressData.getLongitude()), 13f, address, addressText, pickupLocation2);

                    if (selectedCategory != null && selectedCategory.getIs_pickup() == 1) {
                        labelEmail.setText("5");
                        labelBilling.setText("6");
                    } else {
                        labelEmail.setText("4");
                        labelBilling.setText("5");
                    }
                    brandCard.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                    refreshOrderPanels(false);
                }

            }
        } else if (requestCode == 2) {
            // Pickup address pick. Its zone is looked up and selected in the pickup zone spinner,
            // which reloads the delivery zones, and dropoffMap and pickupLocation are updated.
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    String address;
                    AddressData addressData = data.getParcelableExtra("ADDRESS_INTENT");
                    addressData.getAddressList();
                    address = addressData.getPlaceName();
                    reverseGeocode(addressData.getLatitude(), addressData.getLongitude());
                    int zone = findZoneForLocation(addressData.getLatitude(), addressData.getLongitude());
                    addressSpinner.setSelection(zone);

                    placeMarkerAndSetLocation(dropoffMap, new LatLng(addressData.getLatitude(), addressData.getLongitude()), 13f, address, pickupAddressText, pickupLocation);
                    if (selectedCategory != null && selectedCategory.getIs_pickup() == 1) {
                        labelEmail.setText("5");
                        labelBilling.setText("6");
                    } else {
                        labelEmail.setText("4");
                        labelBilling.setText("5");
                    }
                    brandCard.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                    refreshOrderPanels(false);
                }

            }
        } else if (requestCode == 5) {
            // Bid address pick: sets bidLocation and its text and selects the matching pickup
            // zone.
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    String address;
                    AddressData addressData = data.getParcelableExtra("ADDRESS_INTENT");
                    addressData.getAddressList();
                    address = addressData.getPlaceName();
                    reverseGeocode(addressData.getLatitude(), addressData.getLongitude());
                    int index = findZoneForLocation(addressData.getLatitude(), addressData.getLongitude());
                    addressSpinner.setSelection(index);
                    bidLocation.setLatitude(addressData.getLatitude());
                    bidLocation.setLongitude(addressData.getLongitude());
                    bidAddressText.setText(address);
                }
            }
        } else if (requestCode == 1001) {
            // Scanner results make this fragment active again. A type of "1" is a barcode and is
            // copied into the scan field. Otherwise an object measurement arrives, tagged with the
            // product and position saved by onCartItemChanged, and it replaces any earlier
            // measurement for the same pair.
            getMainActivity().setActiveFragment(this);
            if (data != null) {
                if (data.getStringExtra("type").equalsIgnoreCase("1")) {
                    barcode = data.getStringExtra("barcode");
                    barcodeInput.setText(barcode);
                    cardFooter.setVisibility(View.VISIBLE);
                    bidCard.setVisibility(View.VISIBLE);
                    objectMeasures = null;
                } else {
                    String label = data.getStringExtra("name");
                    String conf_level = data.getStringExtra("confidence");
                    String object_size = data.getStringExtra("object_size");
                    objectMeasures = (ObjectMeasures) data.getSerializableExtra("object_measures");
                    String confidence_level = AppUtils.translate("Confidence level", languageLabels);
                    barcodeInput.setText(label + "\n" + confidence_level + " " + AppUtils.localizeNumber(conf_level, settingsHelper.getLanguageName(getActivity())) + "% \n" + object_size);
                    cardFooter.setVisibility(View.VISIBLE);
                    bidCard.setVisibility(View.VISIBLE);
                    objectMeasures.setPosition(lastSelection);
                    objectMeasures.setProductID(productId);
                    // The stored description puts the label and confidence on one line and the
                    // size on the next, with the size's own line breaks turned into " : ".
                    objectMeasures.setDescription(label + " | " + confidence_level + " " + AppUtils.localizeNumber(conf_level, settingsHelper.getLanguageName(getActivity())) + "% \n" + object_size.replace("\n", " : "));

                    // Replace any earlier measurement of the same product and position
                    int index = findMeasureIndex(productId, lastSelection);
                    if (index == -1) {
                        AppUtils.measuresList.add(objectMeasures);
                    } else {
                        AppUtils.measuresList.remove(index);
                        AppUtils.measuresList.add(objectMeasures);
                    }
                }
                // After a scan the cart is emptied and the price sections are hidden.
                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                    refreshOrderPanels(true);
                }

            }
        } else if (requestCode == 1002) {
            getMainActivity().setActiveFragment(this);
            if (data != null && data.hasExtra("io.card.payment.scanResult")) {
                CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");

                // Never log a raw card number. Avoid displaying it, but if necessary use getFormattedCardNumber()
                String resultDisplayStr = "Card Number: " + scanResult.getFormattedCardNumber() + "\n";

                if (scanResult.isExpiryValid()) {
                    resultDisplayStr += "Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear + "\n";
                }

                if (scanResult.cvv != null) {
                    // Never log or display a CVV
                    resultDisplayStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                }

                if (scanResult.postalCode != null) {
                    resultDisplayStr += "Postal Code: " + scanResult.postalCode + "\n";
                }
                // The formatted number, expiry month and year and CVV go to startCardPayment for
                // the Paystack charge.
                startCardPayment(scanResult.getFormattedCardNumber(), scanResult.expiryMonth, scanResult.expiryYear, scanResult.cvv);

            }
        } else if (requestCode == 4001) {
            // Only a positive result places the order; a missing token or transaction reference is
            // stored as an empty string.
            if (data != null && data.getExtras() != null) {
                boolean result = data.getBooleanExtra("result", false);
                String token = data.getStringExtra("token");
                String transaction = data.getStringExtra("trans_ref");
                if (result) {
                    if (token != null && token.length() > 0) {
                        paymentToken = token;
                    } else {
                        paymentToken = "";
                    }
                    if (transaction != null && transaction.length() > 0) {
                        transactionId = transaction;
                    } else {
                        transactionId = "";
                    }
                    submitOrder(1);
                }

            }

        } else if (requestCode == 1001) {
            switch (resultCode) {

                case Activity.RESULT_OK:
                    // The id from PayPal's proof of payment goes to startPayment, which fetches a
                    // result in the background and submits the order with it as transactionId.
                    PaymentConfirmation confirm = data
                            .getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                    if (confirm != null) {
                        try {
                            startPayment(confirm.getProofOfPayment().toJSONObject().get("id").toString());
                        } catch (JSONException e) {
                            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;

                case Activity.RESULT_CANCELED:
                    hideProgress();
                    break;

                case 2:
                    hideProgress();
                    break;
            }
        } else if (requestCode == 2001) {
            // For a future-payment authorisation the code is read but not stored; a cancel or an
            // invalid configuration closes progress and explains why.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Retrieve the PayPalAuthorization from the intent
                    PayPalAuthorization auth = data
                            .getParcelableExtra("com.paypal.android.sdk.authorization");

                    if (auth != null) {

                        try {
                            auth.getAuthorizationCode();
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "Future payment Error: " + e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    hideProgress();
                    Toast.makeText(getActivity(), "Payment has been cancelled", Toast.LENGTH_LONG).show();
                    break;

                case 2:
                    hideProgress();
                    Toast.makeText(getActivity(), "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration,"
                            + " Please see the docs.", Toast.LENGTH_LONG).show();
                    break;
            }
        } else if (requestCode == 51789) {
            // ActivityResultHelper decodes the Square card entry result and passes it to
            // handleCardResult.
            ActivityResultHelper.handleResult(data, result -> handleCardResult(result));
        } else if (requestCode == 3001) {
            handlePaymentResult(resultCode, data);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The merchant-address switch hides the delivery address layout while checked and shows it
        // while unchecked.
        if (buttonView.getId() == com.belnono.app.aksaru.R.id.merchant_address) {
            updateSwitchColors(isChecked);
            if (isChecked) {
                deliveryAddressLayout.setVisibility(View.GONE);
            } else {
                deliveryAddressLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private static final int SCANNER_REQUEST = 1001;
    public static int selectedPosition = 0;
    // when set, the bid section ignores taps
    private static boolean editLocked = false;
    private CardView optionCard;
    private TextView productName;
    private LinearLayout calendarLayout;
    private LinearLayout workLayout;
    private TextView contentName;
    private TextView contentAddress;
    private TextInputLayout amountInputLayout;
    private TextInputLayout amountHintLayout;
    private TextView contentPhone;
    private LinearLayout findBrandsForCategory;
    private TextView contentEmail;
    private TextView contentRemark;
    private LinearLayout deliveryDateLayout;
    private LinearLayout deliveryTimeLayout;
    private LinearLayout extraOptionsLayout;
    private LinearLayout deliveryTimeRangeLayout;
    private ImageView checkIcon2;
    private TextView dropOffLabel;
    private CardView bottomBarCard;
    private int categoryIndex = 0;

    @Override
    public void onClick(View view) {

        // One click handler for every bound view: buttons are matched by id and the rest by
        // identity with the stored view fields.
        if (view.getId() == R.id.sp_add_item) {
            if (!validateOrderInput(true)) return;

            // Adds the selected product with the quantity view's count at quantity times the unit
            // price, using the customer's special price when there is one. Unlike addOrderItem,
            // this path ignores promotions, scans and the unit-multiple flag.
            OrderItem orderItem = new OrderItem((long) quantityView.getQuantity(), products.get(productIndex));

            orderItem.setProduct(products.get(productIndex));
            double unitPrice = orderItem.getProduct().getPrice();
            // a customer-specific price overrides the list price, as in addOrderItem
            double specialPrice = getSpecialPrice((int) orderItem.getProduct().getId());
            if (specialPrice != 0.0d) {
                unitPrice = specialPrice;
            }
            orderItem.setTotalPrice(orderItem.getQuantity() * unitPrice);
            orderItem.setFinalPrice(orderItem.getQuantity() * unitPrice);
            orderItem.setUnitPrice(unitPrice);
            orderItem.setDiscountAmount(discountAmount);
            orderItem.setFinalPrice(orderItem.getFinalPrice() - discountAmount);
            orderItem.setTax(products.get(productIndex).getTax());
            double afterTax = orderItem.getFinalPrice() + Double.parseDouble(AppUtils.formatPrice(products.get(productIndex).getTax() * orderItem.getTotalPrice() / 100));
            orderItem.setAfterTax(afterTax);

            updateOrderItem(orderItem);

            couponAdapter = new OrderItemAdapter(order.getOrderItems(), CheckoutFragment3.this);
            cartList.setAdapter(couponAdapter);
            layoutCouponList.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            summaryCard.setVisibility(View.VISIBLE);

            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(130);
                }
            });

        } else if (R.id.btn_add_book == view.getId()) {

            // The spinner position indexes couponBooks directly, so both are built from the same
            // list.
            int selectedIndex = booksSpinner.getSelectedItemPosition();
            if (couponBooks.size() > selectedIndex) {
                try {
                    CouponBook selectedBook = couponBooks.get(selectedIndex);

                    // Online, the book is checked with the server and added only if it is unsold
                    // and not already in the order. Offline, the book's local sold flag decides.
                    if (ConnectivityHelper.getInstance().isConnected()) {
                        if (selectedBook != null) {
                            long id = selectedBook.getId();
                            showProgress(getString(R.string.submitting_request), false);
                            getApiClient().verifyBook(id, new ApiCallback<VerfiyBookResponse>() {
                                @Override
                                public void onResult(VerfiyBookResponse response, boolean success, String message) {
                                    hideProgress();
                                    if (success && response != null) {
                                        if (response.getIsSold() == 0) {
                                            CouponBook couponBook = selectedBook;
                                            if (order.getCouponBooks() != null && order.getCouponBooks().contains(couponBook)) {
                                                Toast.makeText(getActivity(), getString(R.string.book_already_added), Toast.LENGTH_LONG).show();
                                                return;
                                            }

                                            if (order.getCouponBooks() != null) {
                                                order.getCouponBooks().add(couponBook);
                                                loadCouponBooks();
                                            } else {
                                                Toast.makeText(getActivity(), getString(R.string.book_not_available), Toast.LENGTH_LONG).show();
                                            }

                                        } else {
                                            Toast.makeText(getActivity(), "Book already sold", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    } else {
                        if (selectedBook.getIsSold() == 0) {
                            order.getCouponBooks().add(selectedBook);
                            loadCouponBooks();

                        } else {
                            Toast.makeText(getActivity(), "Book is already sold.", Toast.LENGTH_SHORT).show();
                        }

                    }

                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        } else if (view.getId() == R.id.cvSubmit) {
            // Cash orders are created if needed and placed at once. Online orders need a non-zero
            // total and a chosen gateway, and each gateway starts its own flow, which places the
            // order when payment succeeds.
            if (order.getOrderItems().size() > 0) {
                // On the cash path both createOrderForCustomer and submitOrder get mode 1.
                if (onlinePaymentFlag == 0) {
                    if (order.getId() == -1) {
                        createOrderForCustomer(customer, 1);
                    } else {
                        submitOrder(1);
                    }
                } else {
                    if (grandTotal != 0) {
                        if (paymentMethod != -1) {
                            if (paymentMethod == 0) {
                                // A saved PayTabs token is reused only for card payment (flag 1);
                                // otherwise "NA" is used, and the same applies to the saved card
                                // reference.
                                if (order.getCustomer().getPayment_token() != null && !TextUtils.isEmpty(order.getCustomer().getPayment_token()) && !order.getCustomer().getPayment_token().equalsIgnoreCase("null") && onlinePaymentFlag == 1) {
                                    paymentToken = order.getCustomer().getPayment_token();

                                } else {
                                    paymentToken = "NA";

                                }

                                if (order.getCustomer().getPayment_customer_password() != null && !TextUtils.isEmpty(order.getCustomer().getPayment_customer_password()) && !order.getCustomer().getPayment_customer_password().equalsIgnoreCase("null")) {
                                    cardReference = order.getCustomer().getPayment_customer_password();

                                } else {
                                    cardReference = "NA";

                                }

                                // a saved card is charged directly, otherwise a new card payment starts
                                if (!TextUtils.isEmpty(paymentToken) && !TextUtils.isEmpty(cardReference) && !cardReference.equalsIgnoreCase("NA")) {
                                    // paymentToken is never empty here, because it holds the saved
                                    // token or "NA", so the choice rests on cardReference not
                                    // being "NA".
                                    new PaymentResultTask().execute();

                                } else {
                                    startPayTabsPayment(aedAmount);
                                }
                            } else if (paymentMethod == 1) {
                                startPayPal();
                            } else if (paymentMethod == 2) {
                                // no action for this payment method
                            } else if (paymentMethod == 3) {
                                showPaymentSheet();
                            } else if (paymentMethod == 4) {
                                scanCard();
                            }
                        } else {
                            if (company != null) {
                                if (company.getIsCreditCard() == 1)
                                    Toast.makeText(getActivity(), AppUtils.translate("Please select payment method to complete the order", languageLabels), Toast.LENGTH_LONG).show();
                            }
                        }

                    } else {
                        Toast.makeText(getActivity(), "Order amount is '0'.Please select other option to complete the order.", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(getActivity(), "Please add items to get quote.", Toast.LENGTH_SHORT).show();
            }

        } else if (view == cardOrders) {
            // Delivery address from the customer's home: pickupAddressType becomes 1 only when the
            // address exists. The location is reverse geocoded and matched to a pickup zone, and
            // the screen goes back to needing a quote.
            pickupAddressType = 0;
            cardOrders.setCardBackgroundColor(highlightColor);
            cardCart.setCardBackgroundColor(Color.WHITE);
            cardService.setCardBackgroundColor(getResources().getColor(R.color.accept));
            layoutTotals.setVisibility(View.GONE);
            bidCard2.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getAddress() != null && customer.getAddress().length() != 0) {
                    pickupAddressType = 1;
                    addressText.setVisibility(View.VISIBLE);
                    String address = customer.getAddress().replace("\n", " ");
                    addressText.setText(address);
                    pickupLocation2.setLatitude(customer.getLatitude());
                    pickupLocation2.setLongitude(customer.getLongitude());
                    reverseGeocode(customer.getLatitude(), customer.getLongitude());
                    int index = findZoneForLocation(customer.getLatitude(), customer.getLongitude());
                    addressSpinner.setSelection(index);
                    refreshOrderPanels(false);

                } else {
                    addressText.setVisibility(View.VISIBLE);
                    addressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }

        } else if (view == homeAddressCard) {
            // Pickup from home: brandIndex becomes 1 only when the address exists, and the zone is
            // matched from the coordinates. The work card below follows the same steps with 2.
            brandIndex = 0;
            homeAddressCard.setCardBackgroundColor(highlightColor);
            workAddressCard.setCardBackgroundColor(Color.WHITE);
            cardBrandOption.setCardBackgroundColor(Color.WHITE);
            addressOptionsLayout.setVisibility(View.GONE);
            addressDetailCard.setVisibility(View.GONE);

            if (customer != null) {
                if (customer.getAddress() != null && customer.getAddress().length() != 0) {
                    brandIndex = 1;
                    pickupAddressText.setVisibility(View.VISIBLE);
                    String address = customer.getAddress().replace("\n", " ");
                    pickupAddressText.setText(address);
                    pickupLocation.setLatitude(customer.getLatitude());
                    pickupLocation.setLongitude(customer.getLongitude());
                    int index = findZoneForLocation(pickupLocation.getLatitude(), pickupLocation.getLongitude());
                    addressSpinner.setSelection(index);
                    refreshOrderPanels(false);

                } else {
                    pickupAddressText.setVisibility(View.VISIBLE);
                    pickupAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (view == cardCart) {
            // Delivery to the work address; its coordinates are stored as text and parsed here.
            pickupAddressType = 0;
            cardOrders.setCardBackgroundColor(Color.WHITE);
            cardCart.setCardBackgroundColor(highlightColor);
            cardService.setCardBackgroundColor(getResources().getColor(R.color.accept));
            layoutTotals.setVisibility(View.GONE);
            bidCard2.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getWork_address() != null && customer.getWork_address().length() != 0) {
                    pickupAddressType = 2;
                    addressText.setVisibility(View.VISIBLE);
                    String address = customer.getWork_address().replace("\n", " ");
                    addressText.setText(address);
                    double latitude = Double.parseDouble(customer.getWork_latitude());
                    double longitude = Double.parseDouble(customer.getWork_longitude());
                    pickupLocation2.setLatitude(latitude);
                    pickupLocation2.setLongitude(longitude);

                    reverseGeocode(latitude, longitude);
                    int index = findZoneForLocation(latitude, longitude);
                    addressSpinner.setSelection(index);
                    refreshOrderPanels(false);

                } else {
                    addressText.setVisibility(View.VISIBLE);
                    addressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }

        } else if (view == workAddressCard) {
            brandIndex = 0;
            homeAddressCard.setCardBackgroundColor(Color.WHITE);
            workAddressCard.setCardBackgroundColor(highlightColor);
            cardBrandOption.setCardBackgroundColor(Color.WHITE);
            addressOptionsLayout.setVisibility(View.GONE);
            addressDetailCard.setVisibility(View.GONE);

            if (customer != null) {
                if (customer.getWork_address() != null && customer.getWork_address().length() != 0) {
                    brandIndex = 2;
                    pickupAddressText.setVisibility(View.VISIBLE);
                    String address = customer.getWork_address().replace("\n", " ");
                    pickupAddressText.setText(address);
                    pickupLocation.setLatitude(Double.parseDouble(customer.getWork_latitude()));
                    pickupLocation.setLongitude(Double.parseDouble(customer.getWork_longitude()));
                    int index = findZoneForLocation(pickupLocation.getLatitude(), pickupLocation.getLongitude());
                    addressSpinner.setSelection(index);
                    refreshOrderPanels(false);

                } else {
                    pickupAddressText.setVisibility(View.VISIBLE);
                    pickupAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (view == cardService) {
            // Needs a network connection. The address text comes from
            // PromoDashboardFragment.pushToken, or is empty when that is null. The coordinates
            // come from currentLocation, which must already be set.
            if (ApiClient.isNetworkAvailable()) {
                pickupAddressType = 3;
                cardOrders.setCardBackgroundColor(Color.WHITE);
                cardCart.setCardBackgroundColor(Color.WHITE);
                cardService.setCardBackgroundColor(getResources().getColor(R.color.accept));
                fetchCurrentLocation(1);
                currentAddress = PromoDashboardFragment.pushToken != null ? PromoDashboardFragment.pushToken.replace("\n", " ") : "";
                addressText.setVisibility(View.VISIBLE);
                pickupLocation2.setLatitude(currentLocation.getLatitude());
                pickupLocation2.setLongitude(currentLocation.getLongitude());
                addressText.setText(currentAddress);
                openPlacePicker(1);
            } else {
                Toast.makeText(getActivity(), getString(R.string.wifi_message), Toast.LENGTH_SHORT).show();
            }

        } else if (view == cardBrandOption) {
            if (ApiClient.isNetworkAvailable()) {
                // Pickup at the device location: the drop-off map is cleared, a new fix is
                // requested, the address is filled from the last known values, and the picker
                // opens with code 2. currentLocation must already be set.
                brandIndex = 3;
                homeAddressCard.setCardBackgroundColor(Color.WHITE);
                workAddressCard.setCardBackgroundColor(Color.WHITE);
                cardBrandOption.setCardBackgroundColor(highlightColor);
                dropoffMap.clear();
                fetchCurrentLocation(2);
                currentDeliveryAddress = PromoDashboardFragment.pushToken != null ? PromoDashboardFragment.pushToken.replace("\n", " ") : "";
                pickupAddressText.setVisibility(View.VISIBLE);
                pickupLocation.setLatitude(currentLocation.getLatitude());
                pickupLocation.setLongitude(currentLocation.getLongitude());
                pickupAddressText.setText(currentDeliveryAddress);
                openPlacePicker(2);
            } else {
                Toast.makeText(getActivity(), getString(R.string.wifi_message), Toast.LENGTH_SHORT).show();
            }
        } else if (view == bidCard2) {
            openPlacePicker(1);
        } else if (view == addressDetailCard) {
            openPlacePicker(2);
        } else if (view == dateLayout) {
            // The date and time pickers write their labels directly, which fires afterTextChanged
            // for watched fields. The pickup to-time range picker also fills the receiver
            // from-time.
            AppUtils.showDatePicker(getActivity(), dateText, "dd-MM-yyyy");
        } else if (view == phoneView) {
            AppUtils.showTimePicker(getActivity(), phoneView, "hh:mm am");
        } else if (view == emailView) {
            AppUtils.showTimeRangePicker(getActivity(), emailView, deliverTimeFromText, 1);
        } else if (view == deliveryDateLayout) {
            AppUtils.showDatePicker(getActivity(), dateDisplay, "dd-MM-yyyy");
        } else if (view == deliveryTimeLayout) {
            AppUtils.showTimePicker(getActivity(), deliverTimeFromText, "hh:mm am");
        } else if (view == deliveryTimeRangeLayout) {
            AppUtils.showTimeRangePicker(getActivity(), deliverTimeToText, deliverTimeToText, 2);
        } else if (view == bidTimeFromText) {
            if (!editLocked)
                AppUtils.showTimePicker(getActivity(), bidTimeFromText, "hh:mm am");
        } else if (view == bidTimeToText) {
            if (!editLocked)
                AppUtils.showTimeRangePicker(getActivity(), bidTimeToText, bidTimeToText, 2);
        } else if (view == cashCard) {
            // Cash selected: onlinePaymentFlag is 0, the colours switch to the cash option, and
            // the card options, amount fields and gateway picker hide.
            onlinePaymentFlag = 0;
            applyCompanyCardColor(cardName);
            cashCheckLabel.setTextColor(getResources().getColor(R.color.white));
            cardAmount.setCardBackgroundColor(getResources().getColor(R.color.white));
            ImageViewCompat.setImageTintList(arrowIcon, ColorStateList.valueOf(getResources().getColor(R.color.white)));
            ImageViewCompat.setImageTintList(cardImage, ColorStateList.valueOf(highlightColor));
            applyCompanyTextColor(cardText);
            cardLayout.setVisibility(View.GONE);
            amountLayout.setVisibility(View.GONE);
            cardInsuranceSection.setVisibility(View.GONE);
        } else if (view == cardPaymentName) {
            selectOnlinePayment();
        } else if (view == cardDropoffSection) {
            // Card payment in AED. company must be set, since its currency is read. Both amount
            // fields are read-only. When the company currency is already AED the total is copied,
            // otherwise submitTargetRequest provides the amount.
            paymentMethod = 0;
            applyCompanyCardColor(cardPaymentSection);
            labelSpecial.setTextColor(getResources().getColor(R.color.white));
            aedCardInner.setCardBackgroundColor(getResources().getColor(R.color.white));
            applyCompanyTextColor(aedLabel);

            currencyCode = "AED";
            amountLayout.setVisibility(View.VISIBLE);
            amountHintLayout.setHint("AED Amount");
            aedInput.setEnabled(false);
            aedInput.setClickable(false);
            amountInput.setText("" + grandTotal);
            amountInputLayout.setHint(company.getCompany_currency().getCurrencyCode() + " Amount");
            amountInput.setEnabled(false);
            amountInput.setClickable(false);
            if (!company.getCompany_currency().getCurrencyCode().equalsIgnoreCase("AED")) {
                submitTargetRequest(grandTotal, 0);
            } else {
                aedAmount = grandTotal;
                aedInput.setText("" + aedAmount);
            }

        } else if (view == aedCard) {
            // Same as the PayTabs card, but in USD with booking model 1 for the conversion.
            paymentMethod = 1;
            applyCompanyCardColor(aedCardInner);
            aedLabel.setTextColor(getResources().getColor(R.color.white));
            cardPaymentSection.setCardBackgroundColor(getResources().getColor(R.color.white));
            applyCompanyTextColor(labelSpecial);

            currencyCode = "USD";
            amountLayout.setVisibility(View.VISIBLE);
            amountHintLayout.setHint("USD Amount");
            aedInput.setEnabled(false);
            aedInput.setClickable(false);
            amountInput.setText("" + grandTotal);
            amountInputLayout.setHint(company.getCompany_currency().getCurrencyCode() + " Amount");
            amountInput.setEnabled(false);
            amountInput.setClickable(false);
            if (!company.getCompany_currency().getCurrencyCode().equalsIgnoreCase("USD")) {
                submitTargetRequest(grandTotal, 1);
            } else {
                aedAmount = grandTotal;
                aedInput.setText("" + aedAmount);
            }
        } else if (view == brandCard) {
            // A quote needs, in order: a pickup date, both pickup times, a vehicle type, a
            // delivery address other than the not-found text, non-zero pickup and delivery
            // coordinates, and at least one item. Then the order is created if needed and a quote
            // requested with mode 2.
            String pickupDate = dateText.getText().toString();
            String pickupTime = phoneView.getText().toString();
            String pickupTime2 = emailView.getText().toString();
            receiverNameInput.getText().toString();
            addressField.getText().toString();
            String pickupAddress = addressText.getText().toString();

            if (TextUtils.isEmpty(pickupDate)) {
                Toast.makeText(getActivity(), "Please select pickup date.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(pickupTime)) {
                Toast.makeText(getActivity(), "Please select pickup time.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(pickupTime2)) {
                Toast.makeText(getActivity(), "Please select pickup time.", Toast.LENGTH_SHORT).show();
            } else if (categoryIndex2 == 0) {
                Toast.makeText(getActivity(), "Please select vehicle type.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(pickupAddress) || pickupAddress.equalsIgnoreCase("No Address Found.")) {
                Toast.makeText(getActivity(), "Please select delivery address.", Toast.LENGTH_SHORT).show();

            } else if (pickupLocation.getLatitude() == 0 || pickupLocation.getLongitude() == 0) {
                Toast.makeText(getActivity(), "Accurate PickUp Location required, Retry", Toast.LENGTH_SHORT).show();
            } else if (pickupLocation2.getLatitude() == 0 || pickupLocation2.getLongitude() == 0) {
                Toast.makeText(getActivity(), "Accurate Deliver Location required, Retry", Toast.LENGTH_SHORT).show();
            } else if (order.getOrderItems().size() > 0) {
                if (customer != null) {
                    showProgress(getString(R.string.submitting_request), false);

                    if (order.getId() == -1) {
                        createOrderForCustomer(customer, 2);
                    } else {
                        submitOrder(2);
                    }
                }
            } else {
                Toast.makeText(getActivity(), "Please add items to get quote.", Toast.LENGTH_SHORT).show();
            }

        } else if (view == imagePayment) {
            // The scan icon opens the object scanner directly, without the permission check, under
            // request code 1001.
            Intent intent = new Intent(getActivity(), LivePreviewActivity.class);
            startActivityForResult(intent, SCANNER_REQUEST);
        } else if (view == cardDateSection) {
            // Toggles the receiver date section and its bar together.
            if (bottomBarLayout.getVisibility() == View.VISIBLE) {
                cardCategorySection.setVisibility(View.GONE);
                bottomBarLayout.setVisibility(View.GONE);
            } else {
                cardCategorySection.setVisibility(View.VISIBLE);
                bottomBarLayout.setVisibility(View.VISIBLE);
            }

        } else if (view == cardFooter) {
            // The section cards below each collapse all sections, then toggle their own, and send
            // the screen back to the quote step.
            hideAllSections();

            if (contentLayout.getVisibility() == View.VISIBLE) {
                contentLayout.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
            }
            resetOrderPanels(false);
        } else if (view == cardSubtotal) {
            hideAllSections();

            // applyPosition gets a fixed number for each section, 1 to 6 across these cards.
            applyPosition(1);
            if (addressLayout2.getVisibility() == View.VISIBLE) {
                addressLayout2.setVisibility(View.GONE);
            } else {
                addressLayout2.setVisibility(View.VISIBLE);
            }
            resetOrderPanels(false);

        } else if (view == cardProductOption) {
            hideAllSections();

            applyPosition(2);
            if (layoutStreet.getVisibility() == View.VISIBLE) {
                layoutStreet.setVisibility(View.GONE);
            } else {
                layoutStreet.setVisibility(View.VISIBLE);
            }
            resetOrderPanels(false);
        } else if (view == findBrandsForCategory) {
            requestPermissionsAndScan(1);
        } else if (view == addressLayout3) {
            requestPermissionsAndScan(2);
        } else if (view == bidCard) {
            if (!editLocked) {
                // While editLocked is set, the category, product, vehicle and bid sections ignore
                // taps.
                hideAllSections();

                applyPosition(3);
                if (categoriesLayout.getVisibility() == View.VISIBLE) {
                    categoriesLayout.setVisibility(View.GONE);
                } else {
                    categoriesLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (view == cardDateOption) {
            if (!editLocked) {
                hideAllSections();

                applyPosition(4);
                if (brandsLayout.getVisibility() == View.VISIBLE) {
                    brandsLayout.setVisibility(View.GONE);
                } else {
                    brandsLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (view == cardDelivery) {
            if (!editLocked) {
                hideAllSections();

                applyPosition(5);
                if (extrasLayout.getVisibility() == View.VISIBLE) {
                    extrasLayout.setVisibility(View.GONE);
                } else {
                    extrasLayout.setVisibility(View.VISIBLE);
                }
                resetOrderPanels(false);
            }
        } else if (view == cardOrder) {
            hideAllSections();

            applyPosition(6);
            if (extraLayout.getVisibility() == View.VISIBLE) {
                extraLayout.setVisibility(View.GONE);
            } else {
                extraLayout.setVisibility(View.VISIBLE);
            }
            resetOrderPanels(false);
        } else if (view == cardSummary) {
            layoutStreet.setVisibility(View.GONE);
        } else if (view == bidExpandableCard) {
            // The bid section hides the price table and shows the submit card, so a bid order can
            // be sent without a quote.
            if (!editLocked) {
                hideAllSections();
                bottomLayout.setVisibility(View.GONE);
                summaryCard.setVisibility(View.VISIBLE);
                if (bidDetailsLayout.getVisibility() == View.VISIBLE) {
                    bidDetailsLayout.setVisibility(View.GONE);
                } else {
                    bidDetailsLayout.setVisibility(View.VISIBLE);
                }
            }

        } else if (view == bookingLayout) {
            if (!editLocked) {
                showCalendarDialog();
            }
        } else if (view == bidHomeCard) {
            if (!editLocked) {
                // The bid address cards set categoryIndex to 1 for home, 2 for work, 3 for the
                // current location, and 0 when the address is missing. Home and current location
                // also set bidLocation, while work geocodes its coordinates and selects the
                // matching pickup zone.
                categoryIndex = 0;
                if (customer != null) {
                    if (customer.getAddress() != null && customer.getAddress().length() != 0) {
                        categoryIndex = 1;
                        bidAddressText.setVisibility(View.VISIBLE);
                        String address = customer.getAddress().replace("\n", " ");
                        bidAddressText.setText(address);
                        bidLocation.setLatitude(customer.getLatitude());
                        bidLocation.setLongitude(customer.getLongitude());
                    } else {
                        bidAddressText.setVisibility(View.VISIBLE);
                        bidAddressText.setText("No Address Found.");
                        Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (view == bidWorkCard) {
            if (!editLocked) {
                categoryIndex = 0;
                if (customer != null) {
                    if (customer.getWork_address() != null && customer.getWork_address().length() != 0) {
                        categoryIndex = 2;
                        bidAddressText.setVisibility(View.VISIBLE);
                        String address = customer.getWork_address().replace("\n", " ");
                        bidAddressText.setText(address);
                        double latitude = Double.parseDouble(customer.getWork_latitude());
                        double longitude = Double.parseDouble(customer.getWork_longitude());

                        reverseGeocode(latitude, longitude);
                        int index = findZoneForLocation(latitude, longitude);
                        addressSpinner.setSelection(index);
                    } else {
                        bidAddressText.setVisibility(View.VISIBLE);
                        bidAddressText.setText("No Address Found.");
                        Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (view == bidCurrentCard) {
            if (!editLocked) {
                categoryIndex = 0;
                if (ApiClient.isNetworkAvailable()) {
                    categoryIndex = 3;
                    String bidAddress = PromoDashboardFragment.pushToken != null ? PromoDashboardFragment.pushToken.replace("\n", " ") : "";
                    bidAddressText.setVisibility(View.VISIBLE);
                    bidLocation.setLatitude(currentLocation.getLatitude());
                    bidLocation.setLongitude(currentLocation.getLongitude());
                    bidAddressText.setText(bidAddress);
                    openPlacePicker(5);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.wifi_message), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
    private TextView title;
    private TextView timeFromText;
    private TextView endDateText;
    private TextView endTimeText;
    private int currentStep;
    private TextView afterTaxTotalText;
    private CardView insuranceCard;
    private TextView cabinetHint;
    private TextView deliveryFeeLabel;
    private int quantity = 0;
    private int quantity2 = 0;
    private String afterTaxTotal = "";
    private String couponTotal = "";
    private boolean isFixedPrice = false;
    private int productIndex2 = 0;

    private class PaymentResultTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... uri) {
            // Charges the saved PayTabs card in the background with buildPayTabsPayload; the reply
            // is read on the main thread below.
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
                    // the old values stay and the failure message below is shown.
                    CheckoutFragment3.this.cardReference = "";
                    CheckoutFragment3.this.paymentToken = "";
                    CheckoutFragment3.this.transactionId = jsonObj.get("transaction_id").toString();

                    // Only response code "100" places the order. Each known error code shows its
                    // own message, and anything else shows a generic failure.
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
                    Toast.makeText(getActivity(), "Transaction Failed. Please try an other payment option.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private class CartSyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Items are recomputed from scratch on each run, on the main thread; the order's total
            // price is zeroed and rebuilt from the item totals.
            List<OrderItem> orderItems = order.getOrderItems();
            order.getCoupons();
            if (order == null)
                return;

            double finalPrice = 0;
            double totalTax = 0;
            double afterTax = 0;
            long totalQty = 0;

            order.setTotalPrice(0);
            // Items with final prices of 30.0 and 20.0 at 5% tax give a finalPrice of 50.0 and a
            // totalTax of 2.5; tax here is on the discounted final price.
            for (OrderItem item : orderItems) {
                totalQty += item.getQuantity();
                finalPrice += item.getFinalPrice();
                totalTax += (item.getFinalPrice() * item.getTax() / 100);
                afterTax += item.getAfterTax();
                order.setTotalPrice(order.getTotalPrice() + item.getTotalPrice());
            }

            afterTaxTotal = String.valueOf(afterTax);
            double totalPriceAfter = 0;
            double priceAfterTax = 0;
            // Coupon books add their tax, unit price and after-tax price to the totals;
            // couponTotal shows the books' after-tax sum.
            if (order.getCouponBooks() != null) {
                for (CouponBook book : order.getCouponBooks()) {
                    totalTax = totalTax + book.getPriceTax();
                    totalPriceAfter = totalPriceAfter + book.getUnitPrice();
                    priceAfterTax = priceAfterTax + book.getPriceAfterTax();
                }
            }
            couponTotal = String.valueOf(priceAfterTax);
            // couponMessage passes the total quantity as text to updateTotals.
            couponMessage = String.valueOf(totalQty);
            order.setTotalQty(totalQty);
            order.setTotalTax(totalTax);
            order.setTotalAfterDiscount(finalPrice + totalPriceAfter);
            order.setAfterTax(afterTax + priceAfterTax);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The task can finish after the fragment is detached; the views and
            // updateTotals() are touched only while it is still attached.
            if (!isAdded() || getActivity() == null)
                return;
            subtotalText.setText(afterTaxTotal);
            couponSubtotalText.setText(couponTotal);
            updateTotals();
        }
    }

    private class LoadProductsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Gathers the distinct measurement units of the current products for the unit spinner;
            // the product list stays hidden from onPreExecute until onPostExecute.
            for (int i = 0; i < products.size(); i++) {
                MeasurementUnit measurementUnit = new MeasurementUnit();
                measurementUnit = products.get(i).getMeasurementUnit();

                // Units with id 0 are skipped. measurementUnits keeps each unit once by equals,
                // while filteredUnits gets one entry per product.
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
            // The unit spinner and its listener are set only when some product has a unit; the
            // product list shows again either way.
            if (measurementUnits.size() != 0) {
                measurementUnitAdapter = new MeasurementUnitAdapter(getActivity(), measurementUnits, company);
                spinnerPayment.setAdapter(measurementUnitAdapter);
                spinnerPayment.setOnItemSelectedListener(unitSelectedListener);
            }
            productList.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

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
            // Finds the first product with the promoted id; the category and brand indices stay 0
            // when no match is found.
            for (int i = 0; i < products.size(); i++) {
                Product product = products.get(i);
                if (product.getId() == lastUpdateTime) {
                    productIndex = i;

                    for (int j = 0; j < categories.size(); j++) {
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

            // Applies the positions found, reloads products for that category and brand, and finds
            // the promo product again in the smaller list, where its position differs.
            vehicleCoverFlow.scrollToPosition(vehicleTypes.size());
            categoryPosition = categoryIndex;
            attemptCount = brandIndex;
            reloadProducts();

            for (int i = 0; i < products.size(); i++) {
                Product product = products.get(i);
                if (product.getId() == lastUpdateTime) {
                    productIndex = i;
                    if (product.getMeasurementUnit() != null) {
                        // quantity receives the product's measurement unit id.
                        quantity = (int) product.getMeasurementUnit().getId();
                    }
                }
            }
            filteredProducts.addAll(products);

            productIndex2 = productIndex;
            quantityView.setQuantity(quantity2);
            selectedCategory = categories.get(categoryPosition);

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

            if (selectedCategory != null && selectedCategory.getIs_bid() == 1) {
                productList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false));
                productList.setAdapter(productAdapter3);
                productAdapter3.notifyDataSetChanged();
            } else {
                productList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false));
                productList.setAdapter(productAdapter);
                // With promo arguments, the pickup adapter highlights the promoted product and
                // shows the promo price.
                if (getArguments() != null && getArguments().containsKey("product_id")) {
                    productAdapter.setSelectedProductId(lastUpdateTime);
                    productAdapter.setSelectedPrice(promoPrice);
                }
                productAdapter.setSelectedPosition(productIndex2);
                productAdapter.notifyDataSetChanged();
            }

            int position = categoryPosition;
            if (position == categories.size())
                position = position - categories.size();

            categoryCoverFlow.scrollToPosition(position);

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
        // Order matters here: the company is loaded before configurePayPal and onViewReady read
        // it, and settingsHelper is created before loadLanguageLabels uses it.
        super.onCreate(savedInstanceState);
        ActivityState.isActive = true;
        setHasOptionsMenu(true);

        initFragment();
        loadCompanyInfo();
        configurePayPal();
        settingsHelper = new SettingsHelper(getActivity());
        loadLanguageLabels();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Replaces the menu with the chat menu and hides the chat item; updateChatMenuItem shows
        // it later for companies with chat enabled.
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.chat_menu, menu);
        this.chatMenu = menu;
        menu.findItem(R.id.ic_chat).setVisible(false);

    }

    @Override
    public void onDestroy() {
        // Resets the static selection state shared with the adapters and scanner results so the
        // next instance starts clean, and releases the map views when onDestroyView has not
        // already done so.
        super.onDestroy();
        ActivityState.isActive = false;
        disconnectGoogleApi();

        getMainActivity().setBackPressListener(null);
        CheckoutFragment3.objectMeasures = null;
        AppUtils.selectedCategories.clear();
        AppUtils.selectedSubcategories.clear();
        CheckoutFragment3.lastSelection = -1;
        CheckoutFragment3.productId = -1;
        ProductPickupAdapter.selectedPrice = "-1";
        ProductPickupAdapter.selectedPosition = -1;
        ProductPickupAdapter.selectedProductId = -1L;
        if (customerMapView != null)
            customerMapView.onDestroy();
        if (dropMapView != null)
            dropMapView.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The map views are destroyed and set to null with the view, so onDestroy and the other
        // lifecycle forwards skip them.
        if (customerMapView != null) {
            customerMapView.onDestroy();
            customerMapView = null;
        }
        if (dropMapView != null) {
            dropMapView.onDestroy();
            dropMapView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);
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
        // Opens chat with the stored chat id. The first time, while the stored id is "-1", it sets
        // the stored id and opens the chat with "-1".
        if (item.getItemId() == R.id.ic_chat) {
            String chatId = "-1";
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
        // Saves the order locally when it exists on the server and no discard or placement has
        // suppressed saving.
        super.onStop();
        if (!AppUtils.discardSuppressed) {
            if (order != null && order.getId() > 0) {
                getDatabase().saveOrder(order);
            }
        }
    }

    @Override
    public void onDataSelected(Calendar startDate, Calendar endDate, int hour, int minute) {
        // Calendar callback. A single date fills both ends of the bid window with the start. A
        // range uses the end date for the delivery date labels and for bidDeliveryDate. Both time
        // labels show the start time in either case.
        if (startDate != null) {
            if (endDate == null) {

                startDate.set(11, hour);
                startDate.set(12, minute);
                Date pickupDate = startDate.getTime();
                deliveryDateText.setText(dateFormatDay.format(pickupDate));
                addressLabel.setText(dateFormatTime.format(pickupDate));
                bidTimeFromText.setText(dateFormatFull.format(pickupDate));
                endDateView.setText(dateFormatDay.format(pickupDate));
                endTimeView.setText(dateFormatTime.format(pickupDate));
                bidTimeToText.setText(dateFormatFull.format(pickupDate));

                bidPickupDate = dateFormat.format(pickupDate);
                bidDeliveryDate = dateFormat.format(pickupDate);

            } else {

                startDate.set(11, hour);
                startDate.set(12, minute);
                Date pickupDate = startDate.getTime();
                deliveryDateText.setText(dateFormatDay.format(pickupDate));
                addressLabel.setText(dateFormatTime.format(pickupDate));
                bidTimeFromText.setText(dateFormatFull.format(pickupDate));
                endDateView.setText(dateFormatDay.format(endDate.getTime()));
                endTimeView.setText(dateFormatTime.format(endDate.getTime()));

                bidTimeToText.setText(dateFormatFull.format(pickupDate));

                bidPickupDate = dateFormat.format(pickupDate);
                bidDeliveryDate = dateFormat.format(endDate.getTime());
            }
        }
    }

    public void tintImage(int drawableId, ImageView imageView) {
        // Loads a fresh drawable each call and tints it by multiplying with the primary colour.
        Drawable drawable = ContextCompat.getDrawable(imageView.getContext(), drawableId);
        drawable.setColorFilter(new PorterDuffColorFilter(getPrimaryColor(), PorterDuff.Mode.MULTIPLY));
        imageView.setImageDrawable(drawable);
    }

    @Override
    public void onCartItemChanged(Product product, ArrayList<View> transitionViews, int index, int selectedPosition, int action) {

        // Records which product and position the next scan belongs to, in statics that
        // onActivityResult reads; action 1 starts the object scanner.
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
    public void onProductAction(Product product, int position, int action) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void editOrderItem(OrderItem item) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
