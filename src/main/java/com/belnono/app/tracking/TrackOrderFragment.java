/*
 * Shows active orders and each order's driver on a map, refreshed from the server every 40 seconds
 * and on a local update broadcast. Each response reaches onResult, which keeps the selected order
 * held in the static currentOrder or takes the first. updateDriverPath then derives driver, start
 * and destination points from that driver's logs and, depending on the vehicle type, downloads an
 * icon, places the driver marker or requests directions. The directions callback draws routes,
 * adds markers and moves the camera. bindOrder fills a bottom sheet with price, driver, items,
 * charges and scan states. The first load and the refresh timer start from onMapReady.
 */
package com.belnono.app.tracking;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.DirectionsRoute;
import com.google.maps.model.LatLng;
import com.google.maps.model.TravelMode;
import com.belnono.app.adapters.ScanStatesAdapter;
import com.belnono.app.adapters.DealsAdapter;
import com.belnono.app.adapters.OrderItemsAdapter;
import com.belnono.app.adapters.OrdersAdapter;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.database.realm.ApiClient;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.fragments.PromoDashboardFragment;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.listeners.BackPressListener2;
import com.belnono.app.listeners.DirectionsCallback;
import com.belnono.app.listeners.MarkerMoveAnimator;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.DeliverBy;
import com.belnono.app.models.DriverLogs;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.OrderStates;
import com.belnono.app.models.VehicleType;
import com.belnono.app.models.responces.GetDriverLocationsResponce;
import com.belnono.app.tasks.DirectionsFetcher;
import com.belnono.app.util.AppHelper;
import com.belnono.app.util.ConnectivityHelper;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ImageLoader2;
import com.shawnlin.preferencesmanager.PreferencesManager;

import io.realm.RealmList;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/*
 * Fragment to track active orders and their driver on a map
 */
public class TrackOrderFragment
        extends BaseFragment
        implements View.OnClickListener,
        BackPressListener,
        GoogleMap.OnInfoWindowClickListener,
        ApiCallback<GetDriverLocationsResponce>,
        BackPressListener2 {
    /**
     * The map view needs every lifecycle event forwarded by hand. onDestroyView destroys it and
     * sets it to null, so the null checks in onDestroy, onPause and onLowMemory then skip it.
     */
    private MapView mapView;
    /**
     * Static flag set true in onResume and false in onPause. The "No active Orders found" toast
     * and the current-location marker appear only while it is true. Because it is static, one
     * value is shared by every instance of this fragment.
     */
    protected static boolean resumed;
    private View view1, view2, view3, view4, view5, view6;
    /**
     * Driver log entries of the order last passed through updateDriverPath. The first entry gives
     * the start point and the last one the driver's present position.
     */
    private List<DriverLogs> driverLogs;
    /**
     * At most one refresh timer exists at a time, because startRefreshTimer cancels the old one
     * before scheduling a new one; onDestroy cancels it too.
     */
    private Timer refreshTimer;
    /**
     * Bitmap for the driver marker: either the downloaded vehicle image at double size or the
     * bundled van drawable. While it is null, addMarker falls back to the default pin.
     */
    private Bitmap driverIcon = null;
    /**
     * Uses the directions-service LatLng type imported at the top, not the map's LatLng, which
     * this class always writes fully qualified. It only feeds requestDirections.
     */
    private LatLng destLatLng;
    /**
     * Last directions result that had at least one route, kept by the directions callback.
     */
    private DirectionsResult directionsResult;
    /**
     * First driver log point in the directions-service type, used as the route origin.
     */
    private LatLng originLatLng;
    /**
     * Starts true, so the first refresh after creation takes the same path as a fresh selection:
     * the camera is centred and, with a downloaded icon, directions are requested.
     */
    private boolean firstUpdate = true;
    /**
     * Scratch coordinates rewritten by startCarAnimation on every frame.
     */
    private double longitude, latitude;
    /**
     * startLatLng is the first driver log point, toward which a new driver marker is slid.
     * previousLatLng is the last drawn driver position and the start of the next car animation.
     * currentLatLng is the newest reported position.
     */
    private com.google.android.gms.maps.model.LatLng
            currentLatLng,
            startLatLng,
            previousLatLng;
    private String logTag = "CarAnimation";
    private LinearLayout driverPanel;
    private TextView
            driverNameText,
            driverPhoneText,
            callText,
            titleText;

    private ImageView
            status1Icon,
            status2Icon,
            status3Icon,
            status4Icon,
            status5Icon,
            status6Icon;
    private CardView callCard;
    private CardView titleCard;
    /**
     * Newest driver log point, where placeDriverMarker drops the driver marker.
     */
    private com.google.android.gms.maps.model.LatLng driverLatLng;
    private GoogleMap googleMap;
    /**
     * Every marker created by addMarker is appended here.
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Marker moved by startCarAnimation; it is set by placeDriverMarker.
     */
    private Marker driverMarker;
    /**
     * Start and end of the first route leg, set by addDestinationMarkers to derive the bearing.
     */
    private Location pickupLocation, dropLocation;
    private float fraction;
    /**
     * Degrees from the first leg's start to its end, from Location.bearingTo. animateMarker
     * applies it as the marker's rotation on every frame. It stays 0 until a route arrives.
     */
    private float bearing = 0;
    /**
     * Behaviour of the sheet that bindOrder fills. Tapping the sheet toggles it and a back press
     * collapses it.
     */
    private BottomSheetBehavior bottomSheet;
    private LinearLayout bottomSheetLayout;
    private TextView detailText,
            priceText,
            orderNumberText,
            driverNameLabel,
            driverVehicleText,
            driverPlateText,
            phoneText,
            driverCallText,
            codText,
            subTotalText,
            destinationHeadText,
            destinationText;

    private TextView subTotalValueText;
    private TextView codAmountFeeText;
    private TextView insuranceAmountText;
    private LinearLayout additionalLayout;
    private LinearLayout driverDetailLayout;
    private LinearLayout insuranceLayout;
    private TextView additionPriceText;
    private LinearLayout codLayout;
    private LinearLayout codFeeLayout;
    private TextView kmText;
    private TextView codFeeHeadText;
    private LinearLayout subTotalLayout;
    private ImageView orderLogo,
            driverImage;
    private CardView driverCallCard, orderExpandableCard;
    private TextView itemsHeadText;
    private TextView timerText;
    private TextView head1Text;
    private TextView head2Text;
    private TextView head3Text;
    private TextView head4Text;
    private TextView head5Text;
    private TextView head6Text;
    private TextView status1Text;
    private TextView status2Text;
    private TextView status3Text;
    private TextView status4Text;
    private TextView status5Text;
    private TextView status6Text;
    private LinearLayout timerLayout;
    private LinearLayout orderItemListLayout;
    /**
     * Customer saved in preferences; it is null when nothing was stored.
     */
    private Customer customer;
    /**
     * Built only when a customer preference exists. It serves as a destination fallback in
     * updateDriverPath and as the far end of the distance in the info window.
     */
    private Location customerLocation;
    private String startAddress = "";
    /**
     * Replaced wholesale by each server response, so it becomes null when a response carries no
     * list.
     */
    private List<Order> orders;
    private DirectionsFetcher directionsFetcher;
    private OrderItemsAdapter orderItemsAdapter;
    private OrdersAdapter ordersAdapter;
    private ScanStatesAdapter statusAdapter;
    private RecyclerView ordersList,
            statusList,
            coOrderList;
    /**
     * Static, so the selection outlives this fragment instance. It is written by onOrderSelected
     * and onResult, and read by addDestinationMarkers and the directions callback.
     */
    private static Order currentOrder;
    private List<OrderStates> orderStates;
    private boolean mapReady = false;
    /**
     * Links the driver marker to its order. The info-window adapter looks markers up here and
     * returns null, meaning the default window, for any marker that is not mapped.
     */
    private HashMap<Marker, Order> markerOrders = new HashMap<>();
    /**
     * Driver of the order last passed to updateDriverPath. addDestinationMarkers reads its name to
     * decide whether to place the driver marker.
     */
    private DeliverBy deliverBy;
    /**
     * First company stored in the local database. While it is null, every colour helper below
     * returns without touching the view.
     */
    private Company company;
    private Typeface regularFont;
    private Typeface mediumFont;
    private Typeface boldFont;
    private Typeface stencilFont;
    private TextView codAmountText;
    private String language = "";
    /**
     * Translated labels. The list stays empty for English, for an unset language id, or when no
     * database is available, and is then handed to AppUtils.translate as an empty list.
     */
    private ArrayList<LanguageLabels> labels = new ArrayList<>();
    private long languageId = 0;
    private SettingsHelper prefs;
    /**
     * Set to 0 when the map is ready. addDestinationMarkers takes its driver-placing branch only
     * for 0.
     */
    private int routeMode;
    /**
     * Boxed copies of the newest driver position, set in updateDriverPath and unboxed by
     * animateDriverMove, which therefore must run after a path was built.
     */
    private Double lastLatitude;
    private Double lastLongitude;
    /**
     * Listens for the local "updateNotification" broadcast while the fragment is resumed; handling
     * it hides the sheet and reloads the orders.
     */
    private BroadcastReceiver updateReceiver;

    /**
     * The arguments bundle is empty; the fragment reads everything from preferences, the database
     * and the server.
     */
    public static TrackOrderFragment newInstance() {
        TrackOrderFragment fragment = new TrackOrderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /*--------------------------------------------------------------------------
     * Overriden Methods
     *-------------------------------------------------------------------------*/
    // Method to inflate the fragment's layout
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_journy_plan;
    }

    // Method to initialise the views and the map
    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        getActivity().setTitle("");
        MainActivity.updateHeader(getString(R.string.title_track), false);
        // The progress indicator is hidden only in the directions callback of requestDirections.
        showProgress();
        // Routes back presses to onBackRequested, which removes this listener again before handing
        // the press on.
        getHostActivity().setBackPressListener(this);
        // Instance of all UI Elements
        mapView = view.findViewById(R.id.mapView);
        insuranceLayout = view.findViewById(R.id.ll_insurance);
        driverDetailLayout = view.findViewById(R.id.llDriverDetail);
        destinationLayout = view.findViewById(R.id.llDestination);
        additionalLayout = view.findViewById(R.id.llAdditional);
        // Clears the orders list's static highlighted position; onResult sets it to the chosen
        // order.
        OrdersAdapter.selectedPosition = -1;
        // Set fonts to all ui elements
        regularFont = Typeface.createFromAsset(getResources()
                .getAssets(), "Poppins-Regular.ttf");
        mediumFont = Typeface.createFromAsset(getResources()
                .getAssets(), "Poppins-Medium.ttf");
        boldFont = Typeface.createFromAsset(getResources()
                .getAssets(), "Poppins-Bold.ttf");

        stencilFont = Typeface.createFromAsset(getResources()
                .getAssets(), "SairaStencilOne-Regular.ttf");
        driverNameText = view.findViewById(R.id.tvName);
        driverPhoneText = view.findViewById(R.id.tvPhone);
        callCard = view.findViewById(R.id.cvCall);
        callText = view.findViewById(R.id.tvCall);
        orders = new ArrayList<>();
        orderStates = new ArrayList<>();
        ordersList = view.findViewById(R.id.rv_orders_list);
        ordersList.setHasFixedSize(true);
        // Orders scroll horizontally as a strip of cards. The status and item lists scroll
        // vertically inside the sheet, so nested scrolling is turned off for all three.
        ordersList.setLayoutManager(new LinearLayoutManager(
                getActivity(),
                RecyclerView.HORIZONTAL,
                false));
        ordersList.setNestedScrollingEnabled(false);
        statusList = view.findViewById(R.id.order_status_list);
        statusList.setHasFixedSize(true);
        statusList.setLayoutManager(new LinearLayoutManager(getActivity()));
        statusList.setNestedScrollingEnabled(false);
        driverPanel = view.findViewById(R.id.driver_panel);
        titleText = view.findViewById(R.id.txt_title);
        titleCard = view.findViewById(R.id.cvTitle);
        bottomSheetLayout = view.findViewById(R.id.bottom_sheet);
        bottomSheetLayout.setOnClickListener(this);
        // Kept hidden until bindOrder has an order to show, and hidden again by the update
        // broadcast.
        bottomSheetLayout.setVisibility(View.GONE);
        // The sheet's expand and collapse state is driven through this behaviour object rather
        // than through the layout itself.
        bottomSheet = BottomSheetBehavior.from(bottomSheetLayout);
        detailText = view.findViewById(R.id.txt_detail);
        priceText = view.findViewById(R.id.txt_price);
        orderNumberText = view.findViewById(R.id.txt_order_number);
        orderLogo = view.findViewById(R.id.order_logo);
        driverImage = view.findViewById(R.id.img_driver);
        driverCallCard = view.findViewById(R.id.cvDriverCall);
        orderExpandableCard = view.findViewById(R.id.cvOrderExpandable);
        itemsHeadText = view.findViewById(R.id.txt_order_expandable);
        driverNameLabel = view.findViewById(R.id.txt_driver_name);
        driverVehicleText = view.findViewById(R.id.txt_driver_bike);
        driverPlateText = view.findViewById(R.id.txt_driver_plate);
        phoneText = view.findViewById(R.id.txt_phone);
        driverCallText = view.findViewById(R.id.txt_driver_call);
        codText = view.findViewById(R.id.txt_head_cod);
        codFeeHeadText = view.findViewById(R.id.txt_head_cod_fee);
        subTotalText = view.findViewById(R.id.suttotal);
        subTotalValueText = view.findViewById(R.id.suttotalTxt);
        orderChargesLayout = view.findViewById(R.id.ll_order_charges);
        orderChargesLayout = view.findViewById(R.id.ll_order_charges);
        destinationHeadText = view.findViewById(R.id.txt_head_destination);
        destinationText = view.findViewById(R.id.txt_destination);
        destCurrencyText = view.findViewById(R.id.txt_dest_currency);
        merchantNameText = view.findViewById(R.id.txt_merchant_name);
        insuranceHeadText = view.findViewById(R.id.txt_head_ins);
        insuranceAmountText = view.findViewById(R.id.insurance_amount);
        subTotalHeadText = view.findViewById(R.id.txt_head_subtotal);
        additionalHeadText = view.findViewById(R.id.txt_head_additional);
        additionPriceText = view.findViewById(R.id.txt_addition_price);
        additionCurrencyText = view.findViewById(R.id.txt_addition_currency);
        subTotalCurrencyText = view.findViewById(R.id.sub_total_currency);
        codCurrencyText = view.findViewById(R.id.cod_currency);
        codFeeCurrencyText = view.findViewById(R.id.cod_fee_currency);
        subTotalVatCurrencyText = view.findViewById(R.id.sub_total_vat_currency);
        codAmountText = view.findViewById(R.id.cod_amount);
        codAmountFeeText = view.findViewById(R.id.cod_amount_fee);
        codLayout = view.findViewById(R.id.ll_cod);
        codFeeLayout = view.findViewById(R.id.ll_cod_fee);
        subTotalLayout = view.findViewById(R.id.llSubTotal);
        orderItemListLayout = view.findViewById(R.id.order_item_list);
        timerLayout = view.findViewById(R.id.ll_timer);
        timerText = view.findViewById(R.id.txt_timer);
        kmText = view.findViewById(R.id.txt_km);
        head1Text = view.findViewById(R.id.txt_head_1);
        head2Text = view.findViewById(R.id.txt_head_2);
        head3Text = view.findViewById(R.id.txt_head_3);
        head4Text = view.findViewById(R.id.txt_head_4);
        head5Text = view.findViewById(R.id.txt_head_5);
        head6Text = view.findViewById(R.id.txt_head_6);
        status1Text = view.findViewById(R.id.txt_status_1);
        status2Text = view.findViewById(R.id.txt_status_2);
        status3Text = view.findViewById(R.id.txt_status_3);
        status4Text = view.findViewById(R.id.txt_status_4);
        status5Text = view.findViewById(R.id.txt_status_5);
        status6Text = view.findViewById(R.id.txt_status_6);
        status1Icon = view.findViewById(R.id.img_status_1);
        status2Icon = view.findViewById(R.id.img_status_2);
        status3Icon = view.findViewById(R.id.img_status_3);
        status4Icon = view.findViewById(R.id.img_status_4);
        status5Icon = view.findViewById(R.id.img_status_5);
        status6Icon = view.findViewById(R.id.img_status_6);
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        view3 = view.findViewById(R.id.view3);
        view4 = view.findViewById(R.id.view4);
        view5 = view.findViewById(R.id.view5);
        view6 = view.findViewById(R.id.view6);

        coOrderList = (RecyclerView) view.findViewById(R.id.co_order_list);
        coOrderList.setHasFixedSize(true);
        coOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        coOrderList.setNestedScrollingEnabled(false);
        // MapView needs onCreate with the saved state before any other call. onResume is called
        // here at once so the map starts rendering without waiting for the fragment's own
        // onResume.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            // Initialisation errors are only printed; getMapAsync still runs.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Everything that needs googleMap starts inside this callback, which runs once the map is
        // ready.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                routeMode = 0;
                mapReady = true;
                try {
                    // setMapStyle returns false when the JSON cannot be parsed, and a missing raw
                    // resource throws. Both are only logged, so the map keeps its default look.
                    boolean success = googleMap.setMapStyle(
                            MapStyleOptions
                                    .loadRawResourceStyle(
                                            getActivity(),
                                            R.raw.map_style)
                    );
                    if (!success) {
                        Log.e("MapError", "Style parsing failed.");
                    }
                } catch (Resources.NotFoundException e) {
                    Log.e("MapError", "Can't find style. Error: ", e);
                }
                // The timer's first run has no delay, so a second fetch follows this one at once,
                // and after that one every 40 seconds.
                loadDriverLocations();
                startRefreshTimer();
                googleMap.setOnInfoWindowClickListener(TrackOrderFragment.this);
                // Enabling the my-location layer needs location permission already granted.
                googleMap.setMyLocationEnabled(true);
                googleMap.setTrafficEnabled(true);
                UiSettings uiSettings = map.getUiSettings();
                uiSettings.setZoomControlsEnabled(true);
                uiSettings.setCompassEnabled(true);
                uiSettings.setMyLocationButtonEnabled(true);
                uiSettings.setScrollGesturesEnabled(true);
                uiSettings.setZoomGesturesEnabled(true);
                uiSettings.setTiltGesturesEnabled(true);
                uiSettings.setRotateGesturesEnabled(true);
                // Pads the map by 300 px at the top and 200 px at the bottom, which shifts the
                // controls and the point the camera centres on.
                map.setPadding(0, 300, 0, 200);
            }
        });
        applyPrimaryTextBackground(titleCard);
        applyPrimaryColor(titleText);
    }

    @Override
    public void onClick(View view) {
        // Only the bottom sheet registers this listener, so other clicks are ignored.
        if (view == bottomSheetLayout) {
            toggleBottomSheet();
        }
    }

    // Method executed on creation of fragment
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Loaded before the view exists, so customerLocation is ready for updateDriverPath and the
        // info window. The empty provider name only gives Location a holder.
        customer = PreferencesManager.getObject("customer_pref", Customer.class);
        if (customer != null) {
            customerLocation = new Location("");
            customerLocation.setLatitude(customer.getLatitude());
            customerLocation.setLongitude(customer.getLongitude());
        }
        // company and prefs must be set here, before loadLanguage and onViewReady use them.
        loadCompany();
        prefs = new SettingsHelper(getActivity());
        loadLanguage();
        // On each update broadcast the sheet is toggled and hidden, then the list is fetched again
        // and the timer restarted, so the 40-second cycle starts over from that moment.
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                toggleBottomSheet();
                bottomSheetLayout.setVisibility(View.GONE);
                loadDriverLocations();
                startRefreshTimer();
            }

        };
    }

    /*--------------------------------------------------------------------------
     * Options Menu Overriden Methods
     *-------------------------------------------------------------------------*/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater
            inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item the activity placed in the options menu while this fragment is shown.
        menu.clear();
    }

    /*--------------------------------------------------------------------------
     * System Overriden Methods
     *-------------------------------------------------------------------------*/
    @Override
    public void onDestroyView() {
        // The map is destroyed with the view and set to null, so later lifecycle calls skip it.
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disconnectGoogleApi();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Cancelling the timer stops further scheduled fetches once the fragment is destroyed.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * Keeps the latest non-null fix in the inherited currentLocation, which
     * showCurrentLocationMarker reads.
     */
    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);
        if (location != null) {
            currentLocation = location;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    /*--------------------------------------------------------------------------
     * System Overriden Methods
     *-------------------------------------------------------------------------*/
    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the flag, the broadcast receiver, location updates and the map are all
        // stopped while the fragment is in the background.
        resumed = false;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        stopLocationUpdates();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Receives only local broadcasts with the action "updateNotification".
        LocalBroadcastManager.getInstance(getActivity()).
                registerReceiver(updateReceiver, new IntentFilter("updateNotification"));
        startLocationUpdates();
        if (mapView != null) {
            mapView.onResume();
        }
        // Labels are reapplied on every resume, so the header and sheet texts follow the loaded
        // language.
        loadLabels();
    }

    /**
     * Handles selection of an order from the strip. Old markers and routes are removed, and
     * firstUpdate is reset so the next icon download requests directions and recentres the camera.
     * The path and the sheet are then rebuilt for the new order.
     */
    @Override
    public void onOrderSelected(Order order, int position) {
        currentOrder = order;
        clearMarkers(); // Method to remove existing markers
        markerOrders.clear();
        firstUpdate = true;
        updateDriverPath(currentOrder);
        bindOrder(order);
    }

    /*method to move the marker smoothly to a new position*/
    public void animateMarker(Marker marker, com.google.android.gms.maps.model.LatLng toPosition,
                              final boolean hideMarker) {
        // Slides a marker linearly from where it is to toPosition over 5000 ms on the main thread,
        // posting a frame every 16 ms, about 60 a second. At t = 0.5, a move from latitude 25.0 to
        // 25.2 places it at 25.1. Each frame applies the bearing field as rotation and keeps the
        // marker flat and centred. When t reaches 1, the marker is shown or hidden as hideMarker
        // asks.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = googleMap.getProjection();
        // Projecting to a screen point and back gives the start position as the current projection
        // sees it, snapped to a whole pixel.
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        final com.google.android.gms.maps.model.LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 5000;
        final Interpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed
                        / duration);
                double longitude = t * toPosition.longitude
                        + (1 - t) * startLatLng.longitude;
                double latitude = t * toPosition.latitude
                        + (1 - t) * startLatLng.latitude;
                marker.setPosition(new com.google.android.gms.maps.model.LatLng(latitude, longitude));
                marker.setRotation(bearing);
                marker.setFlat(true);
                marker.setAnchor(0.5f, 0.5f);
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                } else {

                    if (hideMarker) {
                        marker.setVisible(false);
                    } else {

                        marker.setVisible(true);
                    }
                }
            }
        });
    }


    /*--------------------------------------------------------------------------
     * BackPressListener Method
     *-------------------------------------------------------------------------*/
    @Override
    public void onBackRequested() {
        // The first back press only collapses an expanded sheet. The next one clears the list
        // selection, drops this listener so the activity does not route the press back here, and
        // lets the activity handle it.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED)
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        else {
            if (getActivity() == null) {
                return;
            }
            OrdersAdapter.selectedPosition = -1;

            getHostActivity().setBackPressListener(null);
            getActivity().onBackPressed();
        }
    }

    /*--------------------------------------------------------------------------
    * OnInfoWindowClickListener Overriden Methods
    *-------------------------------------------------------------------------*/
    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    /*--------------------------------------------------------------------------
     * Custom Methods
     *-------------------------------------------------------------------------*/

    // Method to apply primary text color as card background
    private void applyPrimaryTextBackground(CardView button) {
        if (company == null) {
            return;
        }

        // Colour strings go through Color.parseColor, so they must be in a form it accepts, such
        // as #RRGGBB or #AARRGGBB; an empty string leaves the view unchanged.
        if (company.getPrimaryTextColour().length() > 0) {
            button.setCardBackgroundColor(Color.parseColor(company.getPrimaryTextColour()));
        }
    }

    //method to expand or collapse the Bottom Sheet
    public void toggleBottomSheet() {
        // Any state other than expanded, including collapsed and dragging, expands the sheet.
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {

            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Fills the bottom sheet for one order: price, number, merchant, driver, the item or deal
     * list, charges, insurance, fonts, colours and scan states. The sheet is shown only at the
     * end, so it appears fully populated.
     */
    private void bindOrder(Order order) {
        // Falls back to this fixed currency code unless the company defines one.
        String currency = "AED";
        if(company!=null){
            if( company.getCompany_currency()!=null){
                currency = company.getCompany_currency().getCurrencyCode();
            }
        }
        // The language name drives AppUtils.localizeNumber for every number shown in the sheet.
        String languageName = prefs.getLanguageName(getActivity());
        timerLayout.setVisibility(View.GONE);
        // Only the first item's product decides the price. If its qty-multiply flag equals
        // "false", that item's unit price is shown; anything else shows the order's after-tax
        // total. With no items, the text keeps its previous value. The translated suffix starts
        // with a newline, which puts it on a second line.
        if (order.getOrderItems() != null && order.getOrderItems().size() > 0) {
            if (order.getOrderItems().get(0).getProduct().getQtyMultiPlyByUnitPrice() != null &&
                    order.getOrderItems().get(0).getProduct().getQtyMultiPlyByUnitPrice().equalsIgnoreCase("false")) {
                priceText.setText(currency + " " + AppUtils.localizeNumber(String.valueOf(order.getOrderItems().get(0).getUnitPrice()), languageName) + AppUtils.translate("\nw Tax", labels));
            } else {
                priceText.setText(currency + " " + AppUtils.localizeNumber(String.valueOf(order.getAfterTax()), languageName) + AppUtils.translate("\nw Tax", labels));
            }
        }
        // Courier companies (isCourier 1) show the tracking number when there is one; all other
        // cases show the order id.
        if(company != null && company.getIsCourier() == 1){
            if(order.getTracking_no() != null){
                orderNumberText.setText(new StringBuilder().append(AppUtils.translate("Tracking:", labels)).append(" ").append(AppUtils.localizeNumber(String.valueOf(order.getTracking_no()), languageName)).toString());
            }else{
                orderNumberText.setText(new StringBuilder().append(AppUtils.translate("Order:", labels)).append(" ").append(AppUtils.localizeNumber(String.valueOf(order.getId()), languageName)).toString());
            }
        }else{
            orderNumberText.setText(new StringBuilder().append(AppUtils.translate("Order:", labels)).append(" ").append(AppUtils.localizeNumber(String.valueOf(order.getId()), languageName)).toString());
        }

        if (order.getOrder_merchant() != null && order.getOrder_merchant().getLong_name() != null) {
            merchantNameText.setText(AppUtils.translate("Merchant Name", labels) + " (" + order.getOrder_merchant().getLong_name() + ")");
            merchantNameText.setVisibility(View.VISIBLE);
        } else {
            merchantNameText.setVisibility(View.GONE);
        }
        // This local shadows the field of the same name. The dial listener below captures this
        // local, so it calls the driver of the order being bound.
        DeliverBy deliverBy = order.getDeliverBy();
        if (deliverBy != null) {
            driverPanel.setVisibility(View.VISIBLE);
            String driverName = "";
            // The salesman name is used when non-empty; otherwise the driver record's plain name
            // is used.
            if (deliverBy.getSalesmanName() != null && !deliverBy.getSalesmanName().isEmpty()) {
                driverName = deliverBy.getSalesmanName();
            } else {
                driverName = deliverBy.getName();
            }
            driverNameLabel.setText(AppUtils.translate("Driver:", labels) + " " + driverName);
            // The truck is read without a check, so a driver record is expected to carry one.
            driverVehicleText.setText(AppUtils.translate("Transportation:", labels) + " " + deliverBy.getTruck().getName());
            driverPlateText.setText(AppUtils.translate("Plate No:", labels) + " " + deliverBy.getTruck().getNumber());
            if (deliverBy.getDriver_image() != null) {
                ImageLoader2.load(deliverBy.getDriver_image(), R.drawable.default_image_loading, driverImage);
            }
        } else {
            driverPanel.setVisibility(View.GONE);
            driverNameLabel.setText(AppUtils.translate("Driver", labels) + " Unassigned");
            driverVehicleText.setText(AppUtils.translate("Transportation:", labels) + " Unassigned");
            driverPlateText.setText(AppUtils.translate("Plate No:", labels) + " Unassigned");
        }
        // With deals, the item list becomes one flat list. Each deal gets a heading row with its
        // name and amount, followed by the items of that deal. Then an "Other" heading is added,
        // with items that have no deal or deal id 0, but only if any exist. Example: deals A (id
        // 7) and B (id 9), and items x (deal 7, index -1), y (deal 9, index 1) and z (no deal),
        // give A, x, B, y, Other, z.
        if (order.getDealsArray() != null && order.getDealsArray().size() > 0) {
            subTotalLayout.setVisibility(View.GONE);
            if (order.getDealsArray() != null && order.getDealsArray().size() > 0) {
                List<OrderItem> dealItemArray = new ArrayList<>();
                for (int i = 0; i < order.getDealsArray().size(); i++) {
                    OrderItem temDealItem = new OrderItem();
                    temDealItem.setHeading(true);
                    temDealItem.setHeadingName(order.getDealsArray().get(i).getName());
                    // The deal amount string is parsed as a double, so it must be numeric.
                    temDealItem.setAfterTax(Double.parseDouble(order.getDealsArray().get(i).getDeal_amount()));
                    dealItemArray.add(temDealItem);
                    for (int j = 0; j < order.getOrderItems().size(); j++) {
                        OrderItem orderItem = order.getOrderItems().get(j);
                        if (orderItem.getItemDeal() != null && orderItem.getItemDeal().getId() == order.getDealsArray().get(i).getId()) {
                            // Items of the first deal are matched by deal index -1. Items of later
                            // deals need a deal index equal to the deal's position in the list, so
                            // a deal id repeated in the list still splits its items by position.
                            if (i == 0) {
                                if (orderItem.getItemDeal().getDeal_index() == -1) {
                                    dealItemArray.add(orderItem);
                                }
                            } else {
                                if (orderItem.getItemDeal().getDeal_index() == i) {
                                    dealItemArray.add(orderItem);
                                }
                            }
                        }
                    }
                }
                OrderItem temDealItem2 = new OrderItem();
                temDealItem2.setHeading(true);
                temDealItem2.setHeadingName("Other");
                List<OrderItem> wOutDealItems = new ArrayList<>();
                for (int k = 0; k < order.getOrderItems().size(); k++) {
                    OrderItem orderItem = order.getOrderItems().get(k);
                    if (orderItem.getItemDeal() == null || orderItem.getItemDeal().getId() == 0) {
                        wOutDealItems.add(orderItem);
                    }
                }
                if (wOutDealItems.size() > 0) {
                    dealItemArray.add(temDealItem2);
                    dealItemArray.addAll(wOutDealItems);
                }
                if (dealItemArray.size() > 0) {
                    coOrderList.setVisibility(View.VISIBLE);
                    DealsAdapter dealsAdapter = new DealsAdapter(getActivity(), dealItemArray, company);
                    coOrderList.setAdapter(dealsAdapter);
                }
            }
        } else {
            // Without deals, the plain item adapter shows the order items directly.
            orderItemsAdapter = new OrderItemsAdapter(getActivity(), order.getOrderItems(), null,
                    false, company, 3, labels);
            coOrderList.setAdapter(orderItemsAdapter);
        }
        driverCallCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + deliverBy.getMobileNumber()));
                startActivity(intent);
            }
        });
        // An order without items shows its total from order_total_amount, skipping an empty value
        // or the literal text "null". With items, setupCharges fills the charge rows, and the
        // subtotal row is shown only when there are no deals.
        if (order.getOrderItems().size() == 0) {
            subTotalLayout.setVisibility(View.GONE);
            double price = 0.0;
            if (!order.getOrder_total_amount().isEmpty() && !order.getOrder_total_amount().equalsIgnoreCase("null")) {
                price = Double.parseDouble(order.getOrder_total_amount());
            }
            subTotalValueText.setText("" + AppUtils.formatPrice(price));
        } else {
            if (order.getDealsArray() != null &&
                    order.getDealsArray().size() > 0) {
                subTotalLayout.setVisibility(View.GONE);
            } else {
                subTotalLayout.setVisibility(View.VISIBLE);
            }
            setupCharges(order.getOrderItems(), order, "0");
        }

        // Insurance is shown unless the declared amount is null or exactly the string "0"; a value
        // such as "0.00" is still shown.
        if (order.getDeclared_insurance_amount() != null &&
                !order.getDeclared_insurance_amount().equalsIgnoreCase("0")) {
            insuranceLayout.setVisibility(View.VISIBLE);
            insuranceAmountText.setText(order.getDeclared_insurance_amount());
        } else {
            insuranceLayout.setVisibility(View.GONE);
        }

        // Currency suffix for each charge row, with a leading space to separate it from the
        // amount.
        subTotalCurrencyText.setText(" " + currency);
        codCurrencyText.setText(" " + currency);
        codFeeCurrencyText.setText(" " + currency);
        subTotalVatCurrencyText.setText(" " + currency);

        itemsHeadText.setTypeface(boldFont);
        orderNumberText.setTypeface(boldFont);
        priceText.setTypeface(boldFont);
        detailText.setTypeface(boldFont);
        driverCallText.setTypeface(boldFont);
        destinationText.setTypeface(regularFont);
        destCurrencyText.setTypeface(regularFont);
        additionPriceText.setTypeface(regularFont);
        insuranceAmountText.setTypeface(regularFont);
        additionCurrencyText.setTypeface(regularFont);
        codAmountText.setTypeface(regularFont);
        codAmountFeeText.setTypeface(regularFont);
        subTotalText.setTypeface(regularFont);
        subTotalValueText.setTypeface(regularFont);
        setupScanStates(order); // Method to setup all scan states of the bound order

        applySecondaryTextColor(detailText);
        applySecondaryTextColor(priceText);
        applySecondaryTextColor(orderNumberText);
        applySecondaryTextColor(codAmountText);
        applySecondaryTextColor(codAmountFeeText);
        applySecondaryTextColor(subTotalText);
        applySecondaryTextColor(subTotalValueText);
        applySecondaryTextColor(driverNameLabel);
        applySecondaryTextColor(driverVehicleText);
        applySecondaryTextColor(driverPlateText);
        applySecondaryTextColor(merchantNameText);
        applySecondaryTextColor(codText);
        applySecondaryTextColor(insuranceHeadText);
        applySecondaryTextColor(codFeeHeadText);
        applySecondaryTextColor(destinationHeadText);
        applySecondaryTextColor(additionalHeadText);
        applySecondaryTextColor(subTotalHeadText);

        // Apply buttons background colour
        applyButtonsBackground(orderExpandableCard);
        applyButtonsBackground(driverCallCard);

        applyIconColor(orderLogo);
        // Companies whose type name is "Water" or "Retail Outlet", ignoring case, hide the charges
        // block; every other company shows it. Once company is non-null, its type is read without
        // a check.
        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Water")) {
            orderChargesLayout.setVisibility(View.GONE);
        } else if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Retail Outlet")) {
            orderChargesLayout.setVisibility(View.GONE);
        } else {
            orderChargesLayout.setVisibility(View.VISIBLE);
        }
        // Made visible last, so the sheet appears only after every field is bound.
        bottomSheetLayout.setVisibility(View.VISIBLE);
    }

    // Method to apply button's background color
    private void applyButtonsBackground(CardView button) {
        if (company == null) {
            return;
        }

        // An empty button colour leaves the card as laid out; a non-empty one must be accepted by
        // Color.parseColor.
        if (company.getButtonsBackgroundColour().length() > 0) {
            button.setCardBackgroundColor(Color.parseColor(company.getButtonsBackgroundColour()));
        }
    }

    // Method to apply primary text color
    private void applyPrimaryTextColor(TextView textView) {
        if (company == null) {
            return;
        }
        // Used only for labels inside the map info window.
        if (company.getPrimaryTextColour().length() > 0) {
            textView.setTextColor(Color.parseColor(company.getPrimaryTextColour()));
        }
    }

    private void applyPrimaryColor(TextView textView) {
        if (company == null) {
            return;
        }
        // Used only for the title text in onViewReady.
        if (company.getColorPrimary().length() > 0) {
            textView.setTextColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    // Method to apply secondary text color
    private void applySecondaryTextColor(TextView textView) {
        if (company == null) {
            return;
        }

        // The secondary colour goes on values and most labels of the sheet and the info window.
        if (company.getSecondaryTextColour().length() > 0) {
            textView.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }

    // Method to setup all scan states of the bound order
    private void setupScanStates(Order order) {
        // The adapter is rebuilt for each bound order from that order's scan-state list.
        RealmList<OrderStates> states = order.getScan_state();
        statusAdapter = new ScanStatesAdapter(states, getActivity(), company, labels);
        statusList.setAdapter(statusAdapter);
        statusAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the driver card with the driver's salesman name, the order id from getIdOrMId and the
     * total amount, and wires its call button; the detail layout is hidden every time. It runs
     * after each directions result and each time an info window is drawn.
     */
    private void setupDriverCard(Order order) {
        if (order != null) {
            DeliverBy deliverBy = order.getDeliverBy();
            driverDetailLayout.setVisibility(View.GONE);
            if (deliverBy != null) {
                driverNameText.setText(deliverBy.getSalesmanName() + " with ( Order # " +
                        order.getIdOrMId() + " & Amount : " + order.getOrder_total_amount() + " )");
                driverPhoneText.setText(deliverBy.getMobileNumber());
            } else {
                driverNameText.setText("Driver with ( Order # " +
                        order.getIdOrMId() + " & Amount : " + order.getOrder_total_amount() + " )");
                driverPhoneText.setText("Mobile : 01234567");
            }
            driverNameText.setTypeface(mediumFont);
            driverPhoneText.setTypeface(mediumFont);
            callText.setTypeface(mediumFont);
            callCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            callCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + deliverBy.getMobileNumber()));
                    startActivity(intent);
                }
            });
        }
    }


    // Method to start timer to refresh data in a particular period of time
    private void startRefreshTimer() {
        // Cancelling first keeps at most one timer. The task runs on the timer's own background
        // thread, at once and then every 40 seconds (40,000 ms), so loadDriverLocations is called
        // off the main thread.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        RefreshTask timerTask = new RefreshTask();
        refreshTimer.scheduleAtFixedRate(
                timerTask, 0,
                TimeUnit.SECONDS.toMillis(40)
        );
    }

    // Timer task to refresh data
    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            // Each run calls back into the fragment that created the task, on the timer's thread.
            loadDriverLocations();
        }
    }

    /**
     * Moves the driver marker from startPosition to endPosition over 3000 ms with linear
     * interpolation. At fraction 0.25, a move from (25.00, 55.00) to (25.02, 55.02) sits at
     * (25.005, 55.005). The rotation from calculateAngle is the same for every frame, and the
     * camera follows at zoom 15.5. previousLatLng tracks the drawn position, so the next move
     * starts where this one stopped. driverMarker must already exist.
     */
    private void startCarAnimation(final com.google.android.gms.maps.model.LatLng startPosition, final com.google.android.gms.maps.model.LatLng endPosition) {
        Log.i(logTag, "startBikeAnimation called...");
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(3000);
        valueAnimator.setInterpolator(new android.view.animation.LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = animation.getAnimatedFraction();
                longitude = endPosition.longitude * fraction + startPosition.longitude * (1 - fraction);
                latitude = endPosition.latitude * fraction + startPosition.latitude * (1 - fraction);
                com.google.android.gms.maps.model.LatLng temLatlong = new com.google.android.gms.maps.model.LatLng(latitude, longitude);
                driverMarker.setPosition(temLatlong);
                driverMarker.setAnchor(0.5f, 0.5f);
                driverMarker.setRotation(calculateAngle(startPosition, endPosition));
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition
                        (new CameraPosition.Builder().target(temLatlong)
                                .zoom(15.5f).build()));
                previousLatLng = driverMarker.getPosition();
            }
        });
        valueAnimator.start();
    }

    /*
       method to change labels on page load
    */
    private void loadLabels() {
        // Translations are applied only when labels were loaded. Otherwise, just the header is
        // reset to the resource title, and the other texts keep their layout values.
        if (labels != null && labels.size() > 0) {
            MainActivity.updateHeader(AppUtils.translate(getString(R.string.title_track), labels), false);
            driverCallText.setText(AppUtils.translate("Call", labels));
            codText.setText(AppUtils.translate("COD Amount", labels) + " : ");
            codFeeHeadText.setText(AppUtils.translate("COD Fee", labels) + " : ");
            destinationHeadText.setText(AppUtils.translate("Additional Charges", labels) + " : ");
            additionalHeadText.setText(AppUtils.translate("Destination Charges", labels) + " : ");
            subTotalHeadText.setText(AppUtils.translate("Sub Total ", labels) + " : ");
            itemsHeadText.setText(AppUtils.translate("Items", labels));
            titleText.setText(AppUtils.translate("Track your order (Live)", labels));
        } else {
            MainActivity.updateHeader(getString(R.string.title_track), false);
        }
    }

    /**
     * With an icon, the marker is centred on the point and drawn flat, so rotation turns the image
     * on the map. Without one, the default pin is used, still flat.
     */
    private Marker addMarker(final com.google.android.gms.maps.model.LatLng position, final String title, Bitmap icon) {
        Marker marker;
        if (icon != null) {
            marker = googleMap.addMarker(new MarkerOptions()
                    .position(position)
                    .title(title)
                    .anchor(0.5f, 0.5f)
                    .flat(true)
                    .icon(BitmapDescriptorFactory.fromBitmap(icon)));
        } else {
            marker = googleMap.addMarker(new MarkerOptions()
                    .position(position)
                    .title(title)
                    .flat(true));
        }
        markers.add(marker);
        return marker;
    }

    /**
     * Picks the destination icon and title. Pickup orders use the green person pin and the pickup
     * address for a redelivery, or else the delivery icon and the receiver address. Other orders
     * use the delivery icon with the create address when its latitude is non-zero, or else the
     * customer's address. The marker sits at the end of the first route leg.
     */
    private void addDestinationMarkers(DirectionsResult result, GoogleMap map) {
        String dest_address = "";
        Drawable drawable = getResources().getDrawable(R.drawable.ic_deliver_black_24dp);
        Drawable drawable2 = getResources().getDrawable(R.drawable.ic_person_pin_circle_green_24dp);
        BitmapDescriptor defaultMarker;
        if (currentOrder.getIspickup() == 1) {
            if (currentOrder.getIs_redeliver() == 1) {
                defaultMarker = drawableToDescriptor(drawable2);
                dest_address = currentOrder.getPickup_address();
            } else {
                dest_address = currentOrder.getReceiver_address();
                defaultMarker = drawableToDescriptor(drawable);
            }
        } else {
            defaultMarker = drawableToDescriptor(drawable);
            // The create latitude string is parsed, so it must be numeric.
            if (Double.parseDouble(currentOrder.getCreate_latitude()) != 0) {
                dest_address = currentOrder.getCreate_address();
            } else {
                dest_address = currentOrder.getCustomer().getAddress();
            }
        }
        // In route mode 0, the first leg also supplies the pickup and drop points, whose bearing
        // is stored for animateMarker. The driver marker is placed when the driver has a name, and
        // the destination marker is tagged "Hotel". Otherwise, only the destination marker is
        // added, tagged "Customer". Both branches read routes[0], which the directions callback
        // ensures exists.
        if (routeMode == 0 && result.routes.length > 0) {
            startAddress = result.routes[0].legs[0].startAddress;
            pickupLocation = new Location("");
            pickupLocation.setLatitude(result.routes[0].legs[0].startLocation.lat);
            pickupLocation.setLongitude(result.routes[0].legs[0].startLocation.lng);
            dropLocation = new Location("");
            dropLocation.setLatitude(result.routes[0].legs[0].endLocation.lat);
            dropLocation.setLongitude(result.routes[0].legs[0].endLocation.lng);
            bearing = pickupLocation.bearingTo(dropLocation);
            if (deliverBy != null && deliverBy.getName() != null) {
                placeDriverMarker(deliverBy.getName(), currentOrder);
            }
            map.addMarker(new MarkerOptions()
                    .position(new com.google.android.gms.maps.model.LatLng(result.routes[0].legs[0].endLocation.lat, result.routes[0].legs[0].endLocation.lng))
                    .title(dest_address)
                    .icon(defaultMarker)).setTag("Hotel");
        } else {
            map.addMarker(new MarkerOptions()
                    .position(new com.google.android.gms.maps.model.LatLng(result.routes[0].legs[0].endLocation.lat, result.routes[0].legs[0].endLocation.lng))
                    .title(dest_address)
                    .icon(defaultMarker)).setTag("Customer");

        }
    }

    /**
     * Decodes each route's encoded overview polyline with PolyUtil. Alternative routes, from index
     * 1 onward, are drawn grey with default joints, and the first route is then drawn blue with
     * bevel joints. All lines are 10 px wide at z-index 10. Any exception is printed, and drawing
     * stops where it failed.
     */
    private void drawRoutes(DirectionsResult results, GoogleMap myMap) {
        try {
            int count = 0;
            int routecount = results.routes.length;
            List<com.google.android.gms.maps.model.LatLng> mainDecodedPath = PolyUtil.decode(results.routes[count].overviewPolyline.getEncodedPath());
            if (routecount > 1) {
                for (int i = 1; i < routecount; i++) {
                    List<com.google.android.gms.maps.model.LatLng> decodedPath = PolyUtil.decode(results.routes[i].overviewPolyline.getEncodedPath());
                    Polyline newPolyline = myMap.addPolyline(new PolylineOptions()
                            .color(Color.GRAY)
                            .zIndex(10)
                            .jointType(JointType.DEFAULT)
                            .addAll(decodedPath));
                    newPolyline.setWidth(10);
                }
            }

            Polyline newPolyline = myMap.addPolyline(new PolylineOptions()
                    .color(Color.BLUE)
                    .zIndex(10)
                    .jointType(JointType.BEVEL)
                    .addAll(mainDecodedPath));
            newPolyline.setWidth(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only with a location fix: it drops a green default pin at that fix and moves the camera
     * there at zoom 11. The title becomes PromoDashboardFragment.pushToken when that is non-empty.
     */
    private void showCurrentLocationMarker() {
        String title = "Current Location";
        if (currentLocation != null) {
            if (!TextUtils.isEmpty(PromoDashboardFragment.pushToken)) {
                title = PromoDashboardFragment.pushToken;
            }
            com.google.android.gms.maps.model.LatLng my_location = new com.google.android.gms.maps.model.LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            googleMap.addMarker(new MarkerOptions()
                    .position(my_location)
                    .title(title)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new com.google.android.gms.maps.model.LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 11));
        }
    }

    // Bearing in degrees from one point to another
    private double computeBearing(com.google.android.gms.maps.model.LatLng from, com.google.android.gms.maps.model.LatLng to) {
        // Initial great-circle bearing: atan2(sin Δλ·cos φ2, cos φ1·sin φ2 − sin φ1·cos φ2·cos
        // Δλ), using 3.14159 for pi, then moved into 0 to 360 by adding 360 and taking the
        // remainder. From (0, 0) to (0, 1), x = 0 and y > 0, so the result is 90 (east). From (0,
        // 0) to (1, 0), y = 0, so the result is 0 (north).
        double fromLat = from.latitude * 3.14159 / 180;
        double longDiff = (to.longitude * 3.14159 / 180) - (from.longitude * 3.14159 / 180);
        double y = Math.sin(longDiff) * Math.cos(to.latitude * 3.14159 / 180);
        double x = Math.cos(fromLat) * Math.sin(to.latitude * 3.14159 / 180) -
                Math.sin(fromLat)
                        * Math.cos(to.latitude * 3.14159 / 180)
                        * Math.cos(longDiff);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /**
     * Removes the mapped driver markers. Then, when there are orders and a map, it clears the map
     * entirely, taking routes and every other marker with it. The caller clears markerOrders
     * afterwards.
     */
    private void clearMarkers() {

        for (Marker marker : markerOrders.keySet()) {
            marker.remove();
        }
        if (orders.size() != 0 && googleMap != null) {
            googleMap.clear();
        }

    }


    /**
     * Info-window adapter. getInfoWindow returns null, so the map keeps its default frame and asks
     * getInfoContents for the body. One inflated view is reused for every marker.
     */
    public class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {
        private View markerView;
        private Order markerOrder;
        private AppHelper appHelper;

        public MarkerInfoAdapter(LayoutInflater inflater) {
            markerView = inflater.inflate(R.layout.order_map_marker_new, null);
            appHelper = AppHelper.getInstance();
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Any exception while filling the view is swallowed, and the partly filled view is
            // still returned.
            try {
                markerOrder = markerOrders.get(marker);
                if (markerOrder == null) {
                    return null;
                }
                DeliverBy deliverBy = markerOrder.getDeliverBy();
                TextView txtDriverName = markerView.findViewById(R.id.tvName);
                TextView txtOrderNumber = markerView.findViewById(R.id.mp_order_number);
                TextView txtPhone = markerView.findViewById(R.id.mp_phone);
                LinearLayout llDriver = markerView.findViewById(R.id.ll_driver);
                LinearLayout llNotAssign = markerView.findViewById(R.id.ll_notAssign);
                txtOrderNumber.setText(String.valueOf(markerOrder.getIdOrMId()));

                // With a driver, the driver block shows the name and number; without one, the "not
                // assigned" block is shown instead.
                if (deliverBy != null) {
                    llDriver.setVisibility(View.VISIBLE);
                    llNotAssign.setVisibility(View.GONE);
                    txtDriverName.setText(deliverBy.getSalesmanName());
                    txtPhone.setText(deliverBy.getMobileNumber());
                } else {
                    llDriver.setVisibility(View.GONE);
                    llNotAssign.setVisibility(View.VISIBLE);
                    txtDriverName.setText("Driver");
                    txtPhone.setText("Mobile: 123456789");
                }
                TextView txtDistance = markerView.findViewById(R.id.mp_distance);
                txtDistance.setVisibility(View.GONE);
                // Distance in kilometres from the driver to the saved customer location.
                // SphericalUtil gives metres, which are multiplied by 0.001 and printed with two
                // decimals, so 3456.7 m becomes "3.46 KM". The distance view was hidden above and
                // stays hidden.
                if (customerLocation != null) {
                    double kilo_meters = SphericalUtil
                            .computeDistanceBetween(new com.google.android.gms.maps.model.LatLng(
                                            Double.valueOf(deliverBy.getLatitude()),
                                            Double.valueOf(deliverBy.getLongitude())),
                                    new com.google.android.gms.maps.model.LatLng(
                                            customerLocation.getLatitude(),
                                            customerLocation.getLongitude()))
                            * 0.001;
                    txtDistance.setText(String.format("%.2f", kilo_meters) + " KM");
                }
                applyPrimaryTextColor(txtDriverName);
                applyPrimaryTextColor((TextView) markerView.findViewById(R.id.not_assign));
                applyPrimaryTextColor((TextView) markerView.findViewById(R.id.txt_order_number));
                applySecondaryTextColor(txtOrderNumber);
                applyPrimaryTextColor((TextView) markerView.findViewById(R.id.txt_phone));
                applySecondaryTextColor(txtPhone);
                applyPrimaryTextColor((TextView) markerView.findViewById(R.id.txt_distance));
                applySecondaryTextColor(txtDistance);

                // Drawing an info window also rewrites the driver card with this marker's order.
                setupDriverCard(markerOrder);
            } catch (Exception e) {

            }
            return markerView;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

    }

    /**
     * Heading in degrees from the absolute latitude and longitude gaps, with one formula per
     * quadrant: north-east gives atan(dLng/dLat), south-east 180 minus that, south-west 180 plus
     * it, and north-west 360 minus it. From (0, 0) to (1, 1) gives 45; from (1, 0) to (0, 1) gives
     * 135. Due east gives 90, south 180, west 270 and north 360. Identical points fall into the
     * south-west case with 0/0 and give NaN; animateDriverMove calls startCarAnimation only for
     * differing points.
     */
    public static float calculateAngle(com.google.android.gms.maps.model.LatLng StartP, com.google.android.gms.maps.model.LatLng EndP) {
        double Latitude = Math.abs(StartP.latitude - EndP.latitude);
        double Longitude = Math.abs(StartP.longitude - EndP.longitude);
        float Degree;


        /*-----Below is 1st Quadrant case(90 degree）-----*/
        if (StartP.latitude < EndP.latitude && StartP.longitude < EndP.longitude) {
            Degree = (float) Math.toDegrees(Math.atan(Longitude / Latitude));
            return Degree;
        }


        /*-----Below is 2nd Quadrant case(180 degree） -----*/
        else if (StartP.latitude >= EndP.latitude && StartP.longitude < EndP.longitude) {
            Degree = (float) ((90 - Math.toDegrees(Math.atan(Longitude / Latitude))) + 90);
            return Degree;
        }


        /*-----Below is 3rd Quadrant case(270 degree）-----*/
        else if (StartP.latitude >= EndP.latitude && StartP.longitude >= EndP.longitude) {
            Degree = (float) (Math.toDegrees(Math.atan(Longitude / Latitude)) + 180);
            return Degree;
        }


        /*-----Below is 4th Quadrant case(360 degree） -----*/
        else if (StartP.latitude < EndP.latitude && StartP.longitude >= EndP.longitude) {
            Degree = (float) ((90 - Math.toDegrees(Math.atan(Longitude / Latitude))) + 270);
            return Degree;
        }
        return -1;
    }

    /**
     * Downloads and decodes an image. This is network I/O, so it must run off the main thread, as
     * VehicleIconTask does. It returns null on an I/O error, and BitmapFactory also yields null
     * for data it cannot decode.
     */
    public static Bitmap downloadBitmap(String url) {
        try {

            HttpURLConnection connection = (HttpURLConnection) new URL(url)
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Takes the first company in the local database. With none, company stays null and the default
     * styling is kept.
     */
    private void loadCompany() {
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Returns early when detached, because the key is read from the activity's resources. The
     * callback stores a non-empty result, draws the routes, moves the camera to the route start,
     * adds the markers, installs a fresh info-window adapter and fills the driver card. Without
     * routes, a toast reports the error if the activity is still alive. The progress indicator is
     * hidden either way.
     */
    private void requestDirections(LatLng start, LatLng dest, TravelMode mode, GoogleMap map) {
        if (getActivity() == null) {
            return;
        }
        directionsFetcher = new DirectionsFetcher(
                start,
                dest,
                getActivity().getResources().getString(R.string.map_key),
                new DirectionsCallback() {
                    @Override
                    public void onDirectionsResult(DirectionsResult result) {
                        if (result != null && result.routes.length > 0) {
                            directionsResult = result;
                            drawRoutes(directionsResult, map);
                            moveCameraToRoute(directionsResult.routes[0], map);
                            addDestinationMarkers(directionsResult, map);
                            googleMap.setOnInfoWindowClickListener(TrackOrderFragment.this);
                            googleMap.setInfoWindowAdapter(new MarkerInfoAdapter(LayoutInflater.from(getActivity())));
                            setupDriverCard(currentOrder);
                        } else if (getActivity() != null && !getActivity().isFinishing()) {
                            Toast.makeText(getActivity(), "Google Location Api Error", Toast.LENGTH_SHORT).show();
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * Renders a drawable at its intrinsic size into an ARGB_8888 bitmap for a marker icon.
     * Bitmap.createBitmap rejects a width or height of zero or less, so the drawable needs an
     * intrinsic size.
     */
    private BitmapDescriptor drawableToDescriptor(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Each fetch builds a new ApiClient. The response comes back through onResult, since the
     * fragment itself is the callback.
     */
    private void loadDriverLocations() {
        ApiClient apiClient = new ApiClient(getActivity());
        apiClient.getDriverLocations(this);
    }

    /*
    method to fetch deafult languageId and language,
     and to fetch label according to language
    */
    private void loadLanguage() {
        // Labels are read only for a language other than English, with an id that is neither 0 nor
        // -1, and only when a database is available; the list is then replaced by what the
        // database returns. The language name must not be null.
        languageId = prefs.getLanguageId(getActivity());
        language = prefs.getLanguageName(getActivity());
        if (!language.equalsIgnoreCase("English")) {
            if (languageId != 0 && languageId != -1) {
                if (getDatabase() != null) {
                    if (labels != null) {
                        labels.clear();
                    }
                    labels = getDatabase().getLanguageLabels("12", languageId);
                }
            }
        }
    }

    /**
     * Downloads the vehicle image from the URL given first to execute; onPostExecute then runs on
     * the main thread.
     */
    private class VehicleIconTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            return TrackOrderFragment.downloadBitmap(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A failed download leaves the icon, marker and camera untouched for this refresh.
            // Otherwise, the image is doubled without smoothing, so 48×48 becomes 96×96. Only
            // while online are directions requested, on the first update only, and the driver
            // moved.
            if (result != null) {
                int width = result.getWidth() * ((int) 2);
                int height = result.getHeight() * ((int) 2);
                driverIcon = scaleBitmap(result, width, height);
                if (ConnectivityHelper.getInstance().isConnected()) {
                    if (firstUpdate) {
                        requestDirections(originLatLng, destLatLng, TravelMode.DRIVING, googleMap);
                    }
                    animateDriverMove();
                }
            }
        }
    }

    /**
     * Passing false for the filter scales without smoothing, keeping hard pixel edges.
     */
    public Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmapToScale, newWidth, newHeight, false);
    }

    /**
     * Adds the driver marker at the newest log point with the current icon and the tag "Driver",
     * then hands it to animateMarkerRotation toward the first log point. The info-window adapter
     * and the marker-to-order link are set only while the activity is alive.
     */
    private void placeDriverMarker(String name, Order order) {
        driverMarker = addMarker(driverLatLng, name, driverIcon);
        driverMarker.setTag("Driver");
        float turn = (float) computeBearing(driverLatLng, startLatLng);
        animateMarkerRotation(driverMarker, turn, startLatLng);
        if (getActivity() != null && !getActivity().isFinishing()) {
            googleMap.setInfoWindowAdapter(new MarkerInfoAdapter(LayoutInflater.from(getActivity())));
            markerOrders.put(driverMarker, order);
        }
    }

    private void animateDriverMove() {
        if (firstUpdate) {
            // lastLatitude and lastLongitude are non-null here, because updateDriverPath sets them
            // before starting the task that leads to this method.
            previousLatLng = new com.google.android.gms.maps.model.LatLng(lastLatitude, lastLongitude);
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition
                    (new CameraPosition.Builder().target(previousLatLng)
                            .zoom(12).build()));
            // Cleared here and set back to true by onOrderSelected. VehicleIconTask uses this flag
            // to decide whether to request directions before animating.
            firstUpdate = false;
        } else {
            // Positions are compared with exact equality, so the car animates whenever the
            // reported coordinates changed at all.
            currentLatLng = new com.google.android.gms.maps.model.LatLng(lastLatitude, lastLongitude);
            Log.d(logTag, previousLatLng.latitude + "--" + currentLatLng.latitude + "--Check --" + previousLatLng.longitude + "--" + currentLatLng.longitude);
            if (previousLatLng.latitude == currentLatLng.latitude && previousLatLng.longitude == currentLatLng.longitude) {
                Log.e(logTag, "SAME");
            } else {
                Log.e(logTag, "NOT SAME");
                startCarAnimation(previousLatLng, currentLatLng);
            }
        }
    }

    @Override
    public void onResult(GetDriverLocationsResponce responce, boolean success, String message) {
        // isAdded guards against responses that arrive after the fragment has left its activity.
        if (responce != null && isAdded()) {
            orders = responce.getOrders();
            if (orders != null && orders.size() > 0) {
                // currentOrder is static. A selection made by the user, or by an earlier instance
                // of this fragment, is kept across refreshes as the refreshed copy of that order;
                // when that order is no longer listed, or none was selected, the first is taken.
                Order selected = null;
                // If the same id appears twice, the later entry wins.
                for (int i = 0; currentOrder != null && i < orders.size(); i++) {
                    if (orders.get(i).getId() == currentOrder.getId()) {
                        selected = orders.get(i);
                        OrdersAdapter.selectedPosition = i;
                    }
                }
                currentOrder = selected;
                if (currentOrder == null) {
                    currentOrder = orders.get(0);
                    OrdersAdapter.selectedPosition = 0;
                }
                updateDriverPath(currentOrder);
                bindOrder(currentOrder); // Method to bind only one order with UI elements
                // A new orders adapter is built on every refresh, so the strip reflects the fresh
                // list and the highlighted position.
                ordersAdapter = new OrdersAdapter(orders, this, getActivity(), labels, company);
                ordersList.setAdapter(ordersAdapter);
                if (ordersAdapter != null) {
                    ordersAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty list shows a toast and the user's own position, but only while the
                // fragment is in front.
                if (getActivity() != null && !getActivity().isFinishing() && resumed) {
                    String msg = AppUtils.translate("No active Orders found", labels);
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    showCurrentLocationMarker();
                }
            }
        }
    }

    /**
     * The parameter shadows the static field; callers pass that field. A driver with fewer than
     * three log entries leaves the map without a driver or route for this order.
     */
    private void updateDriverPath(Order currentOrder) {
        if (orders != null && orders.size() > 0) {
            deliverBy = currentOrder.getDeliverBy();
            List<com.google.android.gms.maps.model.LatLng> path = new ArrayList<>();
            if (deliverBy != null && deliverBy.getDriverlogs().size() >= 3) {
                path.clear();
                driverLogs = deliverBy.getDriverlogs();
                for(int  i = 0 ; i < deliverBy.getDriverlogs().size();i++){
                    // Collects every log point in the map's LatLng type.
                    path.add(new com.google.android.gms.maps.model.LatLng(
                            Double.valueOf(driverLogs.get(i).getLatitude()),
                            Double.valueOf(driverLogs.get(i).getLongitude())));
                }
                driverLatLng = new com.google.android.gms.maps.model.LatLng(
                        Double.valueOf(driverLogs.get(deliverBy.
                                getDriverlogs().size() - 1).getLatitude()),
                        Double.valueOf(driverLogs.get(deliverBy.getDriverlogs().
                                size() -1).getLongitude()));
                startLatLng = new com.google.android.gms.maps.model.LatLng(
                        Double.valueOf(driverLogs.get(0).getLatitude()),
                        Double.valueOf(driverLogs.get(0).getLongitude()));
                originLatLng = new LatLng(Double.valueOf(driverLogs.get(0).getLatitude()),
                        Double.valueOf(driverLogs.get(0).getLongitude()));
                driverLatLng = new com.google.android.gms.maps.model.LatLng(
                        Double.valueOf(driverLogs.get(driverLogs.size() - 1).getLatitude())
                        , Double.valueOf(driverLogs.get(driverLogs.size() - 1).getLongitude())
                );
                startLatLng = new com.google.android.gms.maps.model.LatLng(
                        Double.valueOf(driverLogs.get(0).getLatitude())
                        , Double.valueOf(driverLogs.get(0).getLongitude())
                );
                // The newest position is kept as boxed values for animateDriverMove.
                lastLatitude = driverLatLng.latitude;
                lastLongitude = driverLatLng.longitude;
                originLatLng = new LatLng(Double.valueOf(driverLogs.get(0).getLatitude()),
                        Double.valueOf(driverLogs.get(0).getLongitude()));
                /*destination location */
                if(currentOrder.getIspickup() == 1){
                    // Pickup orders head to the pickup point when redelivering. Otherwise they
                    // head to the receiver point, or to the create point when no receiver latitude
                    // is stored. Pickup coordinates are parsed even when unused, so they must be
                    // numeric.
                    double  pick_lat = Double.parseDouble(currentOrder.getPickup_latitude());
                    double pick_long = Double.parseDouble(currentOrder.getPickup_longitude());
                    double redelver_lat = 0.0;
                    double redelver_long = 0.0;
                    if(currentOrder.getReceiver_latitude() != null && !currentOrder.getReceiver_latitude().isEmpty()){
                        redelver_lat = Double.parseDouble(currentOrder.getReceiver_latitude());
                        redelver_long = Double.parseDouble(currentOrder.getReceiver_longitude());
                    }
                    else{
                        redelver_lat = Double.parseDouble(currentOrder.getCreate_latitude());
                        redelver_long = Double.parseDouble(currentOrder.getCreate_longitude());
                    }
                    if(currentOrder.getIs_redeliver() == 1){
                        destLatLng = new LatLng(pick_lat,pick_long);
                    }else {
                        destLatLng = new LatLng(redelver_lat,redelver_long);
                    }
                }else{
                    double createLat = Double.parseDouble(currentOrder.getCreate_latitude());
                    double createLong = Double.parseDouble(currentOrder.getCreate_longitude());
                    // A create latitude of exactly 0 means "not set". The destination then falls
                    // back to the saved customer location, which exists only when a customer
                    // preference was stored, and else to the order's customer.
                    if (createLat != 0) {
                        destLatLng = new LatLng(createLat,createLong);
                    } else if (customerLocation != null) {
                        destLatLng = new LatLng(customerLocation.getLatitude(), customerLocation.getLongitude());
                    } else {
                        destLatLng = new LatLng(currentOrder.getCustomer().getLatitude(), currentOrder.getCustomer().getLongitude());
                    }
                }

                // There are three outcomes, by vehicle type. An image string containing "http" is
                // downloaded, and the task continues the flow. Any other image uses the bundled
                // van icon and places the driver marker at once, without requesting directions.
                // With no vehicle type, the bundled icon is set and directions are requested, with
                // the driver marker following in addDestinationMarkers.
                VehicleType vehicleType = deliverBy.getTruck().getVehicleType();
                if (vehicleType != null) {
                    if (vehicleType.getImage().contains("http")) {
                        VehicleIconTask vehicleIconTask = new VehicleIconTask();
                        vehicleIconTask.execute(vehicleType.getImage(),deliverBy.getName());
                    } else {
                        driverIcon = BitmapFactory.decodeResource(getResources(), R.drawable.van_delivery_icon);
                        placeDriverMarker(deliverBy.getName(), currentOrder);
                    }
                } else {
                    driverIcon = BitmapFactory.decodeResource(getResources(), R.drawable.van_delivery_icon);
                    requestDirections(originLatLng, destLatLng, TravelMode.DRIVING, googleMap);
                }
            }
        } else {
            if (getActivity() != null && !getActivity().isFinishing() && resumed) {
                String msg = AppUtils.translate("No active Orders found", labels);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                showCurrentLocationMarker();
            }
        }
    }

    /**
     * Runs a 1000 ms animator from 0 to 1 that feeds each fraction to MarkerMoveAnimator.Linear.
     * When it ends, animateMarker slides the marker to toPos over 5000 ms, rotated by the bearing
     * field. A null marker returns at once.
     */
    public void animateMarkerRotation(Marker marker, float toRotation,
                                      final com.google.android.gms.maps.model.LatLng toPos) {
        if (marker == null) {
            return;
        }

        android.animation.ValueAnimator markerAnimator;
        com.google.android.gms.maps.model.LatLng fromPos = marker.getPosition();
        MarkerMoveAnimator markerMoveAnimator = new MarkerMoveAnimator.Linear();

        markerAnimator = new android.animation.ValueAnimator();
        float startRotation = marker.getRotation();

        float markerRot = 90 - (Math.abs(Math.abs(startRotation - toRotation) - 90));
        float markerDir = shortestRotation(startRotation, toRotation);

        markerAnimator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                try {
                    if (marker == null) {
                        return;
                    }
                    float value = animation.getAnimatedFraction();
                    markerMoveAnimator.interpolate(value, fromPos, toPos);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        markerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animateMarker(marker, toPos, false);
            }
        });
        markerAnimator.setFloatValues(0, 1);
        markerAnimator.setDuration(1000);
        markerAnimator.start();
    }

    /**
     * Returns only a direction sign: 0 for equal angles, -1 when the clockwise difference exceeds
     * 180, and 1 otherwise. From 10 to 200 the difference is 190, so -1; from 200 to 10 it is
     * -190, so 1.
     */
    private float shortestRotation(float from, float to) {
        float cw = to - from;
        boolean diff = (Math.abs(cw) == 0);
        if (diff) {
            return 0;
        }
        return ((cw > 180) ? -1 : 1);
    }

    /**
     * Jumps, without animation, to the start of the route's first leg at zoom 12.
     */
    private void moveCameraToRoute(DirectionsRoute route, GoogleMap myMap) {
        com.google.android.gms.maps.model.LatLng startLatLng = new com.google.android.gms.maps.model.LatLng(
                route.legs[0].startLocation.lat,
                route.legs[0].startLocation.lng
        );
        myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startLatLng, 12));
    }

    /**
     * Views looked up in onViewReady alongside the fields declared above.
     */
    private TextView merchantNameText;
    private TextView destCurrencyText;
    private TextView subTotalCurrencyText;
    private LinearLayout destinationLayout;
    private TextView codCurrencyText;
    private TextView insuranceHeadText;
    private TextView codFeeCurrencyText;
    private TextView subTotalVatCurrencyText;
    private TextView additionCurrencyText;
    private TextView additionalHeadText;
    private LinearLayout orderChargesLayout;
    private TextView subTotalHeadText;

    /**
     * Returns the sum of every item's after-tax price, so items at 10.5 and 4.5 give 15.0. It also
     * fills the COD, fee, subtotal, destination and additional rows. It expects at least one item,
     * since the first item is read directly; bindOrder calls it only then.
     */
    public double setupCharges(List<OrderItem> orderItems,Order order,String countryName) {
        double complete_total = 0.0;
        for(int i = 0; i< orderItems.size(); i++){
            orderItems.get(i).getUnitPrice();
            complete_total = complete_total + orderItems.get(i).getAfterTax();
        }
        double iAmount = 0.0;
        // The COD amount is parsed from text, so a non-empty value must be numeric; the row is
        // shown only for a value above zero.
        if(order.getTo_be_received_cod() != null && !order.getTo_be_received_cod().isEmpty()){
            iAmount = Double.parseDouble(order.getTo_be_received_cod());
        }
        double destination_charges = 0.0;
        double additional_charges = 0.0;
        if (orderItems.size() > 0) {
            destination_charges = orderItems.get(0).getDestination_charges();
            additional_charges = orderItems.get(0).getAdditional_price();
        }
        int withDC = Double.compare(destination_charges, 0);
        int withOutDC = Double.compare(additional_charges, 0);
        // The fee row shows the raw string unless it is null, empty or exactly "0".
        if(order.getCod_fee() != null && !order.getCod_fee().isEmpty() && !order.getCod_fee().equalsIgnoreCase("0") ){
            codFeeLayout.setVisibility(View.VISIBLE);
            codAmountFeeText.setText(order.getCod_fee());
        }else{
            codFeeLayout.setVisibility(View.GONE);
        }
        if (iAmount > 0) {
            codLayout.setVisibility(View.VISIBLE);
            codAmountText.setText( "" + AppUtils.formatPrice(iAmount));
        } else {
            codLayout.setVisibility(View.GONE);
        }
        // Same first-item rule as the price in bindOrder: the unit price when the flag is "false",
        // otherwise the unformatted order total.
        if(order.getOrderItems() != null && order.getOrderItems().size() > 0){
            if(order.getOrderItems().get(0).getProduct().getQtyMultiPlyByUnitPrice() != null &&
                    order.getOrderItems().get(0).getProduct().getQtyMultiPlyByUnitPrice().equalsIgnoreCase("false")){
                subTotalText.setText(AppUtils.formatPrice(String.valueOf(order.getOrderItems().get(0).getUnitPrice())));
            }else{
                subTotalText.setText(order.getOrder_total_amount());
            }
        }
        subTotalValueText.setText("" + AppUtils.formatPrice(order.getAfterTax()));
        // Destination and additional charges come from the first item only, and each row is shown
        // when its value is non-zero.
        if (orderItems.get(0).getDestination_charges() != 0) {
            destinationLayout.setVisibility(View.VISIBLE);
            destinationText.setText( "" + AppUtils.formatPrice(orderItems.get(0).getDestination_charges()));
        } else {
            destinationLayout.setVisibility(View.GONE);
        }
        if (orderItems.get(0).getAdditional_price() != 0) {
            additionalLayout.setVisibility(View.VISIBLE);
            additionPriceText.setText( "" + AppUtils.formatPrice(orderItems.get(0).getAdditional_price()));
        } else {
            additionalLayout.setVisibility(View.GONE);
        }
        return complete_total;
    }

    /**
     * The colour is parsed at once, but the filter is posted to the view's queue, so it is applied
     * on the UI thread once the view is attached. SRC_ATOP tints the icon's opaque pixels and
     * keeps its transparency.
     */
    private void applyIconColor(ImageView icon) {
        if (company == null) {
            return;
        }
        if (company.getIconColour().length() > 0) {
            int color = Color.parseColor(company.getIconColour());
            icon.post(new Runnable() {
                @Override
                public void run() {
                    icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
            });
        }
    }
}
