/*
 * Shows categories as cards with at most one selected, tracked by position in selectedPosition (-1
 * for none). A tap sets the selection, reports the category and its position to the callback, and
 * refreshes every row. setSelection lets the screen choose the card without a callback. Binding
 * paints the selected card in the company button colour and all the others white.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;

import java.util.List;

/**
 * Row of category cards for the checkout screen. The selected card takes the company button
 * colour; a tap selects it and reports the category to the callback.
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder> {

    private Context context;
    private List<Category> categories;
    private Company company;
    private CardSelectionCallback callback;
    /**
     * -1 keeps every card white until a tap or a setSelection call.
     */
    private int selectedPosition = -1;

    public CategoryListAdapter(Context context, List<Category> categories, Company company, CardSelectionCallback callback) {
        this.context = context;
        this.categories = categories;
        this.company = company;
        this.callback = callback;
    }

    public interface CardSelectionCallback {
        void onCategorySelected(Category item, int index);
    }

    /**
     * The caller refreshes the list to show it.
     */
    public void setSelection(int position) {
        // There is no bounds check. A position outside the list matches no row, so every card
        // stays white.
        selectedPosition = position;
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

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, final int position) {
        holder.nameText.setText(categories.get(position).getName());
        // White is set explicitly in the else branch, so a recycled card loses an old highlight.
        // Without a button colour, the selected card also stays white.
        if (selectedPosition == position && company != null && company.getButtonsBackgroundColour().length() > 0)
            holder.cardView.setCardBackgroundColor(Color.parseColor(company.getButtonsBackgroundColour()));
        else
            holder.cardView.setCardBackgroundColor(Color.WHITE);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback, a tap changes nothing, including the highlight.
                if (callback != null) {
                    selectedPosition = position;
                    callback.onCategorySelected(categories.get(position), position);
                    // Refreshing every row repaints the previous selection white.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
