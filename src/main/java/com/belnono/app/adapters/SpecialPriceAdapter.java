/*
 * Lists special prices as rows of the shared item_name_value layout: the product id after a "#" on
 * the left, and the price formatted by AppUtils.formatPrice on the right. The list given at
 * construction is read at each bind, so changes to it appear once the adapter is notified.
 */
package com.belnono.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.util.AppUtils;

import java.util.List;

/**
 * A customer's special prices: the product id and the price agreed for it.
 */
public class SpecialPriceAdapter extends RecyclerView.Adapter<SpecialPriceAdapter.PriceViewHolder> {

    private List<SpecialPrices> specialPrices;

    public SpecialPriceAdapter(List<SpecialPrices> specialPrices) {
        this.specialPrices = specialPrices;
    }

    public class PriceViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView valueText;

        public PriceViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_item_name);
            valueText = itemView.findViewById(R.id.txt_item_value);
        }
    }

    @NonNull
    @Override
    public PriceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_name_value, parent, false);
        return new PriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PriceViewHolder holder, int position) {
        // Only the id is shown, not a product name; for example, a product id of 42 gives the text
        // "#42".
        holder.nameText.setText("#" + specialPrices.get(position).getProductId());
        holder.valueText.setText(AppUtils.formatPrice(specialPrices.get(position).getPrice()));
    }

    @Override
    public int getItemCount() {
        // The row count follows the held list, so an empty list shows no rows.
        return specialPrices.size();
    }
}
