/*
 * Base class for spinners whose rows each show one string per item. A subclass supplies nameOf and
 * can override getItemId to return real ids. getView and getDropDownView both go through bindName,
 * each with its own layout. Colours are applied only when a row view is first inflated; recycled
 * views keep those colours and only get new text. Both layouts must contain a TextView with the id
 * spinner_name.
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
import com.belnono.app.models.Company;

import java.util.List;

/**
 * Spinner adapter showing each item's name in spinner_item / spinner_dropdown_item, in the
 * company's colours when a company is given. Item ids are list positions unless a subclass says.
 */
public abstract class NameSpinnerAdapter<T> extends BaseAdapter {

    /**
     * The list is held by reference and read live by getCount and getItem, so the caller must call
     * notifyDataSetChanged after changing it.
     */
    private List<T> items;
    private LayoutInflater inflater;
    private Company company;

    protected NameSpinnerAdapter(Context context, List<T> items, Company company) {
        this.items = items;
        this.company = company;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Called on every bind, for both the closed spinner row and the dropdown rows.
     */
    protected abstract String nameOf(T item);

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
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
        // Styling happens only on inflation, so a recycled view keeps the colours it was given
        // then and only its text is replaced below.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            // Company colours as in ZoneSpinnerAdapter: primary text colour for the name, the
            // buttons colour behind the dropdown rows.
            if (company != null && company.getPrimaryTextColour().length() > 0)
                ((TextView) convertView.findViewById(R.id.spinner_name)).setTextColor(Color.parseColor(company.getPrimaryTextColour()));
            // Only dropdown rows get the buttons background. The closed spinner row keeps its
            // layout background.
            if (layoutId == R.layout.spinner_dropdown_item && company != null && company.getButtonsBackgroundColour().length() > 0)
                convertView.setBackgroundColor(Color.parseColor(company.getButtonsBackgroundColour()));
        }
        ((TextView) convertView.findViewById(R.id.spinner_name)).setText(nameOf(getItem(position)));
        return convertView;
    }
}
