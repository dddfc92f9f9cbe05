/*
 * Lists extras in one layout whose quantity controls are shown or hidden by withQuantity. In
 * quantity mode, plus and minus both go through changeQuantity, which writes the new count into
 * the product's selectedQty, updates the visible count directly without a rebind, and reports it
 * with ADD_QUANTITY. In selection mode the controls are hidden, and a row tap reports quantity 1
 * with SELECT. The product objects carry the state, so the caller sees counts either by reading
 * the products or from the callback.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.models.Product;
import com.belnono.app.util.AppUtils;

import java.util.List;

/**
 * Additions and extras offered with a product: name and price. With quantities, plus and minus
 * report the new quantity with request code 1001 (add at that quantity); without, a row tap
 * reports a single selection (1002).
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ItemViewHolder> {

    /**
     * These request codes tell the callback which mode produced it: 1001 comes from the plus and
     * minus buttons, 1002 from a row tap.
     */
    public static final int ADD_QUANTITY = 1001;
    public static final int SELECT = 1002;
    private Context context;
    private List<Product> products;
    private boolean withQuantity;
    private AdapterItemListener listener;

    public ProductAdapter(Context context, List<Product> products, boolean withQuantity, AdapterItemListener listener) {
        this.context = context;
        this.products = products;
        this.withQuantity = withQuantity;
        this.listener = listener;
    }

    public interface AdapterItemListener {
        void onItemSelected(Product product, int qty, int requestCode);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView priceText;
        TextView quantityText;
        ImageView addButton;
        ImageView subButton;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_product_name);
            priceText = itemView.findViewById(R.id.tv_product_price);
            quantityText = itemView.findViewById(R.id.text_quantity);
            addButton = itemView.findViewById(R.id.image_add);
            subButton = itemView.findViewById(R.id.image_sub);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_extra, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        final Product product = products.get(position);
        holder.nameText.setText(product.getName());
        holder.priceText.setText(AppUtils.formatPrice(product.getPrice()));
        // selectedQty is cast to int, so any fraction is dropped before display and before the
        // plus and minus arithmetic.
        holder.quantityText.setText(String.valueOf((int) product.getSelectedQty()));
        int quantityVisibility = withQuantity ? View.VISIBLE : View.GONE;
        holder.quantityText.setVisibility(quantityVisibility);
        holder.addButton.setVisibility(quantityVisibility);
        holder.subButton.setVisibility(quantityVisibility);

        // The buttons are hidden without quantities, so these listeners fire only in quantity
        // mode.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeQuantity(holder, product, (int) product.getSelectedQty() + 1);
            }
        });
        holder.subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is clamped at zero. From 1, minus gives 0; from 0, it stays 0 but is
                // still stored and reported.
                changeQuantity(holder, product, Math.max(0, (int) product.getSelectedQty() - 1));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports only in selection mode. In quantity mode a row tap is ignored and only
                // the buttons report.
                if (!withQuantity && listener != null)
                    listener.onItemSelected(product, 1, SELECT);
            }
        });
    }

    private void changeQuantity(ItemViewHolder holder, Product product, int quantity) {
        // The model is updated first, then the label, then the listener, so the callback already
        // sees the product holding the new quantity.
        product.setSelectedQty(quantity);
        holder.quantityText.setText(String.valueOf(quantity));
        if (listener != null)
            listener.onItemSelected(product, quantity, ADD_QUANTITY);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
