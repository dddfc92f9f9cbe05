/*
 * Handles a card's subtract button: it decrements the counter, then either only reports the new
 * count or, with weight entry on, removes measurement rows. It reads package-visible adapter
 * fields and hands the removal of a single row to RemoveRowRunnable.
 */
package com.belnono.app.adapters;

import android.view.View;

import com.belnono.app.models.Product;
import com.belnono.app.util.AppUtils;

import java.util.Collections;

class SubtractClickListener implements View.OnClickListener {
    final ProductPickupAdapter adapter;
    final ProductPickupAdapter.ProductViewHolder holder;
    final int position;

    SubtractClickListener(ProductPickupAdapter productPickupAdapter, ProductPickupAdapter.ProductViewHolder productViewHolder, int i)
    {
        this.adapter = productPickupAdapter;
        this.holder = productViewHolder;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        ProductPickupAdapter adapter = this.adapter;
        ProductPickupAdapter.ProductViewHolder holder = this.holder;
        double quantity = adapter.decrementQuantity(holder.quantityText, holder.subButton);

        // Without weight entry, only the count is reported, with -1 as the final argument.
        if (!this.adapter.weightEntryEnabled)
        {
            if (this.adapter.quantityListener != null && this.position < this.adapter.productList.size()) {

                adapter.quantityListener.onProductSelected((Product) this.adapter.productList.get(this.position), this.position, (int) quantity, 0, 0, 0, -1);
            }
        }
        else
        {
            // Reaching 0 removes this product's entries from AppUtils.addedIds and measuresList;
            // other products keep theirs.
            if(quantity==0)
            {
                // remove all views
                holder.dynamicLayout.removeAllViews();
                int productId = (int) adapter.productList.get(position).getId();
                AppUtils.addedIds.removeAll(Collections.singleton(productId));
                // Iterates backwards so that removing index i never shifts elements still to be
                // visited.
                for (int i = AppUtils.measuresList.size() - 1; i >= 0; i--) {
                    if (AppUtils.measuresList.get(i).getProductID() == productId) {
                        AppUtils.measuresList.remove(i);
                    }
                }
                holder.addButtonCard.setVisibility(View.GONE);
                holder.hintText.setVisibility(View.INVISIBLE);
            }
            else {
                // Above zero, only the last row is removed. Posting runs the removal from the
                // layout's message queue after this click returns.
                Runnable removeRowRunnable = new RemoveRowRunnable(this, quantity);
                holder.dynamicLayout.post(removeRowRunnable);
            }
        }
    }
}
