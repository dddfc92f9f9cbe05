/*
 * Shows category names as cards and lets a search text narrow them with a case-insensitive
 * substring match. categories keeps the full list, and categoriesFiltered holds the list on
 * screen. Both start as the same list. publishResults swaps in a new filtered list, which
 * getItemCount and binding then read. Taps map the shown item back to its index in the full list,
 * so the listener can index the unfiltered data.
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
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of categories that can be narrowed by name, as MerchantAdapter does for merchant types. A
 * tap reports the category and its position in the full list, also while the grid is narrowed.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> implements Filterable {

    private Context context;
    /**
     * categoriesFiltered starts as the same list object as categories. Filtering replaces it with
     * a new list and never modifies categories.
     */
    private List<Category> categories, categoriesFiltered;
    private Company company;
    private OnCategoryClickListener listener;

    public CategoryAdapter(Context context, List<Category> categories, Company company, OnCategoryClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.categoriesFiltered = categories;
        this.company = company;
        this.listener = listener;
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(Category category, int position);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView nameText;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_category);
            nameText = itemView.findViewById(R.id.text_category_name);
            if (company != null && company.getSecondaryTextColour().length() > 0)
                nameText.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Both sides are lowercased, so the query "Dr" matches "Soft drinks". An empty
                // query matches every name, because every string contains the empty string.
                String query = charSequence.toString().toLowerCase();
                List<Category> filtered = new ArrayList<>();
                // Filtering always starts from the full list. A longer query is therefore not
                // applied to an earlier result, and deleting characters widens the grid again.
                for (Category row : categories) {
                    if (row.getName().toLowerCase().contains(query))
                        filtered.add(row);
                }
                FilterResults results = new FilterResults();
                results.values = filtered;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter calls this on the main thread. The unchecked cast holds because
                // performFiltering always stores an ArrayList of Category.
                categoriesFiltered = (List<Category>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, final int position) {
        holder.nameText.setText(categoriesFiltered.get(position).getName());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local shadows the bound position and holds the row's position at tap time.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // indexOf returns the first equal element in the full list. For example, if the
                // grid is narrowed to a single match that is fifth in the full list, the listener
                // gets 4 rather than 0.
                if (listener != null)
                    listener.onCategoryClick(categoriesFiltered.get(position), categories.indexOf(categoriesFiltered.get(position)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoriesFiltered.size();
    }
}
