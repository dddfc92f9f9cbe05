/*
 * Shows the stored categories in a three-column grid that filters as the user types, with a basket
 * icon in the options menu that opens a checkout prompt. onCreate loads the first stored company
 * and any translated labels. onViewReady wires the shared header and back image, loads categories
 * from SettingsHelper, drops the one named Deals and attaches a CategoryAdapter. A tap on a
 * category opens DealsFragment or CreateSimpleOrderFragment, or shows a toast, and passes this
 * fragment as the child's BasketCallback. When a child closes, onChildClosed restores the header
 * and back handler and recounts the cart, with deals and plain items counted together.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.adapters.CategoryAdapter;
import com.belnono.app.adapters.ProductAdapter2;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.fragments.CreateSimpleOrderFragment;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.callbacks.BasketCallback;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.Deals;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.models.Product;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TextWatcher only to feed the category filter from onTextChanged. It is also the
 * grid's click listener and the callback for every screen it opens.
 */
public class MenuFragment extends BaseFragment implements BackPressListener, TextWatcher,
        CategoryAdapter.OnCategoryClickListener, BasketCallback {

    /**
     * Static, so every instance shares it; each newInstance call replaces it, and onBackRequested
     * reports to whichever callback was set last.
     */
    private static BasketCallback callback;
    private RecyclerView categoriesRecycler;
    /**
     * Loaded from storage in onViewReady, then replaced by the list without the Deals entry; the
     * adapter receives that filtered list.
     */
    private List<Category> categories;
    private CategoryAdapter categoryAdapter;
    private SettingsHelper storage;
    /**
     * Reloaded from storage on each categoryHasProducts call, so it reflects the latest stored
     * products.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Badge number computed by refreshCartCount and read by onCreateOptionsMenu.
     */
    private int cartCount = 0;
    private String languageName ="";
    /**
     * Stays empty unless loadLanguage loads labels; translate calls then receive the empty list.
     */
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private long languageId = 0;

    private EditText searchField;
    private Company company;


    /**
     * The callback goes into the static field, not the empty argument Bundle.
     */
    public static MenuFragment newInstance(BasketCallback _callback) {
        MenuFragment fragment = new MenuFragment();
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
     * Reloads every stored product and returns true at the first whose category id equals catId;
     * with no products it returns false. The clear call empties the old list object before the
     * field is pointed at the new one.
     */
    private boolean categoryHasProducts(long catId) {

        if (products != null) {
            products.clear();
        }
        products = storage.getProducts();
        if (products != null && products.size() > 0) {
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).getCategory().getId() == catId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Company button colour when non-empty, else the default. An unparseable string makes
     * Color.parseColor throw IllegalArgumentException.
     */
    public int resolveButtonColor() {
        int color = Color.parseColor("#b51f23");
        if (company != null && company.getButtonsBackgroundColour().length() > 0) {
            color = Color.parseColor(company.getButtonsBackgroundColour());
        }
        return color;
    }

    /**
     * Used for the search text and the dialog's title and message; falls back to the default when
     * the company or its colour is missing.
     */
    private int resolveSecondaryTextColor() {
        int color = Color.parseColor("#4a4a4a");
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            color = Color.parseColor(company.getSecondaryTextColour());
        }
        return color;
    }

    /**
     * In the checkout dialog this colour goes on the button text.
     */
    private int resolvePrimaryTextColor() {
        int color = Color.parseColor("#4a4a4a");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            color = Color.parseColor(company.getPrimaryTextColour());
        }
        return color;
    }

    /**
     * Removes only the first category whose name matches Deals, ignoring case. categories is
     * replaced by the list AppUtils.removeItem returns.
     */
    private void removeDealsCategory() {

        //remove the deals category
        Category dealCategory = null;
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getName().equalsIgnoreCase("Deals")) {
                    dealCategory = categories.get(i);
                    break;
                }
            }
            if (dealCategory != null) {
                categories = AppUtils.removeItem(categories, dealCategory);
            }
        }
    }

    /**
     * The header and hint change only when labels exist, but the search text colour is set on
     * every call.
     */
    private void langaugeChange()
    {
        if (languageLabels != null && languageLabels.size() > 0) {
            MainActivity.updateHeaderState(AppUtils.translate("Select category", languageLabels), false,
                    true);

            searchField.setHint(AppUtils.translate("Search Category", languageLabels));
        }
        searchField.setTextColor(resolveSecondaryTextColor());
    }
    @Override
    public void onCategoryClick(Category category , int position) {

        Log.d("SelectedCat" , "--------------------: "+category.getName());
        // A category named Deals, ignoring case, opens the deals list only when storage holds at
        // least one deal; an empty deals list gives the "No deal found." toast instead.
        if (category.getName().equalsIgnoreCase("Deals")) {
            List<Deals> deals = storage.getDeals(); //all the deals available in the storage

            if (deals != null && deals.size() > 0) {
                getHostActivity().addFragment(DealsFragment.newInstance(this), true,
                        true);
            } else {
                Toast.makeText(getActivity(), AppUtils.translate("No deal found." , languageLabels), Toast.LENGTH_LONG).show();
            }
        } else {
            // Opens the order screen when at least one stored product has this category's id,
            // passing the tapped grid position along.
            if (categoryHasProducts(category.getId())) {

                // Resets the static selection in ProductAdapter2 so no earlier pick carries into
                // the new order screen.
                ProductAdapter2.selectedPosition = -1;
                getHostActivity().addFragment(CreateSimpleOrderFragment.newInstance(position,this), true,
                        true);
            } else {

                //if a company is water
                if (company!=null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Water")) {
                    // A company of type Water opens the order screen even for a category with no
                    // products; any other type, or no company, gets a toast.
                    getHostActivity().addFragment(CreateSimpleOrderFragment.newInstance(position, this), true, true);

                }

                //if a company is not water
                else {
                    Toast.makeText(getActivity(),
                            AppUtils.translate("No Items found against this category. Please select other category" , languageLabels),
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {

        // Registers for back presses and points the shared static back image here; children opened
        // from this screen repoint it, and onChildClosed restores it.
        getMainActivity().setBackPressListener(this);
        getHostActivity().setTitle("");
        MainActivity.updateHeaderState(getString(R.string.select_category), false, true);
        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackRequested(); //this basically makes a back pressed
            }
        });
        searchField = view.findViewById(R.id.edit_search);
        searchField.addTextChangedListener(this);
        storage = new SettingsHelper(getActivity());

        categories = new ArrayList<>();
        // The empty list is replaced at once by the stored one, which removeDealsCategory filters
        // before the adapter sees it.
        categories = storage.getCategories();  //get all the categories stored

        removeDealsCategory();

        // company is whatever onCreate loaded, and is null when no company is stored.
        categoryAdapter = new CategoryAdapter(getActivity(), categories, company, this);
        categoriesRecycler = view.findViewById(R.id.recycler_categories);
        categoriesRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        categoriesRecycler.setItemAnimator(new DefaultItemAnimator());
        categoriesRecycler.addItemDecoration(new GridSpacingDecoration(3, 3, false));
        categoriesRecycler.setAdapter(categoryAdapter);
        // Recounting here rebuilds the menu, so the badge matches the stored order when the grid
        // appears.
        refreshCartCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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
        MenuItem bedMenutItem = menu.findItem(R.id.ic_basket);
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
     * Renders the badge layout into a bitmap: measure unconstrained, lay out at that size, copy
     * the drawing cache, then turn the cache off. Count 0 hides the counter panel; any other count
     * is written as text.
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

    /**
     * When the order holds deals, each deal counts once and is added to the plain items. For
     * example, 2 deals plus items A (qty 1, deal "0"), B (qty 2, deal "7") and C (qty 0, deal "0")
     * gives 2 + 1 = 3.
     */
    private void refreshCartCount() {

        Order order = getDatabase().getOrder();

        if (order != null && order.getOrderItems().size() > 0) {

            if (order.getDealsArray() != null && order.getDealsArray().size() > 0) {

                cartCount = order.getDealsArray().size();

                for (int i = 0; i < order.getOrderItems().size(); i++) {
                    // A line counts only when its quantity is non-zero and its deal field is "0",
                    // so lines tied to a deal are not counted twice.
                    if (order.getOrderItems().get(i).getQuantity() != 0 && order.getOrderItems().get(i).getDeal().equalsIgnoreCase("0")) {
                        cartCount++;
                    }
                }
            } else {
                // Without deals, every order line counts, whatever its quantity.
                cartCount = order.getOrderItems().size();
            }
        } else {
            cartCount = 0;
        }
        // Invalidating the menu makes onCreateOptionsMenu redraw the badge with the new count.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Opens only when the order has items; otherwise a translated toast is shown. The title and
     * message use the secondary text colour and the buttons use the primary text colour.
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
            titleTxt.setTextColor(resolveSecondaryTextColor());
            titleTxt.setText(title);

            TextView messageTxt = (TextView) dialog.findViewById(R.id.txt_message);
            messageTxt.setTextColor(resolveSecondaryTextColor());
            messageTxt.setText(message);

            TextView ok = (TextView) dialog.findViewById(R.id.btn_ok);
            ok.setBackgroundColor(resolveButtonColor());
            ok.setText(btn_ok);
            ok.setTextColor(resolvePrimaryTextColor());

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Opens the basket with this fragment as its callback, so closing the basket
                    // calls onChildClosed here.
                    getHostActivity().replaceFragment(BasketFragment.newInstance(MenuFragment.this), true,
                            true);
                }
            });

            TextView cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
            cancel.setBackgroundColor(resolveButtonColor());
            cancel.setTextColor(resolvePrimaryTextColor());
            cancel.setText(btn_cancel);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Add More only closes the dialog and stays on the category grid.
                    dialog.cancel();
                }
            });
            dialog.show();
        } else {
            String message = AppUtils.translate("No items added. Please add a item." , languageLabels);
            Toast.makeText(getActivity(),
                    message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the translated header, the hint and the search text colour on every resume.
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
        // Each keystroke passes the whole current text to the adapter's filter.
        categoryAdapter.getFilter().filter(charSequence);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    //getting company from the storage
    private void loadCompany() {
        // Only the first stored company is used; with none, company stays null and the colour
        // methods use their defaults.
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Labels load only when the language is not English and its id is neither 0 nor -1. Otherwise
     * languageLabels keeps its current list, and the translate calls use that list.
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
        MainActivity.updateHeaderState(AppUtils.translate("Select category" , languageLabels), false,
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
