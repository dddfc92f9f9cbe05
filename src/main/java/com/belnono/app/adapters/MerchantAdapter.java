/*
 * Shows merchant types in a RecyclerView and filters them by name as the user searches. The full
 * list and the shown, filtered list start as the same reference; the filter builds a
 * case-insensitive name-match subset, or returns the full list for an empty query, and
 * publishResults swaps in the result and redraws. Each row shows the name and either a remote
 * image through Glide or the app's own icon. Tapping a card records its position in the static
 * selectedPosition and informs the listener, and the card at that position takes the company's
 * button colour.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnono.app.aksaru.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.MerchantTypes;

import java.util.ArrayList;
import java.util.List;

public class MerchantAdapter extends RecyclerView.Adapter<MerchantAdapter.MerchantViewHolder> implements Filterable {

    /**
     * merchantTypes is what the filter searches; merchantTypesFiltered is what is counted and
     * bound.
     */
    private List<MerchantTypes> merchantTypes, merchantTypesFiltered;
    private Context context;
    /**
     * Static and shared across instances; it starts at 0 so the first row is highlighted
     * initially. It indexes the filtered list, so after filtering it marks whatever row sits at
     * that index.
     */
    public static int selectedPosition = 0;
    private OnMerchantClickListener listener;
    private Company company;

    //Constructor
    public MerchantAdapter(Context context, List<MerchantTypes> merchantTypes, Company company, OnMerchantClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.merchantTypes = merchantTypes;
        this.merchantTypesFiltered = merchantTypes;
        this.company = company;
    }

    private void applyTextColor(TextView view){
        if(this.company != null) {
            if(this.company.getPrimaryTextColour().length() > 0) {
                view.setTextColor(Color.parseColor(this.company.getPrimaryTextColour()));
            }
        }
    }

    private void applyCardColor(CardView view){
        if(this.company != null) {
            if(this.company.getButtonsBackgroundColour().length() > 0) {
                view.setCardBackgroundColor(Color.parseColor(this.company.getButtonsBackgroundColour()));
            }
        }
    }

    /**
     * Uses the company's primary colour, not the button colour used for the selected card.
     */
    private void applyBackgroundColor(TextView view){
        if(this.company != null) {
            if(this.company.getColorPrimary().length() > 0) {
                view.setBackgroundColor(Color.parseColor(this.company.getColorPrimary()));
            }
        }
    }

    //ViewHolder
    public class MerchantViewHolder extends RecyclerView.ViewHolder {

        ImageView categoryImage;
        TextView nameText;
        CardView cardView;

        public MerchantViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_txt_label);
            categoryImage = itemView.findViewById(R.id.category_image);
            nameText = itemView.findViewById(R.id.text_category_name);
            // Label colours are applied once per holder, at creation.
            applyBackgroundColor(nameText);
            applyTextColor(nameText);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<MerchantTypes> result;
                // An empty query brings back the full list.
                if (charString.isEmpty()) {
                    result = merchantTypes;
                } else {
                    List<MerchantTypes> filteredList = new ArrayList<>();
                    for (MerchantTypes row : merchantTypes) {
                        // name match condition.
                        if (row.getMerchant_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The result is cast to ArrayList, so the list given to the constructor must be an
                // ArrayList for an empty query to publish.
                merchantTypesFiltered = (ArrayList<MerchantTypes>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public int getItemCount() {
        return merchantTypesFiltered.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MerchantViewHolder holder, int position) {

        // Captured for the click listener, which runs after this call returns.
        final int itemPosition = position;
        MerchantTypes currentItem = merchantTypesFiltered.get(position);

        holder.nameText.setText(currentItem.getMerchant_name());
        // Loaded remotely only when the URL is non-empty and contains "http"; otherwise the app's
        // icon is shown, or the default image if that lookup fails.
        if (currentItem.getImage_url() != null && !currentItem.getImage_url().isEmpty() &&
                (currentItem.getImage_url()).contains("http")) {
            Glide.with(context).load(currentItem.getImage_url()).into(holder.categoryImage);

        } else {
            try {
                String packageNAme = context.getApplicationContext().getPackageName();
                Drawable drawable = context.getPackageManager().getApplicationIcon(packageNAme);
                holder.categoryImage.setImageDrawable(drawable);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                holder.categoryImage.setImageResource(R.drawable.default_image);
            }
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The selection is stored only when a listener exists, and nothing is redrawn
                    // here, so the highlight moves only when the caller refreshes the list.
                    selectedPosition = itemPosition;
                    listener.onMerchantSelected(merchantTypesFiltered.get(itemPosition), itemPosition);
                }
            }
        });

        // Reset on every bind because card views are recycled.
        if (selectedPosition == position) {
            applyCardColor(holder.cardView);
        }else{
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    @NonNull
    @Override
    public MerchantViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_merchants, viewGroup, false);

        return new MerchantViewHolder(view);
    }

    public interface OnMerchantClickListener {
        void onMerchantSelected(MerchantTypes merchantTypes, int position);
    }
}
