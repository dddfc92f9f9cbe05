/*
 * Shows ingredient chips whose colour follows each ingredient's own selected flag, so the
 * selection state lives in the model objects and not in the adapter. The constructor replaces the
 * static ingredientItems with the given list, and every method reads that static field. Creating a
 * second adapter therefore redirects the first adapter's data as well. When selectable is true, a
 * tap flips the flag on the shared object and rebinds only that position; otherwise taps do
 * nothing and the chips show whatever flags the list arrived with.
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
import com.belnono.app.models.Company;
import com.belnono.app.models.ProductIngredients;

import java.util.ArrayList;
import java.util.List;

/**
 * A product's ingredients as chips. When selectable, a tap toggles the ingredient's selected flag
 * and selected chips show the company button colour. The list is kept in the static
 * ingredientItems, where the product screen reads the choices.
 */
public class IngredientAdapter extends RecyclerView.Adapter<IngredientAdapter.IngredientViewHolder> {

    public static List<ProductIngredients> ingredientItems = new ArrayList<>();
    private Context context;
    private boolean selectable;
    private Company company;

    public IngredientAdapter(Context context, List<ProductIngredients> ingredients, boolean selectable, Company company) {
        this.context = context;
        // This assigns the caller's list itself, so toggles made here change the caller's
        // ingredient objects.
        ingredientItems = ingredients;
        this.selectable = selectable;
        this.company = company;
    }

    public class IngredientViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView nameText;

        public IngredientViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_ingredient);
            nameText = itemView.findViewById(R.id.txt_ingredient_name);
        }
    }

    @NonNull
    @Override
    public IngredientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ingredient, parent, false);
        return new IngredientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IngredientViewHolder holder, final int position) {
        final ProductIngredients ingredient = ingredientItems.get(position);
        holder.nameText.setText(ingredient.getName());
        // Selected chips use the buttons colour only when the company has one. Otherwise selected
        // and unselected chips both show white.
        if (ingredient.isSelected() && company != null && company.getButtonsBackgroundColour().length() > 0)
            holder.cardView.setCardBackgroundColor(Color.parseColor(company.getButtonsBackgroundColour()));
        else
            holder.cardView.setCardBackgroundColor(Color.WHITE);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectable) {
                    // The flag flips in place: an unselected ingredient becomes selected on the
                    // first tap and unselected again on the second. notifyItemChanged then
                    // repaints only this chip.
                    ingredient.setSelected(!ingredient.isSelected());
                    notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ingredientItems.size();
    }
}
