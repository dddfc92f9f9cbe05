/*
 * Turns a flat list of order items into a list with two row types. getItemViewType reads each
 * item's heading flag, onCreateViewHolder inflates the heading layout or the name/value layout for
 * that type, and onBindViewHolder fills the same two text views in either case. Both layouts must
 * contain txt_item_name and txt_item_value, because one view holder class looks up both ids for
 * either type. The list is held by reference, so the caller owns its order and contents and must
 * notify the adapter after changing it.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.OrderItem;
import com.belnono.app.util.AppUtils;

import java.util.List;

/**
 * An order's items grouped by deal. Heading rows (isHeading) show the deal's name and amount;
 * the rows after a heading show each item's product and quantity.
 */
public class DealsAdapter extends RecyclerView.Adapter<DealsAdapter.DealItemViewHolder> {

    /**
     * The two type codes only need to differ from each other; onCreateViewHolder uses them to pick
     * the layout.
     */
    private static final int TYPE_HEADING = 1;
    private static final int TYPE_ITEM = 2;
    private Context context;
    private List<OrderItem> orderItems;
    private Company company;

    public DealsAdapter(Context context, List<OrderItem> orderItems, Company company) {
        this.context = context;
        this.orderItems = orderItems;
        this.company = company;
    }

    /**
     * This is an inner class so its constructor can read the outer company. The secondary text
     * colour is applied once, when the holder is created, not at each bind.
     */
    public class DealItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView valueText;

        public DealItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_item_name);
            valueText = itemView.findViewById(R.id.txt_item_value);
            if (company != null && company.getSecondaryTextColour().length() > 0) {
                nameText.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
                valueText.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is decided per position, so a heading and an item never share a recycled
        // holder, even when they sit next to each other.
        return orderItems.get(position).isHeading() ? TYPE_HEADING : TYPE_ITEM;
    }

    @NonNull
    @Override
    public DealItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADING ? R.layout.item_deal_heading : R.layout.item_name_value;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new DealItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DealItemViewHolder holder, int position) {
        OrderItem item = orderItems.get(position);
        if (item.isHeading()) {
            holder.nameText.setText(item.getHeadingName());
            // The heading of the items without a deal carries no amount.
            holder.valueText.setText(item.getAfterTax() > 0 ? AppUtils.formatPrice(item.getAfterTax()) : "");
        } else {
            // An item row with no product shows an empty name instead of failing.
            holder.nameText.setText(item.getProduct() != null ? item.getProduct().getName() : "");
            // The quantity is shown with an "x " prefix, so a quantity of 3 shows as "x 3".
            holder.valueText.setText("x " + item.getQuantity());
        }
    }

    @Override
    public int getItemCount() {
        return orderItems.size();
    }
}
