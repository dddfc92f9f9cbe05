package com.belnono.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnono.app.aksaru.R;
import com.belnono.app.models.Brand;

import java.util.List;

/**
 * Spinner adapter listing brands by name. Item ids are the brand ids.
 */
public class BrandSpinnerAdapter extends BaseAdapter {

    private List<Brand> brands;
    private LayoutInflater inflater;

    public BrandSpinnerAdapter(Context context, List<Brand> brands) {
        this.brands = brands;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Brand getItem(int position) {
        return brands.get(position);
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public long getItemId(int position) {
        return brands.get(position).getId();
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
