/*
 * Lists orders as selectable cards in a RecyclerView and reports the tapped order to a listener.
 * Each bind chooses the order label from the company type and the user's language, builds a
 * summary line from the order items, and colours the card as selected or not. The selected row is
 * kept in a static position. A tap updates that position, notifies the listener and rebinds every
 * row, so only one card at a time shows the highlight. Fonts are loaded in onCreateViewHolder and
 * used when binding, which RecyclerView always calls afterwards.
 */
package com.belnono.app.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.listeners.BackPressListener2;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.OrderViewHolder> {

    /**
     * Static, so every OrdersAdapter instance shares the same selection, and it persists after the
     * adapter is gone; -1 means no row is selected.
     */
    public static int selectedPosition = -1;


    private List<Order> orders;
    private final BackPressListener2 listener;
    private Activity activity;
    private Company company;
    private ArrayList<LanguageLabels> languageLabels;
    private SettingsHelper helper;

    /**
     * The settings helper is built from the activity to read the language name used when
     * formatting numbers.
     */
    public OrdersAdapter(List<Order> orders, BackPressListener2 listener, Activity activity, ArrayList<LanguageLabels> labelsArrayList,Company company) {
        this.orders = orders;
        this.listener = listener;
        this.activity = activity;
        this.company = company;
        this.languageLabels = labelsArrayList;
        helper = new SettingsHelper(activity);
    }

    private void applyButtonsBackground(CardView cardView){
        if(this.company!=null && this.company.getButtonsBackgroundColour().length() > 0)
            cardView.setCardBackgroundColor(Color.parseColor(this.company.getButtonsBackgroundColour()));
    }

    private void applyPrimaryTextColour(TextView textView){
        if(this.company!=null && this.company.getPrimaryTextColour().length() > 0)
            textView.setTextColor(Color.parseColor(company.getPrimaryTextColour()));
    }

    @Override
    public void onBindViewHolder(final OrderViewHolder holder, final int position) {
        holder.order = orders.get(position);
        // Used both for localizeNumber and for the English test below.
        String language = helper.getLanguageName(activity);
        // For courier companies, Marketplace ones show "Order No." and the id on two lines and
        // hide the summary. Other courier companies show the tracking number, or the id when there
        // is none.
        if(this.company != null && this.company.getIsCourier() == 1){
            if (company!=null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")){
                holder.orderIdText.setText(AppUtils.translate("Order No.",languageLabels) + "\n" + AppUtils.localizeNumber(String.valueOf(holder.order.getId()),language));
                holder.subLocalityText.setVisibility(View.GONE);
            }else{
                if(holder.order.getTracking_no() != null ) {
                    holder.orderIdText.setText(AppUtils.localizeNumber(holder.order.getTracking_no(),language));
                } else {
                    holder.orderIdText.setText(AppUtils.localizeNumber(String.valueOf(holder.order.getId()),language));
                }
            }

        }
        else{
            // Any language name containing "en" gets the fixed prefix "Ord # "; others get the
            // translated "Order #" label.
            if(language.contains("en")){
                holder.orderIdText.setText("Ord # "+AppUtils.localizeNumber(String.valueOf(holder.order.getId()),language));
            }else{
                holder.orderIdText.setText(AppUtils.translate("Order #",languageLabels) + " " + AppUtils.localizeNumber(String.valueOf(holder.order.getId()),language));
            }

        }
        // The summary is written only when the order has items, and the first item's flag chooses
        // the amount. "false" shows that item's unit price, anything else shows the order's
        // after-tax total. For example: "<currency code> 25.0 ( item : 3 )".
        // Without a company, the currency is AED, as on the tracking screen.
        String currency = company != null ? company.getCompany_currency().getCurrencyCode() : "AED";
        if (holder.order.getOrderItems()!=null && holder.order.getOrderItems().size()>0)
        {
            if (holder.order.getOrderItems().get(0).getProduct()!=null && holder.order.getOrderItems().get(0).getProduct().getQtyMultiPlyByUnitPrice()!=null && holder.order.getOrderItems().get(0).getProduct().getQtyMultiPlyByUnitPrice().equalsIgnoreCase("false")) {
                holder.subLocalityText.setText(currency + " " + AppUtils.localizeNumber(String.valueOf(holder.order.getOrderItems().get(0).getUnitPrice()),language) + " ( " + AppUtils.translate("item",languageLabels) + " : " + AppUtils.localizeNumber(String.valueOf(holder.order.getOrderItems().size()),language) + " )");
            }
            else{
               holder.subLocalityText.setText(currency + " " + AppUtils.localizeNumber(String.valueOf(holder.order.getAfterTax()),language) + " ( " + AppUtils.translate("item",languageLabels) + " : " + AppUtils.localizeNumber(String.valueOf(holder.order.getOrderItems().size()),language) +" )");
            }
        }
        else{
            holder.subLocalityText.setText("");
        }

        // mediumFont and boldFont are set in onCreateViewHolder, which runs before any holder
        // reaches this method.
        holder.localityText.setTypeface(mediumFont);
        holder.orderIdText.setTypeface(boldFont);
        holder.subLocalityText.setTypeface(mediumFont);

        // The selected row gets the accept colour with white text; other rows get the company
        // colours back, which undoes the highlight on a reused holder.
        if (selectedPosition == position) {
            holder.card.setCardBackgroundColor(activity.getResources().getColor(R.color.accept));
            holder.localityText.setTextColor(activity.getResources().getColor(R.color.white));
            holder.orderIdText.setTextColor(activity.getResources().getColor(R.color.white));
            holder.subLocalityText.setTextColor(activity.getResources().getColor(R.color.white));
        }
        else{
            applyButtonsBackground(holder.card);
            applyPrimaryTextColour(holder.localityText);
            applyPrimaryTextColour(holder.orderIdText);
            applyPrimaryTextColour(holder.subLocalityText);
        }

        // With no listener, a tap changes nothing. Otherwise it records the bound position,
        // reports the order with the value 1, and rebinds all rows. Example: tapping row 2 while
        // row 0 was selected highlights row 2 and returns row 0 to company colours.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    selectedPosition = position;
                    listener.onOrderSelected(holder.order,1);
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Reassigned each time a holder is created and shared by all holders.
     */
    private Typeface regularFont, mediumFont, boldFont;

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The three font files are loaded again from assets for every new holder.
        regularFont = Typeface.createFromAsset(parent.getContext().getResources().getAssets(), "Poppins-Regular.ttf");
        mediumFont = Typeface.createFromAsset(parent.getContext().getResources().getAssets(), "Poppins-Medium.ttf");
        boldFont = Typeface.createFromAsset(parent.getContext().getResources().getAssets(), "Poppins-Bold.ttf");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_item_row, parent, false);

        return new OrderViewHolder(view);
    }

    /**
     * Company colours are applied at creation; onBindViewHolder reapplies them for rows that are
     * not selected.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView localityText, orderIdText, subLocalityText;
        public Order order;
        public CardView card;


        public OrderViewHolder(View view) {
            super(view);
            localityText = view.findViewById(R.id.txt_locality);
            orderIdText = view.findViewById(R.id.txt_order_id);
            subLocalityText = view.findViewById(R.id.txt_sub_locality);
            card = view.findViewById(R.id.cvMain);

            applyButtonsBackground(card);
            applyPrimaryTextColour(localityText);
            applyPrimaryTextColour(orderIdText);
            applyPrimaryTextColour(subLocalityText);
        }
    }
}
