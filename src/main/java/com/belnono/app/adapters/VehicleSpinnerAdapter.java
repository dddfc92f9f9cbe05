package com.belnono.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnono.app.aksaru.R;
import com.belnono.app.models.VehicleType;

import java.util.List;

/**
 * Spinner adapter listing vehicle types by name. Item ids are the vehicle type ids.
 */
public class VehicleSpinnerAdapter extends BaseAdapter {

    private List<VehicleType> vehicleTypes;
    private LayoutInflater inflater;

    public VehicleSpinnerAdapter(Context context, List<VehicleType> vehicleTypes) {
        this.vehicleTypes = vehicleTypes;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public VehicleType getItem(int position) {
        return vehicleTypes.get(position);
    }

    @Override
    public int getCount() {
        return vehicleTypes.size();
    }

    @Override
    public long getItemId(int position) {
        return vehicleTypes.get(position).getId();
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
