/*
 * Removes the most recently added measurement row of one card after a subtract, then updates the
 * shared lists and reports the new count. SubtractClickListener posts it with the quantity already
 * decremented.
 */
package com.belnono.app.adapters;

import com.belnono.app.models.Product;
import com.belnono.app.util.AppUtils;

import java.util.ArrayList;

class RemoveRowRunnable implements Runnable {
    final SubtractClickListener listener;
    final double amount;

    RemoveRowRunnable(SubtractClickListener listener, double amount) {
        this.listener = listener;
        this.amount = amount;

    }

    @Override
    public void run() {
        SubtractClickListener vars = this.listener;
        vars.adapter.findRowByTag(vars.holder.dynamicLayout, "main_layout_" + this.amount);

        // With amount rows left, the row to remove sits at index amount. For example, 3 rows
        // decremented to 2 removes index 2, whose stored position is amount + 1.
        listener.holder.dynamicLayout.removeViewAt((int) this.amount);
        // Remove one entry of this product's id by value; the list holds ids of all products.
        int productId = (int) this.listener.adapter.productList.get(this.listener.position).getId();
        AppUtils.addedIds.remove(Integer.valueOf(productId));
        if (AppUtils.measuresList.size() > 0)
        {
            AppUtils.measuresList.remove(this.listener.adapter.findMeasures(productId, (int) this.amount + 1));
        }
        if (listener.adapter.quantityListener != null && this.listener.position < this.listener.adapter.productList.size() ) {

            ProductPickupAdapter productPickupAdapter = this.listener.adapter;
            ArrayList<Integer> productID_List = productPickupAdapter.findAddedForProduct(productPickupAdapter.productList.get(this.listener.position).getId());
            // The final -1 marks a subtraction, as in SubtractClickListener.
            this.listener.adapter.quantityListener.onProductSelected((Product) this.listener.adapter.productList.get(this.listener.position), this.listener.position, productID_List.size(), 0, 0, 0, -1);
        }

    }
}
