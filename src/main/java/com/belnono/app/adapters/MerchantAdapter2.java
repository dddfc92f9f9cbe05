/*
 * Shows merchants as cards and narrows them through Android's Filter. The filter builds a new
 * result list on a worker thread, then swaps it into filteredMerchants on the main thread and
 * refreshes every row. Binding, counting and click handling all read filteredMerchants, so
 * positions refer to the currently filtered view, while merchants stays the source for every new
 * filter. Taps on the favourite icon and on the card go to a MerchantActionListener with numeric
 * action codes. Restaurants can also show a horizontal strip of today's dine-in slots, run by a
 * nested DineinSlotAdapter.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnono.app.aksaru.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.TSlots;
import com.belnono.app.models.TimeSlots;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.RatingComparator;
import com.belnono.app.util.SvgRatingBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MerchantAdapter2 extends RecyclerView.Adapter<MerchantAdapter2.MerchantViewHolder> implements Filterable {

    private Context context;
    private MerchantActionListener listener;
    private List<Merchant> merchants;
    /**
     * Starts as the same list object as merchants, so the full list is shown until a filter result
     * replaces it.
     */
    private List<Merchant> filteredMerchants;
    private Company company;
    private ArrayList<LanguageLabels> languageLabels;

    public MerchantAdapter2(Context context, List<Merchant> merchants, Company company, ArrayList<LanguageLabels> languageLabels, MerchantActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.merchants = merchants;
        this.filteredMerchants = merchants;
        this.company  = company;
        this.languageLabels = languageLabels;
    }

    private void applyPrimaryTint(ImageView iv) {
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            iv.setColorFilter(Color.parseColor(company.getPrimaryTextColour()));
        }
    }

    private void applySecondaryTextColour(TextView tv) {
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            tv.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty key brings back the full source list itself. The exact, case-sensitive
                // keys favourite, Discount and Top Rated keep, in turn, favourites, merchants with
                // at least one promotion and merchants rated above zero. Any other text is trimmed
                // and matched case-insensitively as a substring, first of the long name, then of
                // product names.
                String key = charSequence.toString();

                List<Merchant> result;
                if (key.isEmpty()) {
                    result = merchants;
                } else {
                    List<Merchant> filtered = new ArrayList<>();
                    for (Merchant merchant : merchants) {
                        if (key.equals("favourite")) {
                            if (merchant.isIs_favorite())
                                filtered.add(merchant);
                        } else if (key.equals("Discount")) {
                            if (merchant.getPromotions().size() > 0)
                                filtered.add(merchant);
                        } else if (key.equals("Top Rated")) {
                            if (merchant.getOverall_ratings() > 0)
                                filtered.add(merchant);
                        } else {
                            // For example, the key " piz " becomes "piz" and matches a long name
                            // "Pizza Corner". A merchant whose name misses can still qualify
                            // through a product name containing "piz".
                            if (merchant.getLong_name().toLowerCase().contains(key.toLowerCase().trim())) {
                                filtered.add(merchant);
                            }
                            // Fall back to matching product names when the name did not match
                            if (!filtered.contains(merchant) && merchant.getMerchant_products().size()>0){
                                for (int m=0;m<merchant.getMerchant_products().size();m++){
                                    if (merchant.getMerchant_products().get(m).getName().toLowerCase().contains(key.toLowerCase().trim())){
                                        // This check keeps a merchant with several matching
                                        // products from being added more than once.
                                        if (!filtered.contains(merchant))
                                            filtered.add(merchant);
                                    }
                                }
                            }
                        }
                    }
                    result = filtered;
                }


                // Sorting applies only to the Top Rated result, which by this point is a newly
                // built list, so the order of the source list is untouched.
                if (key.equals("Top Rated"))
                    Collections.sort(result, new RatingComparator());

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread. notifyDataSetChanged rebinds every row, because the new
                // list can differ at any position.
                filteredMerchants = (ArrayList<Merchant>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Values sent by this class: code 1001 with option 2 when a merchant is marked favourite, 2001
     * with option 2 when it is unmarked, and 3001 with option 1 for a tap on the card.
     */
    public interface MerchantActionListener {
        void onMerchantAction(Merchant m, int position, int code, int option);
    }

    @Override
    public int getItemCount() {
        return filteredMerchants.size();
    }

    @Override
    public void onBindViewHolder(final MerchantViewHolder holder, final int position) {
        final Merchant p = filteredMerchants.get(position);
        holder.nameText.setText(p.getLong_name());
        holder.locationText.setText(p.getAddress());
        holder.openTimeText.setText(AppUtils.translate("Open",languageLabels) + " " + p.getOpen_time());
        holder.closeTimeText.setText(AppUtils.translate("Close at",languageLabels) + " " + p.getClose_time());
        holder.deliveryTimeText.setText(String.valueOf(p.getDelivery_mins()));
        holder.ratingBar.setRating(p.getOverall_ratings());
        holder.ratingText.setText(""+p.getOverall_ratings());
        holder.deliveryMinText.setText(AppUtils.translate("min",languageLabels));
        holder.nowOpenText.setText(AppUtils.translate("Now Open",languageLabels));
        holder.deliveryChargeText.setText(AppUtils.translate("Delivery Cost",languageLabels));

        // Glide loads the image only when the URL contains http. Otherwise the default drawable is
        // set directly, which also replaces any image a recycled holder still shows from its
        // previous merchant.
        if (p.getCover_image() != null && !p.getCover_image().isEmpty() && p.getCover_image().contains("http"))
            Glide.with(context).load(p.getCover_image()).placeholder(R.drawable.default_image_with_background).into(holder.coverImage);
        else
            holder.coverImage.setImageResource(R.drawable.default_image_with_background);

        if (p.getImage_url() != null && !p.getImage_url().isEmpty() && p.getImage_url().contains("http"))
            Glide.with(context).load(p.getImage_url()).placeholder(R.drawable.default_image).into(holder.merchantImage);
        else
            holder.merchantImage.setImageResource(R.drawable.default_image);

        // The tag and icon are reset on every bind because holders are recycled. The click handler
        // reads the tag, not the model, to learn the current state.
        if (p.isIs_favorite()) {
            holder.favouriteImage.setTag("true");
            holder.favouriteImage.setImageResource(R.drawable.ic_fav_icon_selected);
        } else {
            holder.favouriteImage.setTag("false");
            holder.favouriteImage.setImageResource(R.drawable.ic_fav_icon_unselecte);
        }

        holder.favouriteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is looked up at click time, because the one passed to
                // onBindViewHolder can be stale after items move. NO_POSITION means the holder no
                // longer stands for a row.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (listener != null) {
                    // The icon flips before the listener is called, so the change shows at once.
                    // The merchant's own favourite flag is not changed here, so a later rebind
                    // shows whatever the model holds.
                    if (holder.favouriteImage.getTag().equals("true")) {
                        holder.favouriteImage.setTag("false");
                        holder.favouriteImage.setImageResource(R.drawable.ic_fav_icon_unselecte);
                        listener.onMerchantAction(filteredMerchants.get(position), position, 2001, 2);
                    } else {
                        holder.favouriteImage.setTag("true");
                        holder.favouriteImage.setImageResource(R.drawable.ic_fav_icon_selected);
                        listener.onMerchantAction(filteredMerchants.get(position), position, 1001, 2);
                    }
                }
            }
        });

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (listener != null) {
                    listener.onMerchantAction(filteredMerchants.get(position), position, 3001, 1);
                }
            }
        });

        // The dine-in strip shows only for merchants whose type name is Restaurants in any letter
        // case, when the company's is_dinein equals 1 and today has at least one slot. Every other
        // branch hides the strip, so a recycled holder never keeps a previous merchant's slots.
        if (p.getMerchant_type().getMerchant_name().equalsIgnoreCase("Restaurants")){
            if (company != null && company.getIs_dinein() == 1){

                holder.dineInSlotsLayout.setVisibility(View.VISIBLE);
                ArrayList<TSlots> slots1 = new ArrayList<>();
                ArrayList<TimeSlots> slots = new ArrayList<>();
                slots.addAll(p.getDeinin_slots());

                if (slots.size() > 0){
                    // Only today's dine-in slots are shown
                    Date currentTime = new Date();
                    // Today's date is formatted as two-digit month, day and year joined by
                    // hyphens, then compared case-insensitively with each slot date. The time
                    // slots of every matching entry are merged into slots1.
                    SimpleDateFormat df = new SimpleDateFormat("MM-dd-yy");
                    String date = df.format(currentTime);
                    for (int s=0; s<slots.size(); s++){
                        TimeSlots slot = slots.get(s);
                        if (slot.getDate().equalsIgnoreCase(date)){
                            slots1.addAll(slot.getTime_slots());
                        }
                    }

                    if (slots1.size() > 0){
                        // A new nested adapter is made on each bind and is given the same
                        // listener, so slot actions reach the same receiver.
                        holder.dineInRecycler.setAdapter(new DineinSlotAdapter(context, slots1, p, company, listener));
                    } else {
                        holder.dineInSlotsLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.dineInSlotsLayout.setVisibility(View.GONE);
                }

            } else {
                holder.dineInSlotsLayout.setVisibility(View.GONE);
            }
        } else {
            holder.dineInSlotsLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public MerchantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_near_merchants, parent, false);
        final MerchantViewHolder holder = new MerchantViewHolder(v);
        return holder;
    }

    public class MerchantViewHolder extends RecyclerView.ViewHolder {

        ImageView merchantImage, favouriteImage, coverImage, timeImage;
        TextView nameText, locationText, deliveryTimeText, openTimeText, closeTimeText, ratingText, deliveryMinText, nowOpenText, deliveryChargeText;
        SvgRatingBar ratingBar;
        RelativeLayout mainLayout;
        LinearLayout dineInSlotsLayout;
        RecyclerView dineInRecycler;

        public MerchantViewHolder(View view) {
            super(view);

            mainLayout = itemView.findViewById(R.id.ll_main);
            merchantImage = itemView.findViewById(R.id.merchant_image);
            favouriteImage = itemView.findViewById(R.id.fav_image);

            // The tag holds the icon state as the string true or false; onBindViewHolder
            // overwrites it for each merchant.
            favouriteImage.setTag("false");
            coverImage = itemView.findViewById(R.id.img_cover);
            timeImage = itemView.findViewById(R.id.img_time);

            nowOpenText = itemView.findViewById(R.id.text_now_open);
            deliveryChargeText = itemView.findViewById(R.id.text_delivery_charges);

            nameText = itemView.findViewById(R.id.text_merchant_name);
            ratingText = itemView.findViewById(R.id.txt_rating_value);
            locationText = itemView.findViewById(R.id.text_merchant_location);
            openTimeText = itemView.findViewById(R.id.text_merchant_time_open);
            closeTimeText = itemView.findViewById(R.id.text_merchant_time_close);
            deliveryTimeText = itemView.findViewById(R.id.text_delivery_time);
            deliveryMinText = itemView.findViewById(R.id.text_delivery_min);

            ratingBar = itemView.findViewById(R.id.rate);

            dineInSlotsLayout = itemView.findViewById(R.id.ll_dinein_slots);
            dineInRecycler = itemView.findViewById(R.id.recycler_dinein);
            // The horizontal layout manager is set once per holder, using the adapter's context,
            // so each bind only swaps the nested adapter.
            LinearLayoutManager llm = new LinearLayoutManager(context);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            dineInRecycler.setLayoutManager(llm);

            // Company colours are applied once, at creation; only the name, the open and close
            // times and the tint of the clock icon take them.
            applySecondaryTextColour(nameText);
            applySecondaryTextColour(openTimeText);
            applySecondaryTextColour(closeTimeText);
            applyPrimaryTint(timeImage);
        }
    }
}
