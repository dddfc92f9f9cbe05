/*
 * Runs a home dashboard with three auto-scrolling promotion pagers, a row of navigation buttons, a
 * bottom navigation bar and a strip that lists the customer's active orders. onCreate loads the
 * first stored company into a static field, and the theme, the pager adapters and several
 * navigation branches all read that field. onViewReady binds the views, builds the adapters,
 * requests the promotions and applies the theme. Each pager's scroll loop starts only once its
 * promotions arrive, is stopped in onPause and is posted again in onResume. Location fixes go to
 * two geocoders when online or into a local log when offline, and a timer polls driver locations
 * whose response fills the order strip through onResult.
 */
package com.belnono.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.model.LatLng;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.callbacks.BasketCallback;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.database.realm.ApiClient;
import com.belnono.app.data.storage.AddressGeocoder;
import com.belnono.app.data.storage.GeocodeTask;
import com.belnono.app.data.storage.LoadoutManager;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.fcm_new.ActivityState;
import com.belnono.app.fragments.basket.MenuFragment;
import com.belnono.app.fragments.basket.SelectMerchantFragment;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Loadout;
import com.belnono.app.models.LocationsLog;
import com.belnono.app.models.Order;
import com.belnono.app.models.Product;
import com.belnono.app.models.ProductOffline;
import com.belnono.app.models.Promotions;
import com.belnono.app.models.responces.GetDriverLocationsResponce;
import com.belnono.app.models.responces.GetPromotionsResponse;
import com.belnono.app.models.responces.GetPromotionsSection;
import com.belnono.app.payment.PayOptionFragment;
import com.belnono.app.prefs.PromotionsPagerAdapter;
import com.belnono.app.tracking.PendingOrdersFragment;
import com.belnono.app.tracking.TrackOrderFragment;
import com.belnono.app.util.AppHelper;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ConnectivityHelper;
import com.belnono.app.util.ImageLoader2;
import com.belnono.app.util.PromotionComparator;
import com.belnono.app.util.ProgressDialogHelper;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Fragment for promo oriented dashboard
 */
public class PromoDashboardFragment extends BaseFragment implements
        View.OnClickListener, AddressGeocoder.AddressCallback, GeocodeTask.AddressPickerCallback, BasketCallback
        , PromotionsPagerAdapter.OnPromotionClickListener, ApiCallback<GetDriverLocationsResponce> {

    /**
     * Click targets bound in onViewReady; most of them route through onClick.
     * navigationButtonsLayout is shown and hidden by the arrow image, and trackingOrdersLayout is
     * shown or hidden by onResult.
     */
    private LinearLayout placeOrderLayout, journeyPlanLayout, payOptionLayout,
            historyOptionLayout, pendingLayout, serviceLayout, courierLayout,
            productsLayout, chatLayout, trackingOrdersLayout, navigationButtonsLayout;
    /**
     * Created in onViewReady, so any method that reads it (applyTheme, the order dialog, onClick)
     * must run after the view exists; onResume satisfies this because the view is built before
     * resume.
     */
    private SettingsHelper sessionPrefs;
    private FloatingActionButton placeOrderFab, journeyPlanFab, payOptionFab,
            historyFab, pendingFab, chatFab, createOrderFab;
    private TextView placeOrderText, journeyPlanText, payOptionText, chatText,
            historyText, pendingText, promoOneText, promoTwoText, promoThreeText,
            statusOneText, orderNoText, statusTwoText, trackOrderButton, historyOrderButton;
    private RelativeLayout trackLayout, historyLayout, bottomLayout;
    private ImageView logoView, hideShowImage;
    private ViewPager topPager, middlePager, bottomPager;

    /**
     * Static so the static getPrimaryColor can read it; it is shared by every instance and set by
     * loadCompany. It stays null until a company is stored, and every reader checks for null
     * first.
     */
    public static Company company;
    private Customer customer;
    private BottomNavigationView bottomBar;

    /**
     * Replaced by each driver-locations poll response; its size decides whether the order strip is
     * visible.
     */
    private List<Order> activeOrders;
    private ArrayList<Promotions> sidePromotions;
    private ArrayList<Promotions> promotionsAll;
    private ArrayList<Promotions> favouritePromotions;
    /**
     * Raw promotions list from the last successful response, kept as returned.
     */
    private ArrayList<Promotions> fetchedPromotions;
    private ArrayList<Promotions> recentPromotions;
    /**
     * Section split of the last response; its three lists become the top, middle and bottom lists
     * below.
     */
    private GetPromotionsSection promotionSections;
    /**
     * loadPromotions reassigns these fields rather than filling them, and the scroll tasks read
     * the field on every run, so a later reload changes what a running loop iterates over.
     */
    private ArrayList<Promotions> topPromotions;
    private ArrayList<Promotions> middlePromotions;
    private ArrayList<Promotions> bottomPromotions;
    private LinearLayout topEmptyLayout;
    private LinearLayout middleEmptyLayout;
    private LinearLayout bottomEmptyLayout;
    /**
     * One adapter per pager, all built in onViewReady with the company as it stood at that moment.
     */
    private PromotionsPagerAdapter topAdapter;
    private PromotionsPagerAdapter middleAdapter;
    private PromotionsPagerAdapter bottomAdapter;

    /**
     * Drives the driver-location poll; a new one is created on each resume and cancelled on pause.
     */
    private Timer locationTimer;
    /**
     * Index of the page the next scroll run will show; it is post-incremented after each move and
     * reset to 0 when it reaches the matching count.
     */
    private int topIndex = 0;
    private int middleIndex = 0;
    private int bottomIndex = 0;
    /**
     * Cached list sizes, refreshed at the start of every scroll run so the wrap check uses the
     * current list.
     */
    private int topCount = 0;
    private int middleCount = 0;
    private int bottomCount = 0;
    /**
     * Null until the first load with a non-empty section, which is how onPause, onResume and
     * onDestroy know whether a scroll loop exists for that pager.
     */
    private Handler topHandler;
    private Handler middleHandler;
    private Handler bottomHandler;
    private Runnable topScrollTask;
    private Runnable middleScrollTask;
    private Runnable bottomScrollTask;

    /**
     * Static; onTokenReceived writes into it whatever string the GeocodeTask callback delivers.
     */
    public static String pushToken = "";
    /**
     * latitude and longitude are set from the last fix taken while online, as decimal strings;
     * city and country come from onAddressSelected.
     */
    private String latitude, longitude, city, country;

    /**
     * Creates a new instance with empty arguments.
     */
    public static PromoDashboardFragment newInstance() {
        Bundle args = new Bundle();
        PromoDashboardFragment fragment = new PromoDashboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bottom bar handler that mirrors onClick for the first four buttons. item0 passes false as
     * the second showFragment argument where llPlaceOrder passes true. Returning true lets the bar
     * mark the item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener
            = item -> {
        switch (item.getItemId()) {
            case R.id.item0:
                getMainActivity().setNavigationMode(1);
                // A courier company or a tablet goes to CheckoutFragment3; any other case opens
                // MenuFragment with this fragment as its BasketCallback, whose onChildClosed hides
                // the back image.
                if ((company != null && company.getIsCourier() == 1) || AppUtils.isTablet()) {
                    if (company != null && company.getIsMLKitenable() == 1) {
                        getNavigator().showFragment(CheckoutFragment3.newInstance(), false, true);
                    } else {
                        getNavigator().showFragment(CheckoutFragment3.newInstance(), false, true);
                    }

                } else {
                    getNavigator().showFragment(MenuFragment.newInstance(this), false, true);
                }
                return true;
            case R.id.item1:
                getMainActivity().setNavigationMode(1);
                // Order tracking needs the network; when it is unavailable the user gets the Wi-Fi
                // settings dialog instead.
                if (ApiClient.isNetworkAvailable()) {
                    getNavigator().showFragment(TrackOrderFragment.newInstance(), false, true);
                } else {
                    showWifiDialog();
                }
                return true;
            case R.id.item2:
                getMainActivity().setNavigationMode(1);
                getNavigator().showFragment(PayOptionFragment.newInstance(), false, true);
                return true;
            case R.id.item3:
                getMainActivity().setNavigationMode(1);
                Customer customer = PreferencesManager.getObject("customer_pref", Customer.class);
                getNavigator().showFragment(MyOrdersFragment.newInstance(), false, true);
                return true;
        }
        // Unknown item ids return false, so the bar does not select them.
        return false;
    };


    /**
     * Reverse-geocodes the current fix. The result arrives in onAddressSelected. Does nothing while
     * offline.
     */
    private void reportCustomerLocation() {
        if (ConnectivityHelper.getInstance().isConnected()) {
            AddressGeocoder geocoder = new AddressGeocoder(this);
            // Reads currentLocation from the base class; the only caller, onLocationChanged, has
            // already checked that it is non-null.
            LatLng latLngUtils = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            geocoder.geocode(latLngUtils);
        }
    }

    /**
     * Same fix, sent through GeocodeTask. Its result comes back through onTokenReceived. Does
     * nothing while offline.
     */
    private void reportDriverLocation() {
        if (ConnectivityHelper.getInstance().isConnected()) {
            // The anonymous callback forwards the geocoded address into onTokenReceived, so
            // pushToken ends up holding that address text.
            GeocodeTask geocoder = new GeocodeTask(new GeocodeTask.AddressPickerCallback() {
                @Override
                public void onAddressSelected(String address) {
                    onTokenReceived(address);
                }
            });
            LatLng latLngUtils = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            geocoder.geocode(latLngUtils);
        }
    }

    /**
     * Falls back to the built-in hex colour unless the company has a non-empty primary colour.
     * Color.parseColor throws IllegalArgumentException for text that is not a valid colour.
     * Example: company colour "#FF0000" gives red; an empty string keeps the default.
     */
    public static int getPrimaryColor() {
        int color = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            color = Color.parseColor(company.getColorPrimary());
        }
        return color;
    }

    /**
     * Stores the received string in the static pushToken, then parses the saved coordinates.
     * Double.parseDouble throws if latitude or longitude is still null, which onLocationChanged
     * prevents by setting both before it starts the geocoding. Clears the shared AppUtils.isBusy
     * flag if it was set.
     */
    public void onTokenReceived(String token) {
        pushToken = token;
        double lat = Double.parseDouble(latitude);
        double lng = Double.parseDouble(longitude);
        if (AppUtils.isBusy) {
            AppUtils.isBusy = false;
        }
    }

    /**
     * Builds a fresh ApiClient on each call; the response arrives in this fragment's onResult.
     * When LocationPollTask calls it, it runs on the Timer's background thread.
     */
    private void loadDriverLocations() {
        ApiClient client = new ApiClient(getActivity());
        client.getDriverLocations(this);
    }

    /**
     * Returns a new manager on every call; no instance is kept.
     */
    public LoadoutManager getLoadoutManager() {
        return new LoadoutManager(getActivity());
    }

    /**
     * Same fallback pattern as getPrimaryColor: the default hex is used unless the company gives a
     * non-empty secondary text colour.
     */
    private int getSecondaryTextColor() {
        int color = Color.parseColor("#4a4a4a");
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            color = Color.parseColor(company.getSecondaryTextColour());
        }
        return color;
    }

    /**
     * Fetches the promotions and fills the three pagers. The auto-scroll tasks first start here,
     * so scrolling begins only after a load.
     */
    private void loadPromotions() {
        // The progress dialog is dismissed at the end of the callback in both branches. Exceptions
        // inside the try block are caught, so dismissal still happens after a failure.
        ProgressDialogHelper.show(getActivity(), getString(R.string.please_wait_str));
        ApiClient client = new ApiClient(getActivity());
        client.getPromotions(new ApiCallback<GetPromotionsResponse>() {
            @Override
            public void onResult(GetPromotionsResponse result, boolean success, String message) {
                // The views are changed only when there is a response and the fragment is still
                // attached; any other case falls to the logo branch below.
                if (result != null && PromoDashboardFragment.this.isAdded()) {
                    try {
                        topPager.setVisibility(View.VISIBLE);
                        middlePager.setVisibility(View.VISIBLE);
                        bottomPager.setVisibility(View.VISIBLE);
                        logoView.setVisibility(View.GONE);
                        // The casts require the response lists to be ArrayLists; any other List
                        // type throws ClassCastException, which the catch below logs.
                        fetchedPromotions = (ArrayList<Promotions>) result.getPromotions();
                        promotionSections = result.getPromotion_sections();

                        // When sections are null, the pagers stay visible with their previous
                        // content and no new scroll loop starts.
                        if (promotionSections != null) {
                            // The old lists are emptied before the fields are pointed at the new
                            // section lists.
                            topPromotions.clear();
                            middlePromotions.clear();
                            bottomPromotions.clear();

                            topEmptyLayout.setVisibility(View.GONE);
                            middleEmptyLayout.setVisibility(View.GONE);
                            bottomEmptyLayout.setVisibility(View.GONE);
                            topPromotions = (ArrayList<Promotions>) promotionSections.getTop_promotions();
                            middlePromotions = (ArrayList<Promotions>) promotionSections.getMiddle_promotions();
                            bottomPromotions = (ArrayList<Promotions>) promotionSections.getBottom_promotions();
                            // Each section is sorted with PromotionComparator before it reaches
                            // the adapter, so page order and scroll order both follow that
                            // comparator.
                            Collections.sort(topPromotions, new PromotionComparator());
                            Collections.sort(middlePromotions, new PromotionComparator());
                            Collections.sort(bottomPromotions, new PromotionComparator());
                            // Each section is handled on its own. Example: 3 top and 0 middle
                            // promotions means the top pager fills and scrolls, while the middle
                            // pager is hidden and no_promo_two is shown.
                            if (topPromotions.size() > 0) {
                                topAdapter.setPromotions(topPromotions);
                                startTopPromoScroll();
                            } else {
                                topPager.setVisibility(View.GONE);
                                topEmptyLayout.setVisibility(View.VISIBLE);
                            }
                            if (middlePromotions.size() > 0) {
                                middleAdapter.setPromotions(middlePromotions);
                                startMiddlePromoScroll();
                            } else {
                                middlePager.setVisibility(View.GONE);
                                middleEmptyLayout.setVisibility(View.VISIBLE);
                            }
                            if (bottomPromotions.size() > 0) {
                                bottomAdapter.setPromotions(bottomPromotions);
                                startBottomPromoScroll();
                            } else {
                                bottomPager.setVisibility(View.GONE);
                                bottomEmptyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        // After an exception the screen keeps whatever visibility changes were
                        // already made before the failing line.
                        Log.d("ProValues", "-------------- Exception: " + e.getMessage());
                    }
                } else {
                    // A null response (or a detached fragment) hides all three pagers and shows
                    // the logo instead.
                    topPager.setVisibility(View.GONE);
                    middlePager.setVisibility(View.GONE);
                    bottomPager.setVisibility(View.GONE);
                    logoView.setVisibility(View.VISIBLE);
                }
                ProgressDialogHelper.dismiss();
            }
        });
    }

    /**
     * Builds the "thank you" dialog from order values that were saved in session prefs under
     * order_id and order_1 to order_4, with every label passed through the translation table.
     */
    private void showOrderStatusDialog() {
        String shortMsg = AppUtils.translate("Check Status under History or Track your Order", MainActivity.languageLabels);
        String thankYouStr = AppUtils.translate("Thank You!", MainActivity.languageLabels);
        String historyStr = AppUtils.translate("History", MainActivity.languageLabels);
        String trackStr = AppUtils.translate("Track", MainActivity.languageLabels);
        String detailStr = AppUtils.translate("Delivery charges for your order", MainActivity.languageLabels);
        String headPriceStr = AppUtils.translate("Dlv. Charge", MainActivity.languageLabels);
        String headAdditionalStr = AppUtils.translate("Add. Price", MainActivity.languageLabels);
        String headDesctinationStr = AppUtils.translate("Tax", MainActivity.languageLabels);
        String headVatStr = AppUtils.translate("Total Amt", MainActivity.languageLabels);
        String orderStr = AppUtils.translate("Order #", MainActivity.languageLabels);

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_myalert_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Tints the dialog's top bar with the same primary colour used across the dashboard.
        dialog.findViewById(R.id.viewBar).setBackgroundColor(getPrimaryColor());

        TextView mProgressgridText = (TextView) dialog.findViewById(R.id.txt_order_id);
        TextView mPointsText = (TextView) dialog.findViewById(R.id.txt_earned_points);
        // The order number and the points line are set only when order_id is present and
        // non-empty.
        if (sessionPrefs.getValue("order_id") != null && sessionPrefs.getValue("order_id").length() > 0) {
            mProgressgridText.setText(orderStr + " " + sessionPrefs.getValue("order_id"));
            if (company != null && company.getIs_reward_points() == 1) {
                mPointsText.setVisibility(View.VISIBLE);
                // Points are order_4 divided by the company's accrual rate. Example: order_4 "50"
                // and accrual 10 give "5.0 POINTS Earned". Because the numerator is a double, an
                // accrual of 0 yields Infinity instead of throwing.
                double points = Double.parseDouble(sessionPrefs.getValue("order_4"))
                        / company.getPoints_accrual();
                mPointsText.setText(points + " POINTS Earned ");
            } else {
                mPointsText.setVisibility(View.GONE);
            }
        }

        ((TextView) dialog.findViewById(R.id.txt_order_status)).setText(shortMsg);
        ((TextView) dialog.findViewById(R.id.txt_title)).setText(thankYouStr);

        // The status message is written to two views: txt_order_status above and txt_message here.
        TextView textMessage = (TextView) dialog.findViewById(R.id.txt_message);
        textMessage.setTextColor(getSecondaryTextColor());
        textMessage.setText(shortMsg);

        ((TextView) dialog.findViewById(R.id.btn_ok)).setText(historyStr);
        LinearLayout priceDetailLayout = (LinearLayout) dialog.findViewById(R.id.layout_price_details);

        TextView dContent = (TextView) dialog.findViewById(R.id.txt_detail);
        dContent.setTextColor(getSecondaryTextColor());
        dContent.setText(detailStr);

        TextView dHeadOne = (TextView) dialog.findViewById(R.id.txt_head_price);
        dHeadOne.setTextColor(getSecondaryTextColor());
        dHeadOne.setText(headPriceStr);

        TextView dHeadTwo = (TextView) dialog.findViewById(R.id.txt_head_additional);
        dHeadTwo.setTextColor(getSecondaryTextColor());
        dHeadTwo.setText(headAdditionalStr);

        TextView dHeadThree = (TextView) dialog.findViewById(R.id.txt_head_destination);
        dHeadThree.setTextColor(getSecondaryTextColor());
        dHeadThree.setText(headDesctinationStr);

        TextView dHeadFour = (TextView) dialog.findViewById(R.id.txt_head_vat);
        dHeadFour.setTextColor(getSecondaryTextColor());
        dHeadFour.setText(headVatStr);

        TextView dValueOne = (TextView) dialog.findViewById(R.id.txt_value_price);
        dValueOne.setTextColor(getSecondaryTextColor());

        TextView dValueTwo = (TextView) dialog.findViewById(R.id.txt_value_additional);
        dValueTwo.setTextColor(getSecondaryTextColor());

        TextView dValueThree = (TextView) dialog.findViewById(R.id.txt_vale_destination);
        dValueThree.setTextColor(getSecondaryTextColor());

        TextView dValueFour = (TextView) dialog.findViewById(R.id.txt_value_vat);
        dValueFour.setTextColor(getSecondaryTextColor());

        // All four values are filled only when order_1 is present; order_2 to order_4 are read
        // without their own check.
        if (sessionPrefs.getValue("order_1") != null
                && sessionPrefs.getValue("order_1").length() > 0) {
            dValueOne.setText(AppUtils.localizeNumber(sessionPrefs.getValue("order_1"), sessionPrefs.getLanguageName(getActivity())));
            dValueTwo.setText(AppUtils.localizeNumber(sessionPrefs.getValue("order_2"), sessionPrefs.getLanguageName(getActivity())));
            dValueThree.setText(AppUtils.localizeNumber(sessionPrefs.getValue("order_3"), sessionPrefs.getLanguageName(getActivity())));
            dValueFour.setText(AppUtils.localizeNumber(sessionPrefs.getValue("order_4"), sessionPrefs.getLanguageName(getActivity())));
        }

        // The price breakdown is shown only for the Marketplace company type; the name is compared
        // without regard to case.
        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
            priceDetailLayout.setVisibility(View.VISIBLE);
        } else {
            priceDetailLayout.setVisibility(View.GONE);
        }

        // This local trackLayout belongs to the dialog and hides the field of the same name.
        // Tapping it closes the dialog, then opens order tracking.
        LinearLayout trackLayout = (LinearLayout) dialog.findViewById(R.id.layout_track);
        trackLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if (getNavigator() != null)
                    getNavigator().showFragment(TrackOrderFragment.newInstance(), true, true);
            }
        });

        TextView trackText = ((TextView) dialog.findViewById(R.id.btn_cancel));
        trackText.setText(trackStr);

        // cancel() also dismisses the dialog; the history screen then opens if a navigator is
        // available.
        LinearLayout myClick = (LinearLayout) dialog.findViewById(R.id.layout_my);
        myClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.cancel();

                if (getNavigator() != null)
                    getNavigator().showFragment(MyOrdersFragment.newInstance(), true, true);
            }
        });

        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_promo_dashboard;
    }

    /**
     * Leaves the view's existing background alone when there is no company or its colour is empty.
     */
    private void applyPrimaryBackground(View view) {
        if (company != null && company.getColorPrimary().length() > 0) {
            view.setBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    /**
     * AppHelper.init must run before getLogoUrl. An empty URL falls back to the bundled logo
     * drawable.
     */
    private void loadLogo() {
        AppHelper.init(getActivity());
        String logoUrl = AppHelper.getLogoUrl();
        if (logoUrl.isEmpty()) {
            ImageLoader2.load(R.drawable.ic_logo, logoView);
        } else {
            ImageLoader2.load(logoUrl, logoView);
        }
    }

    /**
     * Marketplace companies show the service section and hide the create-order button; for other
     * types only the service section is hidden and the button keeps its layout visibility.
     */
    private void setupMarketplaceView() {
        if (company != null && company.getCompany_type().getCompany_type_name()
                .equalsIgnoreCase("Marketplace")) {
            serviceLayout.setVisibility(View.VISIBLE);
            createOrderFab.setVisibility(View.GONE);
        } else {
            serviceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from onViewReady and again on every resume, so any company changes show up when the
     * fragment returns.
     */
    private void applyTheme() {
        // Both variables hold the primary colour, so button labels match the button tints.
        int primaryColor = getPrimaryColor();
        int primaryTextColor = getPrimaryColor();
        // The font is loaded from assets on every call, which runs on each resume; createFromAsset
        // throws if the asset is missing.
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(),
                "FredokaOne-Regular.ttf");

        placeOrderFab.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
        journeyPlanFab.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
        payOptionFab.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
        historyFab.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
        pendingFab.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
        chatFab.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
        createOrderFab.setBackgroundTintList(ColorStateList.valueOf(primaryColor));

        placeOrderText.setTextColor(primaryTextColor);
        journeyPlanText.setTextColor(primaryTextColor);
        payOptionText.setTextColor(primaryTextColor);
        historyText.setTextColor(primaryTextColor);
        pendingText.setTextColor(primaryTextColor);
        chatText.setTextColor(primaryTextColor);
        placeOrderText.setTypeface(typeface);
        journeyPlanText.setTypeface(typeface);
        payOptionText.setTypeface(typeface);
        historyText.setTypeface(typeface);
        pendingText.setTypeface(typeface);
        chatText.setTypeface(typeface);
        promoOneText.setTypeface(typeface);
        promoTwoText.setTypeface(typeface);
        promoThreeText.setTypeface(typeface);
        applyPrimaryBackground(trackingOrdersLayout);

        if (company != null) {
            if (company.getFullName() != null && company.getFullName().length() != 0) {
                // Names longer than 30 characters are cut to their first 30 plus "...". Example: a
                // 35-character name shows 30 characters and an ellipsis.
                if (company.getFullName().length() > 30) {
                    MainActivity.updateHeader(company.getFullName().substring(0, 30) + "...", true);
                } else {
                    MainActivity.updateHeader(company.getFullName(), true);
                }
            }
            // The chat button and its label appear only when the company flag equals 1.
            if (company.getIs_chat_enabled() == 1) {
                chatLayout.setVisibility(View.VISIBLE);
                chatFab.setVisibility(View.VISIBLE);
            } else {
                chatLayout.setVisibility(View.GONE);
                chatFab.setVisibility(View.GONE);
            }
        }

        // Resets the merchant type on every call. Because this runs in onResume, the merchant type
        // set by onPromotionClick is replaced when the user returns to the dashboard.
        sessionPrefs.setMerchantTypeId("0");
        sessionPrefs.saveMerchantTypeName("name");

        bottomBar.setBackgroundColor(primaryColor);
        // The bar's colour and listener are set again on each call; setting the listener again
        // replaces the earlier one.
        bottomBar.setOnNavigationItemSelectedListener(navigationListener);
    }

    /**
     * One-shot check: the placed flag is cleared and the cart emptied before the dialog opens, so
     * each placed order shows the dialog only once.
     */
    private void showOrderDialogIfNeeded() {
        if (sessionPrefs.isOrderPlaced(getActivity())) {
            sessionPrefs.setOrderPlaced(getActivity(), false);
            getDatabase().clearCart();
            showOrderStatusDialog();
        }
    }

    /**
     * The first run comes after the first promotion's own duration. Each run schedules the next
     * one using the duration of the page it is about to show, then moves to that page. Example:
     * durations 3000 and 5000 ms give page 0 at 3 s, page 1 at 6 s, page 0 at 11 s, and so on.
     */
    private void startTopPromoScroll() {
        if (topPromotions.size() > 0) {
            topIndex = 0;
            topCount = topPromotions.size();
            topHandler = new Handler();
            topScrollTask = new Runnable() {
                public void run() {
                    // The size is reread on each run so the wrap to 0 follows the current list,
                    // including after a reload.
                    topCount = topPromotions.size();
                    if (topIndex == topCount) {
                        topIndex = 0;
                    }
                    // With an empty list nothing is posted again, which ends the loop.
                    if (topPromotions.size() > 0) {
                        topHandler.postDelayed(topScrollTask, topPromotions.get(topIndex).getTimeInMilliSeconds());
                        topPager.setCurrentItem(topIndex++, true);
                    }
                }
            };
            // Initial schedule only; onResume later posts the same task with no delay.
            topHandler.postDelayed(topScrollTask, topPromotions.get(topIndex).getTimeInMilliSeconds());
        }
    }

    /**
     * Same loop as the top pager, except the first run waits an extra 2000 ms so the bottom pager
     * starts after the top one.
     */
    private void startBottomPromoScroll() {
        if (bottomPromotions.size() > 0) {
            bottomIndex = 0;
            bottomCount = bottomPromotions.size();
            bottomHandler = new Handler();
            bottomScrollTask = new Runnable() {
                public void run() {
                    bottomCount = bottomPromotions.size();
                    if (bottomIndex == bottomCount) {
                        bottomIndex = 0;
                    }
                    if (bottomPromotions.size() > 0) {
                        // Later steps use the plain duration, with no 2000 ms offset.
                        bottomHandler.postDelayed(bottomScrollTask, bottomPromotions.get(bottomIndex).getTimeInMilliSeconds());
                        bottomPager.setCurrentItem(bottomIndex++, true);
                    }
                }
            };
            bottomHandler.postDelayed(bottomScrollTask, bottomPromotions.get(bottomIndex).getTimeInMilliSeconds() + 2000);
        }
    }

    /**
     * Same loop as the top pager; the first delay is the plain duration, and every later step adds
     * 1000 ms to the page's duration.
     */
    private void startMiddlePromoScroll() {
        if (middlePromotions.size() > 0) {
            middleIndex = 0;
            middleCount = middlePromotions.size();
            middleHandler = new Handler();
            middleScrollTask = new Runnable() {
                public void run() {
                    middleCount = middlePromotions.size();
                    if (middleIndex == middleCount) {
                        middleIndex = 0;
                    }
                    if (middlePromotions.size() > 0) {
                        middleHandler.postDelayed(middleScrollTask, middlePromotions.get(middleIndex).getTimeInMilliSeconds() + 1000);
                        middlePager.setCurrentItem(middleIndex++, true);
                    }
                }
            };
            middleHandler.postDelayed(middleScrollTask, middlePromotions.get(middleIndex).getTimeInMilliSeconds());
        }
    }

    /**
     * Fixed-rate Timer: the first poll runs at once, then one every 40 seconds until onPause
     * cancels it. Tasks run on the Timer's own thread, not on the UI thread.
     */
    private void startLocationTimer() {
        locationTimer = new Timer();
        LocationPollTask pollTask = new LocationPollTask();
        int locationPollTime = 40;
        locationTimer.scheduleAtFixedRate(pollTask, 0, TimeUnit.SECONDS.toMillis(locationPollTime));
    }

    /**
     * Called by child screens that received this fragment as their BasketCallback; it hides the
     * activity's back image.
     */
    @Override
    public void onChildClosed() {
        MainActivity.backImage.setVisibility(View.GONE);
    }

    /**
     * Sets the header and the three empty-state texts only once translation labels are loaded;
     * with no labels the existing texts stay.
     */
    private void showNoPromotions() {
        if (MainActivity.languageLabels != null && MainActivity.languageLabels.size() > 0) {
            MainActivity.updateHeader(AppUtils.translate("Dashboard", MainActivity.languageLabels), true);
            promoOneText.setText(AppUtils.translate("No promotion available.", MainActivity.languageLabels));
            promoTwoText.setText(AppUtils.translate("No promotion available.", MainActivity.languageLabels));
            promoThreeText.setText(AppUtils.translate("No promotion available.", MainActivity.languageLabels));
        }
    }

    /**
     * Takes the first stored company. When none is stored, the static field keeps its previous
     * value, which may come from an earlier instance.
     */
    private void loadCompany() {
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Shows enable wifi dialog.
     */
    private void showWifiDialog() {
        // The positive button opens the system Wi-Fi settings; both buttons close the dialog.
        new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog)
                .setMessage(getString(R.string.wifi_message))
                .setTitle(getString(R.string.discard_order_title))
                .setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        })
                .create()
                .show();
    }

    /**
     * Saves the clicked promotion's category, brand and product into both the database and session
     * prefs, then opens the order flow for it. item.getProduct() and its category must be
     * non-null, because they are dereferenced without a check.
     */
    @Override
    public void onPromotionClick(Promotions item) {
        List<Category> categories = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<Brand> brands = new ArrayList<>();

        // Each list holds exactly one element, so the size checks below always pass.
        categories.add(item.getProduct().getCategory());
        brands.add(item.getProduct().getBrand());
        products.add(item.getProduct());

        if (categories.size() > 0) {
            getDatabase().saveCategories(categories);
            sessionPrefs.saveCategories(categories);
        }
        if (brands.size() > 0) {
            getDatabase().saveBrands(brands);
            sessionPrefs.saveBrands(brands);
        }
        if (products.size() > 0) {
            // The products table is cleared first, so afterwards it holds only this promotion's
            // product.
            getDatabase().clearProducts();
            getDatabase().saveProducts(products);
            // Converts Product to ProductOffline by a Gson round trip, so fields carry over only
            // where their JSON names match.
            Gson gson = new Gson();
            List<ProductOffline> productOffline = gson.fromJson(
                    gson.toJson(products),
                    new TypeToken<List<ProductOffline>>() {
                    }.getType());
            getDatabase().saveOfflineProducts(productOffline);
            sessionPrefs.saveProducts(products);
        }

        // Merchant type is taken from the product's category; applyTheme sets it back to "0" on
        // the next resume.
        sessionPrefs.setMerchantTypeId(String.valueOf(item.getProduct().getCategory().getMerchant_type().getId()));
        sessionPrefs.saveMerchantTypeName(item.getProduct().getCategory().getMerchant_type().getMerchant_name());

        long catId = item.getProduct().getCategory().getId();
        boolean isService = item.getProduct().getCategory().isIs_service();
        long productId = item.getProduct().getId();
        long promoId = item.getId();
        String promoPrice = item.getPromotionPrice();

        // Two screens are pushed in sequence: merchant selection first, then the promotion order
        // screen on top of it, which receives the category, product and promotion ids and the
        // promotion price.
        getNavigator().showFragment(SelectMerchantFragment.newInstanceWithListener(this), true, true);
        getNavigator().showFragment(CreateSimpleOrderFragment.newPromoInstance(catId, productId, promoId, promoPrice, this), true, true);
    }

    /**
     * Splits the geocoded text on commas: the first part becomes city and the second becomes
     * country. Example: "Lyon, France, 69000" gives city "Lyon" and country "France", and later
     * parts are dropped. Text without a comma becomes the city, with an empty country.
     */
    @Override
    public void onAddressSelected(String addressText) {
        if (addressText.contains(",")) {
            String[] parts = addressText.split(",");
            city = parts[0].trim();
            country = parts[1].trim();
        } else {
            city = addressText;
            country = "";
        }
    }

    /**
     * Timer task that polls driver locations on each tick; it is scheduled by startLocationTimer.
     */
    private class LocationPollTask extends TimerTask {
        @Override
        public void run() {
            loadDriverLocations();
        }
    }

    /**
     * Poll response handler: with at least one active order it shows the tracking strip. Example:
     * 3 orders produce "You have  ( 3 ) active orders!" and the first two order numbers on
     * separate lines. Zero orders hide the strip; a null response leaves it unchanged.
     */
    @Override
    public void onResult(GetDriverLocationsResponce result, boolean success, String message) {
        if (result != null && isAdded()) {
            activeOrders = result.getOrders();
            if (activeOrders.size() > 0) {
                String historyStr = AppUtils.translate("History", MainActivity.languageLabels);
                String trackStr = AppUtils.translate("Track", MainActivity.languageLabels);
                String shortMsgStr = AppUtils.translate("Check Status under History or Track your Order", MainActivity.languageLabels);
                String youHaveStr = AppUtils.translate("You have ", MainActivity.languageLabels);
                String activeOrdersStr = AppUtils.translate(" active orders!", MainActivity.languageLabels);
                String orderStr = AppUtils.translate("Order #", MainActivity.languageLabels);

                trackingOrdersLayout.setVisibility(View.VISIBLE);

                statusTwoText.setText(shortMsgStr);
                trackOrderButton.setText(trackStr);
                historyOrderButton.setText(historyStr);
                statusOneText.setText(youHaveStr + " ( " + activeOrders.size() + " ) " + activeOrdersStr);

                // Only one or two order numbers are ever shown, whatever the count.
                if (activeOrders.size() == 1) {
                    orderNoText.setText(orderStr + " " + activeOrders.get(0).getId());
                }
                if (activeOrders.size() >= 2) {
                    orderNoText.setText(orderStr + " " + activeOrders.get(0).getId() + "\n" + orderStr + " " + activeOrders.get(1).getId());
                }
            } else {
                trackingOrdersLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Order matters here: the lists and adapters are created before loadPromotions, whose callback
     * writes into them, and applyTheme runs last because it touches nearly every bound view.
     */
    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        // Sets the activity title to the bold app name.
        getActivity().setTitle(Html.fromHtml("<medium><b> " + getResources().getString(R.string.app_name) + " </b></medium>"));
        MainActivity.backImage.setVisibility(View.GONE);
        customer = PreferencesManager.getObject("customer_pref", Customer.class);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.ll_bottom_layout);
        bottomBar = view.findViewById(R.id.bottomBar);

        sessionPrefs = new SettingsHelper(getActivity());
        activeOrders = new ArrayList<>();
        placeOrderLayout = (LinearLayout) view.findViewById(R.id.llPlaceOrder);
        placeOrderLayout.setOnClickListener(this);
        journeyPlanLayout = (LinearLayout) view.findViewById(R.id.llJourneyPlan);
        journeyPlanLayout.setOnClickListener(this);
        payOptionLayout = (LinearLayout) view.findViewById(R.id.llPayOption);
        payOptionLayout.setOnClickListener(this);
        historyOptionLayout = (LinearLayout) view.findViewById(R.id.llHistory);
        historyOptionLayout.setOnClickListener(this);
        pendingLayout = (LinearLayout) view.findViewById(R.id.llPending);
        pendingLayout.setOnClickListener(this);
        chatLayout = (LinearLayout) view.findViewById(R.id.llChat);
        chatLayout.setOnClickListener(this);
        serviceLayout = (LinearLayout) view.findViewById(R.id.ll_service);
        serviceLayout.setOnClickListener(this);
        courierLayout = (LinearLayout) view.findViewById(R.id.ll_courier);
        courierLayout.setOnClickListener(this);
        productsLayout = (LinearLayout) view.findViewById(R.id.ll_products);
        productsLayout.setOnClickListener(this);

        placeOrderFab = (FloatingActionButton) view.findViewById(R.id.img_place_order);
        journeyPlanFab = (FloatingActionButton) view.findViewById(R.id.img_journey_plan);
        payOptionFab = (FloatingActionButton) view.findViewById(R.id.img_pay_option);
        historyFab = (FloatingActionButton) view.findViewById(R.id.img_history);
        pendingFab = (FloatingActionButton) view.findViewById(R.id.img_pending);
        createOrderFab = view.findViewById(R.id.feb_create_order);
        createOrderFab.setOnClickListener(this);
        chatFab = (FloatingActionButton) view.findViewById(R.id.img_chat);
        chatFab.setOnClickListener(this);

        placeOrderText = (TextView) view.findViewById(R.id.tvPlaceOrder);
        journeyPlanText = (TextView) view.findViewById(R.id.tvJourneyPlan);
        payOptionText = (TextView) view.findViewById(R.id.tvPayOption);
        historyText = (TextView) view.findViewById(R.id.tvHistory);
        pendingText = (TextView) view.findViewById(R.id.tvPending);
        chatText = (TextView) view.findViewById(R.id.tvChat);
        promoOneText = (TextView) view.findViewById(R.id.txt_promo_one);
        promoTwoText = (TextView) view.findViewById(R.id.txt_promo_two);
        promoThreeText = (TextView) view.findViewById(R.id.txt_promo_three);
        // The underline flag is ORed into the existing paint flags, so flags already set are kept.
        placeOrderText.setPaintFlags(placeOrderText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        journeyPlanText.setPaintFlags(journeyPlanText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        payOptionText.setPaintFlags(payOptionText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        historyText.setPaintFlags(historyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        pendingText.setPaintFlags(pendingText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        chatText.setPaintFlags(chatText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        logoView = (ImageView) view.findViewById(R.id.ivLogo);

        sidePromotions = new ArrayList<>();
        favouritePromotions = new ArrayList<>();
        promotionsAll = new ArrayList<>();
        fetchedPromotions = new ArrayList<>();
        recentPromotions = new ArrayList<>();
        // Empty placeholders, so reads made before the first response finishes find empty lists
        // instead of null.
        promotionSections = new GetPromotionsSection();
        topPromotions = new ArrayList<>();
        middlePromotions = new ArrayList<>();
        bottomPromotions = new ArrayList<>();

        topEmptyLayout = (LinearLayout) view.findViewById(R.id.no_promo_one);
        middleEmptyLayout = (LinearLayout) view.findViewById(R.id.no_promo_two);
        bottomEmptyLayout = (LinearLayout) view.findViewById(R.id.no_promo_three);
        topEmptyLayout.setVisibility(View.GONE);
        middleEmptyLayout.setVisibility(View.GONE);
        bottomEmptyLayout.setVisibility(View.GONE);

        topPager = (ViewPager) view.findViewById(R.id.viewpager);
        middlePager = (ViewPager) view.findViewById(R.id.viewpager_two);
        bottomPager = (ViewPager) view.findViewById(R.id.viewpager_three);

        // The three adapters are identical apart from their pager; each receives this fragment as
        // its promotion click listener.
        topAdapter = new PromotionsPagerAdapter(getActivity(), getNavigator(), getMainActivity(), company, getMainActivity(), this);
        middleAdapter = new PromotionsPagerAdapter(getActivity(), getNavigator(), getMainActivity(), company, getMainActivity(), this);
        bottomAdapter = new PromotionsPagerAdapter(getActivity(), getNavigator(), getMainActivity(), company, getMainActivity(), this);

        topPager.setAdapter(topAdapter);
        middlePager.setAdapter(middleAdapter);
        bottomPager.setAdapter(bottomAdapter);

        trackingOrdersLayout = (LinearLayout) view.findViewById(R.id.ll_tracking_orders);
        navigationButtonsLayout = (LinearLayout) view.findViewById(R.id.ll_navigation_buttons);

        hideShowImage = (ImageView) view.findViewById(R.id.img_hide_show);
        // Toggles the navigation buttons: an up arrow while they are hidden, a down arrow while
        // they are shown.
        hideShowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (navigationButtonsLayout.getVisibility() == View.VISIBLE) {
                    hideShowImage.setImageResource(R.drawable.ic_arrow_up_image);
                    navigationButtonsLayout.setVisibility(View.GONE);
                } else {
                    hideShowImage.setImageResource(R.drawable.ic_arrow_down_image);
                    navigationButtonsLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Tracking and history shortcuts on the order strip; each checks that a navigator exists
        // before navigating.
        trackLayout = (RelativeLayout) view.findViewById(R.id.layout_track);
        trackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getNavigator() != null) {
                    getNavigator().showFragment(TrackOrderFragment.newInstance(), true, true);
                }
            }
        });

        historyLayout = (RelativeLayout) view.findViewById(R.id.layout_history);
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getNavigator() != null) {
                    getNavigator().showFragment(MyOrdersFragment.newInstance(), true, true);
                }
            }
        });

        statusOneText = (TextView) view.findViewById(R.id.txt_status_one);
        orderNoText = (TextView) view.findViewById(R.id.txt_order_no);
        statusTwoText = (TextView) view.findViewById(R.id.txt_status_two);
        trackOrderButton = (TextView) view.findViewById(R.id.btn_track_order);
        historyOrderButton = (TextView) view.findViewById(R.id.btn_history_order);

        // Requests the loadout with two empty callbacks, so the result is not used here.
        ApiCallback<Loadout> filterLoadoutCallback = (loadout, success, message) -> {
        };
        getLoadoutManager().loadLoadout(filterLoadoutCallback, isEnabled -> {

        });

        loadLogo();
        setupMarketplaceView();
        loadPromotions();
        applyTheme();
    }

    private void resetState() {
    }

    /**
     * Routes every button registered in onViewReady; each branch first switches the activity to
     * navigation mode 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPlaceOrder:
                getMainActivity().setNavigationMode(1);
                // Same choice as item0 in the bottom bar: courier company or tablet goes to
                // checkout, otherwise the menu.
                if ((company != null && company.getIsCourier() == 1) || AppUtils.isTablet()) {
                    if (company != null && company.getIsMLKitenable() == 1) {
                        getNavigator().showFragment(CheckoutFragment3.newInstance(), true, true);
                    } else {
                        getNavigator().showFragment(CheckoutFragment3.newInstance(), true, true);
                    }
                } else {
                    getNavigator().showFragment(MenuFragment.newInstance(this), true, true);
                }
                break;
            case R.id.llJourneyPlan:
                getMainActivity().setNavigationMode(1);
                // The journey-plan and pending buttons need the network; offline they show the
                // Wi-Fi dialog.
                if (ApiClient.isNetworkAvailable()) {
                    getNavigator().showFragment(TrackOrderFragment.newInstance(), false, true);
                } else {
                    showWifiDialog();
                }
                break;
            case R.id.llPayOption:
                getMainActivity().setNavigationMode(1);
                getNavigator().showFragment(PayOptionFragment.newInstance(), false, true);
                break;
            case R.id.llHistory:
                getMainActivity().setNavigationMode(1);
                Customer customer = PreferencesManager.getObject("customer_pref", Customer.class);
                getNavigator().showFragment(MyOrdersFragment.newInstance(), false, true);
                break;
            case R.id.llPending:
                getMainActivity().setNavigationMode(1);
                if (ApiClient.isNetworkAvailable()) {
                    getNavigator().showFragment(PendingOrdersFragment.newInstance(), false, true);
                } else {
                    showWifiDialog();
                }
                break;
            case R.id.ll_courier:
                getMainActivity().setNavigationMode(1);
                if (company != null && company.getIsMLKitenable() == 1) {
                    getNavigator().showFragment(CheckoutFragment3.newInstance(), true, true);
                } else {
                    getNavigator().showFragment(CheckoutFragment3.newInstance(), true, true);
                }
                break;
            case R.id.ll_products:
                getMainActivity().setNavigationMode(1);
                // Opens merchant selection with this fragment as its listener, as onPromotionClick
                // does.
                getNavigator().showFragment(SelectMerchantFragment.newInstanceWithListener(this), true, true);
                break;
            // The chat button and the chat row open the same screen.
            case R.id.img_chat:
                getMainActivity().setNavigationMode(1);
                getNavigator().showFragment(ChatFragment.newInstance(), true, true);
                break;
            case R.id.llChat:
                getMainActivity().setNavigationMode(1);
                getNavigator().showFragment(ChatFragment.newInstance(), true, true);
                break;
            case R.id.feb_create_order:
                getMainActivity().setNavigationMode(1);
                // A bid-enabled company is checked first and always goes to checkout, before the
                // courier and tablet test.
                if (company != null && company.getIs_bid() == 1) {
                    getNavigator().showFragment(CheckoutFragment3.newInstance(), true, true);
                } else if ((company != null && company.getIsCourier() == 1) || AppUtils.isTablet()) {
                    if (company != null && company.getIsMLKitenable() == 1) {
                        getNavigator().showFragment(CheckoutFragment3.newInstance(), true, true);
                    } else {
                        getNavigator().showFragment(CheckoutFragment3.newInstance(), true, true);
                    }
                } else {
                    // The menu path resets the merchant type before opening, the same reset
                    // applyTheme performs.
                    sessionPrefs.setMerchantTypeId("0");
                    sessionPrefs.saveMerchantTypeName("name");
                    getNavigator().showFragment(MenuFragment.newInstance(this), true, true);
                }
                break;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        super.onConnected(bundle);
        // Location updates start once the Google API client is connected, after the base class has
        // handled the connection.
        startLocationUpdates();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        super.onConnectionFailed(result);
    }

    @Override
    public void onConnectionSuspended(int status) {
        super.onConnectionSuspended(status);
    }

    /**
     * The company must be loaded here, before onViewReady, because the pager adapters and applyTheme
     * read the static company when the view is built.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API client is built here so that connection callbacks can start location updates
        // later.
        buildGoogleApiClient();
        loadCompany();
    }

    @Override
    public void onDestroy() {
        // Disconnects the Google API client and stops the top scroll loop; the middle and bottom
        // loops were already removed in onPause, which runs before onDestroy.
        super.onDestroy();
        disconnectGoogleApi();
        if (topHandler != null) {
            topHandler.removeCallbacks(topScrollTask);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);
        // Reads the fix through currentLocation after the base class has handled the change, and
        // ignores updates while it is null.
        if (currentLocation != null) {
            if (ConnectivityHelper.getInstance().isConnected()) {
                // Coordinates are stored before the geocoders run, because onTokenReceived parses
                // them when the address comes back.
                latitude = String.valueOf(currentLocation.getLatitude());
                longitude = String.valueOf(currentLocation.getLongitude());
                reportCustomerLocation();
                reportDriverLocation();
            } else {
                // While offline, the fix is saved locally as a LocationsLog record instead of
                // being geocoded.
                LocationsLog log = new LocationsLog(
                        currentLocation.getLatitude(),
                        currentLocation.getLongitude());
                log.save(getDatabase());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops location updates and removes all three scroll loops so that none of them runs
        // while the fragment is paused.
        stopLocationUpdates();
        if (topHandler != null) {
            topHandler.removeCallbacks(topScrollTask);
        }
        if (middleHandler != null) {
            middleHandler.removeCallbacks(middleScrollTask);
        }
        if (bottomHandler != null) {
            bottomHandler.removeCallbacks(bottomScrollTask);
        }
        // a new timer is started on every resume
        if (locationTimer != null) {
            locationTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startLocationUpdates();
        // applyTheme sets the header to the company name, then showNoPromotions replaces it with
        // the translated "Dashboard" whenever labels are loaded.
        applyTheme();
        resetState();
        ActivityState.isActive = false;
        showNoPromotions();
        // Shows the order status dialog once if an order was placed while the user was away from
        // the dashboard.
        showOrderDialogIfNeeded();
        // A fresh poll timer is needed here because onPause cancelled the previous one, and a
        // cancelled Timer cannot take new tasks.
        startLocationTimer();
        // Each loop's pending run is removed before a run is posted with no delay, so only one
        // loop runs per pager and it moves to the next page at once.
        if (topHandler != null) {
            topHandler.removeCallbacks(topScrollTask);
            topHandler.post(topScrollTask);
        }
        if (middleHandler != null) {
            middleHandler.removeCallbacks(middleScrollTask);
            middleHandler.post(middleScrollTask);
        }
        if (bottomHandler != null) {
            bottomHandler.removeCallbacks(bottomScrollTask);
            bottomHandler.post(bottomScrollTask);
        }
    }
}
