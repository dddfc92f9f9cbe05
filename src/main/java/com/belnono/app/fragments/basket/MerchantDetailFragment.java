/*
 * Shows one merchant's storefront: a header and logo, rating and delivery estimate, a tab switcher
 * over menu, review and info-map pages, a horizontal deals strip, and today's dine-in slots.
 * onCreate loads the company's styling and any translated labels. onViewReady then reads the
 * merchant, categories, products, deals and reviews from SettingsHelper, builds a menu list
 * grouped under category headings, and binds the adapters. Adapter callbacks come back here to
 * open product, deal or dine-in screens or to toggle favorites, and the static listener is passed
 * to those screens and told when this one closes. The basket badge is a bitmap rebuilt from
 * bucketCount whenever updateBucketCount invalidates the options menu.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belnono.app.adapters.DealAdapter;
import com.belnono.app.adapters.DineinSlotAdapter;
import com.belnono.app.adapters.MenuProductAdapter;
import com.belnono.app.adapters.MerchantAdapter2;
import com.belnono.app.adapters.ReviewAdapter;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.callbacks.BasketCallback;
import com.belnono.app.callbacks.ExtraItemListener;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.data.storage.SelectedProduct;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.fragments.DashboardFragment;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.Deals;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.Order;
import com.belnono.app.models.Product;
import com.belnono.app.models.Reviews;
import com.belnono.app.models.TSlots;
import com.belnono.app.models.TimeSlots;
import com.belnono.app.util.ImageLoader2;
import com.belnono.app.util.SvgRatingBar;
import com.belnono.app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One instance serves as the callback target for its own adapters (menu rows, deals, dine-in
 * slots), for its child screens through BasketCallback, and for the host's back handling.
 */
public class MerchantDetailFragment extends BaseFragment implements BackPressListener, TextWatcher, BasketCallback, View.OnClickListener, ExtraItemListener, DealAdapter.DealListener, MerchantAdapter2.MerchantActionListener {

    /**
     * Read from SettingsHelper in onViewReady; almost all header, info and dine-in binding is
     * skipped when it is null.
     */
    private Merchant merchant;
    private ImageView merchantImage, coverImage;
    private ImageView bucketImage;
    private ImageView logoImage;
    private ImageView closeButton;
    private TextView headerText, nameText, addressText, statusText, description, totalItems, deliveryTime, statusLabel;
    private SvgRatingBar ratingBar;
    private MenuProductAdapter menuAdapter;
    private CardView dineinCard, dealsCard;
    private LinearLayout infoTab, menuTab, reviewTab, dealsLayout;
    private LinearLayout dineinLayout;
    private RelativeLayout headerLayout;
    private LinearLayout menuBar;
    private View flipViewOne, flipViewTwo, flipViewThree;
    private ViewFlipper viewFlipper;
    private RecyclerView menuRecycler, reviewRecycler, dealsRecycler, dineinRecycler;
    private DealAdapter dealsAdapter;
    private TextView flipOneLabel, flipTwoLabel, flipThreeLabel, dineinHeading, dealsHeading;
    /**
     * Mixed list handed to MenuProductAdapter: heading rows built in buildProductList sit among
     * real products, and positions passed back in onOrderProductAction index into this list.
     */
    private List<Product> products;
    private List<Reviews> reviews;
    private ReviewAdapter reviewAdapter;
    private List<Brand> brands;
    private List<Category> categories;
    /**
     * The same list object is handed to DealAdapter, so loadDeals refills it in place instead of
     * replacing it.
     */
    private List<Deals> deals;
    private Company company;
    /**
     * Static, so each call to newInstance overwrites it for every instance; it is forwarded to
     * ProductFragment and DealsListFragment and notified in onBackRequested.
     */
    private static BasketCallback listener;
    private MapView mapView;
    private GoogleMap googleMap;
    private SettingsHelper dataManager;
    /**
     * Number drawn on the basket badge; recomputed by updateBucketCount and read in
     * onCreateOptionsMenu.
     */
    private int bucketCount = 0;
    private String languageCode = "";
    /**
     * Stays the empty list from this initializer unless loadLanguage finds a non-English language
     * with a usable id.
     */
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private long languageId = 0;

    // Renders the basket badge layout into a bitmap for the menu icon
    private Drawable createBucketDrawable(int counter, int ind) {
        // Inflated with no parent so it can be measured and drawn off-screen; ind is a drawable
        // resource that becomes the badge background.
        View notificationCountCont = LayoutInflater.from(getActivity()).inflate(R.layout.bucket_layout, null);
        notificationCountCont.setBackgroundResource(ind);
        // A zero count hides the whole counter panel instead of showing "0"; a count of 3 sets the
        // text to "3".
        if (counter == 0)
            notificationCountCont.findViewById(R.id.counterValuePanel).setVisibility(View.GONE);
        else {
            TextView view = notificationCountCont.findViewById(R.id.count);
            view.setText(counter + "");
        }

        // An UNSPECIFIED spec with size 0 lets the badge take its natural wrap size, and layout
        // must follow measure before the view can be drawn at that size.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        notificationCountCont.measure(spec, spec);
        notificationCountCont.layout(0, 0,
                notificationCountCont.getMeasuredWidth(),
                notificationCountCont.getMeasuredHeight());

        // The drawing cache renders the laid-out view into a bitmap, which is wrapped as a
        // BitmapDrawable after the cache is switched off again.
        notificationCountCont.setDrawingCacheEnabled(true);
        notificationCountCont.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap b = Bitmap.createBitmap(notificationCountCont.getDrawingCache());
        notificationCountCont.setDrawingCacheEnabled(false);
        Drawable newDrawable = new BitmapDrawable(getResources(), b);
        return newDrawable;
    }

    /**
     * Recounts basket entries from the stored order and asks the activity to rebuild the options
     * menu, which redraws the badge with the new count.
     */
    private void updateBucketCount() {
        Order order = getDatabase().getOrder();
        if (order != null && order.getOrderItems().size() > 0) {
            // Each deal counts once, plus every non-deal item with a quantity
            if (order.getDealsArray() != null && order.getDealsArray().size() > 0) {
                // Example: an order with 2 deals, 3 plain items with quantity above 0 and one item
                // whose deal field is not "0" gives 2 + 3 = 5.
                bucketCount = order.getDealsArray().size();
                for (int i = 0; i < order.getOrderItems().size(); i++) {
                    // Only items whose deal field is "0" and whose quantity is non-zero add to the
                    // count, so items that belong to a deal are not counted a second time.
                    if (order.getOrderItems().get(i).getQuantity() != 0 && order.getOrderItems().get(i).getDeal().equalsIgnoreCase("0")) {
                        ++bucketCount;
                    }
                }
            } else
                bucketCount = order.getOrderItems().size();
        } else
            bucketCount = 0;
        // The fragment may be detached when a child screen calls back, so the menu is invalidated
        // only while an activity is attached.
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();
    }

    /**
     * Asks before leaving for the basket; an empty or missing order shows a toast instead of the
     * dialog.
     */
    private void showCheckoutDialog() {
        final Order order = getDatabase().getOrder();
        if (order != null && order.getOrderItems().size() > 0) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Non-cancelable, so back presses and outside taps do not close it; only its two
            // buttons do.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            String title = AppUtils.translate("Confirmation", languageLabels);
            String message = AppUtils.translate("Want to checkout?", languageLabels);
            String ok = AppUtils.translate("Checkout", languageLabels);
            String cancel = AppUtils.translate("Add More", languageLabels);

            TextView txtTitle = dialog.findViewById(R.id.txt_title);
            txtTitle.setTextColor(getPrimaryTextColor());
            txtTitle.setText(title);
            TextView txt_message = dialog.findViewById(R.id.txt_message);
            txt_message.setTextColor(getPrimaryTextColor());
            txt_message.setText(message);
            TextView btnOk = dialog.findViewById(R.id.btn_ok);
            btnOk.setBackgroundColor(getButtonsBackgroundColor());
            btnOk.setText(ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Passes this fragment as the basket's callback so onChildClosed runs here
                    // when the basket closes.
                    getHostActivity().replaceFragment(BasketFragment.newInstance(MerchantDetailFragment.this), true, true);
                }
            });
            final TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
            btnCancel.setBackgroundColor(getButtonsBackgroundColor());
            btnCancel.setText(cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "Add More" only closes the dialog, leaving the user on this menu.
                    dialog.cancel();
                }
            });
            dialog.show();
        } else {
            // An order with no items counts as empty here, the same as having no stored order at
            // all.
            String message = AppUtils.translate("No items added. Please add a item.", languageLabels);
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes only the first stored company; company stays null when none are stored, and every
     * color helper then falls back to a default.
     */
    private void loadCompany() {
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Falls back to #4a4a4a; a non-empty company color must be a string Color.parseColor accepts,
     * such as #RRGGBB.
     */
    private int getPrimaryTextColor() {
        int primaryColor = Color.parseColor("#4a4a4a");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            primaryColor = Color.parseColor(company.getPrimaryTextColour());
        }

        return primaryColor;
    }

    /**
     * Translated labels are loaded only when the language is not English and its id is neither 0
     * nor -1; otherwise languageLabels is left unchanged.
     */
    private void loadLanguage() {
        languageId = dataManager.getLanguageId(getActivity());
        languageCode = dataManager.getLanguageName(getActivity());
        if (!languageCode.equalsIgnoreCase("English") && languageId != 0 && languageId != -1) {
            if (getDatabase() != null) {
                if (languageLabels != null)
                    languageLabels.clear();
                // The clear above empties the old list, and this line swaps in a new list from the
                // database.
                languageLabels = getDatabase().getLanguageLabels("213", languageId);
            }
        }
    }

    /**
     * Expects deals to be already created, as onViewReady does just before calling this; it copies
     * the stored deals into that existing list.
     */
    private void loadDeals() {
        List<Deals> deals1 = dataManager.getDeals();
        if (deals != null)
            deals.clear();
        if (deals1 != null && deals1.size() > 0)
            deals.addAll(deals1);
    }

    /**
     * Arguments are an empty bundle, so the fragment takes all its data from SettingsHelper and
     * the database, not from arguments.
     */
    public static MerchantDetailFragment newInstance(BasketCallback _listener) {
        MerchantDetailFragment fragment = new MerchantDetailFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        // Stored statically, so a fragment the system recreates later still sees the callback
        // passed in the most recent call.
        listener = _listener;
        return fragment;
    }

    /**
     * With no company or an empty color string, no filter is set and the image keeps its own
     * colors.
     */
    private void applyPrimaryTint(ImageView imageView) {
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            imageView.setColorFilter(Color.parseColor(company.getPrimaryTextColour()));
        }
    }

    /**
     * Without a company color the card keeps its default background from the layout.
     */
    private void applyCardColor(CardView cardView) {
        if (company != null && company.getColorPrimary().length() > 0) {
            cardView.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    /**
     * Sets the favorite flag on each element of dataManager.getProducts() whose id matches; if no
     * product matches, nothing changes.
     */
    private void setFavorite(long productId, boolean isFavorite) {
        if (dataManager.getProducts().size() > 0) {
            for (int i = 0; i < dataManager.getProducts().size(); i++) {
                if (dataManager.getProducts().get(i).getId() == productId) {
                    dataManager.getProducts().get(i).setIs_favorite(isFavorite);
                }
            }
        }
    }

    /**
     * Uses the company's primary color when it is set, and the app's primary color from AppUtils
     * otherwise.
     */
    private void applyBackground(View view) {
        int defaultColor = AppUtils.getPrimaryColor(getActivity());
        if (company != null && company.getColorPrimary().length() > 0) {
            view.setBackgroundColor(Color.parseColor(company.getColorPrimary()));
        } else {
            view.setBackgroundColor(defaultColor);
        }
    }

    /**
     * Appends to products in category order; for each category, a heading row goes in only before
     * its first matching product, so a category with no matches adds nothing.
     */
    private void buildProductList() {
        if (categories != null && categories.size() > 0) {
            List<Product> products1 = dataManager.getProducts();
            for (int i = 0; i < categories.size(); i++) {
                // The "Deals" category is left out of the menu, since deals have their own strip
                // above it.
                if (!categories.get(i).getName().equalsIgnoreCase("Deals")) {
                    // Heading row added before the first product of this category
                    boolean heading = false;
                    // Heading rows are plain Product objects flagged as headings and named after
                    // the category; all of them share the id 12345.
                    Product product = new Product();
                    product.setId(12345);
                    product.setHeading(true);
                    product.setName(categories.get(i).getName());
                    if (products1.size() > 0) {
                        for (int j = 0; j < products1.size(); j++) {
                            // A product matches when its category id equals this category's and
                            // its brand id equals the first brand in the category's brand list, so
                            // that list needs at least one entry.
                            if (products1.get(j).getCategory().getId() == categories.get(i).getId()
                                    && products1.get(j).getBrand().getId() == categories.get(i).getListBrands().get(0).getId()) {
                                if (!heading) {
                                    products.add(product);
                                    heading = true;
                                }
                                // Example: category A with products p1 and p2, then category B
                                // with none, yields [heading A, p1, p2].
                                products.add(products1.get(j));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_restaurants;
    }

    /**
     * Runs only when translated labels exist; otherwise the tab and deals headings keep the text
     * set in the layout.
     */
    private void updateTabLabels() {
        if (languageLabels != null && languageLabels.size() > 0) {
            flipOneLabel.setText(AppUtils.translate("Menu", languageLabels));
            flipTwoLabel.setText(AppUtils.translate("Reviews", languageLabels));
            flipThreeLabel.setText(AppUtils.translate("Info", languageLabels));
            dealsHeading.setText(AppUtils.translate("Deals", languageLabels));
        }
    }

    /**
     * Only a logo value containing "http" is loaded; in that case it replaces both the close
     * button and the header text.
     */
    private void updateLogo() {
        if (company != null && company.getSecondCompanyLogo() != null && company.getSecondCompanyLogo().contains("http")) {
            ImageLoader2.load(company.getSecondCompanyLogo(), logoImage);
            closeButton.setVisibility(View.GONE);
            logoImage.setVisibility(View.VISIBLE);
            headerText.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.GONE);
            headerText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called only from the map-ready callback, so googleMap is set by the time it runs; latitude
     * and longitude are stored as strings and must parse as doubles.
     */
    private void addMapMarker() {
        if (merchant != null) {
            LatLng latLng = new LatLng(Double.parseDouble(merchant.getLatitude()), Double.parseDouble(merchant.getLongitude()));
            googleMap.addMarker(new MarkerOptions().position(latLng).title(merchant.getLong_name()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
            // Zoom 11 shows the area around the merchant; the camera animates there instead of
            // jumping.
            CameraPosition googlePlex = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(11)
                    .build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
        }
    }

    private void applyHeaderBackground() {
        applyBackground(headerLayout);
    }

    /**
     * Binds the whole screen, in this order: header and back button, data lists, views and
     * recyclers, map, and then merchant-specific content.
     */
    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        // Registers this fragment so the host sends back presses to onBackRequested.
        getNavigationHost().setBackPressListener(this);
        getHostActivity().setTitle("");
        // The host activity's static header and back image are shared, so this screen rebinds them
        // here and again in onChildClosed.
        MainActivity.updateHeaderState(getString(R.string.select_category), false, true);
        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackRequested();
            }
        });
        // Replaces the helper created in onCreate with a new one for this view.
        dataManager = new SettingsHelper(getActivity());
        merchant = dataManager.getMerchant();
        merchantImage = view.findViewById(R.id.merchant_image);
        coverImage = view.findViewById(R.id.merchant_image_cover);
        products = new ArrayList<>();
        deals = new ArrayList<>();
        reviews = new ArrayList<>();
        // loadDeals needs the deals list created on the line above.
        loadDeals();
        brands = dataManager.getBrands();
        categories = dataManager.getCategories();
        // Replaces the empty list created above with the stored reviews, which may be null; the
        // adapter is set up later only if that list is non-empty.
        reviews = dataManager.getReviews();

        // Must run after categories are read and products is created, because it reads the first
        // and appends to the second.
        buildProductList();

        logoImage = view.findViewById(R.id.logo_image);
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marketplace companies go back to merchant selection, and every other company
                // type goes to the dashboard.
                if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
                    getHostActivity().addFragment(SelectMerchantFragment.newInstance(), false, true);
                } else {
                    getHostActivity().addFragment(DashboardFragment.newInstance(), false, true);
                }
            }
        });
        // Touches only the count and the options menu, not the views found below, so calling it
        // before they are found works.
        updateBucketCount();
        bucketImage = view.findViewById(R.id.image_bucket);
        bucketImage.setOnClickListener(this);
        bucketImage.setColorFilter(getPrimaryTextColor());
        closeButton = view.findViewById(R.id.image_close);
        closeButton.setOnClickListener(this);
        applyPrimaryTint(closeButton);
        ratingBar = view.findViewById(R.id.rate);
        headerLayout = view.findViewById(R.id.ll_header);
        menuBar = view.findViewById(R.id.menu_bar);
        headerText = view.findViewById(R.id.txt_header);
        nameText = view.findViewById(R.id.txt_name);
        addressText = view.findViewById(R.id.txt_address);
        statusText = view.findViewById(R.id.txt_status);
        description = view.findViewById(R.id.txt_description);
        totalItems = view.findViewById(R.id.txt_total_items);
        deliveryTime = view.findViewById(R.id.txt_delivery_time);
        statusLabel = view.findViewById(R.id.txt_status_label);
        flipOneLabel = view.findViewById(R.id.txt_flip_one);
        flipTwoLabel = view.findViewById(R.id.txt_flip_two);
        flipThreeLabel = view.findViewById(R.id.txt_flip_three);
        viewFlipper = view.findViewById(R.id.view_flipper);
        menuTab = view.findViewById(R.id.cvMenu);
        menuTab.setOnClickListener(this);
        reviewTab = view.findViewById(R.id.cvReview);
        reviewTab.setOnClickListener(this);
        infoTab = view.findViewById(R.id.cvInfo);
        infoTab.setOnClickListener(this);
        flipViewOne = view.findViewById(R.id.flip_view_one);
        flipViewTwo = view.findViewById(R.id.flip_view_two);
        flipViewThree = view.findViewById(R.id.flip_view_three);
        // The menu tab (flipper child 0) starts selected, so its underline starts black.
        flipViewOne.setBackgroundColor(getResources().getColor(R.color.black));
        dealsLayout = view.findViewById(R.id.ll_deals);
        dineinLayout = view.findViewById(R.id.ll_dinein_slots);
        dealsCard = view.findViewById(R.id.cvDeals);
        dineinCard = view.findViewById(R.id.cvDinein);
        applyCardColor(dealsCard);
        applyCardColor(dineinCard);
        dealsHeading = view.findViewById(R.id.tv_deals_heading);
        dealsHeading.setTextColor(getPrimaryTextColor());
        dineinHeading = view.findViewById(R.id.tv_dinein_heading);
        dineinHeading.setTextColor(getPrimaryTextColor());
        dealsRecycler = view.findViewById(R.id.recycler_deals);
        // Deals and dine-in slots scroll horizontally; the menu and reviews below scroll
        // vertically.
        dealsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // Nested scrolling is turned off on each list so the outer scroll view handles scrolling.
        dealsRecycler.setNestedScrollingEnabled(false);
        dineinRecycler = view.findViewById(R.id.recycler_dinein);
        dineinRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        dineinRecycler.setNestedScrollingEnabled(false);
        menuRecycler = view.findViewById(R.id.recycler_menu);
        menuRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        menuRecycler.setNestedScrollingEnabled(false);
        reviewRecycler = view.findViewById(R.id.recycler_review);
        reviewRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        reviewRecycler.setNestedScrollingEnabled(false);
        mapView = view.findViewById(R.id.mapView);
        // MapView does not follow the fragment lifecycle by itself, so onCreate and onResume are
        // forwarded by hand here, and the later lifecycle calls are forwarded below.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        updateLogo();
        try {
            // A failure to initialize is printed and otherwise ignored, so the rest of the screen
            // still binds.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The map arrives asynchronously; the marker can be placed only once this callback
        // provides the GoogleMap.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;
                addMapMarker();
            }
        });

        if (merchant != null) {
            // The " Main Menu" suffix is fixed English text and is not passed through translate.
            headerText.setText(merchant.getLong_name() + " Main Menu");
            nameText.setText(merchant.getLong_name());
            addressText.setText(merchant.getAddress());

            String minutes = AppUtils.translate("mins", languageLabels);
            String state = AppUtils.translate("State:", languageLabels);
            String nowOpen = AppUtils.translate("Now Open", languageLabels);
            statusText.setText(nowOpen);
            statusLabel.setText(state);

            description.setText(merchant.getAddress());
            // Only real products count toward the total, not heading rows: [heading A, p1, p2]
            // shows "2 Items listed".
            int listed = 0;
            for (Product item : products) {
                listed += item.isHeading() ? 0 : 1;
            }
            totalItems.setText(listed + " Items listed");
            // Shows a five-minute window ending at the delivery time: "30" shows "25 - 30"
            // followed by the translated minutes label. The value must parse as an integer.
            deliveryTime.setText((Integer.parseInt(merchant.getDelivery_mins()) - 5) + " - " + merchant.getDelivery_mins() + " " + minutes);
            ratingBar.setRating(merchant.getOverall_ratings());

            // Only URLs containing "http" go to Glide; anything else shows the bundled default
            // image.
            if (merchant.getImage_url() != null && !merchant.getImage_url().isEmpty() && merchant.getImage_url().contains("http")) {
                Glide.with(getActivity()).load(merchant.getImage_url()).into(merchantImage);
            } else {
                merchantImage.setImageResource(R.drawable.default_image);
            }
            if (merchant.getCover_image() != null && !merchant.getCover_image().isEmpty() && merchant.getCover_image().contains("http")) {
                Glide.with(getActivity()).load(merchant.getCover_image()).into(coverImage);
            } else {
                coverImage.setImageResource(R.drawable.default_image);
            }

            headerText.setTextColor(getPrimaryTextColor());
            nameText.setTextColor(getSecondaryTextColor());
            description.setTextColor(getSecondaryTextColor());

            // The deals strip is hidden when the merchant has no deals.
            if (deals != null && deals.size() > 0) {
                dealsLayout.setVisibility(View.VISIBLE);
                dealsAdapter = new DealAdapter(getActivity(), deals, this, null, company, false, false);
                dealsRecycler.setAdapter(dealsAdapter);
            } else {
                dealsLayout.setVisibility(View.GONE);
            }

            if (products != null && products.size() > 0) {
                // Gets the same products list, so favorite changes made in onOrderProductAction
                // show after notifyDataSetChanged.
                menuAdapter = new MenuProductAdapter(getActivity(), products, this, company,languageLabels);
                menuRecycler.setAdapter(menuAdapter);
            }
            if (reviews != null && reviews.size() > 0) {
                reviewAdapter = new ReviewAdapter(getActivity(), reviews, company);
                reviewRecycler.setAdapter(reviewAdapter);
            }
            // Dine-in slots show only for merchants typed "Restaurants" whose company exists and
            // has is_dinein set to 1.
            if (!merchant.getMerchant_type().getMerchant_name().equalsIgnoreCase("Restaurants")
                    || company == null || company.getIs_dinein() != 1) {
                dineinLayout.setVisibility(View.GONE);
            } else {
                dineinLayout.setVisibility(View.VISIBLE);
                ArrayList<TimeSlots> timeSlotsArrayList = new ArrayList<>();
                ArrayList<TSlots> allDaySlots = new ArrayList<>();
                timeSlotsArrayList.addAll(merchant.getDeinin_slots());
                if (timeSlotsArrayList.size() > 0) {
                    // Today is formatted as MM-dd-yy so it can be compared as text with each slot
                    // group's date.
                    Date date = new Date();
                    String pattern = "MM-dd-yy";
                    SimpleDateFormat formatter = new SimpleDateFormat(pattern);
                    String currentDate = formatter.format(date);
                    for (int i = 0; i < timeSlotsArrayList.size(); i++) {
                        TimeSlots timeSlots = timeSlotsArrayList.get(i);
                        // Slots from every group dated today are merged, so several groups for one
                        // day all appear together.
                        if (timeSlots.getDate().equalsIgnoreCase(currentDate))
                            allDaySlots.addAll(timeSlots.getTime_slots());
                    }
                    // When slots exist but none are for today, the dine-in section is hidden; when
                    // the merchant has no slot groups at all, this branch is skipped and the
                    // section stays visible with no adapter.
                    if (allDaySlots.size() > 0) {
                        dineinRecycler.setAdapter(new DineinSlotAdapter(getActivity(), allDaySlots, merchant, company, MerchantDetailFragment.this));
                    } else {
                        dineinLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onOrderProductAction(Product product, int position, int type) {
        // Type 0 opens the product screen, type 1 clears the favorite flag, and any other type
        // sets it.
        if (type == 0) {
            // The product is handed over through the static SelectedProduct holder, not through
            // fragment arguments.
            SelectedProduct.product = product;
            getHostActivity().addFragment(ProductFragment.newInstanceWithListener(listener), true, true);
        } else {
            // The flag is updated both in the stored product list and in the row at position, so
            // the adapter shows the change without a reload.
            if (type == 1) {
                setFavorite(product.getId(), false);
                products.get(position).setIs_favorite(false);
            } else {
                setFavorite(product.getId(), true);
                products.get(position).setIs_favorite(true);
            }
            // menuAdapter is set only when products was non-empty, which holds whenever a product
            // row exists to send this callback.
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMerchantAction(Merchant merchant, int pos1, int pos2, int type) {
        // Only type 3 is handled: the merchant is saved for the dine-in order screen, and other
        // action types do nothing.
        if (type == 3) {
            dataManager.saveSelectedMerchant(merchant);
            getHostActivity().addFragment(DineInOrderFragment.newInstance(), true, true);
        }
    }

    /**
     * Falls back to the app's primary color when the company has no button color.
     */
    public int getButtonsBackgroundColor() {
        int defaultColor = AppUtils.getPrimaryColor(getActivity());
        if (company != null && company.getButtonsBackgroundColour().length() > 0) {
            return Color.parseColor(company.getButtonsBackgroundColour());
        }
        return defaultColor;
    }

    public int getSecondaryTextColor() {
        // Default secondary text color when the company gives none.
        String color = "#7E57C2";
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            color = company.getSecondaryTextColour();
        }
        return Color.parseColor(color);
    }

    /**
     * Handles the close button, the three tabs and the basket icon; each tab shows its flipper
     * child (menu 0, reviews 1, info 2).
     */
    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            onBackRequested();
        } else if (v == menuTab) {
            // Clicking the tab already shown does nothing. Otherwise the chosen tab's underline
            // and label turn black while the other underlines turn light grey and the other labels
            // half-black.
            if (viewFlipper.getDisplayedChild() != 0) {
                viewFlipper.setDisplayedChild(0);
                flipViewOne.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
                flipOneLabel.setTextColor(getActivity().getResources().getColor(R.color.black));
                flipTwoLabel.setTextColor(getActivity().getResources().getColor(R.color.half_black));
                flipThreeLabel.setTextColor(getActivity().getResources().getColor(R.color.half_black));
                flipViewThree.setBackgroundColor(getActivity().getResources().getColor(R.color.lighter_grey));
                flipViewTwo.setBackgroundColor(getActivity().getResources().getColor(R.color.lighter_grey));
            }
        } else if (v == reviewTab) {
            if (viewFlipper.getDisplayedChild() != 1) {
                viewFlipper.setDisplayedChild(1);
                flipViewTwo.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
                flipOneLabel.setTextColor(getActivity().getResources().getColor(R.color.half_black));
                flipTwoLabel.setTextColor(getActivity().getResources().getColor(R.color.black));
                flipThreeLabel.setTextColor(getActivity().getResources().getColor(R.color.half_black));
                flipViewOne.setBackgroundColor(getActivity().getResources().getColor(R.color.lighter_grey));
                flipViewThree.setBackgroundColor(getActivity().getResources().getColor(R.color.lighter_grey));
            }
        } else if (v == infoTab) {
            if (viewFlipper.getDisplayedChild() != 2) {
                viewFlipper.setDisplayedChild(2);
                flipViewThree.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
                flipOneLabel.setTextColor(getActivity().getResources().getColor(R.color.half_black));
                flipTwoLabel.setTextColor(getActivity().getResources().getColor(R.color.half_black));
                flipThreeLabel.setTextColor(getActivity().getResources().getColor(R.color.black));
                flipViewOne.setBackgroundColor(getActivity().getResources().getColor(R.color.lighter_grey));
                flipViewTwo.setBackgroundColor(getActivity().getResources().getColor(R.color.lighter_grey));
            }
        } else if (v == bucketImage) {
            // The in-layout basket icon and the menu basket item both go through the same checkout
            // dialog.
            showCheckoutDialog();
        }
    }

    @Override
    public void onBackRequested() {
        if (getActivity() != null) {
            if (listener != null)
                listener.onChildClosed();
            // Moves the navigation host to index 1 before the merchant-selection screen is added.
            getNavigationHost().setNavigationIndex(1);
            getHostActivity().addFragment(SelectMerchantFragment.newInstanceWithListener(this), true, true);
        }
    }

    @Override
    public void onDealSelected(Deals deals, int pos1, int pos2) {
        dataManager.setSelectedDeal(deals);
        getHostActivity().addFragment(DealsListFragment.newInstance(listener), true, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        initFragment();
        loadCompany();
        dataManager = new SettingsHelper(getActivity());
        loadLanguage();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Clearing first stops the basket item from being added again each time the menu is
        // rebuilt.
        menu.clear();
        menuInflater.inflate(R.menu.menu_bucket, menu);
        MenuItem item = menu.findItem(R.id.ic_basket);
        item.setIcon(createBucketDrawable(bucketCount, R.drawable.ic_cart_icon));
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.ic_basket) {
            showCheckoutDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null)
            mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null)
            mapView.onLowMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        getHostActivity().getSupportActionBar().hide();
        applyHeaderBackground();
        updateTabLabels();
        if (mapView != null)
            mapView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null)
            mapView.onPause();
    }

    @Override
    public void onChildClosed() {
        MainActivity.updateHeaderState(AppUtils.translate("Select category", languageLabels), false, true);
        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackRequested();
            }
        });
        updateBucketCount();
    }
}
