package com.belnono.app.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.belnono.app.adapters.BidAdapter;
import com.belnono.app.adapters.BidListAdapter;
import com.belnono.app.adapters.BrandSpinnerAdapter;
import com.belnono.app.adapters.CategoryCoverAdapter;
import com.belnono.app.adapters.CategoryListAdapter;
import com.belnono.app.adapters.CategorySpinnerAdapter;
import com.belnono.app.adapters.CitySpinnerAdapter;
import com.belnono.app.adapters.CouponBookAdapter;
import com.belnono.app.adapters.ModelSpinnerAdapter;
import com.belnono.app.adapters.OrderItemAdapter;
import com.belnono.app.adapters.ProductListAdapter;
import com.belnono.app.adapters.ServiceItemAdapter;
import com.belnono.app.adapters.SpecialPriceAdapter;
import com.belnono.app.adapters.SubUnitSpinnerAdapter;
import com.belnono.app.adapters.UnitSpinnerAdapter;
import com.belnono.app.adapters.VehicleCoverAdapter;
import com.belnono.app.adapters.VehicleTypeSpinnerAdapter;
import com.belnono.app.adapters.ZoneSpinnerAdapter;
import com.belnono.app.core.BaseFragment;
import com.belnono.app.core.helpers.GeocodeTask;
import com.belnono.app.core.helpers.SettingsHelper;
import com.belnono.app.base.ui.views.QuantityView;
import com.belnono.app.customViews.CardViewPrimaryColor;
import com.belnono.app.interfaces.AddressListener;
import com.belnono.app.interfaces.AddressSelectListener;
import com.belnono.app.interfaces.AddressSelectListener2;
import com.belnono.app.interfaces.AssetActionListener;
import com.belnono.app.interfaces.BackPressListener;
import com.belnono.app.interfaces.CartListener;
import com.belnono.app.interfaces.CartUpdateListener;
import com.belnono.app.interfaces.CategorySelectListener;
import com.belnono.app.interfaces.ConnectionListener;
import com.belnono.app.interfaces.OnCouponListener;
import com.belnono.app.models.BID;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.ChargCities;
import com.belnono.app.models.Company;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Customer;
import com.belnono.app.models.EWallet;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.MeasurementUnit;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.models.Order;
import com.belnono.app.models.Product;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.models.VehicleType;
import com.belnono.app.models.Zones;
import com.belnono.app.models.ZonesPrices;
import com.belnono.app.paytabs.PayTabsClient;
import com.belnono.app.square.SquareClient;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import io.realm.RealmList;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import helpers.ActivityResultHelper;
import helpers.GooglePayRequests;

/**
 * Checkout screen that acts as its own listener for clicks, back presses, selections, cart,
 * address and payment callbacks, so all of these callbacks share this fragment's state.
 */
public class CheckoutFragment3 extends BaseFragment implements View.OnClickListener, BackPressListener , CategorySelectListener , OnCouponListener, AddressSelectListener , AddressListener, CartListener, AssetActionListener , GoogleApiClient.OnConnectionFailedListener, ConnectionListener , GeocodeTask.AddressPickerCallback, TextWatcher , AddressSelectListener2 , CartUpdateListener , CategoryListAdapter.CardSelectionCallback, BidListAdapter.ItemSelectionListener , ru.slybeaver.slycalendarview.k_2.a , CompoundButton.OnCheckedChangeListener , BidAdapter.BidClickListener {

    /**
     * These static fields are shared by every instance and outlive any single fragment, so values
     * set during one checkout carry into the next unless overwritten.
     */
    private static PayPalConfiguration payPalConfiguration;
    public static ArrayList<View> sharedViews = new ArrayList<>();
    public static ObjectMeasures objectMeasures = new ObjectMeasures();
    public static int lastSelection = 0;
    public static int lastIndex = 0;
    public static String payPalClientId = "YOUR_PAYPAL_CLIENT_ID";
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
    private ModelSpinnerAdapter modelSpinnerAdapter;
    private Typeface typeface1;
    private TextView textView76;
    public Company company;
    private LinearLayout layout32;
    private TextView textView77;
    private CardView card31;
    private UnitSpinnerAdapter unitSpinnerAdapter;
    private Typeface typeface2;
    private LinearLayout layout33;
    private LinearLayout layout34;
    private TextView textView78;
    private CardView card32;
    private SubUnitSpinnerAdapter subUnitSpinnerAdapter;
    private FloatingActionButton fab9;
    private LinearLayout layout35;
    private LinearLayout layout36;
    private TextView textView79;
    private ZoneSpinnerAdapter zoneSpinnerAdapter;
    private VehicleTypeSpinnerAdapter vehicleTypeSpinnerAdapter;
    private LinearLayout layout37;
    private ImageView image14;
    private TextView textView80;
    private Spinner spinner8;
    private CitySpinnerAdapter citySpinnerAdapter;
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
     * Unit id that filtered mode steers the unit spinner back to.
     */
    private int selectedUnitId = 0;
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
    private int paymentGatewayType = 0;
    private double doubleValue6 = 0.0;
    private String transactionId = "";
    private String stringValue15 = "";
    private String stringValue16 = "";
    private String currencyCode = "AED";
    private double doubleValue7 = 0.0;
    private int intValue5 = 1;
    private boolean stateFlag2 = false;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread even when
     * posted from a background thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int intValue6 = 0;
    private String languageName = "";
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private long languageId = 0L;
    private String searchAddressLabel = "Search Address";
    private String confirmAddressLabel = "Confirm Address";
    private Category selectedCategory = null;
    private List<Zones> zones = new ArrayList<>();
    private List<ZonesPrices> zonePrices = new ArrayList<>();
    private List<Zones> filteredZones = new ArrayList<>();
    /**
     * Id of the zone picked in the zone spinner, passed on to populateDeliveryZones.
     */
    private long selectedZoneId = 0L;
    private long secondaryZoneId = 0L;
    private AdapterView.OnItemSelectedListener optionSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Any position other than 0 first copies the current text of the three inputs into
            // their fields. Both branches then hide the same three panels.
            if (position != 0) {
                primaryInputValue = primaryInput.getText().toString();
                secondaryInputValue = secondaryInput.getText().toString();
                selectionTextValue = selectionText.getText().toString();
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
            // paymentGatewayType at its previous value, which starts at 0, the PayTabs code.
            String gatewayName = gateways.get(position).getGateway_name();
            if (gatewayName.equalsIgnoreCase("PayTabs")) {
                paymentGatewayType = 0;
            } else if (gatewayName.equalsIgnoreCase("PayPal")) {
                paymentGatewayType = 1;
            } else if (gatewayName.equalsIgnoreCase("BrainTree")) {
                paymentGatewayType = 2;
            } else if (gatewayName.equalsIgnoreCase("Square")) {
                paymentGatewayType = 3;
            } else if (gatewayName.equalsIgnoreCase("Paystack")) {
                paymentGatewayType = 4;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    private AdapterView.OnItemSelectedListener unitSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Clears the order items and hides the address-dependent panels on every unit pick,
            // before either branch runs, so switching units always starts from an empty order.
            refreshOrderPanels(true);
            if (!filteredUnitsMode) {
                // Outside filtered mode the spinner position indexes measurementUnits directly, so
                // the spinner adapter must list those units in the same order.
                int unitId = (int) measurementUnits.get(position).getId();
                filterProductsByUnit(unitId);
            } else if (filteredUnitsMode) {
                // In filtered mode the spinner is moved back to the entry for selectedUnitId, and
                // the products are refreshed from unitCursor rather than from the tapped position.
                int index = findUnitIndex(selectedUnitId);
                unitSpinner.setSelection(index);
                // With one filtered unit the cursor is forced to 0. Otherwise a cursor past the
                // end is wrapped back by one lap only, so with 3 units a cursor of 4 becomes 1.
                // The cursor must stay below twice the list size, and the list must hold at least
                // one unit or the get below throws.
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
    private AdapterView.OnItemSelectedListener zoneSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes zones, so the zone spinner must be backed by this list in the
            // same order.
            selectedZoneId = zones.get(position).getId();
            // Emptied before repopulating so entries from the previously selected zone do not
            // linger; the null check covers the field being null.
            if (filteredZones != null) {
                filteredZones.clear();
            }
            populateDeliveryZones(selectedZoneId);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    private int intValue7 = 0;
    private int intValue8 = 0;
    /**
     * Index into filteredMeasurementUnits used in filtered mode; unitSelectedListener wraps it
     * back into range.
     */
    private int unitCursor = 0;
    private int intValue9 = 0;
    private int intValue10 = 0;
    private int intValue11 = 0;
    private boolean stateFlag3 = true;
    private String stringValue17 = "S";
    private Order order = new Order();
    private Order orderDraft = new Order();

    public CheckoutFragment3() {
        // The static measures object is replaced on every construction, so a new fragment discards
        // measures left by any earlier instance. The order starts with empty Realm lists so the
        // later size() and clear() calls have lists to work on.
        objectMeasures = new ObjectMeasures();
        order.setOrderItems(new RealmList<>());
        order.setCouponBooks(new RealmList<>());
    }

    private int resolveSecondaryTextColor() {
        int defaultColor = Color.parseColor("#4a4a4a");
        // Falls back to #4a4a4a when there is no company or its colour string is empty. The colour
        // string must not be null, and Color.parseColor throws IllegalArgumentException for a
        // value it cannot parse, such as one without the leading #.
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            defaultColor = Color.parseColor(company.getSecondaryTextColour());
        }
        return defaultColor;
    }

    /**
     * Does nothing when categoryIndex2 is 0: items are kept and panel visibility is left alone.
     * Otherwise it optionally clears the items, shows the address panel and hides the stops and
     * summary panels.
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

    private void launchAddressSearch() {
        ActivityResultHelper.openAddressSearch(getActivity());
    }

    /**
     * Unlike resetOrderPanels this always acts: the address panel is shown only when
     * categoryIndex2 is non-zero, and the stops and summary panels are always hidden.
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
     * Fetches the PayTabs transaction id off the main thread. The pre- and post-execute steps run
     * on the UI thread, which is why the loader is shown and hidden there.
     */
    private class PaymentTokenTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            // paymentReference and payTabsClient must be set before the task is executed.
            return payTabsClient.fetchTransactionId(paymentReference);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The loader is hidden whatever the outcome. A null result ends the flow without
            // submitting the order and without any message.
            hideLoader();
            if (result != null) {
                transactionId = result;
                // The order is submitted only once a transaction id is held.
                submitOrder(1);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoader("Please Wait....", false);
        }
    }

    /**
     * The result comes back through the activity's onActivityResult with request code 3001, so the
     * handler there must check that same code. The final price status tells Google Pay that the
     * amount will not change.
     */
    private void requestGooglePay() {
        PaymentDataRequest request = GooglePayRequests.createPaymentDataRequest("YOUR_GATEWAY_MERCHANT_ID", TransactionInfo.newBuilder()
                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                .setTotalPrice("1.00")
                .setCurrencyCode("USD")
                .build());

        AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(request), getActivity(), 3001);
    }

    private void loadLanguageLabels() {
        languageId = settingsHelper.getLanguageId(getActivity());
        languageName = settingsHelper.getLanguageName(getActivity());
        // Labels are loaded only for a language other than English whose id is neither 0 nor -1,
        // and only when a repository is available. Otherwise the current list and default labels
        // such as searchAddressLabel stay as they are.
        if (!languageName.equalsIgnoreCase("English")) {
            if (languageId != 0 && languageId != -1) {
                if (getRepository() != null) {
                    if (languageLabels != null) {
                        // The old list is cleared in place before the field is replaced, so any
                        // other holder of that list sees it emptied too.
                        languageLabels.clear();
                    }
                    languageLabels = getRepository().getLanguageLabels("11", languageId);
                }
            }
        }
    }

}
