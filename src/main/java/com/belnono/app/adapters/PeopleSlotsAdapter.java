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
import com.belnono.app.models.DeliveryTimeSlots;

import java.util.List;

/**
 * Spinner adapter listing slots by their text. Item ids are the slot ids.
 */
public class PeopleSlotsAdapter extends BaseAdapter {

    private List<DeliveryTimeSlots> slots;
    private LayoutInflater inflater;
    private Company company;

    public PeopleSlotsAdapter(Context context, List<DeliveryTimeSlots> slots, Company company) {
        this.slots = slots;
        this.company = company;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public DeliveryTimeSlots getItem(int position) {
        return slots.get(position);
    }

    @Override
    public int getCount() {
        return slots.size();
    }

    @Override
    public long getItemId(int position) {
        return slots.get(position).getId();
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
            // Company colours as in ZoneSpinnerAdapter: primary text colour for the name, the
            // buttons colour behind the dropdown rows.
            if (company != null && company.getPrimaryTextColour().length() > 0)
                ((TextView) convertView.findViewById(R.id.spinner_name)).setTextColor(Color.parseColor(company.getPrimaryTextColour()));
            if (layoutId == R.layout.spinner_dropdown_item && company != null && company.getButtonsBackgroundColour().length() > 0)
                convertView.setBackgroundColor(Color.parseColor(company.getButtonsBackgroundColour()));
        }
        ((TextView) convertView.findViewById(R.id.spinner_name)).setText(getItem(position).getDeliver_time());
        return convertView;
    }
}
