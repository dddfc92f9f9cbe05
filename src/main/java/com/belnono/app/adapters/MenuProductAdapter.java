/*
 * Uses one row layout for both category headings and products. A heading reuses the product row
 * but hides the image, description, price and favourite icon, leaving only the name. Each bind
 * fills every field and sets every visibility, which matters because RecyclerView may hand a
 * holder last used for a heading to a product and back. Taps go to the ExtraItemListener with the
 * product, its position and an action code. The adapter never changes favourite state itself, so
 * the icon only changes after the caller updates the product and notifies the adapter.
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
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.callbacks.ExtraItemListener;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Product;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * A merchant's menu, category headings among the products: image, name, description, price and
 * a favourite icon. A product row tap reports action 0 (open the product); the icon reports 1 to
 * unmark a favourite and 2 to mark one.
 */
public class MenuProductAdapter extends RecyclerView.Adapter<MenuProductAdapter.MenuViewHolder> {

    private Context context;
    private List<Product> products;
    private ExtraItemListener listener;
    private Company company;
    private ArrayList<LanguageLabels> languageLabels;

    public MenuProductAdapter(Context context, List<Product> products, ExtraItemListener listener, Company company, ArrayList<LanguageLabels> languageLabels) {
        this.context = context;
        this.products = products;
        this.listener = listener;
        this.company = company;
        this.languageLabels = languageLabels;
    }

    /**
     * This is an inner class so it can read the outer company. Only the name and price take the
     * secondary colour; the description keeps the layout's colour.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView productImage;
        TextView nameText;
        TextView descriptionText;
        TextView priceText;
        ImageView favouriteImage;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            productImage = itemView.findViewById(R.id.iv_product_image);
            nameText = itemView.findViewById(R.id.tv_product_name);
            descriptionText = itemView.findViewById(R.id.tv_product_description);
            priceText = itemView.findViewById(R.id.tv_product_price);
            favouriteImage = itemView.findViewById(R.id.iv_favourite);
            if (company != null && company.getSecondaryTextColour().length() > 0) {
                nameText.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
                priceText.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
            }
        }
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_product, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, final int position) {
        final Product product = products.get(position);
        // The price gets the company's currency code and a space in front. For example, code "EUR"
        // and a price of 4.5 give "EUR " followed by AppUtils.formatPrice(4.5). With no company or
        // no currency, the formatted price shows on its own.
        String currency = company != null && company.getCompany_currency() != null ? company.getCompany_currency().getCurrencyCode() + " " : "";
        holder.nameText.setText(product.getName());
        holder.descriptionText.setText(product.getDescription());
        holder.priceText.setText(currency + AppUtils.formatPrice(product.getPrice()));
        // Only URLs that contain "http" are handed to ImageLoader2. A null or other value shows
        // the default drawable directly, and this branch also replaces any image left on a
        // recycled holder.
        if (product.getImage_url() != null && product.getImage_url().contains("http"))
            ImageLoader2.load(product.getImage_url(), R.drawable.default_image, holder.productImage);
        else
            holder.productImage.setImageResource(R.drawable.default_image);
        // The icon is picked from is_favorite at every bind, so a recycled holder never keeps the
        // previous product's state.
        holder.favouriteImage.setImageResource(product.isIs_favorite() ? R.drawable.ic_fav_icon_selected : R.drawable.ic_fav_icon_unselecte);
        // A category heading row shows its name only and opens nothing.
        int itemVisibility = product.isHeading() ? View.GONE : View.VISIBLE;
        holder.productImage.setVisibility(itemVisibility);
        holder.descriptionText.setVisibility(itemVisibility);
        holder.priceText.setVisibility(itemVisibility);
        holder.favouriteImage.setVisibility(itemVisibility);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Heading rows ignore taps, and the listener is optional.
                if (listener != null && !product.isHeading())
                    listener.onOrderProductAction(product, position, 0);
            }
        });
        holder.favouriteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code reflects the current flag: a product that is already a favourite sends
                // 1, and any other product sends 2. The icon is hidden on heading rows, so only
                // product rows can send these codes.
                if (listener != null)
                    listener.onOrderProductAction(product, position, product.isIs_favorite() ? 1 : 2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
