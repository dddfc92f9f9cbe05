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
import com.belnono.app.models.EmiratesStatesProvinces;

import java.util.List;

/**
 * Spinner adapter listing states or provinces by name. Item ids are the state ids.
 */
public class StateSpinnerAdapter extends BaseAdapter {

    private List<EmiratesStatesProvinces> states;
    private LayoutInflater inflater;
    private Company company;

    public StateSpinnerAdapter(Context context, List<EmiratesStatesProvinces> states, Company company) {
        this.states = states;
        this.company = company;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public EmiratesStatesProvinces getItem(int position) {
        return states.get(position);
    }

    @Override
    public int getCount() {
        return states.size();
    }

    @Override
    public long getItemId(int position) {
        return states.get(position).getId();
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
        ((TextView) convertView.findViewById(R.id.spinner_name)).setText(getItem(position).getName());
        return convertView;
    }
}
