/*
 * Shows a merchant picker screen: a strip of merchant types, the matching nearby merchants with
 * search, filter chips and sort chips, a timed promotion slider, an active-orders banner refreshed
 * every 40 seconds, and a floating menu for orders, account, language, rewards and logout.
 * onCreate must run first, since it loads the company, the settings helper and the translation
 * labels that onViewReady and every dialog read. onViewReady builds the adapters and the menu,
 * then selects the first merchant type, which fetches merchants and promotions once and caches
 * them in allMerchants and allPromotions for later type, filter and chip changes. Tapping a
 * merchant downloads its catalog into preferences and the database before a menu, detail or deals
 * screen opens. onResume and onPause start and stop the polling timer and the deal-timer receiver,
 * while static fields carry the chosen type, the labels, the menu view and the parent callback
 * across instances.
 */
package com.belnono.app.fragments.basket;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnono.app.adapters.MerchantAdapter;
import com.belnono.app.adapters.MerchantAdapter2;
import com.belnono.app.adapters.MerchantFilterAdapter;
import com.belnono.app.adapters.MerchantSortAdapter;
import com.belnono.app.activities.LoginActivity;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.callbacks.BasketCallback;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.database.realm.ApiClient;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.fragments.ChatFragment;
import com.belnono.app.fragments.CheckoutFragment3;
import com.belnono.app.fragments.CreateOrderFragment2;
import com.belnono.app.fragments.CustomerProfileFragment;
import com.belnono.app.fragments.LocationFragment;
import com.belnono.app.fragments.MyOrdersFragment;
import com.belnono.app.fragments.RewardPointsFragment;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.MerchantFilterTypes;
import com.belnono.app.models.MerchantSortFilter;
import com.belnono.app.models.MerchantTypes;
import com.belnono.app.models.NearMerchant;
import com.belnono.app.models.Order;
import com.belnono.app.models.PreReqData;
import com.belnono.app.models.ProductOffline;
import com.belnono.app.models.Promotions;
import com.belnono.app.models.SourceLanguage;
import com.belnono.app.models.responces.GetDriverLocationsResponce;
import com.belnono.app.prefs.PromotionsPagerAdapter;
import com.belnono.app.tracking.PendingOrdersFragment;
import com.belnono.app.tracking.TrackOrderFragment;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.MenuItemFactory;
import com.belnono.app.util.PromotionComparator;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.OnBoomListener;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the callback for everything it builds or hosts: its adapters report type taps, filter
 * and sort chips, merchant card buttons and promotion taps through the interfaces listed here, the
 * search box reports through TextWatcher, MainActivity routes back presses through
 * BackPressListener, and ApiClient delivers the polled active orders to onResult. Child screens
 * created with newInstance(this) receive it as their BasketCallback.
 */
public class SelectMerchantFragment extends BaseFragment implements BackPressListener, TextWatcher,
        MerchantAdapter.OnMerchantClickListener, MerchantAdapter2.MerchantActionListener,
        BasketCallback, PromotionsPagerAdapter.OnPromotionClickListener, MerchantFilterAdapter.MerchantSelectionListener,
        MerchantSortAdapter.SortSelectionListener,ApiCallback<GetDriverLocationsResponce> {

    private TextView subMerchantsText,flashTimerText,addressText,addressDefaultText,greetingsText,noPromoText,categoriesText;
    private RecyclerView merchantsRecycler,nearMerchantsRecycler,filtersRecycler,sortingRecycler;
    /**
     * Replaced by a new MerchantAdapter2 each time the merchant list is rebuilt, so search and
     * sort calls reach the adapter that is on screen; it stays null until the first list is shown,
     * which is why those calls check it first.
     */
    private MerchantAdapter2 merchantAdapter;
    private MerchantAdapter merchantTypeAdapter;
    private MerchantFilterAdapter filterAdapter;
    private EditText searchEdit;
    private MerchantSortAdapter sortAdapter;
    /**
     * Static, so the last listing type survives new instances; onChildClosed and onItemSelected
     * reload with it.
     */
    private static int merchantTypeId =0;
    /**
     * Also static; loadPreReqData saves it to preferences and compares it with "Restaurants" and
     * "Food" to choose the screen that opens, so selectMerchantType must have set it before a
     * merchant is tapped.
     */
    private static String merchantTypeName ="";
    /**
     * Cleared by both factory methods, then reloaded from saved preferences in onViewReady; when
     * set, its id decides which promotions loadNearMerchants shows after a fetch, taking
     * precedence over the id that was requested.
     */
    private static MerchantTypes selectedMerchantType;
    private LinearLayout subcategoryLayout, noPromoLayout,trackingOrdersLayout,navigationButtonsLayout;
    private CardView titleCard,promotionsCard;
    /**
     * Set only by newInstanceWithListener; it gets onChildClosed when this screen is left through
     * the back button or the exit dialog.
     */
    private static BasketCallback listener;
    private int cartCount =0;
    private ImageView bucketImage,chatImage,hideShowImage,searchImage,locationImage,arrowLeftImage,arrowRightImage;
    private RelativeLayout trackLayout,historyLayout;
    private TextView statusOneText,orderNoText,statusTwoText,trackOrderButton,historyOrderButton;
    private Customer customer;
    /**
     * Holds the running poll timer; startRefreshTimer cancels any earlier one before creating a
     * new one and onPause cancels and nulls it, so at most one poll chain runs while the screen is
     * resumed.
     */
    private Timer timer;

    /**
     * Built once in onCreate; while registered in onResume it copies the "time" extra of each
     * "dealTimeUpdate" broadcast into flashTimerText.
     */
    private BroadcastReceiver timerReceiver;
    /**
     * allPromotions holds the last server list for every type; promotions is the subset for the
     * current type and is the same list object handed to the pager adapter and read on every
     * slider tick, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<Promotions> promotions,allPromotions;
    private ViewPager promoPager;
    private PromotionsPagerAdapter promoAdapter;
    /**
     * promoIndex is the next page the slider will show; promoCount is refreshed from promotions on
     * each tick before the wrap check.
     */
    private int promoIndex =0,promoCount =0;
    private Handler promoHandler;
    private Runnable promoRunnable;
    private int merchantIndex =-1;
    /**
     * merchants is the list on screen and is cleared and refilled in place; allMerchants is the
     * full result of the last near-merchants fetch, and loadNearMerchants skips the network while
     * it has entries.
     */
    private List<Merchant> merchants;
    private List<Merchant> allMerchants;
    private List<MerchantTypes> merchantTypes;
    private List<MerchantSortFilter> sortFilters;
    private List<MerchantFilterTypes> filterTypes;
    /**
     * allFilterTypes keeps every stored filter type; filterTypes holds only those for the current
     * merchant type and is rebuilt from it by showFiltersForType.
     */
    private List<MerchantFilterTypes> allFilterTypes;
    private List<Order> activeOrders;
    private SettingsHelper prefs;
    private Company company;
    private String languageCode= "";
    /**
     * Shared translation table passed to AppUtils.translate and to the adapters; loadLanguage
     * clears it in place and may then point it at a new list read from the database, and it stays
     * empty for English.
     */
    public static ArrayList<LanguageLabels> labels = new ArrayList<>();
    private long languageId =0;
    /**
     * Static, so it refers to the menu view of whichever instance ran onViewReady last;
     * initBoomMenu assigns it and setupMenuButtons adds entries to it.
     */
    private static BoomMenuButton boomMenu;

    /**
     * Builds the four sort chips. Their list positions 0 to 3 are the index values
     * onSortFilterSelected maps to filter words: 0 Free Delivery gives "free", 1 Top Rated, 2
     * Discount and 3 Favourite gives "favourite"; the ids 1 to 4 play no part in that mapping.
     * Titles are translated here, so labels must already be loaded, and the list must exist before
     * onViewReady builds the sort adapter.
     */
    private void initSortFilters() {

        sortFilters = new ArrayList<>();
        sortFilters.add(new MerchantSortFilter(1L,
                AppUtils.translate("Free Delivery",labels),"",null));
        sortFilters.add(new MerchantSortFilter(2L,
                AppUtils.translate("Top Rated",labels),"",null));
        sortFilters.add(new MerchantSortFilter(3L,
                AppUtils.translate("Discount",labels),"",null));
        sortFilters.add(new MerchantSortFilter(4L,
                AppUtils.translate("Favourite",labels),"",null));
    }

    /**
     * Applies the company colours to the header card, promotions card, category heading,
     * subcategory strip, empty-promotion text and basket icon. Each helper leaves the view as laid
     * out when there is no company or the colour string is empty. Runs from onResume, after
     * onViewReady has found every view.
     */
    private void applyColors(){
        applyCardColor(titleCard);
        applyPrimaryTextColor(subMerchantsText);
        applyCardColor(promotionsCard);
        applySecondaryTextColor(categoriesText);
        applyPrimaryBackground(subcategoryLayout);
        applySecondaryTextColor(noPromoText);
        applyIconTint(bucketImage);
    }

    /**
     * Runs only when labels hold entries, so with English the screen keeps its layout texts and
     * the untranslated header title set in onViewReady.
     */
    private void applyLabels(){
        if (labels!=null && labels.size()>0) {

            MainActivity.updateHeaderState(AppUtils.translate(getString(R.string.select_merchant),labels), true, true);
            noPromoText.setText(AppUtils.translate("No promotion available.",labels));
            searchEdit.setHint(AppUtils.translate("What do you want to eat?",labels));
            categoriesText.setText(AppUtils.translate("Categories",labels));
        }
    }

    /**
     * Returns the number of entries in the stored order's item list, not a sum of any quantity,
     * and keeps it in cartCount. A missing order or an empty item list gives 0. onMerchantAction
     * uses the result to decide whether a basket already exists before opening another merchant.
     */
    private int getCartItemCount() {

        Order order = getDatabase().getOrder();
        if (order!=null) {

            if (order.getOrderItems().size()>0) {

                cartCount = order.getOrderItems().size();
            }
            else {

                cartCount = 0;
            }
        }
        else {

            cartCount = 0;
        }

        return cartCount;
    }

    /**
     * Opened from the basket toolbar item. With at least one item it shows a two-button dialog
     * that back or an outside tap cannot dismiss; with no order, or an order with zero items, it
     * only shows the same toast.
     */
    private void showCheckoutDialog() {

        Order order = getDatabase().getOrder();
        if (order!=null) {

            if (order.getOrderItems().size()>0) {

                String message = AppUtils.translate("Want to checkout?",labels);
                String title = AppUtils.translate("Confirmation",labels);
                String okText = AppUtils.translate("Checkout",labels);
                String cancelText = AppUtils.translate("Add More",labels);

                // The dialog uses custom_alert_layout on a transparent window, so only the
                // layout's own background is drawn.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_alert_layout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView textTitle = dialog.findViewById(R.id.txt_title);
                textTitle.setTextColor(getSecondaryTextColor());
                textTitle.setText(title);

                TextView txt_message = dialog.findViewById(R.id.txt_message);
                txt_message.setTextColor(getSecondaryTextColor());
                txt_message.setText(message);

                TextView btn_ok = dialog.findViewById(R.id.btn_ok);
                btn_ok.setBackgroundColor(getButtonsBackgroundColor());
                btn_ok.setText(okText);
                btn_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                        // BasketFragment receives this fragment, which implements BasketCallback,
                        // and it replaces this screen rather than being added over it.
                        getBaseActivity().replaceFragment(BasketFragment.newInstance(SelectMerchantFragment.this), true, true);
                    }
                });

                TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
                btn_cancel.setBackgroundColor(getButtonsBackgroundColor());
                btn_cancel.setText(cancelText);
                btn_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.cancel();
                    }
                });

                dialog.show();
            }
            else {

                String message = AppUtils.translate("No product added. Please add a product.",labels);
                Toast.makeText(getActivity(), message,Toast.LENGTH_SHORT).show();
            }
        }
        else {

            String message = AppUtils.translate("No product added. Please add a product.",labels);
            Toast.makeText(getActivity(), message,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asked from onBackRequested when the fragment back stack is empty. Yes tells the parent
     * callback, if any, and then passes the back press on to the activity; setCancelable(false)
     * means only the two buttons close it.
     */
    private void showExitDialog() {

        String message = AppUtils.translate("Are you sure you want to exit?",labels);
        String title = AppUtils.translate("Confirmation",labels);
        String okText = AppUtils.translate("Yes",labels);
        String cancelText = AppUtils.translate("No",labels);

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_alert_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textTitle = dialog.findViewById(R.id.txt_title);
        textTitle.setTextColor(getSecondaryTextColor());
        textTitle.setText(title);

        TextView txt_message = dialog.findViewById(R.id.txt_message);
        txt_message.setTextColor(getSecondaryTextColor());
        txt_message.setText(message);

        TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
        btn_ok.setText(okText);
        btn_ok.setTextColor(getSecondaryTextColor());
        btn_ok.setBackgroundColor(getButtonsBackgroundColor());
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // The dialog can outlive the fragment's attachment, so nothing runs once the
                // activity is gone.
                if (getActivity() != null) {

                    if(listener!=null) {
                        listener.onChildClosed();
                    }

                    // Same unhooking as in onBackRequested, done before the activity handles back.
                    getMainActivity().setBackPressListener(null);
                    getActivity().onBackPressed();
                }
            }
        });

        TextView btn_cancel =  dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setText(cancelText);
        btn_cancel.setTextColor(getSecondaryTextColor());
        btn_cancel.setBackgroundColor(getButtonsBackgroundColor());
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Returns the company icon colour or the built-in default. Only a missing company or an empty
     * string falls back; any other string goes straight to Color.parseColor, which throws
     * IllegalArgumentException for text it cannot parse. The other colour getters and apply
     * helpers follow the same rule.
     */
    private int getIconColor(){

        int defaultColor = Color.parseColor("#7E57C2");

        if (company!=null) {

            if (company.getIconColour().length()>0) {

                return Color.parseColor(company.getIconColour());
            }
        }

        return  defaultColor;
    }

    private int getPrimaryTextColor(){

        int defaultColor = Color.parseColor("#7E57C2");

        if (company!=null) {

            if (company.getPrimaryTextColour().length()>0) {

                return Color.parseColor(company.getPrimaryTextColour());
            }
        }

        return  defaultColor;
    }

    private int getWhiteColor(){

        return  Color.parseColor("#ffffff");
    }

    /**
     * Adds the floating menu entries. The order of the addBuilder calls fixes the index that
     * onBoomMenuClick receives. The number of calls must match the piece and button layout chosen
     * in initBoomMenu. Track, My Orders, Account and Logout are always added. The reschedule entry
     * appears only when getConsumerReschedule is 1. Language appears only when languages are
     * stored, and Reward Points only when getIs_reward_points is 1. That gives 4 to 6 entries without
     * languages and 5 to 7 with them. Both branches read company without a null check, so
     * company must be loaded by now.
     */
    private void setupMenuButtons(){

        // Retail Outlet companies see "Open Orders" in the same slot; only the title changes,
        // while its place and its action in onBoomMenuClick stay the same.
        String rescheduleText = "Reschedule";
        if (company!=null) {

            if (company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Retail Outlet")) {

                rescheduleText = "Open Orders";
            }
        }

        // Four branches, one per combination of stored languages and the reschedule flag; Reward
        // Points, when enabled, goes just before Logout in each, so Logout is always the last
        // entry. Example without languages but with reschedule and reward points: Track 0,
        // reschedule 1, My Orders 2, Account 3, Reward Points 4, Logout 5.
        if (AppUtils.getSourceLanguages().isEmpty()) {

            if (company.getConsumerReschedule()==1) {

                boomMenu.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Track",labels), R.drawable.ic_journey_plan_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));
                boomMenu.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate(rescheduleText,labels), R.drawable.ic_re_order_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));
                boomMenu.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("My Orders",labels), R.drawable.ic_history_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));
                boomMenu.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Account",labels), R.drawable.ic_profile_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));
                if (company!=null) {

                    if (company.getIs_reward_points()==1) {

                        boomMenu.addBuilder(MenuItemFactory.createSimpleItem("Reward Points", getIconColor(), getPrimaryTextColor(), getWhiteColor()));
                    }

                }
                boomMenu.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Logout",labels), R.drawable.ic_logout_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));
            }
            else {

                boomMenu.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Track",labels), R.drawable.ic_journey_plan_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));
                boomMenu.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("My Orders",labels), R.drawable.ic_history_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));
                boomMenu.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Account",labels), R.drawable.ic_profile_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));
                if (company!=null) {

                    if (company.getIs_reward_points()==1) {

                        boomMenu.addBuilder(MenuItemFactory.createSimpleItem("Reward Points", getIconColor(), getPrimaryTextColor(), getWhiteColor()));
                    }

                }
                boomMenu.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Logout",labels), R.drawable.ic_logout_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));
            }

        }else {

            if (company.getConsumerReschedule() == 1) {

                boomMenu.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Track",labels), R.drawable.ic_journey_plan_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));
                boomMenu.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate(rescheduleText,labels), R.drawable.ic_re_order_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));
                boomMenu.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("My Orders",labels), R.drawable.ic_history_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));
                boomMenu.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Account",labels), R.drawable.ic_profile_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));
                // Language always follows Account when languages are stored, landing at index 4
                // with reschedule and 3 without, which is where onBoomMenuClick expects it.
                boomMenu.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Language",labels), R.drawable.ic_language_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));
                if (company!=null) {

                    if (company.getIs_reward_points()==1) {

                        boomMenu.addBuilder(MenuItemFactory.createIconItem("Reward Points", R.drawable.ic_points_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));
                    }

                }

                boomMenu.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Logout",labels), R.drawable.ic_logout_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));

            } else {

                boomMenu.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Track",labels), R.drawable.ic_journey_plan_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));
                boomMenu.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("My Orders",labels), R.drawable.ic_history_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));
                boomMenu.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Account",labels), R.drawable.ic_profile_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));
                boomMenu.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Language",labels), R.drawable.ic_language_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));
                if (company!=null) {

                    if (company.getIs_reward_points()==1) {

                        boomMenu.addBuilder(MenuItemFactory.createIconItem("Reward Points", R.drawable.ic_points_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));
                    }

                }
                boomMenu.addBuilder(MenuItemFactory.createIconItem(AppUtils.translate("Logout",labels), R.drawable.ic_logout_menu, getIconColor(), getPrimaryTextColor(), getWhiteColor()));

            }

        }

    }

    /**
     * Takes the first stored company; company stays null when none is stored. It runs in onCreate
     * so that the colour helpers, adapters and menu code in onViewReady can read it.
     */
    private void loadCompany() {

        List<Company> companies = getDatabase().getCompanies();
        if (companies!=null) {

            if (companies.size()>0) {

                company =companies.get(0);

            }
        }
    }

    /**
     * Refills merchants with the entries of allMerchants whose type id equals id, skipping
     * merchants without a type, and hands them to a fresh adapter. Example: with types 2, 2 and 5
     * in allMerchants and id 2, the first two are shown. When allMerchants is empty, the current
     * list and adapter are left untouched.
     */
    private void showMerchantsOfType(int id) {

        if (allMerchants.size()>0) {

            if (merchants!=null) {

                merchants.clear();
            }

            for (int i=0; i<allMerchants.size(); i++) {

                Merchant merchant = allMerchants.get(i);
                if (merchant.getMerchant_type()!=null) {

                    if (merchant.getMerchant_type().getId()==id) {

                        merchants.add(merchant);
                    }
                }
            }

            merchantAdapter = new MerchantAdapter2(getActivity(),merchants,company, labels, this);
            nearMerchantsRecycler.setAdapter(merchantAdapter);
        }
    }

    /**
     * Downloads the catalog of merchant id and picks the next screen. On success the old catalog
     * is wiped from preferences and the database, then each non-empty section is saved to both
     * (reviews only to preferences). Categories, brands and products all non-empty save the
     * merchant id and type name and open a menu or detail screen; otherwise any deals open
     * DealsFragment; otherwise, or on failure, a toast says nothing was found. Example: 5
     * categories, 0 brands, 20 products and 3 deals opens DealsFragment and leaves the saved
     * merchant id unchanged.
     */
    private void loadPreReqData(long id, final boolean clearCart) {

        showProgress(AppUtils.translate(getString(R.string.submitting_request),labels), false);

        getApiClient().fetchPreReqData(id, new ApiCallback<PreReqData>() {

            @Override
            public void onResult(PreReqData data, boolean status, String message) {

                hideProgress();

                String message2 = AppUtils.translate("No Item found.",labels);

                if(status){

                    // clean
                    prefs.clearCategories();
                    prefs.clearBrands();
                    prefs.clearProducts();
                    prefs.clearDeals();
                    prefs.clearReviews();
                    // The wipe runs on every successful reply, so even a reply that ends in the
                    // not-found toast leaves no catalog from the previous merchant.
                    getDatabase().clearCatalog();

                    if (data.getCategories()!=null) {

                        if (data.getCategories().size()>0) {

                            getDatabase().saveCategories(data.getCategories());
                            prefs.saveCategories(data.getCategories());
                        }
                    }

                    if (data.getBrands()!=null) {

                        if (data.getBrands().size()>0) {

                            getDatabase().saveBrands(data.getBrands());
                            prefs.saveBrands(data.getBrands());
                        }
                    }

                    if (data.getProducts()!=null) {

                        if (data.getProducts().size()>0) {

                            getDatabase().saveProducts(data.getProducts());

                            // The product list is written to JSON and read back as ProductOffline,
                            // so values carry over only where both types use the same JSON names;
                            // other fields keep their defaults.
                            Gson gson = new Gson();

                            List<ProductOffline> products =  gson.fromJson(gson.toJson(data.getProducts()),
                                    new TypeToken<List<ProductOffline>>() {}.getType());

                            getDatabase().saveOfflineProducts(products);

                            prefs.saveProducts(data.getProducts());
                        }
                    }

                    if (data.getDeals()!=null) {

                        if (data.getDeals().size()>0) {

                            getDatabase().saveDeals(data.getDeals());
                            prefs.saveDeals(data.getDeals());
                        }
                    }

                    if (data.getReviews()!=null) {

                        if (data.getReviews().size()>0) {

                            prefs.saveReviews(data.getReviews());
                        }
                    }

                    if (data.getCategories()!=null && data.getCategories().size()>0
                            && data.getBrands()!=null && data.getBrands().size()>0
                            && data.getProducts()!=null && data.getProducts().size()>0) {

                        // clearCart is false only when the basket already belongs to this
                        // merchant; when true the basket is emptied, but only after the catalog is
                        // known to be complete.
                        if (clearCart) {

                            getDatabase().clearCart();
                        }

                        // This saved id is what onMerchantAction compares against on the next tap
                        // to decide whether the basket can be kept.
                        prefs.saveSelectedMerchantId(String.valueOf(id));

                        // --- selected merchant prefs
                        prefs.saveMerchantTypeName(merchantTypeName);

                        if (merchantTypeName.equalsIgnoreCase("Restaurants") || merchantTypeName.equalsIgnoreCase("Food")) {

                            // Restaurants and Food types open MerchantDetailFragment when the
                            // company enables the marketplace restaurant view and MenuFragment
                            // otherwise; every other type opens MenuFragment. All three receive
                            // this fragment as their callback.
                            if (company!=null && company.getIsMarketPlaceRestaurantView()==1) {

                                getBaseActivity().openFragment(MerchantDetailFragment.newInstance(SelectMerchantFragment.this), true, true);
                            }
                            else {

                                getBaseActivity().openFragment(MenuFragment.newInstance(SelectMerchantFragment.this), true, true);
                            }
                        }
                        else {

                            getBaseActivity().openFragment(MenuFragment.newInstance(SelectMerchantFragment.this), true, true);
                        }
                    }
                    else  if (data.getDeals()  != null) {
                        if (data.getDeals().size()>0) {

                            getBaseActivity().openFragment(DealsFragment.newInstance(SelectMerchantFragment.this), true, true);
                        }
                        else {

                            Toast.makeText(getActivity(), message2, Toast.LENGTH_SHORT).show();
                        }

                    }
                    else {
                        Toast.makeText(getActivity(), message2, Toast.LENGTH_SHORT).show();

                    }
                }
                else {

                    Toast.makeText(getActivity(), message2, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Serves from the cache when allMerchants has entries, so only the first call after
     * onViewReady, or one after a fetch that returned nothing, reaches the server; the cached path
     * lists merchants but does not refilter promotions. A fetch replaces allMerchants and
     * allPromotions and shows both, and a failure shows a toast while still attached.
     */
    private void loadNearMerchants(final int id) {

        if (allMerchants!=null && allMerchants.size()!=0) {

            showMerchantsOfType(id);
            return;
        }

        showProgress(AppUtils.translate(getString(R.string.submitting_request),labels), false);

        getApiClient().fetchNearMerchants(new ApiCallback<NearMerchant>() {

            @Override
            public void onResult(NearMerchant data, boolean status, String message) {

                hideProgress();

                if (status) {

                    // The reply may hold no merchant list; then nothing is listed and the next
                    // call fetches again.
                    allMerchants = data.getMerchants();

                    if (allMerchants!=null) {

                        showMerchantsOfType(id);
                    }

                    if (data.getPromotion()!=null && data.getPromotion().size()>0) {

                        if (allPromotions!=null) {

                            allPromotions.clear();
                        }

                        allPromotions = (ArrayList<Promotions>) data.getPromotion();

                        // The saved type takes precedence over the requested id, so after a fetch
                        // promotions follow the type restored in onViewReady until a type tap
                        // calls showPromotionsForType directly.
                        if (selectedMerchantType!=null) {

                            showPromotionsForType(selectedMerchantType.getId());
                        }
                        else {

                            showPromotionsForType(id);
                        }
                    }
                    else {

                        promoPager.setVisibility(View.GONE);
                        noPromoLayout.setVisibility(View.VISIBLE);
                    }
                }
                else {

                    // The reply can arrive after the fragment has been detached; the check keeps
                    // the toast from running without an activity.
                    if(getActivity()!=null) {

                        String msg = AppUtils.translate("No Merchant found against your selected location.", labels);
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Called on the Timer's background thread through RefreshTimerTask, every 40 seconds while the
     * screen is resumed.
     */
    private void requestLocation(){

        // The reply goes to this fragment's onResult, and a new ApiClient is built
        // for each poll.
        new ApiClient(getActivity()).getDriverLocations(this);
    }

    private int getSecondaryTextColor(){

        int defaultColor = Color.parseColor("#4a4a4a");
        if (company!=null) {

            if (company.getSecondaryTextColour().length()>0) {

                return Color.parseColor(company.getSecondaryTextColour());
            }
        }

        return  defaultColor;
    }

    /**
     * Reads the stored language id and name, empties labels, and loads labels from the database
     * only for a language other than English whose id is neither 0 nor -1. Example: choosing
     * English in showLanguageDialog stores id 0, so labels stay empty and every translate call
     * gets an empty list.
     */
    private void loadLanguage() {

        languageId = prefs.getLanguageId(getActivity());
        languageCode = prefs.getLanguageName(getActivity());

        if (labels!=null) {

            labels.clear();
        }

        if (!languageCode.equalsIgnoreCase("English")) {

            if (languageId!=0 && languageId!=-1) {

                if (getDatabase()!=null) {

                    labels = getDatabase().getLanguageLabels("10", languageId);
                }
            }
        }

    }

    /**
     * Picks a greeting from the hour of day: 0 to 11 morning, 12 to 15 afternoon, 16 to 23
     * evening. Example: at 13:30 the hour is 13, giving Good Afternoon. With a stored customer it
     * appends the name and shows the address selected by the default-address code h, w or o; any
     * other code leaves the address views as they were. Without a customer both address views are
     * hidden. Called from onResume, so the greeting follows the clock on each return.
     */
    private void updateGreeting() {

        String greetingsBasedOnTime="";

        final Calendar calendar = Calendar.getInstance();
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);

        if(hour >= 0 && hour < 12){
            greetingsBasedOnTime = "Good Morning";      // 0:00am to 11:59am
        }
        else if(hour >= 12 && hour < 16){
            greetingsBasedOnTime = "Good Afternoon";    // 12:00pm to 3:59pm
        }
        else if(hour >= 16 && hour < 21){
            greetingsBasedOnTime = "Good Evening";         // 4:00pm to 8:59pm
        }
        else if(hour >= 21 && hour < 24){
            greetingsBasedOnTime = "Good Evening";         // 9:00pm to 11:59pm
        }

        if (customer!=null) {

            addressText.setVisibility(View.VISIBLE);
            greetingsText.setText(AppUtils.translate(greetingsBasedOnTime,labels) +", " + customer.getName());

            if(customer.getDefault_address().equalsIgnoreCase("h"))
            {
                addressText.setText(customer.getAddress());
                addressDefaultText.setText(AppUtils.translate("Home",labels));

            }
            else if(customer.getDefault_address().equalsIgnoreCase("w"))
            {
                addressText.setText(customer.getWork_address());
                addressDefaultText.setText(AppUtils.translate("Work",labels));

            }
            else if(customer.getDefault_address().equalsIgnoreCase("o"))
            {
                addressText.setText(customer.getOther_address());
                addressDefaultText.setText(AppUtils.translate("Other",labels));
            }
        }
        else {

            greetingsText.setText(AppUtils.translate(greetingsBasedOnTime,labels));

            addressText.setVisibility(View.GONE);
            addressDefaultText.setVisibility(View.GONE);
        }
    }

    /**
     * Static helper; it does nothing when no view in the activity has focus, since hiding the
     * keyboard needs that view's window token.
     */
    public static void hideKeyboard(Activity activity) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();

        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sets up the floating menu view and picks a piece and button layout whose count matches the
     * entries setupMenuButtons will add, so it must run first and with the same company and
     * language state. All four button colours are white. Another example: no languages, reward
     * points off and reschedule off gives Track, My Orders, Account and Logout, four entries,
     * hence DOT_4_2.
     */
    private void initBoomMenu(View rootView){

        // --- nav menu items
        boomMenu = rootView.findViewById(R.id.right_bmb_menu);
        boomMenu.setButtonEnum(ButtonEnum.TextOutsideCircle);
        boomMenu.setHighlightedColor(getWhiteColor());
        boomMenu.setNormalColor(getWhiteColor());
        boomMenu.setUnableColor(getWhiteColor());
        boomMenu.setShadowColor(getWhiteColor());

        // The first number of each DOT_ and SC_ layout is the entry count that setupMenuButtons
        // adds for the same three flags. Example: with languages stored and both reward points and
        // reschedule on, the entries are Track, reschedule, My Orders, Account, Language, Reward
        // Points and Logout. That makes 7, hence DOT_7_3. Without reward points the same case
        // gives 6 and DOT_6_3.
        if (company!=null && company.getIs_reward_points()==1) {

            if (AppUtils.getSourceLanguages().isEmpty()) {

                if (company.getConsumerReschedule() == 1) {

                    boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_6_3);
                    boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_6_3);
                }
                else {

                    boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_2);
                    boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_2);
                }
            }
            else {

                if (company.getConsumerReschedule() == 1) {

                    boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_7_3);
                    boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_7_3);
                }
                else {

                    boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_6_3);
                    boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_6_3);
                }
            }
        }
        else {

            if (AppUtils.getSourceLanguages().isEmpty()) {

                if (company.getConsumerReschedule()==1) {

                    boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_3);
                    boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_3);
                }
                else {

                    boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_4_2);
                    boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_4_2);
                }
            }
            else {

                if (company.getConsumerReschedule()==1) {

                    boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_6_3);
                    boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_6_3);
                }
                else {

                    boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_3);
                    boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_3);
                }
            }
        }

        // Only taps are forwarded; the index is the entry's position in the order of addBuilder
        // calls.
        boomMenu.setOnBoomListener(new OnBoomListener() {

            @Override
            public void onClicked(int index, BoomButton button) {

                SelectMerchantFragment.this.onBoomMenuClick(index);
            }

            @Override public void onBackgroundClick() { }
            @Override public void onBoomWillHide() { }
            @Override public void onBoomDidHide() { }
            @Override public void onBoomWillShow() { }
            @Override public void onBoomDidShow() { }
        });
    }

    /**
     * Shown once after an order is placed. It reads the order number from the "order_id"
     * preference and four amounts from "order_1" to "order_4", each formatted with localizeNumber
     * for the stored language. The price table appears only for Marketplace companies. The Track
     * and My Orders actions sit on layout_track and layout_my; the two buttons only receive their
     * titles.
     */
    private void showOrderPlacedDialog() {

        String message = AppUtils.translate("Check Status under History or Track your Order",labels);
        String alerTitle = AppUtils.translate("Thank You!",labels);
        String okText = AppUtils.translate("History",labels);
        String cancelText = AppUtils.translate("Track",labels);

        String deliveryText = AppUtils.translate("Delivery charges for your order",labels);
        String priceText = AppUtils.translate("Dlv. Charge",labels);
        String additionalText = AppUtils.translate("Add. Price",labels);
        String taxText = AppUtils.translate("Tax",labels);
        String totalText = AppUtils.translate("Total Amt",labels);
        String orderText = AppUtils.translate("Order #",labels);

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Unlike the other dialogs here, this one can be closed with back or an outside tap.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_myalert_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View divider = dialog.findViewById(R.id.viewBar);
        divider.setBackgroundColor(getPrimaryColor());

        TextView txtOrderId = dialog.findViewById(R.id.txt_order_id);

        // A missing or empty order id leaves the order-number view with its layout text.
        if (prefs.getValue("order_id")!=null) {

            if (prefs.getValue("order_id").length()>0) {

                txtOrderId.setText(orderText + " " + prefs.getValue("order_id"));
            }
        }

        TextView txtOrderStatus = dialog.findViewById(R.id.txt_order_status);
        txtOrderStatus.setText(message);

        TextView txtTitle = dialog.findViewById(R.id.txt_title);
        txtTitle.setText(alerTitle);

        TextView txtMessage = dialog.findViewById(R.id.txt_message);
        txtMessage.setText(message);
        txtMessage.setTextColor(getSecondaryTextColor());

        TextView btnOk = dialog.findViewById(R.id.btn_ok);
        btnOk.setText(okText);

        LinearLayout layout_price_details = dialog.findViewById(R.id.layout_price_details);

        TextView txtDetail = dialog.findViewById(R.id.txt_detail);
        txtDetail.setTextColor(getSecondaryTextColor());
        txtDetail.setText(deliveryText);

        TextView txtHeadPrice = dialog.findViewById(R.id.txt_head_price);
        txtHeadPrice.setTextColor(getSecondaryTextColor());
        txtHeadPrice.setText(priceText);

        TextView txtHeadAdditional = dialog.findViewById(R.id.txt_head_additional);
        txtHeadAdditional.setTextColor(getSecondaryTextColor());
        txtHeadAdditional.setText(additionalText);

        TextView txtHeadDestination = dialog.findViewById(R.id.txt_head_destination);
        txtHeadDestination.setTextColor(getSecondaryTextColor());
        txtHeadDestination.setText(taxText);

        TextView txtHeadVat = dialog.findViewById(R.id.txt_head_vat);
        txtHeadVat.setTextColor(getSecondaryTextColor());
        txtHeadVat.setText(totalText);

        TextView txtValuePrice = dialog.findViewById(R.id.txt_value_price);
        txtValuePrice.setTextColor(getSecondaryTextColor());

        TextView txt_Value_additional = dialog.findViewById(R.id.txt_value_additional);
        txt_Value_additional.setTextColor(getSecondaryTextColor());

        TextView txt_vale_destination = dialog.findViewById(R.id.txt_vale_destination);
        txt_vale_destination.setTextColor(getSecondaryTextColor());

        TextView txtValueVat = dialog.findViewById(R.id.txt_value_vat);
        txtValueVat.setTextColor(getSecondaryTextColor());

        if (prefs.getValue("order_1")!=null) {

            if (prefs.getValue("order_1").length()>0) {

                txtValuePrice.setText(AppUtils.localizeNumber(prefs.getValue("order_1"), prefs.getLanguageName(getActivity())));
                txt_Value_additional.setText(AppUtils.localizeNumber(prefs.getValue("order_2"), prefs.getLanguageName(getActivity())));
                txt_vale_destination.setText(AppUtils.localizeNumber(prefs.getValue("order_3"), prefs.getLanguageName(getActivity())));
                txtValueVat.setText(AppUtils.localizeNumber(prefs.getValue("order_4"), prefs.getLanguageName(getActivity())));

                // The row titled Tax, which shows order_3, is visible only when order_4 is not the
                // text "0". Example: order_4 equal to "0" hides it, and a missing or empty order_1
                // hides it as well.
                if (!prefs.getValue("order_4").equalsIgnoreCase("0")) {

                    txtHeadDestination.setVisibility(View.VISIBLE);
                    txt_vale_destination.setVisibility(View.VISIBLE);

                }
                else {

                    txtHeadDestination.setVisibility(View.GONE);
                    txt_vale_destination.setVisibility(View.GONE);
                }

            }
            else {

                txtHeadDestination.setVisibility(View.GONE);
                txt_vale_destination.setVisibility(View.GONE);
            }
        }
        else {

            txtHeadDestination.setVisibility(View.GONE);
            txt_vale_destination.setVisibility(View.GONE);
        }

        if (company!=null) {

            if (company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {

                layout_price_details.setVisibility(View.VISIBLE);

            }
            else {

                layout_price_details.setVisibility(View.GONE);
            }

        }
        else {

            layout_price_details.setVisibility(View.GONE);
        }

        LinearLayout layout_track = (LinearLayout) dialog.findViewById(R.id.layout_track);
        layout_track.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                if (getBaseActivity()!=null) {

                    getBaseActivity().openFragment(TrackOrderFragment.newInstance(), true, true);
                }
            }
        });

        TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setText(cancelText);

        LinearLayout layout_my = (LinearLayout) dialog.findViewById(R.id.layout_my);
        layout_my.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.cancel();

                if (getBaseActivity()!=null) {

                    getBaseActivity().openFragment(MyOrdersFragment.newInstance(), true, true);
                }
            }
        });

        dialog.show();
    }

    /**
     * Turns a menu index into an action; the index layout here must mirror setupMenuButtons for
     * the same flags. Track and the reschedule entry need a network and otherwise show the Wi-Fi
     * settings prompt; My Orders and Account open without that check. Where the reward-points slot
     * may be absent, the same index opens Reward Points when enabled and logs out otherwise.
     * Example: no languages, reschedule on, reward points off gives five entries, so index 4 is
     * Logout and reaches the logout code through the reward-points check.
     */
    private void onBoomMenuClick(int result){
        if (AppUtils.getSourceLanguages().isEmpty()) {

            // No languages here, so there is no Language entry. Reschedule, when on, sits at index 1
            // and pushes the rest down.
            if (company.getConsumerReschedule()==1) {


                if (result==0) {

                    if (ApiClient.isNetworkAvailable()) {

                        getBaseActivity().openFragment(TrackOrderFragment.newInstance(), true, true);
                    }
                    else {

                        showWifiSettingsDialog();
                    }
                }
                else if (result==1) {

                    if (ApiClient.isNetworkAvailable()) {

                        getBaseActivity().openFragment(PendingOrdersFragment.newInstance(), true, true);
                    }
                    else {

                        showWifiSettingsDialog();
                    }

                }
                else if (result==2) {

                    getBaseActivity().openFragment(MyOrdersFragment.newInstance(), true, true);
                }
                else if (result==3) {

                    getBaseActivity().openFragment(CustomerProfileFragment.newInstance(), true, true);
                }
                else if (result==4) {

                    if (company!=null) {

                        if (company.getIs_reward_points()==1) {

                            getBaseActivity().openFragment(RewardPointsFragment.newInstance(), true, true);

                        }
                        else {

                            // Logs out: removes the stored user token, sets the
                            // NEED_TO_UPDATE_FCM_TOKEN flag, starts LoginActivity and finishes
                            // MainActivity.
                            PreferencesManager.remove("user_token_pref");
                            PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getMainActivity().finish();
                        }

                    }
                }
                else if (result==5) {

                    PreferencesManager.remove("user_token_pref");
                    PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getMainActivity().finish();
                }
            }
            else {

                // Without the reschedule entry everything after Track moves up one: My Orders 1,
                // Account 2, Reward Points or Logout 3, Logout 4.
                if (result==0) {

                    if (ApiClient.isNetworkAvailable()) {

                        getBaseActivity().openFragment(TrackOrderFragment.newInstance(), true, true);
                    }
                    else {

                        showWifiSettingsDialog();
                    }
                }
                else if (result==1) {

                    getBaseActivity().openFragment(MyOrdersFragment.newInstance(), true, true);
                }
                else if (result==2) {

                    getBaseActivity().openFragment(CustomerProfileFragment.newInstance(), true, true);
                }
                else if (result==3) {

                    if (company!=null) {

                        if (company.getIs_reward_points() == 1) {

                            getBaseActivity().openFragment(RewardPointsFragment.newInstance(), true, true);

                        } else {

                            PreferencesManager.remove("user_token_pref");
                            PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getMainActivity().finish();
                        }
                    }
                }
                else if (result==4) {

                    PreferencesManager.remove("user_token_pref");
                    PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getMainActivity().finish();

                }

            }
        }
        else {

            // With languages stored, taps are routed only when the company type is Marketplace.
            if (company!=null) {

                if (company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {

                    // In both Marketplace branches every entry that opens a screen, except Reward
                    // Points, also calls setNavigationIndex(1) before opening it.
                    if (company.getConsumerReschedule() == 1) {

                        if (result==0) {

                            if (ApiClient.isNetworkAvailable()) {

                                getBaseActivity().setNavigationIndex(1);
                                getBaseActivity().openFragment(TrackOrderFragment.newInstance(), true, true);
                            }
                            else {

                                showWifiSettingsDialog();
                            }
                        }
                        else if (result==1) {

                            if (ApiClient.isNetworkAvailable()) {

                                getBaseActivity().setNavigationIndex(1);
                                getBaseActivity().openFragment(PendingOrdersFragment.newInstance(), true, true);
                            }
                            else {

                                showWifiSettingsDialog();
                            }

                        }
                        else if (result==2) {

                            getBaseActivity().setNavigationIndex(1);
                            getBaseActivity().openFragment(MyOrdersFragment.newInstance(), true, true);
                        }
                        else if (result==3) {

                            getBaseActivity().setNavigationIndex(1);
                            getBaseActivity().openFragment(CustomerProfileFragment.newInstance(), true, true);
                        }
                        else if (result==4) {

                            showLanguageDialog();
                        }
                        else if (result==5) {

                            if (company!=null) {

                                if (company.getIs_reward_points()==1) {

                                    getBaseActivity().openFragment(RewardPointsFragment.newInstance(), true, true);

                                }
                                else {

                                    PreferencesManager.remove("user_token_pref");
                                    PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getMainActivity().finish();
                                }

                            }
                        }
                        else if (result==6) {

                            PreferencesManager.remove("user_token_pref");
                            PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getMainActivity().finish();
                        }

                    } else {

                        // Same as above without the reschedule entry: Language is index 3, Reward
                        // Points or Logout 4, and Logout 5.
                        if (result==0) {

                            if (ApiClient.isNetworkAvailable()) {

                                getBaseActivity().setNavigationIndex(1);
                                getBaseActivity().openFragment(TrackOrderFragment.newInstance(), true, true);
                            }
                            else {

                                showWifiSettingsDialog();
                            }
                        }
                        else if (result==1) {

                            getBaseActivity().setNavigationIndex(1);
                            getBaseActivity().openFragment(MyOrdersFragment.newInstance(), true, true);
                        }
                        else if (result==2) {

                            getBaseActivity().setNavigationIndex(1);
                            getBaseActivity().openFragment(CustomerProfileFragment.newInstance(), true, true);
                        }
                        else if (result==3) {

                            showLanguageDialog();
                        }
                        else if (result==4) {

                            if (company!=null) {

                                if (company.getIs_reward_points()==1) {

                                    getBaseActivity().openFragment(RewardPointsFragment.newInstance(), true, true);

                                }
                                else {

                                    PreferencesManager.remove("user_token_pref");
                                    PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getMainActivity().finish();
                                }

                            }
                        }
                        else if (result==5) {

                            PreferencesManager.remove("user_token_pref");
                            PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getMainActivity().finish();
                        }

                    }

                }

            }

        }

    }

    /**
     * listener and selectedMerchantType are static, so creating any instance resets them for all.
     * Without this, a previous caller's callback would still get onChildClosed on exit.
     */
    public static SelectMerchantFragment newInstance() {

        SelectMerchantFragment fragment = new SelectMerchantFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        listener = null;

        selectedMerchantType = null;
        return fragment;
    }

    /**
     * The callback is stored statically and gets onChildClosed when this screen is left. It stays
     * until the next newInstance call.
     */
    public static SelectMerchantFragment newInstanceWithListener(BasketCallback callback) {

        SelectMerchantFragment fragment = new SelectMerchantFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        listener = callback;

        selectedMerchantType = null;
        return fragment;
    }

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_select_merchants;
    }

    /**
     * Wires the view in an order that matters: the back listener and header first, the menu layout
     * before its entries, the stored lists before their adapters, and finally the first merchant
     * type, which triggers the merchant fetch. prefs and company come from onCreate, and company
     * is dereferenced directly for the chat icon.
     */
    @Override
    protected void onViewReady(View rootView, Bundle savedInstanceState) {

        // Becomes the activity's back handler here; onBackRequested and showExitDialog clear it
        // before passing back on, and onChildClosed sets it again.
        getMainActivity().setBackPressListener(this);
        getBaseActivity().setTitle("");

        MainActivity.updateHeaderState(getString(R.string.select_merchant),true, false);
        // MainActivity.backImage is a static view; each time a view is ready its click is pointed
        // at this instance's back handling, replacing the previous listener.
        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackRequested();
            }
        });

        // --- get arguments
        if (getArguments()!=null) {

            // merchant_index is read only when present; the factory methods here put no keys into
            // the arguments, so it keeps -1 for them.
            if (getArguments().containsKey("merchant_index")) {

                merchantIndex = getArguments().getInt("merchant_index");
            }
        }

        titleCard = rootView.findViewById(R.id.cvTitle);

        // Null when no customer is stored, in which case updateGreeting shows the greeting without
        // a name and hides the address views.
        customer = PreferencesManager.getObject("customer_pref", Customer.class);

        searchEdit = (EditText) rootView.findViewById(R.id.edit_search);
        // Each text change reaches onTextChanged, which filters the merchant list on screen.
        searchEdit.addTextChangedListener(this);

        searchImage = rootView.findViewById(R.id.img_search);
        searchImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (getActivity()!=null) {

                    hideKeyboard(getActivity());
                }
            }
        });

        locationImage = rootView.findViewById(R.id.img_location);
        locationImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getBaseActivity().setNavigationIndex(1);
                getBaseActivity().openFragment(LocationFragment.newInstance(), true, true);
            }
        });

        arrowLeftImage = rootView.findViewById(R.id.img_arrow_left);
        arrowRightImage = rootView.findViewById(R.id.img_arrow_right);

        // --- init boom menu
        initBoomMenu(rootView);
        // The saved type drives only the filter chips here and the promotions in
        // loadNearMerchants; the merchant list itself is loaded for the first type further down.
        selectedMerchantType = prefs.getSavedMerchantType();
        merchantTypes  = new ArrayList<>();

        filterTypes = new ArrayList<>();
        allFilterTypes = new ArrayList<>();
        merchants = new ArrayList<>();
        allMerchants = new ArrayList<>();
        activeOrders = new ArrayList<>();

        // The empty lists made above are replaced by the stored lists. filterTypes and
        // allFilterTypes come from two separate calls; showFiltersForType clears filterTypes and
        // refills it from allFilterTypes, so the two must not be one list object.
        merchantTypes = getDatabase().getMerchantTypes();
        filterTypes = getDatabase().getMerchantFilterTypes();
        allFilterTypes = getDatabase().getMerchantFilterTypes();
        // Needs the labels loaded in onCreate, and must come before the sort adapter below is
        // built.
        initSortFilters();

        // --- merchant types
        merchantTypeAdapter = new MerchantAdapter(getActivity(),merchantTypes, company, this);
        // The tab highlight comes from the saved position, kept in a static field on the adapter
        // class.
        MerchantAdapter.selectedPosition = prefs.getSavedPosition();

        LinearLayoutManager  layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        merchantsRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_merchants);
        merchantsRecycler.setLayoutManager(layoutManager);
        merchantsRecycler.setAdapter(merchantTypeAdapter);

        // --- filter types
        filterAdapter = new MerchantFilterAdapter(getActivity(),filterTypes, company, this, labels);

        LinearLayoutManager  layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        filtersRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_merchants_filters);
        filtersRecycler.setLayoutManager(layoutManager2);
        filtersRecycler.setAdapter(filterAdapter);

        // Chips for the saved type appear only for an id above 0; otherwise the strip shows every
        // stored filter type until a type is tapped.
        if (selectedMerchantType!=null) {

            if (selectedMerchantType.getId()>0) {

                showFiltersForType(selectedMerchantType.getId());
            }
        }

        // --- sort filters
        sortAdapter = new MerchantSortAdapter(getActivity(),sortFilters, company, this);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity());
        layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        sortingRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_sorting_filters);
        sortingRecycler.setLayoutManager(layoutManager3);
        sortingRecycler.setAdapter(sortAdapter);

        // --- near merchants
        nearMerchantsRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_near_merchants);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(getActivity());
        layoutManager4.setOrientation(LinearLayoutManager.VERTICAL);
        nearMerchantsRecycler.setLayoutManager(layoutManager4);

        noPromoLayout = (LinearLayout) rootView.findViewById(R.id.no_promo);

        subcategoryLayout = (LinearLayout) rootView.findViewById(R.id.ll_subcategory);
        // Hidden until selectMerchantType or onChildClosed shows it.
        subcategoryLayout.setVisibility(View.GONE);

        subMerchantsText = (TextView) rootView.findViewById(R.id.txt_sub_merchants);
        flashTimerText = (TextView) rootView.findViewById(R.id.txt_flash_timer);
        greetingsText = (TextView) rootView.findViewById(R.id.txt_greetings);

        addressDefaultText = (TextView) rootView.findViewById(R.id.txt_address_default);
        addressDefaultText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getBaseActivity().setNavigationIndex(1);
                getBaseActivity().openFragment(LocationFragment.newInstance(), true, true);
            }
        });

        addressText = (TextView) rootView.findViewById(R.id.txt_address);

        promotionsCard = rootView.findViewById(R.id.cvPromotions);

        noPromoText = (TextView) rootView.findViewById(R.id.txt_no_promo);
        bucketImage = (ImageView) rootView.findViewById(R.id.img_bucket);

        categoriesText = (TextView) rootView.findViewById(R.id.txt_categories);

        chatImage = rootView.findViewById(R.id.img_chat);
        chatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getBaseActivity().setNavigationIndex(1);
                getBaseActivity().openFragment(ChatFragment.newInstance(), true, true);

            }
        });

        // --- promotions slider
        promotions = new ArrayList<>();
        allPromotions = new ArrayList<>();

        promoPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Starts without promotions; showPromotionsForType later replaces it with a new adapter
        // holding the filtered list.
        promoAdapter = new PromotionsPagerAdapter(getActivity(), getBaseActivity(), getMainActivity(), company, getMainActivity(), this);
        promoPager.setAdapter(promoAdapter);

        trackingOrdersLayout = (LinearLayout) rootView.findViewById(R.id.ll_tracking_orders);
        navigationButtonsLayout = (LinearLayout) rootView.findViewById(R.id.ll_navigation_buttons);

        hideShowImage = rootView.findViewById(R.id.img_hide_show);
        // Toggles the navigation buttons; the arrow shows up while they are hidden and down while
        // they are shown.
        hideShowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (navigationButtonsLayout.getVisibility()== View.VISIBLE) {

                    hideShowImage.setImageResource(R.drawable.ic_arrow_up_image);
                    navigationButtonsLayout.setVisibility(View.GONE);
                }
                else {

                    hideShowImage.setImageResource(R.drawable.ic_arrow_down_image);
                    navigationButtonsLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        trackLayout = (RelativeLayout) rootView.findViewById(R.id.layout_track);
        trackLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (getBaseActivity()!=null) {

                    getBaseActivity().openFragment(TrackOrderFragment.newInstance(), true, true);
                }
            }
        });

        historyLayout = (RelativeLayout) rootView.findViewById(R.id.layout_history);
        historyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (getBaseActivity()!=null) {

                    getBaseActivity().openFragment(MyOrdersFragment.newInstance(), true, true);
                }
            }
        });

        statusOneText = (TextView) rootView.findViewById(R.id.txt_status_one);
        orderNoText = (TextView) rootView.findViewById(R.id.txt_order_no);
        statusTwoText = (TextView) rootView.findViewById(R.id.txt_status_two);
        trackOrderButton = (TextView) rootView.findViewById(R.id.btn_track_order);
        historyOrderButton = (TextView) rootView.findViewById(R.id.btn_history_order);

        // The left arrow moves to the next page and the right arrow to the previous one; ViewPager
        // clamps the requested index to its page range, so taps at either end do nothing.
        arrowLeftImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (promoPager!=null) {

                    promoPager.setCurrentItem(promoPager.getCurrentItem()+1, true);
                }
            }
        });

        arrowRightImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (promoPager!=null) {

                    promoPager.setCurrentItem(promoPager.getCurrentItem()-1, true);
                }

            }
        });

        // Must follow initBoomMenu so the number of entries fits the layout chosen there.
        setupMenuButtons();

        // With one type the tab strip is hidden but that type is still selected; with none nothing
        // is fetched and the list stays empty.
        if (merchantTypes.size()>0) {

            if (merchantTypes.size()==1) {

                merchantsRecycler.setVisibility(View.GONE);
            }
            else {

                merchantsRecycler.setVisibility(View.VISIBLE);
            }

            // The first stored type is selected here; for id 10 or 3 that opens another screen
            // straight away instead of listing merchants.
            selectMerchantType(merchantTypes.get(0));
        }

        if (company.getIs_chat_enabled()==1) {

            chatImage.setVisibility(View.VISIBLE);
        }
        else {

            chatImage.setVisibility(View.GONE);
        }
    }

    /**
     * On a tab tap the adapter is redrawn, the type is applied (or another screen opens for ids 10
     * and 3), and filters and promotions are narrowed to its id from the cached lists.
     */
    @Override
    public void onMerchantSelected(MerchantTypes type, int index) {

        merchantTypeAdapter.notifyDataSetChanged();
        selectMerchantType(type);

        showFiltersForType(type.getId());
        showPromotionsForType(type.getId());
    }

    /**
     * Runs before onViewReady and prepares what it depends on: the company, the settings helper,
     * the labels and the locale. The stored language name is matched against the source languages;
     * a match with position 1 gets right-to-left layout, any match gets its own locale code and
     * has its name saved back, and no match gives left-to-right layout with the "en" locale. The
     * timer receiver is only built here; onResume registers it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        initActionBar();

        loadCompany();

        prefs = new SettingsHelper(getActivity());
        loadLanguage();

        languageCode = prefs.getLanguageName(getActivity());
        SourceLanguage sRLanguage = AppUtils.findSourceLanguage(languageCode);

        if (sRLanguage != null) {

            if (sRLanguage.getPosition() == 1) {

                getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            } else {

                getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            AppUtils.setLocale(getActivity(), sRLanguage.getCode());
            prefs.setLanguageName(getActivity(), sRLanguage.getName());
        }
        else {

            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            AppUtils.setLocale(getActivity(), "en");
        }

        timerReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent != null) {

                    // getExtras is read directly, so the broadcast must carry extras; a missing
                    // "time" extra sets null, which TextView shows as empty text.
                    String timeString = intent.getExtras().getString("time", null);
                    Log.d("TimerTime", "---------------: " + timeString);

                    if (flashTimerText!=null) {

                        flashTimerText.setText(timeString);
                    }
                }

            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Unregisters once more; LocalBroadcastManager ignores a receiver it no longer holds, so
     * repeating the call after onPause is accepted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(timerReceiver);
    }

    /**
     * The basket toolbar item opens the checkout prompt; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId()==R.id.ic_basket) {

            showCheckoutDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops the promotion slider, the order polling timer and the deal timer receiver. onResume
     * restarts the polling and the receiver; only a later showPromotionsForType restarts the slider.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(timerReceiver);

        if (promoHandler!=null) {

            promoHandler.removeCallbacks(promoRunnable);
        }

        if (timer != null) {

            timer.cancel();
            // Nulled so the next startRefreshTimer has nothing left to cancel.
            timer = null;
        }
    }

    @Override
    public void onResume() {
        // Each return to this screen refreshes the greeting, shows the order-placed dialog once if
        // its flag is set, reapplies colours and labels and restarts polling, whose first request
        // runs at once.
        super.onResume();

        // This registration is undone in onPause.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver((timerReceiver), new IntentFilter("dealTimeUpdate"));

        getBaseActivity().getSupportActionBar().show();
        updateGreeting();

        showOrderStatusIfNeeded();

        applyColors();
        applyLabels();

        startRefreshTimer();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

    /**
     * Filters the visible merchants with the trimmed search text. onSortFilterSelected passes its
     * words to the same filter, so whichever ran last sets the constraint; before the first list
     * exists there is no adapter and typing does nothing.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        if (merchantAdapter!=null) {

            merchantAdapter.getFilter().filter(charSequence.toString().trim());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) { }

    /**
     * With an empty fragment back stack the exit dialog asks first; otherwise the parent callback
     * is told and the back press goes straight to the activity.
     */
    @Override
    public void onBackRequested() {

        if (getFragmentManager().getBackStackEntryCount()==0) {

            showExitDialog();
        }
        else {
            if (getActivity() != null) {

                if(listener!=null) {
                    listener.onChildClosed();
                }

                // The back-press listener is cleared first, so the activity's back handling does
                // not route straight back into onBackRequested.
                getMainActivity().setBackPressListener(null);
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Called when a child screen closes. Makes this fragment the back handler again, shows the
     * subcategory strip with the bargains heading whatever the type, and reloads merchants for the
     * static merchantTypeId, which normally comes from the cache without a network call.
     */
    @Override
    public void onChildClosed() {

        if (getMainActivity()!=null) {

            getMainActivity().setBackPressListener(this);
        }

        subcategoryLayout.setVisibility(View.VISIBLE);
        subMerchantsText.setText(AppUtils.translate("Best Bargains in your City",labels));

        if (getActivity()!=null) {

            loadNearMerchants(merchantTypeId);
            getBaseActivity().getSupportActionBar().show();
        }
    }

    /**
     * Handles the merchant card buttons by index: 1 opens the merchant, 2 toggles the favourite, 3
     * opens dine-in ordering, and any other value does nothing. Opening keeps a non-empty basket
     * only when the saved merchant id matches. Example: two items in the basket and saved id "15":
     * tapping merchant 15 loads its catalog and keeps the basket, while tapping merchant 20 first
     * asks to clear it. An empty basket always loads with clearCart true.
     */
    @Override
    public void onMerchantAction(Merchant merchant, int merchantIndex, int btnIndex, int index) {

        if (index == 1) {

            // The merchant is saved before the basket check, so it stays stored even if the
            // clear-basket dialog is cancelled.
            prefs.saveSelectedMerchant(merchant);

            if (getCartItemCount() > 0) {

                // The ids are compared as text, ignoring case; the stored id is written by
                // loadPreReqData only after a complete catalog loads.
                if (prefs.getSelectedMerchantId().equalsIgnoreCase(String.valueOf(merchant.getId()))) {

                    loadPreReqData(merchant.getId(), false);
                } else {
                    showClearBasketDialog(merchant.getId());
                }
            } else {

                loadPreReqData(merchant.getId(), true);
            }
        } else if (index == 2) {

            toggleFavourite(merchant.getId(), merchants.indexOf(merchant), btnIndex);
        }
        else if (index == 3) {

            prefs.saveSelectedMerchant(merchant);

            // Dine-in opens without loading a catalog; only the selected merchant is saved first.
            getBaseActivity().openFragment(DineInOrderFragment.newInstance(), true, true);
        }

    }

    /**
     * A chip turned on lists every cached merchant, of any type, that carries a filter with the
     * chip's id, adding a merchant once per matching entry. Turning it off reloads the current
     * type from the cache when merchantTypeId is above 0. With an empty cache nothing changes.
     */
    @Override
    public void onItemSelected(MerchantFilterTypes type, boolean status, int index) {

        if (allMerchants.size()>0) {

            if (merchants!=null) {

                merchants.clear();
            }

            if (status) {

                for (int i=0; i<allMerchants.size(); i++) {

                    Merchant merchant = allMerchants.get(i);
                    // The filter list is read without a null check, so each merchant must carry
                    // one, even if empty.
                    if (merchant.getMerchant_type_filters().size()>0) {

                        for (int j=0; j<merchant.getMerchant_type_filters().size(); j++) {

                            MerchantFilterTypes filterType = merchant.getMerchant_type_filters().get(j);
                            if (filterType!=null) {

                                if (filterType.getId()==type.getId()) {

                                    merchants.add(merchant);
                                }
                            }
                        }
                    }
                }

                // A new adapter on the filtered list; later search and sort calls apply to it.
                merchantAdapter = new MerchantAdapter2(getActivity(),merchants,company, labels, this);
                nearMerchantsRecycler.setAdapter(merchantAdapter);
            }
            else {

                if (merchantTypeId > 0) {

                    loadNearMerchants(merchantTypeId);
                }
            }
        }
    }

    @Override
    public void onPromotionClick(Promotions promotions) {

    }

    /**
     * The chip position picks the filter word: 3 "favourite", 2 "Discount", 1 "Top Rated", 0
     * "free", anything else an empty string; deselecting also passes an empty string. Example:
     * selecting Discount, at position 2, filters with "Discount". How the words match is up to
     * MerchantAdapter2. Nothing happens before the first merchant list exists.
     */
    @Override
    public void onSortFilterSelected(MerchantSortFilter filter, boolean status, int index) {

        if (merchantAdapter!=null) {

            if (status) {


                if (index == 3) {

                    merchantAdapter.getFilter().filter("favourite");
                }
                else if (index == 2) {

                    merchantAdapter.getFilter().filter("Discount");
                }
                else if (index == 1) {

                    merchantAdapter.getFilter().filter("Top Rated");
                }
                else if (index == 0) {

                    merchantAdapter.getFilter().filter("free");
                }
                else {

                    merchantAdapter.getFilter().filter("");
                }
            }
            else {

                merchantAdapter.getFilter().filter("");
            }
        }

    }

    /**
     * Reply to each 40-second poll. A null reply or a detached fragment leaves the banner as it
     * was, and status and message are not consulted. With orders the banner shows their count and
     * the numbers of the first two; with none it is hidden. Example: three active orders give "( 3
     * )" and the ids of orders 0 and 1 on two lines. The order list must not be null.
     */
    @Override
    public void onResult(GetDriverLocationsResponce data, boolean status, String message) {

        if (data==null || !isAdded()) {

            return;
        }

        activeOrders = data.getOrders();

        if (activeOrders.size()>0) {

            String historyOrder = AppUtils.translate("History",labels);
            String trackOrders = AppUtils.translate("Track",labels);
            String description = AppUtils.translate("Check Status under History or Track your Order",labels);

            String prefix = AppUtils.translate("You have ",labels);
            String suffix = AppUtils.translate(" active orders!",labels);
            String orderText = AppUtils.translate("Order #",labels);

            trackingOrdersLayout.setVisibility(View.VISIBLE);

            statusTwoText.setText(description);
            trackOrderButton.setText(trackOrders);
            historyOrderButton.setText(historyOrder);

            statusOneText.setText(prefix + " ( " + activeOrders.size() + " ) " + suffix);

            // With one order only its number is shown; with two or more the first two are listed
            // and the rest appear only in the count.
            if (activeOrders.size()==1) {

                orderNoText.setText(orderText + " " + activeOrders.get(0).getId());

            }

            if (activeOrders.size()>= 2) {

                orderNoText.setText(orderText + " " +  activeOrders.get(0).getId() + "\n" + orderText + " " + activeOrders.get(1).getId());

            }
        }
        else {

            trackingOrdersLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Public colour getter with the same fallback rule as getIconColor.
     */
    public int getButtonsBackgroundColor(){

        int defaultColor = Color.parseColor("#b51f23");

        if (company!=null) {

            if (company.getButtonsBackgroundColour().length()>0) {

                return Color.parseColor(company.getButtonsBackgroundColour());
            }
        }

        return  defaultColor;
    }

    public int getPrimaryColor(){

        int defaultColor = Color.parseColor("#7E57C2");

        if (company!=null) {

            if (company.getColorPrimary().length()>0) {

                return Color.parseColor(company.getColorPrimary());
            }
        }

        return  defaultColor;
    }

    /**
     * An inner, non-static class so run can call requestLocation on this fragment; it runs on the
     * Timer thread, not the main thread.
     */
    class RefreshTimerTask extends TimerTask {

        @Override
        public void run() {

            requestLocation();
        }
    }

    /**
     * Cycles the pager through promotions, showing each page for its own time. Each tick schedules
     * the next one with the time of the page it is about to show, then shows that page and
     * advances the index, wrapping to 0 when the index reaches the count. Example with times 3000,
     * 5000 and 4000 ms: page 0 appears at 3000 ms, page 1 at 6000, page 2 at 11000 and page 0
     * again at 15000. Callers must remove the previous runnable first, as showPromotionsForType
     * does.
     */
    private void startPromoSlider(){

        if (promotions.size()>0) {

            promoIndex =0;
            promoCount = promotions.size();

            // Bound to the looper of the thread that calls this method.
            promoHandler = new Handler();
            promoRunnable = new Runnable() {

                @Override
                public void run() {

                    promoCount = promotions.size();

                    if (promoIndex == promoCount) {

                        promoIndex = 0;
                    }

                    if (promotions.size()>0) {

                        promoHandler.postDelayed(this, promotions.get(promoIndex).getTimeInMilliSeconds());
                        promoPager.setCurrentItem(promoIndex++, true);
                    }
                }
            };

            promoHandler.postDelayed(promoRunnable,promotions.get(promoIndex).getTimeInMilliSeconds());
        }
    }

    /**
     * Entry 0 is English. Names equal to English in languages are not listed again, and the other
     * entries are read back as listed.get(which - 1).
     */
    private void showLanguageDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(AppUtils.translate("Select Language",labels));

        final List<SourceLanguage> languages = AppUtils.getSourceLanguages();
        final List<SourceLanguage> listed = new ArrayList<>();
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_selectable_list_item);
        arrayAdapter.add(AppUtils.translate("English",labels));

        if (languages != null) {

            if (languages.size()>0) {

                for (int i=0; i<languages.size(); i++) {

                    // Entries named English are dropped so the fixed first entry is the only
                    // English choice; listed keeps the rest in the same order as the adapter rows
                    // after it.
                    if (!languages.get(i).getName().equalsIgnoreCase("English")) {

                        arrayAdapter.add(AppUtils.translate(languages.get(i).getName(), labels));
                        listed.add(languages.get(i));
                    }
                }
            }
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // English stores id 0, which loadLanguage treats as no labels to load.
                if (which==0) {

                    prefs.setLanguageName(getActivity(), "English");
                    prefs.setLanguageId(getActivity(), 0);
                    AppUtils.setLocale(getActivity(), "en");
                }
                else {

                    SourceLanguage sLanguage = listed.get(which-1);
                    if (sLanguage!=null) {

                        prefs.setLanguageName(getActivity(), sLanguage.getName());
                        prefs.setLanguageId(getActivity(), sLanguage.getId());
                        AppUtils.setLocale(getActivity(), sLanguage.getCode());
                    }
                }

                // MainActivity is started afresh and the current one finished, so onCreate here
                // runs again and applies the new locale, layout direction and labels.
                startActivity(new Intent(getActivity(), MainActivity.class));
                getMainActivity().finish();
            }
        });

        builder.show();
    }

    /**
     * A position of 1001 adds the favourite and any other value removes it. merchantIndex is the
     * tapped merchant's place in merchants, whatever search or sort is shown. Only the in-memory
     * flag on that merchant changes, and no adapter is notified here.
     */
    private void toggleFavourite(long id, final int merchantIndex, final int position) {

        // The progress shown here is hidden in both callbacks, whatever the outcome.
        showProgress(AppUtils.translate(getString(R.string.submitting_request),labels), false);

        final String merchantId = String.valueOf(id);

        if (position == 1001) {

            // --- add favourite
            getApiClient().addFavourite(merchantId, new ApiCallback<Object>() {

                @Override
                public void onResult(Object data, boolean status, String message) {

                    hideProgress();

                    // A failure shows the server message; a success sets the flag on the merchant
                    // found at merchantIndex, as captured at tap time.
                    if (status) {

                        if (merchants.size()>0) {

                            Merchant merchant = merchants.get(merchantIndex);
                            merchant.setIs_favorite(true);
                        }
                    }
                    else {

                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                }

            });
        }
        else {

            getApiClient().removeFavourite(merchantId, new ApiCallback<Object>() {

                @Override
                public void onResult(Object data, boolean status, String message) {

                    hideProgress();

                    if (status) {

                        if (merchants.size()>0) {

                            Merchant merchant = merchants.get(merchantIndex);
                            merchant.setIs_favorite(false);
                        }
                    }
                    else {

                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                }

            });
        }
    }

    /**
     * Type ids 10 and 3 open other screens instead of listing merchants, and leave merchantTypeId
     * and merchantTypeName unchanged. Every other type updates those static fields, which
     * onChildClosed, onItemSelected and loadPreReqData read later.
     */
    private void selectMerchantType(MerchantTypes type) {

        if (type.getId() == 10) {

            getMainActivity().setNavigationIndex(1);
            getBaseActivity().openFragment(CreateOrderFragment2.newInstance(), true, true);
        }
        else if (type.getId() == 3) {

            getMainActivity().setNavigationIndex(1);
            getBaseActivity().openFragment(CheckoutFragment3.newInstance(), true, true);
        }
        else {

            subcategoryLayout.setVisibility(View.VISIBLE);

            merchantTypeName = type.getMerchant_name();
            merchantTypeId = (int) type.getId();

            // Only "Food" gets the restaurants heading; every other type gets the bargains
            // heading.
            if (merchantTypeName.equalsIgnoreCase("Food")) {

                subMerchantsText.setText(AppUtils.translate("Restaurants Near you !",labels));

            } else {

                subMerchantsText.setText(AppUtils.translate("Best Bargains in your City",labels));
            }

            if (getActivity()!=null) {

                loadNearMerchants(merchantTypeId);
            }
        }
    }

    /**
     * Applies the primary colour as a plain background when a company is loaded and the string is
     * non-empty, otherwise leaves the view unchanged; the other apply helpers below follow the
     * same rule.
     */
    private void applyPrimaryBackground(View view){

        if (company!=null) {

            if (company.getColorPrimary().length()>0) {

                view.setBackgroundColor(Color.parseColor(company.getColorPrimary()));
            }
        }
    }

    private void applyIconTint(ImageView view){

        if (company!=null) {

            if (company.getIconColour().length()>0) {

                view.setColorFilter(Color.parseColor(company.getIconColour()));
            }
        }
    }

    private void applyCardColor(CardView view){

        if (company!=null) {

            if (company.getColorPrimary().length()>0) {

                view.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
            }
        }
    }

    private void applyPrimaryTextColor(TextView view){

        if (company!=null) {

            if (company.getPrimaryTextColour().length()>0) {

                view.setTextColor(Color.parseColor(company.getPrimaryTextColour()));
            }
        }
    }

    private void applySecondaryTextColor(TextView view){

        if (company!=null) {

            if (company.getSecondaryTextColour().length()>0) {

                view.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
            }
        }
    }

    private void startRefreshTimer(){

        // only one polling timer at a time
        if (timer != null) {

            timer.cancel();
        }

        timer = new Timer();
        RefreshTimerTask timerTask = new RefreshTimerTask();

        // Fixed-rate polling every 40 seconds from a delay of 0, so the banner refreshes as soon
        // as the screen resumes; with fixed rate, runs that start late are followed by quick
        // catch-up runs.
        timer.scheduleAtFixedRate(timerTask, 0, TimeUnit.SECONDS.toMillis(40));
    }

    /**
     * Refills promotions with those whose promo merchant has the given type id, skipping entries
     * without a merchant or type. When some match, the running slider is stopped, the list is
     * sorted with PromotionComparator, a new pager adapter receives it and the slider restarts;
     * when none match, or the cache is empty, the pager is hidden and the no-promotion layout
     * shown. Example: cached promotions for types 1, 4 and 4 with id 4 leave two pages.
     */
    private void showPromotionsForType(long id) {

        if (promotions!=null) {

            promotions.clear();
        }

        if (allPromotions.size()>0) {

            for (int i=0; i<allPromotions.size(); i++) {

                Merchant merchant = allPromotions.get(i).getPromoMerchant();
                if (merchant!=null) {

                    if(merchant.getMerchant_type() != null){
                        if(merchant.getMerchant_type().getId()==id){
                            promotions.add(allPromotions.get(i));
                        }
                    }
                }
            }

            if (promotions.size()>0) {

                promoPager.setVisibility(View.VISIBLE);
                noPromoLayout.setVisibility(View.GONE);

                // Removing the old runnable first keeps two tick chains from moving the pager at
                // once.
                if (promoHandler!=null) {

                    promoHandler.removeCallbacks(promoRunnable);
                }

                if (promotions.size()==1) {

                    arrowLeftImage.setVisibility(View.GONE);
                    arrowRightImage.setVisibility(View.GONE);
                }
                else {

                    arrowLeftImage.setVisibility(View.GONE);
                    arrowRightImage.setVisibility(View.GONE);
                }

                Collections.sort(promotions, new PromotionComparator());

                promoAdapter = new PromotionsPagerAdapter(getActivity(), getBaseActivity(), getMainActivity(), company, getMainActivity(), this);
                promoPager.setAdapter(promoAdapter);

                promoAdapter.setPromotions(promotions);
                // The slider waits for the first promotion's time before its first move.
                startPromoSlider();
            }
            else {

                promoPager.setVisibility(View.GONE);
                noPromoLayout.setVisibility(View.VISIBLE);
            }
        }
        else {

            promoPager.setVisibility(View.GONE);
            noPromoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds filterTypes from allFilterTypes for the type id, showing the chip strip with a new
     * adapter when any match and hiding it otherwise. Example: filter types for merchant types 2,
     * 2 and 7 with id 7 give one chip.
     */
    private void showFiltersForType(long id) {

        if (filterTypes != null) {

            filterTypes.clear();
        }
        if (allFilterTypes.size() > 0) {

            for (int i = 0; i < allFilterTypes.size(); i++) {

                MerchantFilterTypes type = allFilterTypes.get(i);

                if (type.getMerchant_type() != null) {

                    if (type.getMerchant_type().getId() == id) {

                        filterTypes.add(type);
                    }
                }
            }
        }

        if (filterTypes.size() > 0) {

            filtersRecycler.setVisibility(View.VISIBLE);

            filterAdapter = new MerchantFilterAdapter(getActivity(), filterTypes, company, this, labels);
            filtersRecycler.setAdapter(filterAdapter);
        } else {

            filtersRecycler.setVisibility(View.GONE);
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks before replacing a basket that belongs to another merchant. Continue clears the saved
     * order and the cart, then loads the new merchant's catalog with clearCart true; Cancel leaves
     * the basket as it is. setCancelable(false) means only these two buttons close it.
     */
    private void showClearBasketDialog(final long id) {

        String message = AppUtils.translate("Selected Items from other Merchant in your Checkout Basket will be removed, Please confirm.",labels);
        String alerTitle = AppUtils.translate("Alert",labels);
        String okText = AppUtils.translate("Continue",labels);
        String cancelText = AppUtils.translate("Cancel",labels);

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_alert_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textTitle = dialog.findViewById(R.id.txt_title);
        textTitle.setTextColor(getSecondaryTextColor());
        textTitle.setText(alerTitle);

        TextView txt_message = dialog.findViewById(R.id.txt_message);
        txt_message.setTextColor(getSecondaryTextColor());
        txt_message.setText(message);

        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_ok.setBackgroundColor(getButtonsBackgroundColor());
        btn_ok.setText(okText);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // Both stores are cleared here; loadPreReqData clears the cart again once the
                // catalog proves complete.
                prefs.clearSavedOrder();
                getDatabase().clearCart();

                loadPreReqData(id, true);
            }
        });

        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setBackgroundColor(getButtonsBackgroundColor());
        btn_cancel.setText(cancelText);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Uses a one-shot flag: it is reset before the dialog shows, so the dialog appears once per
     * placed order, and the cart is emptied at the same moment.
     */
    private void showOrderStatusIfNeeded() {

        if (prefs.isOrderPlaced(getActivity())) {

            prefs.setOrderPlaced(getActivity(),false);

            getDatabase().clearCart();

            showOrderPlacedDialog();
        }
    }

    /**
     * Offers to open the system Wi-Fi settings screen when a menu action needs a network; the
     * second button only closes the prompt.
     */
    private void showWifiSettingsDialog() {

        new AlertDialog.Builder(getActivity(),R.style.MyAlertDialog)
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

        }).create().show();
    }
}
