/*
 * Shows products with a name, list price, optional reduced price, image and quantity control, and
 * passes quantity changes to an AddressSelectListener. Each bind looks up a customer-specific
 * special price from CheckoutFragment3.currentCustomer. It combines that with the adapter-wide
 * promoPrice string, where "-1" means none, to decide whether the list price is struck through and
 * which reduced price is shown. The static selectedPosition marks one row that gets the
 * promo-versus-special comparison; other rows have their quantity reset from the product. The
 * typeface and SettingsHelper are created in onCreateViewHolder, which RecyclerView runs before a
 * holder is first bound.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.base.ui.views.QuantityView;
import com.belnono.app.callbacks.AddressSelectListener;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.fragments.CheckoutFragment3;
import com.belnono.app.models.Company;
import com.belnono.app.models.Product;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ImageLoader2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static and starting at 0, so the first row counts as selected until setSelectedPosition
     * changes it. The value is shared by every instance.
     */
    public static int selectedPosition = 0;
    private final List<Product> products;
    private final DisplayImageOptions imageOptions;
    private final AddressSelectListener cartUpdater;
    private List<SpecialPrices> specialPrices = new ArrayList<>();
    private Company company;
    private Context context;
    private SettingsHelper settingsHelper;
    private int textColor, primaryColor;
    private Typeface typeface;
    /**
     * Any value other than "-1" is shown after localizing. On the selected row with a special
     * price it is also parsed with Double.valueOf, so it must be numeric there.
     */
    private String promoPrice = "-1";

    public ProductListAdapter(Context context, List<Product> products, AddressSelectListener adapterListener, Company company) {
        this.products = products;
        this.cartUpdater = adapterListener;

        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.product_image_placeholder)
                .showImageForEmptyUri(R.drawable.product_image_placeholder)
                .showImageOnFail(R.drawable.product_image_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        this.company = company;
        this.context = context;

        // Resolved here, before any holder exists, because the ProductViewHolder constructor reads
        // both fields.
        textColor = resolveTextColor();
        primaryColor = resolvePrimaryColor();
    }

    /**
     * Falls back to the fixed default when there is no company or its text colour string is empty.
     */
    private int resolveTextColor() {
        int color = Color.parseColor("#4a4a4a");

        if (company != null)
            if (company.getPrimaryTextColour().length() > 0)
                color = Color.parseColor(company.getPrimaryTextColour());

        return color;
    }

    /**
     * Looks the product up in the special prices of the static CheckoutFragment3.currentCustomer. Returns
     * 0.0 when there is no customer, no list or no match. Callers therefore treat 0 as "no special
     * price", so a real special price of 0 cannot be told apart from none.
     */
    private double getSpecialPrice(int productId) {
        if (CheckoutFragment3.currentCustomer != null) {
            // Stores the current customer's list in the specialPrices field, replacing the empty
            // list the field starts with.
            specialPrices = CheckoutFragment3.currentCustomer.getSpecialPrices();

            if (specialPrices != null)
                for (int i = 0; i < specialPrices.size(); i++) {
                    // The first entry with a matching product id wins; later duplicates are
                    // ignored.
                    if (specialPrices.get(i).getProductId() == productId) {
                        return specialPrices.get(i).getPrice();
                    }
                }
        }
        return 0.0;
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports no rows.
        if (products == null) return 0;
        if (products.size() == 0) return 0;
        else return products.size();


    }

    @Override
    public long getItemId(int position) {
        // A null list reports id -1.
        if (products == null) return -1;
        return products.get(position).getId();
    }

    /**
     * Uses the company's primary colour when it is non-empty, otherwise the fixed default.
     */
    public int resolvePrimaryColor() {
        int color = Color.parseColor("#7E57C2");

        if (company != null)
            if (company.getColorPrimary().length() > 0)
                color = Color.parseColor(company.getColorPrimary());

        return color;
    }

    /**
     * Only stores the index; nothing here triggers a rebind.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setPromoPrice(String promoPrice) {
        this.promoPrice = promoPrice;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // settingsHelper is only assigned in onCreateViewHolder. The language name it returns
        // drives AppUtils.localizeNumber below.
        String localeString = settingsHelper.getLanguageName(context);

        if (holder instanceof ProductViewHolder) {
            ProductViewHolder viewHolder = (ProductViewHolder) holder;
            viewHolder.product = products.get(position);

            // The long id is cast to int before matching special-price product ids.
            double specialPrice = getSpecialPrice((int) products.get(position).getId());

            if (products.get(position) != null) {
                // Names over 35 characters are cut to the first 35 plus " ...". A 40-character
                // name therefore shows 35 characters and the suffix.
                if (products.get(position).getName().length() > 35) {
                    viewHolder.nameView.setText(products.get(position).getName().substring(0, 35) + " ...");
                } else {
                    viewHolder.nameView.setText(products.get(position).getName());
                }
                ((ProductViewHolder) holder).nameView.setTypeface(typeface);

                // With a special price, the list price is struck by both the HTML strike tag and
                // the paint flag, and the special price goes into promoPriceView. Otherwise the
                // flag is cleared, because a recycled view may still carry it.
                if (specialPrice != 0) {
                    String html = "<strike><font color='#d43127'>" + company.getCompany_currency().getCurrencyCode() + " " + products.get(position).getPrice() + "</font></strike>";
                    viewHolder.priceView.setText(Html.fromHtml(html));
                    viewHolder.priceView.setPaintFlags(viewHolder.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    viewHolder.promoPriceView.setText(company.getCompany_currency().getCurrencyCode() + " " + AppUtils.localizeNumber(String.valueOf(specialPrice), localeString));
                } else {
                    viewHolder.priceView.setText(company.getCompany_currency().getCurrencyCode() + " " + AppUtils.localizeNumber(String.valueOf(products.get(position).getPrice()), localeString));
                    viewHolder.priceView.setPaintFlags(viewHolder.priceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }

                ((ProductViewHolder) holder).priceView.setTypeface(typeface);

                // A promo price overwrites the special-price text set just above.
                if (!promoPrice.equalsIgnoreCase("-1")) {
                    viewHolder.promoPriceView.setText(company.getCompany_currency().getCurrencyCode() + " " + AppUtils.localizeNumber(promoPrice, localeString));
                }

                ((ProductViewHolder) holder).promoPriceView.setTypeface(typeface);
            }

            if (selectedPosition == position) {
                if (specialPrice != 0) {

                    double promoValue = Double.valueOf(promoPrice);

                    // Shows the lower of the two prices. With special price 80 and promo "75", 75
                    // is shown; with promo "90" or "-1", 80 stays. The "-1" check comes first
                    // because -1 would otherwise always count as lower.
                    if (!promoPrice.equalsIgnoreCase("-1") && promoValue < specialPrice) {
                        viewHolder.promoPriceView.setText(company.getCompany_currency().getCurrencyCode() + " " + AppUtils.localizeNumber(String.valueOf(promoValue), localeString));
                    } else {
                        viewHolder.promoPriceView.setText(company.getCompany_currency().getCurrencyCode() + " " + AppUtils.localizeNumber(String.valueOf(specialPrice), localeString));
                    }
                }
                // The selected row strikes the list price and shows the promo view when it has a
                // special price or a promo price.
                if (specialPrice != 0 || !promoPrice.equalsIgnoreCase("-1")) {
                    String html = "<strike><font color='#d43127'>" + company.getCompany_currency().getCurrencyCode() + " " + products.get(position).getPrice() + "</font></strike>";
                    viewHolder.priceView.setText(Html.fromHtml(html));
                    viewHolder.priceView.setPaintFlags(viewHolder.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    viewHolder.promoPriceView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.promoPriceView.setVisibility(View.GONE);
                }
                Log.d("PromoProduct", "------------------------Promotion Values :" + promoPrice);
            } else {
                // The flag is set before setQuantity; it is only logged in the change listener.
                viewHolder.quantityChanged = true;
                // The quantity is cast to int, so 2.5 shows as 2.
                viewHolder.quantityView.setQuantity((int) products.get(position).getSelectedQty());

                // Unselected rows show the promo view only for a special price; a promo price
                // alone leaves it hidden.
                if (specialPrice != 0) {
                    viewHolder.promoPriceView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.promoPriceView.setVisibility(View.GONE);
                }
            }

            // A product without an image URL gets the loading drawable instead.
            if (products.get(position) != null && products.get(position).getImage_url() != null) {
                ImageLoader2.load(products.get(position).getImage_url(), R.drawable.default_image_loading, viewHolder.image);
            } else {
                ImageLoader2.load(R.drawable.default_image_loading, viewHolder.image);
            }

            // A new listener is set on every bind and captures this bind's position. The size
            // check skips the call if the list has shrunk since then, and the quantity sent is
            // read from the view and cast to int.
            viewHolder.quantityView.setOnChangeListener(new QuantityView.QuantityChangeListener() {
                @Override
                public void onQuantityChanged(double quantity) {
                    Log.d("resetValue", "----------------------Before: " + viewHolder.quantityChanged);
                    if (cartUpdater != null && position < products.size())
                        cartUpdater.onProductAction(products.get(position), position, (int) viewHolder.quantityView.getQuantity());
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {


        // Reloads the font asset for each holder created. The last one loaded is the typeface
        // every bind applies.
        typeface = Typeface.createFromAsset(viewGroup.getContext().getResources().getAssets(), "DidactGothic-Regular.ttf");
        settingsHelper = new SettingsHelper(viewGroup.getContext());
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.products_item_new, viewGroup, false);
        return new ProductViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {

        // There is a single view type, so every holder is a ProductViewHolder and the instanceof
        // check in onBindViewHolder always passes.
        return 2;
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final ImageView image;
        public final TextView nameView;
        public final TextView priceView;
        public final TextView promoPriceView;
        public Product product;
        private QuantityView quantityView;
        private boolean quantityChanged = false;

        public ProductViewHolder(View view) {
            super(view);

            this.view = view;
            image = (ImageView) view.findViewById(R.id.iv_product_image);
            nameView = (TextView) view.findViewById(R.id.tv_product_name);
            priceView = (TextView) view.findViewById(R.id.tv_product_price);
            promoPriceView = (TextView) view.findViewById(R.id.tv_product_promo_price);
            quantityView = (QuantityView) view.findViewById(R.id.product_quantity);

            // Colours are applied once when the holder is created, since they do not vary from row
            // to row.
            nameView.setTextColor(textColor);
            promoPriceView.setTextColor(textColor);
            priceView.setTextColor(textColor);
            quantityView.tintButtons(primaryColor);
        }

        @Override
        public String toString() {
            // Appends the displayed name so a logged holder can be recognised.
            return super.toString() + " '" + nameView.getText() + "'";
        }
    }
}
