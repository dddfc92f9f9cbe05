/*
 * Runs the customer's main screen. It loads the first stored company and the language label table,
 * builds the header, the cart badge and a boom menu, and swaps fragments when the menu is tapped,
 * when a notification opens the screen and when saved state is restored. The boom menu items
 * depend on company type, the ticket and reschedule flags, and whether AppUtils reports any source
 * languages. setupBoomMenu, setupBoomMenuButton and onBoomMenuClick repeat the same branch tree
 * and must agree on item count and order. The company, labels and header views are static, so the
 * static updateHeader methods act on whichever instance bound them last. The class also sends a
 * pending push token, registers a sync account, ends the session when the calendar date changes
 * and collects an order rating in a bottom sheet.
 */
package com.belnono.app.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.belnono.app.aksaru.R;
import com.belnono.app.data.BaseActivity;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.database.realm.ApiClient;
import com.belnono.app.database.realm.AppRealmStore;
import com.belnono.app.fcm_new.NotificationType;
import com.belnono.app.fragments.CheckoutFragment3;
import com.belnono.app.fragments.ChangePasswordFragment;
import com.belnono.app.fragments.ChatFragment;
import com.belnono.app.fragments.ComplaintsFragment;
import com.belnono.app.fragments.CustomerProfileFragment;
import com.belnono.app.fragments.DashboardFragment;
import com.belnono.app.fragments.MyOrdersFragment;
import com.belnono.app.fragments.PromoDashboardFragment;
import com.belnono.app.fragments.basket.BasketFragment;
import com.belnono.app.fragments.basket.MenuFragment;
import com.belnono.app.fragments.basket.SelectMerchantFragment;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.callbacks.BasketCallback;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.models.SourceLanguage;
import com.belnono.app.paytabs.PayTabsDetails;
import com.belnono.app.tracking.PendingOrdersFragment;
import com.belnono.app.tracking.TrackOrderFragment;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ConnectivityHelper;
import com.belnono.app.util.ImageLoader2;
import com.belnono.app.util.MenuItemFactory;
import com.belnono.app.util.ProgressDialogHelper;
import com.nightonke.boommenu.BoomMenuButton;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own Customer API callback, as the basket callback and as a connectivity listener. It
 * passes itself to SelectMerchantFragment, BasketFragment and MenuFragment when it creates them.
 * The connectivity listener is registered only between onResume and onPause.
 */
public class MainActivity extends BaseActivity implements ApiCallback<Customer>, BasketCallback, ConnectivityHelper.ConnectivityListener {

    /**
     * Holds the feedback sheet currently on screen. showFeedbackSheet replaces it each time it
     * runs, and both the close icon and a successful submitFeedback dismiss whichever sheet the
     * field holds at that moment.
     */
    private com.google.android.material.bottomsheet.BottomSheetDialog feedbackSheet;
    /**
     * The header views are static so the static updateHeader methods can reach them. They point at
     * whichever instance last ran bindViews and setupBoomMenuButton.
     */
    private static BoomMenuButton boomMenuButton;
    public static ImageView backImage, logoImage, cartImage;


    private static LinearLayout menuLayout;
    private static TextView titleText;
    /**
     * Static so the static header methods can read the logo URL. loadCompany sets it to the first
     * stored company and never clears it, so an empty company list leaves the value from an
     * earlier instance, or null. That is why nearly every company test in this class starts with a
     * null check.
     */
    public static Company company;

    private ImageView headerImage;
    private Account syncAccount;

    /**
     * Static translation table passed to every AppUtils.translate call. loadLanguageLabels clears
     * it and may replace the list object, so code must read the field each time instead of keeping
     * an older reference.
     */
    public static ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private static String pendingValue = "";
    /**
     * Tag of the fragment that was active when state was saved. onRestoreInstanceState sets it and
     * restoreFragment matches it by substring.
     */
    private String currentFragment = "";

    private static boolean flagged = false;

    private String pendingUrl = "";
    private String unusedText = "";

    /**
     * When this is non-null it takes over the back key completely; see onBackPressed.
     */
    BackPressListener backPressListener;
    private String currencyCode = "AED";
    private String languageName = "";
    /**
     * Rating from 1 to 5 picked in the feedback sheet. It is reset to 5 whenever a sheet opens and
     * is sent as a string when the send button is pressed.
     */
    private int rating = 0;
    /**
     * Read from session prefs by loadLanguageLabels. Both 0 and -1 mean that no label lookup is
     * made.
     */
    private long languageId = 0;

    /**
     * Number drawn into the cart badge. updateCartCount recomputes it, but the badge changes only
     * when onChildClosed redraws the icon.
     */
    private int cartCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Sets up the header views, the cart, the boom menu button and the first fragment. loadCompany
     * runs first because the cart, logo and title visibility below all branch on company.
     */
    @Override
    protected void bindViews(Bundle savedInstanceState) {

        loadCompany();

        // createSyncAccount also stores the account in syncAccount itself. It reads the customer
        // name from the customer_pref object, so a customer must already be stored before this
        // screen opens.
        syncAccount = createSyncAccount(this);
        AppInitializer.initialize();

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Installing the toolbar as the support action bar is what gives onCreate an action bar to
        // tint.
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.home));
        setTitle(getString(R.string.home));

        backImage = findViewById(R.id.img_back);
        logoImage = findViewById(R.id.logo_image);
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHomeFragment();
            }
        });
        cartImage = findViewById(R.id.img_cart);
        // cartCount is still 0 at this point, so the badge starts without its counter panel.
        // onChildClosed redraws the icon with the real count.
        Drawable cartIcon = createCartIcon(cartCount, R.drawable.ic_cart_icon);
        cartImage.setImageDrawable(cartIcon);
        cartImage.setColorFilter(getTitleTextColor());
        cartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCheckoutDialog();
            }
        });

        // Only a Marketplace company shows the cart. Any other type, or no company, hides it, and
        // on phones showHomeFragment can hide it again.
        if (company != null) {
            if (company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
                cartImage.setVisibility(View.VISIBLE);
            } else {
                cartImage.setVisibility(View.GONE);
            }
        } else {
            cartImage.setVisibility(View.GONE);
        }

        // setupBoomMenuButton assigns the static boomMenuButton. It has to run before
        // setupBoomMenu adds items and before showHomeFragment changes the button's visibility.
        menuLayout = (LinearLayout) findViewById(R.id.menu_layout);
        setupBoomMenuButton();

        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setTextColor(getPrimaryTextColor());
        backImage.setColorFilter(getPrimaryTextColor());


        // A second logo containing "http" is treated as a loadable image URL and replaces the
        // title text. Any other value, or no logo, keeps the text title. The image itself is
        // loaded later by updateHeader or updateHeaderState.
        if (company != null && company.getSecondCompanyLogo() != null) {
            if (company.getSecondCompanyLogo().contains("http")) {
                titleText.setVisibility(View.GONE);
                logoImage.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.VISIBLE);
                logoImage.setVisibility(View.GONE);
            }
        } else {
            titleText.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.GONE);
        }

        // Runs last because every path in it calls showHomeFragment, which uses backImage,
        // menuLayout, cartImage and boomMenuButton bound above.
        Bundle bundle = getIntent().getExtras();
        handleNotificationIntent(bundle);
    }

    /**
     * Picks the starting screen. Missing extras, or extras without from_notification set to true,
     * show only the home fragment. From a notification the home fragment is shown first and then
     * the target screen. The target is chosen from the notif_type and order_number preferences,
     * not from the extras, and afterwards every notification the app has posted is cleared.
     */
    private void handleNotificationIntent(Bundle bundle) {
        if (bundle != null) {
            boolean fromNotification = bundle.getBoolean("from_notification", false);
            if (fromNotification) {
                String type = bundle.getString("type");
                Gson gson = new Gson();
                String data = bundle.getString("custom_data", "");

                showHomeFragment();

                String action = bundle.getString("action", "");

                String notifType = PreferencesManager.getString("notif_type");

                String orderId = PreferencesManager.getString("order_number");

                // Each test compares the stored type case-insensitively with a NotificationType
                // value. DELIVERED opens the rating sheet for the stored order number. Any type
                // that matches none of the five, an empty one included, opens order tracking.
                if (notifType.equalsIgnoreCase(NotificationType.DELIVERED.getValue())) {
                    showFeedbackSheet(orderId);
                } else if (notifType.equalsIgnoreCase(NotificationType.CHAT.getValue())) {
                    showChatFragment();
                } else if (notifType.equalsIgnoreCase(NotificationType.EDIT_ORDER.getValue())) {
                    showEditOrder();
                } else if (notifType.equalsIgnoreCase(NotificationType.BID.getValue())) {
                    showBidFragment();
                } else if (notifType.equalsIgnoreCase(NotificationType.CUSTOMER_UPDATE.getValue())) {
                    showCustomerUpdate();
                } else {
                    showTrackingFragment();
                }

                // Runs after the routing, so the notifications are cleared whichever screen was
                // opened.
                cancelNotifications(this);

            } else {
                showHomeFragment();
            }
        } else {
            showHomeFragment();
        }
    }

    /**
     * Chooses the root fragment from company type, device kind and the promotion flag. A
     * Marketplace company on a phone gets SelectMerchantFragment with the menu row, cart and boom
     * button hidden, whatever the flag says; on a tablet it gets DashboardFragment. Other types
     * get DashboardFragment when is_promotion_off is not 1 and PromoDashboardFragment when it is
     * exactly 1. A null company fails both outer tests and also ends on PromoDashboardFragment.
     */
    private void showHomeFragment() {
        // Every root screen hides the back arrow.
        backImage.setVisibility(View.GONE);

        if (company != null && company.getIs_promotion_off() != 1) {
            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
                if (!AppUtils.isTablet()) {
                    menuLayout.setVisibility(View.GONE);
                    cartImage.setVisibility(View.GONE);
                    boomMenuButton.setVisibility(View.GONE);
                    showFragment(SelectMerchantFragment.newInstanceWithListener(this), false, true);
                } else {
                    showFragment(DashboardFragment.newInstance(), false, true);
                }
            } else {
                showFragment(DashboardFragment.newInstance(), false, true);
            }
        } else if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
            if (!AppUtils.isTablet()) {
                menuLayout.setVisibility(View.GONE);
                cartImage.setVisibility(View.GONE);
                boomMenuButton.setVisibility(View.GONE);
                showFragment(SelectMerchantFragment.newInstanceWithListener(this), false, true);
            } else {
                showFragment(DashboardFragment.newInstance(), false, true);
            }
        } else {
            showFragment(PromoDashboardFragment.newInstance(), false, true);
        }
    }

    /**
     * Lists English first, then each source language not named English, in source order, each with
     * a translated label. shownLanguages holds the same languages without the English row, so a
     * tapped row maps to index which - 1. Example: sources [English, French, German] give rows
     * English, French, German, and tapping row 2 picks shownLanguages.get(1), German. After saving
     * the choice the activity starts a new copy of itself and finishes.
     */
    private void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(AppUtils.translate("Select Language", languageLabels));

        final List<SourceLanguage> languages = AppUtils.getSourceLanguages();

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_selectable_list_item);
        final List<SourceLanguage> shownLanguages = new ArrayList<>();

        arrayAdapter.add(AppUtils.translate("English", languageLabels));

        if (languages != null) {
            if (languages.size() > 0) {
                for (int i = 0; i < languages.size(); i++) {
                    // Skipping a source named English keeps the fixed first row from appearing
                    // twice and keeps the row-to-list offset at exactly 1.
                    if (!languages.get(i).getName().equalsIgnoreCase("English")) {
                        arrayAdapter.add(AppUtils.translate(languages.get(i).getName(), languageLabels));
                        shownLanguages.add(languages.get(i));
                    }

                }
            }
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Row 0 stores English with id 0, which loadLanguageLabels treats as "no label
                // lookup", leaving the table empty.
                if (which == 0) {
                    sessionPrefs.setLanguageName(MainActivity.this, "English");
                    sessionPrefs.setLanguageId(MainActivity.this, 0);
                    AppUtils.setLocale(MainActivity.this, "en");
                } else {
                    SourceLanguage sourceLanguage = shownLanguages.get(which - 1);
                    if (sourceLanguage != null) {
                        sessionPrefs.setLanguageName(MainActivity.this, sourceLanguage.getName());
                        sessionPrefs.setLanguageId(MainActivity.this, sourceLanguage.getId());
                        AppUtils.setLocale(MainActivity.this, sourceLanguage.getCode());
                    }
                }

                // The restart is how the new language reaches the labels, the boom menu and the
                // header, since those are built once, in onCreate and bindViews.
                startActivity(new Intent(MainActivity.this, MainActivity.class));
                finish();
            }
        });

        builder.show();
    }

    /**
     * The sibling show methods below follow the same pattern as this one: resetBackStack(1), then
     * push the target screen.
     */
    private void showTrackingFragment() {
        resetBackStack(1);
        showFragment(TrackOrderFragment.newInstance(), true, true);
    }

    /**
     * Sends the stored push token only when it is non-empty and NEED_TO_UPDATE_FCM_TOKEN is true.
     * The flag is cleared only when the server reports the save, so after a failed call it stays
     * set and the next onCreate tries again. Every logout path in this class sets the flag, so the
     * token is sent again after the next sign-in.
     */
    private void updateFcmToken() {

        final String token = PreferencesManager.getString("fcm_token", "");
        boolean needToUpdate = PreferencesManager.getBoolean("NEED_TO_UPDATE_FCM_TOKEN", false);

        if (!token.isEmpty() && needToUpdate) {
            Map<String, String> options = new HashMap<>();
            options.put("token", token);
            options.put("os", "android");
            ApiCallback<Customer> callback = new ApiCallback<Customer>() {
                @Override
                public void onResult(Customer customer, boolean saved, String error) {
                    // The shared progress helper is dismissed whether the call succeeded or
                    // failed.
                    ProgressDialogHelper.dismiss();
                    if (saved)
                        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", false);
                }
            };
            ApiClient apiClient = new ApiClient(this, null);
            apiClient.sendToken(options, callback);
        }
    }

    /**
     * Popup opened from onOptionsItemSelected. Its account and password entries push fragments
     * without calling resetBackStack, unlike the matching boom menu entries.
     */
    private void showSettingsMenu(View view) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.popupMenuStyle);
        PopupMenu popup = new PopupMenu(wrapper, view);
        popup.getMenuInflater().inflate(R.menu.main_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_account) {
                    showFragment(CustomerProfileFragment.newInstance(), false, true);
                } else if (item.getItemId() == R.id.action_change_password) {
                    showFragment(ChangePasswordFragment.newInstance(), false, true);
                } else if (item.getItemId() == R.id.action_credit_card) {
                    openPayTabs();
                } else if (item.getItemId() == R.id.action_logout) {
                    // Logout removes the session token and marks the push token for resending,
                    // then opens the login screen. finish removes this screen from the task.
                    PreferencesManager.remove("user_token_pref");
                    PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Shown whenever a screen that needs the network is requested while
     * ApiClient.isNetworkAvailable is false. The positive button opens the system Wi-Fi settings,
     * and both buttons close the dialog.
     */
    private void showWifiDialog() {

        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialog)
                .setMessage(getString(R.string.wifi_message))
                .setTitle(getString(R.string.discard_order_title))
                .setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        MainActivity.this.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        dialogInterface.dismiss();

                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create();

        alertDialog.show();
    }

    /**
     * Adds the items to boomMenuButton, so setupBoomMenuButton must already have assigned it. The
     * outer split depends on whether AppUtils lists any source languages, and only the non-empty
     * side adds a Language item. Inside each side the first match wins: On Demand, then
     * Marketplace, then any company with is_ticket 1, then everything else. Every branch ends with
     * Logout, and the order of additions is the index order that onBoomMenuClick expects.
     */
    private void setupBoomMenu() {
        // Retail Outlet companies only get a different label for this item. onBoomMenuClick opens
        // the same screen for that position whatever the label says.
        String reschedule = "Reschedule";
        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Retail Outlet")) {
            reschedule = "Open Orders";
        }

        if (AppUtils.getSourceLanguages().isEmpty()) {
            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("On Demand")) {
                // Only this branch uses plain items, without icons and without translated labels.
                // It adds seven entries, with Credit Card at index 3 and Complaints at 5.
                if (company != null && company.getIs_ticket() == 1) {
                    boomMenuButton.addBuilder(MenuItemFactory.createSimpleItem("Track", getPrimaryColor(), getPrimaryTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createSimpleItem(reschedule, getPrimaryColor(), getPrimaryTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createSimpleItem("My Orders", getPrimaryColor(), getPrimaryTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createSimpleItem("Credit Card", getPrimaryColor(), getPrimaryTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createSimpleItem("Account", getPrimaryColor(), getPrimaryTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createSimpleItem("Complaints", getPrimaryColor(), getPrimaryTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createSimpleItem("Logout", getPrimaryColor(), getPrimaryTextColor()));
                } else {
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate(reschedule, languageLabels), R.drawable.ic_re_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Credit Card", languageLabels), R.drawable.ic_credit_card_meuu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                }
            } else if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
                // With consumer reschedule on, the reschedule item sits at index 1 and Logout at
                // 4. With it off the menu has four items and there is no reschedule entry.
                if (company.getConsumerReschedule() == 1) {
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate(reschedule, languageLabels), R.drawable.ic_re_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                } else {
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                }
            } else if (company != null && company.getIs_ticket() == 1) {
                // Ticket companies of other types get Order first and a Complaint entry just
                // before Logout, seven plain items in all.
                boomMenuButton.addBuilder(MenuItemFactory.createSimpleItem("Order", getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createSimpleItem("Track", getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createSimpleItem(reschedule, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createSimpleItem("My Orders", getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createSimpleItem("Account", getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createSimpleItem("Complaint", getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createSimpleItem("Logout", getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
            } else {
                boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Order", languageLabels), R.drawable.ic_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate(reschedule, languageLabels), R.drawable.ic_re_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
            }
        } else {
            // The branches below match those above, with Language inserted just before Logout.
            // Each menu therefore grows by one item and Logout's index rises by one.
            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("On Demand")) {
                if (company != null && company.getIs_ticket() == 1) {
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate(reschedule, languageLabels), R.drawable.ic_re_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Credit Card", languageLabels), R.drawable.ic_credit_card_meuu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Complaints", languageLabels), R.drawable.ic_lock_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Language", languageLabels), R.drawable.ic_language_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                } else {
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate(reschedule, languageLabels), R.drawable.ic_re_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Credit Card", languageLabels), R.drawable.ic_credit_card_meuu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Language", languageLabels), R.drawable.ic_language_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                }
            } else if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
                if (company.getConsumerReschedule() == 1) {
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate(reschedule, languageLabels), R.drawable.ic_re_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Language", languageLabels), R.drawable.ic_language_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                } else {
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Language", languageLabels), R.drawable.ic_language_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                    boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                }
            } else if (company != null && company.getIs_ticket() == 1) {
                boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Order", languageLabels), R.drawable.ic_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate(reschedule, languageLabels), R.drawable.ic_re_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Complaints", languageLabels), R.drawable.ic_complaint_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Language", languageLabels), R.drawable.ic_language_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
            } else {
                boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Order", languageLabels), R.drawable.ic_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Track", languageLabels), R.drawable.ic_journey_plan_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate(reschedule, languageLabels), R.drawable.ic_re_order_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("My Orders", languageLabels), R.drawable.ic_history_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Account", languageLabels), R.drawable.ic_profile_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Language", languageLabels), R.drawable.ic_language_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Logout", languageLabels), R.drawable.ic_logout_menu, getPrimaryColor(), getPrimaryTextColor(), getMenuTextColor()));
            }
        }
    }

    /**
     * Draws the badge layout into a bitmap so the ImageView can show it as a single drawable. The
     * layout is measured with UNSPECIFIED specs to get its natural size, laid out at that size and
     * captured through the drawing cache. A count of 0 hides the counter panel. Any other value,
     * negative included, is shown as text, so a count of 3 shows "3".
     */
    private Drawable createCartIcon(int count, int image) {

        View layout = LayoutInflater.from(this).inflate(R.layout.bucket_layout, null);
        layout.setBackgroundResource(image);

        if (count == 0) {
            layout.findViewById(R.id.counterValuePanel).setVisibility(View.GONE);
        } else {
            TextView notifyCount = layout.findViewById(R.id.count);
            notifyCount.setText("" + count);
        }

        // Without this measure and layout pass the detached view would have zero width and height,
        // and there would be nothing to capture.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(widthSpec, heightSpec);

        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        layout.setDrawingCacheEnabled(true);
        layout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap b = Bitmap.createBitmap(layout.getDrawingCache());
        layout.setDrawingCacheEnabled(false);
        return new BitmapDrawable(getResources(), b);
    }

    private void showChatFragment() {
        resetBackStack(1);
        showFragment(ChatFragment.newInstance(), false, true);
    }

    private void showBidFragment() {
        resetBackStack(1);
        showFragment(CheckoutFragment3.newBidInstance(), true, true);
    }

    private void showCustomerUpdate() {
        resetBackStack(1);
        showFragment(CustomerProfileFragment.newInstance(), true, true);
    }

    private void showEditOrder() {
        resetBackStack(1);
        showFragment(PendingOrdersFragment.newInstance(), false, true);

    }

    /**
     * Static so any class holding a context can call it. It cancels every notification this app
     * has posted, not only the one that opened the screen.
     */
    public static void cancelNotifications(Context ctx) {
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancelAll();
    }

    /**
     * This method is static so fragments can call it without an activity reference. It acts on the
     * views last assigned in bindViews, so it must not run before bindViews has. The title text is
     * set even when the logo hides it.
     */
    public static void updateHeader(String title, boolean hasMenu) {
        // With a menu, the menu row is shown on phones only and the back arrow is hidden. Without
        // a menu, only the menu row is hidden.
        if (hasMenu) {

            if (AppUtils.isTablet()) {
                menuLayout.setVisibility(View.GONE);
            } else {
                menuLayout.setVisibility(View.VISIBLE);
            }
            backImage.setVisibility(View.GONE);

        } else {
            menuLayout.setVisibility(View.GONE);

        }
        titleText.setText(title);


        // Every branch below hides the back arrow, so this method never leaves it visible. A logo
        // containing "http" is loaded into the static logo view and hides the title with GONE.
        if (company != null && company.getSecondCompanyLogo() != null) {
            if (company.getSecondCompanyLogo().contains("http")) {
                backImage.setVisibility(View.GONE);
                ImageLoader2.load(company.getSecondCompanyLogo(), MainActivity.logoImage);
                logoImage.setVisibility(View.VISIBLE);
                backImage.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
            } else {
                backImage.setVisibility(View.GONE);
                logoImage.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
            }
        } else {
            backImage.setVisibility(View.GONE);
            logoImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Version of updateHeader that can show a back arrow. Like updateHeader, it works on the
     * static views, so it must not run before bindViews has. When the logo is a URL, the title
     * ends up INVISIBLE rather than GONE, so it still takes up its space in the header.
     */
    public static void updateHeaderState(String title, boolean hasMenu, boolean back) {
        // The menu row appears on phones only. When the logo is a URL it is also reloaded here.
        if (hasMenu) {

            if (AppUtils.isTablet()) {
                menuLayout.setVisibility(View.GONE);
            } else {
                menuLayout.setVisibility(View.VISIBLE);
            }

            if (company != null && company.getSecondCompanyLogo() != null) {
                if (company.getSecondCompanyLogo().contains("http")) {
                    ImageLoader2.load(company.getSecondCompanyLogo(), MainActivity.logoImage);
                }
            }
        } else {
            menuLayout.setVisibility(View.GONE);

        }

        // A URL logo wins over the back arrow: with back set to true the arrow stays hidden and
        // the logo is shown. Example: back true with a logo that lacks "http" shows the arrow and
        // the title. With back false the logo visibility is left as it was.
        if (back) {
            if (company != null && company.getSecondCompanyLogo() != null) {
                if (company.getSecondCompanyLogo().contains("http")) {
                    backImage.setVisibility(View.GONE);
                    ImageLoader2.load(company.getSecondCompanyLogo(), MainActivity.logoImage);
                    logoImage.setVisibility(View.VISIBLE);
                    backImage.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                } else {
                    backImage.setVisibility(View.VISIBLE);
                    logoImage.setVisibility(View.GONE);
                    titleText.setVisibility(View.VISIBLE);
                }
            } else {
                backImage.setVisibility(View.VISIBLE);
                logoImage.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
            }

        } else {
            backImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);

        }
        titleText.setText(title);


        // This last pass replaces whatever title visibility was set above, so in the end only the
        // logo decides whether the title shows.
        if (company != null && company.getSecondCompanyLogo() != null) {
            if (company.getSecondCompanyLogo().contains("http")) {
                titleText.setVisibility(View.INVISIBLE);
            } else {
                titleText.setVisibility(View.VISIBLE);
            }
        } else {
            titleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works out the badge count from the current order. When deals exist, each deal counts once,
     * and an order item adds one only if its quantity is non-zero and its deal field equals "0".
     * Without deals every order item counts, including those with quantity 0. Example: two deals
     * plus items (qty 1, deal "0"), (qty 0, deal "0") and (qty 2, deal "7") give 2 + 1 = 3. A
     * missing order, or one without items, gives 0.
     */
    private void updateCartCount() {

        Order order = getOrderManager().getOrder();
        if (order != null && order.getOrderItems().size() > 0) {
            if (order.getDealsArray() != null && order.getDealsArray().size() > 0) {
                cartCount = order.getDealsArray().size();
                for (int i = 0; i < order.getOrderItems().size(); i++) {
                    if (order.getOrderItems().get(i).getQuantity() == 0) {
                        continue;
                    }
                    if (order.getOrderItems().get(i).getDeal().equalsIgnoreCase("0")) {
                        cartCount = cartCount + 1;
                    }
                }
            } else {
                cartCount = order.getOrderItems().size();
            }
        } else {
            cartCount = 0;
        }

    }

    /**
     * Asks for confirmation before opening the basket, but only when the current order has items;
     * otherwise it shows a toast. The dialog is not cancelable, so only its two buttons close it.
     * Add More simply closes it. Checkout closes it, resets the back stack and pushes
     * BasketFragment with this activity.
     */
    private void showCheckoutDialog() {
        Order order = getOrderManager().getOrder();
        if (order != null && order.getOrderItems().size() > 0) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // All four texts go through the label table, so they appear in the chosen language
            // whenever labels are loaded.
            final String title = AppUtils.translate("Confirmation", languageLabels);
            final String message = AppUtils.translate("Want to checkout?", languageLabels);
            final String yesText = AppUtils.translate("Checkout", languageLabels);
            final String noText = AppUtils.translate("Add More", languageLabels);

            TextView titleTV = (TextView) dialog.findViewById(R.id.txt_title);
            titleTV.setTextColor(getTitleTextColor());
            titleTV.setText(title);

            TextView messageTV = (TextView) dialog.findViewById(R.id.txt_message);
            messageTV.setTextColor(getTitleTextColor());
            messageTV.setText(message);

            TextView okBtn = (TextView) dialog.findViewById(R.id.btn_ok);
            okBtn.setBackgroundColor(getButtonsColor());
            okBtn.setText(yesText);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    resetBackStack(1);
                    showFragment(BasketFragment.newInstance(MainActivity.this), true, true);
                }
            });

            TextView cancelBtn = (TextView) dialog.findViewById(R.id.btn_cancel);
            cancelBtn.setBackgroundColor(getButtonsColor());
            cancelBtn.setText(noText);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            dialog.show();
        } else {
            Toast.makeText(MainActivity.this, AppUtils.translate("No items added. Please add a item.", languageLabels), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens a non-cancelable bottom sheet for rating the order named by orderId. It starts on
     * Excellent with rating 5. Each face sets a rating from 1 to 5 and tints itself with the
     * primary colour and the other four with the alto colour. Send needs non-empty trimmed text.
     * The sheet closes only through the close icon or a successful submitFeedback.
     */
    private void showFeedbackSheet(String orderId) {

        // The sheet can open straight from a notification, so labels are loaded here when the
        // table is still empty. A null table skips the load.
        if (languageLabels != null) {
            if (languageLabels.size() == 0) {
                loadLanguageLabels();
            }
        }

        View rateLayout = getLayoutInflater().inflate(R.layout.feed_back_sheet, null);
        final TextView ratingText = (TextView) rateLayout.findViewById(R.id.txt_review);
        final EditText reviewTextView = (EditText) rateLayout.findViewById(R.id.ed_review);
        final TextView sendBtn = (TextView) rateLayout.findViewById(R.id.send_feedback);
        final TextView title = (TextView) rateLayout.findViewById(R.id.txt_title);

        final ImageView terbleImage = (ImageView) rateLayout.findViewById(R.id.terible);
        final ImageView badImage = (ImageView) rateLayout.findViewById(R.id.bad);
        final ImageView okayImage = (ImageView) rateLayout.findViewById(R.id.okay);
        final ImageView goodImage = (ImageView) rateLayout.findViewById(R.id.good);
        ImageView closeImage = (ImageView) rateLayout.findViewById(R.id.image_close);

        final ImageView excellentImage = (ImageView) rateLayout.findViewById(R.id.excellent);
        excellentImage.setImageResource(R.drawable.ic_rate_excellent_selected);
        excellentImage.setColorFilter(getPrimaryColor());
        ratingText.setText(AppUtils.translate("Excellent", languageLabels));
        // Reset on every opening so a choice from an earlier sheet does not carry over to the new
        // one.
        rating = 5;

        title.setText(AppUtils.translate("Rating", languageLabels));
        sendBtn.setText(AppUtils.translate("Send Feedback", languageLabels));
        sendBtn.setTextColor(getPrimaryColor());
        reviewTextView.setHint(AppUtils.translate("Please write your feedback", languageLabels));
        rateLayout.findViewById(R.id.view_divider).setBackgroundColor(getPrimaryColor());

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String review = reviewTextView.getText().toString().trim();

                // A review that is empty or only whitespace is refused with a toast, and nothing
                // is sent.
                if (review.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter you feedback.", Toast.LENGTH_SHORT).show();
                } else {
                    // The order id comes from the order_number preference and is trimmed before it
                    // goes into the request, together with the current rating as text.
                    submitFeedback(orderId.trim(), String.valueOf(rating), review);
                }

            }
        });

        // Handler for the Terrible face, which sets rating 1.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ratingText.setText(com.belnono.app.util.AppUtils.translate("Terrible", languageLabels));
                // A face keeps its selected image after another face is chosen. Only the colour
                // filters are changed again, so the tint alone shows which face is current.
                terbleImage.setImageResource(R.drawable.ic_rate_terrible_selected);
                terbleImage.setColorFilter(getPrimaryColor());
                okayImage.setColorFilter(getResources().getColor(R.color.alto));
                badImage.setColorFilter(getResources().getColor(R.color.alto));
                goodImage.setColorFilter(getResources().getColor(R.color.alto));
                excellentImage.setColorFilter(getResources().getColor(R.color.alto));
                rating = 1;
            }
        };

        terbleImage.setOnClickListener(clickListener);

        badImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ratingText.setText(com.belnono.app.util.AppUtils.translate("Bad", languageLabels));
                badImage.setImageResource(R.drawable.ic_rate_bad_selected);
                terbleImage.setColorFilter(getResources().getColor(R.color.alto));
                badImage.setColorFilter(getPrimaryColor());
                okayImage.setColorFilter(getResources().getColor(R.color.alto));
                goodImage.setColorFilter(getResources().getColor(R.color.alto));
                excellentImage.setColorFilter(getResources().getColor(R.color.alto));
                rating = 2;

            }
        });

        okayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ratingText.setText(com.belnono.app.util.AppUtils.translate("Okay", languageLabels));
                okayImage.setImageResource(R.drawable.ic_rate_okay_selected);
                terbleImage.setColorFilter(getResources().getColor(R.color.alto));
                badImage.setColorFilter(getResources().getColor(R.color.alto));
                okayImage.setColorFilter(getPrimaryColor());
                goodImage.setColorFilter(getResources().getColor(R.color.alto));
                excellentImage.setColorFilter(getResources().getColor(R.color.alto));
                rating = 3;

            }
        });

        goodImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ratingText.setText(com.belnono.app.util.AppUtils.translate("Good", languageLabels));
                goodImage.setImageResource(R.drawable.ic_rate_good_selected);
                terbleImage.setColorFilter(getResources().getColor(R.color.alto));
                okayImage.setColorFilter(getResources().getColor(R.color.alto));
                badImage.setColorFilter(getResources().getColor(R.color.alto));
                goodImage.setColorFilter(getPrimaryColor());
                excellentImage.setColorFilter(getResources().getColor(R.color.alto));
                rating = 4;

            }
        });

        excellentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ratingText.setText(com.belnono.app.util.AppUtils.translate("Excellent", languageLabels));
                excellentImage.setImageResource(R.drawable.ic_rate_excellent_selected);
                terbleImage.setColorFilter(getResources().getColor(R.color.alto));
                okayImage.setColorFilter(getResources().getColor(R.color.alto));
                badImage.setColorFilter(getResources().getColor(R.color.alto));
                goodImage.setColorFilter(getResources().getColor(R.color.alto));
                excellentImage.setColorFilter(getPrimaryColor());
                rating = 5;

            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (feedbackSheet != null && feedbackSheet.isShowing()) {
                    feedbackSheet.dismiss();
                }
            }
        });

        // The sheet is assigned to the field before it is shown, so the close icon and the
        // submitFeedback callback reach this sheet and not an earlier one.
        feedbackSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(MainActivity.this, R.style.DialogStyle);
        // open the sheet fully expanded
        feedbackSheet.getBehavior().setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);

        // Not cancelable, so back presses and taps outside leave the sheet open.
        feedbackSheet.setCancelable(false);
        feedbackSheet.setContentView(rateLayout);
        feedbackSheet.show();

    }

    /**
     * Returns the company primary colour when one is set, and a fixed fallback otherwise.
     * Color.parseColor throws IllegalArgumentException on text it cannot read, so the stored value
     * must be in a format it accepts, such as #RRGGBB.
     */
    private int getPrimaryColor() {
        int colorPrimary = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            colorPrimary = Color.parseColor(company.getColorPrimary());
            return colorPrimary;
        } else {
            return colorPrimary;
        }
    }

    /**
     * Works the same way for the primary text colour. Its fallback equals the primary fallback, so
     * without company colours the text and the background get the same colour.
     */
    private int getPrimaryTextColor() {
        int colorPrimary = Color.parseColor("#7E57C2");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            colorPrimary = Color.parseColor(company.getPrimaryTextColour());
            return colorPrimary;
        } else {
            return colorPrimary;
        }
    }

    /**
     * Reads the same company field and fallback as getPrimaryColor, so the two always return the
     * same value. This one tints the action bar and the boom button.
     */
    private int getBrandColor() {
        int brandColor = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            brandColor = Color.parseColor(company.getColorPrimary());
            return brandColor;
        } else {
            return brandColor;
        }
    }

    /**
     * Uses its own fixed fallback. The result becomes the status bar colour in onCreate.
     */
    private int getPrimaryDarkColor() {
        int colorPrimary = Color.parseColor("#512DA8");
        if (company != null && company.getColorPrimaryDark().length() > 0) {
            colorPrimary = Color.parseColor(company.getColorPrimaryDark());
            return colorPrimary;
        } else {
            return colorPrimary;
        }
    }

    /**
     * Reads the same field and fallback as getPrimaryTextColor. It colours the boom menu highlight
     * and the item text.
     */
    private int getMenuTextColor() {
        int colorPrimary = Color.parseColor("#7E57C2");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            colorPrimary = Color.parseColor(company.getPrimaryTextColour());
            return colorPrimary;
        } else {
            return colorPrimary;
        }
    }

    /**
     * Takes the first stored company. With a null or empty list the static field keeps its
     * previous value.
     */
    private void loadCompany() {
        List<Company> companies = getOrderManager().getCompanies();
        if (companies != null) {
            if (companies.size() > 0) {
                company = companies.get(0);
            }
        }
    }

    /**
     * Rebuilds the screen from the saved fragment tag. A non-empty tag first shows
     * PromoDashboardFragment, resets the back stack and then pushes the first screen, in the order
     * tested, whose name appears anywhere in the tag. A tag that matches nothing leaves only the
     * dashboard. Example: a tag containing "MyOrdersFragment" pushes MyOrdersFragment on top of
     * the dashboard. A null or empty tag shows just the dashboard.
     */
    private void restoreFragment() {

        if (currentFragment != null && currentFragment.length() > 0) {
            showFragment(PromoDashboardFragment.newInstance(), false, true);
            resetBackStack(1);
            if (currentFragment.contains("CreateBIDMLOrder")) {
                showFragment(CheckoutFragment3.newBidInstance(), true, true);
            } else if (currentFragment.contains("TrackingOrderFragment")) {
                showFragment(TrackOrderFragment.newInstance(), true, true);
            } else if (currentFragment.contains("PendingOrderFragment")) {
                showFragment(PendingOrdersFragment.newInstance(), true, true);
            } else if (currentFragment.contains("MyOrdersFragment")) {
                showFragment(MyOrdersFragment.newInstance(), true, true);
            } else if (currentFragment.contains("MyAccount")) {
                showFragment(CustomerProfileFragment.newInstance(), true, true);
            }
        } else {
            showFragment(PromoDashboardFragment.newInstance(), false, true);
        }
    }

    /**
     * Loads only the first stored PayTabs record; any further records are ignored.
     */
    private void openPayTabs() {
        List<PayTabsDetails> paymentList = getOrderManager().getPayTabsDetails();
        if (paymentList.size() != 0) {
            String name = paymentList.get(0).getName();
            paymentList.get(0).load();
        } else {
            String paytabsEmail = getString(R.string.paytab_email);
            String paytabsKey = getString(R.string.paytab_key);
        }
    }

    /**
     * Uses the same company text colour as getPrimaryTextColor but has its own fixed fallback. The
     * checkout dialog and the cart tint use it.
     */
    private int getTitleTextColor() {
        final int COLOR_BLACK = Color.parseColor("#4a4a4a");

        int textcolor = COLOR_BLACK;

        if (company != null && company.getPrimaryTextColour().length() > 0) {
            textcolor = Color.parseColor(company.getPrimaryTextColour());
        }

        return textcolor;
    }

    /**
     * Refreshes the static label table from session prefs and also sets languageId and
     * languageName, which onCreate reads right afterwards. The table is cleared first, so English,
     * or an id of 0 or -1, leaves it empty. Otherwise, if realmStore exists, the list is replaced
     * by the stored labels for languageId.
     */
    private void loadLanguageLabels() {

        languageId = sessionPrefs.getLanguageId(this);
        languageName = sessionPrefs.getLanguageName(this);

        if (languageLabels != null) {
            languageLabels.clear();
        }

        if (!languageName.equalsIgnoreCase("English")) {
            if (languageId != 0 && languageId != -1) {
                if (realmStore != null) {
                    languageLabels = realmStore.getLanguageLabels("10", languageId);
                }
            }
        }
    }

    /**
     * Posts order_id, rating and comments through ApiClient while a progress dialog is shown.
     * Progress is hidden on every result, but the sheet is dismissed only when saved is true, so
     * after a failure the typed review stays in place for another try.
     */
    private void submitFeedback(String orderId, String rating, String feedback) {
        Map<String, String> options = new HashMap<>();
        options.put("order_id", orderId);
        options.put("rating", rating);
        options.put("comments", feedback);
        showProgress(getString(R.string.submitting_request), false);
        ApiCallback<Object> apiCallback = new ApiCallback<Object>() {
            @Override
            public void onResult(Object customer, boolean saved, String error) {
                hideProgress();
                if (saved) {
                    if (feedbackSheet != null && feedbackSheet.isShowing()) {
                        feedbackSheet.dismiss();
                    }
                }
            }
        };
        ApiClient apiClient = new ApiClient(this, null);
        apiClient.submitFeedback(options, apiCallback);
    }

    /**
     * Customer result from the ApiCallback interface. It hides the progress dialog and stores the
     * customer under customer_pref without checking saved or error.
     */
    @Override
    public void onResult(Customer customer, boolean saved, String error) {
        hideProgress();
        PreferencesManager.putObject("customer_pref", customer);
    }

    /**
     * Assigns the static boomMenuButton and colours it from the company. It then picks piece and
     * button layouts that match the number of items setupBoomMenu will add, and passes each click
     * index to onBoomMenuClick. Every colour is the brand colour except the highlight, which uses
     * the menu text colour.
     */
    private void setupBoomMenuButton() {
        boomMenuButton = (BoomMenuButton) findViewById(R.id.right_bmb_menu);

        boomMenuButton.setButtonEnum(com.nightonke.boommenu.ButtonEnum.TextOutsideCircle);
        boomMenuButton.setHighlightedColor(getMenuTextColor());
        boomMenuButton.setNormalColor(getBrandColor());
        boomMenuButton.setUnableColor(getBrandColor());
        boomMenuButton.setShadowColor(getBrandColor());


        // Each branch mirrors a branch of setupBoomMenu. The leading number in each constant name
        // equals how many addBuilder calls that branch makes, for example 7 for On Demand with tickets and
        // 8 once Language is added. Change the two methods together.
        if (AppUtils.getSourceLanguages().isEmpty()) {
            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("On Demand")) {
                if (company != null && company.getIs_ticket() == 1) {
                    boomMenuButton.setPiecePlaceEnum(com.nightonke.boommenu.Piece.PiecePlaceEnum.DOT_7_3);
                    boomMenuButton.setButtonPlaceEnum(com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum.SC_7_3);
                } else {
                    boomMenuButton.setPiecePlaceEnum(com.nightonke.boommenu.Piece.PiecePlaceEnum.DOT_6_3);
                    boomMenuButton.setButtonPlaceEnum(com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum.SC_6_3);
                }
            } else if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
                if (company.getConsumerReschedule() == 1) {
                    boomMenuButton.setPiecePlaceEnum(com.nightonke.boommenu.Piece.PiecePlaceEnum.DOT_5_3);
                    boomMenuButton.setButtonPlaceEnum(com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum.SC_5_3);
                } else {
                    boomMenuButton.setPiecePlaceEnum(com.nightonke.boommenu.Piece.PiecePlaceEnum.DOT_4_2);
                    boomMenuButton.setButtonPlaceEnum(com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum.SC_4_2);
                }
            } else if (company != null && company.getIs_ticket() == 1) {
                boomMenuButton.setPiecePlaceEnum(com.nightonke.boommenu.Piece.PiecePlaceEnum.DOT_7_3);
                boomMenuButton.setButtonPlaceEnum(com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum.SC_7_3);
            } else {
                boomMenuButton.setPiecePlaceEnum(com.nightonke.boommenu.Piece.PiecePlaceEnum.DOT_6_3);
                boomMenuButton.setButtonPlaceEnum(com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum.SC_6_3);
            }
        } else {
            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("On Demand")) {
                if (company != null && company.getIs_ticket() == 1) {
                    boomMenuButton.setPiecePlaceEnum(com.nightonke.boommenu.Piece.PiecePlaceEnum.DOT_8_3);
                    boomMenuButton.setButtonPlaceEnum(com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum.SC_8_3);
                } else {
                    boomMenuButton.setPiecePlaceEnum(com.nightonke.boommenu.Piece.PiecePlaceEnum.DOT_7_3);
                    boomMenuButton.setButtonPlaceEnum(com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum.SC_7_3);
                }
            } else if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
                if (company.getConsumerReschedule() == 1) {
                    boomMenuButton.setPiecePlaceEnum(com.nightonke.boommenu.Piece.PiecePlaceEnum.DOT_6_3);
                    boomMenuButton.setButtonPlaceEnum(com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum.SC_6_3);
                } else {
                    boomMenuButton.setPiecePlaceEnum(com.nightonke.boommenu.Piece.PiecePlaceEnum.DOT_5_3);
                    boomMenuButton.setButtonPlaceEnum(com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum.SC_5_3);
                }
            } else if (company != null && company.getIs_ticket() == 1) {
                boomMenuButton.setPiecePlaceEnum(com.nightonke.boommenu.Piece.PiecePlaceEnum.DOT_8_3);
                boomMenuButton.setButtonPlaceEnum(com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum.SC_8_3);
            } else {
                boomMenuButton.setPiecePlaceEnum(com.nightonke.boommenu.Piece.PiecePlaceEnum.DOT_7_3);
                boomMenuButton.setButtonPlaceEnum(com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum.SC_7_3);
            }
        }

        // Only onClicked does any work; the other callbacks are part of the listener interface and
        // are left empty.
        boomMenuButton.setOnBoomListener(new com.nightonke.boommenu.OnBoomListener() {
            @Override
            public void onBackgroundClick() {

            }

            @Override
            public void onBoomWillHide() {

            }

            @Override
            public void onBoomDidHide() {

            }

            @Override
            public void onBoomWillShow() {

            }

            @Override
            public void onClicked(int buttonIndex, com.nightonke.boommenu.BoomButtons.BoomButton boomButton) {
                onBoomMenuClick(buttonIndex);
            }

            @Override
            public void onBoomDidShow() {

            }
        });
    }


    /**
     * Maps a boom menu position to an action, using the same branch tree as setupBoomMenu. Track
     * and the reschedule entry need the network and show the Wi-Fi dialog when offline; My Orders,
     * Account and Complaints open without that check. Every fragment push is preceded by
     * resetBackStack(1). Credit Card and Language open PayTabs or a dialog and leave the stack
     * alone. An index that matches no case does nothing.
     */
    private void onBoomMenuClick(int index) {

        // Each index must stay in step with the item order of the matching branch in
        // setupBoomMenu. Adding or removing an item there shifts every later index here. When the
        // hidden-menu list is not empty, Language sits before Logout, so Logout moves from 5 to 6
        // in the default branch.
        // With tickets, Complaints sits before Language and Logout in the On Demand and default
        // branches too.
        boolean ticket = company != null && company.getIs_ticket() == 1;
        if (AppUtils.getSourceLanguages().isEmpty()) {
            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("On Demand")) {
                if (index == 0) {
                    resetBackStack(1);

                    if (ApiClient.isNetworkAvailable()) {
                        showFragment(TrackOrderFragment.newInstance(), false, true);
                    } else {
                        showWifiDialog();
                    }
                } else if (index == 1) {
                    resetBackStack(1);

                    if (ApiClient.isNetworkAvailable()) {
                        showFragment(PendingOrdersFragment.newInstance(), false, true);
                    } else {
                        showWifiDialog();
                    }
                } else if (index == 2) {
                    resetBackStack(1);
                    Customer c = PreferencesManager.getObject("customer_pref", Customer.class);
                    showFragment(MyOrdersFragment.newInstance(), true, true);
                } else if (index == 3) {
                    // Credit Card only loads the PayTabs record; the back stack and the current
                    // screen stay as they are.
                    openPayTabs();
                } else if (index == 4) {
                    resetBackStack(1);
                    showFragment(CustomerProfileFragment.newInstance(), false, true);
                } else if (index == 5 && ticket) {
                    resetBackStack(1);
                    showFragment(ComplaintsFragment.newInstance(), true, true);
                } else if (index == (ticket ? 6 : 5)) {
                    PreferencesManager.remove("user_token_pref");
                    PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                }
            } else if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
                if (company.getConsumerReschedule() == 1) {
                    if (index == 0) {
                        resetBackStack(1);
                        if (ApiClient.isNetworkAvailable()) {
                            showFragment(TrackOrderFragment.newInstance(), true, true);
                        } else {
                            showWifiDialog();
                        }
                    } else if (index == 1) {
                        resetBackStack(1);
                        if (ApiClient.isNetworkAvailable()) {
                            showFragment(PendingOrdersFragment.newInstance(), true, true);
                        } else {
                            showWifiDialog();
                        }
                    } else if (index == 2) {
                        resetBackStack(1);
                        showFragment(MyOrdersFragment.newInstance(), true, true);
                    } else if (index == 3) {
                        resetBackStack(1);
                        showFragment(CustomerProfileFragment.newInstance(), true, true);
                    } else if (index == 4) {
                        PreferencesManager.remove("user_token_pref");
                        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                    }
                } else {
                    if (index == 0) {
                        resetBackStack(1);
                        if (ApiClient.isNetworkAvailable()) {
                            showFragment(TrackOrderFragment.newInstance(), true, true);
                        } else {
                            showWifiDialog();
                        }
                    } else if (index == 1) {
                        resetBackStack(1);
                        showFragment(MyOrdersFragment.newInstance(), true, true);
                    } else if (index == 2) {
                        resetBackStack(1);
                        showFragment(CustomerProfileFragment.newInstance(), true, true);
                    } else if (index == 3) {
                        PreferencesManager.remove("user_token_pref");
                        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                    }
                }
            } else {
                // Covers every other company type, with or without tickets. Index 0 is Order.
                if (index == 0) {
                    resetBackStack(1);
                    // Java groups this test as (company != null && courier) || tablet, so any
                    // tablet takes the checkout path even without a company. Every inner branch
                    // pushes CheckoutFragment3.newInstance, so the bid and ML flags do not change
                    // the screen. Phones with a non-courier company get MenuFragment with this
                    // activity instead.
                    if (company != null && company.getIsCourier() == 1 || AppUtils.isTablet()) {
                        if (company != null && company.getIs_bid() == 1) {
                            showFragment(CheckoutFragment3.newInstance(), true, true);
                        } else if (company != null && company.getIsMLKitenable() == 1) {
                            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
                                showFragment(CheckoutFragment3.newInstance(), true, true);
                            } else {
                                showFragment(CheckoutFragment3.newInstance(), true, true);
                            }
                        } else {
                            showFragment(CheckoutFragment3.newInstance(), true, true);
                        }
                    } else {
                        showFragment(MenuFragment.newInstance(this), true, true);
                    }
                } else if (index == 1) {
                    resetBackStack(1);
                    if (ApiClient.isNetworkAvailable()) {
                        showFragment(TrackOrderFragment.newInstance(), true, true);
                    } else {
                        showWifiDialog();
                    }
                } else if (index == 2) {
                    resetBackStack(1);
                    if (ApiClient.isNetworkAvailable()) {
                        showFragment(PendingOrdersFragment.newInstance(), true, true);
                    } else {
                        showWifiDialog();
                    }
                } else if (index == 3) {
                    resetBackStack(1);
                    Customer c = PreferencesManager.getObject("customer_pref", Customer.class);

                    showFragment(MyOrdersFragment.newInstance(), true, true);
                } else if (index == 4) {
                    resetBackStack(1);
                    showFragment(CustomerProfileFragment.newInstance(), true, true);
                } else if (index == 5 && ticket) {
                    resetBackStack(1);
                    showFragment(ComplaintsFragment.newInstance(), true, true);
                } else if (index == (ticket ? 6 : 5)) {
                    PreferencesManager.remove("user_token_pref");
                    PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                }
            }
        } else {
            // Same actions as the On Demand branch without languages, with Language added at index
            // 6 with tickets or 5 without, which moves Logout to 7 or 6.
            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("On Demand")) {
                if (index == 0) {
                    resetBackStack(1);

                    if (ApiClient.isNetworkAvailable()) {
                        showFragment(TrackOrderFragment.newInstance(), true, true);
                    } else {
                        showWifiDialog();
                    }
                } else if (index == 1) {
                    resetBackStack(1);

                    if (ApiClient.isNetworkAvailable()) {
                        showFragment(PendingOrdersFragment.newInstance(), true, true);
                    } else {
                        showWifiDialog();
                    }
                } else if (index == 2) {
                    resetBackStack(1);
                    Customer c = PreferencesManager.getObject("customer_pref", Customer.class);
                    showFragment(MyOrdersFragment.newInstance(), true, true);
                } else if (index == 3) {
                    openPayTabs();
                } else if (index == 4) {
                    resetBackStack(1);
                    showFragment(CustomerProfileFragment.newInstance(), true, true);
                } else if (index == 5 && ticket) {
                    resetBackStack(1);
                    showFragment(ComplaintsFragment.newInstance(), true, true);
                } else if (index == (ticket ? 6 : 5)) {
                    showLanguageDialog();
                } else if (index == (ticket ? 7 : 6)) {
                    PreferencesManager.remove("user_token_pref");
                    PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                }
            } else if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
                // Language is at index 4 with consumer reschedule and at 3 without, and Logout
                // comes straight after it.
                if (company.getConsumerReschedule() == 1) {
                    if (index == 0) {
                        resetBackStack(1);
                        if (ApiClient.isNetworkAvailable()) {
                            showFragment(TrackOrderFragment.newInstance(), true, true);
                        } else {
                            showWifiDialog();
                        }
                    } else if (index == 1) {
                        resetBackStack(1);
                        if (ApiClient.isNetworkAvailable()) {
                            showFragment(PendingOrdersFragment.newInstance(), true, true);
                        } else {
                            showWifiDialog();
                        }
                    } else if (index == 2) {
                        resetBackStack(1);
                        showFragment(MyOrdersFragment.newInstance(), true, true);
                    } else if (index == 3) {
                        resetBackStack(1);
                        showFragment(CustomerProfileFragment.newInstance(), true, true);
                    } else if (index == 4) {
                        showLanguageDialog();
                    } else if (index == 5) {
                        PreferencesManager.remove("user_token_pref");
                        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                    }
                } else {
                    if (index == 0) {
                        resetBackStack(1);
                        if (ApiClient.isNetworkAvailable()) {
                            showFragment(TrackOrderFragment.newInstance(), true, true);
                        } else {
                            showWifiDialog();
                        }
                    } else if (index == 1) {
                        resetBackStack(1);
                        showFragment(MyOrdersFragment.newInstance(), true, true);
                    } else if (index == 2) {
                        resetBackStack(1);
                        showFragment(CustomerProfileFragment.newInstance(), true, true);
                    } else if (index == 3) {
                        showLanguageDialog();
                    } else if (index == 4) {
                        PreferencesManager.remove("user_token_pref");
                        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                    }
                }
            } else if (company != null && company.getIs_ticket() == 1) {
                if (index == 0) {
                    resetBackStack(1);
                    if (company != null && company.getIsCourier() == 1 || AppUtils.isTablet()) {
                        if (company != null && company.getIs_bid() == 1) {
                            showFragment(CheckoutFragment3.newInstance(), true, true);
                        } else if (company != null && company.getIsMLKitenable() == 1) {
                            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
                                showFragment(CheckoutFragment3.newInstance(), true, true);
                            } else {
                                showFragment(CheckoutFragment3.newInstance(), true, true);
                            }
                        } else {
                            showFragment(CheckoutFragment3.newInstance(), true, true);
                        }
                    } else {
                        showFragment(MenuFragment.newInstance(this), true, true);
                    }
                } else if (index == 1) {
                    resetBackStack(1);
                    if (ApiClient.isNetworkAvailable()) {
                        showFragment(TrackOrderFragment.newInstance(), true, true);
                    } else {
                        showWifiDialog();
                    }
                } else if (index == 2) {
                    resetBackStack(1);
                    if (ApiClient.isNetworkAvailable()) {
                        showFragment(PendingOrdersFragment.newInstance(), true, true);
                    } else {
                        showWifiDialog();
                    }
                } else if (index == 3) {
                    resetBackStack(1);
                    Customer c = PreferencesManager.getObject("customer_pref", Customer.class);

                    showFragment(MyOrdersFragment.newInstance(), true, true);
                } else if (index == 4) {
                    resetBackStack(1);
                    showFragment(CustomerProfileFragment.newInstance(), true, true);
                } else if (index == 5) {
                    resetBackStack(1);
                    showFragment(ComplaintsFragment.newInstance(), true, true);
                } else if (index == 6) {
                    showLanguageDialog();
                } else if (index == 7) {
                    PreferencesManager.remove("user_token_pref");
                    PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                }
            } else {
                if (index == 0) {
                    resetBackStack(1);
                    if (company != null && company.getIsCourier() == 1 || AppUtils.isTablet()) {
                        if (company != null && company.getIs_bid() == 1) {
                            showFragment(CheckoutFragment3.newInstance(), true, true);
                        } else if (company != null && company.getIsMLKitenable() == 1) {
                            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
                                showFragment(CheckoutFragment3.newInstance(), true, true);
                            } else {
                                showFragment(CheckoutFragment3.newInstance(), true, true);
                            }
                        } else {
                            showFragment(CheckoutFragment3.newInstance(), true, true);
                        }
                    } else {
                        showFragment(MenuFragment.newInstance(this), true, true);
                    }
                } else if (index == 1) {
                    resetBackStack(1);
                    if (ApiClient.isNetworkAvailable()) {
                        showFragment(TrackOrderFragment.newInstance(), true, true);
                    } else {
                        showWifiDialog();
                    }
                } else if (index == 2) {
                    resetBackStack(1);
                    if (ApiClient.isNetworkAvailable()) {
                        showFragment(PendingOrdersFragment.newInstance(), true, true);
                    } else {
                        showWifiDialog();
                    }
                } else if (index == 3) {
                    resetBackStack(1);
                    Customer c = PreferencesManager.getObject("customer_pref", Customer.class);

                    showFragment(MyOrdersFragment.newInstance(), true, true);
                } else if (index == 4) {
                    resetBackStack(1);
                    showFragment(CustomerProfileFragment.newInstance(), true, true);
                } else if (index == 5) {
                    showLanguageDialog();
                } else if (index == 6) {
                    PreferencesManager.remove("user_token_pref");
                    PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                }
            }
        }
    }

    /**
     * Saves the active fragment's tag under current_fragment for restoreFragment. A null bundle
     * skips both the tag and the super call.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            if (activeFragment != null) {
                if (activeFragment.getTag() != null) {
                    outState.putString("current_fragment", activeFragment.getTag().toString());
                }
            }
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * Closes the boom menu at once, without animation, before the screen is rebuilt from the saved
     * tag.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        boomMenuButton.reboomImmediately();
        // Restoration happens only when a tag was saved; otherwise the screen set up in bindViews
        // stays.
        if (savedInstanceState.containsKey("current_fragment")) {
            currentFragment = savedInstanceState.getString("current_fragment");

            restoreFragment();
        }

    }

    /**
     * BasketCallback hook. It hides the back arrow, recomputes cartCount from the current order
     * and swaps in a new cart drawable so the badge shows the new number.
     */
    @Override
    public void onChildClosed() {
        backImage.setVisibility(View.GONE);

        updateCartCount();
        cartImage.setImageDrawable(createCartIcon(cartCount, R.drawable.ic_cart_icon));
    }

    /**
     * Does nothing until createSyncAccount has set syncAccount. SYNC_EXTRAS_MANUAL makes the sync
     * framework ignore the user's sync settings and any backoff, and SYNC_EXTRAS_EXPEDITED asks it
     * to run this request ahead of queued syncs.
     */
    public void requestSync() {
        if (syncAccount != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            ContentResolver.requestSync(syncAccount, "com.belnono.app.aksaru.provider", bundle);
        }
    }

    /**
     * Registers an account named after the stored customer, so customer_pref must already hold a
     * Customer. addAccountExplicitly returns false when the account already exists or cannot be
     * added, and only a newly added account is made syncable and given a periodic sync. A sync is
     * requested right away when the account was just added or the setup preference is still false,
     * and the preference is then set. Example: the first launch adds the account and syncs; later
     * launches find the account already there and the setup recorded, so no sync is requested.
     */
    public Account createSyncAccount(Context context) {
        // Create account, if needed
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean setupComplete = prefs.getBoolean("com.belnono.sync_setup", false);

        Account newAccount = new Account(PreferencesManager.getObject("customer_pref", Customer.class).getName(), "belnono.com");

        AccountManager accountManager =
                (AccountManager) context.getSystemService(ACCOUNT_SERVICE);

        boolean success;
        if (accountManager.addAccountExplicitly(newAccount, null, null)) {
            ContentResolver.setIsSyncable(newAccount, "com.belnono.app.aksaru.provider", 1);
            // addPeriodicSync takes its period in seconds, so this value asks for a sync every 120
            // seconds.
            long SYNC_INTERVAL = 120L;
            ContentResolver.addPeriodicSync(newAccount, "com.belnono.app.aksaru.provider", Bundle.EMPTY, SYNC_INTERVAL);
            success = true;
        } else {
            success = false;
        }
        // Stored before requestSync runs, because requestSync reads this field and does nothing
        // while it is null.
        syncAccount = newAccount;
        if (success || !setupComplete) {
            requestSync();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("com.belnono.sync_setup", true).apply();
        }

        return newAccount;
    }

    /**
     * Any change in connectivity closes the boom menu at once, whether connected is true or false.
     */
    @Override
    public void onConnectivityChanged(boolean connected) {
        boomMenuButton.reboomImmediately();
    }

    /**
     * Returning false tells Android not to display an options menu. The call before it only
     * reports the current connectivity through onSyncStateChanged.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        onSyncStateChanged(ConnectivityHelper.getInstance().isConnected());
        return false;
    }

    /**
     * Opens the settings popup anchored to the action_settings view. Every other item goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            showSettingsMenu(findViewById(R.id.action_settings));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onSyncStateChanged(boolean syncing) {
    }

    /**
     * Registers for connectivity changes before super; onPause undoes this. A session lasts until
     * the calendar date changes. When no positive login time is stored, the current time is saved
     * as the login time. Otherwise the day, month and year of the stored time are compared with
     * today's in the device's default time zone, and any difference drops the token and opens the
     * login screen. Exceptions in this block are only printed.
     */
    @Override
    protected void onResume() {
        ConnectivityHelper.getInstance().addListener(this);
        super.onResume();
        try {
            Calendar calendar = Calendar.getInstance();
            long timeNow = calendar.getTimeInMillis();
            long lastLoginTime = PreferencesManager.getLong("last_login_time");

            if (lastLoginTime > 0) {
                Calendar sTime = Calendar.getInstance();
                sTime.setTimeInMillis(lastLoginTime);
                calendar.setTimeInMillis(timeNow);
                int year = sTime.get(Calendar.YEAR);
                int month = sTime.get(Calendar.MONTH);
                int day = sTime.get(Calendar.DAY_OF_MONTH);
                int year_now = calendar.get(Calendar.YEAR);
                int month_now = calendar.get(Calendar.MONTH);
                int day_now = calendar.get(Calendar.DAY_OF_MONTH);
                // Example: a login at 23:50 expires at 00:10 the next day even though only twenty
                // minutes have passed. Months are zero-based on both sides, so they compare
                // directly.
                if ((day_now != day) || (month_now != month) || (year_now != year)) {
                    PreferencesManager.remove("user_token_pref");
                    Toast.makeText(MainActivity.this, "Session Expired. Please login", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();

                }

                // This still runs after an expired session has opened the login screen, because
                // finish does not end the method. A logoUrl containing "http" is loaded; otherwise
                // the bundled drawable is used.
                if (AppUtils.logoUrl.contains("http")) {
                    ImageLoader2.load(AppUtils.logoUrl, headerImage);
                } else {
                    ImageLoader2.load(R.drawable.logo_blue, headerImage);
                }

            } else {
                PreferencesManager.putLong("last_login_time", timeNow);
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Removes the listener registered in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ConnectivityHelper.getInstance().removeListener(this);
    }

    /**
     * A non-null listener takes over the back key; passing null brings back the default handling.
     */
    public void setBackPressListener(final BackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    /**
     * A registered listener receives every back press, and the default handling is skipped.
     * Otherwise the default runs; if it throws, the exception is logged and the activity finishes
     * instead.
     */
    @Override
    public void onBackPressed() {
        if (backPressListener != null) {
            backPressListener.onBackRequested();
            return;
        }

        try {

            super.onBackPressed();
        } catch (Exception ex) {
            Log.d("BACKBUtton", "Exception----------------: " + ex.getLocalizedMessage());

            this.finish();
        }
    }

    /**
     * Returns the company button background colour when one is set, and otherwise the app primary
     * colour from AppUtils. The same Color.parseColor format rule applies.
     */
    public int getButtonsColor() {
        int buttonColor = AppUtils.getPrimaryColor(this);
        if (company != null && company.getButtonsBackgroundColour().length() > 0) {
            buttonColor = Color.parseColor(company.getButtonsBackgroundColour());
        }
        return buttonColor;
    }

    /**
     * Returns the shared realmStore when it exists. While it is null, each call returns a new
     * AppRealmStore.
     */
    protected AppRealmStore getOrderManager() {
        if (realmStore != null) {
            return realmStore;
        } else {
            return new AppRealmStore();
        }
    }

    /**
     * Request code 1 calls AppUtils.onPermissionsGranted only when at least two results came back
     * and the first two are both granted. Any further results are not checked, and an exception
     * thrown inside is printed rather than passed on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                try {
                    AppUtils.onPermissionsGranted();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * First sends the push token, loads the company and loads the labels. It then tints the action
     * bar and status bar, applies the chosen language's locale and layout direction, and finally
     * fills the boom menu. getSupportActionBar and setupBoomMenu need the toolbar and
     * boomMenuButton that bindViews sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateFcmToken();
        loadCompany();

        // Must run before findSourceLanguage below, which reads the languageName this call sets.
        loadLanguageLabels();

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getBrandColor()));

        // setStatusBarColor exists only from Lollipop on, hence the version check.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set for the window to draw the status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
            window.setStatusBarColor(getPrimaryDarkColor());

        }


        // Example: a non-English language whose record has position 1 gets a right-to-left layout,
        // and any other position keeps left-to-right. English, a missing record or a null name
        // falls back to left-to-right with the en locale.
        SourceLanguage sourceLanguage = AppUtils.findSourceLanguage(languageName);

        languageName = sessionPrefs.getLanguageName(this);

        if (sourceLanguage != null) {
            if (languageName != null) {
                if (languageName.equalsIgnoreCase("English")) {
                    getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    AppUtils.setLocale(this, "en");
                } else {
                    if (sourceLanguage.getPosition() == 1) {
                        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    } else {
                        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    }
                    AppUtils.setLocale(this, sourceLanguage.getCode());
                    // Writes the record's own name back, so session prefs use the same spelling as
                    // the source list.
                    sessionPrefs.setLanguageName(this, sourceLanguage.getName());
                }
            } else {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                AppUtils.setLocale(MainActivity.this, "en");
            }
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            AppUtils.setLocale(MainActivity.this, "en");
        }

        // Runs last so the labels loaded above are available when each item label is translated.
        setupBoomMenu();

    }

}
