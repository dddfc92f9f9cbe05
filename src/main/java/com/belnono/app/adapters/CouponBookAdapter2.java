/*
 * Shows a list of coupon books under a single header row, so every adapter position is shifted by
 * one from the coupons list: position 0 is the header and position p shows coupons.get(p - 1).
 * getItemViewType marks the header as type 1 and everything else as type 2, onCreateViewHolder
 * inflates the layout for that type, and onBindViewHolder fills only coupon rows. Tapping a row's
 * delete icon hands the coupon and its list index to the CartListener; the adapter itself removes
 * nothing from the list.
 */
package com.belnono.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.listeners.CartListener;
import com.belnono.app.models.CouponBook;

import java.util.List;

public class CouponBookAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<CouponBook> coupons;
    private final CartListener listener;

    public CouponBookAdapter2(List<CouponBook> items, CartListener cartListener) {
        coupons = items;
        this.listener = cartListener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row, so the header is shown on its own.
        if(coupons == null) {
            return 1;
        }

        if (coupons.size() == 0) {
            return 1;
        }

        // one extra row for the header
        return coupons.size() + 1;
    }

    @Override
    public long getItemId(int position) {

        // The header, and every row when the list is null, report -1 as their id; coupon rows use
        // the coupon's own id.
        if (coupons == null) return -1;

        if (position == 0) {
            return -1;
        }
        return coupons.get(position - 1).getId();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        if (vh instanceof CouponViewHolder) {
            CouponViewHolder holder = (CouponViewHolder) vh;
            // Example: with three coupons the adapter has four rows, and position 2 binds
            // coupons.get(1).
            holder.coupon = coupons.get(position - 1);
            holder.priceText.setText(String.valueOf(coupons.get(position -1).getPriceAfterTax()));
            holder.nameText.setText(String.valueOf(coupons.get(position -1).getName()));
            holder.leafsText.setText(String.valueOf(coupons.get(position -1).getCount()));
            holder.taxText.setText(String.valueOf(coupons.get(position -1).getPriceTax()));

            // The index passed to onCouponDelete comes from the position captured when the row was
            // bound, not from a lookup at click time.
            holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCouponDelete(coupons.get(position-1), position - 1);
                    }
                }
            });
        } else if (vh instanceof HeaderViewHolder) {
            // the header has nothing to bind
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType for position 0 only; any other type gets the coupon
        // row layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.books_item_header, parent, false);
            return new HeaderViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.books_item_layout, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 1;

        return 2;
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView nameText;
        public final TextView leafsText;
        /**
         * The coupon last bound to this row, set in onBindViewHolder.
         */
        public CouponBook coupon;
        private final TextView priceText;
        private final TextView taxText;
        ImageView deleteImage;

        public CouponViewHolder(View view) {
            super(view);
            itemView = view;
            nameText = (TextView) view.findViewById(R.id.bi_name);
            leafsText = (TextView) view.findViewById(R.id.bi_leafs);
            priceText = (TextView) view.findViewById(R.id.bi_price);
            taxText = (TextView) view.findViewById(R.id.bi_tax);
            deleteImage = (ImageView) view.findViewById(R.id.bi_delete);
        }

        @Override
        public String toString() {
            // Appends the shown name so a holder can be told apart when printed.
            return super.toString() + " '" + nameText.getText() + "'";
        }

    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;

        public HeaderViewHolder(View view) {
            super(view);
            itemView = view;

        }

        @Override
        public String toString() {
            return super.toString() + " 'Header'";
        }

    }

}
