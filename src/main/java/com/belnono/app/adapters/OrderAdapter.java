/*
 * Renders each order as a card with date, number, total, status, address, merchant, reward points,
 * a nested list of the order's items and a panel of delivery service prices. The card is coloured
 * from the Company's branding and labelled through AppUtils.translate with the given language
 * labels. onBindViewHolder rewrites each part of the row on every bind, setting visibility both
 * ways so a recycled holder keeps none of another order's state. Items reach the inner
 * RecyclerView through DealsAdapter, grouped under one heading per deal plus an Other heading, or
 * through OrderItemsAdapter as a flat list. Items whose product is named "Delivery Service" are
 * kept out of both lists and shown in the price panel instead.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    private List<Order> orders;
    private OnOrderActionListener listener;

    private Company company;
    private ArrayList<LanguageLabels> languageLabels;
    private Context context;
    /**
     * Built from the constructor's context; supplies the language name passed to
     * AppUtils.localizeNumber for every number shown.
     */
    private SettingsHelper localeSettings;

    // flag: 1 = invoice (id is the invoice id), 2 = bid, 3 = chat
    public interface OnOrderActionListener{
        void onOrderAction(long id, int flag);
    }

    public OrderAdapter(Context context, List<Order> orders, Company company, ArrayList<LanguageLabels> languageLabels, OnOrderActionListener listener) {
        this.orders = orders;
        this.company = company;
        this.context = context;
        this.listener = listener;
        this.languageLabels = languageLabels;
        this.localeSettings = new SettingsHelper(context);
    }

    /**
     * Each colour resolver uses the company value only when company is non-null and its string is
     * non-empty, and the fixed default otherwise; Color.parseColor throws IllegalArgumentException
     * on a string it cannot parse. They are called from OrderViewHolder's constructor, so colours
     * are set once per created holder, not on every bind.
     */
    private int resolveIconColour() {
        int defaultColor = Color.parseColor("#4a4a4a");
        return company != null && company.getIconColour().length() > 0
                ? Color.parseColor(company.getIconColour())
                : defaultColor;
    }

    private int resolvePrimaryTextColour() {
        int defaultColor = Color.parseColor("#4a4a4a");
        return company != null && company.getPrimaryTextColour().length() > 0
                ? Color.parseColor(company.getPrimaryTextColour())
                : defaultColor;
    }

    private int resolveSecondaryTextColour() {
        int defaultColor = Color.parseColor("#4a4a4a");
        return company != null && company.getSecondaryTextColour().length() > 0
                ? Color.parseColor(company.getSecondaryTextColour())
                : defaultColor;
    }

    /**
     * Without a company colour the card keeps the background from its layout.
     */
    private void applyButtonsBackgroundColour(CardView view) {
        if (company != null && company.getButtonsBackgroundColour().length() > 0) {
            view.setCardBackgroundColor(Color.parseColor(company.getButtonsBackgroundColour()));
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(final OrderViewHolder holder, int position) {
        // Stored on the holder so the click listeners below read the order bound to it when
        // tapped.
        holder.order = orders.get(position);

        // Without a company the currency falls back to "AED".
        String currency = company != null ? company.getCompany_currency().getCurrencyCode() : "AED";
        String locale = localeSettings.getLanguageName(context);

        holder.dateText.setText(AppUtils.translate("Date :", languageLabels) + " " + AppUtils.localizeNumber(holder.order.getDelivery_date(), locale));
        holder.orderNumberText.setText(AppUtils.translate("Order #", languageLabels) + " " + AppUtils.localizeNumber(String.valueOf(holder.order.getId()), locale));
        holder.totalAmountText.setText(AppUtils.translate("Total w TAX :", languageLabels) + " " + currency + " " + AppUtils.localizeNumber(String.valueOf(holder.order.getAfterTax()), locale));

        if (holder.order.getOrder_merchant() != null && holder.order.getOrder_merchant().getLong_name() != null) {
            holder.merchantNameText.setText(AppUtils.translate("Merchant Name", languageLabels) + " (" + holder.order.getOrder_merchant().getLong_name() + ")");
            holder.merchantNameText.setVisibility(View.VISIBLE);
        } else {
            holder.merchantNameText.setVisibility(View.GONE);
        }

        if (company != null && company.getIs_reward_points() == 1) {
            holder.rewardsText.setVisibility(View.VISIBLE);
            // Points are the after-tax total divided by the company's accrual rate, e.g. 150 after
            // tax with an accrual of 10 gives 15 points.
            double earnedPoints =  (holder.order.getAfterTax() / company.getPoints_accrual());
            holder.rewardsText.setText(AppUtils.translate(" Earned POINTS :", languageLabels) + " " + AppUtils.formatPrice(earnedPoints));
        } else {
            holder.rewardsText.setVisibility(View.GONE);
        }

        // Bid orders hide the total and show the bid icon, whose tap sends action 2.
        if (holder.order.getIs_bid() == 1) {
            holder.totalAmountText.setVisibility(View.GONE);
            holder.bidImage.setVisibility(View.VISIBLE);
        } else {
            holder.totalAmountText.setVisibility(View.VISIBLE);
            holder.bidImage.setVisibility(View.GONE);
        }

        holder.statusText.setText(AppUtils.translate(String.valueOf(holder.order.getStatus().getName()), languageLabels));
        // Made visible first so a row hidden for an earlier order can show again; the receiver
        // address wins over the creation address, and the view is hidden only when both are null
        // or empty.
        holder.deliveryAddressText.setVisibility(View.VISIBLE);
        if (holder.order.getReceiver_address() != null && holder.order.getReceiver_address().length() > 0) {
            holder.deliveryAddressText.setText(holder.order.getReceiver_address());
        } else if (holder.order.getCreate_address() != null && holder.order.getCreate_address().length() > 0) {
            holder.deliveryAddressText.setText(holder.order.getCreate_address());
        } else {
            holder.deliveryAddressText.setVisibility(View.GONE);
        }
        // Clears the adapter left by a previous bind; in the deal branch with no deals nothing
        // sets a new one, so the nested list stays empty.
        holder.orderItemsRecycler.setAdapter(null);
        // Both branches hide dealLayout and show itemLayout; they differ in which adapter fills
        // the nested list.
        if(holder.order.getIsDeal() == 1) {
            holder.dealLayout.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            if(holder.order.getDealsArray() != null && holder.order.getDealsArray().size() > 0) {
                // Group the items under a heading per deal; the first deal takes the items without a deal index
                List<OrderItem> orderItems = new ArrayList<>();
                for(int deal = 0; deal < holder.order.getDealsArray().size(); deal++){
                    // Each deal adds a heading row with its name and its amount parsed from a
                    // string (Double.parseDouble throws on text that is not a number), followed by
                    // the items tied to that deal.
                    OrderItem dealHeader = new OrderItem();
                    dealHeader.setHeading(true);


                    // add Item Deal;
                    dealHeader.setHeadingName(holder.order.getDealsArray().get(deal).getName());
                    dealHeader.setAfterTax(Double.parseDouble(holder.order.getDealsArray().get(deal).getDeal_amount()));

                    orderItems.add(dealHeader);
                    for(int item = 0; item < holder.order.getOrderItems().size(); item++){
                        OrderItem orderItem = holder.order.getOrderItems().get(item);
                        // Items without a deal are left for the Other heading below.
                        if(orderItem.getItemDeal() != null && orderItem.getItemDeal().getId() == holder.order.getDealsArray().get(deal).getId()) {
                            if(deal == 0) {
                                if(orderItem.getItemDeal().getDeal_index() == -1) {
                                    orderItems.add(orderItem);
                                }
                            } else if(orderItem.getItemDeal().getDeal_index() == deal){
                                orderItems.add(orderItem);
                            }
                        }
                    }
                }
                // The Other heading is added only when some item has no deal (null or id 0) and is
                // not the delivery service, so an order made only of deals gets no empty Other
                // section.
                OrderItem extra = new OrderItem();
                extra.setHeading(true);
                extra.setHeadingName("Other");
                List<OrderItem> others = new ArrayList<>();
                for (int item = 0; item < holder.order.getOrderItems().size(); item++) {
                    OrderItem itm = holder.order.getOrderItems().get(item);
                    if((itm.getItemDeal() == null || itm.getItemDeal().getId() == 0) && (itm.getProduct() == null || !itm.getProduct().getName().equalsIgnoreCase("Delivery Service")))
                        others.add(itm);
                }
                if(others.size() > 0) {
                    orderItems.add(extra);
                    orderItems.addAll(others);
                }
                if (orderItems.size() > 0) {
                    holder.orderItemsRecycler.setVisibility(View.VISIBLE);
                    // DealsAdapter receives heading rows mixed with item rows; headings are
                    // OrderItems flagged with setHeading(true).
                    DealsAdapter detailAdapter = new DealsAdapter(context, orderItems, company);
                    holder.orderItemsRecycler.setAdapter(detailAdapter);
                }

            }
        }else{
            holder.dealLayout.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            // The nested list is shown even when the order has no items; then no adapter is set
            // and it stays empty.
            holder.orderItemsRecycler.setVisibility(View.VISIBLE);
                if (holder.order.getOrderItems().size() > 0) {
                    List<OrderItem> items = new ArrayList<>();
                    for (int item = 0; item < holder.order.getOrderItems().size(); item++) {
                        OrderItem orderItem = holder.order.getOrderItems().get(item);
                        if (orderItem.getProduct() == null || !orderItem.getProduct().getName().equalsIgnoreCase("Delivery Service"))
                            items.add(orderItem);
                    }

                    OrderItemsAdapter detailAdapter = new OrderItemsAdapter(context, items, null, false, company, 3 ,languageLabels);
                    holder.orderItemsRecycler.setAdapter(detailAdapter);
                }
        }

        // Shown when destination_charges is non-empty, but the text uses
        // getDestination_charges_with_tax, so the tax-inclusive figure is displayed.
        if(holder.order.getDestination_charges() != null && holder.order.getDestination_charges().length() > 0){
            holder.deliveryChargesText.setVisibility(View.VISIBLE);
            String deliveryCharges = holder.order.getDestination_charges_with_tax();

            holder.deliveryChargesText.setText(" " + currency  + " "+ AppUtils.localizeNumber(deliveryCharges, locale));
        }else{
            holder.deliveryChargesText.setVisibility(View.GONE);
        }

        // Reset on each bind because the holder may have shown a delivery service order before.
        holder.hasDeliveryService = false;
        double totalPrice = 0;
        String unitPrice = "", addPrice = "", destPrice = "";
        if(holder.order.getOrderItems().size() > 0) {
            // If several items are the delivery service, the last one's figures win. Example: unit
            // 10, additional 2 and tax 0.5 give 12.5, shown as the double's string "12.5" under
            // the "Total Amt" header; with no such item the three fields are empty and the total
            // reads "0.0".
            for (int i = 0; i < holder.order.getOrderItems().size(); i++) {
                if (holder.order.getOrderItems().get(i).getProduct() != null && holder.order.getOrderItems().get(i).getProduct().getName().equalsIgnoreCase("Delivery Service")) {
                    holder.hasDeliveryService = true;
                    unitPrice = "" + holder.order.getOrderItems().get(i).getUnitPrice();
                    addPrice = "" + holder.order.getOrderItems().get(i).getAdditional_price();
                    destPrice = "" + holder.order.getOrderItems().get(i).getTax();
                    totalPrice = holder.order.getOrderItems().get(i).getUnitPrice() + holder.order.getOrderItems().get(i).getAdditional_price() + holder.order.getOrderItems().get(i).getTax();
                }
            }
        }
        holder.valuePriceText.setText(unitPrice);
        holder.valueAdditionalText.setText(addPrice);
        holder.valueDestinationText.setText(destPrice);
        holder.valueVatText.setText(totalPrice + "");
        // The panel appears only when a delivery service item was found in the loop above.
        if(holder.hasDeliveryService){
            holder.priceDetailsLayout.setVisibility(View.VISIBLE);
        }else{
            holder.priceDetailsLayout.setVisibility(View.GONE);
        }

        // In an Arabic locale the tax value is hidden, matching the tax header hidden in
        // OrderViewHolder's constructor.
        if(AppUtils.isArabicLocale()){
            holder.valueDestinationText.setVisibility(View.GONE);
        }else{
            holder.valueDestinationText.setVisibility(View.VISIBLE);
        }

        // Status names are matched case-insensitively; any other status keeps the text colour the
        // view already has.
        if (holder.order.getStatus().getName().equalsIgnoreCase("Prepare Request")){
            holder.statusText.setTextColor(context.getResources().getColor(R.color.quantum_yellow));
        }else if (holder.order.getStatus().getName().equalsIgnoreCase("Scheduled")){
            holder.statusText.setTextColor(context.getResources().getColor(R.color.colorCookieActivityBackground));
        }else if (holder.order.getStatus().getName().equalsIgnoreCase("Pre Order")){
            holder.statusText.setTextColor(context.getResources().getColor(R.color.iconColourS));
        }else if (holder.order.getStatus().getName().equalsIgnoreCase("Delivered")){
            holder.statusText.setTextColor(context.getResources().getColor(R.color.accept));
        }else if (holder.order.getStatus().getName().equalsIgnoreCase("Skipped")){
            holder.statusText.setTextColor(context.getResources().getColor(R.color.reject));
        }


        // With an invoice id of 0 the invoice icon and feedback row are hidden, but the feedback
        // check below sets feedbackLayout again, so that check decides its final visibility.
        if (holder.order.getInvoice_id() != 0) {
            holder.invoiceImage.setVisibility(View.VISIBLE);

        } else {
            holder.invoiceImage.setVisibility(View.GONE);
            holder.feedbackLayout.setVisibility(View.GONE);
        }


        // Feedback shows when a non-empty rating exists; ratings "1" to "5" pick the matching
        // face, and any other value gets the same image as "5". The comments are appended straight
        // after the translated label, with no space between them.
        if (holder.order.getFeedback() != null && holder.order.getFeedback().getRating()!= null && holder.order.getFeedback().getRating().length() != 0) {
            holder.feedbackLayout.setVisibility(View.VISIBLE);
            if (holder.order.getFeedback().getRating().equalsIgnoreCase("1")) {
                holder.ratingImage.setImageResource(R.drawable.terribleselected);
            } else if (holder.order.getFeedback().getRating().equalsIgnoreCase("2")) {
                holder.ratingImage.setImageResource(R.drawable.badselected);
            } else if (holder.order.getFeedback().getRating().equalsIgnoreCase("3")) {
                holder.ratingImage.setImageResource(R.drawable.okayselected);
            } else if (holder.order.getFeedback().getRating().equalsIgnoreCase("4")) {
                holder.ratingImage.setImageResource(R.drawable.goodselected);
            } else if (holder.order.getFeedback().getRating().equalsIgnoreCase("5")) {
                holder.ratingImage.setImageResource(R.drawable.excellentselected);
            } else {
                holder.ratingImage.setImageResource(R.drawable.excellentselected);
            }
            holder.commentsText.setText(AppUtils.translate("Feedback :", languageLabels) + holder.order.getFeedback().getComments());
        } else {
            holder.feedbackLayout.setVisibility(View.GONE);

        }


        // Listeners are made anew on every bind and read holder.order at tap time; the invoice tap
        // sends the invoice id, while the bid and chat taps send the order id.
        holder.invoiceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onOrderAction(holder.order.getInvoice_id(), 1);
            }
        });
        holder.bidImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onOrderAction(holder.order.getId(), 2);
            }
        });
        // The chat icon appears only when the company enables chat; its listener is set either
        // way.
        if (company != null && company.getIs_chat_enabled() == 1)
            holder.chatImage.setVisibility(View.VISIBLE);
        else
            holder.chatImage.setVisibility(View.GONE);
        holder.chatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onOrderAction(holder.order.getId(), 3);
            }
        });
        holder.orderCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_item_row, parent, false);
        return new OrderViewHolder(itemView);
    }

    /**
     * An inner, non-static class, so its constructor reads the adapter's context, languageLabels
     * and company; the fixed header labels and all colours are therefore applied once when the
     * holder is created and are not redone on bind.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {


        public Order order;
        /**
         * Set during each bind and decides whether the price details panel is shown.
         */
        public boolean hasDeliveryService = false;
        public TextView dateText;
        public TextView orderNumberText;
        public TextView totalAmountText;
        public TextView rewardsText;
        public TextView statusText;
        public TextView deliveryAddressText;
        public TextView deliveryChargesText;
        public TextView merchantNameText;
        public CardView orderCard;
        public CardView deliveryServicePanel;
        public LinearLayout priceDetailsLayout;
        public TextView detailText;
        public TextView headPriceText;
        public TextView headAdditionalText;
        public TextView headDestinationText;
        public TextView headVatText;
        public TextView valuePriceText;
        public TextView valueAdditionalText;
        public TextView valueDestinationText;
        public TextView valueVatText;
        private LinearLayout feedbackLayout;
        private ImageView ratingImage;
        private ImageView invoiceImage;
        private ImageView bidImage;
        private ImageView chatImage;
        private TextView commentsText;
        private LinearLayout itemLayout, dealLayout;
        public TextView dealNameHeaderText, headDealNameText, headPriceLabelText, dealNameText, dealPriceText;
        public RecyclerView orderItemsRecycler;

        public OrderViewHolder(View v) {
            super(v);
            dateText = (TextView) v.findViewById(R.id.tv_order_date);
            orderNumberText = (TextView) v.findViewById(R.id.tv_order_no);
            totalAmountText = (TextView) v.findViewById(R.id.tv_total_amount);
            rewardsText = (TextView) v.findViewById(R.id.tv_order_rewards);
            statusText = (TextView) v.findViewById(R.id.tv_order_status);
            deliveryAddressText = (TextView) v.findViewById(R.id.tv_delivery_address);
            deliveryChargesText = (TextView) v.findViewById(R.id.tv_delivery_charges);
            merchantNameText = (TextView) v.findViewById(R.id.tv_merchant_name);
            orderCard = (CardView) v.findViewById(R.id.cv);
            deliveryServicePanel = (CardView) v.findViewById(R.id.delivery_service_panel);
            priceDetailsLayout = (LinearLayout) v.findViewById(R.id.layout_price_details);
            detailText = (TextView) v.findViewById(R.id.txt_detail);
            detailText.setText(AppUtils.translate("Delivery charges for your order", languageLabels));
            detailText.setTextColor(resolveSecondaryTextColour());

            headPriceText = (TextView) v.findViewById(R.id.txt_head_price);
            headPriceText.setText(AppUtils.translate("Dlv. Charge", languageLabels));
            headPriceText.setTextColor(resolvePrimaryTextColour());
            headAdditionalText = (TextView) v.findViewById(R.id.txt_head_additional);
            headAdditionalText.setText(AppUtils.translate("Add. Price", languageLabels));
            headAdditionalText.setTextColor(resolvePrimaryTextColour());
            headDestinationText = (TextView) v.findViewById(R.id.txt_head_destination);
            headDestinationText.setText(AppUtils.translate("Tax", languageLabels));
            headDestinationText.setTextColor(resolvePrimaryTextColour());
            headVatText = (TextView) v.findViewById(R.id.txt_head_vat);
            headVatText.setText(AppUtils.translate("Total Amt", languageLabels));
            headVatText.setTextColor(resolvePrimaryTextColour());
            valuePriceText = (TextView) v.findViewById(R.id.txt_value_price);
            valuePriceText.setTextColor(resolveSecondaryTextColour());
            valueAdditionalText = (TextView) v.findViewById(R.id.txt_value_additional);
            valueAdditionalText.setTextColor(resolveSecondaryTextColour());
            valueDestinationText = (TextView) v.findViewById(R.id.txt_vale_destination);
            valueDestinationText.setTextColor(resolveSecondaryTextColour());
            valueVatText = (TextView) v.findViewById(R.id.txt_value_vat);
            valueVatText.setTextColor(resolveSecondaryTextColour());
            feedbackLayout = (LinearLayout) v.findViewById(R.id.ll_feedback);
            ratingImage = (ImageView) v.findViewById(R.id.order_ratting);
            invoiceImage = (ImageView) v.findViewById(R.id.img_invoice);
            bidImage = (ImageView) v.findViewById(R.id.img_bid);
            chatImage = (ImageView) v.findViewById(R.id.img_chat);
            commentsText = (TextView) v.findViewById(R.id.order_commits);
            itemLayout = (LinearLayout) v.findViewById(R.id.item_layout);
            dealLayout = (LinearLayout) v.findViewById(R.id.deal_layout);

            dealNameHeaderText = (TextView) v.findViewById(R.id.deal_name_header);
            headDealNameText = (TextView) v.findViewById(R.id.head_deal_name);
            headPriceLabelText = (TextView) v.findViewById(R.id.head_price);
            dealNameText = (TextView) v.findViewById(R.id.deal_name);
            dealPriceText = (TextView) v.findViewById(R.id.deal_price);
            orderItemsRecycler = (RecyclerView) v.findViewById(R.id.recycler_order_items);
            // The nested list gets a vertical LinearLayoutManager and has nested scrolling turned
            // off, so it moves with the outer list instead of scrolling on its own.
            orderItemsRecycler.setHasFixedSize(true);
            orderItemsRecycler.setLayoutManager(new LinearLayoutManager(context));
            orderItemsRecycler.setNestedScrollingEnabled(false);
            // The rating face is tinted with the company icon colour.
            ImageViewCompat.setImageTintList(ratingImage, ColorStateList.valueOf(resolveIconColour()));

            dateText.setTextColor(resolveSecondaryTextColour());
            orderNumberText.setTextColor(resolveSecondaryTextColour());
            totalAmountText.setTextColor(resolveSecondaryTextColour());
            rewardsText.setTextColor(resolveSecondaryTextColour());
            deliveryAddressText.setTextColor(resolveSecondaryTextColour());
            deliveryChargesText.setTextColor(resolveSecondaryTextColour());
            merchantNameText.setTextColor(resolveSecondaryTextColour());
            applyButtonsBackgroundColour(deliveryServicePanel);
            // The tax header is hidden for Arabic locales; onBindViewHolder hides the matching
            // value on each bind.
            if (AppUtils.isArabicLocale()) {
                headDestinationText.setVisibility(View.GONE);
            } else {
                headDestinationText.setVisibility(View.VISIBLE);
            }
        }

    }
}
