package com.belnono.app.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.belnono.app.aksaru.R;
import com.belnono.app.adapters.BidAdapter;
import com.belnono.app.adapters.BidListAdapter;
import com.belnono.app.adapters.BrandAdapter3;
import com.belnono.app.adapters.BrandSpinnerAdapter;
import com.belnono.app.adapters.CategoryCoverAdapter;
import com.belnono.app.adapters.CategoryListAdapter;
import com.belnono.app.adapters.CategorySpinnerAdapter;
import com.belnono.app.adapters.ChargeCityAdapter;
import com.belnono.app.adapters.CouponBookAdapter;
import com.belnono.app.adapters.PaymentSpinnerAdapter;
import com.belnono.app.adapters.ProductPickupAdapter;
import com.belnono.app.adapters.ProductSpinnerAdapter;
import com.belnono.app.adapters.VehicleCoverAdapter;
import com.belnono.app.adapters.VehicleSpinnerAdapter;
import com.belnono.app.adapters.ZoneSpinnerAdapter;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.core.BaseFragment;
import com.belnono.app.core.helpers.SettingsHelper;
import com.belnono.app.base.ui.views.QuantityView;
import com.belnono.app.customViews.CardViewPrimaryColor;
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
import com.belnono.app.models.BID;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.ChargCities;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Customer;
import com.belnono.app.models.EWallet;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.MeasurementUnit;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.models.VehicleType;
import com.belnono.app.util.AppUtils;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.shawnlin.preferencesmanager.PreferencesManager;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Checkout screen that builds an order from category and vehicle cover flows, spinners and lists,
 * with two maps, date and payee toggles, and payment gateway options. It implements many listener
 * interfaces so it can pass itself as the callback to the adapters, toggles and text fields it
 * creates.
 */
public class CheckoutFragment3 extends BaseFragment implements
        View.OnClickListener, BackPressListener, OnCouponListener,
        CategorySelectListener, AddressSelectListener, AddressListener,
        CartListener, AssetActionListener,
        GoogleApiClient.OnConnectionFailedListener, ConnectionListener,
        SettingsHelper.AddressPickerCallback, TextWatcher,
        AddressSelectListener2, CartUpdateListener, CategoryListAdapter.CardSelectionCallback,
        BidListAdapter.ItemSelectionListener, ru.slybeaver.slycalendarview.k_2.a,
        CompoundButton.OnCheckedChangeListener, BidAdapter.BidClickListener {

    /**
     * Static, so these values are shared by every instance and persist beyond a single fragment.
     */
    private static PayPalConfiguration payPalConfig;
    private static boolean isActive = false;
    private static boolean dialogShowing = false;
    private BrandAdapter3 brandAdapter;
    private CardView homeAddressCard;
    private EditText addressField;
    private FeatureCoverFlow vehicleCoverFlow;
    private CardView addressCard;
    private ProductPickupAdapter productAdapter;
    private CardView workAddressCard;
    private EditText codInput;
    private FeatureCoverFlow categoryCoverFlow;
    private CardView cardDelivery;
    private CardView cardBrandOption;
    private EditText declareAmountInput;
    private VehicleCoverAdapter productAdapter2;
    private CardView cardSummary;
    private CardView addressDetailCard;
    private CategoryCoverAdapter categoryCoverAdapter;
    private CardView cardOrder;
    private GoogleMap pickupMap;
    private CategoryListAdapter addressAdapter;
    private CardView cardPromo;
    private TextView deliveryDateText;
    private TextView noProductText;
    private MapView customerMapView;
    private BidListAdapter productAdapter3;
    private TextView labelDelivery;
    private TextView addressLabel;
    private long lastUpdateTime;
    private List<Category> categories;
    private GoogleMap dropoffMap;
    private CardViewPrimaryColor cardPickupSection;
    private CountryCodePicker countryCodePicker;
    private TextView deliverExpandableText;
    private TextView bidTimeFromText;
    private long promoId;
    private List<Brand> brands;
    private MapView dropMapView;
    private LinearLayout cardPaymentLayout;
    private TextView labelBrand;
    private TextView endDateView;
    private TextView pickupAddressText;
    private LinearLayout cardButtonsLayout;
    private TextView headPriceText;
    private TextView categoryExpandableText;
    private TextView endTimeView;
    private List<MeasurementUnit> measurementUnits;
    private LinearLayout cardLayout;
    private TextView additionPriceLabel;
    private TextView labelOrderNumber;
    private TextView bidTimeToText;
    private String promoPrice;
    private List<MeasurementUnit> filteredUnits;
    private LinearLayout amountLayout;
    private TextView destinationHeadText;
    private TextView labelPickup;
    private CardView bidHomeCard;
    private List<VehicleType> vehicleTypes;
    private Location pickupLocation;
    private LinearLayout extraLayout;
    private TextView taxLabel;
    private TextView labelCoupon;
    private CardView bidWorkCard;
    private List<ChargCities> chargeCities;
    private Location pickupLocation2;
    private LinearLayout addressLayout;
    private TextView decValueLabel;
    private CardView bidCurrentCard;
    private List<Gateway> gateways;
    private Location bidLocation;
    private LinearLayout bottomLayout;
    private TextView priceValueText;
    private CardView bidExpandableCard;
    private List<BID> bids;
    private TextView cardText;
    private TextView additionalPriceTotalText;
    private ImageView bidHomeIcon;
    private Customer customer;
    private TextView cashCheckLabel;
    private TextView destinationChargesText;
    private ImageView bidOfficeIcon;
    private List<SpecialPrices> specialPrices;
    private TextView labelSpecial;
    private TextView taxText;
    private ImageView bidCurrentIcon;
    private TextView subtotalText;
    private TextView pickupOrderText;
    private TextView aedLabel;
    private TextView declareValueText;
    private DateFormat dateFormat;
    private TextView couponSubtotalText;
    private CardView cardDropoffSection;
    private DateFormat dateFormatDay;
    private TextView itemCountText;
    private CardView cardPaymentSection;
    private FloatingActionButton bidStepButton;
    private DateFormat dateFormatTime;
    private TextView itemAmountText;
    private EWallet eWallet;
    private CardView aedCard;
    private DateFormat dateFormatFull;
    private TextView addressText;
    private LinearLayout addProductPanel;
    private TextView dateTimeText;
    private CardView aedCardInner;
    private PaymentsClient paymentsClient;
    private SwitchCompat compatSwitch;
    private TextView headerBar;
    private LinearLayout categoriesLayout;
    private TextView dateText;
    private CardView cardPaymentName;
    private LinearLayout bookingLayout;
    private ImageView addBookButton;
    private LinearLayout brandLayout;
    private TextView phoneView;
    private CardView cardAmount;
    private boolean hasPaymentMethod;
    private LinearLayout layoutAmount;
    private Spinner booksSpinner;
    private LinearLayout brandsLayout;
    private TextView emailView;
    private CardView cashCard;
    private ImageView imagePayment;
    private TextView messageText;
    private LinearLayout layoutPhone;
    private List<CouponBook> couponBooks;
    private LinearLayout layoutCouponList;
    private TextView textName;
    private CardView cardName;
    private TextView deliveryFeeText;
    private LinearLayout bidDetailsLayout;
    private RecyclerView booksList;
    private LinearLayout layoutTotals;
    private TextView dateLabel;
    private CardView cardTotals;
    private EditText barcodeInput;
    private TextView bidAddressText;
    private CouponBookAdapter booksAdapter;
    private LinearLayout layoutBrandList;
    private TextView fromLabel;
    private CardView cardBrandList;
    private EditText apartmentInput;
    private TextView bidStepText;
    private TextView merchantAddressNoteText;
    private TextView emptyBooksText;
    private LinearLayout addressOptionsLayout;
    private TextView pickupToText;
    private CardView cardCourierSection;
    private EditText confirmApartmentInput;
    private TextView selectedProductText;
    private CardView summaryCard;
    private LinearLayout codAmountLayout;
    private ImageView imageMap;
    private CardView cardInsuranceSection;
    private CardView addressCard2;
    private TextView bidExpandableText;
    private LinearLayout contentLayout;
    private ImageView imageVehicle;
    private CardView brandCard;
    private LinearLayout categoryLayout;
    private ToggleSwitch dateToggle;
    private Spinner categorySpinner;
    private LinearLayout dateLayout;
    private ImageView imageFare;
    private CardView cardAmountCard;
    private LinearLayout deliveryAddressLayout;
    private ToggleSwitch partyToggle;
    private Spinner categorySpinner2;
    private LinearLayout timeLayout;
    private TextView receiverDateText;
    private CardView cardAddressSection;
    private LinearLayout addressLayout2;
    private Spinner brandSpinner;
    private LinearLayout layoutStops;
    private TextView receiverFromText;
    private CardView cardDateSection;
    private LinearLayout itemsLayout;
    private LinearLayout bidListLayout;
    private Spinner spinnerPayment;
    private TextView amountLabel;
    private TextView descriptionText;
    private TextView deliveryExpandableText;
    private EditText notesInput;
    private LinearLayout footerLayout;
    private Spinner vehicleSpinner;
    private TextView unitPriceText;
    private ImageView calendarIcon;
    private ImageView cardImage;

    /**
     * Binds every view, loads repository data, and builds the adapters, then sets up the maps.
     * Data lists must be loaded before the adapters that read them, and the final setup calls run
     * only after all views are assigned.
     */
    @Override
    protected void initViews(View v, Bundle savedInstanceState) {
        // Clears the activity title. The header text "Rides" is set through MainActivity instead.
        getActivity().setTitle("");
        MainActivity.updateHeader("Rides", false);
        // Type 1 is the value the delivery toggle assigns for index 0.
        deliveryType = 1;
        // Resets the shared busy flag each time the views are built.
        AppUtils.isBusy = false;
        // Starts false so the category flow's scroll events are ignored until the next tap.
        categorySelected = false;
        // Each format is built from a pattern in string resources and uses the device's default
        // locale.
        dateFormat = new SimpleDateFormat(getString(R.string.normalDateFormat));
        dateFormatDay = new SimpleDateFormat(getString(R.string.dateFormatdate));
        dateFormatTime = new SimpleDateFormat(getString(R.string.dateFormat_day_month));
        dateFormatFull = new SimpleDateFormat(getString(R.string.timeFormat_time));

        // Created up front so all three location objects exist before any address is picked.
        pickupLocation = new Location("");
        pickupLocation2 = new Location("");
        bidLocation = new Location("");
        getAppHelper().setListener(this);
        // Can be null when no customer has been stored. The special-price lookup below checks for
        // that.
        customer = PreferencesManager.getObject("customer_pref", Customer.class);
        eWallet = getRepository().getWallet();
        //For delivery charg zones
        zoneList = getRepository().getDeliveryZones();
        // Loaded together with the zones so the zone price spinner has both lists.
        zonePriceList = getRepository().getZonePrices();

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
        dateToggle.setOnToggleSwitchChangeListener(new belka.us.androidtoggleswitch.widgets.a.b() {
            @Override
            public void a(int i, boolean b) {
                // Acts only on the side that became checked. Index 0 sets delivery type 1 and
                // hides the receiver date card and its row. Index 1 sets type 0 and shows them.
                // Either way the current selection is cleared, so picks made under the other type
                // do not carry over.
                if (i == 0 && b) {
                    deliveryType = 1;
                    cardCategorySection.setVisibility(View.GONE);
                    bottomBarLayout.setVisibility(View.GONE);
                    clearSelection();
                } else if (i == 1 && b) {
                    deliveryType = 0;
                    cardCategorySection.setVisibility(View.VISIBLE);
                    bottomBarLayout.setVisibility(View.VISIBLE);
                    clearSelection();
                }
            }
        });

        partyToggle = (ToggleSwitch) v.findViewById(R.id.toggle_shipping);
        partyToggle.setOnToggleSwitchChangeListener(new belka.us.androidtoggleswitch.widgets.a.b() {
            @Override
            public void a(int i, boolean b) {
                // Index 0 stores payee "S" and index 1 stores "R". A change clears the current
                // selection, the same as the delivery toggle.
                if (i == 0 && b) {
                    payee = "S";
                    clearSelection();
                } else if (i == 1 && b) {
                    payee = "R";
                    clearSelection();
                }
            }
        });


        merchantAddressNoteText = (TextView) v.findViewById(R.id.txt_merchant_address_note);
        selectedProductText = (TextView) v.findViewById(R.id.selected_product_info);
        bidDetailsLayout = (LinearLayout) v.findViewById(R.id.ll_bid_details);
        bottomLayout = (LinearLayout) v.findViewById(R.id.ll_selected_item_price);
        layoutPhone = (LinearLayout) v.findViewById(R.id.ll_other_address);
        // The other-address row starts hidden.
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
        // Falls back to dialing code 971 when the company has no country set. company is
        // dereferenced here, so it has to be non-null by this point.
        if (company.getCo_country() != null)
            countryCodePicker.setCountryForNameCode(company.getCo_country().getIsoalpha2());
        else
            countryCodePicker.setCountryForPhoneCode(971);

        addressField = (EditText) v.findViewById(R.id.deliver_mobile);

        addressField.addTextChangedListener(this);
        addressField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Treats Search, Done, or a hardware Enter key-down as submit, but not
                // Shift+Enter. Returning true consumes the action. Any other action returns false
                // and takes its default handling.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) &&
                                (event == null || !event.isShiftPressed())) {


                    // The mobile field checks the receiver name, and the name field checks the
                    // mobile number. Submitting either one warns about the other field if it is
                    // still blank. The keyboard is hidden even when the warning shows.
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
        currentLocationCard = (CardView) v.findViewById(R.id.cvCurrentLocation);
        currentLocationCard.setOnClickListener(this);
        bidCard2 = (CardView) v.findViewById(R.id.cvChangeLocation);
        bidCard2.setOnClickListener(this);
        // The change-location card starts hidden.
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
        // The pickup change-location card also starts hidden.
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
        weightImage = (ImageView) v.findViewById(R.id.icon_from_time);
        imageHeight = (ImageView) v.findViewById(R.id.icon_to_time);
        layoutTotals = (LinearLayout) v.findViewById(R.id.ll_map);
        // The map rows start hidden.
        layoutTotals.setVisibility(View.GONE);
        addressOptionsLayout = (LinearLayout) v.findViewById(R.id.ll_pick_map);
        addressOptionsLayout.setVisibility(View.GONE);
        cardButtonsLayout = (LinearLayout) v.findViewById(R.id.ll_card_buttons);
        cardText = (TextView) v.findViewById(R.id.txt_card);
        cashCheckLabel = (TextView) v.findViewById(R.id.txt_cash);
        aedLabel = (TextView) v.findViewById(R.id.txt_paypal);
        labelSpecial = (TextView) v.findViewById(R.id.txt_paytabs);


        layoutP2 = (LinearLayout) v.findViewById(R.id.cvRecDate);
        layoutP2.setOnClickListener(this);
        layoutQ2 = (LinearLayout) v.findViewById(R.id.cvRecFromTime);
        layoutQ2.setOnClickListener(this);
        layoutR2 = (LinearLayout) v.findViewById(R.id.cvRecToTime);
        layoutR2.setOnClickListener(this);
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
        // The amount row starts hidden.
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

        // Coupon books come from the repository and back the books spinner directly.
        couponBooks = getRepository().getCouponBooks();
        booksAdapter = new CouponBookAdapter(getActivity(), couponBooks);
        booksSpinner.setAdapter(booksAdapter);

        cardPickupSection = (CardViewPrimaryColor) v.findViewById(R.id.cvWeight);

        // With nested scrolling off, the list does not take part in nested scrolling with a
        // scrolling parent. A fixed size lets RecyclerView skip re-measuring itself when items
        // change.
        cartList.setHasFixedSize(true);
        cartList.setLayoutManager(new LinearLayoutManager(getActivity()));
        cartList.setNestedScrollingEnabled(false);

        bids = new ArrayList<BID>();
        categoryList = (RecyclerView) v.findViewById(R.id.rv_category_list);
        brandList = (RecyclerView) v.findViewById(R.id.rv_brand_list);
        productList = (RecyclerView) v.findViewById(R.id.rv_product_list);
        bidRecycler = (RecyclerView) v.findViewById(R.id.bids_list);
        // Category and brand lists scroll horizontally. Product and bid lists scroll vertically.
        categoryList.setHasFixedSize(true);
        categoryList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        categoryList.setNestedScrollingEnabled(false);

        brandList.setHasFixedSize(true);
        brandList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        brandList.setNestedScrollingEnabled(false);

        productList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Keeps up to 20 offscreen item views for reuse without rebinding.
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
        specialPrices = new ArrayList<>();
        // Special prices are per customer. With no stored customer the list stays empty.
        if (customer != null)
            specialPrices = getRepository().getSpecialPrices(customer.getId());
        measurementUnits = new ArrayList<MeasurementUnit>();
        filteredUnits = new ArrayList<MeasurementUnit>();
        gateways = new ArrayList<Gateway>();
        // Runs before the cover flow, list and spinner adapters below, which all read categories.
        loadCategories();
        brands = getRepository().getBrands();
        products = getRepository().getProducts();
        vehicleTypes = getRepository().getVehicleTypes();
        chargeCities = getRepository().getChargeCities();

        // Runs before the payment and city spinner adapters further down are created.
        addGatewayOptions();
        addSelectCityPlaceholder();
        // The Square and Paystack SDKs are set up only when a company is present and that gateway
        // is listed. Otherwise neither is initialized here.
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
        vehicleCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Greys every card first so that only the tapped one keeps the primary colour.
                // getChildCount covers only the item views currently laid out, so offscreen items
                // keep whatever colour they had.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    CardView cvItem = (CardView) parent.getChildAt(i).findViewById(R.id.cvBorder);
                    cvItem.setCardBackgroundColor(getResources().getColor(R.color.bg_grey));
                }
                final CardView card = (CardView) view.findViewById(R.id.cvBorder);
                applyPrimaryCardColor(card);

                // Any position at or past the end of the list folds to the first vehicle. With 3
                // vehicle types, both position 3 and position 7 give index 0. Positions below the
                // list size are used unchanged.
                if (position == vehicleTypes.size()) {
                    position -= vehicleTypes.size();
                } else if (position >= vehicleTypes.size()) {
                    position = 0;
                }

                categoryIndex2 = (int) vehicleTypes.get(position).getId();
                // For biddable items the quote rows are hidden and the selected price and submit
                // card are shown. Otherwise the quote layout and its card are shown.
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
        vehicleCoverFlow.S(vehicleTypes.size());

        categoryCoverFlow = (FeatureCoverFlow) v.findViewById(R.id.cf_category);
        categoryCoverAdapter = new CategoryCoverAdapter(getActivity(), categories, company);
        categoryCoverFlow.setAdapter(categoryCoverAdapter);
        // Starts on the second category when there are at least two. With exactly one category
        // this selects position 0, and with none it passes -1.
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
                applyPrimaryCardColor(card);
                categorySelected = true;

                // Maps positions past the end back into the list. With 4 categories, position 4
                // becomes 0 and position 6 becomes 3. Unlike the vehicle flow, an overshoot beyond
                // the size clamps to the last category, not the first.
                if (position == categories.size()) {
                    position -= categories.size();
                } else if (position > categories.size()) {
                    position = categories.size() - 1;
                }

                resetOrderPanels(true);
                // With a single category, every tap selects index 0 whatever position the flow
                // reports.
                if (categories.size() == 1) {
                    selectCategory(0);
                } else {
                    selectCategory(position);
                }
            }
        });

        // Seek coverflow listener events
        if (categories.size() > 0) {

            categoryCoverFlow.S(categories.size());
            categoryCoverFlow.setOnScrollPositionListener(new FeatureCoverFlow.c_2() {
                @Override
                public void a() {
                }

                @Override
                public void b(int position) {
                    // Scroll events change the selection only after a category has been tapped
                    // once. The flag starts false each time the views are built, so the flow's
                    // initial positioning selects nothing.
                    if (categorySelected) {
                        int pos = position;
                        // Only a position equal to the list size wraps here (4 categories: 4
                        // becomes 0). Every other position is passed on as reported.
                        if (position == categories.size()) {
                            pos -= categories.size();
                        }
                        refreshOrderPanels(true);
                        selectCategory(pos);

                    }
                }
            });
        }


        // The payment spinner lists the gateways gathered above.
        brandAdapter2 = new PaymentSpinnerAdapter(getActivity(), gateways, company);
        paymentSpinner.setAdapter(brandAdapter2);

        paymentSpinner.setOnItemSelectedListener(gatewaySelectionListener);


        categoryAdapter = new ChargeCityAdapter(getActivity(), chargeCities, company);
        destinationCitySpinner.setAdapter(categoryAdapter);

        destinationCitySpinner.setOnItemSelectedListener(vehicleSelectionListener);

        // hide zone spinner if only one option
        if (chargeCities.size() <= 1) {
            // The check is <= 1, so the card is also hidden when the list is empty.
            cardCourierSection.setVisibility(View.GONE);
        }

        orderAdapter2 = new VehicleSpinnerAdapter(getActivity(), vehicleTypes);
        vehicleSpinner.setAdapter(orderAdapter2);

        addressAdapter = new CategoryListAdapter(getActivity(), categories, company, this);
        categoryList.setAdapter(addressAdapter);
        brandAdapter = new BrandAdapter3(brands, this);
        brandList.setAdapter(brandAdapter);
        productAdapter = new ProductPickupAdapter(getActivity(), getActivity(), products, this, this, company, languageLabels, false);
        productAdapter3 = new BidListAdapter(getActivity(), products, company, this);
        productList.setAdapter(productAdapter);

        listAdapter = new CategorySpinnerAdapter(getActivity(), categories);
        categorySpinner.setAdapter(listAdapter);
        orderAdapter = new BrandSpinnerAdapter(getActivity(), brands);
        brandSpinner.setAdapter(orderAdapter);
        cityAdapter = new ProductSpinnerAdapter(getActivity(), products);
        categorySpinner2.setAdapter(cityAdapter);
        // The zone spinner uses the delivery zones loaded at the start.
        cartItemAdapter = new ZoneSpinnerAdapter(getActivity(), zoneList, company);
        addressSpinner.setAdapter(cartItemAdapter);
        addressSpinner.setOnItemSelectedListener(zoneSelectionListener);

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
        // The add-product panel and main items start hidden.
        addProductPanel.setVisibility(View.GONE);
        layoutCouponList.setVisibility(View.GONE);

        // The brand and product rows start hidden. The default-data path hides them again after
        // loading.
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


        // A "product_id" argument puts the screen in fixed-price mode. The id is kept in
        // lastUpdateTime, the promo id and price are read with it, and the selection loads in a
        // background task behind a loader. Without the argument, defaults are loaded and the brand
        // and product rows stay hidden.
        if (getArguments() != null && getArguments().containsKey("product_id")) {
            lastUpdateTime = getArguments().getLong("product_id");
            // Bundle.getLong gives 0 and getString gives null when these keys are absent.
            promoId = getArguments().getLong("promo_id");
            promoPrice = getArguments().getString("promo_price");
            isFixedPrice = true;
            showLoader();
            new SelectionLoader().execute();
        } else {

            loadDefaultData();
            brandLayout.setVisibility(View.GONE);
            brandsLayout.setVisibility(View.GONE);
        }
        // Applied after every view above has been bound.
        applyThemeToViews(v);

        customerMapView = (MapView) v.findViewById(R.id.map_view_customer);
        dropMapView = (MapView) v.findViewById(R.id.map_pickup_customer);
        // MapView needs its host's lifecycle calls forwarded. onCreate must receive the saved
        // state before getMapAsync is used.
        customerMapView.onCreate(savedInstanceState);
        dropMapView.onCreate(savedInstanceState);


        // A Maps initialization failure is only logged. Both map views are still requested below.
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The map arrives through this callback, so pickupMap stays null until it runs.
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

                    // A style that fails to parse is logged and the map keeps its default look.
                    // Nothing is thrown.
                    if (!success) {
                        Log.e("MapError", "Style parsing failed.");
                    }
                } catch (Resources.NotFoundException e) {
                    Log.e("MapError", "Can't find style. Error: ", e);
                }
                // The current-location marker needs at least one of fine or coarse location
                // permission. With both denied, the styled map is shown without a marker.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }

                // The marker is placed at zoom 13, and only when a last location is known.
                if (lastLocation != null)
                    showLocationMarker(pickupMap, new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 13, "Current Location");
            }
        });
        // Same setup as the pickup map, applied to the drop-off view. dropoffMap stays null until
        // this callback runs.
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

                if (lastLocation != null)
                    showLocationMarker(dropoffMap, new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 13, "Current Location");
            }
        });

        spinnerPayment = (Spinner) v.findViewById(R.id.sp_weight_spinner);

        // These run last, after all views, adapters and map requests above have been set up.
        setDefaultSchedule();
        setupViews();
        restoreBidOrder();
        resetToSingleCategory();
    }

}
