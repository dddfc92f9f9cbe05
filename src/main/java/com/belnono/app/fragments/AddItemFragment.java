/*
 * Reads the customer, stock count, asset flag and current order lines from the arguments in
 * onCreate, then onViewReady fills a product spinner from the database and loads that customer's
 * special prices. In edit mode the spinner is preset to the edited product and locked, and the
 * field shows the old quantity. Save checks the input, prices the line, posts a one-item list as a
 * sticky EventBus event and closes the screen through onBackRequested.
 */
package com.belnono.app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Product;
import com.belnono.app.models.SpecialPrices;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a product line to a customer's order, or changes the quantity of one (edit). The line is
 * priced at the customer's special price when there is one, else at the product price, and goes
 * back to the order screen as a sticky List<OrderItem> event. A product already in the order is
 * not added a second time; it is changed through edit.
 */
public class AddItemFragment extends BaseFragment implements BackPressListener, View.OnClickListener {

    /**
     * customerId selects the special prices; productId and quantity are only read in edit mode.
     */
    private long customerId, productId;
    private long quantity;
    private int availableAssetQty;
    private boolean assetEnabled, editMode;
    private List<OrderItem> orderItems = new ArrayList<>();
    private List<Product> products = new ArrayList<>();
    private List<SpecialPrices> specialPrices = new ArrayList<>();
    private Spinner productSpinner;
    private EditText quantityField;
    private TextView assetQtyText, saveButton;

    /**
     * The order lines are copied into a new ArrayList because putSerializable needs a Serializable
     * value, which the List interface alone does not guarantee.
     */
    public static AddItemFragment newInstance(long customerId, int availableAssetQty, boolean assetEnabled, List<OrderItem> items) {
        AddItemFragment fragment = new AddItemFragment();
        Bundle args = new Bundle();
        args.putLong("customer_id", customerId);
        args.putInt("available_asset_qty", availableAssetQty);
        args.putBoolean("asset_enabled", assetEnabled);
        args.putSerializable("order_items", new ArrayList<OrderItem>(items));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds on newInstance and adds product_id and quantity; the presence of product_id is what
     * onCreate uses to switch the screen into edit mode.
     */
    public static AddItemFragment newEditInstance(long customerId, int availableAssetQty, long productId, long quantity, boolean assetEnabled, List<OrderItem> items) {
        AddItemFragment fragment = newInstance(customerId, availableAssetQty, assetEnabled, items);
        fragment.getArguments().putLong("product_id", productId);
        fragment.getArguments().putLong("quantity", quantity);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            customerId = args.getLong("customer_id");
            availableAssetQty = args.getInt("available_asset_qty");
            assetEnabled = args.getBoolean("asset_enabled");
            orderItems = (List<OrderItem>) args.getSerializable("order_items");
            // When product_id is absent, getLong returns 0, so productId and quantity are 0
            // outside edit mode and are not used there.
            editMode = args.containsKey("product_id");
            productId = args.getLong("product_id");
            quantity = args.getLong("quantity");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_item;
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        getMainActivity().setBackPressListener(this);
        getCompatActivity().setTitle("");
        MainActivity.updateHeaderState(getString(R.string.basket_add_item), false, true);
        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackRequested();
            }
        });

        // Cleared first so a re-created view of the same fragment does not append the products
        // twice; spinner positions index straight into this list.
        products.clear();
        products.addAll(getDatabase().getProducts());
        specialPrices = getDatabase().getSpecialPrices(customerId);

        productSpinner = view.findViewById(R.id.sp_product);
        quantityField = view.findViewById(R.id.et_quantity);
        assetQtyText = view.findViewById(R.id.txt_asset_qty);
        saveButton = view.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        List<String> names = new ArrayList<>();
        for (Product product : products) {
            names.add(product.getName());
        }
        productSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names));

        // The loop does not stop at a match, so with duplicate ids the last one is selected. If
        // nothing matches, the locked spinner stays at its first item and that product is the one
        // saved.
        if (editMode) {
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).getId() == productId) {
                    productSpinner.setSelection(i);
                }
            }
            productSpinner.setEnabled(false);
            quantityField.setText(String.valueOf(quantity));
        }

        if (assetEnabled) {
            assetQtyText.setText(getString(R.string.available_assets) + " " + availableAssetQty);
        } else {
            assetQtyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            saveItem();
        }
    }

    private void saveItem() {
        int index = productSpinner.getSelectedItemPosition();
        String quantityStr = quantityField.getText().toString().trim();
        // getSelectedItemPosition is -1 when nothing is selected, as with an empty product list;
        // this range check catches that.
        if (index < 0 || index >= products.size()) {
            Toast.makeText(getActivity(), "Please select a product", Toast.LENGTH_SHORT).show();
            return;
        }
        // Zero and negative quantities are refused the same way as an empty field.
        if (quantityStr.length() == 0 || Long.parseLong(quantityStr) <= 0) {
            quantityField.setError("Please enter a quantity");
            quantityField.requestFocus();
            return;
        }
        Product product = products.get(index);
        long qty = Long.parseLong(quantityStr);
        OrderItem item = new OrderItem(qty, product);
        // contains relies on OrderItem.equals. In edit mode the edited line is already in the
        // order, so the duplicate check is skipped.
        if (!editMode && orderItems != null && orderItems.contains(item)) {
            Toast.makeText(getActivity(), "This product is already in the order", Toast.LENGTH_SHORT).show();
            return;
        }

        // A special price for this product replaces the list price unless it is 0; with several
        // entries for the product, the last non-zero one wins.
        double price = product.getPrice();
        for (SpecialPrices specialPrice : specialPrices) {
            if (specialPrice.getProductId() == product.getId() && specialPrice.getPrice() != 0) {
                price = specialPrice.getPrice();
            }
        }
        item.setUnitPrice(price);
        item.setTotalPrice(qty * price);
        item.setFinalPrice(qty * price);
        item.setTax(product.getTax());
        // Tax is a percentage of the total price: 3 units at 2.50 with tax 10 give total 7.50 and
        // after-tax 7.50 + 10 × 7.50 / 100 = 8.25.
        item.setAfterTax(item.getFinalPrice() + product.getTax() * item.getTotalPrice() / 100);

        List<OrderItem> newItems = new ArrayList<>();
        newItems.add(item);
        // Sticky, so the order screen still receives the list when it subscribes after this screen
        // closes; the list holds only this one line.
        EventBus.getDefault().postSticky(newItems);
        onBackRequested();
    }

    @Override
    public void onBackRequested() {
        // Nothing is done once the fragment is detached. Otherwise this screen stops being the
        // back listener before the activity handles the press, so the closing screen is not asked
        // again.
        if (getActivity() != null) {
            getMainActivity().setBackPressListener(null);
            getActivity().onBackPressed();
        }
    }
}
