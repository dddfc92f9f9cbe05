package com.belnono.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnono.app.aksaru.R;
import com.belnono.app.models.Category;

import java.util.List;

/**
 * Spinner adapter listing categories by name. Item ids are the category ids.
 */
public class CategorySpinnerAdapter extends BaseAdapter {

    private List<Category> categories;
    private LayoutInflater inflater;

    public CategorySpinnerAdapter(Context context, List<Category> categories) {
        this.categories = categories;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Category getItem(int position) {
        return categories.get(position);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public long getItemId(int position) {
        return categories.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindName(position, convertView, parent, R.layout.spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindName(position, convertView, parent, R.layout.spinner_dropdown_item);
    }

    private View bindName(int position, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.spinner_name)).setText(getItem(position).getName());
        return convertView;
    }
}
