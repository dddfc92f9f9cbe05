/*
 * Shows the home dashboard, a grid of cards that open other screens, and colours it from the first
 * company record in the local database. onCreate loads that company and the settings helper.
 * onViewReady binds the views and applies colours. Each onResume refreshes the labels and logo,
 * shows a one-time confirmation for a just-placed order, and starts a timer that polls driver
 * locations. onResult then fills or hides the active-orders banner, and onPause stops the timer.
 * The language and logout dialogs both end by finishing the host activity and starting a new one.
 */
package com.belnono.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belnono.app.activities.LoginActivity;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.database.realm.ApiClient;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.models.Company;
import com.belnono.app.models.Order;
import com.belnono.app.models.SourceLanguage;
import com.belnono.app.models.responces.GetDriverLocationsResponce;
import com.belnono.app.tracking.PendingOrdersFragment;
import com.belnono.app.tracking.TrackOrderFragment;
import com.belnono.app.util.AppHelper;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ImageLoader2;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * The fragment is its own click listener for every card and the chat button, and its own callback
 * for the driver-location request, so onClick and onResult are where user taps and network results
 * arrive.
 */
public class DashboardFragment extends BaseFragment implements View.OnClickListener,ApiCallback<GetDriverLocationsResponce> {
   /**
    * onClick compares views by identity, so each of these fields must hold the same view instance
    * that had this fragment set as its click listener in onViewReady.
    */
   private CardView createOrderCard,myOrderCard ,trackOrderCard,openOrderCard,accountCard,languageCard,changePasswordCard,logoutCard;
    private LinearLayout trackingOrdersLayout,navigationButtonsLayout;
    private FloatingActionButton chatButton;
    private ImageView hideShowImage;
    private RelativeLayout trackLayout,historyLayout;
    private TextView statusOneText,orderNoText,statusTwoText,trackOrderButtonText,historyOrderButtonText,createOrderText,myOrderText,trackOrderText,rescheduleText,accountText,languageText,passwordText,logoutText;
    private ImageView logoImage,createOrderImage,myOrderImage,trackOrderImage,rescheduleImage,accountImage,languageImage,passwordImage,logoutImage;
    /**
     * Set to the first stored company in onCreate, and null when the database has none; every
     * colour, chat and feature check then falls back to its default branch.
     */
    private Company company;
    /**
     * Created by startRefreshTimer, then cancelled and set to null in onPause, so at most one
     * timer from this fragment is alive while it is resumed.
     */
    private Timer refreshTimer;
    /**
     * Replaced with the order list of each non-null poll response; only its size and its first two
     * ids reach the screen.
     */
    private List<Order> orders;
    /**
     * Created in onCreate; it stores the order-placed flag, the last order id and its four charge
     * values, and the chosen language name and id.
     */
    private SettingsHelper prefs;
    /**
     * Uses only the first entry of the list; a null or empty list leaves company unchanged, which
     * is null on the first load.
     */
    private void loadCompany() {
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Builds a fresh ApiClient on each call and passes this fragment as the callback, so the
     * response arrives in onResult; the timer task calls it once per period.
     */
    private void fetchDriverLocations() {
        ApiClient api = new ApiClient(getActivity());
        api.getDriverLocations(this);
    }

    /**
     * The positive button logs the user out, and the negative button only closes the dialog; both
     * button texts and the title are translated through the shared label map.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setMessage(AppUtils.translate("Are you sure, You want to logout?", MainActivity.languageLabels))
                .setTitle(AppUtils.translate("Alert", MainActivity.languageLabels))
                .setPositiveButton(AppUtils.translate("Logout", MainActivity.languageLabels),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Resets the host's navigation state to 0, removes the stored user
                                // token, and sets the NEED_TO_UPDATE_FCM_TOKEN flag for code that
                                // reads it later, all before LoginActivity starts.
                                getHostActivity().setNavigationState(0);
                                PreferencesManager.remove("user_token_pref");
                                PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                                // LoginActivity is started first and the host activity is then
                                // finished, so back navigation from the login screen cannot return
                                // to this dashboard.
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getHostActivity().finish();
                            }
                        })
                .setNegativeButton(AppUtils.translate("Cancel", MainActivity.languageLabels),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .create()
                .show();
    }

    /**
     * Builds the custom confirmation dialog for the last placed order from values saved in prefs:
     * the order id under order_id and the four charges under order_1 to order_4. Its two tap areas
     * lead to tracking or to order history.
     */
    private void showOrderDetailsDialog() {
        String msg = (AppUtils.translate("Check Status under History or Track your Order", MainActivity.languageLabels));
        String title = (AppUtils.translate("Thank You!", MainActivity.languageLabels));
        String positive = (AppUtils.translate("History", MainActivity.languageLabels));
        String neutral = (AppUtils.translate("Track", MainActivity.languageLabels));
        String details = (AppUtils.translate("Delivery charges for your order", MainActivity.languageLabels));
        String priceHead = (AppUtils.translate("Dlv. Charge", MainActivity.languageLabels));
        String addPriceHead = (AppUtils.translate("Add. Price", MainActivity.languageLabels));
        String destHead = (AppUtils.translate("Tax", MainActivity.languageLabels));
        String vatHead = (AppUtils.translate("Total Amt", MainActivity.languageLabels));
        String order = (AppUtils.translate("Order #", MainActivity.languageLabels));

        // The title bar is removed and the window background made transparent, so only the custom
        // layout is visible, with its bar tinted by getPrimaryColor.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_myalert_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.findViewById(R.id.viewBar).setBackgroundColor(getPrimaryColor());
        TextView orderId = (TextView) dialog.findViewById(R.id.txt_order_id);

        // The order line is filled only when a non-empty id was saved; otherwise it keeps whatever
        // text the layout gives it.
        if (prefs.getValue("order_id") != null && prefs.getValue("order_id").length() > 0) {
            orderId.setText(order + " " + prefs.getValue("order_id"));
        }
        ((TextView) dialog.findViewById(R.id.txt_order_status)).setText(msg);

        ((TextView) dialog.findViewById(R.id.txt_title)).setText(title);
        TextView messageTv = (TextView) dialog.findViewById(R.id.txt_message);
        messageTv.setTextColor(getPrimaryTextColor());
        messageTv.setText(msg);

        TextView positiveBtn = (TextView) dialog.findViewById(R.id.btn_ok);
        positiveBtn.setText(positive);

        LinearLayout priceLayout = (LinearLayout) dialog.findViewById(R.id.layout_price_details);
        TextView detailsTv = (TextView) dialog.findViewById(R.id.txt_detail);
        detailsTv.setTextColor(getPrimaryTextColor());
        detailsTv.setText(details);
        TextView priceHeadTv = (TextView) dialog.findViewById(R.id.txt_head_price);
        priceHeadTv.setTextColor(getPrimaryTextColor());
        priceHeadTv.setText(priceHead);
        TextView addPriceHeadTv = (TextView) dialog.findViewById(R.id.txt_head_additional);
        addPriceHeadTv.setTextColor(getPrimaryTextColor());
        addPriceHeadTv.setText(addPriceHead);
        TextView destHeadTv = (TextView) dialog.findViewById(R.id.txt_head_destination);
        destHeadTv.setTextColor(getPrimaryTextColor());
        destHeadTv.setText(destHead);
        TextView vatHeadTv = (TextView) dialog.findViewById(R.id.txt_head_vat);
        vatHeadTv.setTextColor(getPrimaryTextColor());
        vatHeadTv.setText(vatHead);

        TextView priceValueTv = (TextView) dialog.findViewById(R.id.txt_value_price);
        priceValueTv.setTextColor(getPrimaryTextColor());
        TextView addPriceValueTv = (TextView) dialog.findViewById(R.id.txt_value_additional);
        addPriceValueTv.setTextColor(getPrimaryTextColor());
        TextView destValueTv = (TextView) dialog.findViewById(R.id.txt_vale_destination);
        destValueTv.setTextColor(getPrimaryTextColor());
        TextView vatValueTv = (TextView) dialog.findViewById(R.id.txt_value_vat);
        vatValueTv.setTextColor(getPrimaryTextColor());

        // Only order_1 is checked for emptiness; order_2 to order_4 are passed to localizeNumber
        // as stored. Each value is localised with the language name kept in prefs.
        if (prefs.getValue("order_1") != null && prefs.getValue("order_1").length() > 0) {
            priceValueTv.setText(AppUtils.localizeNumber(prefs.getValue("order_1"),prefs.getLanguageName(getActivity())));
            addPriceValueTv.setText(AppUtils.localizeNumber(prefs.getValue("order_2"),prefs.getLanguageName(getActivity())));
            destValueTv.setText(AppUtils.localizeNumber(prefs.getValue("order_3"),prefs.getLanguageName(getActivity())));
            vatValueTv.setText(AppUtils.localizeNumber(prefs.getValue("order_4"),prefs.getLanguageName(getActivity())));
        }

        // The price breakdown is visible only for a company type named Marketplace (any letter
        // case) on a non-tablet device. For example, a Marketplace company on a phone shows it,
        // while the same company on a tablet, any other type, or no company hides it.
        if (company != null && (company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace"))) {
            if (AppUtils.isTablet()) {
                priceLayout.setVisibility(View.GONE);
            } else {
                priceLayout.setVisibility(View.VISIBLE);
            }
        } else {
            priceLayout.setVisibility(View.GONE);
        }

        // Dismisses the dialog first, then opens TrackOrderFragment with the same replaceFragment
        // flags used elsewhere; nothing is opened when no navigator is attached.
        LinearLayout trackTv = ((LinearLayout) dialog.findViewById(R.id.layout_track));
        trackTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (getNavigator() != null) {
                    getNavigator().replaceFragment(TrackOrderFragment.newInstance(), true, true);
                }
            }
        });

        TextView negativeBtn = ((TextView) dialog.findViewById(R.id.btn_cancel));
        negativeBtn.setText(neutral);

        // Cancels rather than dismisses the dialog, then opens the order history screen if a
        // navigator is attached.
        LinearLayout ralyOk = (LinearLayout) dialog.findViewById(R.id.layout_my);
        ralyOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (getNavigator() != null) {
                    getNavigator().replaceFragment(MyOrdersFragment.newInstance(), true, true);
                }
            }
        });

        dialog.show();
    }

    /**
     * The arguments bundle is left empty, and this fragment reads no arguments.
     */
    public static DashboardFragment newInstance() {
        DashboardFragment dashboardFragment = new DashboardFragment();
        Bundle args = new Bundle();
        dashboardFragment.setArguments(args);
        return dashboardFragment;
    }

    /**
     * java.util.Timer runs this task on its own background thread, so fetchDriverLocations is
     * called off the main thread on each period.
     */
    private class LocationRefreshTask extends TimerTask {
        @Override
        public void run() {
            fetchDriverLocations();
        }
    }

    /**
     * The background is changed only when a company exists and its primary colour string is
     * non-empty; Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private void applyPrimaryBackground(View primaryColorTV) {
        if (company != null && company.getColorPrimary().length() > 0) {
            primaryColorTV.setBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    /**
     * A tint is applied only when both the secondary text colour and the primary colour are
     * non-empty, yet only the primary colour is used. If either is empty, the icon keeps its
     * drawable's own colours.
     */
    private void applyPrimaryTint(ImageView view) {
        if (company != null && company.getSecondaryTextColour().length() > 0
                && company.getColorPrimary().length() > 0) {
            view.setColorFilter(Color.parseColor(company.getColorPrimary()));

        }
    }

    /**
     * AppHelper is initialised before the URL is read. An empty URL shows the app's own icon from
     * the package manager, and any other URL is handed to ImageLoader2. A NameNotFoundException is
     * only printed, and the image is left as it was.
     */
    private void loadLogo() {
        AppHelper.init(getActivity());
        String logoUrl = AppHelper.getLogoUrl();
        if (logoUrl.isEmpty()) {
            try {
                String appPackageName = getActivity().getPackageName();
                Drawable appIcon = getActivity().getPackageManager().getApplicationIcon(appPackageName);
                logoImage.setImageDrawable(appIcon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            ImageLoader2.load(logoUrl, logoImage);
        }
    }

    /**
     * Acts on the order-placed flag. The flag is cleared before the dialog is shown, so the
     * confirmation appears once: after checkout sets it to true, the next resume clears the cart
     * and shows the dialog, and later resumes skip this block.
     */
    private void checkLoginState() {
        if (prefs.isOrderPlaced(getActivity())) {
            prefs.setOrderPlaced(getActivity(), false);
            getDatabase().clearCart();
            showOrderDetailsDialog();
        }
    }

    /**
     * English is always added first, at position 0. Source languages named English in any case are
     * skipped in the loop so the entry is not listed twice, which keeps shownLanguages aligned
     * with adapter positions starting at 1.
     */
    private void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(AppUtils.translate("Select Language", MainActivity.languageLabels));
        final List<SourceLanguage> languages = AppUtils.getSourceLanguages();
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                getActivity(),
                android.R.layout.simple_selectable_list_item);
        arrayAdapter.add(AppUtils.translate("English", MainActivity.languageLabels));
        final List<SourceLanguage> shownLanguages = new ArrayList<>();
        if (languages != null && languages.size() > 0) {
            for (int i = 0; i < languages.size(); i++) {
                if (!languages.get(i).getName().equalsIgnoreCase("English")) {
                    shownLanguages.add(languages.get(i));
                    arrayAdapter.add(AppUtils.translate(languages.get(i).getName(), MainActivity.languageLabels));
                }
            }
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Position 0 stores the name English with id 0 and sets the locale code en,
                // without consulting the source language list.
                if (which == 0) {
                    prefs.setLanguageName(getActivity(), "English");
                    prefs.setLanguageId(getActivity(), 0);
                    AppUtils.setLocale(getActivity(), "en");
                } else {
                    // Adapter position 0 is the fixed English entry added before the loop, so
                    // later positions are mapped back to the shown languages by subtracting one.
                    SourceLanguage language = shownLanguages.get(which - 1);
                    if (language != null) {
                        prefs.setLanguageName(getActivity(), language.getName());
                        prefs.setLanguageId(getActivity(), language.getId());
                        AppUtils.setLocale(getActivity(), language.getCode());
                    }
                }
                // MainActivity is restarted and the current host finished, so the screens are
                // built again under the locale just set.
                startActivity(new Intent(getActivity(), MainActivity.class));
                getHostActivity().finish();
            }
        });

        builder.show();
    }

    // Polls the active orders every 40 seconds
    private void startRefreshTimer() {
        // Any earlier timer is cancelled before a new one is created, so repeated onResume calls
        // never leave two timers polling. A zero delay makes the first poll immediate, and 40
        // seconds becomes 40000 ms. Fixed-rate scheduling lets late runs catch up.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        LocationRefreshTask task = new LocationRefreshTask();
        refreshTimer.scheduleAtFixedRate(task, 0, TimeUnit.SECONDS.toMillis(40));
    }

    /**
     * With a non-empty label map, the header reads the translated Dashboard and every card text is
     * translated. Otherwise the header shows the app name, and the activity title is set to the
     * app name in bold HTML. The chat button is visible only when the company's chat flag equals
     * 1.
     */
    private void refreshLabels() {
        if (MainActivity.languageLabels != null && MainActivity.languageLabels.size() > 0) {
            MainActivity.updateHeader(AppUtils.translate("Dashboard", MainActivity.languageLabels), false);
            createOrderText.setText(AppUtils.translate("Quotation & Place Order", MainActivity.languageLabels));
            myOrderText.setText(AppUtils.translate("My Orders & History", MainActivity.languageLabels));
            trackOrderText.setText(AppUtils.translate("Track", MainActivity.languageLabels));
            rescheduleText.setText(AppUtils.translate("Reschedule", MainActivity.languageLabels));
            accountText.setText(AppUtils.translate("Account", MainActivity.languageLabels));
            languageText.setText(AppUtils.translate("Language", MainActivity.languageLabels));
            passwordText.setText(AppUtils.translate("Change Password", MainActivity.languageLabels));
            logoutText.setText(AppUtils.translate("Logout", MainActivity.languageLabels));

        } else {
            MainActivity.updateHeader(AppUtils.translate(getResources().getString(R.string.app_name), MainActivity.languageLabels), false);
            getActivity().setTitle(Html.fromHtml("<medium>" + "<b>" + " " + getResources().getString(R.string.app_name) + " " + "</b>" + "</medium>"));
        }
        if (company != null && company.getIs_chat_enabled() == 1) {
            chatButton.setVisibility(View.VISIBLE);
        } else {
            chatButton.setVisibility(View.GONE);
        }
    }

    /**
     * Used by the track and open-order cards when no network is available; the positive button
     * opens the system Wi-Fi settings screen.
     */
    private void showWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
        builder.setMessage(getString(R.string.wifi_message))
                .setTitle(getString(R.string.discard_order_title))
                .setPositiveButton(getString(R.string.settings),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .create()
                .show();
    }

    /**
     * Returns the company's primary colour when one is set, and otherwise a fixed default. The
     * dialog bar and the chat button tint both use it, so they are coloured even when no company
     * exists.
     */
    public int getPrimaryColor() {
        int primaryColor = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            return Color.parseColor(company.getColorPrimary());
        }
        return primaryColor;
    }

    /**
     * Same fallback rule as getPrimaryColor, applied to the company's primary text colour; the
     * dialog's message, detail and price texts use it.
     */
    public int getPrimaryTextColor() {
        int textColor = Color.parseColor("#4a4a4a");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            return Color.parseColor(company.getPrimaryTextColour());
        }
        return textColor;
    }

    /**
     * Same fallback rule, applied to the company's secondary text colour; applySecondaryTextColor
     * uses it for the card labels.
     */
    public int getSecondaryTextColor() {
        int secondaryTextColor = Color.parseColor("#919191");
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            return Color.parseColor(company.getSecondaryTextColour());
        }
        return secondaryTextColor;
    }

    /**
     * Only responseObj is examined, and hasError and msg are not read. isAdded blocks view updates
     * when a poll returns after the fragment has been detached.
     */
    @Override
    public void onResult(GetDriverLocationsResponce responseObj, boolean hasError, String msg) {
        if (responseObj != null && isAdded()) {
            orders = responseObj.getOrders();
            if (orders.size() > 0) {
               String positive = (AppUtils.translate("History", MainActivity.languageLabels));
                 String neutral = (AppUtils.translate("Track", MainActivity.languageLabels));
                String msg1 = (AppUtils.translate("Check Status under History or Track your Order", MainActivity.languageLabels));
                String activeord = AppUtils.translate("You have ", MainActivity.languageLabels);
                String actord = AppUtils.translate(" active orders!", MainActivity.languageLabels);
                String order = (AppUtils.translate("Order #", MainActivity.languageLabels));
                trackingOrdersLayout.setVisibility(View.VISIBLE);
                statusTwoText.setText(msg1);
                trackOrderButtonText.setText(neutral);
                historyOrderButtonText.setText(positive);
                // For example, three orders give the translated pieces around ( 3 ), and
                // orderNoText then lists only the first two ids on two lines.
                statusOneText.setText(activeord + " ( " + orders.size() + " ) " + actord);
                // One order shows a single id, and two or more show the first two ids. Zero orders
                // take the else branch, which hides the whole banner.
                if (orders.size() == 1)
                    orderNoText.setText(order + " " + orders.get(0).getId());
                if (orders.size() >= 2)
                    orderNoText.setText(order + " " + orders.get(0).getId() + "\n" + order + " " + orders.get(1).getId());
            } else {
                trackingOrdersLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies getSecondaryTextColor, so the label gets the company's secondary colour or the
     * default grey.
     */
    public void applySecondaryTextColor(TextView secondaryTextColor) {
        secondaryTextColor.setTextColor(getSecondaryTextColor());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dashboard;
    }

    /**
     * Runs after onCreate, so company is already loaded for the tint and colour calls at the end.
     * The header is reset to the app name and the shared back image is hidden on this screen.
     */
    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        getActivity().setTitle("");
        MainActivity.updateHeader(AppUtils.translate(getResources().getString(R.string.app_name), MainActivity.languageLabels), false);
        MainActivity.backImage.setVisibility(View.GONE);

        //chat button
        chatButton = (FloatingActionButton) view.findViewById(R.id.img_chat);
        chatButton.setOnClickListener(this);

        logoImage = (ImageView) view.findViewById(R.id.ivLogo);
        createOrderImage = (ImageView) view.findViewById(R.id.imgCreateOrder);
        myOrderImage = (ImageView) view.findViewById(R.id.img_my_order);

        trackOrderImage = (ImageView) view.findViewById(R.id.img_order_track);
        rescheduleImage = (ImageView) view.findViewById(R.id.img_reschedule);
        accountImage = (ImageView) view.findViewById(R.id.img_account);
        languageImage = (ImageView) view.findViewById(R.id.img_language);
        passwordImage = (ImageView) view.findViewById(R.id.img_password);
        logoutImage = (ImageView) view.findViewById(R.id.img_logout);

        createOrderText = (TextView) view.findViewById(R.id.txt_create_order);
        myOrderText = (TextView) view.findViewById(R.id.txt_my_order);
        trackOrderText = (TextView) view.findViewById(R.id.txt_track_order);
        rescheduleText = (TextView) view.findViewById(R.id.txt_reschedule);
        accountText = (TextView) view.findViewById(R.id.txt_account);
        languageText = (TextView) view.findViewById(R.id.txt_language);
        passwordText = (TextView) view.findViewById(R.id.txt_password);
        logoutText = (TextView) view.findViewById(R.id.txt_logout);

        createOrderCard = (CardView) view.findViewById(R.id.cvCreateOrder);
        createOrderCard.setOnClickListener(this);
        myOrderCard = (CardView) view.findViewById(R.id.cvMyOrder);
        myOrderCard.setOnClickListener(this);
        trackOrderCard = (CardView) view.findViewById(R.id.cvTrackOrder);
        trackOrderCard.setOnClickListener(this);
        openOrderCard = (CardView) view.findViewById(R.id.cvOpenOrder);
        openOrderCard.setOnClickListener(this);
        accountCard = (CardView) view.findViewById(R.id.cvAccount);
        accountCard.setOnClickListener(this);
        languageCard = (CardView) view.findViewById(R.id.cvLanguage);
        languageCard.setOnClickListener(this);
        changePasswordCard = (CardView) view.findViewById(R.id.cvChangePassword);
        changePasswordCard.setOnClickListener(this);
        logoutCard = (CardView) view.findViewById(R.id.cvLogout);
        logoutCard.setOnClickListener(this);

        trackingOrdersLayout = (LinearLayout) view.findViewById(R.id.ll_tracking_orders);
        navigationButtonsLayout = (LinearLayout) view.findViewById(R.id.ll_navigation_buttons);
        hideShowImage = (ImageView) view.findViewById(R.id.img_hide_show);
        // Toggles the navigation buttons. The icon shows an up arrow while the buttons are hidden
        // and a down arrow while they are visible.
        hideShowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigationButtonsLayout.getVisibility() == View.VISIBLE) {
                    hideShowImage.setImageResource(R.drawable.ic_arrow_up_image);
                    navigationButtonsLayout.setVisibility(View.GONE);
                } else {
                    hideShowImage.setImageResource(R.drawable.ic_arrow_down_image);
                    navigationButtonsLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // These two areas sit in the active-orders banner and open tracking and history directly.
        // Unlike the cards, they leave the navigation state unchanged.
        trackLayout = (RelativeLayout) view.findViewById(R.id.layout_track);
        trackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getNavigator() != null) {
                    getNavigator().replaceFragment(TrackOrderFragment.newInstance(), true, true);
                }
            }
        });
        historyLayout = (RelativeLayout) view.findViewById(R.id.layout_history);
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getNavigator() != null) {
                    getNavigator().replaceFragment(MyOrdersFragment.newInstance(), true, true);
                }
            }
        });
        statusOneText = (TextView) view.findViewById(R.id.txt_status_one);
        orderNoText = (TextView) view.findViewById(R.id.txt_order_no);
        statusTwoText = (TextView) view.findViewById(R.id.txt_status_two);
        trackOrderButtonText = (TextView) view.findViewById(R.id.btn_track_order);
        historyOrderButtonText = (TextView) view.findViewById(R.id.btn_history_order);
        applyPrimaryTint(createOrderImage);
        applyPrimaryTint(rescheduleImage);
        applyPrimaryTint(trackOrderImage);
        applyPrimaryTint(myOrderImage);
        applyPrimaryTint(accountImage);
        applyPrimaryTint(passwordImage);
        applyPrimaryTint(languageImage);
        applyPrimaryTint(logoutImage);
        applySecondaryTextColor(accountText);
        applySecondaryTextColor(createOrderText);
        applySecondaryTextColor(rescheduleText);
        applySecondaryTextColor(trackOrderText);
        applySecondaryTextColor(passwordText);
        applySecondaryTextColor(languageText);
        applySecondaryTextColor(logoutText);
        applySecondaryTextColor(myOrderText);
        // The banner takes the company's primary colour only when one is set. The chat button tint
        // goes through getPrimaryColor, so it always receives a colour.
        applyPrimaryBackground(trackingOrdersLayout);
        chatButton.setBackgroundTintList(ColorStateList.valueOf(getPrimaryColor()));
    }

    /**
     * Most branches set navigation state 1 before replacing the fragment. The language and logout
     * cards only open their dialogs and leave the state unchanged.
     */
    @Override
    public void onClick(View view) {
        if (view == createOrderCard) {
            getHostActivity().setNavigationState(1);
            // Checkout opens only for a courier company or on a tablet. In every other case the
            // tap changes the navigation state and stays on this screen.
            if ((company != null && company.getIsCourier() == 1) || AppUtils.isTablet()) {
                if (company != null && company.getIsMLKitenable() == 1) {
                    getNavigator().replaceFragment(CheckoutFragment3.newInstance(), true, true);
                } else {
                    getNavigator().replaceFragment(CheckoutFragment3.newInstance(), true, true);
                }
            }
        } else if (view == myOrderCard) {
            getHostActivity().setNavigationState(1);
            getHostActivity().replaceFragment(MyOrdersFragment.newInstance(), true, true);
        } else if (view == trackOrderCard) {
            getHostActivity().setNavigationState(1);
            // The tracking and open-order screens both require a network; without one, only the
            // Wi-Fi dialog appears.
            if (ApiClient.isNetworkAvailable()) {
                getHostActivity().replaceFragment(TrackOrderFragment.newInstance(), true, true);
            } else {
                showWifiDialog();
            }
        } else if (view == openOrderCard) {
            getHostActivity().setNavigationState(1);
            if (ApiClient.isNetworkAvailable()) {
                getHostActivity().replaceFragment(PendingOrdersFragment.newInstance(), true, true);
            } else {
                showWifiDialog();
            }
        } else if (view == accountCard) {
            getHostActivity().setNavigationState(1);
            getHostActivity().replaceFragment(CustomerProfileFragment.newInstance(), true, true);
        } else if (view == languageCard) {
            showLanguageDialog();
        } else if (view == changePasswordCard) {
            getHostActivity().setNavigationState(1);
            getHostActivity().replaceFragment(ChangePasswordFragment.newInstance(), true, true);
        } else if (view == logoutCard) {
            showLogoutDialog();
        } else if (view == chatButton) {
            getHostActivity().setNavigationState(1);
            getNavigator().replaceFragment(ChatFragment.newInstance(), true, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The company must be loaded here, before onViewReady, because the tint and colour calls
        // made there read it. prefs is also created here because onResume uses it.
        setHasOptionsMenu(true);
        loadCompany();
        prefs = new SettingsHelper(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before the dashboard menu is inflated, so items added by other
        // fragments do not stay beside these.
        menu.clear();
        inflater.inflate(R.menu.dashboard_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The language and logout menu items open the same dialogs as the matching cards; other
        // ids go to the default handling.
        if (id == R.id.ic_language) {
            showLanguageDialog();
            return true;
        }
        if (id == R.id.ic_logout) {
            showLogoutDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Labels are refreshed, the logo loaded and the one-time order dialog checked before the
        // timer starts, and the timer's first poll then runs straight away.
        super.onResume();
        refreshLabels();
        loadLogo();
        checkLoginState();
        startRefreshTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled java.util.Timer cannot take new tasks, so the field is set to null here and
        // the next onResume creates a fresh timer. Polling stops while the fragment is not
        // resumed.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }
}
