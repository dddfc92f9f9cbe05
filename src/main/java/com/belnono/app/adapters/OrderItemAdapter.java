/*
 * Shows each order line in one layout, reading the product name, quantity, unit price and total
 * straight from the OrderItem; nothing is computed here. A tap hands that same OrderItem instance
 * to AddressListener.editOrderItem, so the edit screen works on the list's own object. The caller
 * must notify the adapter to show any change it makes. The list is held by reference and read live
 * by getItemCount and onBindViewHolder.
 */
package com.belnono.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.listeners.AddressListener;
import com.belnono.app.models.OrderItem;
import com.belnono.app.util.AppUtils;

import java.util.List;

/**
 * An order's lines (product, quantity, unit price, total). Tapping a line hands it to the listener
 * to edit.
 */
public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.OrderItemViewHolder> {

    private List<OrderItem> orderItems;
    private AddressListener listener;

    public OrderItemAdapter(List<OrderItem> orderItems, AddressListener listener) {
        this.orderItems = orderItems;
        this.listener = listener;
    }

    public class OrderItemViewHolder extends RecyclerView.ViewHolder {

        TextView productName;
        TextView quantity;
        TextView price;
        TextView totalPrice;

        public OrderItemViewHolder(@NonNull View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.txt_product_name);
            quantity = itemView.findViewById(R.id.txt_quantity);
            price = itemView.findViewById(R.id.txt_price);
            totalPrice = itemView.findViewById(R.id.txt_total_price);
        }
    }

    @NonNull
    @Override
    public OrderItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_item, parent, false);
        return new OrderItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderItemViewHolder holder, int position) {
        // Declared final so the click listener captures this item. Rebinding the holder replaces
        // the listener with one for the new item.
        final OrderItem item = orderItems.get(position);
        // A line with no product shows an empty name.
        holder.productName.setText(item.getProduct() != null ? item.getProduct().getName() : "");
        holder.quantity.setText(String.valueOf(item.getQuantity()));
        holder.price.setText(AppUtils.formatPrice(item.getUnitPrice()));
        // The total is shown as the item reports it; it is not recomputed from quantity times unit
        // price.
        holder.totalPrice.setText(AppUtils.formatPrice(item.getTotalAmount()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.editOrderItem(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderItems.size();
    }
}
