/*
 * Shows sort options as selectable cards that can be narrowed by a search string. sortFilters
 * holds all options, filteredSortFilters the visible ones, and the static selectedPosition the
 * chosen index, mirrored in each card's "true"/"false" tag. Filtering matches getMerchant_name
 * case-insensitively and keeps the selection on the same object after the list changes. A click
 * toggles the row, tells the SortSelectionListener the option, its new state and its position,
 * then rebinds all rows. On rebind the selected card takes the accept colour and the others take
 * the company button colour.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.MerchantSortFilter;

import java.util.ArrayList;
import java.util.List;

public class MerchantSortAdapter extends RecyclerView.Adapter<MerchantSortAdapter.SortViewHolder> implements Filterable {
    /**
     * Static, so one value is shared by every MerchantSortAdapter and survives between adapters.
     * It is a separate field from MerchantFilterAdapter.selectedPosition.
     */
    public static int selectedPosition = -1;
    private Company company;
    private List<MerchantSortFilter> sortFilters;
    private List<MerchantSortFilter> filteredSortFilters;
    private Context context;
    private SortSelectionListener listener;

    public MerchantSortAdapter(Context context, List<MerchantSortFilter> merchants, Company company, SortSelectionListener listener) {
        this.context = context;
        this.listener = listener;
        this.sortFilters = merchants;
        this.filteredSortFilters = merchants;
        this.company = company;
    }

    /**
     * Leaves the card's current colour as it is when there is no company or its colour string is
     * empty.
     */
    private void applyButtonColor(CardView view) {
        if (company != null)
            if (company.getButtonsBackgroundColour().length() > 0)
                view.setCardBackgroundColor(Color.parseColor(company.getButtonsBackgroundColour()));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<MerchantSortFilter> result;
                // An empty query shows every option; otherwise a case-insensitive substring of the
                // name must match.
                if (charString.isEmpty()) {
                    result = sortFilters;
                } else {
                    List<MerchantSortFilter> filteredList = new ArrayList<>();
                    for (MerchantSortFilter row : sortFilters) {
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
                // Captures the selected option before the list is swapped, then looks it up again
                // by indexOf. It gets its new index, or -1 if the filter removed it.
                MerchantSortFilter selected = selectedPosition >= 0 && selectedPosition < filteredSortFilters.size()
                        ? filteredSortFilters.get(selectedPosition) : null;
                filteredSortFilters = (ArrayList<MerchantSortFilter>) filterResults.values;
                selectedPosition = selected == null ? -1 : filteredSortFilters.indexOf(selected);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredSortFilters.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SortViewHolder holder, int position) {
        MerchantSortFilter sortFilter = filteredSortFilters.get(position);
        holder.nameView.setText(sortFilter.getMerchant_name());
        // The listener captures the position passed to this bind, so the reported index and item
        // are the ones the row had when it was last bound.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {


                    // A "true" tag means this card was selected at the last bind, so the click
                    // deselects it. Otherwise the click selects it and replaces any earlier
                    // selection.
                    if (holder.cardView.getTag().equals("true")) {
                        holder.cardView.setTag("false");
                        selectedPosition = -1;
                        listener.onSortFilterSelected(filteredSortFilters.get(position), false, position);

                    } else {
                        selectedPosition = position;
                        holder.cardView.setTag("true");
                        listener.onSortFilterSelected(filteredSortFilters.get(position), true, position);

                    }
                }
                // A full rebind repaints every card so only the new selection keeps the accept
                // colour.
                notifyDataSetChanged();
            }
        });

        // Both branches use white text; only the card colour and the tag differ between selected
        // and unselected rows.
        if (selectedPosition == position) {

            holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.accept));
            holder.cardView.setTag("true");
        } else {

            holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
            applyButtonColor(holder.cardView);
            holder.cardView.setTag("false");
        }

    }

    @NonNull
    @Override
    public SortViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.filter_sort_item_merchants, viewGroup, false);
        return new SortViewHolder(view);
    }

    public interface SortSelectionListener {
        /**
         * status is true for a new selection and false for a deselection. i is the bound position
         * in the filtered list.
         */
        void onSortFilterSelected(MerchantSortFilter sortFilter, boolean status, int i);
    }

    public class SortViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CardView cardView;

        public SortViewHolder(@NonNull View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cv_txt_label);
            nameView = itemView.findViewById(R.id.text_category_name);
        }
    }
}
