/*
 * Shows merchant filter chips that can be narrowed by a search string and selected one at a time.
 * merchants keeps the full list and filteredMerchants holds what is on screen. The Filter matches
 * names case-insensitively and, when publishing, moves the selection to the same item's new index.
 * The selection lives in the static selectedPosition, and each card's tag mirrors it as "true" or
 * "false" so a click can tell select from deselect. A click reports the merchant, its new state
 * and its position to the MerchantSelectionListener, then rebinds every row.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnono.app.aksaru.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.MerchantFilterTypes;
import com.belnono.app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MerchantFilterAdapter extends RecyclerView.Adapter<MerchantFilterAdapter.MerchantViewHolder> implements Filterable {
    /**
     * -1 means nothing is selected. Being static, it is shared by all instances, and the
     * constructor does not reset it, so a new adapter starts with whatever index was left here.
     */
    public static int selectedPosition = -1;
    private Company company;
    private List<MerchantFilterTypes> merchants;
    private List<MerchantFilterTypes> filteredMerchants;
    private Context context;
    private MerchantSelectionListener listener;
    private ArrayList<LanguageLabels> labels;

    public MerchantFilterAdapter(Context context, List<MerchantFilterTypes> merchants, Company company, MerchantSelectionListener listener,ArrayList<LanguageLabels> labels) {
        this.context = context;
        this.listener = listener;
        this.merchants = merchants;
        // Starts as the same List as merchants, so with no filter applied both fields refer to one
        // list.
        this.filteredMerchants = merchants;
        this.company = company;
        this.labels=labels;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list. Otherwise the query is a case-insensitive
                // substring match, e.g. "caf" keeps "City Cafe" and drops "Bakery".
                String charString = charSequence.toString();
                List<MerchantFilterTypes> result;
                if (charString.isEmpty()) {
                    result = merchants;
                } else {
                    List<MerchantFilterTypes> filteredList = new ArrayList<>();
                    for (MerchantFilterTypes row : merchants) {
                        if (row.getMerchant_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The selected item is captured from the old list before the list is replaced, so
                // its index can be remapped. If the item at index 2 ends up at index 0,
                // selectedPosition becomes 0; if it was filtered out, indexOf gives -1 and the
                // selection clears. indexOf relies on MerchantFilterTypes.equals.
                MerchantFilterTypes selected = selectedPosition >= 0 && selectedPosition < filteredMerchants.size()
                        ? filteredMerchants.get(selectedPosition) : null;
                filteredMerchants = (ArrayList<MerchantFilterTypes>) filterResults.values;
                selectedPosition = selected == null ? -1 : filteredMerchants.indexOf(selected);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredMerchants.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MerchantViewHolder holder, int position) {
        MerchantFilterTypes merchant = filteredMerchants.get(position);

        holder.name.setText(AppUtils.translate(merchant.getMerchant_name(),labels));
        // Only an image URL containing "http" is loaded with Glide. Anything else shows the app's
        // own icon, with default_image used if the package name cannot be resolved.
        if (merchant.getImage_url() != null && !merchant.getImage_url().isEmpty() && merchant.getImage_url().contains("http")) {

            Glide.with(context).load(merchant.getImage_url()).into(holder.image);
        } else {
            try {
                String packageName = context.getApplicationContext().getPackageName();
                Drawable drawable = context.getPackageManager()
                        .getApplicationIcon(packageName);
                holder.image.setImageDrawable(drawable);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                holder.image.setImageResource(R.drawable.default_image);
            }
        }
        // A new click listener replaces the old one on every bind, so a recycled holder never
        // keeps a previous row's handler.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Read at click time rather than taking the bind-time position, because rows
                    // can move after binding. NO_POSITION means the holder is no longer tied to an
                    // adapter row.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }


                    // The tag written at the end of each bind says whether this row is currently
                    // selected. Clicking the selected row clears the selection, and clicking any
                    // other row moves it here.
                    if(holder.cardView.getTag().equals("true"))
                    {
                        holder.cardView.setTag("false");
                        selectedPosition = -1;
                        listener.onItemSelected(filteredMerchants.get(adapterPosition),false,adapterPosition);

                    }else {
                        selectedPosition = adapterPosition;
                        holder.cardView.setTag("true");
                        listener.onItemSelected(filteredMerchants.get(adapterPosition),true,adapterPosition);
                    }
                }
                // Rebinds every row so the previously selected card loses its highlight. This runs
                // even when there is no listener.
                notifyDataSetChanged();
            }
        });

        // Writes the tag along with the colours, so the tag a later click reads always matches the
        // last bind.
        if(selectedPosition== position)
        {

            holder.name.setTextColor(context.getResources().getColor(R.color.white));
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.accept));
            holder.cardView.setTag("true");
        }else
        {

            holder.name.setTextColor(context.getResources().getColor(R.color.black));
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            holder.cardView.setTag("false");
        }

    }

    @NonNull
    @Override
    public MerchantViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.filter_item_merchants, viewGroup, false);
        return new MerchantViewHolder(view);
    }

    public interface MerchantSelectionListener {
        /**
         * status is true when the item became selected and false when it was deselected. i is its
         * index in the filtered list.
         */
        void onItemSelected(MerchantFilterTypes type,boolean status,int i);
    }

    public class MerchantViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;

        CardView cardView;

        public MerchantViewHolder(View itemView) {
            super(itemView);

            cardView=itemView.findViewById(R.id.cv_txt_label);
            name = itemView.findViewById(R.id.text_category_name);
            image = itemView.findViewById(R.id.category_image);
        }
    }
}
