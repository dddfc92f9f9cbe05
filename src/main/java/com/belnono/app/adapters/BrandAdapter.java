/*
 * Shows brands in a RecyclerView and reports taps through CategorySelectListener. The selected
 * brand's bottom divider is highlighted in the primary colour and the other rows' dividers are
 * white. Image URLs are looked up in the brand list held by SettingsHelper, which is re-read each
 * time a holder is created; the brand's own URL is used only when that stored list is empty.
 * selectedPosition is static, so every BrandAdapter instance shares it. A tap stores the new
 * position and redraws all rows.
 */
package com.belnono.app.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.aksaru.R;
import com.belnono.app.listeners.CategorySelectListener;
import com.belnono.app.data.storage.SettingsHelper;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Company;
import com.belnono.app.util.ImageLoader2;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

private final List<Brand> brands;
private final CategorySelectListener listener;
private Company company;
/**
 * Static and starting at 0, so the first row is highlighted until a tap changes it, and the value
 * carries over to any other BrandAdapter instance.
 */
public static int selectedPosition = 0;
private SettingsHelper helper;
/**
 * Brand list read from SettingsHelper on every onCreateViewHolder; it is used only to pick image
 * URLs, not to choose which rows are shown.
 */
private List<Brand> filteredBrands;

public BrandAdapter(List<Brand> brands, Company company, CategorySelectListener listener) {
    this.brands = brands;
    this.listener = listener;
    this.company = company;
}

/**
 * A null list and an empty list both give zero rows.
 */
@Override
public int getItemCount() {
    if (brands == null)
        return 0;
    else if (brands.size() == 0)
        return 0;
    else return brands.size();
}

@Override
public long getItemId(int position) {
    // Returns -1 for a null list; otherwise the brand's own id.
    if (brands == null) return -1;
    return brands.get(position).getId();
}

@Override
public int getItemViewType(int position) {
    // A single view type, so every row uses BrandViewHolder.
    return 2;
}

@Override
public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    helper = new SettingsHelper(parent.getContext());
    filteredBrands = helper.getBrands();
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_item_row_new, parent, false);
    return new BrandViewHolder(view);
}

/**
 * Linear search by id that returns the first matching entry's URL, or "" when the stored list is
 * null or empty or no id matches.
 */
private String getBrandImageUrl(long id) {
    if (filteredBrands != null && filteredBrands.size() > 0) {
        for (int i = 0; i < filteredBrands.size(); i++) {
            if (filteredBrands.get(i).getId() == id) {
                return filteredBrands.get(i).getImage_url();
            }
        }
    }

    return "";
}

@Override
public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof BrandViewHolder) {
        final BrandViewHolder viewHolder = (BrandViewHolder) holder;
        viewHolder.brand = brands.get(position);

        if (brands.get(position) != null)
            viewHolder.brandName.setText(brands.get(position).getName());

        // This runs only when the brand and its URL are non-null. With an empty stored list, the
        // brand's own URL is used. With exactly one entry, that entry's URL is shown on every row
        // whatever its id. With more entries, the entry with the same id is used, or "" when none
        // matches.
        if (brands.get(position) != null && brands.get(position).getImage_url() != null)
            ImageLoader2.load(filteredBrands.size() != 0 ? (filteredBrands.size() == 1 ? filteredBrands.get(0).getImage_url() : getBrandImageUrl(brands.get(position).getId())) : brands.get(position).getImage_url(), R.drawable.default_image_loading, viewHolder.brandImage);
        else
            ImageLoader2.load(R.drawable.default_image_loading, viewHolder.brandImage);
        // The divider colour is set in both cases because holders are recycled; otherwise a reused
        // row could keep an old highlight.
        if (selectedPosition == position)
            viewHolder.divider.setBackgroundColor(resolvePrimaryColor());
        else viewHolder.divider.setBackgroundResource(R.color.white);
        // The position is captured at bind time. The selection changes only when a listener is
        // present: the listener is told first, then the static position is stored and all rows are
        // redrawn to move the highlight.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategorySelected(brands.get(position), position);
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            }
        });
    }
}

/**
 * Finds the row's views once; the brand name gets the secondary text colour when the company
 * defines one.
 */
public class BrandViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final ImageView brandImage;
    public final TextView brandName;
    public final RelativeLayout bottomBar;
    public Brand brand;
    public View divider;

    public BrandViewHolder(View view) {
        super(view);
        rootView = view;
        divider = view.findViewById(R.id.bottom_view);
        brandImage = view.findViewById(R.id.iv_product_image);
        brandName = view.findViewById(R.id.tv_brand_name);
        bottomBar = view.findViewById(R.id.bottom_bar);

        applySecondaryTextColour(brandName);
    }

    @Override
    public String toString() {
        return super.toString() + " '" + brandName.getText() + "'";
    }
}

/**
 * Leaves the layout colour when company is null or the colour string is empty.
 */
private void applySecondaryTextColour(TextView textView) {
    if (company != null && company.getSecondaryTextColour().length() > 0)
        textView.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
}

/**
 * Starts from a fixed default colour and uses the company's primary colour only when it is
 * non-empty.
 */
public int resolvePrimaryColor() {
    int color = Color.parseColor("#7E57C2");
    if (company != null && company.getColorPrimary().length() > 0)
        color = Color.parseColor(company.getColorPrimary());
    return color;
}
}
