/*
 * Binds basket products to rows and turns plus, minus and remove taps into listener calls. Plus
 * and minus taps go through changeQuantity. It writes the new quantity into the Product in place,
 * updates the row's text directly without a rebind, records the row in the static
 * selectedPosition, and then calls onProductAction with the quantity. Remove calls onProductAction
 * with REMOVE instead. When the company sets a secondary text colour, the name and price use it.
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
import com.belnono.app.callbacks.AddressSelectListener;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Product;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * The basket's product rows: name, price, the quantity with plus and minus, and a remove button.
 * Quantity changes report the new quantity to the listener; remove reports -1111, which the
 * basket answers with its confirmation dialog.
 */
public class BasketAdapter extends RecyclerView.Adapter<BasketAdapter.BasketViewHolder> {

    /**
     * Sentinel passed in the quantity argument of onProductAction. The minus button never goes
     * below 0, so this value can never be a real quantity, and the listener can tell a removal
     * from a quantity change.
     */
    public static final int REMOVE = -1111;
    /**
     * Static, shared by every instance: the row whose quantity was changed last; -1 for none.
     */
    public static int selectedPosition = -1;
    private Context context;
    private List<Product> products;
    private AddressSelectListener listener;
    private ArrayList<LanguageLabels> languageLabels;
    private Company company;

    /**
     * The lists and the company are held as given, not copied, so the row count follows the
     * caller's products list.
     */
    public BasketAdapter(Context context, List<Product> products, AddressSelectListener listener, ArrayList<LanguageLabels> languageLabels, Company company) {
        this.context = context;
        this.products = products;
        this.listener = listener;
        this.languageLabels = languageLabels;
        this.company = company;
    }

    public class BasketViewHolder extends RecyclerView.ViewHolder {

        ImageView productImage;
        TextView nameText;
        TextView priceText;
        TextView quantityText;
        ImageView addButton;
        ImageView subButton;
        TextView removeText;

        public BasketViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.iv_product_image);
            nameText = itemView.findViewById(R.id.tv_product_name);
            priceText = itemView.findViewById(R.id.tv_product_price);
            quantityText = itemView.findViewById(R.id.text_quantity);
            addButton = itemView.findViewById(R.id.image_add);
            subButton = itemView.findViewById(R.id.image_sub);
            removeText = itemView.findViewById(R.id.txt_remove);
            // Applied once, when the holder is created, because the colour does not vary by row.
            // An empty colour string keeps the layout's colours.
            if (company != null && company.getSecondaryTextColour().length() > 0) {
                nameText.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
                priceText.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
            }
        }
    }

    @NonNull
    @Override
    public BasketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_basket, parent, false);
        return new BasketViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BasketViewHolder holder, int position) {
        final Product product = products.get(position);
        holder.nameText.setText(product.getName());
        // The currency code and a space go before the price. For example, code "USD" gives "USD "
        // followed by AppUtils.formatPrice of the price. With no company or no currency, the
        // formatted price stands alone.
        String currency = company != null && company.getCompany_currency() != null ? company.getCompany_currency().getCurrencyCode() + " " : "";
        holder.priceText.setText(currency + AppUtils.formatPrice(product.getPrice()));
        // The quantity is cast to int, so any fractional part is dropped before display.
        holder.quantityText.setText(String.valueOf((int) product.getSelectedQty()));
        holder.removeText.setText(AppUtils.translate("Remove", languageLabels));
        // A null or empty URL shows the default image. Setting it explicitly also replaces an
        // image left over from a recycled row.
        if (product.getImage_url() != null && product.getImage_url().length() > 0)
            ImageLoader2.load(product.getImage_url(), R.drawable.default_image, holder.productImage);
        else
            holder.productImage.setImageResource(R.drawable.default_image);

        // The new quantity comes from this bind's product. For example, a quantity of 3 becomes 4
        // on plus. changeQuantity looks up the row position again at tap time.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeQuantity(holder, (int) product.getSelectedQty() + 1);
            }
        });
        // At 1, a tap reports 0. At 0, another tap reports 0 again, so the listener can receive
        // the same quantity twice.
        holder.subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Never below 0; at 0 the basket decides whether the line goes.
                changeQuantity(holder, Math.max(0, (int) product.getSelectedQty() - 1));
            }
        });
        holder.removeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because the row may have moved since binding.
                // NO_POSITION means the row has no current adapter position, and in that case
                // nothing is reported.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION)
                    listener.onProductAction(products.get(pos), pos, REMOVE);
            }
        });
    }

    /**
     * Shared by plus and minus. Taps on rows with no adapter position are ignored. Otherwise the
     * quantity is stored on the Product before the listener is told, so the listener sees an
     * already updated product.
     */
    private void changeQuantity(BasketViewHolder holder, int quantity) {
        int pos = holder.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION)
            return;
        // Recorded before the listener call, so code that reads the static selectedPosition during
        // onProductAction sees this row.
        selectedPosition = pos;
        products.get(pos).setSelectedQty(quantity);
        // The text is set directly rather than through a notify call, so the row is not rebound.
        holder.quantityText.setText(String.valueOf(quantity));
        if (listener != null)
            listener.onProductAction(products.get(pos), pos, quantity);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
