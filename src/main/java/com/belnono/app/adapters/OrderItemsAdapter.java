/*
 * Builds a RecyclerView table of order lines: row 0 is a column header and every later row is one
 * OrderItem. getItemViewType marks the header as type 1 and items as type 2, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills either kind. Company colours are
 * applied once, when each holder is created. Column visibility, courier tax, Arabic locale and
 * edit actions, is decided the same way for header and items so the columns stay aligned. The
 * translated header labels come from the label list passed in.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.listeners.AddressListener;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.OrderItem;
import com.belnono.app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the base ViewHolder type because it serves two holder classes, ItemViewHolder and
 * HeaderViewHolder.
 */
public class OrderItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private final List<OrderItem> orderItems;
    private final AddressListener listener;
    /**
     * For courier companies this decides whether the tax/insurance column and its divider appear;
     * for other companies that column is always hidden.
     */
    private boolean showCourierColumns;
    /**
     * May be null; the colour helpers and the courier and currency checks all fall back to
     * defaults when it is.
     */
    private Company company;
    private int position = 0;
    private int offset = 0;
    private boolean showEditActions = false;
    private Typeface typeface;
    /**
     * The lookup source that AppUtils.translate uses for every header label.
     */
    private ArrayList<LanguageLabels> languageLabels;
    private SettingsHelper helper;

    public OrderItemsAdapter(Context context, List<OrderItem> orderItems, AddressListener listener, boolean showCourierColumns, Company company, int number, ArrayList<LanguageLabels> labelsArrayList) {
        this.orderItems = orderItems;
        this.listener = listener;
        this.showCourierColumns = showCourierColumns;
        this.context = context;
        this.company = company;
        this.position = number;
        this.languageLabels = labelsArrayList;
        helper = new SettingsHelper(context);
        // The font is loaded from assets once per adapter and reused on every bind.
        typeface = Typeface.createFromAsset(this.context.getResources().getAssets(), "Poppins-Regular.ttf");
    }

    /**
     * These four helpers change nothing when there is no company or the colour string is empty. A
     * non-empty string that Color.parseColor cannot read throws IllegalArgumentException.
     */
    private void applyPrimaryBackground(View view){
        if(this.company!=null && this.company.getColorPrimary().length() > 0) {
            view.setBackgroundColor(Color.parseColor(this.company.getColorPrimary()));
        }
    }

    private void applyButtonsBackground(CardView cardView){
        if(this.company!=null && this.company.getButtonsBackgroundColour().length() > 0)
            cardView.setCardBackgroundColor(Color.parseColor(this.company.getButtonsBackgroundColour()));
    }

    private void applyPrimaryTextColour(TextView textView){
        if(this.company!=null && this.company.getPrimaryTextColour().length() > 0)
            textView.setTextColor(Color.parseColor(company.getPrimaryTextColour()));
    }

    private void applySecondaryTextColour(TextView textView){
        if(this.company!=null && this.company.getSecondaryTextColour().length() > 0)
            textView.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
    }

    /**
     * One extra row is kept for the header, so an empty or null list still shows the header alone.
     * Three items give 4 rows.
     */
    @Override
    public int getItemCount() {
        if (orderItems==null) {
            return 1;
        } else if (orderItems.size() == 0) {
            return 1;
        }

        return orderItems.size() + 1;
    }

    /**
     * Shifts by one to skip the header: position 2 returns the id of orderItems.get(1). The
     * header, and every row when the list is null, returns -1.
     */
    @Override
    public long getItemId(int position) {
        if (orderItems==null) {
            return -1;
        }

        if (position == 0) {
            return -1;
        }

        return orderItems.get(position - 1).getId();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        helper.getLanguageName(context);
        // Only positions 1 and above are ItemViewHolders, so position - 1 is always a valid index
        // into orderItems here.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // If the product is null the name text is left as it was, which may be a name from an
            // earlier binding of this reused holder.
            if(orderItems.get(position-1).getProduct()!=null){
                itemViewHolder.productName.setText(orderItems.get(position - 1).getProduct().getName());
            }
            // Products whose quantity-times-unit-price flag reads "false" show amounts only on the
            // first item row. With two such items, row 1 shows its total, unit price and after-tax
            // value, while row 2 shows "0" for all three and keeps only its quantity.
            if (orderItems.get(position - 1).getProduct()!=null && orderItems.get(position - 1).getProduct().getQtyMultiPlyByUnitPrice()!=null && orderItems.get(position - 1).getProduct().getQtyMultiPlyByUnitPrice().equalsIgnoreCase("false")){
                if (position == 1){
                    itemViewHolder.totalPrice.setText(String.valueOf(orderItems.get(position - 1).getTotalAmount()));
                    itemViewHolder.quantity.setText(String.valueOf(orderItems.get(position - 1).getQuantity()));
                    itemViewHolder.price.setText(String.valueOf(orderItems.get(position - 1).getUnitPrice()));
                    itemViewHolder.totalWithTax.setText(String.valueOf(orderItems.get(position - 1).getAfterTax()));
                }else{
                    itemViewHolder.totalPrice.setText("0");
                    itemViewHolder.quantity.setText(String.valueOf(orderItems.get(position - 1).getQuantity()));
                    itemViewHolder.price.setText("0");
                    itemViewHolder.totalWithTax.setText("0");
                }

            }
            else{
                itemViewHolder.totalPrice.setText(String.valueOf(orderItems.get(position - 1).getTotalAmount()));
                itemViewHolder.quantity.setText(String.valueOf(orderItems.get(position - 1).getQuantity()));
                itemViewHolder.price.setText(String.valueOf(orderItems.get(position - 1).getUnitPrice()));
                // An after-tax value of zero or less is shown as "--" rather than a number.
                if(orderItems.get(position - 1).getAfterTax() <= 0.0) {
                    itemViewHolder.totalWithTax.setText("--");
                }
                else {
                    itemViewHolder.totalWithTax.setText(String.valueOf(orderItems.get(position - 1).getAfterTax()));
                }
            }



            // Only courier companies can show the tax/insurance cell, and only when
            // showCourierColumns is set. Other companies get "-" and a hidden cell and divider.
            if(this.company != null && this.company.getIsCourier() == 1) {
                itemViewHolder.taxPrice.setVisibility(this.showCourierColumns ? View.VISIBLE : View.GONE);
                itemViewHolder.taxDivider.setVisibility(this.showCourierColumns ? View.VISIBLE : View.GONE);
            }else{
                itemViewHolder.taxPrice.setText("-");
                itemViewHolder.taxPrice.setVisibility(View.GONE);
                itemViewHolder.taxDivider.setVisibility(View.GONE);
            }

            // Arabic locales hide the with-tax cell; the header hides its matching column under
            // the same test.
            if(AppUtils.isArabicLocale()){
                itemViewHolder.totalWithTax.setVisibility(View.GONE);
            } else{
                itemViewHolder.totalWithTax.setVisibility(View.VISIBLE);
            }

            // Matches the header's editLabel so the edit column appears or disappears in every row
            // together.
            if (showEditActions) {
                itemViewHolder.editLayout.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.editLayout.setVisibility(View.GONE);
            }

            itemViewHolder.editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // The font is reapplied on every bind, together with the text it styles.
            itemViewHolder.productName.setTypeface(this.typeface);
            itemViewHolder.totalWithTax.setTypeface(typeface);
            itemViewHolder.totalPrice.setTypeface(typeface);
            itemViewHolder.quantity.setTypeface(typeface);
            itemViewHolder.price.setTypeface(typeface);
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // Labels the column "Insurance" for courier companies; for others the column is hidden
            // and labelled "Ins Value".
            if(this.company != null && this.company.getIsCourier() == 1) {
                headerViewHolder.taxPrice.setVisibility(this.showCourierColumns ? View.VISIBLE : View.GONE);
                headerViewHolder.taxPrice.setText(AppUtils.translate("Insurance",languageLabels));
            }else{
                headerViewHolder.taxPrice.setVisibility(View.GONE);
                headerViewHolder.taxPrice.setText(AppUtils.translate("Ins Value",languageLabels));
            }
            // AED is the default when there is no company or no company currency.
            String currency = "AED";
            if(this.company!=null && this.company.getCompany_currency() !=null){
                currency = this.company.getCompany_currency().getCurrencyCode();
            }
            headerViewHolder.totalPrice.setText(AppUtils.translate("Price",languageLabels) + " (" + currency + ")");

            if (showEditActions) {
                headerViewHolder.editLabel.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.editLabel.setVisibility(View.GONE);
            }

            // Same locale test as the item rows, which keeps header and rows with the same number
            // of columns.
            if(AppUtils.isArabicLocale()){
                headerViewHolder.totalTax.setVisibility(View.GONE);
            }else{
                headerViewHolder.totalTax.setVisibility(View.VISIBLE);
            }

            headerViewHolder.productName.setText(AppUtils.translate("Items",languageLabels));
            headerViewHolder.totalPrice.setText(AppUtils.translate("Price",languageLabels));
            headerViewHolder.totalTax.setText(AppUtils.translate("wTax",languageLabels));
            headerViewHolder.quantity.setText(AppUtils.translate("quantity",languageLabels));
            headerViewHolder.editLabel.setText(AppUtils.translate("Edit",languageLabels));

            headerViewHolder.productName.setTypeface(typeface);
            headerViewHolder.taxPrice.setTypeface(typeface);
            headerViewHolder.totalPrice.setTypeface(typeface);
            headerViewHolder.totalTax.setTypeface(typeface);
            headerViewHolder.editLabel.setTypeface(typeface);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is the header type that getItemViewType returns for position 0; every other type
        // gets the item layout.
        if (viewType == 1) {
            // Here we inflate the corresponding layout of the viewType we specified.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_order_item_header, parent, false);
            return new HeaderViewHolder(view);
        }

        // Here we inflate the corresponding layout of the viewType we specified.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_order_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Position 0 is the header (1) and every other position is an item (2); onCreateViewHolder and
     * getItemCount depend on this split.
     */
    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * An inner, non-static class, so the constructor can call the adapter's private colour
     * helpers. Colours are applied once here and stay with the holder when it is reused.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public TextView productName, price, quantity, taxPrice, totalPrice, totalWithTax;
        public View priceDivider, quantityDivider, taxDivider, totalDivider,totalWithTaxDivider, actionDivider;
        public LinearLayout editLayout;
        public ItemViewHolder(View view) {
            super(view);
            itemView = view;
            productName = view.findViewById(R.id.oi_product_name);
            price = view.findViewById(R.id.oi_price);
            quantity = view.findViewById(R.id.oi_qty);
            taxPrice = view.findViewById(R.id.oi_tax_price);
            totalPrice = view.findViewById(R.id.oi_total_price);
            totalWithTax = view.findViewById(R.id.oi_total_with_tax);
            priceDivider = view.findViewById(R.id.vPrice);
            quantityDivider = view.findViewById(R.id.vQty);
            taxDivider = view.findViewById(R.id.vTaxPrice);
            totalDivider = view.findViewById(R.id.vTotalPrice);
            totalWithTaxDivider = view.findViewById(R.id.vTotalWithTax);
            actionDivider = view.findViewById(R.id.vAction);
            editLayout = view.findViewById(R.id.ll_edit);

            // Item text takes the secondary colour and dividers take the primary colour.
            applySecondaryTextColour(productName);
            applyPrimaryBackground(priceDivider);
            applySecondaryTextColour(price);
            applyPrimaryBackground(quantityDivider);
            applySecondaryTextColour(quantity);
            applyPrimaryBackground(taxDivider);
            applySecondaryTextColour(taxPrice);
            applyPrimaryBackground(totalDivider);
            applySecondaryTextColour(totalPrice);
            applyPrimaryBackground(totalWithTaxDivider);
            applySecondaryTextColour(totalWithTax);
            applyPrimaryBackground(actionDivider);
        }

        @Override
        public String toString() {
            // Adds the product name shown in the row to the default description.
            return super.toString() + " '" + productName.getText() + "'";
        }
    }

    /**
     * Header cells take the primary text colour and the card takes the buttons colour, set once at
     * creation.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView productName, taxPrice, totalPrice, totalTax, quantity, editLabel;
        public CardView card;
        public HeaderViewHolder(View view) {
            super(view);
            card = view.findViewById(R.id.cvMain);
            productName = view.findViewById(R.id.oih_product_name);
            quantity = view.findViewById(R.id.oih_qty);
            taxPrice = view.findViewById(R.id.oih_tax_price);
            totalPrice = view.findViewById(R.id.oih_total_price);
            totalTax = view.findViewById(R.id.oih_total_tax);
            editLabel = view.findViewById(R.id.header_edit);

            applyPrimaryTextColour(productName);
            applyPrimaryTextColour(quantity);
            applyPrimaryTextColour(taxPrice);
            applyPrimaryTextColour(totalPrice);
            applyPrimaryTextColour(totalTax);
            applyPrimaryTextColour(editLabel);
            applyButtonsBackground(card);
        }

        @Override
        public String toString() {
            return super.toString() + " 'Header'";
        }
    }
}
