/*
 * Shows bid-category products as cards with a name and image, and keeps one highlighted selection.
 * A card tap stores its position in selectedPosition, reports the product to the
 * ItemSelectionListener, and rebinds every row. onBindViewHolder then paints the chosen card in
 * the company button colour and every other card white. Without a listener, taps do nothing, not
 * even highlight.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.graphics.Color;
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
import com.belnono.app.models.Product;
import com.belnono.app.util.ImageLoader2;

import java.util.List;

/**
 * Horizontal list of the products of a bid category. A tap highlights the product with the
 * company button colour and reports it to the listener.
 */
public class BidListAdapter extends RecyclerView.Adapter<BidListAdapter.BidProductViewHolder> {

    private Context context;
    private List<Product> products;
    private Company company;
    private ItemSelectionListener listener;
    /**
     * -1 matches no position, so every card starts white.
     */
    private int selectedPosition = -1;

    public BidListAdapter(Context context, List<Product> products, Company company, ItemSelectionListener listener) {
        this.context = context;
        this.products = products;
        this.company = company;
        this.listener = listener;
    }

    public interface ItemSelectionListener {
        void onProductClicked(Product item, int index);
    }

    public class BidProductViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView productImage;
        TextView nameText;

        public BidProductViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_bid_product);
            productImage = itemView.findViewById(R.id.iv_product_image);
            nameText = itemView.findViewById(R.id.tv_product_name);
            if (company != null && company.getSecondaryTextColour().length() > 0)
                nameText.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }

    @NonNull
    @Override
    public BidProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bid_product, parent, false);
        return new BidProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BidProductViewHolder holder, final int position) {
        Product product = products.get(position);
        holder.nameText.setText(product.getName());
        // Only URLs containing "http" are loaded. Anything else, null included, shows the default
        // image.
        if (product.getImage_url() != null && product.getImage_url().contains("http"))
            ImageLoader2.load(product.getImage_url(), R.drawable.default_image, holder.productImage);
        else
            holder.productImage.setImageResource(R.drawable.default_image);

        // Both branches set a colour, so a recycled card that was highlighted goes back to white.
        // If no button colour is configured, even the selected card stays white.
        if (selectedPosition == position && company != null && company.getButtonsBackgroundColour().length() > 0)
            holder.cardView.setCardBackgroundColor(Color.parseColor(company.getButtonsBackgroundColour()));
        else
            holder.cardView.setCardBackgroundColor(Color.WHITE);

        // The click handler uses the position passed to this bind. Because each tap refreshes
        // every row, every card is rebound with its position renewed.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    selectedPosition = position;
                    listener.onProductClicked(products.get(position), position);
                    // A full refresh, rather than updating single items, repaints both the old
                    // selection and the new one.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
