/*
 * Shows the stored deals as a vertical list, with a basket icon in the options menu that opens a
 * checkout prompt. onCreate loads the first stored company, whose colours style the dialog, and
 * loads translated labels for a non-English language. onViewReady then wires the shared header and
 * back image, fills dealsList from SettingsHelper and attaches a DealAdapter. Picking a deal saves
 * it in storage and replaces this screen with DealsListFragment, with this fragment passed in as
 * its BasketCallback. When a child closes, onChildClosed restores the header and back handler and
 * recounts the cart, and the menu invalidation in refreshCartCount redraws the badge through
 * onCreateOptionsMenu.
 */
package com.belnono.app.fragments.basket;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.adapters.DealAdapter;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.callbacks.BasketCallback;
import com.belnono.app.models.Company;
import com.belnono.app.models.Deals;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own back-press listener, basket callback for the screens it opens, and deal click
 * listener. All three TextWatcher methods are empty, so typing does not filter the deals.
 */
public class DealsFragment extends BaseFragment implements BackPressListener, TextWatcher, BasketCallback, DealAdapter.DealListener {

    /**
     * Static, so every instance shares it; each newInstance call replaces it, and onBackRequested
     * reports to the latest one.
     */
    private static BasketCallback callback;
    private RecyclerView dealsRecycler;
    /**
     * Replaced with a fresh list in onViewReady and then filled in place by loadDeals, so the
     * DealAdapter holds this same list object.
     */
    private List<Deals> dealsList = new ArrayList<>();
    private SettingsHelper storage;
    private DealAdapter dealAdapter;
    private Company company;
    /**
     * Number of order lines shown on the basket badge. refreshCartCount sets it and
     * onCreateOptionsMenu reads it whenever the menu is rebuilt.
     */
    private int cartCount = 0;
    private EditText searchField;
    private String languageName ="";
    /**
     * Starts empty and only loadLanguage replaces it, so in English every translate call receives
     * an empty list.
     */
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private long languageId = 0;


    /**
     * Empties the held list instead of swapping it, then copies whatever storage returns. With no
     * stored deals the list stays empty, and onViewReady then attaches no adapter.
     */
    private void loadDeals() {

        List<Deals> deals = storage.getDeals();
        if (dealsList != null) {
            dealsList.clear();
        }

        if (deals.size() > 0) {
            dealsList.addAll(deals);
        }
    }

    /**
     * The argument Bundle stays empty; the only input, the callback, goes into the static field.
     */
    public static DealsFragment newInstance(BasketCallback _callback) {
        DealsFragment fragment = new DealsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        callback = _callback;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_categories;
    }


    /**
     * Runs only when labels were loaded: the title is reset to the deals title and the search hint
     * uses the category screen's key.
     */
    private void langaugeChange()
    {
        if (languageLabels != null && languageLabels.size() > 0) {
            MainActivity.updateHeaderState(getString(R.string.select_deals), false,
                    true);

            searchField.setHint(AppUtils.translate("Search Category", languageLabels));
        }
    }

    /**
     * quantity and position are not used. The chosen deal is handed on through storage rather than
     * arguments, and this fragment becomes the child's callback so onChildClosed runs here when it
     * closes.
     */
    @Override
    public void onDealSelected(Deals deal, int quantity, int position) {
        storage.setSelectedDeal(deal);
        getHostActivity().replaceFragment(DealsListFragment.newInstance(this), true,
                true);
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {

        // Registers for back presses and points the shared static back image at onBackRequested; a
        // parent's onChildClosed later points it back at the parent.
        getMainActivity().setBackPressListener(this);
        getHostActivity().setTitle("");
        MainActivity.updateHeaderState(getString(R.string.select_deals), false, true);
        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackRequested();
            }
        });

        searchField = view.findViewById(R.id.edit_search);
        searchField.addTextChangedListener(this);
        // The search field is hidden on this screen, though langaugeChange still sets its hint.
        searchField.setVisibility(View.GONE);

        // A second SettingsHelper replaces the one built in onCreate.
        storage = new SettingsHelper(getActivity());

        // A new list is made before loading, so the adapter built below never holds a list from an
        // earlier view.
        dealsList = new ArrayList<>();
        loadDeals();
        dealsRecycler = view.findViewById(R.id.recycler_categories);
        dealsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        dealsRecycler.setNestedScrollingEnabled(false);

        // With no deals the recycler gets no adapter and stays blank.
        if (dealsList.size() > 0) {
            dealAdapter = new DealAdapter(getActivity(), dealsList, this, languageLabels , company , false , false);
            dealsRecycler.setAdapter(dealAdapter);
        }
        // Recounting here rebuilds the menu, so the badge matches the stored order when the screen
        // appears.
        refreshCartCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Required for onCreateOptionsMenu to be called, which is what places the basket icon.
        setHasOptionsMenu(true);
        initFragment();
        loadCompany();

        // storage must exist before loadLanguage, which reads the language id and name from it.
        storage = new SettingsHelper(getActivity());
        loadLanguage();



    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first leaves only the basket item from menu_bucket in the menu.
        menu.clear();
        inflater.inflate(R.menu.menu_bucket, menu);
        MenuItem bedMenutItem = menu.findItem(R.id.ic_basket);     //this opens a pop up
        // The icon is redrawn from the current cartCount every time the menu is invalidated.
        Drawable bucketActive = createCartIcon(cartCount, R.drawable.ic_baseline_shopping_cart_24);
        bedMenutItem.setIcon(bucketActive);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case R.id.ic_basket:
                showCheckoutDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Draws the badge layout into a bitmap. The view is measured with no size limits, laid out at
     * that size and captured from its drawing cache. The capture is copied before the cache is
     * turned off, so the returned drawable no longer depends on the view. With count 0 the counter
     * panel is hidden; with 4 the count text reads "4".
     */
    private Drawable createCartIcon(int count, int iconId) {

        View bucketLayout = LayoutInflater.from(getActivity()).inflate(R.layout.bucket_layout, null);
        bucketLayout.setBackgroundResource(iconId);

        if (count == 0) {
            bucketLayout.findViewById(R.id.counterValuePanel).setVisibility(View.GONE);
        } else {
            ((TextView) bucketLayout.findViewById(R.id.count)).setText("" + count);
        }
        bucketLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bucketLayout.layout(0, 0, bucketLayout.getMeasuredWidth(),
                bucketLayout.getMeasuredHeight());

        bucketLayout.setDrawingCacheEnabled(true);
        bucketLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bitmap = Bitmap.createBitmap(bucketLayout.getDrawingCache());
        bucketLayout.setDrawingCacheEnabled(false);

        return new BitmapDrawable(getResources(), bitmap);
    }

    private void refreshCartCount() {


        Order order = getDatabase().getOrder();

        // An order with 3 items gives a badge of 3; a missing or empty order gives 0.
        if (order != null && order.getOrderItems().size() > 0) {

            cartCount = order.getOrderItems().size();
        } else {
            cartCount = 0;
        }
        // Invalidating the menu makes onCreateOptionsMenu run again with the new cartCount.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * The dialog opens only when the order has at least one item; otherwise a translated toast is
     * shown.
     */
    private void showCheckoutDialog() {

        Order order = getDatabase().getOrder();

        if (order != null && order.getOrderItems().size() > 0) {

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so it can be left only through its two buttons.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            String title = AppUtils.translate("Confirmation" , languageLabels);
            String message = AppUtils.translate("Want to checkout?" , languageLabels);
            String btn_ok = AppUtils.translate("Checkout" , languageLabels);
            String btn_cancel = AppUtils.translate("Add More" , languageLabels);

            TextView titleTxt = (TextView) dialog.findViewById(R.id.txt_title);
            titleTxt.setTextColor(resolvePrimaryTextColor());

            titleTxt.setText(title);

            TextView messageTxt = (TextView) dialog.findViewById(R.id.txt_message);
            messageTxt.setTextColor(resolvePrimaryTextColor());
            messageTxt.setText(message);

            TextView ok = (TextView) dialog.findViewById(R.id.btn_ok);
            ok.setBackgroundColor(resolveButtonColor());
            ok.setText(btn_ok);

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                     // Opens the basket with this fragment as its callback, so closing the basket
                     // calls onChildClosed here.
                     getHostActivity().replaceFragment(BasketFragment.newInstance(DealsFragment.this), true, true);
                }
            });

            TextView cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
            cancel.setBackgroundColor(resolveButtonColor());
            cancel.setText(btn_cancel);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Add More only closes the dialog and stays on the deals list.
                    dialog.cancel();
                }
            });
            dialog.show();
        } else {
            String message = AppUtils.translate("No item added. Please add an item." , languageLabels);
            Toast.makeText(getActivity(),
                    message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the header and hint on every resume, when labels exist.
        langaugeChange();
    }

    @Override
    public void onBackRequested() {

        if (getActivity() != null) {
            if (callback != null) {
                callback.onChildClosed();
            }
            getMainActivity().setBackPressListener(null);
            getActivity().onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Uses the company's button colour when set, else the built-in default. Color.parseColor
     * throws IllegalArgumentException for a string it cannot parse.
     */
    public int resolveButtonColor() {
        int color = Color.parseColor("#b51f23");
        if (company != null && company.getButtonsBackgroundColour().length() > 0) {
            color = Color.parseColor(company.getButtonsBackgroundColour());
        }
        return color;
    }

    /**
     * Same fallback rule, using the company's primary text colour for the dialog's title and
     * message.
     */
    private int resolvePrimaryTextColor() {
        int color = Color.parseColor("#4a4a4a");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            color = Color.parseColor(company.getPrimaryTextColour());
        }
        return color;
    }

    //getting company from the storage
    private void loadCompany() {
        // Only the first stored company is used. With none, company stays null and the colour
        // methods fall back to their defaults.
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }


    /**
     * The held labels list is emptied and swapped for the database result only for a non-English
     * language whose id is neither 0 nor -1.
     */
    private void loadLanguage() {
        languageId = storage.getLanguageId(getActivity());
        languageName = storage.getLanguageName(getActivity());
        if (!languageName.equalsIgnoreCase("English")) {
            if (languageId != 0 && languageId != -1) {
                if (getDatabase() != null)
                {
                    if (languageLabels != null) {
                        languageLabels.clear();
                    }
                    languageLabels = getDatabase().getLanguageLabels("198" , languageId);
                }
            }
        }
    }

    @Override
    public void onChildClosed() {

        MainActivity.updateHeaderState(getString(R.string.select_deals), false,
                true);
        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackRequested();
            }
        });

        refreshCartCount();
    }
}
