/*
 * Shows the customer's scheduled orders, assets, outstanding amount, coupon balance and reward
 * points. onCreate loads the company, settings and translated labels and builds a refresh
 * receiver. onViewReady binds the views, fills the points row from a stored preference and
 * requests customer items from 24 months ago up to today. The API callback replaces orders,
 * invoices and payment details, rebuilds both adapters and sets row visibility. The receiver
 * re-runs that request while the fragment is resumed, and order adapter actions open invoice
 * detail, bid checkout or chat by action code.
 */
package com.belnono.app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.belnono.app.adapters.CustomerAssetAdapter;
import com.belnono.app.adapters.OrderAdapter;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.listeners.AssetActionListener;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.models.RedeemPoints;
import com.belnono.app.models.local.CustomerAsset;
import com.belnono.app.models.local.CustomerItemResponse;
import com.belnono.app.models.local.Invoices;
import com.belnono.app.models.local.PaymentDetails;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.OrderDateComparator;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the order adapter's action listener and the host activity's back-press listener; company
 * and labels must be set before views are bound, since colors, points and adapters read them.
 */
public class MyOrdersFragment extends BaseFragment implements OrderAdapter.OnOrderActionListener, BackPressListener, AssetActionListener {

    /**
     * Values 0 and -1 both mean no usable language, and loadLanguageLabels then skips the database
     * query.
     */
    private long languageId = 0;
    private String language;
    private RecyclerView ordersList;
    private OrderAdapter ordersAdapter;

    private RecyclerView assetsList;
    private CustomerAssetAdapter assetsAdapter;
    private TextView outstandingAmountView;
    private TextView pointsView;
    private TextView couponBalanceView;
    /**
     * Replaced wholesale by each response, so adapters built on an earlier list are not updated;
     * the callback builds new adapters instead.
     */
    private List<Order> orders = new ArrayList<>();
    /**
     * Searched by id in onOrderAction to find the invoice passed to the detail screen.
     */
    private List<Invoices> invoices = new ArrayList<>();
    /**
     * Refilled in place on each response rather than replaced.
     */
    private List<CustomerAsset> customerAssets = new ArrayList<>();
    /**
     * Stays empty for English, in which case updateTitle leaves the untranslated header.
     */
    private ArrayList<LanguageLabels> labels = new ArrayList<>();
    private Company company;
    private PaymentDetails paymentDetails;
    private RedeemPoints redeemPoints;
    private LinearLayout outstandingLayout, assetsLayout, pointsLayout;
    private ImageView amountIcon;
    private ImageView couponIcon;
    private ImageView pointsIcon;
    private BroadcastReceiver refreshReceiver;
    private SettingsHelper settings;

    /**
     * Convert Date Format to English Date if Arabic is Selected
     */
    private String normalizeDate(String startDate) {
        // Only for Arabic: the string is parsed with the default locale and formatted again with
        // Locale.US, so the yyyy-MM-dd pattern stays the same and only the locale-dependent digits
        // change.
        if (settings.getLanguageName(getActivity()).equalsIgnoreCase("Arabic")) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = inputFormat.parse( startDate );
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            startDate = outputFormat.format(date);
        }
        return startDate;
    }

    private int getPrimaryColor() {
        // Fixed default used when no company is loaded or its primary color string is empty; a
        // non-empty value must be a format Color.parseColor accepts.
        int defaultIconColor = Color.parseColor("#4a4a4a");
        if (company != null && company.getColorPrimary().length() > 0) {
            defaultIconColor = Color.parseColor(company.getColorPrimary());
        }
        return defaultIconColor;
    }

    private void loadCompany() {
        // Only the first stored company is used; with none, company stays null and every caller
        // falls back to defaults.
        List<Company> companyList = getDatabase().getCompanies();
        if (companyList != null && companyList.size() > 0) {
            company = companyList.get(0);
        }
    }

    private String getTodayDate() {
        final Calendar c = Calendar.getInstance();
        Date currentDate = c.getTime();
        // Formatted in the default locale; loadCustomerItems passes it through normalizeDate
        // before sending it.
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
        return newFormat.format(currentDate);
    }

    private void loadCustomerItems(String startDate, String endDate) {

        // Both bounds are normalized so the request carries the same digit style whatever the app
        // language.
        startDate = normalizeDate(startDate);
        endDate = normalizeDate(endDate);

        showProgress(getString(R.string.submitting_request), false);
        getApiClient().getCustomerItems(startDate, endDate, new ApiCallback<CustomerItemResponse>() {
            @Override
            public void onResult(CustomerItemResponse response, boolean success, String errorMessage) {
                // The progress dialog is hidden first, whether the call succeeded or not.
                hideProgress();
                if (success && response != null) {
                    orders = response.getScheduled_orders();
                    invoices = response.getInvoices();
                    paymentDetails = response.getPaymentDetails();
                    if (customerAssets != null) {
                        customerAssets.clear();
                        customerAssets.addAll(response.getCustomerAssets());
                    }

                    // Everything below runs whenever a scheduled order list came back, even an
                    // empty one.
                    if (orders != null) {
                        // Sorting and then reversing leaves the orders in the reverse of the
                        // comparator's order.
                        Collections.sort(orders, new OrderDateComparator());
                        Collections.reverse(orders);

                        // New adapters are built because orders now refers to the response's list;
                        // they also capture the current company and labels.
                        ordersAdapter = new OrderAdapter(getActivity(), orders, company, labels, MyOrdersFragment.this);
                        ordersList.setAdapter(ordersAdapter);

                        assetsAdapter = new CustomerAssetAdapter(getActivity(), customerAssets, labels, company);
                        assetsList.setAdapter(assetsAdapter);

                        // The asset section is hidden when the response brings no assets.
                        if (customerAssets == null || customerAssets.size() <= 0) {
                            assetsLayout.setVisibility(View.GONE);
                        } else {
                            assetsLayout.setVisibility(View.VISIBLE);
                        }

                        // The outstanding row is shown only for a company whose type name equals
                        // "Water", ignoring case; the amount text is still set when the row is
                        // hidden.
                        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Water")) {
                            outstandingLayout.setVisibility(View.VISIBLE);
                        } else {
                            outstandingLayout.setVisibility(View.GONE);
                        }

                        // The currency code comes from the company; "AED" is appended when no
                        // company is loaded.
                        if (company != null) {
                            outstandingAmountView.setText(AppUtils.formatPrice(paymentDetails.getOutstandingAmount()) + " " + company.getCompany_currency().getCurrencyCode());
                            couponBalanceView.setText(AppUtils.formatPrice(paymentDetails.getCoupon_book_balance())+" "+company.getCompany_currency().getCurrencyCode());
                        } else {
                            outstandingAmountView.setText(AppUtils.formatPrice(paymentDetails.getOutstandingAmount()) + " " + "AED");
                            couponBalanceView.setText(AppUtils.formatPrice(paymentDetails.getCoupon_book_balance())+" "+"AED");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Shifts the current date by whole months; for example -24 gives the same day two years back,
     * and Calendar clamps a missing day, such as the 31st moved into a 30-day month, to that
     * month's last day.
     */
    private String getDateMonthsOffset(int monthOffset) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.MONTH, monthOffset);
        Date date30daysback = cal.getTime();
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
        return newFormat.format(date30daysback);
    }

    /**
     * Load Language Labels
     */
    private void loadLanguageLabels() {
        languageId = settings.getLanguageId(getActivity());
        language = settings.getLanguageName(getActivity());
        // Labels are only fetched for a non-English language with a valid id; this runs in
        // onCreate so the adapters built later receive the loaded list.
        if (!language.equalsIgnoreCase("English")){
            if (languageId != 0 && languageId != -1 && getDatabase() != null){
                if (labels != null)
                    labels.clear();
                labels = getDatabase().getLanguageLabels("207", languageId);
            }
        }
    }

    /**
     * Arguments are set to an empty bundle; nothing is read from them.
     */
    public static MyOrdersFragment newInstance() {
        MyOrdersFragment fragment = new MyOrdersFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_orders;
    }

    private void tintIcons() {
        // All three summary icons get the same tint; this runs on every resume.
        int tint = getPrimaryColor();

        ImageViewCompat.setImageTintList(amountIcon, ColorStateList.valueOf(tint));
        ImageViewCompat.setImageTintList(couponIcon, ColorStateList.valueOf(tint));
        ImageViewCompat.setImageTintList(pointsIcon, ColorStateList.valueOf(tint));
    }

    @Override
    protected void onViewReady(View rootView, Bundle savedInstanceState) {
        // Sets the untranslated header first; updateTitle in onResume replaces it with the
        // translation when labels exist.
        getActivity().setTitle("");
        MainActivity.updateHeader(getString(R.string.my_orders), false);

        orders = new ArrayList<>();
        // Registers this fragment for back presses; onBackRequested removes it again.
        getHostActivity().setBackPressListener(this);
        // An adapter over an empty list is attached at once, so the list has an adapter before the
        // response arrives.
        ordersAdapter = new OrderAdapter(getActivity(), orders, company, labels, MyOrdersFragment.this);
        ordersList = (RecyclerView) rootView.findViewById(R.id.orders_list);
        ordersList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ordersList.setNestedScrollingEnabled(false);
        ordersList.setAdapter(ordersAdapter);

        assetsList = (RecyclerView) rootView.findViewById(R.id.cd_asset_list);
        assetsList.setHasFixedSize(true);
        assetsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        assetsList.setNestedScrollingEnabled(false);

        outstandingLayout = rootView.findViewById(R.id.layout_outstanding);
        assetsLayout = rootView.findViewById(R.id.ll_assets);
        pointsLayout = rootView.findViewById(R.id.points_layout);

        amountIcon = rootView.findViewById(R.id.img_amount);
        couponIcon = rootView.findViewById(R.id.img_coupon);
        pointsIcon = rootView.findViewById(R.id.img_points);

        outstandingAmountView = rootView.findViewById(R.id.tv_total_outstanding);
        pointsView = rootView.findViewById(R.id.tv_total_points);
        couponBalanceView = rootView.findViewById(R.id.tv_total_coupon);

        // The points row is shown only when the company's reward flag is 1; its balance comes from
        // the stored RedeemPoints preference, and "0" is shown otherwise.
        if (company != null && company.getIs_reward_points()==1){
            pointsLayout.setVisibility(View.VISIBLE);
            redeemPoints = PreferencesManager.getObject("redeem_points_pref", RedeemPoints.class);
            if (redeemPoints!=null && redeemPoints.isIs_reward_points()){
                pointsView.setText(redeemPoints.getPoints_balance());
            }else{
                pointsView.setText("0");
            }
        }else{
            pointsLayout.setVisibility(View.GONE);
            pointsView.setText("0");
        }

        applySecondaryTextColor(pointsView);
        applySecondaryTextColor(couponBalanceView);
        applySecondaryTextColor(outstandingAmountView);

        // First load covers the last 24 months up to today.
        loadCustomerItems(getDateMonthsOffset(-24), getTodayDate());
    }

    @Override
    public void onOrderAction(long id, int action) {

        // Action 1 opens the invoice with the matching id; when id is not positive or nothing
        // matches, an empty Invoices object is serialized, and with duplicate ids the last match
        // wins.
        if (action == 1) {
            Invoices inv = new Invoices();
            if (id > 0) {
                for (int i = 0; i < invoices.size(); i++) {
                    if (invoices.get(i).getId() == id) {
                        inv = invoices.get(i);
                    }
                }
            }
            Gson gson = new Gson();
            String json = gson.toJson(inv);
            getNavigator().navigateTo(InvoiceDetailFragment.newInstance(json), true, true);

        } else if (action == 2) {
            // The order id is stored under this preference key before navigating, for the checkout
            // screen to read.
            PreferencesManager.putString("bid_order_number", String.valueOf(id));
            getNavigator().navigateTo(CheckoutFragment3.newBidInstance(),true, true);
        } else if (action == 3) {
            // Action 3 opens chat for the order, passing the id as a string; any other action code
            // does nothing.
            getNavigator().navigateTo(ChatFragment.newInstance(id+"", this),true, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The company must be loaded here, before onViewReady, because colors, points and adapters
        // read it.
        loadCompany();
        settings = new SettingsHelper(getActivity());
        loadLanguageLabels();
        // Reloads the orders when an update notification is broadcast.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Uses the same 24-month range as the first load, so a notification replaces the
                // shown data.
                loadCustomerItems(getDateMonthsOffset(-24), getTodayDate());
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every menu item so this screen shows no options.
        menu.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in both onPause and onDestroy, matching the registration in onResume, so
        // the receiver only reacts while the fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens for the local "updateNotification" broadcast.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("updateNotification"));
        updateTitle();
        tintIcons();
    }

    private void updateTitle() {
        // Translates the header only when labels were loaded, then refreshes the order rows so
        // they redraw after the language change.
        if (labels != null && labels.size() > 0) {
            MainActivity.updateHeader(AppUtils.translate(getString(R.string.my_orders), labels), false);
            if (ordersAdapter != null){
                ordersAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackRequested() {
        // Clears itself first so the activity's own back handling runs instead of calling back
        // into this fragment.
        getHostActivity().setBackPressListener(null);
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    public int getSecondaryTextColor() {
        // Fixed default used when no company is loaded or its secondary text color string is
        // empty.
        int defaultIconColor = Color.parseColor("#919191");
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            defaultIconColor = Color.parseColor(company.getSecondaryTextColour());
        }
        return defaultIconColor;
    }

    public void applySecondaryTextColor(TextView textView) {
        textView.setTextColor(getSecondaryTextColor());
    }
}
