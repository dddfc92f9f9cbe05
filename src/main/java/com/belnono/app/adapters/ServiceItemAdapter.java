/*
 * Lists products as name and formatted price rows in the shared item_name_value layout, one row
 * per list entry in list order. The list is held by reference, so a caller that changes it must
 * notify the adapter for the rows to follow.
 */
package com.belnono.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.models.Product;
import com.belnono.app.util.AppUtils;

import java.util.List;

/**
 * The items of a service category: name and price.
 */
public class ServiceItemAdapter extends RecyclerView.Adapter<ServiceItemAdapter.ServiceViewHolder> {

    private List<Product> services;

    public ServiceItemAdapter(List<Product> services) {
        this.services = services;
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView valueText;

        public ServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_item_name);
            valueText = itemView.findViewById(R.id.txt_item_value);
        }
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated from the parent's context, with attachToRoot false because the RecyclerView
        // attaches the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_name_value, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, int position) {
        holder.nameText.setText(services.get(position).getName());
        // The price goes through AppUtils.formatPrice rather than being shown raw, so every price
        // row shares one format.
        holder.valueText.setText(AppUtils.formatPrice(services.get(position).getPrice()));
    }

    @Override
    public int getItemCount() {
        return services.size();
    }
}
