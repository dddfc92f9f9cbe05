/*
 * Shows the product held in SelectedProduct.product, lets the user set its quantity and pick
 * addition or extra products, and keeps those choices as lines of an order. onViewReady loads the
 * stored order, binds the views and fills the detail panels. Quantity buttons and adapter picks
 * all go through addProductToOrder, which prices a new OrderItem and passes it to updateOrder.
 * updateOrder replaces or appends the line and starts CartTotalsTask, which recomputes the order
 * totals off the main thread and then refreshes the price label. Submitting saves the order and
 * offers a checkout dialog that opens BasketFragment.
 */
package com.belnono.app.fragments.basket;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.belnono.app.BaseApplication;
import com.belnono.app.adapters.IngredientAdapter;
import com.belnono.app.adapters.ProductAdapter;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.data.storage.SelectedProduct;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.fragments.DashboardFragment;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.callbacks.BasketCallback;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.FoodSizes;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Product;
import com.belnono.app.models.ProductIngredients;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ImageLoader2;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * The TextWatcher callbacks are empty. ProductAdapter.AdapterItemListener delivers picks from the
 * additions and extras lists to onItemSelected. BasketCallback lets the BasketFragment opened from
 * the checkout dialog call onChildClosed on this fragment.
 */
public class ProductFragment extends BaseFragment implements BackPressListener, TextWatcher, BasketCallback, View.OnClickListener, ProductAdapter.AdapterItemListener {

    /**
     * Static, so every instance shares it: each newInstance or newInstanceWithListener call
     * overwrites it. onBackRequested notifies whichever callback was stored last, even if that
     * call came from a different instance.
     */
    private static BasketCallback listener;
    private Merchant merchant;
    private Company company;
    /**
     * Working order for this screen. onViewReady swaps in the stored order. updateOrder adds and
     * removes its lines, CartTotalsTask writes its totals, and the submit button saves it.
     */
    private Order order;
    /**
     * Stays empty for English or for an unset language id, because loadLanguage only fills it
     * otherwise. While it is empty, applyLabels leaves the layout's own texts in place.
     */
    private ArrayList<LanguageLabels> labels = new ArrayList<>();
    /**
     * productId, promoId and promoPrice come from the arguments and stay at 0 and "" when no
     * "product_id" key was given. addProductToOrder applies promoPrice only to the line whose
     * product id equals productId.
     */
    private long languageId = 0, promoId = 0, productId = 0, promoCategory = 0;
    private List<Brand> brands;
    private List<Category> categories, allCategories;
    /**
     * loadCategoryProducts fills one of these per type code: 1 for productsGroupOne, 2 for
     * additionProducts, 3 for extraProducts, and any other value for productsGroupDefault.
     */
    private List<Product> productsGroupDefault, productsGroupOne, additionProducts, extraProducts;
    private RecyclerView additionsRecycler, ingredientFilters, extrasRecycler;
    private ProductAdapter additionsAdapter, extrasAdapter;
    private IngredientAdapter ingredientAdapter;
    private List<ProductIngredients> ingredients;
    /**
     * Badge number drawn on both basket icons. refreshCartCount sets it from the stored order, and
     * onCreateOptionsMenu draws it again whenever the menu is rebuilt.
     */
    private int cartCount = 0;
    private String languageCode = "", promoPrice = "";
    /**
     * Subtracted from every line's final price in addProductToOrder and stored on the line. It
     * keeps its declared 0 in this class.
     */
    private double discountAmount = 0d;
    private TextView headerText, priceText, currencyText, addText, quantityText, serveLabel, serveValue, weightLabel, weightValue,
            caloriesLabel, caloriesValue, preparationLabel, preparationValue, descriptionValue, optionOneText, optionTwoText, optionThreeText,
            optionFourText, qtyLabel, additionsLabel, extrasLabel, sizesLabel, categoryText, ingredientLabel, ingredientValue, descriptionLabel,
            productNameText, productPriceText, healthyText, chilliText,
            newText, vegetableText, healthyImageText, chilliImageText, newImageText, vegImageText;
    private SettingsHelper settings;
    private CardView submitCard, priceCard;
    private LinearLayout ingredientsPanel, extraMenuPanel, sizesLayout, sizeOnePanel, sizeTwoPanel, sizeThreePanel, sizeFourPanel, healthyPanel, chilliPanel, newPanel, vegetablePanel, additionsPanel, extrasPanel;
    private ImageView bucketImage, closeImage, logoImage, addImage, subImage, optionOneCheck, optionTwoCheck, optionThreeCheck, optionFourCheck;
    private RelativeLayout headerLayout;
    private View tagDivider;
    private ImageView productImage;


    /**
     * currentProduct is the displayed SelectedProduct.product, and a null value keeps the extras
     * panels hidden. selectedProduct is the single pick from the additions and extras lists; it
     * starts as an empty Product, and onItemSelected reads an id of 0 as no pick yet.
     */
    private Product productTemp, productDraft, productCopy, currentProduct, selectedProduct;

    /**
     * Starts with an empty order so that order and its item lists are non-null before onViewReady
     * replaces them with the stored order.
     */
    public ProductFragment() {
        order = new Order();
        order.setOrderItems(new RealmList<OrderItem>());
        order.setCouponBooks(new RealmList<CouponBook>());
    }

    /**
     * The bundle keys are read back in onViewReady, which only looks at them when "product_id" is
     * present.
     */
    public static ProductFragment newInstance(long category, long productId, long promoId, String promoPrice, BasketCallback listener) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putLong("promo_category", category);
        args.putLong("product_id", productId);
        args.putLong("promo_id", promoId);
        args.putString("promo_price", promoPrice);
        // The callback goes into the static field rather than the bundle, so it replaces any
        // callback an earlier instance stored.
        ProductFragment.listener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The bundle is empty, so onViewReady skips the argument block and the promo fields keep 0 and
     * "".
     */
    public static ProductFragment newInstanceWithListener(BasketCallback listener) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        ProductFragment.listener = listener;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product;
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        // Back presses come here until onBackRequested clears this registration.
        getMainActivity().setBackPressListener(this);
        getBaseActivity().setTitle("");
        MainActivity.updateHeaderState(getString(R.string.select_category), false, true);
        // backImage is a static view of MainActivity. Its click is pointed at this fragment's back
        // handling each time the view is built, and again in onChildClosed.
        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackRequested();
            }
        });
        // The stored order replaces the constructor's empty one. When none is stored, a fresh
        // order gets non-null line and coupon lists, because showCheckoutDialog,
        // collectIngredients and CartTotalsTask call size or iterate on them without a null check.
        order = getDatabase().getOrder();
        if (order == null) {
            order = new Order();
            order.setOrderItems(new RealmList<OrderItem>());
            order.setCouponBooks(new RealmList<CouponBook>());
        }
        // Only the newInstance path puts "product_id" in the bundle, so the promo fields keep
        // their defaults for newInstanceWithListener.
        if (getArguments() != null && getArguments().containsKey("product_id")) {
            promoCategory = getArguments().getLong("promo_category");
            productId = getArguments().getLong("product_id");
            promoId = getArguments().getLong("promo_id");
            promoPrice = getArguments().getString("promo_price");
        }
        productDraft = new Product();
        productTemp = new Product();
        productCopy = new Product();
        selectedProduct = new Product();
        // Created again here, even though onCreate already set it; the brand, category and product
        // lists below are read through this instance.
        settings = new SettingsHelper(getActivity());
        merchant = settings.getMerchant();
        productImage = view.findViewById(R.id.product_image);
        productsGroupOne = new ArrayList<>();
        productsGroupDefault = new ArrayList<>();
        ingredients = new ArrayList<>();
        additionProducts = new ArrayList<>();
        extraProducts = new ArrayList<>();
        // findCategoryByName searches categories and findAllCategoryByName searches allCategories,
        // so "Additions" and "Extras" are looked up in different lists.
        brands = settings.getBrands();
        categories = settings.getCategories();
        allCategories = settings.getAllCategories();
        bucketImage = view.findViewById(R.id.image_bucket);
        bucketImage.setOnClickListener(this);
        // Drawn at 0 here; refreshCartCount then sets the order's count.
        bucketImage.setImageDrawable(createCartIcon(cartCount, R.drawable.ic_cart_icon));
        bucketImage.setColorFilter(primaryTextColor());
        // refreshCartCount draws into bucketImage, so it has to run after that view is looked up
        // and given its colour filter.
        refreshCartCount();
        closeImage = view.findViewById(R.id.image_close);
        closeImage.setOnClickListener(this);
        closeImage.setColorFilter(primaryTextColor());
        logoImage = view.findViewById(R.id.logo_image);
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No company, or a company type name other than "Marketplace" (compared
                // case-insensitively), leads to the dashboard. Once company is set, its company
                // type must not be null.
                if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
                    getBaseActivity().replaceFragment(SelectMerchantFragment.newInstance(), false, true);
                } else {
                    getBaseActivity().replaceFragment(DashboardFragment.newInstance(), false, true);
                }
            }
        });
        extraMenuPanel = view.findViewById(R.id.extra_menu_panel);
        headerText = view.findViewById(R.id.txt_header);
        productNameText = view.findViewById(R.id.txt_product_name);
        productPriceText = view.findViewById(R.id.txt_product_price);

        categoryText = view.findViewById(R.id.txt_product_category);
        ingredientLabel = view.findViewById(R.id.txt_product_ingredient);
        ingredientValue = view.findViewById(R.id.txt_ingredient_value);
        descriptionLabel = view.findViewById(R.id.txt_product_description);
        descriptionValue = view.findViewById(R.id.txt_description_value);

        healthyPanel = view.findViewById(R.id.ll_dec_healthy);
        chilliPanel = view.findViewById(R.id.ll_dec_chill);
        newPanel = view.findViewById(R.id.ll_dec_new);
        vegetablePanel = view.findViewById(R.id.ll_dec_vegetable);
        additionsPanel = view.findViewById(R.id.ll_additions_products);
        extrasPanel = view.findViewById(R.id.ll_extras_products);
        tagDivider = view.findViewById(R.id.tag_divider);

        healthyText = view.findViewById(R.id.txt_healthy);
        chilliText = view.findViewById(R.id.txt_chilli);
        newText = view.findViewById(R.id.txt_new);
        vegetableText = view.findViewById(R.id.txt_vegetable);
        healthyImageText = view.findViewById(R.id.txt_healthy_img);
        chilliImageText = view.findViewById(R.id.txt_chilli_img);
        newImageText = view.findViewById(R.id.txt_new_img);
        vegImageText = view.findViewById(R.id.txt_veg_img);
        additionsLabel = view.findViewById(R.id.txt_additions);
        extrasLabel = view.findViewById(R.id.txt_extras);

        serveLabel = view.findViewById(R.id.txt_serve_label);
        preparationLabel = view.findViewById(R.id.txt_preparation_label);
        weightLabel = view.findViewById(R.id.txt_wight_label);
        caloriesLabel = view.findViewById(R.id.txt_calories_label);

        serveValue = view.findViewById(R.id.txt_serve_value);
        preparationValue = view.findViewById(R.id.txt_preparation_value);
        weightValue = view.findViewById(R.id.txt_wight_value);
        caloriesValue = view.findViewById(R.id.txt_calories_value);

        sizesLayout = view.findViewById(R.id.layout_sizes);

        sizeOnePanel = view.findViewById(R.id.ll_size_one);
        sizeTwoPanel = view.findViewById(R.id.ll_size_two);
        sizeThreePanel = view.findViewById(R.id.ll_size_three);
        sizeFourPanel = view.findViewById(R.id.ll_size_four);

        sizesLabel = view.findViewById(R.id.txt_product_sizes);
        optionOneText = view.findViewById(R.id.txt_option_one);
        optionTwoText = view.findViewById(R.id.txt_option_two);
        optionThreeText = view.findViewById(R.id.txt_option_three);
        optionFourText = view.findViewById(R.id.txt_option_four);

        optionOneCheck = view.findViewById(R.id.img_option_one);
        // Each check box keeps its state as the tag text "true" or "false". onClick calls
        // getTag().toString(), so the tag must be set before the first click or that call would
        // hit a null tag.
        optionOneCheck.setTag("false");
        optionOneCheck.setOnClickListener(this);

        optionTwoCheck = view.findViewById(R.id.img_option_two);
        optionTwoCheck.setTag("false");
        optionTwoCheck.setOnClickListener(this);

        optionThreeCheck = view.findViewById(R.id.img_option_three);
        optionThreeCheck.setTag("false");
        optionThreeCheck.setOnClickListener(this);

        optionFourCheck = view.findViewById(R.id.img_option_four);
        optionFourCheck.setTag("false");
        optionFourCheck.setOnClickListener(this);

        headerLayout = view.findViewById(R.id.ll_header);

        qtyLabel = view.findViewById(R.id.txt_qty);
        quantityText = view.findViewById(R.id.text_quantity);
        addImage = view.findViewById(R.id.image_add);
        subImage = view.findViewById(R.id.image_sub);
        subImage.setColorFilter(primaryTextColor());
        // The minus button stays hidden until setQuantity sees a count above 0, and setQuantity
        // hides it again at 0 or below.
        subImage.setVisibility(View.GONE);
        // Both buttons work from the text shown in quantityText, and through setQuantity each tap
        // also writes the product's line into the order.
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                incrementQuantity(quantityText, subImage);
            }
        });

        subImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decrementQuantity(quantityText, subImage);
            }
        });
        quantityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the result of this check is not used
                quantityText.getText().toString().equalsIgnoreCase(AppUtils.translate("Remove", labels));
            }
        });
        submitCard = view.findViewById(R.id.cvSubmit);
        submitCard.setOnClickListener(this);
        priceCard = view.findViewById(R.id.cvPrice);
        addText = view.findViewById(R.id.tvAdd);
        priceText = view.findViewById(R.id.tvPrice);
        currencyText = view.findViewById(R.id.tv_currency);

        // Each RecyclerView gets its own LinearLayoutManager, because RecyclerView does not allow
        // one layout manager to be attached to two views at once.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        additionsRecycler = view.findViewById(R.id.recycler_additions);
        additionsRecycler.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        extrasRecycler = view.findViewById(R.id.recycler_extra);
        extrasRecycler.setLayoutManager(linearLayoutManager1);

        ingredientsPanel = view.findViewById(R.id.ll_ingredients);
        ingredientFilters = view.findViewById(R.id.ingredient_filters);
        // Starts on the still-empty ingredients list. It is replaced further down when the product
        // has ingredients, and collectIngredients later reads the selection through
        // IngredientAdapter.ingredientItems.
        ingredientAdapter = new IngredientAdapter(getActivity(), ingredients, true, company);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Ingredients are laid out three per row, with rows growing downwards.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        ingredientFilters.setLayoutManager(staggeredGridLayoutManager);
        ingredientFilters.setAdapter(ingredientAdapter);

        // Needs closeImage, logoImage and headerText to be bound already, and company from
        // onCreate. The product block below can hide headerText again after this call.
        loadLogo();

        // The whole detail block depends on the static SelectedProduct.product. Without it, the
        // panels keep their layout defaults and currentProduct stays null, so the extras panels
        // are hidden further down.
        if (SelectedProduct.product != null) {
            currentProduct = SelectedProduct.product;
            if (merchant != null) {
                // The header is hidden in both branches. The merchant's long name is still written
                // into it, so a later setVisibility call would show that name.
                headerText.setVisibility(View.GONE);
                headerText.setText(merchant.getLong_name());
            } else {
                headerText.setVisibility(View.GONE);
            }
            productNameText.setText(SelectedProduct.product.getName());
            // company gives the currency code when loaded. It is set in onCreate from the
            // first stored company.
            productPriceText.setText(SelectedProduct.product.getPrice() + " " + (company != null ? company.getCompany_currency().getCurrencyCode() : ""));
            descriptionValue.setText(SelectedProduct.product.getDescription());

            serveValue.setText(SelectedProduct.product.getServing_size());
            preparationValue.setText(SelectedProduct.product.getPreparation_time());
            weightValue.setText(SelectedProduct.product.getWeight());
            caloriesValue.setText(SelectedProduct.product.getCalories());

            // Becomes true once any of the four tag panels is shown, and decides whether
            // tagDivider is visible.
            boolean hasImage = false;

            // Each tag is shown only for a non-null, non-empty string, and the same string goes
            // into both the tag's text view and its image-text view.
            if (SelectedProduct.product.getImage_chilli() != null && SelectedProduct.product.getImage_chilli().length() > 0) {
                chilliPanel.setVisibility(View.VISIBLE);
                chilliText.setText(SelectedProduct.product.getImage_chilli());
                chilliImageText.setText(SelectedProduct.product.getImage_chilli());
                hasImage = true;
            } else {
                chilliPanel.setVisibility(View.GONE);
            }
            if (SelectedProduct.product.getImage_healthy() != null && SelectedProduct.product.getImage_healthy().length() > 0) {
                healthyPanel.setVisibility(View.VISIBLE);
                healthyText.setText(SelectedProduct.product.getImage_healthy());
                healthyImageText.setText(SelectedProduct.product.getImage_healthy());
                hasImage = true;
            } else {
                healthyPanel.setVisibility(View.GONE);
            }
            if (SelectedProduct.product.getImage_vegetarian() != null && SelectedProduct.product.getImage_vegetarian().length() > 0) {
                vegetablePanel.setVisibility(View.VISIBLE);
                vegetableText.setText(SelectedProduct.product.getImage_vegetarian());
                vegImageText.setText(SelectedProduct.product.getImage_vegetarian());
                hasImage = true;
            } else {
                vegetablePanel.setVisibility(View.GONE);
            }
            if (SelectedProduct.product.getImage_description() != null && SelectedProduct.product.getImage_description().length() > 0) {
                newPanel.setVisibility(View.VISIBLE);
                newText.setText(SelectedProduct.product.getImage_description());
                newImageText.setText(SelectedProduct.product.getImage_description());
                hasImage = true;
            } else {
                newPanel.setVisibility(View.GONE);
            }

            if (hasImage) {
                tagDivider.setVisibility(View.VISIBLE);
            } else {
                tagDivider.setVisibility(View.GONE);
            }
            if (SelectedProduct.product.getCategory() != null) {
                categoryText.setText(SelectedProduct.product.getCategory().getName());
            }
            // The product's ingredients are appended to a list created fresh in this method, and
            // the adapter is rebuilt over it so the grid shows them.
            if (SelectedProduct.product.getIngredients() != null && SelectedProduct.product.getIngredients().size() > 0) {
                ingredientsPanel.setVisibility(View.VISIBLE);
                ingredientLabel.setVisibility(View.VISIBLE);
                ingredients.addAll(SelectedProduct.product.getIngredients());
                if (ingredients.size() > 0) {
                    ingredientAdapter = new IngredientAdapter(getActivity(), ingredients, true, company);
                    ingredientFilters.setAdapter(ingredientAdapter);
                }
            } else {
                ingredientsPanel.setVisibility(View.GONE);
                ingredientLabel.setVisibility(View.GONE);
                ingredientValue.setVisibility(View.GONE);
            }

            // The sizes section appears for one or more sizes, but the option rows appear only for
            // two or more. For example, with a single "large" size the section is visible while
            // all four option rows are hidden.
            if (SelectedProduct.product.getSizes() != null && SelectedProduct.product.getSizes().size() > 0) {
                sizesLayout.setVisibility(View.VISIBLE);
            } else {
                sizesLayout.setVisibility(View.GONE);
            }
            if (SelectedProduct.product.getSizes() != null && SelectedProduct.product.getSizes().size() > 1) {
                // Size names are matched case-insensitively: "small", "medium", "large" and "extra
                // large" map to option rows one to four. A size with any other name gets no row.
                if (hasSize(SelectedProduct.product.getSizes(), "small")) {
                    sizeOnePanel.setVisibility(View.VISIBLE);
                } else {
                    sizeOnePanel.setVisibility(View.GONE);
                }
                if (hasSize(SelectedProduct.product.getSizes(), "medium")) {
                    sizeTwoPanel.setVisibility(View.VISIBLE);
                } else {
                    sizeTwoPanel.setVisibility(View.GONE);
                }
                if (hasSize(SelectedProduct.product.getSizes(), "large")) {
                    sizeThreePanel.setVisibility(View.VISIBLE);
                } else {
                    sizeThreePanel.setVisibility(View.GONE);
                }
                if (hasSize(SelectedProduct.product.getSizes(), "extra large")) {
                    sizeFourPanel.setVisibility(View.VISIBLE);
                } else {
                    sizeFourPanel.setVisibility(View.GONE);
                }
            } else {
                sizeOnePanel.setVisibility(View.GONE);
                sizeTwoPanel.setVisibility(View.GONE);
                sizeThreePanel.setVisibility(View.GONE);
                sizeFourPanel.setVisibility(View.GONE);
            }

            // Glide loads only URLs that contain "http". A null, empty or other value shows the
            // bundled default image.
            if (SelectedProduct.product.getImage_url() != null && !SelectedProduct.product.getImage_url().isEmpty() && SelectedProduct.product.getImage_url().contains("http")) {
                Glide.with(getActivity()).load(SelectedProduct.product.getImage_url()).into(productImage);
            } else {
                productImage.setImageResource(R.drawable.default_image);
            }
        }

        // Additions and extras load only for a product with a category. Each list hides
        // extraMenuPanel when it has items, and addProductToOrder shows that panel again once a
        // line is added.
        if (currentProduct != null && currentProduct.getCategory() != null) {
            // Type 2 fills additionProducts, and type 3 below fills extraProducts. A missing
            // category leaves its list empty, which hides that panel.
            loadCategoryProducts(findAllCategoryByName("Additions"), 2);
            if (additionProducts.size() > 0) {
                extraMenuPanel.setVisibility(View.GONE);
                additionsPanel.setVisibility(View.VISIBLE);
                // This fragment is passed as the item listener, so a tap in either list arrives at
                // onItemSelected.
                additionsAdapter = new ProductAdapter(getActivity(), additionProducts, true, this);
                additionsRecycler.setAdapter(additionsAdapter);
            } else {
                additionsPanel.setVisibility(View.GONE);
            }
            loadCategoryProducts(findCategoryByName("Extras"), 3);
            if (extraProducts.size() > 0) {
                extraMenuPanel.setVisibility(View.GONE);
                extrasPanel.setVisibility(View.VISIBLE);
                extrasAdapter = new ProductAdapter(getActivity(), extraProducts, true, this);
                extrasRecycler.setAdapter(extrasAdapter);
            } else {
                extrasPanel.setVisibility(View.GONE);
            }

        } else {
            extraMenuPanel.setVisibility(View.GONE);
        }

        // Colours are applied after the content is filled. primaryTextColor and secondaryTextColor
        // fall back to a fixed default when no company colour is set.
        headerText.setTextColor(primaryTextColor());
        ingredientLabel.setTextColor(secondaryTextColor());
        descriptionLabel.setTextColor(secondaryTextColor());
        sizesLabel.setTextColor(secondaryTextColor());
        optionOneText.setTextColor(secondaryTextColor());
        optionTwoText.setTextColor(secondaryTextColor());
        optionThreeText.setTextColor(secondaryTextColor());
        optionFourText.setTextColor(secondaryTextColor());
        qtyLabel.setTextColor(secondaryTextColor());
        quantityText.setTextColor(secondaryTextColor());
        ingredientValue.setTextColor(secondaryTextColor());
        addText.setTextColor(primaryTextColor());
        priceText.setTextColor(primaryTextColor());
        currencyText.setTextColor(primaryTextColor());
        // applyTextColor only changes the view when the company has a primary text colour.
        // productNameText and productPriceText therefore keep their layout colour when no company
        // colour is set.
        applyTextColor(addText);
        applyTextColor(priceText);
        applyTextColor(currencyText);
        applyTextColor(productNameText);
        applyTextColor(productPriceText);
        applyButtonColor(submitCard);
        addImage.setColorFilter(primaryColor());
        subImage.setColorFilter(primaryColor());

        applyIconColor(optionOneCheck);
        applyIconColor(optionTwoCheck);
        applyIconColor(optionThreeCheck);
        applyIconColor(optionFourCheck);

        // The total starts at "0.00 " with the company currency. updateTotals overwrites it each
        // time CartTotalsTask finishes.
        if (company != null) {
            priceText.setText("0.00 ");
            currencyText.setText("" + company.getCompany_currency().getCurrencyCode());
        }
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by identity against the stored fields, so any other view that has
        // this listener set does nothing.
        if (view == closeImage) {
            onBackRequested();
        } else if (view == optionOneCheck) {
            // The four boxes act as a single choice that can also be empty. Tapping an unchecked
            // box clears all four and then checks it, while tapping a checked box only unchecks
            // that one. For example, with box two checked, a tap on box three leaves only box
            // three checked, and a second tap on box three leaves none checked.
            if (optionOneCheck.getTag().toString().equalsIgnoreCase("false")) {
                resetOptionChecks();
                optionOneCheck.setTag("true");
                optionOneCheck.setImageResource(R.drawable.ic_check_box_black_24dp);
            } else {
                optionOneCheck.setTag("false");
                optionOneCheck.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
            }
        } else if (view == optionTwoCheck) {
            if (optionTwoCheck.getTag().toString().equalsIgnoreCase("false")) {
                resetOptionChecks();
                optionTwoCheck.setTag("true");
                optionTwoCheck.setImageResource(R.drawable.ic_check_box_black_24dp);
            } else {
                optionTwoCheck.setTag("false");
                optionTwoCheck.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
            }
        } else if (view == optionThreeCheck) {
            if (optionThreeCheck.getTag().toString().equalsIgnoreCase("false")) {
                resetOptionChecks();
                optionThreeCheck.setTag("true");
                optionThreeCheck.setImageResource(R.drawable.ic_check_box_black_24dp);
            } else {
                optionThreeCheck.setTag("false");
                optionThreeCheck.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
            }
        } else if (view == optionFourCheck) {
            if (optionFourCheck.getTag().toString().equalsIgnoreCase("false")) {
                resetOptionChecks();
                optionFourCheck.setTag("true");
                optionFourCheck.setImageResource(R.drawable.ic_check_box_black_24dp);
            } else {
                optionFourCheck.setTag("false");
                optionFourCheck.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
            }
        } else if (view == submitCard) {
            // Selected ingredient ids are written onto the displayed product's lines before the
            // order is shared through BaseApplication.currentOrder and saved after clearCart. The
            // same checkout dialog as the basket icon then opens.
            collectIngredients();
            BaseApplication.currentOrder = order;
            getDatabase().clearCart();
            getDatabase().saveOrder(order);
            showCheckoutDialog();
        } else if (view == bucketImage) {
            showCheckoutDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework would not call onCreateOptionsMenu, and the basket item
        // would never be drawn.
        setHasOptionsMenu(true);
        initFragment();
        // company has to be loaded here, before the view is built, because onViewReady and the
        // colour helpers read it. settings is assigned next because loadLanguage reads it, and
        // calling loadLanguage first would dereference a null field.
        loadCompany();
        settings = new SettingsHelper(getActivity());
        loadLanguage();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves only the basket item from menu_bucket, with its icon drawn from
        // the current cartCount.
        menu.clear();
        inflater.inflate(R.menu.menu_bucket, menu);
        MenuItem item = menu.findItem(R.id.ic_basket);
        item.setIcon(createCartIcon(cartCount, R.drawable.ic_baseline_shopping_cart_24));
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Renders the bucket_layout badge to a bitmap without attaching it to any window. At 0 the
     * counter panel is hidden; otherwise the count is written as text. The measure and layout
     * calls with UNSPECIFIED specs give the detached view its natural size, which the drawing
     * cache needs before it can be snapshotted.
     */
    private Drawable createCartIcon(int count, int bg) {
        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        View view = inflater1.inflate(R.layout.bucket_layout, null);
        view.setBackgroundResource(bg);
        if (count == 0) {
            view.findViewById(R.id.counterValuePanel).setVisibility(View.GONE);
        } else {
            TextView txtCount = view.findViewById(R.id.count);
            txtCount.setText("" + count);
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The cache bitmap is copied before the cache is turned off, and the returned drawable
        // wraps that copy.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The basket menu item opens the same confirmation dialog as the basket image.
        if (id == R.id.ic_basket) {
            showCheckoutDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Header colour and labels are applied again on every resume. When labels are loaded,
        // applyLabels sets quantityText back to the translated "Add", and the plus and minus
        // handlers read that text as 0.
        applyHeaderColor();
        applyLabels();
        // The support action bar is hidden while this screen is resumed, so only the custom header
        // in the layout shows.
        getBaseActivity().getSupportActionBar().hide();
    }

    /**
     * BasketFragment calls this when it closes. The header text and back handler are set up again
     * and the badge is recounted from the stored order.
     */
    @Override
    public void onChildClosed() {
        MainActivity.updateHeaderState(AppUtils.translate("Select category", labels), false, true);
        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackRequested();
            }
        });
        refreshCartCount();
    }

    /**
     * Counts from the order held in the database, not the in-memory field. With deals, the count
     * is the number of deals plus each line with a non-zero quantity and deal "0". For example, 2
     * deals and lines (qty 2, deal "0"), (qty 0, deal "0") and (qty 1, deal "5") give 2 + 1 = 3.
     * Without deals, every line counts, whatever its quantity.
     */
    private void refreshCartCount() {
        Order order2 = getDatabase().getOrder();

        if (order2 != null && order2.getOrderItems().size() > 0) {
            if (order2.getDealsArray() != null && order2.getDealsArray().size() > 0) {
                cartCount = order2.getDealsArray().size();
                for (int i = 0; i < order2.getOrderItems().size(); i++) {
                    if (order2.getOrderItems().get(i).getQuantity() != 0 && order2.getOrderItems().get(i).getDeal().equalsIgnoreCase("0")) {
                        cartCount = cartCount + 1;
                    }
                }
            } else {
                cartCount = order2.getOrderItems().size();
            }
        } else {
            cartCount = 0;
        }

        // The shown basket icon is redrawn here; invalidating the menu makes onCreateOptionsMenu
        // redraw the menu's icon with the new cartCount.
        bucketImage.setImageDrawable(createCartIcon(cartCount, R.drawable.ic_cart_icon));
        getActivity().invalidateOptionsMenu();
    }

    /**
     * The translated "Remove" or "Add" text counts as 0, so a tap on the minus button from "Add"
     * gives -1, and setQuantity treats that as a removal. Any other non-numeric text makes
     * Integer.valueOf throw NumberFormatException.
     */
    private double decrementQuantity(TextView quantity, ImageView subImage) {

        String s = quantity.getText().toString();

        if (s.equalsIgnoreCase(AppUtils.translate("Remove", labels)) || s.equalsIgnoreCase(AppUtils.translate("Add", labels))) {
            s = "0";
        }

        int count = Integer.valueOf(s);
        count = count - 1;
        return setQuantity(count, quantity, subImage);
    }

    /**
     * Same parsing as decrementQuantity. From "Add" the count becomes 1, and from "3" it becomes
     * 4.
     */
    private double incrementQuantity(TextView quantity, ImageView subImage) {

        String s = quantity.getText().toString();

        if (s.equalsIgnoreCase(AppUtils.translate("Remove", labels)) || s.equalsIgnoreCase(AppUtils.translate("Add", labels))) {
            s = "0";
        }


        int count = Integer.valueOf(s);
        count = count + 1;
        return setQuantity(count, quantity, subImage);
    }

    /**
     * The returned value is the new count as a double, or 0 when the count is 0 or below, not a
     * price. The count is written into the text first and then parsed back. A positive count shows
     * the minus button and writes the line with that quantity.
     */
    private double setQuantity(int count, TextView quantity, ImageView subImage) {
        quantity.setText(String.valueOf(count));
        double productPrice = Double.valueOf(quantity.getText().toString());
        if (count > 0) {
            subImage.setVisibility(View.VISIBLE);
            addProductToOrder(count, currentProduct);
        }
        // A count of 0 or below still passes that count to addProductToOrder. extraMenuPanel is
        // hidden after that call because addProductToOrder can show it, so hiding it first would
        // leave it visible. The text then falls back to "Add".
        if (count <= 0) {
            productPrice = 0;
            addProductToOrder(count, currentProduct);
            subImage.setVisibility(View.GONE);
            extraMenuPanel.setVisibility(View.GONE);
            quantity.setText(AppUtils.translate("Add", labels));
        }
        return productPrice;
    }

    /**
     * The dialog opens only when the in-memory order has at least one line; otherwise a translated
     * toast asks the user to add a product. It cannot be dismissed by tapping outside or by back,
     * so one of its two buttons has to close it.
     */
    private void showCheckoutDialog() {
        if (order != null && order.getOrderItems().size() > 0) {

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            String heading = AppUtils.translate("Confirmation", labels);
            String message = AppUtils.translate("Want to checkout?", labels);
            String btnConfirm = AppUtils.translate("Checkout", labels);
            String btnCancel = AppUtils.translate("Add More", labels);
            // set the custom dialog components - text and buttons
            TextView text = (TextView) dialog.findViewById(R.id.txt_title);
            TextView textMessage = (TextView) dialog.findViewById(R.id.txt_message);
            text.setTextColor(secondaryTextColor());
            text.setText(heading);
            textMessage.setTextColor(secondaryTextColor());
            textMessage.setText(message);

            TextView buttonConfirm = (TextView) dialog.findViewById(R.id.btn_ok);
            buttonConfirm.setBackgroundColor(buttonColor());
            buttonConfirm.setTextColor(primaryTextColor());
            buttonConfirm.setText(btnConfirm);
            buttonConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // This fragment is passed as the basket's callback, so onChildClosed runs here when
                    // the basket reports back.
                    getBaseActivity().addFragment(BasketFragment.newInstance(ProductFragment.this), true, true);
                }
            });

            // if button is clicked, close the custom dialog
            TextView buttonCancel = (TextView) dialog.findViewById(R.id.btn_cancel);
            buttonCancel.setBackgroundColor(buttonColor());
            buttonCancel.setTextColor(primaryTextColor());
            buttonCancel.setText(btnCancel);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "Add More" closes the dialog and then leaves this screen through the same
                    // path as the back button.
                    dialog.cancel();
                    onBackRequested();
                }
            });

            dialog.show();
        } else {
            String message = AppUtils.translate("No product added. Please add a product.", labels);
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null category returns early and leaves every list untouched. Otherwise, only the list
     * chosen by type is cleared and then refilled with products whose category id matches and
     * whose brand id equals the first brand listed on the category. The category therefore needs
     * at least one brand, and every stored product needs a non-null category and brand.
     */
    private void loadCategoryProducts(Category category, int type) {
        if (category == null) {
            return;
        }

        if (type == 1) {
            if (productsGroupOne != null) {
                productsGroupOne.clear();
            }
        } else if (type == 2) {
            if (additionProducts != null) {
                additionProducts.clear();
            }
        } else if (type == 3) {
            if (extraProducts != null) {
                extraProducts.clear();
            }
        } else {
            if (productsGroupDefault != null) {
                productsGroupDefault.clear();
            }
        }
        List<Product> products = settings.getProducts();
        if (products.size() > 0) {
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).getCategory().getId() == category.getId() && products.get(i).getBrand().getId() == category.getListBrands().get(0).getId()) {
                    if (type == 1) {
                        productsGroupOne.add(products.get(i));
                    } else if (type == 2) {
                        additionProducts.add(products.get(i));
                    } else if (type == 3) {
                        extraProducts.add(products.get(i));
                    } else {
                        productsGroupDefault.add(products.get(i));
                    }
                }
            }
        }
    }

    /**
     * Joins the ids of the selected ingredients with commas. For example, if ids 4 and 9 are
     * selected, the result is "4,9", and with none selected it is "". The string is then set on
     * each order line whose product id equals SelectedProduct.product's id, so that product must
     * be non-null whenever a line has a product.
     */
    private void collectIngredients() {
        String ingStr = "";

        if (IngredientAdapter.ingredientItems.size() > 0) {
            for (int i = 0; i < IngredientAdapter.ingredientItems.size(); i++) {
                ProductIngredients ingredient = IngredientAdapter.ingredientItems.get(i);

                if (ingredient.isSelected()) {
                    if (ingStr.length() == 0) {
                        ingStr = ingStr + ingredient.getId();
                    } else {
                        ingStr = ingStr + "," + ingredient.getId();
                    }
                }
            }
        }

        if (order != null && order.getOrderItems().size() > 0) {
            for (int i = 0; i < order.getOrderItems().size(); i++) {
                Product product = order.getOrderItems().get(i).getProduct();
                if (product != null && product.getId() == SelectedProduct.product.getId()) {
                    order.getOrderItems().get(i).setIngredients(ingStr);
                }
            }
        }
    }

    /**
     * Builds a fresh OrderItem for the given quantity and picks its unit price. getPromoPriceFor
     * returns 0, so the branches below are decided by the argument promo price and by the
     * product's own promos.
     */
    private void addProductToOrder(int quantity, Product product) {

        OrderItem item = new OrderItem(quantity, product);

        double price = getPromoPriceFor((int) item.getProduct().getId());
        item.setProduct(product);

        // For the promoted product, a promoPrice above 0 becomes the unit price, and the argument
        // promo id is recorded. For example, "7.5" against a starting price of 0 gives a unit
        // price of 7.5. promoPrice must parse as a number here, or Double.parseDouble throws.
        if (item.getProduct().getId() == productId) {
            double productMainPrice = Double.parseDouble(promoPrice);

            if (productMainPrice < price) {
                price = productMainPrice;
                item.setPromoID((int) promoId);
                item.setPromoPrice(String.valueOf(price));
            } else if (productMainPrice > price) {
                if (price == 0) {
                    price = productMainPrice;
                }
                item.setPromoID((int) promoId);
                item.setPromoPrice(String.valueOf(price));

            } else {
                if (price == 0) {
                    price = 0.0d;
                } else {
                    promoId = 0;
                    item.setPromoID((int) promoId);
                    item.setPromoPrice(String.valueOf(price));
                }
            }

        } else {
            // For other products, the first promo's price and id are used when the product has
            // promos. The local promoId shadows the field, so the argument promo id is not
            // changed. Without promos the list price is used and no promo fields are set on the
            // item.
            if (price == 0) {
                if (item.getProduct().getPromos().size() > 0) {
                    int promoId = 0;
                    // A null first promo leaves the price at 0 and records promo id 0.
                    if (item.getProduct().getPromos().get(0) != null) {
                        price = Double.parseDouble(item.getProduct().getPromos().get(0).getPrice());
                        promoId = (int) item.getProduct().getPromos().get(0).getId();
                    }
                    item.setPromoID(promoId);
                    item.setPromoPrice(String.valueOf(price));

                } else {
                    price = item.getProduct().getPrice();
                }
            } else {
                promoId = 0;
                item.setPromoID((int) promoId);
                item.setPromoPrice(String.valueOf(price));
            }
        }


        // Total and final start as quantity times unit price, and then discountAmount is taken off
        // the final. For example, quantity 3 at 4.5 gives a total of 13.5 and a final of 13.5
        // minus the discount.
        item.setTotalPrice(item.getQuantity() * price);
        item.setFinalPrice(item.getQuantity() * price);
        item.setUnitPrice(price);
        item.setDiscountAmount(discountAmount);
        item.setFinalPrice(item.getFinalPrice() - discountAmount);
        item.setTax(product.getTax());
        item.setIs_favorite(product.isIs_favorite());

        // The extras panel is shown once a line is written for a product with a category.
        if (currentProduct != null && currentProduct.getCategory() != null) {
            extraMenuPanel.setVisibility(View.VISIBLE);
        } else {
            extraMenuPanel.setVisibility(View.GONE);
        }

        // After-tax is the final price plus tax on the undiscounted total. Each part is rounded
        // through formatPrice before they are added. Example: final 10, total 10, tax 10 gives
        // 10 + 1 = 11.
        Double afterTax = Double.valueOf(AppUtils.formatPrice(String.valueOf(item.getFinalPrice())))
                + Double.valueOf(AppUtils.formatPrice(String.valueOf(product.getTax() * item.getTotalPrice() / 100)));

        item.setAfterTax(afterTax);
        // Every quantity change or pick ends here, so the order and its totals follow each tap.
        updateOrder(item);
    }

    /**
     * Each call passes a newly built item, so finding an existing line depends on how OrderItem
     * defines equality for List.indexOf. A match is replaced at the same position, or dropped when
     * the new quantity is 0. Without a match the item is appended, whatever its quantity.
     */
    private void updateOrder(final OrderItem orderItem) {

        if (order != null && orderItem != null) {
            int index = order.getOrderItems().indexOf(orderItem);

            if (index >= 0) {
                order.getOrderItems().remove(index);

                if (orderItem.getQuantity() != 0) {
                    order.getOrderItems().add(index, orderItem);
                }
            } else {
                order.getOrderItems().add(orderItem);
            }

            // A new task is started for every change, and each one recomputes the totals from a
            // copy of the lines taken when it starts.
            new CartTotalsTask().execute();
        }
    }

    /**
     * Returns 0.0 for every id, so addProductToOrder always starts its price choice from 0.
     */
    private double getPromoPriceFor(final int promoID) {
        double promoPrice = 0.0d;
        return promoPrice;
    }

    /**
     * The TextWatcher callbacks are empty, so no text changes are acted on here.
     */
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
     * Request code 1001 writes the product with the quantity that came from the adapter. Any other
     * code is a single pick: choosing a new product writes the previous one at quantity 0 and the
     * new one at quantity 1. For example, after A, picking B gives A at 0 and B at 1, and picking
     * A again does nothing.
     */
    @Override
    public void onItemSelected(Product product, int qty, int requestCode) {
        if (requestCode == 1001) {
            addProductToOrder(qty, product);
        } else {
            if (selectedProduct != null && selectedProduct.getId() != 0) {
                if (selectedProduct.getId() != product.getId()) {
                    addProductToOrder(0, selectedProduct);
                    selectedProduct = product;
                    addProductToOrder(1, product);
                }
            } else {
                selectedProduct = product;
                addProductToOrder(1, product);
            }
        }
    }

    /**
     * A company second logo containing "http" is shown in place of the close button and header
     * text. Otherwise the close button and header are shown and the logo is hidden.
     */
    private void loadLogo() {
        if (company != null && company.getSecondCompanyLogo() != null && company.getSecondCompanyLogo().contains("http")) {
            ImageLoader2.load(company.getSecondCompanyLogo(), logoImage);
            closeImage.setVisibility(View.GONE);
            logoImage.setVisibility(View.VISIBLE);
            headerText.setVisibility(View.GONE);
        } else {
            closeImage.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.GONE);
            headerText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing once the fragment is detached. Otherwise it tells the shared static callback
     * that this screen is closing, clears the back-press registration, and then lets the activity
     * handle the back press.
     */
    @Override
    public void onBackRequested() {

        if (getActivity() != null) {
            if (listener != null)
                listener.onChildClosed();

            getMainActivity().setBackPressListener(null);
            getActivity().onBackPressed();
        }
    }

    /**
     * English, an id of 0 or -1, or no database leaves the labels as they are. Otherwise the list
     * is cleared and replaced with the database's labels for the fixed screen key "214" and the
     * chosen language.
     */
    private void loadLanguage() {
        languageId = settings.getLanguageId(getActivity());
        languageCode = settings.getLanguageName(getActivity());
        if (!(languageCode.equalsIgnoreCase("English"))) {
            if (languageId != 0 && languageId != -1 && getDatabase() != null) {
                if (labels != null)
                    labels.clear();
                labels = getDatabase().getLanguageLabels("214", languageId);
            }
        }
    }

    /**
     * Only the first stored company is used. With no stored companies, company stays null and
     * every colour helper uses its fallback.
     */
    private void loadCompany() {
        List<Company> list = getDatabase().getCompanies();
        if (list != null && list.size() > 0)
            company = list.get(0);
    }

    /**
     * The formatted price is parsed back to a Double before display, so the label shows Java's
     * double text; a formatted 12.50, for example, appears as 12.5.
     */
    private void updateTotals() {
        priceText.setText(Double.valueOf(AppUtils.formatPrice(String.valueOf(order.getAfterTax()))) + " ");
        if (company != null) currencyText.setText(company.getCompany_currency().getCurrencyCode());
    }

    /**
     * Returns the first category in allCategories whose name matches case-insensitively, or null
     * when the list is null, empty or has no match. Category names must be non-null.
     */
    private Category findAllCategoryByName(String name) {
        if (allCategories != null && allCategories.size() > 0) {
            for (int i = 0; i < allCategories.size(); i++) {
                Category category = allCategories.get(i);
                if (category.getName().equalsIgnoreCase(name)) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * Same search over categories, the list that holds "Extras" in onViewReady.
     */
    private Category findCategoryByName(String name) {
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                Category category = categories.get(i);
                if (category.getName().equalsIgnoreCase(name)) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * Scans every size without stopping early and returns true if any name matches
     * case-insensitively. Callers check that sizes is non-null before calling.
     */
    private boolean hasSize(List<FoodSizes> sizes, String name) {
        boolean contains = false;
        if (sizes.size() > 0) {
            for (int i = 0; i < sizes.size(); i++) {
                if (sizes.get(i).getName().equalsIgnoreCase(name)) {
                    contains = true;
                }
            }
        }
        return contains;
    }

    /**
     * Unchecks all four boxes, both their tags and their icons, before onClick checks a single
     * one.
     */
    private void resetOptionChecks() {
        optionOneCheck.setTag("false");
        optionTwoCheck.setTag("false");
        optionThreeCheck.setTag("false");
        optionFourCheck.setTag("false");
        optionOneCheck.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
        optionTwoCheck.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
        optionThreeCheck.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
        optionFourCheck.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
    }

    /**
     * Uses the company's secondary text colour when it is a non-empty string, otherwise a fixed
     * default. The getter must not return null, and a string that Color.parseColor cannot read
     * makes it throw IllegalArgumentException.
     */
    private int secondaryTextColor() {
        int color = Color.parseColor("#4a4a4a");
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            color = Color.parseColor(company.getSecondaryTextColour());
        }
        return color;
    }

    /**
     * Same rule as secondaryTextColor, using the company's primary text colour.
     */
    private int primaryTextColor() {
        int color = Color.parseColor("#4a4a4a");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            color = Color.parseColor(company.getPrimaryTextColour());
        }
        return color;
    }

    /**
     * Same rule again for the company's primary colour, which tints the plus and minus buttons.
     */
    private int primaryColor() {
        int color = Color.parseColor("#4a4a4a");
        if (company != null && company.getColorPrimary().length() > 0) {
            color = Color.parseColor(company.getColorPrimary());
        }
        return color;
    }

    /**
     * Falls back to the app primary colour from AppUtils instead of the fixed default used by the
     * text colour helpers.
     */
    public int buttonColor() {
        int color = AppUtils.getPrimaryColor(getActivity());
        if (company != null && company.getButtonsBackgroundColour().length() > 0) {
            color = Color.parseColor(company.getButtonsBackgroundColour());
        }
        return color;
    }

    /**
     * Without a company icon colour the image keeps whatever colour filter it already has.
     */
    private void applyIconColor(ImageView image) {
        if (company != null && company.getIconColour().length() > 0) {
            image.setColorFilter(Color.parseColor(company.getIconColour()));
        }
    }

    /**
     * Without a company button colour the card keeps the background from its layout.
     */
    private void applyButtonColor(CardView view) {
        if (company != null && company.getButtonsBackgroundColour().length() > 0) {
            view.setCardBackgroundColor(Color.parseColor(company.getButtonsBackgroundColour()));
        }
    }

    private void applyTextColor(TextView view) {
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            view.setTextColor(Color.parseColor(company.getPrimaryTextColour()));
        }
    }

    private void applyHeaderColor() {
        applyBackgroundColor(headerLayout);
    }

    /**
     * The company primary colour is used when set, otherwise the app primary colour, so the header
     * always gets a background colour.
     */
    private void applyBackgroundColor(View view) {
        int defaultPrimary = AppUtils.getPrimaryColor(getActivity());
        if (company != null && company.getColorPrimary().length() > 0) {
            view.setBackgroundColor(Color.parseColor(company.getColorPrimary()));
        } else {
            view.setBackgroundColor(defaultPrimary);
        }
    }

    /**
     * Runs only when labels were loaded. Otherwise it also leaves quantityText as it is, so a
     * resume keeps the shown quantity.
     */
    private void applyLabels() {
        if (labels != null && labels.size() > 0) {
            descriptionLabel.setText(AppUtils.translate("Description", labels));
            ingredientLabel.setText(AppUtils.translate("Ingredient", labels));
            sizesLabel.setText(AppUtils.translate("Sizes", labels));
            qtyLabel.setText(AppUtils.translate("QTY:", labels) + "  ");
            addText.setText(AppUtils.translate("Add to Cart", labels));
            quantityText.setText(AppUtils.translate("Add", labels));
            serveLabel.setText(AppUtils.translate("Serves", labels));
            preparationLabel.setText(AppUtils.translate("Preparation", labels));
            weightLabel.setText(AppUtils.translate("Weight", labels));
            caloriesLabel.setText(AppUtils.translate("Calories", labels));
            additionsLabel.setText(AppUtils.translate("Additions", labels));
            extrasLabel.setText(AppUtils.translate("Extras", labels));
        }
    }

    /**
     * Recomputes the order totals on a background thread and shows the result on the main thread.
     * The order's lines are copied in onPreExecute, which runs on the main thread, so the
     * background loop works on a fixed copy while updateOrder keeps changing the live list.
     */
    private class CartTotalsTask extends AsyncTask<Void, Void, Void> {
        private List<OrderItem> itemsSnapshot;

        @Override
        protected void onPreExecute() {
            itemsSnapshot = new ArrayList<>(order.getOrderItems());
        }

        /**
         * Example with no coupons: lines (qty 2, final 10, tax 10, after-tax 11) and (qty 1, final
         * 3, tax 0, after-tax 3) give total quantity 3, tax 1, total after discount 13 and
         * after-tax 14. The order's total price is the sum of the lines' undiscounted totals.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            List<OrderItem> orderItems = itemsSnapshot;
            order.getCoupons();
            long totalQuantity = 0;
            double totalQuantityTax = 0;
            double totalQuantityDiscountedWithTax = 0;
            double totalPriceOfQuantity = 0;
            double totalCouponPrice = 0;
            double totalCouponPriceAfterTax = 0;
            if (order != null) {
                order.setTotalPrice(0);
                for (OrderItem item : orderItems) {
                    totalQuantity = totalQuantity + item.getQuantity();
                    totalPriceOfQuantity = totalPriceOfQuantity + item.getFinalPrice();
                    totalQuantityTax = totalQuantityTax + (item.getTax() * item.getFinalPrice()) / 100;
                    // Each line adds its after-tax amount, which already uses the promo price for
                    // lines with a promo.
                    totalQuantityDiscountedWithTax = totalQuantityDiscountedWithTax + item.getAfterTax();
                    order.setTotalPrice(item.getTotalPrice() + order.getTotalPrice());
                }

                // Coupon books add their tax, unit price and after-tax price on top of the line
                // sums. A null coupon list adds nothing.
                List<CouponBook> couponBooks = order.getCouponBooks();
                if (couponBooks != null) {
                    for (CouponBook couponBook : couponBooks) {
                        totalQuantityTax = totalQuantityTax + couponBook.getPriceTax();
                        totalCouponPrice = totalCouponPrice + couponBook.getUnitPrice();
                        totalCouponPriceAfterTax = totalCouponPriceAfterTax + couponBook.getPriceAfterTax();
                    }
                }
                order.setTotalQty(totalQuantity);
                order.setTotalTax(totalQuantityTax);
                order.setTotalAfterDiscount(totalPriceOfQuantity + totalCouponPrice);
                order.setAfterTax(totalQuantityDiscountedWithTax + totalCouponPriceAfterTax);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // updateTotals writes to views, so it runs only while the fragment is still attached
            // to an activity.
            if (isAdded() && getActivity() != null) {
                updateTotals();
            }

        }
    }
}
