/*
 * Shows products in a RecyclerView with brand, a shortened name, description, price, an optional
 * promo price, a tax-inclusive price and a quantity stepper. Quantity changes and image taps go
 * out through AddressSelectListener.onProductAction. A customer special price, read from saved
 * preferences on each bind, strikes through the list price and becomes the unit price. On the row
 * matching the static selectedPosition, a price set with setEditedPrice can replace or lower it.
 * Binding that row resets its quantity to 1 and reports it to the listener, and quantities live
 * only in each row's text, where the translated "Add" label stands for zero.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.callbacks.AddressSelectListener;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Product;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ImageLoader2;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

private final List<Product> products;
private final AddressSelectListener listener;
private Context context;
private Company company;
private SettingsHelper helper;
private ArrayList<LanguageLabels> languageLabels;
/**
 * Static, so every instance shares it; -1 means no row is selected.
 */
public static int selectedPosition = -1;
/**
 * This and primaryColor are resolved once in the constructor from the company given then.
 */
private int secondaryTextColor;
private int primaryColor;
/**
 * "-1" means no edited price; any other value must parse as a number on bind.
 */
private String editedPrice = "-1";
/**
 * Overwritten by getSpecialPrice with the saved customer's list on each lookup.
 */
private List<SpecialPrices> specialPrices = new ArrayList<>();

public ProductAdapter2(Context context, List<Product> products, AddressSelectListener listener, Company company, ArrayList<LanguageLabels> languageLabels) {
    this.products = products;
    this.listener = listener;
    this.company = company;
    this.context = context;
    this.languageLabels = languageLabels;
    secondaryTextColor = resolveSecondaryTextColor();
    primaryColor = resolvePrimaryColor();
}

/**
 * Reads the customer saved under "customer_pref" and returns the price of its first special-price
 * entry with this product id. It returns 0 when there is no customer, list or match, so a special
 * price of exactly 0 counts as none.
 */
private double getSpecialPrice(int product_id) {
    Customer customer = PreferencesManager.getObject("customer_pref", Customer.class);
    if (customer != null) {
        specialPrices = customer.getSpecialPrices();

        if (specialPrices != null) {
            for (int i = 0; i < specialPrices.size(); i++) {
                if (specialPrices.get(i).getProductId() == product_id) {
                    return specialPrices.get(i).getPrice();
                }
            }
        }
    }

    return 0;
}

/**
 * Starts from a fixed default colour and uses the company's secondary text colour only when it is
 * non-empty.
 */
private int resolveSecondaryTextColor() {
    int color = Color.parseColor("#4a4a4a");
    if (company != null && company.getSecondaryTextColour().length() > 0)
        color = Color.parseColor(company.getSecondaryTextColour());
    return color;
}

@Override
public int getItemCount() {
    // A null list and an empty list both give zero rows.
    if (products == null)
        return 0;
    else if (products.size() == 0)
        return 0;
    else return products.size();
}

@Override
public long getItemId(int position) {
    // Returns -1 for a null list; otherwise the product's own id.
    if (products == null) return -1;
    return products.get(position).getId();
}

@Override
public int getItemViewType(int position) {
    return 2;
}

@Override
public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // onBindViewHolder reads helper, so it depends on a holder having been created first, which
    // RecyclerView always does before binding.
    helper = new SettingsHelper(parent.getContext());
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.products_item_row_new, parent, false);
    return new ProductViewHolder(view);
}

public int resolvePrimaryColor() {
    int color = Color.parseColor("#7E57C2");
    if (company != null && company.getColorPrimary().length() > 0)
        color = Color.parseColor(company.getColorPrimary());
    return color;
}

@Override
public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    double unit_price = 0;

    // The language name from SettingsHelper is passed as the second argument to every
    // localizeNumber call in this method.
    String currency_smbol = helper.getLanguageName(context);

    if (holder instanceof ProductViewHolder) {
        final ProductViewHolder viewHolder = (ProductViewHolder) holder;
        viewHolder.product = products.get(position);
        String currency_code = company != null ? company.getCompany_currency().getCurrencyCode() : "AED";
        // The product id is narrowed to int for the special-price lookup.
        double special_price = getSpecialPrice((int) products.get(position).getId());
        double tax = products.get(position).getTax();

        if (products.get(position) != null) {
            if (products.get(position).getBrand() != null) {
                viewHolder.brandName.setText(products.get(position).getBrand().getName());
                viewHolder.brandName.setVisibility(View.VISIBLE);
            } else {
                viewHolder.brandName.setVisibility(View.GONE);
            }

            // Names over 22 characters are cut: a 30-character name shows its first 22 characters
            // followed by " ...".
            if (products.get(position).getName().length() > 22)
                viewHolder.productName.setText(products.get(position).getName().substring(0, 22) + " ...");
            else
                viewHolder.productName.setText(products.get(position).getName());

            viewHolder.productDescription.setText(products.get(position).getDescription());
            unit_price = products.get(position).getPrice();
            
            // A special price is struck through both by the HTML tag and by the paint flag. The
            // else branch clears the flag because holders are recycled; without that, a plain row
            // could stay struck from an earlier special row.
            if (special_price != 0) {
                // The struck list price is inserted raw, not passed through localizeNumber.
                String htmlPrice = "<strike><font color='#d43127'>" + products.get(position).getPrice() + "</font></strike>";
                viewHolder.productPrice.setText(Html.fromHtml(htmlPrice));
                viewHolder.productPrice.setPaintFlags(viewHolder.productPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                viewHolder.promoPrice.setText(AppUtils.localizeNumber(String.valueOf(special_price), currency_smbol));
                unit_price = special_price;
            } else {
                viewHolder.productPrice.setText(AppUtils.localizeNumber(String.valueOf(products.get(position).getPrice()), currency_smbol));
                viewHolder.productPrice.setPaintFlags(viewHolder.productPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }

            // On the selected row, an edited price overrides both the promo text and the unit
            // price, whether or not a special price exists.
            if (selectedPosition == position && !editedPrice.equalsIgnoreCase("-1")) {
                viewHolder.promoPrice.setText(AppUtils.localizeNumber(editedPrice, currency_smbol));
                unit_price = Double.parseDouble(editedPrice);
            }
        }

        if (selectedPosition == position) {
            if (special_price != 0) {
                // With special 10: an edited "8" gives unit 8 and promo 8, an edited "12" keeps
                // 10, and "-1" keeps 10, so an edit can only lower a special price.
                unit_price = editedPrice.equalsIgnoreCase("-1") ? special_price : Double.valueOf(editedPrice);
                if (unit_price < special_price) {
                    viewHolder.promoPrice.setText(AppUtils.localizeNumber(String.valueOf(unit_price), currency_smbol));
                    special_price = unit_price;
                } else {
                    viewHolder.promoPrice.setText(AppUtils.localizeNumber(String.valueOf(special_price), currency_smbol));
                    unit_price = special_price;
                }
            }

            // The list price is struck and the promo shown only when there is a special or an
            // edited price.
            if (special_price != 0 || !editedPrice.equalsIgnoreCase("-1")) {
                String htmlPrice = "<strike><font color='#d43127'>" + products.get(position).getPrice() + "</font></strike>";
                viewHolder.productPrice.setText(Html.fromHtml(htmlPrice));
                viewHolder.productPrice.setPaintFlags(viewHolder.productPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                viewHolder.promoPrice.setVisibility(View.VISIBLE);
            } else {
                viewHolder.promoPrice.setVisibility(View.GONE);
            }

            // Each bind of the selected row resets its quantity to 1 and reports quantity 1, so
            // rebinding that row discards any stepped quantity.
            viewHolder.quantityText.setText("1");
            viewHolder.subButton.setVisibility(View.VISIBLE);
            // The bound position is checked against the current list size before the product is
            // fetched.
            if (listener != null && position < products.size()) {
                listener.onProductAction(products.get(position), position, 1);
            }
        } else {
            // Unselected rows show the translated "Add" label and hide the minus button; the promo
            // is visible only when a special price exists.
            viewHolder.quantityText.setText(AppUtils.translate("Add", languageLabels));
            viewHolder.subButton.setVisibility(View.GONE);

            if (special_price != 0)
                viewHolder.promoPrice.setVisibility(View.VISIBLE);
            else
                viewHolder.promoPrice.setVisibility(View.GONE);
        }

        // tax_percentage is the tax amount: tax 5 on unit 20 gives 1.0, and 21.0 is shown.
        double tax_percentage = tax * unit_price / 100;
        double total_tax = unit_price + tax_percentage;
        viewHolder.productTax.setText(AppUtils.formatPrice(total_tax));

        try {
            // The app's own icon stands in when the product has no image URL. If looking up the
            // package fails, the default image is used instead.
            String pkName = context.getApplicationContext().getPackageName();
            Drawable appIcon = context.getPackageManager().getApplicationIcon(pkName);

            if (products.get(position) != null && products.get(position).getImage_url() != null && products.get(position).getImage_url().length() > 0)
                ImageLoader2.load(products.get(position).getImage_url(), R.drawable.default_image, viewHolder.productImage);
            else viewHolder.productImage.setImageDrawable(appIcon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            viewHolder.productImage.setImageResource(R.drawable.default_image);
        }

        viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is read back from the row's text, then narrowed to int for the
                // listener.
                double quantity = incrementQuantity(viewHolder.quantityText, viewHolder.subButton);
                if (listener != null && position < products.size()) {
                    listener.onProductAction(products.get(position), position, (int) quantity);
                }
            }
        });

        viewHolder.subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping below 1 shows "Add" again and reports 0.
                double quantity = decrementQuantity(viewHolder.quantityText, viewHolder.subButton);
                if (listener != null && position < products.size())
                    listener.onProductAction(products.get(position), position, (int) quantity);
            }
        });

        String w_tx = AppUtils.translate("w TAX", languageLabels);
        // The translated "w TAX" label is followed by the currency code, falling back to "AED"
        // when company is null.
        viewHolder.txtWTax.setText(w_tx + " " + currency_code);

        // 110001 marks a tap on the product image rather than a quantity change
        viewHolder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && position < products.size()) {
                    listener.onProductAction(products.get(position), position, 110001);
                }
            }
        });
    }
}

/**
 * Only stores the static position without notifying, so rows change when they are next bound.
 */
public void setSelectedPosition(int position) {
    selectedPosition = position;
}

/**
 * Takes effect on the selected row's next bind; "-1" clears it.
 */
public void setEditedPrice(String editedPrice) {
    this.editedPrice = editedPrice;
}

/**
 * Text equal to the translated "Remove" or "Add" counts as 0; any other text must be an integer.
 * "Add" becomes 1 and "3" becomes 4.
 */
private double incrementQuantity(TextView quantityText, ImageView removeButton) {
    String textValue = quantityText.getText().toString();
    String stringValue = textValue.equalsIgnoreCase(AppUtils.translate("Remove", languageLabels)) || textValue.equalsIgnoreCase(AppUtils.translate("Add", languageLabels)) ? "0" : textValue;
    int quantity = Integer.valueOf(stringValue);
    quantity++;
    return setQuantity(quantity, quantityText, removeButton);
}

/**
 * Uses the same parsing as incrementQuantity. "2" becomes 1, and "1" or "Add" go to 0 or below,
 * which setQuantity turns back into "Add".
 */
private double decrementQuantity(TextView quantityText, ImageView removeButton) {
    String textValue = quantityText.getText().toString();
    String stringValue = textValue.equalsIgnoreCase(AppUtils.translate("Remove", languageLabels)) || textValue.equalsIgnoreCase(AppUtils.translate("Add", languageLabels)) ? "0" : textValue;
    int quantity = Integer.valueOf(stringValue);
    quantity--;

    return setQuantity(quantity, quantityText, removeButton);
}

/**
 * Writes the number, then reads it back as a double. A quantity of 0 or less returns 0, hides the
 * minus button and shows the "Add" label, while a positive one shows the minus button: -1 returns
 * 0 and 2 returns 2.0.
 */
private double setQuantity(int quantity, TextView quantityText, ImageView removeButton) {
    quantityText.setText(String.valueOf(quantity));
    double quantity1 = Double.valueOf(quantityText.getText().toString());
    if (quantity > 0) {
        removeButton.setVisibility(View.VISIBLE);
    }
    if (quantity <= 0) {
        quantity1 = 0;
        removeButton.setVisibility(View.GONE);
        quantityText.setText(AppUtils.translate("Add", languageLabels));
    }
    return quantity1;
}

/**
 * Finds the row's views once. The minus button starts hidden until a quantity above zero is set,
 * the quantity text gets the primary colour and the other texts get the secondary colour.
 */
public class ProductViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final ImageView productImage;
    public final TextView brandName;
    public final TextView productName;
    public final TextView productDescription;
    public final TextView productPrice;
    public final TextView promoPrice;
    public final TextView productTax;
    public final TextView txtWTax;
    public TextView quantityText;
    public ImageView addButton;
    public ImageView subButton;
    public Product product;

    public ProductViewHolder(View view) {
        super(view);
        rootView = view;
        productImage = view.findViewById(R.id.iv_product_image);
        brandName = view.findViewById(R.id.tv_brand_name);
        productName = view.findViewById(R.id.tv_product_name);
        productDescription = view.findViewById(R.id.tv_product_description);
        productPrice = view.findViewById(R.id.tv_product_price);
        promoPrice = view.findViewById(R.id.tv_product_promo_price);
        productTax = view.findViewById(R.id.tv_product_tax);
        txtWTax = view.findViewById(R.id.txt_w_tax);
        quantityText = view.findViewById(R.id.text_quantity);
        addButton = view.findViewById(R.id.image_add);
        subButton = view.findViewById(R.id.image_sub);
        subButton.setVisibility(View.GONE);

        quantityText.setTextColor(resolvePrimaryColor());
        brandName.setTextColor(secondaryTextColor);
        productName.setTextColor(secondaryTextColor);
        promoPrice.setTextColor(secondaryTextColor);
        productPrice.setTextColor(secondaryTextColor);
    }

    @Override
    public String toString() {
        return super.toString() + " '" + productName.getText() + "'";
    }
}
}
