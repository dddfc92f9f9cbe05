/*
 * Shows bids in a RecyclerView, one card per bid with the driver name, the amount in the company
 * currency and the vehicle details, and passes taps on the accept card to a BidClickListener.
 * getFilter narrows the list by driver id. It does so by replacing filteredBids, which
 * getItemCount and onBindViewHolder both read, while allBids stays the full list that every filter
 * pass starts from. Company colours, when set, are applied once to each view holder when it is
 * created, not on each bind.
 */
package com.belnono.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnono.app.aksaru.R;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.models.BID;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;

import java.util.ArrayList;
import java.util.List;

public class BidAdapter extends RecyclerView.Adapter<BidAdapter.BidViewHolder> implements Filterable {

    private Context context;
    /**
     * Full, unfiltered list; each filter pass scans it, and an empty query hands this same list
     * back.
     */
    private List<BID> allBids;
    /**
     * List currently on screen; it starts as the very list object given for allBids and is
     * replaced only by publishResults.
     */
    private List<BID> filteredBids;
    /**
     * May be null, in which case taps on the accept card do nothing.
     */
    private BidClickListener listener;
    /**
     * When null, no custom colours are applied and the currency code falls back to "AED".
     */
    private Company company;
    private SettingsHelper helper;
    private ArrayList<LanguageLabels> languageLabels;

    public BidAdapter(Context context, List<BID> bids, Company company, ArrayList<LanguageLabels> languageLabels, BidClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.allBids = bids;
        this.filteredBids = bids;
        this.company = company;
        this.languageLabels = languageLabels;
    }

    @Override
    public BidViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        helper = new SettingsHelper(parent.getContext());
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_diver_bid, parent, false);
        return new BidViewHolder(v);
    }

    /**
     * Each colour helper leaves the layout's own colour when company is null or the colour string
     * is empty; a non-empty string must be a format Color.parseColor accepts, such as "#RRGGBB",
     * or it throws IllegalArgumentException.
     */
    private void applySecondaryTextColour(TextView textView) {
        if (company != null && company.getSecondaryTextColour().length() > 0)
            textView.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
    }

    private void applyButtonsBackgroundColour(CardView cardView) {
        if (company != null && company.getButtonsBackgroundColour().length() > 0)
            cardView.setCardBackgroundColor(Color.parseColor(company.getButtonsBackgroundColour()));
    }

    private void applyPrimaryTextColour(TextView textView) {
        if (company != null && company.getPrimaryTextColour().length() > 0)
            textView.setTextColor(Color.parseColor(company.getPrimaryTextColour()));
    }

    @Override
    public Filter getFilter() {

        // Android's Filter runs performFiltering on a worker thread and publishResults on the UI
        // thread, so the shown list is swapped only on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<BID> results;
                // An empty query returns allBids itself, not a copy, restoring the full list.
                if (charString.isEmpty()) {
                    results = allBids;
                } else {
                    List<BID> filteredList = new ArrayList<>();
                    for (BID row : allBids) {

                        // Case-insensitive substring match on the driver id: a query of "ab" keeps
                        // a bid whose driver id is "xAB1".
                        if (row.getDriver_id().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the list and calling notifyDataSetChanged redraws every row, because
                // no finer change information is kept.
                filteredBids = (ArrayList<BID>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredBids.size();
    }

    @Override
    public void onBindViewHolder(BidViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Positions index the filtered list, so the position passed to the listener is the row's
        // place in filteredBids, not in allBids.
        final BID bid = filteredBids.get(position);
        // Uses the company's currency code when both the company and its currency exist, otherwise
        // "AED".
        String currency_code = company != null && company.getCompany_currency() != null ? company.getCompany_currency().getCurrencyCode() : "AED";
        holder.txtBidInfo.setText("Driver: " + bid.getDriver_name());
        holder.txtBidAmount.setText(bid.getAmount() + " " + currency_code);

        // Both branches set every vehicle view because holders are recycled; without the else, a
        // bid with no vehicle would keep the previous bid's vehicle text and image.
        if (bid.getVehicle() != null) {
            // A vehicle type "Van" with 15 mins reads "Van  (15 mins)".
            holder.txtVehicleName.setText(bid.getVehicle().getVehicle_type().getName() + "  (" + bid.getMins() + " mins)");
            String vehicle_url = bid.getVehicle().getVehicle_type().getImage();
            // Only URLs that contain "http" are loaded through Glide, with the default image as
            // placeholder; a null, empty or other value shows the default image straight away.
            if (vehicle_url != null && !vehicle_url.isEmpty() && vehicle_url.contains("http"))
                Glide.with(context).load(vehicle_url).placeholder(R.drawable.default_image).into(holder.vehicleImage);
            else holder.vehicleImage.setImageResource(R.drawable.default_image);

            holder.txtVehicleNumber.setText(bid.getVehicle().getNumber());
            holder.txtVehicleModel.setText(bid.getVehicle().getModal());
            holder.txtVehicleCapacity.setText(String.valueOf(bid.getVehicle().getCapacity()));
            holder.txtVehicleVolume.setText(String.valueOf(bid.getVehicle().getVolume()));
        } else {
            holder.txtVehicleName.setText("");
            // Clearing cancels any Glide load still pending on this recycled image view, so a late
            // image cannot replace the default.
            Glide.with(context).clear(holder.vehicleImage);
            holder.vehicleImage.setImageResource(R.drawable.default_image);
            holder.txtVehicleNumber.setText("");
            holder.txtVehicleModel.setText("");
            holder.txtVehicleCapacity.setText("");
            holder.txtVehicleVolume.setText("");
        }

        // The listener captures the bid and position at bind time, so a tap reports the row as it
        // was when bound.
        holder.cardAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBidClicked(bid, position);
                }
            }
        });
    }

    /**
     * Receives the tapped bid together with its position in the filtered list.
     */
    public interface BidClickListener {
        void onBidClicked(BID mySchedule, int position);
    }

    /**
     * Looks up the views once per holder and applies the company colours there, since company is
     * set only in the constructor.
     */
    public class BidViewHolder extends RecyclerView.ViewHolder {
        CardView cardMain, cardAccept;
        ImageView vehicleImage, imageAccept;
        TextView txtBidInfo, txtBidAmount, txtVehicleName, txtVehicleNumber, txtVehicleModel, txtVehicleCapacity, txtVehicleVolume;

        public BidViewHolder(View itemView) {
            super(itemView);
            cardMain = itemView.findViewById(R.id.cv_main);
            cardAccept = itemView.findViewById(R.id.cvAccept);
            imageAccept = itemView.findViewById(R.id.cv_accept);

            vehicleImage = itemView.findViewById(R.id.vehicle_image);
            txtBidInfo = itemView.findViewById(R.id.txt_bif_info);
            txtBidAmount = itemView.findViewById(R.id.txt_bid_amount);

            txtVehicleName = itemView.findViewById(R.id.txt_vehicle_name);
            txtVehicleNumber = itemView.findViewById(R.id.txt_v_number);
            txtVehicleModel = itemView.findViewById(R.id.txt_v_modal);
            txtVehicleCapacity = itemView.findViewById(R.id.txt_v_capacity);
            txtVehicleVolume = itemView.findViewById(R.id.txt_v_volume);

            // The amount gets the primary text colour; the other texts get the secondary colour,
            // and the accept card gets the button background colour.
            applySecondaryTextColour(txtBidInfo);
            applyPrimaryTextColour(txtBidAmount);
            applySecondaryTextColour(txtVehicleName);
            applySecondaryTextColour(txtVehicleNumber);
            applySecondaryTextColour(txtVehicleModel);
            applySecondaryTextColour(txtVehicleCapacity);
            applySecondaryTextColour(txtVehicleVolume);
            applyButtonsBackgroundColour(cardAccept);
        }
    }
}
