/*
 * findCategory chooses the category from the arguments, its products are filtered from the stored
 * products and shown through ProductAdapter2, which reports each quantity change to
 * onProductAction. There the line is priced (special price, then promotion), placed into the cart
 * order, the totals are recomputed by updateTotals and the order is saved to the database. Opening
 * a product's details passes this screen to the details screen as its listener; onChildClosed
 * restores the back handling and re-reads the order. Closing tells the static callback first.
 */
package com.belnono.app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.adapters.ProductAdapter2;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.callbacks.AddressSelectListener;
import com.belnono.app.callbacks.BasketCallback;
import com.belnono.app.data.storage.SelectedProduct;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.fragments.basket.ProductFragment;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Customer;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Product;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.util.AppUtils;
import com.shawnlin.preferencesmanager.PreferencesManager;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of one category with quantity controls. Each change sets that product's line in
 * the cart order (0 removes it) and the order totals, and the order is stored. A promotion opens
 * with the promoted product selected at the promotion price. Tapping a product image opens its
 * details.
 */
public class CreateSimpleOrderFragment extends BaseFragment implements BackPressListener, BasketCallback, AddressSelectListener {

    /**
     * Static, like the other basket screens: the latest caller is told when this screen closes.
     */
    private static BasketCallback callback;
    private Category category;
    /**
     * Stay 0 and empty outside a promotion; promoProductId 0 means no product is preselected.
     */
    private long promoProductId = 0, promoId = 0;
    private String promoPrice = "";
    private List<Product> products = new ArrayList<>();
    private ProductAdapter2 productAdapter;
    private RecyclerView productsRecycler;
    private TextView categoryText;
    private SettingsHelper storage;
    private Company company;
    private Order order;
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();

    public static CreateSimpleOrderFragment newInstance(int position, BasketCallback _callback) {
        CreateSimpleOrderFragment fragment = new CreateSimpleOrderFragment();
        Bundle args = new Bundle();
        args.putInt("category_position", position);
        fragment.setArguments(args);
        // Overwrites the static callback shared by every instance.
        callback = _callback;
        return fragment;
    }

    public static CreateSimpleOrderFragment newPromoInstance(long categoryId, long productId, long promoId, String promoPrice, BasketCallback _callback) {
        CreateSimpleOrderFragment fragment = new CreateSimpleOrderFragment();
        Bundle args = new Bundle();
        args.putLong("category_id", categoryId);
        args.putLong("product_id", productId);
        args.putLong("promo_id", promoId);
        args.putString("promo_price", promoPrice);
        fragment.setArguments(args);
        callback = _callback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
        storage = new SettingsHelper(getActivity());
        // Taken from MainActivity's static list when the fragment is created.
        languageLabels = MainActivity.languageLabels;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_simple_order;
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        getMainActivity().setBackPressListener(this);
        getCompatActivity().setTitle("");
        MainActivity.updateHeaderState(getString(R.string.select_products), false, true);
        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackRequested();
            }
        });

        // When nothing is stored, an order is made in memory with empty item and coupon lists so
        // indexOf, add and the totals loops work; it is stored on the first quantity change.
        order = getDatabase().getOrder();
        if (order == null) {
            order = new Order();
            order.setOrderItems(new RealmList<OrderItem>());
            order.setCouponBooks(new RealmList<CouponBook>());
        }

        findCategory();
        categoryText = view.findViewById(R.id.txt_category);
        // Products come from the settings storage, not the database; only those whose category id
        // matches are kept, and products without a category are skipped. With no category the list
        // stays empty and no adapter is attached.
        products.clear();
        if (category != null) {
            categoryText.setText(category.getName());
            for (Product product : storage.getProducts()) {
                if (product.getCategory() != null && product.getCategory().getId() == category.getId()) {
                    products.add(product);
                }
            }
        }

        productsRecycler = view.findViewById(R.id.recycler_products);
        productsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter is attached only when the category has products.
        if (products.size() > 0) {
            productAdapter = new ProductAdapter2(getActivity(), products, this, company, languageLabels);
            // Preselects the promoted product in the adapter with the promotion price shown;
            // nothing happens if it is not in this category.
            if (promoProductId != 0) {
                for (int i = 0; i < products.size(); i++) {
                    if (products.get(i).getId() == promoProductId) {
                        productAdapter.setSelectedPosition(i);
                        productAdapter.setEditedPrice(promoPrice);
                    }
                }
            }
            productsRecycler.setAdapter(productAdapter);
        }
    }

    /**
     * By position, among the stored categories without Deals as the menu lists them; or by id for
     * a promotion.
     */
    private void findCategory() {
        // A copy, so removing Deals below does not change the stored list.
        List<Category> categories = new ArrayList<>(storage.getCategories());
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        if (args.containsKey("category_id")) {
            long categoryId = args.getLong("category_id");
            promoProductId = args.getLong("product_id");
            promoId = args.getLong("promo_id");
            promoPrice = args.getString("promo_price");
            // With duplicate ids the last matching category is used; with no match category stays
            // null.
            for (Category c : categories) {
                if (c.getId() == categoryId) {
                    category = c;
                }
            }
        } else {
            // Walks backward so a removal does not shift entries still to be checked. Example:
            // with categories A, Deals, B, position 1 selects B.
            for (int i = categories.size() - 1; i >= 0; i--) {
                if (categories.get(i).getName().equalsIgnoreCase("Deals")) {
                    categories.remove(i);
                }
            }
            int position = args.getInt("category_position");
            // An out-of-range position leaves category null, which shows an empty screen.
            if (position >= 0 && position < categories.size()) {
                category = categories.get(position);
            }
        }
    }

    @Override
    public void onProductAction(Product product, int position, int quantity) {
        // 110001 is a tap on the product image.
        if (quantity == 110001) {
            // The product is handed over through a static holder; this screen steps down as back
            // listener and is passed to the details screen as its listener.
            SelectedProduct.product = product;
            getMainActivity().setBackPressListener(null);
            getHostActivity().addFragment(ProductFragment.newInstanceWithListener(this), true, true);
            return;
        }

        // Price order: list price, replaced by a non-zero special price, then by the promotion
        // price when that is lower or the price so far is 0. Example: list 5, special 4, promo 3.5
        // gives 3.5; with promo 4.5 it stays 4, yet the line is still marked with the promotion id
        // and 4.0 as its promo price.
        double price = product.getPrice();
        double specialPrice = getSpecialPrice(product.getId());
        if (specialPrice != 0) {
            price = specialPrice;
        }
        OrderItem item = new OrderItem(quantity, product);
        // Applies only to the promoted product and only when a promotion price was passed in.
        if (product.getId() == promoProductId && promoPrice != null && promoPrice.length() > 0) {
            double promo = Double.parseDouble(promoPrice);
            if (promo < price || price == 0) {
                price = promo;
            }
            item.setPromoID((int) promoId);
            item.setPromoPrice(String.valueOf(price));
        }
        item.setUnitPrice(price);
        item.setTotalPrice(quantity * price);
        item.setFinalPrice(quantity * price);
        item.setTax(product.getTax());
        // Tax is a percentage of the line total, added to the final price.
        item.setAfterTax(item.getFinalPrice() + product.getTax() * item.getTotalPrice() / 100);

        // indexOf finds an existing line through OrderItem.equals. A found line is replaced at the
        // same index so the cart keeps its order; quantity 0 only removes it, and 0 for a product
        // not in the cart adds nothing.
        int index = order.getOrderItems().indexOf(item);
        if (index >= 0) {
            order.getOrderItems().remove(index);
            if (quantity != 0) {
                order.getOrderItems().add(index, item);
            }
        } else if (quantity != 0) {
            order.getOrderItems().add(item);
        }
        updateTotals();
        // Saved after every quantity change, so the stored order carries the latest lines and
        // totals.
        getDatabase().saveOrder(order);
    }

    /**
     * Reads the customer from preferences on each call and returns the first special price for the
     * product, or 0 when there is no customer, list or match; the caller treats 0 as no special
     * price.
     */
    private double getSpecialPrice(long productId) {
        Customer customer = PreferencesManager.getObject("customer_pref", Customer.class);
        if (customer != null && customer.getSpecialPrices() != null) {
            for (SpecialPrices specialPrice : customer.getSpecialPrices()) {
                if (specialPrice.getProductId() == productId) {
                    return specialPrice.getPrice();
                }
            }
        }
        return 0;
    }

    /**
     * The same sums the product screen keeps: quantity, price, tax on each final price and the
     * after-tax total, with the coupon books added.
     */
    private void updateTotals() {
        // Line tax is taken here on the final price, while each line's after-tax was taken on its
        // total; for lines priced in this screen the two are equal. Example: one line with final
        // 10 and tax 5, plus a coupon with unit price 2, tax 0.1 and after-tax 2.1, gives total
        // tax 0.6, after discount 12 and after tax 12.6.
        long totalQuantity = 0;
        double totalPrice = 0, finalPrice = 0, totalTax = 0, afterTax = 0;
        for (OrderItem item : order.getOrderItems()) {
            totalQuantity += item.getQuantity();
            totalPrice += item.getTotalPrice();
            finalPrice += item.getFinalPrice();
            totalTax += item.getTax() * item.getFinalPrice() / 100;
            afterTax += item.getAfterTax();
        }
        double couponPrice = 0, couponAfterTax = 0;
        if (order.getCouponBooks() != null) {
            for (CouponBook book : order.getCouponBooks()) {
                totalTax += book.getPriceTax();
                couponPrice += book.getUnitPrice();
                couponAfterTax += book.getPriceAfterTax();
            }
        }
        order.setTotalQty(totalQuantity);
        // totalPrice counts only the product lines; coupon books enter only the tax,
        // after-discount and after-tax totals.
        order.setTotalPrice(totalPrice);
        order.setTotalTax(totalTax);
        order.setTotalAfterDiscount(finalPrice + couponPrice);
        order.setAfterTax(afterTax + couponAfterTax);
    }

    @Override
    public void onChildClosed() {
        // Called when the details screen closes: takes back presses and the header again, and
        // re-reads the order from the database so changes saved meanwhile are not overwritten
        // later by the older copy held here.
        getMainActivity().setBackPressListener(this);
        MainActivity.updateHeaderState(getString(R.string.select_products), false, true);
        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackRequested();
            }
        });
        order = getDatabase().getOrder();
        if (order == null) {
            order = new Order();
            order.setOrderItems(new RealmList<OrderItem>());
            order.setCouponBooks(new RealmList<CouponBook>());
        }
    }

    @Override
    public void onBackRequested() {
        if (getActivity() != null) {
            // The caller is told first, then this screen stops being the back listener and the
            // activity handles the press; nothing runs once the fragment is detached.
            if (callback != null) {
                callback.onChildClosed();
            }
            getMainActivity().setBackPressListener(null);
            getActivity().onBackPressed();
        }
    }
}
