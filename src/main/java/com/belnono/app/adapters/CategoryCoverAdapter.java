/*
 * Supplies category name cards to an AdapterView through BaseAdapter, inflating item_cover only
 * when no view is offered for reuse. The company's secondary text colour is applied on that first
 * inflation, while the name is set on every call. A reused view therefore keeps its colour and
 * receives the current name.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnono.app.aksaru.R;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;

import java.util.List;

/**
 * Category cards for the checkout's cover flow. Each card's border (cvBorder) is recoloured by
 * the screen when a card is tapped.
 */
public class CategoryCoverAdapter extends BaseAdapter {

    private List<Category> categories;
    private LayoutInflater inflater;
    private Company company;

    public CategoryCoverAdapter(Context context, List<Category> categories, Company company) {
        this.categories = categories;
        this.company = company;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Category getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the category ids, not the positions.
        return categories.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a view returned earlier and handed back for reuse. Null means
        // a new view must be inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cover, parent, false);
            if (company != null && company.getSecondaryTextColour().length() > 0)
                ((TextView) convertView.findViewById(R.id.txt_cover_name)).setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
        ((TextView) convertView.findViewById(R.id.txt_cover_name)).setText(getItem(position).getName());
        return convertView;
    }
}
