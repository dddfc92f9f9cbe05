/*
 * Edits the cart quantity of the deal that was stored as selected in SettingsHelper. onViewReady
 * shows the deal's name, price and image and starts at the deal's quantity in the saved cart
 * order, or 1 if it is not there. The plus and minus buttons change the quantity, which never goes
 * below 0. Add rewrites the order's deal list and saves the order. Every close, including after
 * Add, notifies the static BasketCallback before the activity pops the screen.
 */
package com.belnono.app.fragments.basket;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.callbacks.BasketCallback;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Deals;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ImageLoader2;

import io.realm.RealmList;

/**
 * The deal chosen on the deals screen (kept in storage) with its price and a quantity. Adding puts
 * the deal in the cart order at that quantity, replacing an earlier entry of the same deal; a
 * quantity of 0 takes it out.
 */
public class DealsListFragment extends BaseFragment implements BackPressListener, View.OnClickListener {

    /**
     * Static, like the other basket screens: the latest caller is told when this screen closes.
     */
    private static BasketCallback callback;
    /**
     * Read from storage in onViewReady; while it is null, Add does nothing and the quantity still
     * starts at 1.
     */
    private Deals deal;
    /**
     * Starts at 1 for a deal not yet in the cart; onViewReady replaces it with the cart quantity
     * when the deal is found there.
     */
    private int quantity = 1;
    private SettingsHelper storage;
    private ImageView dealImage, plusButton, minusButton;
    private TextView nameText, priceText, quantityText, addButton;

    public static DealsListFragment newInstance(BasketCallback _callback) {
        DealsListFragment fragment = new DealsListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        // Stored statically, so creating another instance replaces the callback that an earlier
        // instance would have notified.
        callback = _callback;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deals_list;
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        getMainActivity().setBackPressListener(this);
        getCompatActivity().setTitle("");
        MainActivity.updateHeaderState(getString(R.string.select_deals), false, true);
        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackRequested();
            }
        });

        storage = new SettingsHelper(getActivity());
        deal = storage.getSelectedDeal();

        dealImage = view.findViewById(R.id.img_deal);
        nameText = view.findViewById(R.id.txt_deal_name);
        priceText = view.findViewById(R.id.txt_deal_price);
        quantityText = view.findViewById(R.id.txt_quantity);
        plusButton = view.findViewById(R.id.img_plus);
        minusButton = view.findViewById(R.id.img_minus);
        addButton = view.findViewById(R.id.btn_add);
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        if (deal != null) {
            nameText.setText(deal.getName());
            priceText.setText(AppUtils.formatPrice(deal.getPrice()));
            if (deal.getDealImage() != null && deal.getDealImage().length() > 0) {
                ImageLoader2.load(deal.getDealImage(), R.drawable.default_image, dealImage);
            }
            // A deal already in the cart opens at its quantity there.
            Order order = getDatabase().getOrder();
            // With no break, when the deal appears more than once the last entry's quantity wins.
            if (order != null && order.getDealsArray() != null) {
                for (Deals d : order.getDealsArray()) {
                    if (d.getId() == deal.getId()) {
                        quantity = d.getQty();
                    }
                }
            }
        }
        quantityText.setText(String.valueOf(quantity));
    }

    @Override
    public void onClick(View v) {
        if (v == plusButton) {
            quantity++;
            quantityText.setText(String.valueOf(quantity));
        } else if (v == minusButton) {
            // Minus stops at 0, and adding at 0 removes the deal from the cart instead of storing
            // a zero quantity.
            if (quantity > 0) {
                quantity--;
            }
            quantityText.setText(String.valueOf(quantity));
        } else if (v == addButton && deal != null) {
            addDealToOrder();
            onBackRequested();
        }
    }

    private void addDealToOrder() {
        // A missing order is created with empty item and coupon lists, and an order without a deal
        // list gets an empty one, so the code below can always read the lists.
        Order order = getDatabase().getOrder();
        if (order == null) {
            order = new Order();
            order.setOrderItems(new RealmList<OrderItem>());
            order.setCouponBooks(new RealmList<CouponBook>());
        }
        if (order.getDealsArray() == null) {
            order.setDealsArray(new RealmList<Deals>());
        }
        // Walking the list backwards lets entries be removed by index without skipping the one
        // that moves into the freed slot. Every entry with this deal's id is removed, so
        // duplicates collapse into one.
        for (int i = order.getDealsArray().size() - 1; i >= 0; i--) {
            if (order.getDealsArray().get(i).getId() == deal.getId()) {
                order.getDealsArray().remove(i);
            }
        }
        // For example, a cart holding this deal at 3 with quantity now 5 ends with one entry at 5,
        // while quantity 0 ends with none and shows no Toast.
        if (quantity > 0) {
            deal.setQty(quantity);
            order.getDealsArray().add(deal);
            Toast.makeText(getActivity(), AppUtils.translate("Deal added", MainActivity.languageLabels), Toast.LENGTH_SHORT).show();
        }
        // The order is saved even when nothing was added, so removing the last deal, or pressing
        // Add at 0 with no order yet, still writes the order.
        getDatabase().saveOrder(order);
    }

    @Override
    public void onBackRequested() {
        if (getActivity() != null) {
            // The caller is notified before the back press, whether the screen closes through Add,
            // the header back image or the device's back button.
            if (callback != null) {
                callback.onChildClosed();
            }
            getMainActivity().setBackPressListener(null);
            getActivity().onBackPressed();
        }
    }
}
