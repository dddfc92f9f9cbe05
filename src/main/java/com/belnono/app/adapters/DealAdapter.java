/*
 * Binds deals to cards showing an image, a name, the original price struck through, the deal
 * price, and the discount percentage followed by the label translate returns for "OFF". The
 * strike-through and the company text colour are applied once per holder, when it is created,
 * because they do not vary by row. The texts and the image are set on every bind. A card tap
 * passes the deal, the quantity stored on the deal, and the bound position to DealListener; the
 * adapter itself offers no quantity control.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Deals;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Deal cards: image, name, the full price struck through, the deal price and the discount. A tap
 * reports the deal with its quantity to the listener.
 */
public class DealAdapter extends RecyclerView.Adapter<DealAdapter.DealViewHolder> {

    private Context context;
    private List<Deals> deals;
    private DealListener listener;
    private ArrayList<LanguageLabels> languageLabels;
    private Company company;

    /**
     * The two flags are passed false by every caller and change nothing here.
     */
    public DealAdapter(Context context, List<Deals> deals, DealListener listener, ArrayList<LanguageLabels> languageLabels, Company company, boolean flag1, boolean flag2) {
        this.context = context;
        this.deals = deals;
        this.listener = listener;
        this.languageLabels = languageLabels;
        this.company = company;
    }

    public interface DealListener {
        void onDealSelected(Deals deal, int quantity, int position);
    }

    public class DealViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView dealImage;
        TextView nameText;
        TextView priceText;
        TextView dealPriceText;
        TextView discountText;

        public DealViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_deal);
            dealImage = itemView.findViewById(R.id.iv_deal_image);
            nameText = itemView.findViewById(R.id.tv_deal_name);
            priceText = itemView.findViewById(R.id.tv_deal_price);
            dealPriceText = itemView.findViewById(R.id.tv_deal_amount);
            discountText = itemView.findViewById(R.id.tv_deal_discount);
            // OR-ing in the flag keeps any paint flags the layout already set while adding the
            // strike-through.
            priceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if (company != null && company.getSecondaryTextColour().length() > 0) {
                nameText.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
                dealPriceText.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
            }
        }
    }

    @NonNull
    @Override
    public DealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deal, parent, false);
        return new DealViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DealViewHolder holder, final int position) {
        Deals deal = deals.get(position);
        // The same prefix goes before both prices. Unlike BasketAdapter, the raw values are
        // concatenated without AppUtils.formatPrice, so each price appears in its plain string
        // form after, for example, "EUR ". Without a company or a currency, the bare values show.
        String currency = company != null && company.getCompany_currency() != null ? company.getCompany_currency().getCurrencyCode() + " " : "";
        holder.nameText.setText(deal.getName());
        holder.priceText.setText(currency + deal.getPrice());
        holder.dealPriceText.setText(currency + deal.getDeal_amount());
        // For example, a discount of 25 gives "25% " followed by the translated label.
        holder.discountText.setText(deal.getDiscount_percentage() + "% " + AppUtils.translate("OFF", languageLabels));
        // Only URLs containing "http" are loaded. Null or other values show the default image,
        // which also replaces a recycled card's old image.
        if (deal.getDealImage() != null && deal.getDealImage().contains("http"))
            ImageLoader2.load(deal.getDealImage(), R.drawable.default_image, holder.dealImage);
        else
            holder.dealImage.setImageResource(R.drawable.default_image);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured in this bind. The quantity reported is whatever
                // getQty currently holds on that deal.
                if (listener != null)
                    listener.onDealSelected(deals.get(position), deals.get(position).getQty(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return deals.size();
    }
}
