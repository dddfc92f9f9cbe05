/*
 * Binds a list of customer assets to cards in a RecyclerView, one row per asset showing its
 * delivery date, name, quantity, deposit tax and deposit amount after tax. Each card carries its
 * own header strip, whose captions are passed through AppUtils.translate with the supplied
 * language labels. Only the first row leaves that strip visible, so the list reads as one table.
 * Company colours are applied once, when each view holder is built, and a recycled holder keeps
 * them because the company never changes for the adapter.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.local.CustomerAsset;
import com.belnono.app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerAssetAdapter extends RecyclerView.Adapter<CustomerAssetAdapter.AssetViewHolder> {
    private Context context;
    private ArrayList<LanguageLabels> languageLabels;
    private SettingsHelper dataStore;
    /**
     * Read by every bind and by getItemCount; the adapter keeps the caller's list object, so the
     * caller must notify the adapter after changing it.
     */
    private final List<CustomerAsset> assets;
    /**
     * Optional branding; when it is null, or a colour string is empty, the colours from the layout
     * stay in place.
     */
    private Company cmp;

    public CustomerAssetAdapter(Context context, List<CustomerAsset> assets, ArrayList<LanguageLabels> languageLabels, Company cmp) {
        this.assets = assets;
        this.cmp = cmp;
        this.context = context;
        this.languageLabels = languageLabels;
        dataStore = new SettingsHelper(context);
    }

    /**
     * Each apply helper below changes a view only when the company is set and the chosen colour
     * string is non-empty. Color.parseColor throws IllegalArgumentException on a string it cannot
     * parse.
     */
    private void applyCardColour(CardView v) {
        if (cmp != null && cmp.getColorPrimary().length() > 0) {
            v.setCardBackgroundColor(Color.parseColor(cmp.getColorPrimary()));
        }
    }

    private void applyPrimaryText(TextView tv) {
        if (cmp != null && cmp.getPrimaryTextColour().length() > 0) {
            tv.setTextColor(Color.parseColor(cmp.getPrimaryTextColour()));
        }
    }

    private void applySecondaryText(TextView tv) {
        if (cmp != null && cmp.getSecondaryTextColour().length() > 0) {
            tv.setTextColor(Color.parseColor(cmp.getSecondaryTextColour()));
        }
    }


    @Override
    public void onBindViewHolder(final AssetViewHolder holder, final int position) {
        dataStore.init(context);
        // Row data comes from the asset at this adapter position. The date goes through
        // AppUtils.formatDate, while quantity and both deposit amounts are shown in their plain
        // String.valueOf form.
        final CustomerAsset asset = assets.get(position);
        holder.createDateLabel.setText(AppUtils.formatDate(asset.getDeliverOn().getDate()));
        Log.d("Date:", AppUtils.formatDate(asset.getDeliverOn().getDate()));
        holder.descriptionLabel.setText(asset.getName().toString());
        holder.amountLabel.setText(String.valueOf(asset.getQuantity()));
        holder.balanceLabel.setText(String.valueOf(asset.getDepositAmountAfterTax()));
        holder.taxLabel.setText(String.valueOf(asset.getDepositAmountTax()));
        // Column headers are shown only above the first row
        holder.headerLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // Captions are set on every bind, even when the header is hidden, so a recycled holder
        // that later lands at position 0 already shows them.
        holder.createDateValue.setText(AppUtils.translate("Date", languageLabels));
        holder.descriptionValue.setText(AppUtils.translate("Desc", languageLabels));
        holder.amountValue.setText(AppUtils.translate("Qty", languageLabels));
        holder.taxValue.setText(AppUtils.translate("VAT", languageLabels));
        holder.totalPriceValue.setText(AppUtils.translate("w VAT", languageLabels));
    }

    @Override
    public int getItemCount() {
        return assets.size();
    }

    @Override
    public AssetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_details_asset_layout, parent, false);
        final AssetViewHolder holder = new AssetViewHolder(v);
        return holder;
    }


    public class AssetViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public CardView mainLayout;
        public CardView parentLayout;
        public final LinearLayout headerLayout;
        public TextView createDateValue, descriptionValue, amountValue, taxValue, totalPriceValue;
        public TextView createDateLabel, descriptionLabel, amountLabel, balanceLabel, taxLabel;


        public AssetViewHolder(View view) {
            super(view);
            this.view = view;
            parentLayout = view.findViewById(R.id.parent_layout);
            headerLayout = view.findViewById(R.id.header);

            createDateValue = view.findViewById(R.id.createdate);
            descriptionValue = view.findViewById(R.id.description);
            amountValue = view.findViewById(R.id.amount);
            taxValue = view.findViewById(R.id.tax);
            totalPriceValue = view.findViewById(R.id.cdh_total_price);

            mainLayout = view.findViewById(R.id.main_layout);
            createDateLabel = view.findViewById(R.id.createDateTxt);
            descriptionLabel = view.findViewById(R.id.descTxt);
            amountLabel = view.findViewById(R.id.amountTxt);
            balanceLabel = view.findViewById(R.id.balanceTxt);
            taxLabel = view.findViewById(R.id.taxTxt);

            // Styling happens here rather than in onBindViewHolder, so it runs once per holder.
            // The row data views get the secondary text colour, while the card and the header
            // captions get the primary colours.
            applySecondaryText(createDateLabel);
            applySecondaryText(descriptionLabel);
            applySecondaryText(amountLabel);
            applySecondaryText(balanceLabel);
            applySecondaryText(taxLabel);

            applyCardColour(parentLayout);
            applyPrimaryText(createDateValue);
            applyPrimaryText(descriptionValue);
            applyPrimaryText(amountValue);
            applyPrimaryText(taxValue);
            applyPrimaryText(totalPriceValue);
        }

        @Override
        public String toString() {
            // Appends the currently bound date text to the default holder description.
            return super.toString() + " '" + createDateLabel.getText() + "'";
        }
    }
}
